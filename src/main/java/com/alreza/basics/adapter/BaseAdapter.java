package com.alreza.basics.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter on one item layout; getDatas() is the live list, setItems replaces it.
 */
public abstract class BaseAdapter<T> extends CommonAdapter<T> {
    public BaseAdapter(Context context, int layoutId) {
        super(context, layoutId, new ArrayList<T>());
    }

    public void setItems(List<T> items) {
        mDatas.clear();
        if (items != null) {
            mDatas.addAll(items);
        }
        notifyDataSetChanged();
    }
}
