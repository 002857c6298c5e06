// Small working replacement for the RecyclerView adapter library's header/footer wrapper (com.zhy.adapter.recyclerview).
package com.zhy.adapter.recyclerview.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows header views, then the inner adapter's items. Header rows use view types below zero
 * (-1 - index), so they never meet the inner adapter's types.
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<View> headers = new ArrayList<>();
    private final RecyclerView.Adapter inner;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        inner = adapter;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Takes headers only; the library's wrapper also takes footer views through addFootView, which
     * this stub lacks.
     */
    public void addHeaderView(View view) {
        headers.add(view);
    }

    public int getHeadersCount() {
        return headers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            // Header types here are negative, where the library numbers them from 100000 upward.
            return -1 - position;
        }
        return inner.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < 0) {
            return new RecyclerView.ViewHolder(headers.get(-1 - viewType)) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) >= 0) {
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount();
    }
}
