/*
 * Reuses dialog_confirm as a one-button notice: cancel is hidden, confirm is relabelled and the
 * dialog is not cancelable, so the confirm button is the only way out.
 */
package com.alreza.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alreza.huanle.R;

/**
 * The machine is out of order: one button, which closes the dialog and calls onRetry.
 */
public class RetryDialog extends Dialog {
    private Listener listener;

    public interface Listener {
        void onRetry();
    }

    public RetryDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_confirm);
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_message)).setText(R.string.room_out_of_order);
        // GONE also frees the hidden button's space in the layout.
        findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.btn_confirm)).setText(R.string.retry_later);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no listener set, the button only closes the dialog.
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
