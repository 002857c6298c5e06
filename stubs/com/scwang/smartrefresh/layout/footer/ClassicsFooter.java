// Small working replacement for the SmartRefresh library's classic footer: a centred "Loading…" line.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsFooter extends TextView {
    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("Loading…");
    }

    /** Sets the footer's height in pixels. */
    public ClassicsFooter g(int height) {
        setHeight(height);
        return this;
    }
}
