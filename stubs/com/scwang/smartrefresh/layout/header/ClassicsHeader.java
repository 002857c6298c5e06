// Small working replacement for the SmartRefresh library's classic header: a centred "Refreshing…" line.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsHeader extends TextView {
    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("Refreshing…");
    }

    /** Sets the header's height in pixels. */
    public ClassicsHeader g(int height) {
        setHeight(height);
        return this;
    }
}
