/*
 * Sign-in screen that checks the number's form and stores it, then waits for
 * VerificationActivity's success event before calling the server. The click handler writes the
 * number to Settings and the event handler reads it back, so the number logged in with is the one
 * last stored. login requests the token and then runs AppController.load in one task, so a failure
 * in either step clears the token and shows the error. On success, the BACK extra decides between
 * finishing and opening MainActivity.
 */
package com.alreza.view.user.information.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alreza.app.AppController;
import com.alreza.app.Settings;
import com.alreza.basics.event.BaseEvent;
import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.bean.TokenData;
import com.alreza.bean.UserData;
import com.alreza.common.callback.TaskCallback;
import com.alreza.common.http.Api;
import com.alreza.common.utils.ObservableTask;
import com.alreza.data.event.VerifySuccessEvent;
import com.alreza.huanle.R;
import com.alreza.view.home.ui.MainActivity;
import com.core.lib.util.ToastUtils;

import io.reactivex.ObservableEmitter;

/**
 * Sign-in with a phone number: the slide check of VerificationActivity first, then the server's
 * login; token, user, user type, configuration and share texts are stored and the home screen opens (or, opened with back set,
 * the screen that asked comes back).
 */
public class LoginActivity extends TopCompatActivity {
    /**
     * Intent extra: when true, a successful login finishes this screen instead of opening the home
     * screen.
     */
    private static final String KEY_BACK = "BACK";
    private EditText phoneView;

    /**
     * Starts a login that opens the home screen after success.
     */
    public static void start(Activity activity) {
        start(activity, false);
    }

    public static void start(Activity activity, boolean back) {
        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra(KEY_BACK, back));
    }

    /**
     * Opens the login as a new task, closing every open screen.
     */
    public static void startNew(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.login_title);
        phoneView = (EditText) findViewById(R.id.et_phone);
        // Prefills the number last stored.
        phoneView.setText(Settings.getNumber());
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = phoneView.getText().toString().trim();
                // After trimming, the number must be exactly eleven digits beginning with 1. Ten
                // digits, or a number with dashes, fail.
                if (!number.matches("1\\d{10}")) {
                    ToastUtils.show(R.string.login_phone_error);
                    return;
                }
                // The number is stored before verification, because login reads it back from
                // Settings when the event arrives.
                Settings.setNumber(number);
                VerificationActivity.start(LoginActivity.this);
            }
        });
        // Registering for events is what lets onEvent receive VerifySuccessEvent from the
        // verification screen.
        registerEvent();
    }

    @Override
    protected void onEvent(BaseEvent event) {
        // All other events are ignored.
        if (event instanceof VerifySuccessEvent) {
            login(Settings.getNumber());
        }
    }

    private void login(final String number) {
        new ObservableTask<UserData>().execute(new TaskCallback<UserData>() {
            @Override
            public void subscribe(ObservableEmitter<UserData> emitter) throws Exception {
                // The token is stored first and AppController.load(true) runs after it; the user
                // it returns is what onNext receives.
                Settings.setTokenData(Api.<TokenData>post("user/login", Api.params("phone", number), TokenData.class));
                emitter.onNext(AppController.load(true));
                emitter.onComplete();
            }

            @Override
            public void onNext(UserData user) {
                // The user passed in is not read here; only the BACK extra decides where to go.
                if (getIntent().getBooleanExtra(KEY_BACK, false)) {
                    finish();
                } else {
                    MainActivity.start(LoginActivity.this, true);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any failure drops the token, including a failure in load after the token was
                // stored. An error without a message shows the network text instead.
                Settings.setTokenData(null);
                ToastUtils.show(e.getMessage() == null ? getString(R.string.no_network) : e.getMessage());
            }
        });
    }
}
