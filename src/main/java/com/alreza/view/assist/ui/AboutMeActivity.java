/*
 * Shows the About screen: the app name with its version, a check-update row, and rows that open
 * the contact and user-agreement screens. initView wires the three rows to onClick, and initData
 * fills each CommonView row and registers for events. The check-update row gets a red dot when
 * RedDotUtils reports a new version, and onEvent removes it when an UpdateEvent arrives while the
 * screen is open. Each click either reports a stats code and runs AppController.checkUpdate,
 * reports a code and opens ContactUsActivity, or opens UserAgreementActivity. No presenter is
 * used.
 */
package com.alreza.view.assist.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ActivityUtils;
import com.core.lib.util.AppUtils;
import com.alreza.app.AppController;
import com.alreza.basics.event.BaseEvent;
import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.common.utils.RedDotUtils;
import com.alreza.common.utils.StatsReporter;
import com.alreza.common.widget.CommonView;
import com.alreza.data.event.UpdateEvent;
import com.alreza.huanle.R;

/**
 * 关于我们
 */
public class AboutMeActivity extends TopCompatActivity implements OnClickListener {

    public static void start(Activity activity) {
        ActivityUtils.start(activity, AboutMeActivity.class, null, false);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_me);
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.about_me);
        setLeftIcon(R.drawable.nav_back);
        findViewById(R.id.tv_check_update).setOnClickListener(this);
        findViewById(R.id.tv_contact_us).setOnClickListener(this);
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_app)).setText(getString(R.string.app_name_about, AppUtils.getVersionName()));
        ((CommonView) findViewById(R.id.tv_check_update)).setTitle(getString(R.string.check_update));
        ((CommonView) findViewById(R.id.tv_check_update)).showLine();
        // The red dot is only added here; the only place shown that removes it is onEvent.
        if (RedDotUtils.hasNewVersion()) {
            ((CommonView) findViewById(R.id.tv_check_update)).showRedDot();
        }
        ((CommonView) findViewById(R.id.tv_contact_us)).setTitle(getString(R.string.contact_us));
        ((CommonView) findViewById(R.id.tv_contact_us)).setAction(R.drawable.go_arrow);
        ((CommonView) findViewById(R.id.tv_contact_us)).showLine();
        ((CommonView) findViewById(R.id.tv_user_agreement)).setTitle(getString(R.string.user_agreement));
        ((CommonView) findViewById(R.id.tv_user_agreement)).setAction(R.drawable.go_arrow);
        ((CommonView) findViewById(R.id.tv_user_agreement)).hideLine();
        // Registration lets onEvent receive UpdateEvent; without it the red dot would stay until
        // the screen is rebuilt.
        registerEvent();
    }

    @Override
    protected void onEvent(BaseEvent event) {
        // Any other event type is ignored.
        if (event instanceof UpdateEvent) {
            ((CommonView) findViewById(R.id.tv_check_update)).hideRedDot();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check_update:
                StatsReporter.report("16011");
                // Both flags are passed as true; their meaning is defined inside
                // AppController.checkUpdate.
                AppController.checkUpdate(true, true);
                break;
            case R.id.tv_contact_us:
                StatsReporter.report("16006");
                ContactUsActivity.start(this);
                break;
            case R.id.tv_user_agreement:
                UserAgreementActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        // Returns null because this screen has no presenter, so nothing here may call
        // getPresenter.
        return null;
    }
}
