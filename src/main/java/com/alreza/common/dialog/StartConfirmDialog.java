package com.alreza.common.dialog;

import android.app.Activity;

import com.alreza.app.Settings;
import com.alreza.huanle.R;

/**
 * Asks before entering a room, or with game set before playing, away from Wi-Fi. A confirm is
 * remembered in Settings (isUseWifi for rooms, isGameWifi for games), so it is asked once.
 */
public class StartConfirmDialog extends ConfirmDialog {
    private final boolean game;

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    public StartConfirmDialog(Activity activity) {
        this(activity, false);
    }

    public StartConfirmDialog(Activity activity, boolean game) {
        super(activity);
        this.game = game;
        setMessage(game ? R.string.no_wifi_game : R.string.no_wifi_room);
    }

    public void setListener(final Listener listener) {
        setConfirmListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                if (game) {
                    Settings.setGameWifi(true);
                } else {
                    Settings.setUseWifi(true);
                }
                listener.onConfirm();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }
}
