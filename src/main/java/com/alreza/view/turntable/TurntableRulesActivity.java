package com.alreza.view.turntable;

import android.app.Activity;
import android.os.Bundle;

import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ActivityUtils;
import com.alreza.huanle.R;
import com.alreza.basics.ui.TopCompatActivity;

/**
 * Static rules page with no presenter, so initPresenter returns null. Opened through start from
 * another activity.
 */
public class TurntableRulesActivity extends TopCompatActivity {

    public static void start(Activity context) {
        ActivityUtils.start(context, TurntableRulesActivity.class, null, false);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_turntable_rules);
        setTitleRes("规则");
        setLeftIcon(R.drawable.nav_back);
    }
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
