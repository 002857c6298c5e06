/*
 * Fills each shipment row from a PackageBean. The name goes in the first column and the address in
 * the second. The third column shows od, or the waiting text while od is null or empty.
 */
package com.alreza.view.user.information.adapter;

import android.app.Activity;

import com.alreza.huanle.R;
import com.alreza.model.bean.PackageBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Shipments: the dolls, the address and the courier's number once sent.
 */
public class PackageAdapter extends BaseInfoAdapter<PackageBean> {
    public PackageAdapter(Activity activity) {
        super(activity, R.layout.item_row);
    }

    @Override
    protected void convert(ViewHolder holder, PackageBean item, int position) {
        holder.setText(R.id.tv_name, item.getNm());
        holder.setText(R.id.tv_value, item.getAd());
        holder.setText(R.id.tv_time, item.getOd() == null || item.getOd().isEmpty()
                ? mContext.getString(R.string.package_waiting) : item.getOd());
    }
}
