/*
 * Binds RoomSummary items into item_game_room rows, loading each room's cover image and setting a
 * status badge from its status code.
 */
package com.alreza.view.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.core.lib.util.EmptyUtils;
import com.alreza.basics.adapter.BaseAdapter;
import com.alreza.common.utils.ImageLoader;
import com.alreza.bean.RoomSummary;
import com.alreza.huanle.R;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 游戏房间
 */

public class GameRoomAdapter extends BaseAdapter<RoomSummary> {
    public GameRoomAdapter(Context context) {
        super(context, R.layout.item_game_room);
    }

    @Override
    protected void convert(ViewHolder holder, RoomSummary room, int position) {
        if (EmptyUtils.isNotEmpty(room)) {
            ImageLoader.load(
                    mContext,
                    room.getCover(),
                    (ImageView) holder.getView(R.id.iv_image),
                    5
            );

            // Status 1 shows the in-game badge and 4 shows the idle badge. Every other value,
            // including 2 and 3, falls back to the maintenance badge.
            switch (room.getStatus()) {
                case 1:
                    holder.setBackgroundRes(R.id.iv_tip, R.drawable.room_game_ing);
                    break;
                case 4:
                    holder.setBackgroundRes(R.id.iv_tip, R.drawable.room_game_leisure);
                    break;
                default:
                    holder.setBackgroundRes(R.id.iv_tip, R.drawable.room_game_maintenance);
                    break;
            }
        }
    }
}
