/*
 * Shows a slide-puzzle captcha and acts on its result after a fixed wait. initView sets up the
 * Captcha widget and its listener, and both a passed slide and a failed slide call verify, which
 * waits inside an ObservableTask before acting. On success it posts a VerifySuccessEvent on RxBus
 * and finishes with RESULT_OK; on failure the screen stays open and the widget is called again.
 */
package com.alreza.view.user.information.ui;

import android.app.Activity;
import android.os.Bundle;

import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ActivityUtils;
import com.alreza.huanle.R;
import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.common.callback.TaskCallback;
import com.alreza.common.utils.ObservableTask;
import com.alreza.data.event.VerifySuccessEvent;
import com.kw.rxbus.RxBus;
import com.luozm.captcha.Captcha;

import io.reactivex.ObservableEmitter;

/**
 *
 *   滑动拼图验证
 */
public class VerificationActivity extends TopCompatActivity {
    private Captcha captcha;

    /**
     * Opened through ActivityUtils with no extras.
     */
    public static void start(Activity activity) {
        ActivityUtils.start(activity, VerificationActivity.class, null, false);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_verification);
    }

    @Override
    protected void initView() {
        setLeftIcon(R.drawable.nav_back);
        captcha = (Captcha) findViewById(R.id.captcha);
        captcha.a(R.drawable.wait_bg, R.drawable.success_bg, R.drawable.failure_bg, R.drawable.thumb_bg);
        captcha.a(R.drawable.success_icon, R.drawable.slide_icon);
        captcha.setCaptchaListener(new Captcha.CaptchaListener() {
            // The strings "1", "2" and "3" are returned to the Captcha widget; this class never
            // reads them.
            @Override
            public String onAccess(long time) {
                captcha.a(true);
                verify(true);
                return "1";
            }

            @Override
            public String onFailed(int failCount) {
                captcha.a(false);
                verify(false);
                return "2";
            }

            @Override
            public String onMaxFailed() {
                return "3";
            }
        });
    }

    /**
     * success is final so the anonymous callback can read it when onComplete runs.
     */
    private void verify(final boolean success) {
        new ObservableTask<Boolean>().execute(new TaskCallback() {
            @Override
            public void subscribe(ObservableEmitter e) throws Exception {
                // onComplete runs after e.onComplete, about 1.5 s after the slide result, whichever
                // way it went.
                Thread.sleep(1500);
                e.onComplete();
            }

            @Override
            public void onComplete() {
                // The event post and the RESULT_OK finish happen only on success; a failed slide
                // leaves the activity open for another try.
                if(success){
                    RxBus.getInstance().post(new VerifySuccessEvent());
                    finishWithResult(Activity.RESULT_OK, null);
                }else{
                    captcha.a();
                    captcha.b(false);
                }
            }
        });
    }
}
