/*
 * Shows each screen's layout under a shared title bar and offers helpers for the title, a left
 * back icon and the status bar colour. Permission requests and their results go through
 * MPermissions. RxBus BaseEvent posts reach onEvent on the main thread once registerEvent is
 * called, until onDestroy disposes the subscription. setTitleRes and setLeftIcon find views in the
 * title bar, so they need setContentView to have run with hasTitleBar true.
 */
package com.alreza.basics.ui;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alreza.basics.event.BaseEvent;
import com.alreza.huanle.R;
import com.kw.rxbus.RxBus;
import com.zhy.m.permission.MPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Screen with the title bar of common_title_bar above its content, and the bus's events delivered
 * to onEvent once registerEvent is called.
 */
public abstract class TopCompatActivity extends AppBaseCompatActivity {
    /**
     * Null until registerEvent runs; holding it lets registerEvent subscribe only once and
     * onDestroy end the subscription.
     */
    private Disposable eventDisposable;

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Without the title bar the layout is set as is, and the title helpers find no title
        // views.
        if (!hasTitleBar()) {
            super.setContentView(layoutResID);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Inflating into root attaches the title bar as the first child, so it sits above the
        // content.
        getLayoutInflater().inflate(R.layout.common_title_bar, root);
        // Not attached here, so the content can be added next with its own weighted params.
        View content = getLayoutInflater().inflate(layoutResID, root, false);
        // Height 0 with weight 1 makes the content fill whatever height the title bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    public void setTitleRes(int resId) {
        setTitleRes(getString(resId));
    }

    public void setTitleRes(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    public void setLeftIcon(int resId) {
        ImageView left = findViewById(R.id.iv_title_left);
        left.setImageResource(resId);
        left.setVisibility(View.VISIBLE);
        // The text view beside the icon is shown along with it.
        findViewById(R.id.tv_title_left).setVisibility(View.VISIBLE);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the click to onBackKey with -1 and a null event in place of a real key.
                onBackKey(-1, null);
            }
        });
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public void finishWithResult(int resultCode, KeyEvent event) {
        // Setting the result before finish lets the calling screen receive resultCode.
        setResult(resultCode);
        finish();
    }

    protected void initStatusBar() {
        // Window.setStatusBarColor exists only from API 21; older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.title_bar));
        }
    }

    /**
     * Asks for permission; the answer goes to this class's $$PermissionProxy or its
     * PermissionGrant / PermissionDenied methods with requestCode.
     */
    public void requestPermission(int requestCode, String permission) {
        MPermissions.requestPermissions(this, requestCode, permission);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The super call comes first, then MPermissions passes the outcome on for this
        // requestCode.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    protected void registerEvent() {
        // The check keeps repeated calls from adding subscriptions that would deliver each event
        // more than once.
        if (eventDisposable == null) {
            // observeOn(mainThread) lets onEvent touch views directly.
            eventDisposable = RxBus.getInstance().toObservable(BaseEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseEvent>() {
                        @Override
                        public void accept(BaseEvent event) {
                            onEvent(event);
                        }
                    });
        }
    }

    /**
     * Does nothing by default; subclasses override it to react.
     */
    protected void onEvent(BaseEvent event) {
    }

    @Override
    protected void onDestroy() {
        // Null when registerEvent was never called.
        if (eventDisposable != null) {
            eventDisposable.dispose();
        }
        super.onDestroy();
    }
}
