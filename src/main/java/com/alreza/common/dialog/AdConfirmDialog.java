/*
 * Reuses ConfirmDialog with a fixed ad message and narrows its two-callback listener to a single
 * confirm callback, so cancelling only closes the dialog.
 */
package com.alreza.common.dialog;

import android.app.Activity;

import com.alreza.huanle.R;

/**
 * Asks before an ad is shown for points; confirming tells the listener.
 */
public class AdConfirmDialog extends ConfirmDialog {
    public interface OnConfirmListener {
        void onConfirm();
    }

    public AdConfirmDialog(Activity activity) {
        super(activity);
        setMessage(R.string.ad_confirm);
    }

    /**
     * The listener must not be null; it runs after ConfirmDialog has already dismissed the dialog.
     */
    public void setOnConfirmListener(final OnConfirmListener listener) {
        setConfirmListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                listener.onConfirm();
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
