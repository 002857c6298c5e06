/*
 * Fills each grid cell of item_doll from a GrabBean: name and time as the server sent them, and
 * the picture loaded by ImageLoader into the cell's image view. The adapter keeps no selection or
 * other state.
 */
package com.alreza.view.user.information.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.alreza.common.utils.ImageLoader;
import com.alreza.huanle.R;
import com.alreza.model.bean.GrabBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Caught dolls in a grid: picture, name and time.
 */
public class DollGridAdapter extends BaseInfoAdapter<GrabBean> {
    public DollGridAdapter(Context context) {
        super(context, R.layout.item_doll);
    }

    @Override
    protected void convert(ViewHolder holder, GrabBean doll, int position) {
        holder.setText(R.id.tv_name, doll.getNm());
        holder.setText(R.id.tv_time, doll.getDt());
        ImageLoader.load(mContext, doll.getImg(), (ImageView) holder.getView(R.id.iv_image));
    }
}
