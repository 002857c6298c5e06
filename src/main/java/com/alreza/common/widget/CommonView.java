package com.alreza.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alreza.huanle.R;

/**
 * A settings row: a title, a red dot after it, an action text or icon or a switch on the right, and
 * a divider line under it.
 */
public class CommonView extends LinearLayout {

    public CommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_common, this);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.cv_title)).setText(title);
    }

    public void setAction(String action) {
        ((TextView) findViewById(R.id.cv_action)).setText(action);
    }

    public void setAction(int drawableRes) {
        ((TextView) findViewById(R.id.cv_action)).setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
    }

    public void showLine() {
        findViewById(R.id.cv_line).setVisibility(VISIBLE);
    }

    public void hideLine() {
        findViewById(R.id.cv_line).setVisibility(GONE);
    }

    public void showRedDot() {
        findViewById(R.id.cv_dot).setVisibility(VISIBLE);
    }

    public void hideRedDot() {
        findViewById(R.id.cv_dot).setVisibility(GONE);
    }

    /**
     * Shows the switch in the given state; the listener hears the user's changes.
     */
    public void setSwitch(boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        Switch button = findViewById(R.id.cv_switch);
        button.setChecked(checked);
        button.setOnCheckedChangeListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
