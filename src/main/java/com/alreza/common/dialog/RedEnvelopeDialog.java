/*
 * Fills dialog_red_envelope once, at construction: the passed title, the envelope's ti as the
 * message, and one TextView per task item, added to ll_tasks in list order. The caller's flag
 * decides whether back closes it; the confirm button always does.
 */
package com.alreza.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alreza.bean.RedEnvelope;
import com.alreza.bean.TaskItem;
import com.alreza.huanle.R;

/**
 * A reward: the title, the envelope's own title and one line per task item; the button closes it.
 */
public class RedEnvelopeDialog extends Dialog {

    public RedEnvelopeDialog(Activity activity, RedEnvelope envelope, String title, boolean cancelable) {
        super(activity);
        setContentView(R.layout.dialog_red_envelope);
        setCancelable(cancelable);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_message)).setText(envelope.getTi());
        LinearLayout tasks = findViewById(R.id.ll_tasks);
        // getTks() must not be null; an empty list leaves ll_tasks with no lines.
        for (TaskItem item : envelope.getTks()) {
            // Each line is a plain TextView with the activity's default style.
            TextView line = new TextView(activity);
            line.setText(item.getTi());
            tasks.addView(line);
        }
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
