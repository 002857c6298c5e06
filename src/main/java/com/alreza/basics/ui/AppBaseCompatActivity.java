/*
 * Gives each screen a fixed start-up order: an optional presenter is made and bound to the
 * activity, the three hooks run, and the presenter is unbound on destroy; back presses go to one
 * overridable method.
 */
package com.alreza.basics.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.core.lib.base.mvp.BasePresenter;

/**
 * Screen base: creates the presenter, then runs the hooks initContentView, initView and initData in
 * that order; the back key goes to onBackKey.
 */
public abstract class AppBaseCompatActivity extends FragmentActivity {
    private BasePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached before the hooks, so getPresenter already works in initView
        // and initData; a null from initPresenter skips attaching.
        presenter = initPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initContentView(savedInstanceState);
        initView();
        initData();
    }

    protected BasePresenter initPresenter() {
        return null;
    }

    protected void initContentView(Bundle savedInstanceState) {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected boolean hasTitleBar() {
        return false;
    }

    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key and skips the framework's back handling, so an
            // override of onBackKey without finish keeps the screen open.
            onBackKey(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onBackKey(int keyCode, KeyEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
