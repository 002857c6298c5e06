/*
 * Opens a paged list screen. Each start overload puts the list type, plus at most one of user
 * data, another user or a doll list, into the intent. initView reads them back to build a
 * UserListAdapter for the ViewPager. Extras that were not given come back null, and a missing type
 * reads as 0.
 */
package com.alreza.view.user.information.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.bean.UserData;
import com.alreza.huanle.R;
import com.alreza.model.bean.DollBean;
import com.alreza.model.bean.UserBean;
import com.alreza.view.user.information.adapter.UserListAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * The user's lists, one page per list of the given type (UserListAdapter): type 9 shows the other
 * user passed, type 10 the dolls passed, type 17 the points of the user data passed.
 */
public class UserListActivity extends TopCompatActivity {
    /**
     * Extra keys shared by the start overloads and initView.
     */
    public static final String KEY_TYPE = "TYPE";
    public static final String KEY_USER_INFO = "USER_INFO";
    public static final String KEY_USER = "USER";
    public static final String KEY_DOLLS = "DOLLS";

    public static void start(Activity activity, int type) {
        activity.startActivity(new Intent(activity, UserListActivity.class).putExtra(KEY_TYPE, type));
    }

    public static void start(Activity activity, int type, UserData userInfo) {
        activity.startActivity(new Intent(activity, UserListActivity.class).putExtra(KEY_TYPE, type).putExtra(KEY_USER_INFO, userInfo));
    }

    public static void start(Activity activity, int type, UserBean user) {
        activity.startActivity(new Intent(activity, UserListActivity.class).putExtra(KEY_TYPE, type).putExtra(KEY_USER, user));
    }

    public static void start(Activity activity, int type, List<DollBean> dolls) {
        // The doll list travels as a Serializable extra, so the list object passed must be
        // serializable, as ArrayList is.
        activity.startActivity(new Intent(activity, UserListActivity.class).putExtra(KEY_TYPE, type).putExtra(KEY_DOLLS, (Serializable) dolls));
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_list);
    }

    @Override
    protected void initView() {
        setLeftIcon(R.drawable.nav_back);
        UserData userInfo = (UserData) getIntent().getSerializableExtra(KEY_USER_INFO);
        // The points value tep is taken from the user data, or 0 when none was passed.
        UserListAdapter adapter = new UserListAdapter(getSupportFragmentManager(), getIntent().getIntExtra(KEY_TYPE, 0),
                (UserBean) getIntent().getSerializableExtra(KEY_USER),
                (List<DollBean>) getIntent().getSerializableExtra(KEY_DOLLS), 0, userInfo == null ? 0 : userInfo.getTep());
        // The title is the first page's title; with no pages, no title is set here.
        if (adapter.getCount() > 0) {
            setTitleRes(adapter.getPageTitle(0).toString());
        }
        ((ViewPager) findViewById(R.id.vp_list)).setAdapter(adapter);
    }
}
