/*
 * Rows of played games, each with the doll name and time. The value column shows the appealed text
 * only when the adapter was built with showState and the game's aStat is 1. Otherwise it is
 * blanked, so recycled rows carry no stale mark.
 */
package com.alreza.view.user.information.adapter;

import android.content.Context;

import com.alreza.huanle.R;
import com.alreza.model.bean.GrabBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Games played: doll, time and, when showState, whether the game was appealed.
 */
public class GrabAdapter extends BaseInfoAdapter<GrabBean> {
    private final boolean showState;

    public GrabAdapter(Context context, boolean showState) {
        super(context, R.layout.item_row);
        this.showState = showState;
    }

    @Override
    protected void convert(ViewHolder holder, GrabBean item, int position) {
        holder.setText(R.id.tv_name, item.getNm());
        holder.setText(R.id.tv_time, item.getDt());
        holder.setText(R.id.tv_value, showState && item.getaStat() == 1 ? mContext.getString(R.string.appealed) : "");
    }
}
