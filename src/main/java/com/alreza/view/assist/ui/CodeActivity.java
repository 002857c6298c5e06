/*
 * Lets the user type an invite code and submit it through CodePresenter. initView shows the iit
 * text from the stored ShareInfo when there is one and wires the OK button. onClick accepts only
 * input of exactly six characters: it reports a stats event and hands the code to the presenter,
 * and otherwise shows a prompt toast. When showCodeDialog receives an envelope with a non-empty
 * tks, it opens a RedEnvelopeDialog titled with the input_code string.
 */
package com.alreza.view.assist.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ActivityUtils;
import com.core.lib.util.EmptyUtils;
import com.core.lib.util.ToastUtils;
import com.alreza.app.Settings;
import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.common.dialog.RedEnvelopeDialog;
import com.alreza.common.utils.StatsReporter;
import com.alreza.bean.RedEnvelope;
import com.alreza.bean.ShareInfo;
import com.alreza.huanle.R;
import com.alreza.view.assist.contract.InviteCodeView;
import com.alreza.view.assist.presenter.CodePresenter;

/**
 * 输入邀请码
 */
public class CodeActivity extends TopCompatActivity implements OnClickListener, InviteCodeView {

    public static void start(Activity activity) {
        ActivityUtils.start(activity, CodeActivity.class, null, false);
    }

    private EditText inviteCodeInput;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        try {
            setContentView(R.layout.activity_code);
        } catch (Exception e) {
        }
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.invitation_code);
        setLeftIcon(R.drawable.nav_back);
        ShareInfo shareInfo = Settings.getShare();
        // With no stored share config or an empty iit, tv_record keeps its layout text.
        if (EmptyUtils.isNotNull(shareInfo) && EmptyUtils.isNotEmpty(shareInfo.getIit())) {
            ((TextView) findViewById(R.id.tv_record)).setText(shareInfo.getIit());
        }
        inviteCodeInput = (EditText) findViewById(R.id.et_code);
        inviteCodeInput.getPaint().setFakeBoldText(true);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                String code = inviteCodeInput.getText().toString();
                // Example: "AB12CD" (6 chars) is submitted, while "" or "AB12C" shows the toast.
                // Only the length is checked, not which characters are used.
                if (!TextUtils.isEmpty(code) && 6 == code.length()) {
                    StatsReporter.report("80004");
                    ((CodePresenter) getPresenter()).submitCode(code);
                } else {
                    ToastUtils.show(R.string.please_enter_the_invitation_code);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        // Delegates to createPresenter so a subclass can supply another CodePresenter; onClick
        // casts getPresenter to that type.
        return createPresenter();
    }

    /**
     * 创建Presenter
     *
     * @return Presenter
     */
    protected CodePresenter createPresenter() {
        return new CodePresenter();
    }

    @Override
    public void showCodeDialog(RedEnvelope envelope) {
        // A null envelope or an empty tks shows nothing.
        if (EmptyUtils.isNotNull(envelope) && EmptyUtils.isNotEmpty(envelope.getTks())) {
            new RedEnvelopeDialog(this, envelope, getString(R.string.input_code), true).show();
        }
    }
}
