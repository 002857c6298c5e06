package com.alreza.view.user.information.adapter;

import android.content.Context;

import com.alreza.basics.adapter.BaseAdapter;

/**
 * Adapter of a paged list page; hasFooter tells whether the page shows a footer below the items,
 * loadSuccess whether the items come from a load the server answered.
 */
public abstract class BaseInfoAdapter<T> extends BaseAdapter<T> {
    protected boolean hasFooter;
    protected boolean loadSuccess;

    public BaseInfoAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public void setLoadSuccess(boolean loadSuccess) {
        this.loadSuccess = loadSuccess;
    }
}
