package com.alreza.view.user.information.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.bean.UserData;
import com.alreza.huanle.R;

/**
 * The user's lists, one page per list of the given type.
 */
public class UserListActivity extends TopCompatActivity {
    public static final String KEY_TYPE = "TYPE";
    public static final String KEY_USER_INFO = "USER_INFO";

    public static void start(Activity activity, int type) {
        activity.startActivity(new Intent(activity, UserListActivity.class).putExtra(KEY_TYPE, type));
    }

    public static void start(Activity activity, int type, UserData userInfo) {
        activity.startActivity(new Intent(activity, UserListActivity.class).putExtra(KEY_TYPE, type).putExtra(KEY_USER_INFO, userInfo));
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_list);
    }

    @Override
    protected void initView() {
        setLeftIcon(R.drawable.nav_back);
    }
}
