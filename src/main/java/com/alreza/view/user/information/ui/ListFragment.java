/*
 * Shows one of many user-related lists, picking its adapter, layout, header, item clicks and empty
 * page from an integer list type and a tab position read from the fragment arguments. Paging goes
 * through requestData to ListPresenter.loadList. The presenter answers through the IListView
 * callbacks (onLoadResult, setBanners, updateList, setCountdown, onResult, onNetworkError), which
 * fill or reshape the list. Room lists (type 7) also poll: setCountdown and onStartLoad start a
 * background loop that asks the presenter to refresh room states every countdown seconds until
 * onStopLoad clears autoRefreshing or a newer loop replaces it. Bus events arriving in onEvent
 * reload the list, mark a grabbed item, drop removed dolls or drive address editing, and most
 * branches cast the adapter to the type that buildAdapter chose for the same list type.
 */
package com.alreza.view.user.information.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.lib.base.BaseApplication;
import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.AppManager;
import com.core.lib.util.ClassUtil;
import com.core.lib.util.EmptyUtils;
import com.core.lib.util.ToastUtils;
import com.core.lib.util.ViewUtil;
import com.alreza.huanle.R;
import com.alreza.app.Settings;
import com.alreza.app.BannerImageLoader;
import com.alreza.basics.event.BaseEvent;
import com.alreza.basics.adapter.BaseAdapter;
import com.alreza.basics.ui.RefreshAndMoreFragment;
import com.alreza.common.callback.TaskCallback;
import com.alreza.common.decoration.SpaceItemDecoration;
import com.alreza.common.dialog.ConfirmDialog;
import com.alreza.common.dialog.LoadingDialog;
import com.alreza.common.utils.BannerJumpUtil;
import com.alreza.common.utils.DisposeUtil;
import com.alreza.common.utils.ImageLoader;
import com.alreza.common.utils.ObservableTask;
import com.alreza.common.utils.StatsReporter;
import com.alreza.common.utils.TipViewUtil;
import com.alreza.huanle.wxapi.WxHelper;
import com.alreza.model.bean.AddressBean;
import com.alreza.bean.BannerInfo;
import com.alreza.model.bean.DollBean;
import com.alreza.model.bean.ExchangeBean;
import com.alreza.model.bean.GrabBean;
import com.alreza.model.bean.PackageBean;
import com.alreza.model.bean.RemitBean;
import com.alreza.bean.GameRoom;
import com.alreza.model.bean.TabBean;
import com.alreza.model.bean.UserBean;
import com.alreza.bean.UserData;
import com.alreza.bean.Coupons;
import com.alreza.model.event.AddressEvent;
import com.alreza.model.event.AddressSelectEvent;
import com.alreza.data.event.CoinChangeEvent;
import com.alreza.model.event.DollRemoveEvent;
import com.alreza.model.event.GrabStateEvent;
import com.alreza.model.event.RefreshListEvent;
import com.alreza.event.CouponsEvent;
import com.alreza.view.home.adapter.RoomAdapter;
import com.alreza.view.home.ui.GameActivity;
import com.alreza.view.home.ui.MainActivity;
import com.alreza.view.user.information.adapter.ApplyDollAdapter;
import com.alreza.view.user.information.adapter.BaseInfoAdapter;
import com.alreza.view.user.information.adapter.DollGridAdapter;
import com.alreza.view.user.information.adapter.ExchangeAdapter;
import com.alreza.view.user.information.adapter.GrabAdapter;
import com.alreza.view.user.information.adapter.MessageAdapter;
import com.alreza.view.user.information.adapter.PackageAdapter;
import com.alreza.view.user.information.adapter.RankAdapter;
import com.alreza.view.user.information.adapter.RemitAdapter;
import com.alreza.view.user.information.adapter.VoucherAdapter;
import com.alreza.view.user.information.presenter.ListPresenter;
import com.alreza.view.user.information.view.IListView;
import com.alreza.view.user.order.adapter.AddressAdapter;
import com.alreza.view.user.order.ui.AddressActivity;
import com.alreza.view.user.order.ui.ApplyActivity;
import com.alreza.view.user.order.ui.LogisticsActivity;
import com.alreza.view.user.question.ui.GrabDetailActivity;
import com.kw.rxbus.RxBus;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.yyydjk.library.BannerLayout;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.ObservableEmitter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListFragment extends RefreshAndMoreFragment implements IListView, View.OnClickListener{

    /**
     * Public argument key for the points balance; initContentView reads it into wellats, and the
     * type 17 header prints it.
     */
    public static final String KEY_WELLATS = "WELLATS";

    /**
     * Argument keys written by the newInstance factories and read back in initContentView; the
     * list type itself is stored under the literal key LIST_TYPE.
     */
    private static final String KEY_POSITION = "position";
    private static final String KEY_TAB_DATA = "TAB_DATA";
    private static final String KEY_RAND_DATA = "RAND_DATA";
    private static final String KEY_DOLL_DATA = "DOLL_DATA";
    private static final String KEY_RED_SELECT = "RED_SELECT";

    private static final int DELAY_MS = 2000;

    /**
     * Size of the three rank header arrays and the most entries that a type 8 list moves out of
     * its rows into the header.
     */
    private static final int IMAGE_COUNT = 3;

    /**
     * 类型
     */
    private int listType;

    /**
     * Only created by addBanner for type 7, so it stays null for other types; setBanners and
     * setUserVisibleHint both check for null before using it.
     */
    private BannerLayout bannerLayout;
    /**
     * Header for type 17 that carries the points balance text.
     */
    private View integralView;
    /**
     * Created on the first delete request and then reused; onDestroy dismisses it.
     */
    private ConfirmDialog deleteDialog;
    /**
     * Shown by onPayClick through DisposeUtil.showLoading and dismissed in onDestroy.
     */
    private LoadingDialog progressDialog;

    /**
     * 分类
     */
    private int position;

    /**
     * Holds the header that initHeaderViews built for this type: caught count (0), tips (1),
     * banner (7), ranking (8) or other user (9); onLoadResult later resizes or reveals it for
     * types 0, 1 and 8.
     */
    private View headerView;

    /**
     * Seconds between room refreshes; 0 means no polling. setCountdown sets it only while it is
     * still 0, so the first non-zero value sticks.
     */
    private int countdown = 0;
    /**
     * Volatile because the polling loop reads it while lifecycle callbacks such as onStopLoad
     * write it.
     */
    private volatile boolean autoRefreshing = false;
    /** Counts the polling loops started; a loop runs only while it is the latest one. */
    private volatile int pollingRound = 0;
    /**
     * Set by setBanners; the banner click index and the autoplay choice in setUserVisibleHint both
     * read this list, and onDestroy clears it.
     */
    private List<BannerInfo> bannerList;
    /**
     * The user whose page a type 9 list shows; its id goes to loadList, or -1 when it is absent.
     */
    private UserBean randData;
    /**
     * Its getLk value is passed to loadList (an empty string when there is no tab), and getDb
     * equal to 1 lets a type 7 list load banners.
     */
    private TabBean tabData;
    /**
     * caughtText is only found for a type 9 header with user data, and setCaughtCount writes to
     * it.
     */
    private TextView caughtText, coinText;
    /**
     * 当前点击的item
     */
    private GrabBean clickedGrab;
    /**
     * Defaults to 0 when the arguments carry no balance.
     */
    private int wellats = 0;
    /**
     * Passed unchanged to every loadList call; it is 0 unless a factory supplied it.
     */
    private double redSelect = 0.00d;
    /**
     * The balance text inside integralView, filled once when the header is built.
     */
    private TextView wellatsText;
    /**
     * 加载失败
     */
    private boolean loadFailed = false;
    /**
     * 是否停留在当前页面
     */
    private boolean resumed = true;
    /**
     * 排行榜是否加载成功
     */
    private boolean rankLoaded = false;
    /**
     * For type 10 this list feeds the ExchangeAdapter and is also passed to every loadList call.
     */
    private List<DollBean> dollList;
    /**
     * The top ranking entries moved into the header, in slot order; onRankClick maps the slots
     * fl_one, fl_two and fl_three to indices 0, 1 and 2.
     */
    private List<UserBean> rankList = new ArrayList<>();
    /**
     * Index i of this array and of the two arrays below holds the views of rank header slot i.
     */
    private ImageView[] rankImages = new ImageView[IMAGE_COUNT];
    private TextView[] rankNameViews = new TextView[IMAGE_COUNT];
    private TextView[] rankCoinViews = new TextView[IMAGE_COUNT];

    /**
     * Android recreates fragments through a public no-argument constructor, so every input travels
     * in the arguments Bundle set by the factories below.
     */
    public ListFragment() {
    }

    /**
     * Delegates to buildAdapter, so the adapter class depends on listType and position.
     */
    @Override
    protected BaseAdapter createAdapter() {
        return buildAdapter();
    }

    /**
     * Always a ListPresenter; the many casts to ListPresenter in this class rely on that.
     */
    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * create fragment
     *
     * @param listType 类型
     * @param position 位置
     */
    public static ListFragment newInstance(int listType, int position) {
        // Carries only the type and position, so tab, user, doll, redSelect and balance keep their
        // defaults.
        Bundle args = new Bundle();
        args.putInt("LIST_TYPE", listType);
        args.putInt(KEY_POSITION, position);

        ListFragment listFragment = new ListFragment();
        listFragment.setArguments(args);
        return listFragment;
    }

    /**
     * Adds the redSelect value, which reaches the presenter through requestData.
     */
    public static ListFragment newInstanceWithRedSelect(int listType,
                                                        int position, double redSelect) {
        Bundle args = new Bundle();
        args.putInt("LIST_TYPE", listType);
        args.putInt(KEY_POSITION, position);
        args.putDouble(KEY_RED_SELECT, redSelect);

        ListFragment listFragment = new ListFragment();
        listFragment.setArguments(args);
        return listFragment;
    }

    /**
     * Adds the user shown on a type 9 page; UserBean has to be Serializable for this put.
     */
    public static ListFragment newInstanceWithRandData(int listType,
                                                              int position, UserBean randData) {
        Bundle args = new Bundle();
        args.putInt("LIST_TYPE", listType);
        args.putInt(KEY_POSITION, position);
        args.putSerializable(KEY_RAND_DATA, randData);

        ListFragment listFragment = new ListFragment();
        listFragment.setArguments(args);
        return listFragment;
    }
    /**
     * The list is cast to Serializable, so a list class that does not implement it throws
     * ClassCastException here.
     */
    public static ListFragment newInstanceWithDolls(int listType,
                                                    int position, List<DollBean> dollList) {
        Bundle args = new Bundle();
        args.putInt("LIST_TYPE", listType);
        args.putInt(KEY_POSITION, position);
        args.putSerializable(KEY_DOLL_DATA, (Serializable) dollList);

        ListFragment listFragment = new ListFragment();
        listFragment.setArguments(args);
        return listFragment;
    }

    /**
     * Writes into the caller's bundle rather than a new one, so entries the caller already put
     * there stay visible to this fragment and the caller's bundle is changed.
     */
    public static ListFragment newInstanceWithTab(int listType,
                                                  int position, TabBean tabData, Bundle bundle) {
        bundle.putInt("LIST_TYPE", listType);
        bundle.putInt(KEY_POSITION, position);
        bundle.putSerializable(KEY_TAB_DATA, tabData);

        ListFragment listFragment = new ListFragment();
        listFragment.setArguments(bundle);
        return listFragment;
    }

    /**
     * Combines the redSelect value with the points balance shown by the type 17 header.
     */
    public static ListFragment newInstanceWithRedSelectAndWellats(int listType,
                                                                  int position, double redSelect, int wellats) {
        Bundle args = new Bundle();
        args.putInt("LIST_TYPE", listType);
        args.putInt(KEY_POSITION, position);
        args.putDouble(KEY_RED_SELECT, redSelect);
        args.putInt(KEY_WELLATS, wellats);

        ListFragment listFragment = new ListFragment();
        listFragment.setArguments(args);
        return listFragment;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Without arguments every field keeps its default, and listType stays 0.
        Bundle bundle = getArguments();
        if (EmptyUtils.isNotNull(bundle)) {
            // A missing type or position falls back to -1; a type of -1 reaches the default branch
            // of buildAdapter, which returns null.
            listType = bundle.getInt("LIST_TYPE", -1);
            position = bundle.getInt(KEY_POSITION, -1);
            // The optional tab, user and doll entries are read only when present, so the fields
            // stay null otherwise and later code checks them for null.
            if (bundle.containsKey(KEY_TAB_DATA)) {
                tabData = (TabBean) bundle.getSerializable(KEY_TAB_DATA);
            }
            if (bundle.containsKey(KEY_RAND_DATA)) {
                randData = (UserBean) bundle.getSerializable(KEY_RAND_DATA);
            }
            if (bundle.containsKey(KEY_DOLL_DATA)) {
                dollList = (List<DollBean>) bundle.getSerializable(KEY_DOLL_DATA);
            }
            redSelect = bundle.getDouble(KEY_RED_SELECT, 0.00d);
            // The current field value (0) is the fallback, so a missing key leaves the balance at
            // 0.
            wellats = bundle.getInt(KEY_WELLATS, wellats);
        }

        setContentView(R.layout.fragment_list);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // These eight types call showRankItems from the base class; all others skip it.
        if ((2) == listType || (10) == listType || (6) == listType
                || (1) == listType || (4) == listType || (3) == listType || (0) == listType
                || (17) == listType) {
            showRankItems();
        }

        // The ranking list paints the rows and the refresh layout with the same drawable as its
        // header and footer.
        if ((8) == listType) {
            recyclerView.setBackgroundResource(R.drawable.game_item_bg);
            refreshLayout.setBackgroundResource(R.drawable.game_item_bg);
        }

        ((BaseInfoAdapter) getListAdapter())
                .setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder,
                                                      int itemPosition) {
                                // Adapter positions count the header views of the wrapper, so they
                                // are subtracted; with one header, tapping adapter position 1
                                // gives data index 0, and a tap on the header gives a negative
                                // index that returns below.
                                int realPosition = itemPosition - getWrapperAdapter().getHeadersCount();
                                if (realPosition < 0 || realPosition >= ((BaseInfoAdapter) getListAdapter()).getDatas().size()) {
                                    return;
                                }

                                // Type 2 ignores taps, and type 3 has no break after reporting, so
                                // it also runs the type 0 branch.
                                switch (listType) {
                                    case (2):
                                        break;
                                    case (3):
                                        StatsReporter.report("70002");
                                    case (0):
                                        // Remembered so that a later GrabStateEvent can mark the
                                        // item with the same id, wherever it stands then.
                                        clickedGrab = (GrabBean) ((BaseInfoAdapter) getListAdapter()).getDatas().get(realPosition);
                                        GrabDetailActivity.start(getActivity(), clickedGrab, listType);
                                        break;
                                    case (1): // 礼物
                                        switch (position) {
                                            case 0:// 申请配送
                                                ((ApplyDollAdapter) getListAdapter()).select(((DollBean) ((BaseInfoAdapter) getListAdapter()).getDatas().get(realPosition)).getId(), realPosition);
                                                findView(R.id.btn_apple_logistics).setEnabled(((ApplyDollAdapter) getListAdapter()).getSelectedCount() != 0);
                                                getWrapperAdapter().notifyDataSetChanged();
                                                break;
                                            case 1:// 我的包裹
                                                // A package opens the logistics page only when getOd
                                                // is non-empty; other taps do nothing.
                                                if(!(EmptyUtils.isEmpty(((PackageBean) ((BaseInfoAdapter) getListAdapter()).getDatas()
                                                        .get(realPosition)).getOd()))) {
                                                    LogisticsActivity.start(getActivity(),
                                                            (PackageBean) ((BaseInfoAdapter) getListAdapter()).getDatas().get(
                                                                    realPosition));
                                                }
                                                break;
                                        }
                                        break;
                                    case (4):
                                        // Hands the tapped remit entry to WxHelper.open.
                                        WxHelper.open(getActivity(),
                                                (RemitBean) ((BaseInfoAdapter) getListAdapter()).getDatas().get(realPosition));
                                        break;
                                    case (6): // 地址管理
                                        // The address is handed back only when an ApplyActivity is
                                        // open to receive it. The host then finishes with
                                        // Activity.RESULT_OK.
                                        if (AppManager.getInstance().hasActivity(
                                                ApplyActivity.class)) {
                                            RxBus.getInstance().post(
                                                    new AddressSelectEvent(
                                                            (AddressBean) ((BaseInfoAdapter) getListAdapter())
                                                                    .getDatas().get(
                                                                    realPosition)));
                                            ((UserListActivity) getActivity())
                                                    .finishWithResult(Activity.RESULT_OK, null);
                                        }
                                        break;
                                    case (7): // 游戏
                                        // Status 2 or 3 shows the maintenance toast instead of
                                        // entering the room; any other status enters.
                                        GameRoom roomBean = (GameRoom) ((BaseInfoAdapter) getListAdapter()).getDatas().get(realPosition);
                                        if (EmptyUtils.isNotNull(roomBean)) {
                                            if ((2) == roomBean.getStatus() || (3) == roomBean.getStatus()) {
                                                ToastUtils.show(R.string.room_maintenance);
                                            } else {
                                                GameActivity.enterRoom(getActivity(),
                                                        roomBean);
                                            }
                                        }
                                        break;
                                    case (8): // 排行榜
                                        // A ranking row opens that user's type 9 list.
                                        openUserList((UserBean) ((BaseInfoAdapter) getListAdapter())
                                                .getDatas().get(realPosition));
                                        break;
                                    case (10): // 小程序订单
                                        ((ExchangeAdapter) getListAdapter()).toggle(((ExchangeBean)
                                                        ((BaseInfoAdapter) getListAdapter()).getDatas().get(realPosition))
                                                .getId());
                                        setButtonText(((ExchangeAdapter) getListAdapter()).getSelectedCount());
                                        getWrapperAdapter().notifyDataSetChanged();
                                        break;
                                    case (11):
                                        // Voucher taps act only while the activity whose class
                                        // name is formatted from text_wxpay and the package name
                                        // is open.
                                        if (AppManager
                                                .getInstance()
                                                .hasActivity(ClassUtil
                                                        .forName(BaseApplication
                                                                .getInstance()
                                                                .getString(
                                                                        R.string.text_wxpay,
                                                                        BaseApplication
                                                                                .getInstance()
                                                                                .getPackageName())))) {
                                            Coupons item = ((VoucherAdapter) getListAdapter())
                                                    .getDatas().get(realPosition);
                                            // A voucher is posted to the bus only when it exists,
                                            // getTp is not 1 and getEn is true; otherwise a toast
                                            // says it cannot be used.
                                            if (EmptyUtils.isNotNull(item)
                                                    && 1 != item.getTp()
                                                    && item.getEn()) {
                                                RxBus.getInstance().post(
                                                        new CouponsEvent(item));
                                            } else {
                                                ToastUtils.show(R.string.has_no_use);
                                            }
                                        }
                                        break;
                                }
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder,
                                                              int itemPosition) {
                                // Long presses are not consumed, so they fall through to default
                                // handling.
                                return false;
                            }

                        }
                );

    }

    @Override
    protected void setupBackground(View root) {
        // The background depends on whether the running package name matches the package_name
        // resource.
        if (getContext().getPackageName().equals(getString(R.string.package_name))) {
            root.setBackgroundResource(R.drawable.game_list_bg);
        } else {
            root.setBackgroundColor(this.getResources().getColor(R.color.new_vg));
        }
    }

    @Override
    protected ClassicsHeader createHeader() {
        // Types 9 and 8 get their own refresh header with a colour or a drawable background; other
        // types use the base header.
        switch (listType) {
            case 9:
                ClassicsHeader classicsHeader = new ClassicsHeader(getContext()).g(100);
                classicsHeader.setBackgroundColor(getResources().getColor(R.color.colorAccent));

                return classicsHeader;
            case (8):
                ClassicsHeader header = new ClassicsHeader(getContext()).g(100);
                header.setBackgroundResource(R.drawable.game_item_bg);
                return header;
            default:
                return super.createHeader();
        }
    }

    @Override
    protected ClassicsFooter createFooter() {
        // Only the ranking list gets its own footer, matching its header background.
        if ((8) == listType) {
            ClassicsFooter footer = new ClassicsFooter(getContext()).g(100);
            footer.setBackgroundResource(R.drawable.game_item_bg);
            return footer;
        } else {
            return super.createFooter();
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Room and doll lists (types 7, 0 and 9) lay out in two columns; the rest use the base
        // layout manager.
        if ((7) == listType || (0) == listType || (9) == listType) {
            return new GridLayoutManager(getActivity(), 2);
        } else {
            return super.createLayoutManager();
        }
    }

    /**
     * 开始轮询数据
     */
    private void startPolling() {
        // The round number is captured before the loop starts, so a loop compares its own round
        // with the latest one on every pass.
        final int round = ++pollingRound;
        new ObservableTask<>().execute(new TaskCallback() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                // The flag is only checked before each sleep. Clearing it in onStopLoad, or
                // starting a newer loop, ends the loop after at most one more wait and refresh.
                while (autoRefreshing && round == pollingRound) {
                    // It sleeps before each refresh, so with a countdown of 5 the first refresh of
                    // a loop comes 5000 ms after it starts; onStartLoad covers that gap by
                    // refreshing once at once.
                    Thread.sleep(countdown * 1000);
                    onNext(null);
                }

                onComplete();
            }

            @Override
            public void onNext(Object result) {
                ((ListPresenter) getPresenter())
                        .refreshRooms(getActivity(), ((BaseInfoAdapter) getListAdapter())
                                .getDatas(), position);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void updateList(List list) {
        ((RoomAdapter) getListAdapter()).updateRoomStatus(list);
        getWrapperAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onStartLoad() {
        // With no interval known yet, polling stays off; setCountdown starts it once the presenter
        // supplies a value.
        if (countdown == 0) {
            autoRefreshing = false;
        } else {
            autoRefreshing = true;
            ((ListPresenter) getPresenter()).refreshRooms(getActivity(), ((BaseInfoAdapter) getListAdapter()).getDatas(), position);
            startPolling();
        }
    }

    @Override
    protected void onStopLoad() {
        // The loop ends at its next check after the current sleep and refresh.
        autoRefreshing = false;
    }

    @Override
    public void setCountdown(int value) {
        // Only the first call while countdown is 0 takes effect; later calls cannot change a
        // running interval.
        if (countdown == 0) {
            autoRefreshing = true;
            countdown = value;

            startPolling();
        }
    }

    @Override
    protected void initHeaderViews() {
        // header
        super.initHeaderViews();
        // Each type adds at most one header or footer; types with no case here get only the base
        // headers.
        switch (listType) {
            case (0):
                // The caught-count header shrinks to 1 pixel when the user has caught nothing;
                // onLoadResult restores WRAP_CONTENT once rows arrive.
                recyclerView.addItemDecoration(new SpaceItemDecoration());

                headerView = ViewUtil.inflate(getContext(),
                        R.layout.common_caught);
                // The layout params are set here so the height writes below and in onLoadResult
                // find non-null params.
                headerView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                UserData userData = Settings.getUserData();
                if (EmptyUtils.isNotNull(userData)) {
                    TextView content = (TextView) headerView
                            .findViewById(R.id.tv_content);
                    content.setText(getString(R.string.all_caught,
                            userData.getCatched()));
                    if (userData.getCatched() == 0) {
                        headerView.getLayoutParams().height = 1;
                    }
                }
                getWrapperAdapter().addHeaderView(headerView);

                break;
            case (1):
                // Only the apply tab (position 0) of type 1 gets the tips header; the package tab
                // returns without a header.
                if (position != 0) {
                    return;
                }

                headerView = ViewUtil.inflate(getContext(),
                        R.layout.common_list_top);
                headerView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                LinearLayout layout = (LinearLayout) headerView
                        .findViewById(R.id.ll_top);

                List<String> sendTips = Settings.getSendTips();
                if (EmptyUtils.isNotNull(sendTips)) {
                    // Each tip string becomes its own view in the header's row.
                    for (String item : sendTips) {
                        layout.addView(TipViewUtil.createView(getActivity(), item));
                    }
                }

                // The tips header starts 1 pixel high and onLoadResult opens it to WRAP_CONTENT
                // only when the list has rows.
                headerView.getLayoutParams().height = 1;
                getWrapperAdapter().addHeaderView(headerView);

                break;
            case (11):
                if (AppManager
                        .getInstance()
                        .hasActivity(ClassUtil
                                .forName(BaseApplication
                                        .getInstance()
                                        .getString(
                                                R.string.text_wxpay,
                                                BaseApplication
                                                        .getInstance()
                                                        .getPackageName())))) {
                    // The no-voucher button appears under the same activity check used for voucher
                    // taps.
                    showBottomButton(R.string.no_use_vouchers);
                }
                break;
            case (6):
                // The bottom button triggers onAddClick, which opens an empty address form.
                showBottomButton(R.string.add_new_address_receiving);
                break;
            case (7):
                recyclerView.addItemDecoration(new SpaceItemDecoration());

                // Adds the banner header; banners load only when the tab's getDb is 1, and onRetry
                // repeats that load after a failure.
                addBanner();

                if (getContext().getPackageName().equals(getString(R.string.package_name))) {
                    findView(R.id.fl_bg).setBackgroundResource(R.drawable.game_list_bg);
                } else {
                    findView(R.id.fl_bg).setBackgroundColor(this.getResources().getColor(R.color.new_vg));
                }

                if (EmptyUtils.isNotNull(tabData) && (1) == tabData.getDb()) {
                    ((ListPresenter) getPresenter()).loadBanner();
                }
                break;

            case (8):
                // header
                headerView = ViewUtil.inflate(getContext(), R.layout.common_ranking);
                headerView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                // The three slots are filled later by onVisibilityChanged through bindRankItem.
                rankImages[0] = (ImageView) headerView.findViewById(R.id.iv_one);
                rankImages[1] = (ImageView) headerView.findViewById(R.id.iv_two);
                rankImages[2] = (ImageView) headerView.findViewById(R.id.iv_three);

                rankNameViews[0] = (TextView) headerView.findViewById(R.id.tv_name_one);
                rankNameViews[1] = (TextView) headerView.findViewById(R.id.tv_name_two);
                rankNameViews[2] = (TextView) headerView.findViewById(R.id.tv_name_three);

                rankCoinViews[0] = (TextView) headerView.findViewById(R.id.tv_coin_one);
                rankCoinViews[1] = (TextView) headerView.findViewById(R.id.tv_coin_two);
                rankCoinViews[2] = (TextView) headerView.findViewById(R.id.tv_coin_three);

                // The slot frames route to onClick, which maps them to ranking indices.
                headerView.findViewById(R.id.fl_one).setOnClickListener(this);
                headerView.findViewById(R.id.fl_two).setOnClickListener(this);
                headerView.findViewById(R.id.fl_three).setOnClickListener(this);

                headerView.setVisibility(View.INVISIBLE);

                getWrapperAdapter().addHeaderView(headerView);
                break;

            case (9):
                recyclerView.addItemDecoration(new SpaceItemDecoration());

                // header
                headerView = ViewUtil.inflate(getContext(), R.layout.common_other_user);
                headerView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                // Without user data the header is added blank and caughtText stays null, so
                // setCaughtCount then does nothing.
                if (EmptyUtils.isNotEmpty(randData)) {
                    caughtText = (TextView) headerView.findViewById(R.id.tv_other_content);

                    TextView name = (TextView) headerView
                            .findViewById(R.id.tv_other_name);
                    name.setText(randData.getNa());

                    ImageLoader.load(getActivity(), randData.getHd(),
                            (ImageView) headerView
                                    .findViewById(R.id.iv_other_head));
                }

                getWrapperAdapter().addHeaderView(headerView);
                break;
            case (10):
                // The order list gets a footer banner from the base class instead of a header.
                createFooterBanner();
                break;

            case (17):
                integralView = ViewUtil.inflate(getContext(), R.layout.integral_balance);
                wellatsText = (TextView) integralView.findViewById(R.id.my_integral);
                // Concatenation with "" turns the int balance into text.
                wellatsText.setText("" + wellats);
                integralView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                getWrapperAdapter().addHeaderView(integralView);
                break;
        }
    }

    /**
     * Slots with no entry are ignored; with two ranked users a tap on the third slot does nothing.
     */
    private void onRankClick(int position) {
        if (EmptyUtils.isNotEmpty(rankList) && position < rankList.size()) {
            openUserList(rankList.get(position));
        }
    }

    private void openUserList(UserBean userBean) {
        // Opens another instance of this list screen as type 9 for the given user.
        UserListActivity.start(getActivity(), 9, userBean);
    }

    @Override
    public void onClick(View v) {
        // Slot ids map to indices in rankList: fl_one is 0, fl_two is 1, fl_three is 2.
        switch (v.getId()) {
            case R.id.fl_three:
                onRankClick(2);
                break;

            case R.id.fl_two:
                onRankClick(1);
                break;

            case R.id.fl_one:
                onRankClick(0);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Banners auto-play only while the page is visible and holds more than one banner; hiding
        // the page always stops them.
        if (EmptyUtils.isNotNull(bannerLayout)) {
            if (isVisibleToUser && EmptyUtils.isNotEmpty(bannerList)) {
                bannerLayout.setAutoPlay(1 != bannerList.size());
            } else {
                bannerLayout.setAutoPlay(false);
            }
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    private void addBanner() {
        // The banner starts 1 pixel high and setBanners grows it to 130 dp when banners arrive.
        headerView = ViewUtil.inflate(getContext(), R.layout.item_banner);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        bannerLayout = (BannerLayout) headerView.findViewById(R.id.cb_main);
        bannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped index is checked against the list, since taps can come before
                // setBanners fills it.
                if (EmptyUtils.isNotNull(bannerList)
                        && position < bannerList.size()) {
                    BannerJumpUtil
                            .jump(bannerList.get(position),
                                    getActivity());
                }
            }
        });
        bannerLayout.getLayoutParams().height = 1;
        bannerLayout.setImageLoader(new BannerImageLoader());

        getWrapperAdapter().addHeaderView(headerView);
    }

    @Override
    public void setBanners(final List bannerList) {
        // An empty answer or a type without a banner view leaves the banner untouched.
        if (EmptyUtils.isEmpty(bannerList) || EmptyUtils.isNull(bannerLayout)) {
            return;
        }

        // 130 dp is converted to pixels for the current screen.
        bannerLayout.getLayoutParams().height = ViewUtil
                .dp2px(130.0F);
        this.bannerList = bannerList;

        final List<String> urls = new ArrayList<>();
        for (BannerInfo item : this.bannerList) {
            urls.add(item.getRealImage());
        }
        bannerLayout.setViewUrls(urls);
        // 设置是否循环播放
        bannerLayout.c(1 != urls.size());
        // 设置是否自动播放
        bannerLayout.setAutoPlay(1 != urls.size());
    }

    protected ListPresenter buildPresenter() {
        return new ListPresenter();
    }

    /**
     * Types 2, 5 and 17 share MessageAdapter, and any type not listed returns null.
     */
    protected BaseInfoAdapter buildAdapter() {
        switch (listType) {
            case (0): // 获得的娃娃
            case (9): // 个人页娃娃
                return new DollGridAdapter(getContext());
            case (1): // 礼物
                if (position == 0) {
                    return new ApplyDollAdapter(getContext());
                } else {
                    return new PackageAdapter(getActivity());
                }
            case (2):
                return new MessageAdapter(getContext());
            case (3): // 待抓取
                // In this branch listType is always 3, so the flag passed here is always true.
                return new GrabAdapter(getContext(),
                        (3) == listType);
            case (10): // 小程序订单
                return new ExchangeAdapter(getContext(), dollList);
            case (4): // 汇款单
                return new RemitAdapter(getActivity());
            case (5): // 消息
                return new MessageAdapter(getContext());
            case (6): // 我的地址
                return new AddressAdapter(getContext());
            case (7): // 游戏
                return new RoomAdapter(getContext());
            case (8): // 排行榜
                return new RankAdapter(getContext());
            case (11): // 代金券
                return new VoucherAdapter(getActivity());
            case (17): // 积分兑换物品列表
                return new MessageAdapter(getContext());
            default:
                break;
        }
        return null;
    }

    /**
     * 请求数据
     *
     * @param page     页码
     * @param pageSize 每页个数
     */
    @Override
    protected void requestData(int page, int pageSize) {
        ((ListPresenter) getPresenter()).loadList(
                ((BaseInfoAdapter) getListAdapter())
                        .getDatas().size() == 0, listType, page, position,
                EmptyUtils.isNull(tabData)
                        ? "" : tabData.getLk(),
                EmptyUtils.isNull(randData)
                        ? -1 : randData.getId(), dollList, redSelect);
    }

    @Override
    public void onResume() {
        // The resumed flag lets address events act only while this fragment is in the foreground.
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onDestroy() {
        // Drops the banner list and dismisses any dialog still showing so none outlives the
        // fragment.
        super.onDestroy();

        if (EmptyUtils.isNotNull(bannerList)) {
            bannerList.clear();
            bannerList = null;
        }

        DisposeUtil.dismiss(deleteDialog);
        DisposeUtil.dismiss(progressDialog);
    }

    @Override
    protected void onEvent(BaseEvent event) {
        // Address event types 0 to 2 act only while resumed; types 3 and 4 reload from page 1
        // regardless.
        if (event instanceof AddressEvent) {
            final AddressEvent addressEvent = (AddressEvent) event;
            switch (addressEvent.getType()) {
                case (0): // 设置默认地址
                    if (!resumed) {
                        return;
                    }

                    ((ListPresenter) getPresenter())
                            .handleAddress(0,
                                    addressEvent.getAddressBean());
                    break;
                case (1): // 编辑地址
                    if (!resumed) {
                        return;
                    }

                    AddressActivity.start(getActivity(),
                            addressEvent.getAddressBean());
                    break;
                case (2): // 删除地址
                    if (!resumed) {
                        return;
                    }

                    // The dialog is built once, but the confirm listener is replaced on each event
                    // so confirming deletes the address of the latest request.
                    if (EmptyUtils.isNull(deleteDialog)) {
                        deleteDialog = new ConfirmDialog(
                                getActivity());
                        deleteDialog.setCloseable(false);
                        deleteDialog
                                .setMessage(R.string.delete_address_is_yes_or_no);
                    }

                    deleteDialog
                            .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // 删除
                                    ((ListPresenter) getPresenter())
                                            .handleAddress(2,
                                                    addressEvent
                                                            .getAddressBean());
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                    deleteDialog.show();
                    break;
                case (3):
                case (4):
                    // Resets to page 1 with the refresh flag set so the new result replaces the
                    // rows instead of being appended.
                    isRefresh = true;
                    page = 1;
                    requestData(page, pageSize);
                    break;
            }
        } else if (event instanceof CoinChangeEvent) {
            // 更新豆币数量
            UserData userData = Settings.getUserData();
            // The coin text is updated from the stored user data only when both exist.
            if (EmptyUtils.isNotNull(userData)
                    && EmptyUtils.isNotNull(coinText)) {
                coinText.setText("" + userData.getCoin());
            }
        } else if (event instanceof GrabStateEvent) {
            // Types 3 and 0 mark the item last opened from this list, found by its id in the
            // current list.
            switch (listType) {
                case (3):
                case (0):
                    // Every row whose id equals the clicked grab's id gets aStat 1; the cast
                    // assumes the rows of types 0 and 3 are GrabBean.
                    for (Object item : ((BaseInfoAdapter) getListAdapter()).getDatas()) {
                        if (EmptyUtils.isNotNull(clickedGrab) && ((GrabBean) item).getId().equals(clickedGrab.getId())) {
                            ((GrabBean) item).setaStat(1);
                        }
                    }
                    getWrapperAdapter().notifyDataSetChanged();
                    break;
            }
        } else if (event instanceof DollRemoveEvent) {
            // For each removed id only the first matching doll is removed; the break stops
            // iterating the list right after the removal, which a for-each loop could not survive.
            switch (listType) {
                case (1):
                    DollRemoveEvent removeEvent = (DollRemoveEvent) event;
                    if (EmptyUtils.isNotNull(removeEvent)
                            && getListAdapter() instanceof ApplyDollAdapter) {
                        List<DollBean> dolls = ((ApplyDollAdapter) getListAdapter())
                                .getDatas();
                        for (String id : removeEvent.getIdList()) {
                            for (DollBean item : dolls) {
                                if (item.getId().equals(id)) {
                                    dolls.remove(item);
                                    break;
                                }
                            }
                        }

                        ((ApplyDollAdapter) getListAdapter()).clearSelected();
                        getWrapperAdapter().notifyDataSetChanged();
                    }
                    break;
            }
        } else if (event instanceof RefreshListEvent) {
            // Reloads from page 1 and notifies the wrapper at once, before the new result arrives.
            isRefresh = true;
            page = 1;
            requestData(page, pageSize);
            getWrapperAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        // Any visibility change of the apply tab drops the doll selection and disables the apply
        // button.
        switch (listType) {
            case (1):
                if (position != 0) {
                    return;
                }

                ((ApplyDollAdapter) getListAdapter()).clearSelected();
                findView(R.id.btn_apple_logistics).setEnabled(false);
                break;
            case (8):
                // 前三名从列表中移出，显示在头部
                // Only once for each load: onLoadResult empties rankList when a refreshed page
                // comes, and a later visibility change leaves the list as it is.
                if (!rankList.isEmpty()) {
                    break;
                }
                // Each pass moves the current first row into the next slot, so five rows leave two
                // in the list and three in the header; two rows fill two slots and the loop
                // breaks.
                for (int i = 0; i < IMAGE_COUNT; i++) {
                    if (((BaseInfoAdapter) listAdapter).getDatas().size() > 0) {
                        rankLoaded = true;
                        UserBean userBean = (UserBean) ((BaseInfoAdapter) listAdapter).getDatas().get(0);
                        rankList.add(userBean);
                        bindRankItem(userBean, rankImages[i],
                                rankNameViews[i], rankCoinViews[i]);

                        ((BaseInfoAdapter) listAdapter).getDatas().remove(0);
                    } else {
                        break;
                    }
                }
                break;
            case (11):
                // Hiding the voucher list enables load more again, which onLoadResult turned off
                // after a successful load.
                if (!visible) {
                    refreshLayout.setEnableLoadMore(true);

                }
                break;
        }
    }

    private void bindRankItem(UserBean userBean,
                                               ImageView imageView, TextView nameText, TextView coinText) {
        // A null user leaves the slot as it was.
        if (EmptyUtils.isNotNull(userBean)) {
            nameText.setText(userBean.getNa());
            coinText.setText(getString(R.string.caught_in_the,
                    userBean.getNu()));

            ImageLoader.load(getActivity(), userBean.getHd(),
                    imageView);
        }
    }

    @Override
    public void setCaughtCount(int caught) {
        // Does nothing unless the type 9 header found its text view.
        if (EmptyUtils.isNotNull(caughtText)) {
            caughtText.setText(getString(R.string.all_caught, caught));
        }
    }

    @Override
    public void onLoadResult(boolean isSuccess, List result) {
        // A refreshed page clears the header's ranking so the next visibility change moves the new
        // top entries.
        if (isRefresh) {
            rankList.clear();
        }
        super.onLoadResult(isSuccess, result);
        ((BaseInfoAdapter) getListAdapter()).setLoadSuccess(isSuccess);
        if (EmptyUtils.isEmpty(((BaseInfoAdapter) listAdapter)
                .getDatas())) {
            // An empty result hides the list and shows the shared empty page with the no-data
            // image, then each type adjusts text, buttons and paging.
            refreshLayout.setVisibility(View.GONE);
            showEmptyLayout();
            showEmptyImage();
            setEmptyImage(R.drawable.no_data);
            switch (listType) {
                case (1): // 礼物
                    // Empty gift lists stop paging; the apply tab also hides its bar and offers a
                    // start-game button.
                    refreshLayout.setEnableLoadMore(false);

                    switch (position) {
                        case 0:// 申请配送
                            hideApplyBar();
                            showEmptyPage();
                            setEmptyText(R.string.go_hold_the_doll_go);
                            setButtonText(R.string.start_game);
                            break;
                        case 1:// 总申请纪录
                            setEmptyText(R.string.go_hold_the_doll_go_send);
                            break;
                    }
                    break;
                case (5): // 消息
                    refreshLayout.setEnableLoadMore(false);

                    setEmptyText(R.string.go_message);
                    break;
                case (6): // 我的地址
                    setEmptyText(R.string.no_address);
                    refreshLayout.setEnableLoadMore(false);
                    break;
                case (0): // 已经抓到的
                    SpannableString redPoint = new SpannableString(
                            getString(R.string.go_hold_the_doll));
                    // Colours the character at index 3 only, since the span runs from 3 to 4.
                    redPoint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_dot)), 3, 4,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    setEmptySpanText(redPoint);
                    refreshLayout.setEnableLoadMore(false);
                    break;
                case (3): // 待抓取娃娃
                    setEmptyText(R.string.go_hold_the_doll_no);
                    setButtonText(R.string.start_game);
                    refreshLayout.setEnableLoadMore(false);
                    break;
                case (7): // 游戏
                    // An empty room list still shows the content area, keeping the banner header
                    // visible.
                    showContent();
                    break;
                case (11):
                    showEmptyPage();
                    setEmptyText(R.string.no_coupons);
                    refreshLayout.setEnableLoadMore(false);
                    break;
                case (8):
                    // The ranking rows can be empty only because their top entries moved into the
                    // header, so once rankLoaded is set the header and content are shown instead
                    // of the empty text.
                    refreshLayout.setVisibility(View.VISIBLE);
                    if (rankLoaded) {
                        refreshLayout.setEnableRefresh(true);
                        headerView.setVisibility(View.VISIBLE);
                        showContent();
                    } else {
                        findView(R.id.fl_bg).setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        setEmptyText(R.string.no_ranking);
                    }

                    break;
            }
        } else {
            showContent();

            switch (listType) {
                case (0):
                    if (EmptyUtils.isNotNull(headerView)) {
                        // Rows exist, so the caught-count header opens to its full height.
                        headerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    break;
                case (8):
                    if (EmptyUtils.isNotNull(headerView)) {
                        headerView.setVisibility(View.VISIBLE);
                    }
                    break;
                case (4):
                    ((BaseInfoAdapter) getListAdapter()).setLoadSuccess(true);
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    break;
                case (11):
                    if (getListAdapter() instanceof VoucherAdapter) {
                        ((BaseInfoAdapter) getListAdapter()).setLoadSuccess(isSuccess);

                        if (isSuccess) {
                            // A successful voucher load turns off paging; a failed one leaves it
                            // as it was.
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                    break;
                case (1):
                    if (position != 0) {
                        // The package tab has no header or apply bar to show.
                        return;
                    }
                    if (EmptyUtils.isNotNull(headerView)) {
                        headerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    showApplyBar();
                    break;
                case (10):
                    // Orders come from the list passed in, so pull to refresh and load more are
                    // both turned off and only the button text tracks the selection.
                    setButtonText(((ExchangeAdapter) getListAdapter()).getSelectedCount());
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableLoadMore(false);
                    break;
            }
        }
    }

    @Override
    protected void onApplyClick(View v) {
        // The selected dolls go forward only when every one has a non-zero getSd; one zero blocks
        // the whole request with a toast.
        List<DollBean> dollList = ((ApplyDollAdapter) getListAdapter()).getSelectedDolls();
        if (dollList.size() > 0) {
            boolean hasNoSelect = false;
            for (DollBean item : dollList) {
                if (item.getSd() == 0) {
                    hasNoSelect = true;
                    break;
                }
            }

            if (hasNoSelect) {
                ToastUtils.show(R.string.has_no_select_goods);
            } else {
                ApplyActivity.start(getActivity(), dollList);
            }
        } else {
            ToastUtils.show(R.string.no_select_goods);
        }
    }

    @Override
    protected void onSendClick(View v) {
        List<DollBean> dollList = ((ApplyDollAdapter) getListAdapter()).getSelectedDolls();
        if (dollList.size() > 0) {
            // Opens this list screen as type 10 with the selected dolls.
            UserListActivity.start(getActivity(), 10,
                    dollList);
        } else {
            ToastUtils.show(R.string.no_select_goods_dollar);
        }
    }

    @Override
    protected void onAddClick(View v) {
        // Type 6 opens the address form with a new empty AddressBean; type 11 posts a CouponsEvent
        // with a null coupon.
        switch (listType) {
            case (6):
                // 添加地址
                AddressActivity.start(getActivity(),
                        new AddressBean());
                break;
            case (11):
                RxBus.getInstance().post(new CouponsEvent(null));
                break;
        }
    }

    @Override
    protected void onPayClick(View v) {
        // With no selected orders only a toast is shown; otherwise a loading dialog appears and
        // the presenter applies the selected ids with the adapter's total coin.
        List<String> selectedIds = ((ExchangeAdapter) getListAdapter()).getSelectedIds();
        if (EmptyUtils.isEmpty(selectedIds)) {
            ToastUtils.show(R.string.no_select_goods);
        } else {
            if (getListAdapter() instanceof ExchangeAdapter) {
                progressDialog = DisposeUtil
                        .showLoading(getActivity(),
                                progressDialog,
                                R.string.yes_apply_coin_ing);

                ((ListPresenter) getPresenter()).
                        applyCoin(selectedIds, ((ExchangeAdapter) getListAdapter()).getTotalCoin());
            }
        }
    }

    /**
     * Nothing to release here when the presenter detaches.
     */
    @Override
    public void onDetached() {

    }

    @Override
    public void openIntegralDetail() {
        // Opens this list screen as type 2.
        UserListActivity.start(getActivity(), 2);
    }

    @Override
    public void showToast(int code, String msg) {
        // The code is ignored and only the message text is shown.
        ToastUtils.show(msg);
    }

    @Override
    public void onResult(int state, String addressId, String orderId) {
        // State 0 marks the default address, state 1 does nothing, and state 2 removes the address
        // and shows the empty page once the last one is gone.
        switch (state) {
            case (0):
                ((AddressAdapter) getListAdapter()).setDefault(addressId);
                getWrapperAdapter().notifyDataSetChanged();
                break;
            case (1):
                break;
            case (2):
                //删除地址回调
                ((AddressAdapter) getListAdapter()).remove(addressId);
                getWrapperAdapter().notifyDataSetChanged();
                if (((BaseInfoAdapter) getListAdapter()).getDatas().size() == 0) {
                    showEmptyPage();
                    showEmptyImage();
                    setEmptyImage(R.drawable.no_data);
                    setEmptyText(R.string.no_address);
                }
                break;
        }
    }

    @Override
    public void onNetworkError() {
        // The empty page is only replaced when no rows are showing; rows already on screen stay
        // after a failed load.
        super.onNetworkError();

        ToastUtils.show(R.string.no_network);

        if (EmptyUtils.isEmpty(((BaseInfoAdapter) listAdapter)
                .getDatas())) {
            showEmptyLayout();
            showEmptyImage();
            setEmptyImage(R.drawable.no_net);
            setEmptyText(R.string.no_network_new_load);
            setButtonText(R.string.go_new_load);
            // Marks the failure so the empty-page button retries instead of leaving the screen.
            loadFailed = true;
        }
    }

    @Override
    protected void onRetry(View v) {
        // After a failure, the empty page is cleared, loading is shown and the current page is
        // requested again; type 7 also reloads banners when none were loaded and the tab allows
        // them.
        if (loadFailed) {
            loadFailed = false;
            hideEmptyLayout();
            hideEmptyImage();
            hideEmptyText();
            hideButton();
            showLoading();
            if ((7) == listType
                    && EmptyUtils.isEmpty(bannerList)
                    && EmptyUtils.isNotNull(tabData)
                    && (1) == tabData.getDb()) {
                ((ListPresenter) getPresenter()).loadBanner();
            }

            requestData(page, pageSize);
        } else {
            // Without a recorded failure the same call returns to the main screen.
            MainActivity.backToMain(getActivity());
        }
    }
}
