/*
 * Rows show the voucher's name. Alpha is set to half when getEn() is false and back to full
 * otherwise, so recycled rows never keep the dimming.
 */
package com.alreza.view.user.information.adapter;

import android.app.Activity;

import com.alreza.huanle.R;
import com.alreza.bean.Coupons;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Vouchers; those that cannot be used are dimmed.
 */
public class VoucherAdapter extends BaseInfoAdapter<Coupons> {
    public VoucherAdapter(Activity activity) {
        super(activity, R.layout.item_row);
    }

    @Override
    protected void convert(ViewHolder holder, Coupons item, int position) {
        holder.setText(R.id.tv_name, item.getNm());
        holder.itemView.setAlpha(item.getEn() ? 1f : 0.5f);
    }
}
