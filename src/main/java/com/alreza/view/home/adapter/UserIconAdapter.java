/*
 * Binds Section items into item_user_icon rows by loading each section's getReadHeader value as an
 * avatar image. Sections that EmptyUtils treats as empty are skipped.
 */
package com.alreza.view.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.core.lib.util.EmptyUtils;
import com.alreza.basics.adapter.BaseAdapter;
import com.alreza.common.utils.ImageLoader;
import com.alreza.bean.Section;
import com.alreza.huanle.R;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 首页 用户icon
 */

public class UserIconAdapter extends BaseAdapter<Section> {

    public UserIconAdapter(Context context) {
        super(context, R.layout.item_user_icon);
    }

    @Override
    protected void convert(ViewHolder holder, Section section, int position) {
        if (EmptyUtils.isNotEmpty(section)) {
            ImageLoader.loadAvatar(
                    mContext,
                    section.getReadHeader(),
                    (ImageView) holder.getView(R.id.iv_image)
            );
        }
    }
}
