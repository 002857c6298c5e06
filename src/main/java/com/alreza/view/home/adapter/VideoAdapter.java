/*
 * Binds VideoInfo items into a list of cards showing the name, time text and the getHd image, then
 * styles each card by its position.
 */
package com.alreza.view.home.adapter;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.core.lib.util.EmptyUtils;
import com.core.lib.util.ViewUtil;
import com.alreza.common.utils.ImageLoader;
import com.alreza.bean.VideoInfo;
import com.alreza.huanle.R;
import com.alreza.view.user.information.adapter.BaseInfoAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 视频
 */

public class VideoAdapter extends BaseInfoAdapter<VideoInfo> {

    public VideoAdapter(Context context) {
        super(context, R.layout.item_video);
    }

    /**
     * 15dp side and bottom margin, converted to pixels once when the adapter is created.
     */
    private int margin = ViewUtil.dp2px(15);

    @Override
    protected void convert(ViewHolder holder, VideoInfo video, int position) {
        if (EmptyUtils.isNotEmpty(video)) {
            holder.setText(R.id.tv_name, video.getNa());
            holder.setText(R.id.tv_time, video.getDt());
            ImageLoader.load(
                    mContext,
                    video.getHd(),
                    (ImageView) holder.getView(R.id.iv_image)
            );

            //边距 背景
            if ((hasFooter && (holder.getLayoutPosition() + 1) == getItemCount()) ||
                    !hasFooter && (holder.getLayoutPosition() == getItemCount())) {
                // The last data row gets the bottom-rounded background, no bottom margin and no
                // divider. With a footer, that is the row just before it; without one, it is the
                // row whose layout position equals the item count. Data rows are treated as
                // starting at layout position 1, which the top-background check also assumes.
                holder.getView(R.id.rl_item).setBackgroundResource(R.drawable.btn_onclick_bottom);
                ((FrameLayout.LayoutParams) holder.getView(R.id.rl_item).getLayoutParams())
                        .setMargins(margin, 0, margin, 0);
                holder.setVisible(R.id.ic_long, false);
            } else {
                // Position 1 gets the top-rounded background and the other rows the plain one,
                // each with a 15dp bottom gap and the divider shown.
                holder.getView(R.id.rl_item).setBackgroundResource(
                        holder.getLayoutPosition() == 1 ? R.drawable.btn_onclick_top : R.drawable.btn_onclick);
                ((FrameLayout.LayoutParams) holder.getView(R.id.rl_item).getLayoutParams())
                        .setMargins(margin, 0, margin, margin);
                holder.setVisible(R.id.ic_long, true);
            }
        }
    }
}
