package com.alreza.common.dialog;

import android.app.Activity;
import android.view.View;

import com.alreza.huanle.R;

/**
 * Tells the points a task earned; one button closes it.
 */
public class RewardDialog extends ConfirmDialog {
    public RewardDialog(Activity activity) {
        super(activity);
        findViewById(R.id.btn_cancel).setVisibility(View.GONE);
    }

    public void setPoints(int points) {
        setMessage(getContext().getString(R.string.reward_points, points));
    }
}
