/*
 * Game room screen that adds static launch helpers and event handling on top of BaseGameActivity.
 * enterRoom, startGameActivity and relaunchAndFinish start this activity with the room in the
 * bundle under ROOM. Calls within 300 ms of DollApplication.lastLoadTime are ignored, and a launch
 * updates that time. shouldEnterRoom tells a fresh entry (true) from a relaunch for another room
 * (false). onEvent refreshes the coin label, may open a red envelope dialog or an abandon
 * confirmation, and the permission methods forward to the superclass under their request codes.
 */
package com.alreza.view.home.ui;

import android.app.Activity;
import android.os.Bundle;

import com.core.lib.util.ActivityUtils;
import com.core.lib.util.AppManager;
import com.core.lib.util.EmptyUtils;
import com.core.lib.util.NetworkUtils;
import com.alreza.app.DollApplication;
import com.alreza.app.Settings;
import com.alreza.basics.event.BaseEvent;
import com.alreza.common.dialog.RedEnvelopeDialog;
import com.alreza.common.dialog.StartConfirmDialog;
import com.alreza.common.utils.DisposeUtil;
import com.alreza.common.utils.StatsReporter;
import com.alreza.bean.GameRoom;
import com.alreza.data.event.AbandonEvent;
import com.alreza.data.event.CoinChangeEvent;
import com.alreza.event.RedEnvelopeEvent;
import com.alreza.huanle.R;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

public class GameActivity extends BaseGameActivity {
    /**
     * Static, so it is shared by every instance and keeps its value after the launching activity
     * finishes.
     */
    public static boolean shouldEnterRoom = true;

    @Override
    protected void onSetup() {
        super.onSetup();
        initGame();
    }

    /**
     * Synchronized on GameActivity.class, so callers of this method cannot interleave the check
     * and update of lastLoadTime.
     */
    public synchronized static void enterRoom(final Activity activity, final GameRoom room) {
        long currentTime = System.currentTimeMillis();
        if (300L < currentTime - DollApplication.lastLoadTime) {
            // Off Wi-Fi, and unless Settings.isUseWifi() returns true, the user must confirm
            // first; the confirm path reports no stats code.
            if (!NetworkUtils.isWifi(activity) && !Settings.isUseWifi()) {
                final StartConfirmDialog dialog = new StartConfirmDialog(activity);
                dialog.setListener(new StartConfirmDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        startGameActivity(activity, room);
                        DisposeUtil.dismiss(dialog);
                    }

                    @Override
                    public void onCancel() {
                        DisposeUtil.dismiss(dialog);
                    }
                });
                dialog.show();
                // Stamping the time when the dialog opens means the launch from onConfirm happens
                // only if the user confirms more than 300 ms later.
                DollApplication.lastLoadTime = currentTime;
            } else {
                startGameActivity(activity, room);

                // User type 4 reports one stats code, and every other type reports the other.
                switch (Settings.getUserType()) {
                    case 4:
                        StatsReporter.report("30001");
                        break;
                    default:
                        StatsReporter.report("50001");
                        break;
                }
            }
        }
    }

    protected static void startGameActivity(Activity activity, GameRoom room) {
        // Set before the time check, so even a throttled call leaves it true.
        shouldEnterRoom = true;
        long currentTime = System.currentTimeMillis();
        // Example: a call 200 ms after the last launch does nothing because 300 < 200 is false; a
        // call 301 ms later launches.
        if (300L < currentTime - DollApplication.lastLoadTime) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ROOM", room);
            ActivityUtils.start(activity, GameActivity.class, bundle, false);

            DollApplication.lastLoadTime = currentTime;
        }
    }

    /**
     * Called from BaseVideoActivity after the RTC channel is left with a pending room. It starts a
     * new GameActivity for that room, then finishes the given activity. Inside the 300 ms window
     * nothing happens, including the finish.
     */
    protected static void relaunchAndFinish(final Activity activity, final GameRoom room) {
        long currentTime = System.currentTimeMillis();
        if (300L < currentTime - DollApplication.lastLoadTime) {
            shouldEnterRoom = false;

            switch (Settings.getUserType()) {
                case 4:
                    StatsReporter.report("30013");
                    break;
                default:
                    StatsReporter.report("50010");
                    break;
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("ROOM", room);
            ActivityUtils.start(activity, GameActivity.class, bundle, false);

            DollApplication.lastLoadTime = currentTime;

            activity.finish();
        }
    }

    @Override
    protected void onEvent(BaseEvent event) {
        super.onEvent(event);
        // Both event types re-read the stored user, so the coin label matches the latest saved
        // data.
        if (event instanceof RedEnvelopeEvent || event instanceof CoinChangeEvent) {
            currentUser = Settings.getUserData();
            if (EmptyUtils.isNotNull(myCoinView) && EmptyUtils.isNotNull(currentUser)) {
                myCoinView.setText(getString(R.string.my_doll_coin_num, currentUser.getCoin()));
            }
            if (event instanceof RedEnvelopeEvent) {
                // The dialog opens only while AppManager holds a GameActivity and the event's bean
                // has a non-empty getTks() value.
                if (AppManager.getInstance().hasActivity(GameActivity.class)) {
                    final RedEnvelopeEvent redEnvelopeEvent = (RedEnvelopeEvent) event;
                    if (EmptyUtils.isNotNull(redEnvelopeEvent) && EmptyUtils.isNotNull(redEnvelopeEvent.getRedEnvelopeBean()) && EmptyUtils.isNotEmpty(redEnvelopeEvent.getRedEnvelopeBean().getTks())) {
                        new RedEnvelopeDialog(this, redEnvelopeEvent.getRedEnvelopeBean(), getString(R.string.input_code), true).show();
                    }
                }
            }
        } else if (event instanceof AbandonEvent) {
            // The inherited allowLeave flag is cleared before the confirmation dialog is shown.
            allowLeave = false;
            showConfirmDialog(getString(R.string.this_doll_no), getString(R.string.cruel_abandoned), getString(R.string.cancel));
        }
    }

    /**
     * The annotations tie these overrides to request codes for the permission library, which calls
     * them by code; each one only defers to BaseGameActivity.
     */
    @PermissionGrant(105)
    @Override
    public void onPermission105Granted() {
        super.onPermission105Granted();
    }

    @PermissionDenied(105)
    @Override
    public void onPermission105Denied() {
        super.onPermission105Denied();
    }

    @PermissionGrant(106)
    @Override
    public void onPermission106Granted() {
        super.onPermission106Granted();
    }

    @PermissionDenied(106)
    @Override
    public void onPermission106Denied() {
        super.onPermission106Denied();
    }

    @PermissionGrant(107)
    @Override
    public void onPermission107Granted() {
        super.onPermission107Granted();
    }

    @PermissionDenied(107)
    @Override
    public void onPermission107Denied() {
        super.onPermission107Denied();
    }
}
