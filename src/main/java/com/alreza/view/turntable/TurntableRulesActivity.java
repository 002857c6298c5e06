package com.alreza.view.turntable;

import android.app.Activity;
import android.os.Bundle;

import com.core.lib.base.presenter.BasePresenter;
import com.core.lib.utils.ActivityUtils;
import com.alreza.R;
import com.alreza.basics.ui.TopCompatActivity;

/**
 * Static rules page with no presenter, so createPresenter returns null. Opened through start from
 * another activity.
 */
public class TurntableRulesActivity extends TopCompatActivity {

    public static void start(Activity context) {
        ActivityUtils.start(context, TurntableRulesActivity.class, null, false);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_turntable_rules);
        setTopTitle("规则");
        setTopLeftIcon(R.drawable.nav_back);
    }
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
