package com.alreza.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alreza.bean.RoomDetail;
import com.alreza.huanle.R;

/**
 * A round's result in the room: missed (0) offers leave or again, caught (1) continue or again,
 * caught by a guest (-1000) abandon or log in. Each button closes the dialog and tells the listener;
 * close() is leaving.
 */
public class GameResultDialog extends Dialog {
    private final RoomDetail room;
    private Listener listener;
    private int result;

    public interface Listener {
        void onContinue();

        void onLeave();

        void onAbandon(boolean showNotice);

        /** Play again; buttonType is the result it follows (0 missed, 1 caught). */
        void onChoice(int buttonType);

        /** errorMessage empty: the guest has to log in to keep the doll. */
        void onError(String errorMessage);
    }

    public GameResultDialog(Activity activity, RoomDetail room) {
        super(activity);
        this.room = room;
        setContentView(R.layout.dialog_confirm);
        setCancelable(false);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (result == -1000) {
                    listener.onAbandon(true);
                } else if (result == 1) {
                    listener.onContinue();
                } else {
                    listener.onLeave();
                }
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (result == -1000) {
                    listener.onError("");
                } else {
                    listener.onChoice(result);
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Shows result (0, 1 or -1000) with the prize text. */
    public void bindResult(int result, String prize) {
        this.result = result;
        String message = result == 0 ? getContext().getString(R.string.result_fail)
                : getContext().getString(result == 1 ? R.string.result_win : R.string.result_login, room.getNa());
        ((TextView) findViewById(R.id.tv_message)).setText(result == 0 || prize == null ? message : message + "\n" + prize);
        ((TextView) findViewById(R.id.btn_cancel)).setText(result == -1000 ? R.string.result_abandon
                : result == 1 ? R.string.result_continue : R.string.result_leave);
        ((TextView) findViewById(R.id.btn_confirm)).setText(result == -1000 ? R.string.result_to_login : R.string.result_again);
    }

    /** Closes it without a choice, as leaving. */
    public void close() {
        dismiss();
        listener.onLeave();
    }
}
