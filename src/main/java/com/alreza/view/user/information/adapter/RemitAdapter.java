/*
 * Fills each recharge row from a RemitBean. The coin count co and the price pr are each formatted
 * through a string resource that takes one argument.
 */
package com.alreza.view.user.information.adapter;

import android.app.Activity;

import com.alreza.huanle.R;
import com.alreza.model.bean.RemitBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Recharge offers: the coins and their price.
 */
public class RemitAdapter extends BaseInfoAdapter<RemitBean> {
    public RemitAdapter(Activity activity) {
        super(activity, R.layout.item_row);
    }

    @Override
    protected void convert(ViewHolder holder, RemitBean item, int position) {
        holder.setText(R.id.tv_name, mContext.getString(R.string.coin_count, item.getCo()));
        holder.setText(R.id.tv_value, mContext.getString(R.string.price_yuan, item.getPr()));
    }
}
