package com.alreza.common.utils;

import android.app.Activity;
import android.app.Dialog;

import com.alreza.common.dialog.LoadingDialog;

/**
 * Showing and closing dialogs without caring whether they exist or show.
 */
public class DisposeUtil {
    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Shows dialog, made first when it is null, with the message; returns it for the next call.
     */
    public static LoadingDialog showLoading(Activity activity, LoadingDialog dialog, int messageRes) {
        if (dialog == null) {
            dialog = new LoadingDialog(activity);
        }
        dialog.setMessage(messageRes);
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
