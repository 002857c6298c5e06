package com.alreza.basics.ui;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alreza.basics.adapter.BaseAdapter;
import com.alreza.basics.event.BaseEvent;
import com.alreza.huanle.R;
import com.kw.rxbus.RxBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * A paged list page on the layout fragment_list: pull down reloads page 1, pull up asks for the
 * next page; the subclass's requestData asks the presenter, whose answer comes back through
 * onLoadResult or onNetworkError. Around the list: header views in a wrapper, an empty page (image,
 * text, button → onRetry), a loading spinner, the apply bar (onApplyClick, onSendClick), a bottom
 * button (onAddClick) and a pay button (onPayClick). Bus events arrive on the main thread in
 * onEvent. onStartLoad / onStopLoad follow the page being resumed and shown.
 */
public abstract class RefreshAndMoreFragment extends AppLazyFragment {
    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    protected BaseAdapter listAdapter;
    /** Whether the page asked for replaces the list (page 1) rather than adding to it. */
    protected boolean isRefresh = true;
    /** The page asked for last, from 1. */
    protected int page = 1;
    protected int pageSize = 20;

    private HeaderAndFooterWrapper wrapperAdapter;
    private Disposable eventDisposable;

    protected abstract BaseAdapter createAdapter();

    protected abstract void requestData(int page, int pageSize);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventDisposable = RxBus.getInstance().toObservable(BaseEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseEvent>() {
                    @Override
                    public void accept(BaseEvent event) {
                        if (isBuilt()) {
                            onEvent(event);
                        }
                    }
                });
    }

    @Override
    protected void initView() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.srl_list);
        recyclerView = (RecyclerView) findView(R.id.rv_list);
        setupBackground(getView());
        listAdapter = createAdapter();
        wrapperAdapter = new HeaderAndFooterWrapper(listAdapter);
        RecyclerView.LayoutManager manager = createLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrapperAdapter.getItemViewType(position) < 0 ? grid.getSpanCount() : 1;
                }
            });
        }
        recyclerView.setLayoutManager(manager);
        refreshLayout.setRefreshHeader(createHeader());
        refreshLayout.setRefreshFooter(createFooter());
        initHeaderViews();
        recyclerView.setAdapter(wrapperAdapter);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new SmartRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SmartRefreshLayout layout) {
                isRefresh = true;
                page = 1;
                requestData(page, pageSize);
            }
        });
        refreshLayout.setOnLoadMoreListener(new SmartRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(SmartRefreshLayout layout) {
                isRefresh = false;
                page++;
                requestData(page, pageSize);
            }
        });
        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_empty:
                        onRetry(v);
                        break;
                    case R.id.btn_apple_logistics:
                        onApplyClick(v);
                        break;
                    case R.id.btn_send:
                        onSendClick(v);
                        break;
                    case R.id.btn_onclick:
                        onAddClick(v);
                        break;
                    default:
                        onPayClick(v);
                        break;
                }
            }
        };
        findView(R.id.btn_empty).setOnClickListener(clicks);
        findView(R.id.btn_apple_logistics).setOnClickListener(clicks);
        findView(R.id.btn_send).setOnClickListener(clicks);
        findView(R.id.btn_onclick).setOnClickListener(clicks);
        findView(R.id.btn_pay).setOnClickListener(clicks);
    }

    @Override
    protected void initData() {
        showLoading();
        requestData(page, pageSize);
        if (isResumed() && getUserVisibleHint()) {
            onStartLoad();
        }
    }

    protected void setupBackground(View root) {
    }

    protected ClassicsHeader createHeader() {
        return new ClassicsHeader(getContext());
    }

    protected ClassicsFooter createFooter() {
        return new ClassicsFooter(getContext());
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /** Adds the header views, before the list is shown. */
    protected void initHeaderViews() {
    }

    protected void onStartLoad() {
    }

    protected void onStopLoad() {
    }

    protected void onEvent(BaseEvent event) {
    }

    /** The page was shown or hidden, or its first page was loaded while shown. */
    protected void onVisibilityChanged(boolean visible) {
    }

    protected void onApplyClick(View v) {
    }

    protected void onSendClick(View v) {
    }

    protected void onAddClick(View v) {
    }

    protected void onPayClick(View v) {
    }

    protected void onRetry(View v) {
    }

    /**
     * The answer to requestData: page 1 replaces the items, a later page adds to them; a short page
     * ends loading more.
     */
    public void onLoadResult(boolean isSuccess, List result) {
        finishLoading();
        if (isRefresh) {
            listAdapter.getDatas().clear();
        }
        if (result != null) {
            listAdapter.getDatas().addAll(result);
        }
        if (result == null || result.size() < pageSize) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (isRefresh) {
            onVisibilityChanged(getUserVisibleHint());
        }
        wrapperAdapter.notifyDataSetChanged();
    }

    /** The request did not reach the server; a later page will be asked for again. */
    public void onNetworkError() {
        finishLoading();
        if (!isRefresh && page > 1) {
            page--;
        }
    }

    private void finishLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        findView(R.id.pb_loading).setVisibility(View.GONE);
    }

    public BaseAdapter getListAdapter() {
        return listAdapter;
    }

    public HeaderAndFooterWrapper getWrapperAdapter() {
        return wrapperAdapter;
    }

    /** Separates the rows with lines. */
    protected void showRankItems() {
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    protected void showLoading() {
        findView(R.id.pb_loading).setVisibility(View.VISIBLE);
    }

    protected void showContent() {
        refreshLayout.setVisibility(View.VISIBLE);
        hideEmptyLayout();
    }

    protected void showEmptyPage() {
        refreshLayout.setVisibility(View.GONE);
        showEmptyLayout();
    }

    protected void showEmptyLayout() {
        findView(R.id.ll_empty).setVisibility(View.VISIBLE);
    }

    protected void hideEmptyLayout() {
        findView(R.id.ll_empty).setVisibility(View.GONE);
    }

    protected void showEmptyImage() {
        findView(R.id.iv_empty).setVisibility(View.VISIBLE);
    }

    protected void hideEmptyImage() {
        findView(R.id.iv_empty).setVisibility(View.GONE);
    }

    protected void setEmptyImage(int drawableId) {
        ((ImageView) findView(R.id.iv_empty)).setImageResource(drawableId);
    }

    protected void setEmptyText(int stringId) {
        setEmptySpanText(new SpannableString(getString(stringId)));
    }

    protected void setEmptySpanText(SpannableString text) {
        TextView view = (TextView) findView(R.id.tv_empty);
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }

    protected void hideEmptyText() {
        findView(R.id.tv_empty).setVisibility(View.GONE);
    }

    /**
     * A string resource id labels the empty page's button and shows it; a small number is the count
     * of items chosen, shown on the pay button.
     */
    protected void setButtonText(int value) {
        if (value >>> 24 == 0x7f) {
            TextView button = (TextView) findView(R.id.btn_empty);
            button.setText(value);
            button.setVisibility(View.VISIBLE);
        } else {
            ((TextView) findView(R.id.btn_pay)).setText(getString(R.string.pay_count, value));
        }
    }

    protected void hideButton() {
        findView(R.id.btn_empty).setVisibility(View.GONE);
    }

    protected void showApplyBar() {
        findView(R.id.ll_apply).setVisibility(View.VISIBLE);
    }

    protected void hideApplyBar() {
        findView(R.id.ll_apply).setVisibility(View.GONE);
    }

    /** Shows the bottom button with the label; it calls onAddClick. */
    protected void showBottomButton(int stringId) {
        TextView button = (TextView) findView(R.id.btn_onclick);
        button.setText(stringId);
        button.setVisibility(View.VISIBLE);
    }

    /** Shows the pay button at the foot of the page. */
    protected void createFooterBanner() {
        findView(R.id.btn_pay).setVisibility(View.VISIBLE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (changed && listAdapter != null) {
            onVisibilityChanged(isVisibleToUser);
            if (!isVisibleToUser) {
                onStopLoad();
            } else if (isResumed()) {
                onStartLoad();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listAdapter != null && getUserVisibleHint()) {
            onStartLoad();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onStopLoad();
    }

    @Override
    public void onDestroy() {
        eventDisposable.dispose();
        super.onDestroy();
    }
}
