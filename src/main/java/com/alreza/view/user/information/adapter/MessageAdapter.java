package com.alreza.view.user.information.adapter;

import android.content.Context;

import com.alreza.bean.ItemDetail;
import com.alreza.huanle.R;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Dated lines: what happened de, the amount lo, if any, and the time dt.
 */
public class MessageAdapter extends BaseInfoAdapter<ItemDetail> {
    public MessageAdapter(Context context) {
        super(context, R.layout.item_row);
    }

    @Override
    protected void convert(ViewHolder holder, ItemDetail item, int position) {
        holder.setText(R.id.tv_name, item.getDe());
        holder.setText(R.id.tv_value, item.getLo());
        holder.setText(R.id.tv_time, item.getDt());
    }
}
