/*
 * Binds image URLs into item_image rows, loading each one through ImageLoader.loadLarge. Strings
 * that EmptyUtils treats as empty leave the image view untouched.
 */
package com.alreza.view.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.core.lib.util.EmptyUtils;
import com.alreza.basics.adapter.BaseAdapter;
import com.alreza.common.utils.ImageLoader;
import com.alreza.huanle.R;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 大图
 */

public class ImageAdapter extends BaseAdapter<String> {
    public ImageAdapter(Context context) {
        super(context, R.layout.item_image);
    }

    @Override
    protected void convert(ViewHolder holder, String image, int position) {
        if (EmptyUtils.isNotEmpty(image)) {
            ImageLoader.loadLarge(mContext, image, (ImageView) holder.getView(R.id.iv_image));
        }
    }
}
