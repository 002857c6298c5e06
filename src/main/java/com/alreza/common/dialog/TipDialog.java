package com.alreza.common.dialog;

import android.app.Activity;

/**
 * A titled confirm dialog: setTitle is the window title, setMessage the message.
 */
public class TipDialog extends ConfirmDialog {
    public TipDialog(Activity activity) {
        super(activity);
    }

    public void setCancelOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setConfirmText(int resId) {
        setConfirmText(getContext().getString(resId));
    }
}
