package com.alreza.view.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.huanle.R;

/**
 * The home screen, the root of the task once signed in.
 */
public class MainActivity extends TopCompatActivity {

    /**
     * Opens the home screen as the only screen of the task; the caller also finishes when finish is set.
     */
    public static void start(Activity activity, boolean finish) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * Returns to the home screen already open, closing the screens above it.
     */
    public static void backToMain(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.main_title);
    }
}
