/*
 * Static contact screen with two CommonView rows, both titled with the customer_service string and
 * each showing its own number string as action text. There is no click handling and no presenter.
 */
package com.alreza.view.assist.ui;

import android.app.Activity;
import android.os.Bundle;

import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ActivityUtils;
import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.common.widget.CommonView;
import com.alreza.huanle.R;

/**
 * 联系我们
 */
public class ContactUsActivity extends TopCompatActivity {

    public static void start(Activity activity) {
        ActivityUtils.start(activity, ContactUsActivity.class, null, false);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contact_us);
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.contact_us);
        setLeftIcon(R.drawable.nav_back);
    }

    @Override
    protected void initData() {
        ((CommonView) findViewById(R.id.cv_num)).setTitle(getString(R.string.customer_service));
        ((CommonView) findViewById(R.id.cv_num)).setAction(getString(R.string.qq_num));
        ((CommonView) findViewById(R.id.cv_num)).showLine();
        ((CommonView) findViewById(R.id.cv_num_two)).setTitle(getString(R.string.customer_service));
        ((CommonView) findViewById(R.id.cv_num_two)).setAction(getString(R.string.qq_num_two));
        ((CommonView) findViewById(R.id.cv_num_two)).showLine();
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter; all content comes from string resources.
        return null;
    }
}
