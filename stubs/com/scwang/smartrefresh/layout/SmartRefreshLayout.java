// Small working replacement for the SmartRefresh pull-to-refresh layout: header, content, footer in a column.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The content is every child other than the header and footer; it fills the space between them.
 * Pulling down while the content is at its top shows the header and calls the refresh listener;
 * pulling up at its bottom shows the footer and calls the load-more listener. The owner ends them
 * with finishRefresh / finishLoadMore. setEnableLoadMore turns load-more on or off,
 * setEnableRefresh refresh, and finishLoadMoreWithNoMoreData ends load-more with "no more data" until
 * the next refresh.
 */
public class SmartRefreshLayout extends LinearLayout {
    private final int touchSlop;
    private View header;
    private View footer;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnRefreshListener {
        void onRefresh(SmartRefreshLayout layout);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(SmartRefreshLayout layout);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshHeader(View view) {
        removeView(header);
        header = view;
        view.setVisibility(refreshing ? VISIBLE : GONE);
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRefreshFooter(View view) {
        removeView(footer);
        footer = view;
        view.setVisibility(loading ? VISIBLE : GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child != header && child != footer) {
            content = child;
            params = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
            if (footer != null && (index < 0 || index > indexOfChild(footer))) {
                index = indexOfChild(footer);
            }
        }
        super.addView(child, index, params);
    }

    /** Enables or disables load-more. */
    public void setEnableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** Enables or disables refresh. */
    public void setEnableRefresh(boolean enabled) {
        refreshEnabled = enabled;
    }

    /** Ends load-more with no more data; load-more stays off until the next refresh. */
    public void finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        finishLoadMore();
    }

    private void autoRefresh() {
        if (refreshEnabled && !refreshing) {
            refreshing = true;
            noMoreData = false;
            show(header, true);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        }
    }

    private void autoLoadMore() {
        if (loadMoreEnabled && !noMoreData && !loading && !refreshing) {
            loading = true;
            show(footer, true);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            }
        }
    }

    public void finishRefresh() {
        refreshing = false;
        show(header, false);
    }

    public void finishLoadMore() {
        loading = false;
        show(footer, false);
    }

    private static void show(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && content != null) {
            float dy = ev.getY() - downY;
            return dy > touchSlop && refreshEnabled && !content.canScrollVertically(-1)
                    || dy < -touchSlop && loadMoreEnabled && !noMoreData && !content.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) > touchSlop) {
            if (dy > 0) {
                autoRefresh();
            } else {
                autoLoadMore();
            }
        }
        return true;
    }
}
