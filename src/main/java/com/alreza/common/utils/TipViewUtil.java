package com.alreza.common.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alreza.huanle.R;

/**
 * A line of tip text, as listed above the dolls to ship.
 */
public class TipViewUtil {
    public static View createView(Activity activity, String tip) {
        TextView view = new TextView(activity);
        view.setText(tip);
        view.setTextColor(activity.getResources().getColor(R.color.tip_text));
        return view;
    }
}
