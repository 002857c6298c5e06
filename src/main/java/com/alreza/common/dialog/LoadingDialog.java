/*
 * Shows dialog_loading with a message; back and outside touches cannot close it, so the caller has
 * to dismiss it when the work ends.
 */
package com.alreza.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.alreza.huanle.R;

/**
 * A spinner with a message, shown while work runs.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
    }

    public void setMessage(int resId) {
        ((TextView) findViewById(R.id.tv_message)).setText(resId);
    }
}
