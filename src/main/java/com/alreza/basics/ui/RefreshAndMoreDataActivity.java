package com.alreza.basics.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alreza.basics.adapter.BaseAdapter;
import com.alreza.huanle.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.List;

/**
 * A page of one list. The subclass's content layout holds the refresh layout srl_list around the
 * RecyclerView rv_list, the loading view pb_loading and the error page ll_error (iv_error, tv_error,
 * btn_error). The list shows the header views of getHeaderContainer() above the items of
 * createAdapter(). Pulling to refresh (when isRefreshable) and the error page's button call onReload;
 * the right title icon calls onLiveToggle.
 */
public abstract class RefreshAndMoreDataActivity extends TopCompatActivity {
    protected SmartRefreshLayout refreshLayout;
    /** The loading view, shown until the page's data arrives. */
    protected View loadingView;
    protected RecyclerView recyclerView;
    private View errorView;
    private BaseAdapter adapter;
    private HeaderAndFooterWrapper headerContainer;

    protected abstract BaseAdapter createAdapter();

    @Override
    protected void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_list);
        loadingView = findViewById(R.id.pb_loading);
        errorView = findViewById(R.id.ll_error);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        adapter = createAdapter();
        headerContainer = new HeaderAndFooterWrapper(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(headerContainer);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(isRefreshable());
        refreshLayout.setOnRefreshListener(new SmartRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SmartRefreshLayout layout) {
                onReload(layout);
            }
        });
        findViewById(R.id.btn_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                onReload(v);
            }
        });
    }

    protected boolean isRefreshable() {
        return true;
    }

    /** Loads the page again (pull to refresh, the error page's button). */
    protected void onReload(View v) {
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public HeaderAndFooterWrapper getHeaderContainer() {
        return headerContainer;
    }

    /** The list's items arrived. */
    public void onLoadResult(List items) {
        adapter.setItems(items);
    }

    /** Hides the loading view and the error page. */
    protected void resetContent() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /** Ends a pull to refresh. */
    protected void hideProgress() {
        refreshLayout.finishRefresh();
    }

    protected void showEmptyIcon(int resId) {
        ((ImageView) findViewById(R.id.iv_error)).setImageResource(resId);
        errorView.setVisibility(View.VISIBLE);
    }

    protected void showEmptyText(int resId) {
        ((TextView) findViewById(R.id.tv_error)).setText(resId);
        errorView.setVisibility(View.VISIBLE);
    }

    protected void showEmptyAction(int resId) {
        ((TextView) findViewById(R.id.btn_error)).setText(resId);
        errorView.setVisibility(View.VISIBLE);
    }

    /** Shows resId as the title bar's right icon, which toggles the live picture. */
    protected void setLiveIcon(int resId) {
        ImageView icon = (ImageView) findViewById(R.id.iv_title_right);
        icon.setImageResource(resId);
        icon.setVisibility(View.VISIBLE);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLiveToggle(v);
            }
        });
    }

    protected void onLiveToggle(View icon) {
    }
}
