/*
 * Builds a two-button dialog from dialog_confirm. The text setters write into its message and
 * button views, and setConfirmListener stores the one listener both buttons report to. Each click
 * dismisses first, then calls the listener if one is set, so a dialog without a listener simply
 * closes.
 */
package com.alreza.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alreza.huanle.R;

/**
 * A message with a cancel and a confirm button; either closes the dialog, then tells the listener.
 */
public class ConfirmDialog extends Dialog {
    /**
     * Null until set; each setConfirmListener call replaces it rather than adding another.
     */
    private ConfirmListener listener;

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    public ConfirmDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_confirm);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closed when the listener runs.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setMessage(int resId) {
        setMessage(getContext().getString(resId));
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.tv_message)).setText(message);
    }

    public void setCancelText(String text) {
        ((TextView) findViewById(R.id.btn_cancel)).setText(text);
    }

    public void setConfirmText(String text) {
        ((TextView) findViewById(R.id.btn_confirm)).setText(text);
    }

    /**
     * Whether back or a touch outside may close the dialog.
     */
    public void setCloseable(boolean closeable) {
        // setCancelable governs the back key.
        setCancelable(closeable);
        // Touches outside the window are governed separately.
        setCanceledOnTouchOutside(closeable);
    }
}
