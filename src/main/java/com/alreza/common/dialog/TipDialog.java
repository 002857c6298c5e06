package com.alreza.common.dialog;

import android.app.Activity;

/**
 * A titled confirm dialog: setTitle is the window title, setContent the message.
 */
public class TipDialog extends ConfirmDialog {
    public interface OnActionListener extends ConfirmListener {
    }

    public TipDialog(Activity activity) {
        super(activity);
    }

    public void setOnActionListener(OnActionListener listener) {
        setConfirmListener(listener);
    }

    public void setCancelOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setContent(int resId) {
        setMessage(resId);
    }

    public void setConfirmText(int resId) {
        setConfirmText(getContext().getString(resId));
    }
}
