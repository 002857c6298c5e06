/*
 * Screen for entering an invitation code and exchanging it for a reward. The input field accepts
 * only the characters listed in a string resource, and the OK button sends an 8-character code to
 * CodePresenter. The presenter reports back through showLoading, hideLoading and showEnvelope,
 * which share one LoadingDialog field that onDestroy also dismisses.
 */
package com.alreza.view.assist.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;

import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ActivityUtils;
import com.core.lib.util.EmptyUtils;
import com.core.lib.util.ToastUtils;
import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.common.dialog.RedEnvelopeDialog;
import com.alreza.common.dialog.LoadingDialog;
import com.alreza.common.utils.DisposeUtil;
import com.alreza.bean.RedEnvelope;
import com.alreza.huanle.R;
import com.alreza.view.assist.contract.UserInfoView;
import com.alreza.view.assist.presenter.CodePresenter;

/**
 * 邀请有礼
 */

public class WelfareActivity extends TopCompatActivity implements View.OnClickListener, UserInfoView {

    private EditText codeInput;
    /**
     * Passed back into DisposeUtil.showLoading on each request so the same dialog can be reused;
     * null before the first request.
     */
    private LoadingDialog progressDialog;

    @Override
    protected BasePresenter initPresenter() {
        return newPresenter();
    }

    public static void start(Activity context) {
        ActivityUtils.start(context, WelfareActivity.class, null, false);
    }

    @Override
    protected void initContentView(Bundle bundle) {
        setContentView(R.layout.activity_welfare);
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.invitation_welfare);
        setLeftIcon(R.drawable.nav_back);

        //邀请码
        codeInput = (EditText) findViewById(R.id.et_code);
        codeInput.getPaint().setFakeBoldText(true);
        // The accepted characters come from login_only_can_input, so editing that resource changes
        // what can be typed into the code field.
        codeInput.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                return getString(R.string.login_only_can_input).toCharArray();
            }
        });

        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    protected CodePresenter newPresenter() {
        return new CodePresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                String code = codeInput.getText().toString();
                // Only codes of exactly 8 characters are sent. Empty, shorter or longer input
                // shows a prompt toast instead.
                if (!TextUtils.isEmpty(code) && 8 == code.length()) {
                    ((CodePresenter) getPresenter()).exchangeCode(code);
                } else {
                    ToastUtils.show(R.string.please_enter_the_invitation_welfare);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog left open by an unfinished request when the screen is
        // destroyed.
        DisposeUtil.dismiss(progressDialog);
    }

    @Override
    public void showLoading() {
        progressDialog = DisposeUtil.showLoading(this, progressDialog, R.string.exchange_ing);
    }

    @Override
    public void showEnvelope(RedEnvelope envelope) {
        DisposeUtil.dismiss(progressDialog);

        // The reward dialog appears only when the envelope and its tks are non-empty; otherwise
        // the loading dialog is simply closed.
        if (EmptyUtils.isNotNull(envelope) && EmptyUtils.isNotEmpty(envelope.getTks())) {
            new RedEnvelopeDialog(this, envelope, getString(R.string.input_code), true).show();
        }
    }

    @Override
    public void hideLoading() {
        DisposeUtil.dismiss(progressDialog);
    }
}
