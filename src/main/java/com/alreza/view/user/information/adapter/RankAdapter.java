/*
 * Binds ranking rows with an avatar, a place number with name, and a caught count formatted by a
 * string resource.
 */
package com.alreza.view.user.information.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.alreza.common.utils.ImageLoader;
import com.alreza.huanle.R;
import com.alreza.model.bean.UserBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * The ranking below the three on the podium: place, avatar, name and dolls caught.
 */
public class RankAdapter extends BaseInfoAdapter<UserBean> {
    public RankAdapter(Context context) {
        super(context, R.layout.item_row);
    }

    @Override
    protected void convert(ViewHolder holder, UserBean user, int position) {
        holder.setVisible(R.id.iv_image, true);
        ImageLoader.loadAvatar(mContext, user.getHd(), (ImageView) holder.getView(R.id.iv_image));
        // Positions start at 0 below the three podium places, so row 0 reads as place 4 and
        // position 6 reads "10. " plus the name.
        holder.setText(R.id.tv_name, (position + 4) + ". " + user.getNa());
        holder.setText(R.id.tv_value, mContext.getString(R.string.caught_in_the, user.getNu()));
    }
}
