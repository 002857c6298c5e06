/*
 * Shows one of many paged lists, chosen by an integer list type and a sub-position that
 * newInstance packs into the arguments and readArguments unpacks before anything else runs. The
 * type then decides which adapter createListAdapter builds, which header addHeaderView inserts,
 * which layout manager is used, what an item tap does, and how the empty, error and loaded states
 * look. requestData hands each paging request to InformationPresenter, which answers through the
 * InformationView callbacks such as onDataLoaded, onLoadError, showBanners, addItems and
 * onAddressUpdated. Message-bus events and the podium logic edit the adapter's data list in place
 * and then refresh the header adapter that wraps it. For type 7 a background loop asks the
 * presenter for status updates every pollSeconds seconds while polling is true.
 */
package com.alreza.view.user.information.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.lib.base.BaseApplication;
import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ActivityStack;
import com.core.lib.util.ClassUtil;
import com.core.lib.util.ObjectUtil;
import com.core.lib.util.ToastUtil;
import com.core.lib.util.ViewUtil;
import com.alreza.app.BannerImageLoader;
import com.alreza.app.Settings;
import com.alreza.basics.base.BaseAdapter;
import com.alreza.basics.base.BaseEvent;
import com.alreza.basics.ui.BaseFragment;
import com.alreza.common.decoration.SpaceDecoration;
import com.alreza.common.dialog.ConfirmDialog;
import com.alreza.common.dialog.LoadingDialog;
import com.alreza.common.task.TaskCallback;
import com.alreza.common.util.BannerJumper;
import com.alreza.common.util.DisposeUtil;
import com.alreza.common.util.ImageLoader;
import com.alreza.common.util.ObservableTask;
import com.alreza.common.util.StatsReporter;
import com.alreza.common.util.ViewFactory;
import com.alreza.data.bean.AddressBean;
import com.alreza.bean.BannerInfo;
import com.alreza.data.bean.CoinItem;
import com.alreza.bean.Coupons;
import com.alreza.bean.DollItem;
import com.alreza.bean.GameRoom;
import com.alreza.data.bean.OrderItem;
import com.alreza.data.bean.QuestionItem;
import com.alreza.bean.RankUser;
import com.alreza.data.bean.ShareItem;
import com.alreza.bean.TabInfo;
import com.alreza.bean.UserData;
import com.alreza.data.event.AddressEvent;
import com.alreza.data.event.AddressSelectEvent;
import com.alreza.data.event.CoinChangedEvent;
import com.alreza.event.CouponsEvent;
import com.alreza.data.event.ItemStatusEvent;
import com.alreza.data.event.RemoveItemsEvent;
import com.alreza.huanle.R;
import com.alreza.huanle.wxapi.WxShare;
import com.alreza.view.home.adapter.RoomAdapter;
import com.alreza.view.home.ui.GameActivity;
import com.alreza.view.home.ui.MainActivity;
import com.alreza.view.user.information.adapter.CatalogAdapter;
import com.alreza.view.user.information.adapter.CaughtAdapter;
import com.alreza.view.user.information.adapter.CoinApplyAdapter;
import com.alreza.view.user.information.adapter.CouponsAdapter;
import com.alreza.view.user.information.adapter.DollSelectAdapter;
import com.alreza.view.user.information.adapter.GameRecordAdapter;
import com.alreza.view.user.information.adapter.InformationAdapter;
import com.alreza.view.user.information.adapter.LogisticsAdapter;
import com.alreza.view.user.information.adapter.MessageAdapter;
import com.alreza.view.user.information.adapter.RankingAdapter;
import com.alreza.view.user.information.adapter.ShareAdapter;
import com.alreza.view.user.information.contract.InformationView;
import com.alreza.view.user.information.presenter.InformationPresenter;
import com.alreza.view.user.order.adapter.AddressAdapter;
import com.alreza.view.user.order.ui.AddressActivity;
import com.alreza.view.user.order.ui.ApplyActivity;
import com.alreza.view.user.order.ui.LogisticsActivity;
import com.alreza.view.user.question.ui.GrabDetailActivity;
import com.message.bus.MessageBus;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.yyydjk.library.BannerLayout;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.ObservableEmitter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InformationListFragment extends BaseFragment implements View.OnClickListener, InformationView {

    /**
     * Argument key for the sub-position; every newInstance overload writes it together with
     * "LIST_TYPE".
     */
    private static final String KEY_POSITION = "position";
    private static final String KEY_TAB_DATA = "TAB_DATA";
    /**
     * Holds the RankUser that a type 9 list is built around; readArguments copies it into
     * rankingItem.
     */
    private static final String KEY_RAND_DATA = "RAND_DATA";
    /**
     * Holds the DollItem list that a type 10 list is built from; the Bundle needs it as a
     * Serializable, so newInstance casts the list.
     */
    private static final String KEY_DOLL_DATA = "DOLL_DATA";
    /**
     * Holds a double that is passed unchanged to the presenter's loadList; readArguments falls
     * back to 0.0 when it is absent.
     */
    private static final String KEY_RED_SELECT = "RED_SELECT";
    private static final int POLL_INTERVAL_MS = 2000;
    /**
     * Size of the podium: the number of leading entries that type 8 moves out of the list into the
     * header.
     */
    private static final int POSITION_COUNT = 3;

    /**
     * Only addBanner creates this, and only for type 7; for every other type it stays null, which
     * is why the banner code checks it first.
     */
    private BannerLayout bannerLayout;

    private LoadingDialog applyDialog;

    /**
     * Banners currently shown, in the same order as the image URLs given to bannerLayout, so a
     * banner click position indexes straight into this list.
     */
    private List<BannerInfo> bannerList;

    /**
     * Entry passed in for type 9. Its name and avatar fill the header, and its id goes to
     * loadList; the id is -1 when no entry was passed.
     */
    private RankUser rankingItem;

    /**
     * Per-type header. Some types collapse it to 1 pixel or hide it until data arrives, and
     * onDataLoaded then expands or shows it.
     */
    private View headerView;

    /**
     * Selects the adapter, header and behaviour. It is -1 when the arguments lack the key, and -1
     * matches no case.
     */
    private int listType;

    private int listPosition;

    private TabInfo tabInfo;

    /**
     * Only set for type 10; it is handed to CoinApplyAdapter and to every loadList call.
     */
    private List<DollItem> dollList;

    /**
     * Only bound for type 9 when rankingItem is present, so showCaughtCount does nothing in any
     * other case.
     */
    private TextView otherContentText;

    /**
     * Rewritten from the stored user's coin count whenever a CoinChangedEvent arrives, but only if
     * the view has been bound.
     */
    private TextView coinText;

    /**
     * Seconds between room status polls. A value of 0 means no interval has been received yet,
     * which is what onIntervalSet and startLoop test.
     */
    private int pollSeconds = 0;

    /**
     * Data-list index of the item last opened in GrabDetailActivity; an ItemStatusEvent updates
     * the item at this index.
     */
    private int selectedIndex = 0;

    private double redSelect = 0;

    /**
     * Set when a load fails while nothing is on screen. onRetryClick uses it to tell a retry from
     * the empty-state button's other use.
     */
    private boolean loadFailed = false;

    /**
     * The background loop reads this on every pass; setting it false ends the loop once the
     * current sleep finishes.
     */
    private boolean polling = false;

    /**
     * False between onPause and onResume, so a paused instance ignores the address events that a
     * visible instance will handle.
     */
    private boolean resumed = true;

    /**
     * Built on the first delete request and reused afterwards; onDestroy dismisses it.
     */
    private ConfirmDialog addressDialog;

    /**
     * Set once any entry has moved into the podium and never cleared. This lets onDataLoaded show
     * the podium even when the list below it is empty.
     */
    private boolean hasRanking = false;

    /**
     * Entries shown in the podium, in slot order 0 to 2, matching the fl_one to fl_three click
     * targets.
     */
    private List<RankUser> topRankItems = new ArrayList<>();

    /**
     * Podium slot views, indexed 0 to 2 like topRankItems; addHeaderView fills these arrays for
     * type 8 only.
     */
    private ImageView[] rankImages = new ImageView[POSITION_COUNT];

    private TextView[] rankNames = new TextView[POSITION_COUNT];

    private TextView[] rankCoins = new TextView[POSITION_COUNT];

    @Override
    protected BaseAdapter createAdapter() {
        return createListAdapter();
    }

    @Override
    protected BasePresenter newPresenter() {
        return createPresenter();
    }

    /**
     * Packs only the list type and sub-position; each of the other overloads adds one extra
     * payload under its own key.
     */
    public static InformationListFragment newInstance(int listType, int listPosition) {
        Bundle args = new Bundle();
        args.putInt("LIST_TYPE", listType);
        args.putInt(KEY_POSITION, listPosition);
        InformationListFragment fragment = new InformationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the double that requestData later forwards to loadList.
     */
    public static InformationListFragment newInstance(int listType, int listPosition, double redSelect) {
        Bundle args = new Bundle();
        args.putInt("LIST_TYPE", listType);
        args.putInt(KEY_POSITION, listPosition);
        args.putDouble(KEY_RED_SELECT, redSelect);
        InformationListFragment fragment = new InformationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static InformationListFragment newInstance(int listType, int listPosition, RankUser item) {
        Bundle args = new Bundle();
        args.putInt("LIST_TYPE", listType);
        args.putInt(KEY_POSITION, listPosition);
        args.putSerializable(KEY_RAND_DATA, item);
        InformationListFragment fragment = new InformationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A list that is not Serializable at run time fails at this cast.
     */
    public static InformationListFragment newInstance(int listType, int listPosition, List<DollItem> dollList) {
        Bundle args = new Bundle();
        args.putInt("LIST_TYPE", listType);
        args.putInt(KEY_POSITION, listPosition);
        args.putSerializable(KEY_DOLL_DATA, (Serializable) dollList);
        InformationListFragment fragment = new InformationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes into the caller's Bundle rather than a fresh one. Any entries the caller already put
     * there travel with the fragment, and the caller's object is changed.
     */
    public static InformationListFragment newInstance(int listType, int listPosition, TabInfo item, Bundle args) {
        args.putInt("LIST_TYPE", listType);
        args.putInt(KEY_POSITION, listPosition);
        args.putSerializable(KEY_TAB_DATA, item);
        InformationListFragment fragment = new InformationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run before the adapter, presenter and header are built, because all of them branch on
     * the fields filled here. With no arguments at all, listType and listPosition keep their
     * default of 0.
     */
    @Override
    protected void readArguments(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (ObjectUtil.isNotNull(args)) {
            listType = args.getInt("LIST_TYPE", -1);
            listPosition = args.getInt(KEY_POSITION, -1);
            if (args.containsKey(KEY_TAB_DATA)) {
                tabInfo = (TabInfo) args.getSerializable(KEY_TAB_DATA);
            }
            if (args.containsKey(KEY_RAND_DATA)) {
                rankingItem = (RankUser) args.getSerializable(KEY_RAND_DATA);
            }
            if (args.containsKey(KEY_DOLL_DATA)) {
                dollList = (List<DollItem>) args.getSerializable(KEY_DOLL_DATA);
            }
            redSelect = args.getDouble(KEY_RED_SELECT, 0.0);
        }
        // Every list type shares this one layout; the type only changes what goes inside it.
        setLayout(R.layout.fragment_list);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Types 0, 1, 3, 4, 6 and 10 start loading from here; this method loads no other type.
        if (10 == listType || 6 == listType || 1 == listType || 4 == listType || 3 == listType || listType == 0) {
            loadData();
        }
        if (8 == listType) {
            recyclerView.setBackgroundResource(R.drawable.game_item_bg);
            refreshLayout.setBackgroundResource(R.drawable.game_item_bg);
        }
        ((InformationAdapter) getAdapter()).setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            // Every tap goes through this one listener and is routed by listType and, for type 1,
            // by listPosition.
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Positions include the header views.
                int realPosition = position - getHeaderAdapter().getHeadersCount();
                // With one header, adapter position 3 becomes data index 2. Taps on the header
                // give a negative index and are ignored, as are positions past the end of the
                // data.
                if (realPosition >= 0 && realPosition < ((InformationAdapter) getAdapter()).getDataList().size()) {
                    // Cases 0 and 3 break out of the switch and fall through to opening the tapped
                    // item in GrabDetailActivity; every other case returns.
                    switch (listType) {
                        case 0:
                            break;
                        case 1:
                            switch (listPosition) {
                                // Sub-position 0 is a multi-select list. The tap toggles the item
                                // by id, and the submit button stays enabled only while at least
                                // one item is selected.
                                case 0:
                                    ((DollSelectAdapter) getAdapter())
                                            .toggleSelect(((DollItem) ((InformationAdapter) getAdapter()).getDataList().get(realPosition)).getId(), realPosition);
                                    findView(R.id.btn_apple_logistics).setEnabled(((DollSelectAdapter) getAdapter()).getSelectedCount() != 0);
                                    getHeaderAdapter().notifyDataSetChanged();
                                    return;
                                case 1:
                                    // Sub-position 1 opens logistics only for orders whose getOd
                                    // value is not empty.
                                    if (!ObjectUtil.isEmpty((Object) ((OrderItem) ((InformationAdapter) getAdapter()).getDataList().get(realPosition)).getOd())) {
                                        LogisticsActivity.start(getActivity(), (OrderItem) ((InformationAdapter) getAdapter()).getDataList().get(realPosition));
                                    }
                                    return;
                                default:
                                    return;
                            }
                        case 3:
                            StatsReporter.onEvent("70002");
                            break;
                        case 4:
                            WxShare.share(getActivity(), (ShareItem) ((InformationAdapter) getAdapter()).getDataList().get(realPosition));
                            return;
                        case 6:
                            // An address pick only counts while ApplyActivity is on the stack. The
                            // choice is posted as an event and this screen closes with
                            // Activity.RESULT_OK.
                            if (ActivityStack.getInstance().contains(ApplyActivity.class)) {
                                MessageBus.getInstance().post(new AddressSelectEvent((AddressBean) ((InformationAdapter) getAdapter()).getDataList().get(realPosition)));
                                ((UserListActivity) getActivity()).finishWithResult(Activity.RESULT_OK, null);
                            }
                            return;
                        case 7:
                            // A room with status 2 or 3 shows the room_maintenance toast instead
                            // of opening GameActivity; a null room is ignored.
                            GameRoom room = (GameRoom) ((InformationAdapter) getAdapter()).getDataList().get(realPosition);
                            if (ObjectUtil.isNotNull(room)) {
                                if (2 == room.getStatus() || 3 == room.getStatus()) {
                                    ToastUtil.show(R.string.room_maintenance);
                                } else {
                                    GameActivity.start(getActivity(), room);
                                }
                            }
                            return;
                        case 8:
                            // Type 8 opens a type 9 list for the tapped entry through
                            // openUserList, the same path the podium slots use.
                            openUserList((RankUser) ((InformationAdapter) getAdapter()).getDataList().get(realPosition));
                            return;
                        // In type 10 a selection change alters the button label, so the label is
                        // read from the adapter after the toggle.
                        case 10:
                            ((CoinApplyAdapter) getAdapter()).toggleSelect(((CoinItem) ((InformationAdapter) getAdapter()).getDataList().get(realPosition)).getId());
                            setEmptyButtonText(((CoinApplyAdapter) getAdapter()).getButtonText());
                            getHeaderAdapter().notifyDataSetChanged();
                            return;
                        case 11:
                            // A coupon tap only counts while the activity whose class name comes
                            // from the text_wxpay string, formatted with the package name, is on
                            // the stack; otherwise the tap is dropped.
                            if (!ActivityStack.getInstance().contains(ClassUtil.forName(BaseApplication.getInstance().getString(R.string.text_wxpay, BaseApplication.getInstance().getPackageName())))) {
                                return;
                            }
                            Coupons item = (Coupons) ((CouponsAdapter) getAdapter()).getDataList().get(realPosition);
                            // A coupon is posted only when it exists, its getTp value is not 1 and
                            // getEn is true. Every other coupon gets the has_no_use toast.
                            if (ObjectUtil.isNotNull(item) && 1 != item.getTp() && item.getEn()) {
                                MessageBus.getInstance().post(new CouponsEvent(item));
                            } else {
                                ToastUtil.show(R.string.has_no_use);
                            }
                            return;
                        default:
                            return;
                    }
                    // Remembered so that a later ItemStatusEvent updates this same item.
                    selectedIndex = realPosition;
                    GrabDetailActivity.start(getActivity(), (QuestionItem) ((InformationAdapter) getAdapter()).getDataList().get(realPosition), listType);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void setListBackground(View listView) {
        // The package name decides between the game_list_bg drawable and the new_vg colour;
        // addHeaderView makes the same choice for type 7's fl_bg.
        if (getContext().getPackageName().equals(getString(R.string.package_name))) {
            listView.setBackgroundResource(R.drawable.game_list_bg);
        } else {
            listView.setBackgroundColor(getResources().getColor(R.color.new_vg));
        }

    }

    @Override
    protected ClassicsHeader createHeader() {
        ClassicsHeader header;
        // Types 8 and 9 build their own header with a background matching their list; every other
        // type keeps the base header.
        switch (listType) {
            case 8:
                header = new ClassicsHeader(getContext()).g(100);
                header.setBackgroundResource(R.drawable.game_item_bg);
                break;
            case 9:
                header = new ClassicsHeader(getContext()).g(100);
                header.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                break;
            default:
                header = super.createHeader();
                break;
        }
        return header;
    }

    @Override
    protected ClassicsFooter createFooter() {
        ClassicsFooter footer;
        switch (listType) {
            case 8:
                footer = new ClassicsFooter(getContext()).g(100);
                footer.setBackgroundResource(R.drawable.game_item_bg);
                break;
            default:
                footer = super.createFooter();
                break;
        }
        return footer;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Types 0, 7 and 9 use a two-column grid; every other type uses the base layout manager.
        return 7 != listType && listType != 0 && 9 != listType ?
                super.createLayoutManager() : new GridLayoutManager(getActivity(), 2);
    }

    /**
     * Each call starts a new background task whose loop runs until polling turns false.
     */
    private void startPolling() {
        new ObservableTask<>().execute(new TaskCallback() {
            @Override
            public void doInBackground(ObservableEmitter emitter) throws Exception {
                // Refresh the room list every pollSeconds while polling is on.
                while (polling) {
                    // pollSeconds is in seconds, so an interval of 5 sleeps 5000 ms before each
                    // poll. The loop checks polling only after it wakes.
                    Thread.sleep(pollSeconds * 1000);
                    onProgress(null);
                }
                onComplete();
            }

            // Called directly from the loop above each time a sleep ends, with the adapter's
            // current data list and listPosition.
            @Override
            public void onProgress(Object data) {
                ((InformationPresenter) getPresenter()).pollRoomStatus(getActivity(), ((InformationAdapter) getAdapter()).getDataList(), listPosition);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Appends to the RoomAdapter, then refreshes through the header adapter that wraps it, as
     * every data change in this class does.
     */
    @Override
    public void addItems(List items) {
        ((RoomAdapter) getAdapter()).addItems(items);
        getHeaderAdapter().notifyDataSetChanged();
    }

    @Override
    protected void startLoop() {
        // With no interval yet, only the flag is cleared. With one, an immediate poll runs and
        // then a new loop starts.
        if (0 == pollSeconds) {
            polling = false;
        } else {
            polling = true;
            ((InformationPresenter) getPresenter()).pollRoomStatus(getActivity(), ((InformationAdapter) getAdapter()).getDataList(), listPosition);
            startPolling();
        }
    }

    @Override
    protected void stopPolling() {
        polling = false;
    }

    @Override
    public void onIntervalSet(int interval) {
        // Only the first interval is taken. Once pollSeconds is non-zero, later calls change
        // nothing, and a stopped loop restarts only through startLoop.
        if (0 == pollSeconds) {
            polling = true;
            pollSeconds = interval;
            startPolling();
        }
    }

    /**
     * Builds the per-type header after the base class has added its own. Types 6 and 11 add no
     * header and only set a title or show a message.
     */
    @Override
    protected void addHeaderView() {
        super.addHeaderView();
        switch (listType) {
            case 0:
                recyclerView.addItemDecoration(new SpaceDecoration());
                // Caught-count header. It collapses to 1 pixel when the stored user has caught
                // nothing, and onDataLoaded expands it once the list has items.
                headerView = ViewUtil.inflate(getContext(), R.layout.common_caught);
                headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                UserData userData = Settings.getUserData();
                if (ObjectUtil.isNotNull(userData)) {
                    TextView title = headerView.findViewById(R.id.tv_content);
                    title.setText(getString(R.string.all_caught, userData.getCatched()));
                    if (0 == userData.getCatched()) {
                        headerView.getLayoutParams().height = 1;
                    }
                }
                getHeaderAdapter().addHeaderView(headerView);
                break;
            case 1:
                switch (listPosition) {
                    case 0:
                        // Tip header with one tip view per stored send tip. It is always collapsed
                        // here and expanded by onDataLoaded when data arrives.
                        headerView = ViewUtil.inflate(getContext(), R.layout.common_list_top);
                        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        LinearLayout topTipContainer = headerView.findViewById(R.id.ll_top);
                        List<String> sendTips = Settings.getSendTips();
                        if (ObjectUtil.isNotNull(sendTips)) {
                            for (String tip : sendTips) {
                                topTipContainer.addView(ViewFactory.createTipView(getActivity(), tip));
                            }
                        }
                        headerView.getLayoutParams().height = 1;
                        getHeaderAdapter().addHeaderView(headerView);
                        break;
                }
                break;
            case 6:
                setTitle(R.string.add_new_address_receiving);
                break;
            case 7:
                recyclerView.addItemDecoration(new SpaceDecoration());
                // Type 7 gets the banner header, but banners are requested only when the tab's
                // getDb value is 1.
                addBanner();
                if (getContext().getPackageName().equals(getString(R.string.package_name))) {
                    findView(R.id.fl_bg).setBackgroundResource(R.drawable.game_list_bg);
                } else {
                    findView(R.id.fl_bg).setBackgroundColor(getResources().getColor(R.color.new_vg));
                }
                if (ObjectUtil.isNotNull(tabInfo) && 1 == tabInfo.getDb()) {
                    ((InformationPresenter) getPresenter()).loadBanners();
                }
                break;
            case 8:
                // Podium header with three slots. It stays invisible until onDataLoaded shows it,
                // and onToggleLoading fills the slots.
                headerView = ViewUtil.inflate(getContext(), R.layout.common_ranking);
                headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                rankImages[0] = headerView.findViewById(R.id.iv_one);
                rankImages[1] = headerView.findViewById(R.id.iv_two);
                rankImages[2] = headerView.findViewById(R.id.iv_three);
                rankNames[0] = headerView.findViewById(R.id.tv_name_one);
                rankNames[1] = headerView.findViewById(R.id.tv_name_two);
                rankNames[2] = headerView.findViewById(R.id.tv_name_three);
                rankCoins[0] = headerView.findViewById(R.id.tv_coin_one);
                rankCoins[1] = headerView.findViewById(R.id.tv_coin_two);
                rankCoins[2] = headerView.findViewById(R.id.tv_coin_three);
                headerView.findViewById(R.id.fl_one).setOnClickListener(this);
                headerView.findViewById(R.id.fl_two).setOnClickListener(this);
                headerView.findViewById(R.id.fl_three).setOnClickListener(this);
                headerView.setVisibility(View.INVISIBLE);
                getHeaderAdapter().addHeaderView(headerView);
                break;
            case 9:
                recyclerView.addItemDecoration(new SpaceDecoration());
                headerView = ViewUtil.inflate(getContext(), R.layout.common_other_user);
                headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The header fields are filled only when rankingItem is present; otherwise the
                // header shows as inflated.
                if (ObjectUtil.isNotEmpty(rankingItem)) {
                    otherContentText = headerView.findViewById(R.id.tv_other_content);
                    TextView nameText = headerView.findViewById(R.id.tv_other_name);
                    nameText.setText(rankingItem.getNa());
                    ImageLoader.load(getActivity(), rankingItem.getHd(), (ImageView) headerView.findViewById(R.id.iv_other_head));
                }
                getHeaderAdapter().addHeaderView(headerView);
                break;
            case 10:
                setupCoinHeader();
                break;
            case 11:
                // Uses the same stack check as the coupon tap: the no_use_vouchers message appears
                // only while that activity is open.
                if (ActivityStack.getInstance().contains(ClassUtil.forName(BaseApplication.getInstance().getString(R.string.text_wxpay, BaseApplication.getInstance().getPackageName())))) {
                    showMessage(R.string.no_use_vouchers);
                }
                break;
        }
    }

    /**
     * Ignores slots with no entry; for example, a podium holding two entries ignores taps on the
     * third slot.
     */
    private void openTopRank(int position) {
        if (ObjectUtil.isNotEmpty(topRankItems) && position < topRankItems.size()) {
            openUserList(topRankItems.get(position));
        }
    }

    /**
     * Opens list type 9 for the given entry; both podium taps and list taps in type 8 end up here.
     */
    private void openUserList(RankUser user) {
        UserListActivity.start(getActivity(), 9, user);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_one:
                openTopRank(0);
                break;
            case R.id.fl_two:
                openTopRank(1);
                break;
            case R.id.fl_three:
                openTopRank(2);
                break;
        }
    }

    /**
     * Auto-scroll runs only while this page is visible and more than one banner is loaded. A
     * single banner or a hidden page stops it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (ObjectUtil.isNotNull(bannerLayout)) {
            if (isVisibleToUser && ObjectUtil.isNotEmpty(bannerList)) {
                bannerLayout.setStart(1 == bannerList.size() ? false : true);
            } else {
                bannerLayout.setStart(false);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void addBanner() {
        headerView = ViewUtil.inflate(getContext(), R.layout.item_banner);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bannerLayout = headerView.findViewById(R.id.cb_main);
        // Click positions index bannerList, which showBanners fills in the same order as the
        // images.
        bannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The bounds check drops clicks that arrive while bannerList is null or shorter
                // than the position.
                if (ObjectUtil.isNotNull(bannerList) && position < bannerList.size()) {
                    BannerJumper.jump(bannerList.get(position), getActivity());
                }
            }
        });
        // Collapsed until banners arrive.
        bannerLayout.getLayoutParams().height = 1;
        bannerLayout.setImageLoader(new BannerImageLoader());
        getHeaderAdapter().addHeaderView(headerView);
    }

    @Override
    public void showBanners(List items) {
        // An empty list, or a type without a banner, leaves the header collapsed at 1 pixel.
        if (!ObjectUtil.isEmpty(items) && !ObjectUtil.isNull(bannerLayout)) {
            // Expands the header to 130 dp. The images come from each banner's getRealImage, in
            // list order.
            bannerLayout.getLayoutParams().height = ViewUtil.dpToPx(130.0F);
            bannerList = items;
            List<String> images = new ArrayList<>();
            for (BannerInfo item : bannerList) {
                images.add(item.getRealImage());
            }
            bannerLayout.setViewUrls(images);
            // A single image neither scrolls nor auto-plays.
            bannerLayout.setScroll(1 != images.size());
            bannerLayout.setStart(1 == images.size() ? false : true);
        }
    }

    protected InformationAdapter createListAdapter() {
        // Types 0 and 9 share CaughtAdapter, and type 1 picks its adapter by sub-position. A type
        // with no case, such as -1, leaves the adapter null.
        InformationAdapter adapter = null;
        switch (listType) {
            case 0:
            case 9:
                adapter = new CaughtAdapter(getContext());
                break;
            case 1:
                switch (listPosition) {
                    case 0:
                        adapter = new DollSelectAdapter(getContext());
                        break;
                    default:
                        adapter = new LogisticsAdapter(getActivity());
                        break;
                }
                break;
            case 2:
                adapter = new CatalogAdapter(getContext());
                break;
            case 3:
                // The flag passed here is true, since this branch runs only for type 3.
                adapter = new GameRecordAdapter(getContext(), 3 == listType);
                break;
            case 4:
                adapter = new ShareAdapter(getActivity());
                break;
            case 5:
                adapter = new MessageAdapter(getContext());
                break;
            case 6:
                adapter = new AddressAdapter(getContext());
                break;
            case 7:
                adapter = new RoomAdapter(getContext());
                break;
            case 8:
                adapter = new RankingAdapter(getContext());
                break;
            case 10:
                adapter = new CoinApplyAdapter(getContext(), dollList);
                break;
            case 11:
                adapter = new CouponsAdapter(getActivity());
                break;
        }
        return adapter;
    }

    /**
     * The first flag is true only while the adapter holds no items yet. A missing tabInfo sends an
     * empty link, and a missing rankingItem sends id -1.
     */
    @Override
    protected void requestData(int page, int pageSize) {
        ((InformationPresenter) getPresenter()).loadList(((InformationAdapter) getAdapter()).getDataList().size() == 0, listType, page, listPosition,
                ObjectUtil.isNull(tabInfo) ? "" : tabInfo.getLk(),
                ObjectUtil.isNull(rankingItem) ? -1 : rankingItem.getId(), dollList, redSelect);
    }

    protected InformationPresenter createPresenter() {
        return new InformationPresenter();
    }

    @Override
    public void onApplyFinished() {

    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Drops the banner references and dismisses both dialogs; either dialog may still be null here
     * if it was never created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ObjectUtil.isNotNull(bannerList)) {
            bannerList.clear();
            bannerList = null;
        }
        DisposeUtil.dismiss(addressDialog);
        DisposeUtil.dismiss((Dialog) applyDialog);
    }

    @Override
    protected void onEvent(BaseEvent event) {
        // For address events, type 0 sends an update with code 0, type 1 opens the address for
        // editing, and type 2 asks for confirmation before sending code 2. Types 3 and 4 reload
        // from page 1. Only a resumed instance acts on types 0 to 2.
        if (event instanceof AddressEvent) {
            final AddressEvent addressEvent = (AddressEvent) event;
            switch (addressEvent.getType()) {
                case 0:
                    if (resumed) {
                        ((InformationPresenter) getPresenter()).updateAddress(0, addressEvent.getAddressBean());
                    }
                    break;
                case 1:
                    if (resumed) {
                        AddressActivity.start(getActivity(), addressEvent.getAddressBean());
                    }
                    break;
                case 2:
                    if (resumed) {
                        if (ObjectUtil.isNull(addressDialog)) {
                            addressDialog = new ConfirmDialog(getActivity());
                            addressDialog.setCancelVisible(false);
                            addressDialog.setContent(R.string.delete_address_is_yes_or_no);
                        }
                        // The listener is replaced on every request, so a confirmation acts on
                        // this event's address rather than an earlier one.
                        addressDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                ((InformationPresenter) getPresenter()).updateAddress(2, addressEvent.getAddressBean());
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        addressDialog.show();
                    }
                    break;
                case 3:
                case 4:
                    // Setting needRefresh and resetting page to 1 makes the reload a fresh first
                    // page.
                    needRefresh = true;
                    page = 1;
                    requestData(page, pageSize);
                    break;
            }
        } else if (event instanceof CoinChangedEvent) {
            UserData userData = Settings.getUserData();
            // The coin text is read from the stored user, not from the event.
            if (ObjectUtil.isNotNull(userData) && ObjectUtil.isNotNull(coinText)) {
                coinText.setText(userData.getCoin() + "");
            }
        } else if (event instanceof ItemStatusEvent) {
            // Only types 0 and 3 open items in GrabDetailActivity, so only they react here;
            // selectedIndex points at the item last opened.
            switch (listType) {
                case 0:
                case 3:
                    ((QuestionItem) ((InformationAdapter) getAdapter()).getDataList().get(selectedIndex)).setaStat(1);
                    getHeaderAdapter().notifyDataSetChanged();
                    break;
            }
        } else if (event instanceof RemoveItemsEvent && 1 == listType) {
            RemoveItemsEvent removeItemsEvent = (RemoveItemsEvent) event;
            if (ObjectUtil.isNotNull(removeItemsEvent) && getAdapter() instanceof DollSelectAdapter) {
                List<DollItem> dolls = ((DollSelectAdapter) getAdapter()).getDataList();
                // Each id removes at most one matching item, and the break right after the removal
                // ends the inner loop before it goes on over the changed list. For example, ids
                // [a, b] on [a, b, c] leave [c]. The selection is then cleared, since removed
                // items may have been selected.
                for (String dollId : removeItemsEvent.getIdList()) {
                    for (DollItem item : dolls) {
                        if (item.getId().equals(dollId)) {
                            dolls.remove(item);
                            break;
                        }
                    }
                }
                ((DollSelectAdapter) getAdapter()).clearSelection();
                getHeaderAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onToggleLoading(boolean loading) {
        // For type 1 sub-position 0, every loading toggle clears the selection and disables the
        // submit button, so no selection survives a reload.
        switch (listType) {
            case 1:
                if (listPosition == 0) {
                    ((DollSelectAdapter) getAdapter()).clearSelection();
                    findView(R.id.btn_apple_logistics).setEnabled(false);
                }
                break;
            case 8:
                // The first three entries move from the list into the podium header, once, when
                // the first page has loaded; other toggles leave the list as it is.
                if (loading || page != 1) {
                    break;
                }
                topRankItems.clear();
                // The size is rechecked on every pass, and each pass takes index 0 because the
                // previous entry was removed. Five entries move three into the podium and leave
                // two; two entries move both and leave the third slot as it was.
                for (int i = 0; i < POSITION_COUNT && ((InformationAdapter) adapter).getDataList().size() > 0; i++) {
                    hasRanking = true;
                    RankUser item = (RankUser) ((InformationAdapter) adapter).getDataList().get(0);
                    topRankItems.add(item);
                    bindRankItem(item, rankImages[i], rankNames[i], rankCoins[i]);
                    ((InformationAdapter) adapter).getDataList().remove(0);
                }
                break;
            case 11:
                // Type 11 re-enables load more each time loading stops; onDataLoaded may turn it
                // off again.
                if (!loading) {
                    refreshLayout.setEnableLoadMore(true);
                }
                break;
        }
    }

    private void bindRankItem(RankUser item, ImageView imageView, TextView nameView, TextView coinView) {
        // A null entry leaves the slot's previous text and image in place.
        if (ObjectUtil.isNotNull(item)) {
            nameView.setText(item.getNa());
            // The caught_in_the string is formatted with the entry's getNu value.
            coinView.setText(getString(R.string.caught_in_the, item.getNu()));
            ImageLoader.load(getActivity(), item.getHd(), imageView);
        }
    }

    @Override
    public void showCaughtCount(int count) {
        if (ObjectUtil.isNotNull(otherContentText)) {
            // The presenter calls this with the count shown in the type 9 header.
            otherContentText.setText(getString(R.string.all_caught, count));
        }
    }

    @Override
    public void onDataLoaded(boolean success, List items) {
        super.onDataLoaded(success, items);
        ((InformationAdapter) getAdapter()).setLoadSuccess(success);
        // The empty test runs on the adapter's list after super has handled the new items. For
        // type 8, once onToggleLoading has moved entries into the podium, this list can be empty
        // while the podium is filled.
        if (ObjectUtil.isEmpty(((InformationAdapter) adapter).getDataList())) {
            refreshLayout.setVisibility(View.GONE);
            hideList();
            hideProgress();
            showEmptyImage(R.drawable.no_data);
            switch (listType) {
                case 0:
                    SpannableString hintText = new SpannableString(getString(R.string.go_hold_the_doll));
                    // Colours a single character, from index 3 up to but not including 4, of the
                    // go_hold_the_doll text.
                    hintText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_dot)), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    setEmptyText(hintText);
                    refreshLayout.setEnableLoadMore(false);
                    break;
                case 1:
                    refreshLayout.setEnableLoadMore(false);
                    switch (listPosition) {
                        case 0:
                            // Shows the start button labelled start_game. Because loadFailed is
                            // false here, onRetryClick sends that button back to MainActivity, and
                            // the same holds for type 3's button.
                            showStartButton();
                            hideFooter();
                            setEmptyMessage(R.string.go_hold_the_doll_go);
                            setEmptyButtonText(R.string.start_game);
                            break;
                        case 1:
                            setEmptyMessage(R.string.go_hold_the_doll_go_send);
                            break;
                    }
                    break;
                case 3:
                    setEmptyMessage(R.string.go_hold_the_doll_no);
                    setEmptyButtonText(R.string.start_game);
                    refreshLayout.setEnableLoadMore(false);
                    break;
                case 5:
                    refreshLayout.setEnableLoadMore(false);
                    setEmptyMessage(R.string.go_message);
                    break;
                case 6:
                    setEmptyMessage(R.string.no_address);
                    refreshLayout.setEnableLoadMore(false);
                    break;
                // Type 7 shows the content view instead of an empty state.
                case 7:
                    showContent();
                    break;
                case 8:
                    // When hasRanking is true, an empty type 8 list means every entry fit into the
                    // podium, so the header is shown and refresh is enabled. With no entries at
                    // all, the no_ranking message appears instead.
                    refreshLayout.setVisibility(View.VISIBLE);
                    if (hasRanking) {
                        refreshLayout.setEnableRefresh(true);
                        headerView.setVisibility(View.VISIBLE);
                        showContent();
                    } else {
                        findView(R.id.fl_bg).setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        setEmptyMessage(R.string.no_ranking);
                    }
                    break;
                case 11:
                    hideFooter();
                    setEmptyMessage(R.string.no_coupons);
                    refreshLayout.setEnableLoadMore(false);
                    break;
            }
        } else {
            showContent();
            switch (listType) {
                case 0:
                    if (ObjectUtil.isNotNull(headerView)) {
                        // Expands the header that addHeaderView collapsed, now that there is data.
                        headerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    break;
                case 1:
                    switch (listPosition) {
                        case 0:
                            if (ObjectUtil.isNotNull(headerView)) {
                                headerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            }
                            showHeaderTip();
                            break;
                    }
                    break;
                case 4:
                    ((InformationAdapter) getAdapter()).setLoadSuccess(true);
                    refreshLayout.q();
                    break;
                case 8:
                    if (ObjectUtil.isNotNull(headerView)) {
                        headerView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 10:
                    // Once loaded, type 10 refreshes the button label from the adapter and turns
                    // off both refresh and paging.
                    setEmptyButtonText(((CoinApplyAdapter) getAdapter()).getButtonText());
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableLoadMore(false);
                    break;
                case 11:
                    if (getAdapter() instanceof CouponsAdapter) {
                        ((InformationAdapter) getAdapter()).setLoadSuccess(success);
                        if (success) {
                            // Coupon paging stops after a successful load; onToggleLoading
                            // re-enables it when the next load ends.
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                    break;
            }
        }
    }


    @Override
    protected void onSubmitClick(View view) {
        // Requires a non-empty selection in which no item has a getSd value of 0. Otherwise one of
        // two toasts explains what is missing.
        List<DollItem> items = ((DollSelectAdapter) getAdapter()).getSelectedItems();
        if (items.size() > 0) {
            boolean hasNoSelect = false;
            for (DollItem item : items) {
                if (0 == item.getSd()) {
                    hasNoSelect = true;
                    break;
                }
            }
            if (hasNoSelect) {
                ToastUtil.show(R.string.has_no_select_goods);
            } else {
                ApplyActivity.start(getActivity(), items);
            }
        } else {
            ToastUtil.show(R.string.no_select_goods);
        }
    }

    @Override
    protected void onApplyClick(View view) {
        // With at least one selected item, opens list type 10 with those items; with none, shows a
        // toast instead.
        List<DollItem> items = ((DollSelectAdapter) getAdapter()).getSelectedItems();
        if (items.size() > 0) {
            UserListActivity.start(getActivity(), 10, items);
        } else {
            ToastUtil.show(R.string.no_select_goods_dollar);
        }
    }

    @Override
    protected void onAddClick(View view) {
        // Type 6 opens AddressActivity with a new, empty AddressBean; type 11 posts a CouponsEvent
        // that carries no coupon.
        switch (listType) {
            case 6:
                AddressActivity.start(getActivity(), new AddressBean());
                break;
            case 11:
                MessageBus.getInstance().post(new CouponsEvent(null));
                break;
        }
    }

    @Override
    protected void onCoinApplyClick(View view) {
        // With a selection, shows a loading dialog and keeps it in applyDialog so onDestroy can
        // dismiss it, then sends the ids and the adapter's total to applyCoin.
        List<String> ids = ((CoinApplyAdapter) getAdapter()).getSelectedIds();
        if (ObjectUtil.isEmpty(ids)) {
            ToastUtil.show(R.string.no_select_goods);
        } else if (getAdapter() instanceof CoinApplyAdapter) {
            applyDialog = DisposeUtil.showLoading(getActivity(), applyDialog, R.string.yes_apply_coin_ing);
            ((InformationPresenter) getPresenter()).applyCoin(ids, ((CoinApplyAdapter) getAdapter()).getTotal());
        }
    }

    @Override
    public void openOrderList() {
        // Opens list type 2, the type that createListAdapter gives a CatalogAdapter.
        UserListActivity.start(getActivity(), 2);
    }

    @Override
    public void showToast(int code, String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onAddressUpdated(int type, String id, String appId) {
        // Code 0 marks the id as the default. Code 2 removes it and, if the list is now empty,
        // falls back to the no_address empty state. Other codes change nothing.
        switch (type) {
            case 0:
                ((AddressAdapter) getAdapter()).setDefault(id);
                getHeaderAdapter().notifyDataSetChanged();
                break;
            case 2:
                ((AddressAdapter) getAdapter()).remove(id);
                getHeaderAdapter().notifyDataSetChanged();
                if (((InformationAdapter) getAdapter()).getDataList().size() == 0) {
                    hideFooter();
                    hideProgress();
                    showEmptyImage(R.drawable.no_data);
                    setEmptyMessage(R.string.no_address);
                }
                break;
        }
    }

    @Override
    public void onLoadError() {
        // A failure with items on screen only shows the toast. With nothing shown, the error state
        // is set, and loadFailed makes its button reload.
        super.onLoadError();
        ToastUtil.show(R.string.no_network);
        if (ObjectUtil.isEmpty(((InformationAdapter) adapter).getDataList())) {
            hideList();
            hideProgress();
            showEmptyImage(R.drawable.no_net);
            setEmptyMessage(R.string.no_network_new_load);
            setEmptyButtonText(R.string.go_new_load);
            loadFailed = true;
        }
    }

    @Override
    protected void onRetryClick(View view) {
        // The same empty-state button has two roles. After a failed load it runs the reset steps
        // and reloads the current page; otherwise, as with the start_game label, it returns to
        // MainActivity.
        if (loadFailed) {
            loadFailed = false;
            resetState();
            resetPaging();
            resetSort();
            resetFilter();
            resetSelection();
            // Banners are requested again only for type 7, only when none were shown, and only
            // when the tab asks for them.
            if (7 == listType && ObjectUtil.isEmpty(bannerList) && ObjectUtil.isNotNull(tabInfo) && 1 == tabInfo.getDb()) {
                ((InformationPresenter) getPresenter()).loadBanners();
            }
            requestData(page, pageSize);
        } else {
            MainActivity.backToMain(getActivity());
        }
    }
}
