/*
 * Binds GameRoom items into the two-column room list and lets live status updates be merged into
 * the rooms already loaded. Each row is sized from the screen width, then its name, room counts,
 * price, badges and colours are set from the room's fields. Colour strings from the server go
 * through ColorUtil.formatColor before Color.parseColor. The show field is a bit set for the
 * struck-through price (bit 2), hot (bit 1) and new (bit 0) badges. updateRoomStatus only changes
 * the data and does not notify the adapter itself.
 */
package com.alreza.view.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.lib.util.EmptyUtils;
import com.core.lib.util.ScreenUtils;
import com.core.lib.util.ViewUtil;
import com.alreza.app.Settings;
import com.alreza.common.utils.ColorUtil;
import com.alreza.common.utils.ImageLoader;
import com.alreza.bean.AppConfig;
import com.alreza.bean.GameRoom;
import com.alreza.data.entity.RoomStatus;
import com.alreza.huanle.R;
import com.alreza.view.user.information.adapter.BaseInfoAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 房间列表适配
 */

public class RoomAdapter extends BaseInfoAdapter<GameRoom> {

    public RoomAdapter(Context context) {
        super(context, R.layout.item_room);
    }

    /**
     * 修改房间状态
     */
    public void updateRoomStatus(List<RoomStatus> statusList) {
        List<GameRoom> gameRooms;
        for (RoomStatus status : statusList) {
            gameRooms = getDatas();
            for (GameRoom room : gameRooms) {
                if (room.getId().equals(status.getId())) {
                    room.setStatus(status.getStatus());
                    room.setTl(status.getTl());
                    room.setItl(status.getItl());
                    break;
                }
            }
        }
    }

    /**
     * Two columns: 60dp of horizontal space is removed from the screen width and the rest is
     * halved. For example, a 1080px screen at 3x density gives (1080 - 180) / 2 = 450px. Both
     * widths are computed once when the adapter is created.
     */
    private int itemWidth = (ScreenUtils.getScreenWidth() - ViewUtil.dp2px(60)) / 2;
    /**
     * The image box is 10dp narrower than the item, 450 - 30 = 420px in the same example.
     */
    private int imageWidth = itemWidth - ViewUtil.dp2px(10);

    @Override
    protected void convert(ViewHolder holder, GameRoom room, int position) {
        if (EmptyUtils.isNotEmpty(room)) {
            //房间背景宽度
            holder.getView(R.id.fl_bg).getLayoutParams().width = itemWidth;
            holder.getView(R.id.fl_bg_img).getLayoutParams().width = imageWidth;

            //房间名称
            holder.setText(R.id.tv_name, room.getName());

            //全部房间
            holder.setText(R.id.tv_all_room, mContext.getString(R.string.room_all, room.getTl() >= 0 ? room.getTl() : 0));

            //空闲房间
            holder.setText(R.id.tv_room, mContext.getString(R.string.leisure_room, room.getItl() >= 0 ? room.getItl() : 0));
            // Negative counts are displayed as 0. The idle label switches to the busy background
            // whenever no room is idle, for example itl = 0 or -1.
            holder.setBackgroundRes(R.id.tv_room, room.getItl() > 0 ? R.drawable.room_leisure : R.drawable.room_busy);

            //抓取价格
            if (1 == room.getSt()) {
                //显示抓取价格
                holder.setVisible(R.id.iv_price, true);
                // The price icon is shown only when st is 1. It loads fct as an icon URL, or a
                // bundled coupon drawable when fct is empty.
                if (EmptyUtils.isEmpty(room.getFct())) {
                    ImageLoader.load(mContext, R.drawable.home_juan, (ImageView) holder.getView(R.id.iv_price));
                } else {
                    ImageLoader.loadIcon(mContext, room.getFct(), (ImageView) holder.getView(R.id.iv_price));
                }
            } else {
                holder.setVisible(R.id.iv_price, false);
            }

            //顶部图标
            if (EmptyUtils.isEmpty(room.getFt())) {
                holder.setVisible(R.id.iv_activity_icon, false);
            } else {
                holder.setVisible(R.id.iv_activity_icon, true);
                ImageLoader.loadIcon(mContext, room.getFt(), (ImageView) holder.getView(R.id.iv_activity_icon));
            }

            //背景
            if (EmptyUtils.isEmpty(room.getFc())) {
                ((GradientDrawable) holder.getView(R.id.rl_bg).getBackground()).setColor(Color.WHITE);
            } else {
                ((GradientDrawable) holder.getView(R.id.rl_bg).getBackground())
                        .setColor(Color.parseColor(ColorUtil.formatColor(room.getFc())));
            }

            //房间名称字体颜色
            if (EmptyUtils.isEmpty(room.getFfc())) {
                // Empty colour fields fall back to resource colours; non-empty ones are normalised
                // by ColorUtil.formatColor before being parsed.
                holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.record_name));
            } else {
                holder.setTextColor(R.id.tv_name, Color.parseColor(ColorUtil.formatColor(room.getFfc())));
            }

            // The config is read once per row and used only by the hot and new badge checks below.
            AppConfig appConfig = Settings.getConfig();
            //价格
            holder.setText(R.id.tv_price, mContext.getString(R.string.room_has_coin, room.getCoin()));

            //房间价格字体颜色
            if (EmptyUtils.isEmpty(room.getFdfc())) {
                holder.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.coin_text_color));
            } else {
                holder.setTextColor(R.id.tv_price, Color.parseColor(ColorUtil.formatColor(room.getFdfc())));
            }

            //被划线价格
            if (1 == (room.getShow() >> 2 & 1)) {
                // Bit 2 of show controls the old price. For example, show = 6 (binary 110) turns
                // on the struck-through old price and the hot badge but not the new badge.
                holder.setVisible(R.id.tv_old_price, true);
                holder.setText(R.id.tv_old_price, mContext.getString(R.string.room_has_coin, room.getdCoin()));
                ((TextView) holder.getView(R.id.tv_old_price)).getPaint().setStrikeThruText(true);
                //被划线价格
                if (EmptyUtils.isEmpty(room.getFdofc())) {
                    holder.setTextColor(R.id.tv_old_price, mContext.getResources().getColor(R.color.record_coin));
                } else {
                    holder.setTextColor(R.id.tv_old_price, Color.parseColor(ColorUtil.formatColor(room.getFdofc())));
                }
            } else {
                holder.setVisible(R.id.tv_old_price, false);
            }

            //热门
            if (1 == (room.getShow() >> 1 & 1)) {
                holder.setVisible(R.id.iv_hot, true);
                // The hot badge stays hidden unless the config's nic map holds a non-empty entry
                // under "2", even when the room supplies its own fh icon. When fh is present, it
                // replaces the config icon.
                if (EmptyUtils.isNotNull(appConfig) && EmptyUtils.isNotEmpty(appConfig.getNic()) && appConfig.getNic().containsKey("2") &&
                        EmptyUtils.isNotEmpty(appConfig.getNic().get("2"))) {
                    if (EmptyUtils.isEmpty(room.getFh())) {
                        ImageLoader.loadIcon(mContext, appConfig.getNic().get("2"), (ImageView) holder.getView(R.id.iv_hot));
                    } else {
                        ImageLoader.loadIcon(mContext, room.getFh(), (ImageView) holder.getView(R.id.iv_hot));
                    }
                } else {
                    holder.setVisible(R.id.iv_hot, false);
                }
            } else {
                holder.setVisible(R.id.iv_hot, false);
            }

            //新品
            if (1 == (room.getShow() >> 0 & 1)) {
                holder.setVisible(R.id.iv_new, true);
                // Same rule for the new badge, using key "1" and the room's fn icon.
                if (EmptyUtils.isNotNull(appConfig) && EmptyUtils.isNotEmpty(appConfig.getNic()) && appConfig.getNic().containsKey("1") &&
                        EmptyUtils.isNotEmpty(appConfig.getNic().get("1"))) {
                    if (EmptyUtils.isEmpty(room.getFn())) {
                        ImageLoader.loadIcon(mContext, appConfig.getNic().get("1"), (ImageView) holder.getView(R.id.iv_new));
                    } else {
                        ImageLoader.loadIcon(mContext, room.getFn(), (ImageView) holder.getView(R.id.iv_new));
                    }
                } else {
                    holder.setVisible(R.id.iv_new, false);
                }
            } else {
                holder.setVisible(R.id.iv_new, false);
            }

            // Statuses 1 and 4 show the room cover, and 2 and 3 show a bundled maintenance image.
            // Any other status loads nothing into iv_bg.
            switch (room.getStatus()) {
                case 1:
                    ImageLoader.load(
                            mContext,
                            room.getCover(),
                            (ImageView) holder.getView(R.id.iv_bg),
                            5
                    );
                    break;
                case 2:
                case 3://维护补货
                    ImageLoader.load(
                            mContext,
                            R.drawable.maintenanceo_replenishment,
                            (ImageView) holder.getView(R.id.iv_bg),
                            5
                    );
                    break;
                case 4:
                    ImageLoader.load(
                            mContext,
                            room.getCover(),
                            (ImageView) holder.getView(R.id.iv_bg),
                            5
                    );
                    break;
                default:
                    break;
            }
        }
    }
}
