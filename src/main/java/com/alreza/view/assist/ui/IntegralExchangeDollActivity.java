/*
 * The caller's UserData arrives as a serializable extra, and only its points value is shown. The
 * exchange button posts task/exchange with no parameters in the background. The returned user
 * replaces the user data stored in Settings, updates the shown points and sets RESULT_OK so the
 * starting screen can react. Errors show the server's message for a refused call or the no-network
 * text otherwise, and they leave the result unset.
 */
package com.alreza.view.assist.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alreza.app.Settings;
import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.bean.UserData;
import com.alreza.common.callback.TaskCallback;
import com.alreza.common.http.Api;
import com.alreza.common.http.ApiException;
import com.alreza.common.utils.ObservableTask;
import com.alreza.huanle.R;
import com.core.lib.util.ToastUtils;

import io.reactivex.ObservableEmitter;

/**
 * Spends the user's points on a doll. Started for result: RESULT_OK once points were spent.
 */
public class IntegralExchangeDollActivity extends TopCompatActivity {
    public static final String KEY_USER_INFO = "USER_INFO";
    /**
     * Passed to startActivityForResult; the result comes back to the caller under this code.
     */
    public static final int REQUEST_EXCHANGE = 100;
    private TextView pointsText;

    public static void start(Activity activity, UserData userInfo) {
        activity.startActivityForResult(new Intent(activity, IntegralExchangeDollActivity.class)
                .putExtra(KEY_USER_INFO, userInfo), REQUEST_EXCHANGE);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_integral_exchange);
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.exchange_title);
        setLeftIcon(R.drawable.nav_back);
        pointsText = findViewById(R.id.tv_points);
        findViewById(R.id.btn_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchange();
            }
        });
    }

    @Override
    protected void initData() {
        // A missing extra gives null, which showPoints shows as 0 points.
        showPoints((UserData) getIntent().getSerializableExtra(KEY_USER_INFO));
    }

    private void showPoints(UserData user) {
        pointsText.setText(getString(R.string.exchange_points, user == null ? 0 : user.getTep()));
    }

    private void exchange() {
        new ObservableTask<UserData>().execute(new TaskCallback<UserData>() {
            @Override
            public void subscribe(ObservableEmitter<UserData> e) throws Exception {
                e.onNext(Api.<UserData>post("task/exchange", null, UserData.class));
                e.onComplete();
            }

            @Override
            public void onNext(UserData user) {
                // The user is stored before display so that other screens reading Settings see the
                // new points.
                Settings.setUserData(user);
                showPoints(user);
                ToastUtils.show(R.string.exchange_success);
                // This is set after each success but delivered only when the activity finishes, so
                // several exchanges still return a single RESULT_OK.
                setResult(RESULT_OK);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(e instanceof ApiException ? e.getMessage() : getString(R.string.no_network));
            }
        });
    }
}
