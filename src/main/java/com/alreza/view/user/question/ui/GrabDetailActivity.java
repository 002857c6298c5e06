/*
 * Shows a GrabBean from the intent with its name, time and image, and an appeal button whose text
 * and enabled state follow aStat. Tapping it posts the grab id to doll/appeal. On success it posts
 * GrabStateEvent, toasts and closes; on failure it toasts the server message and stays open.
 */
package com.alreza.view.user.question.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.common.callback.TaskCallback;
import com.alreza.common.http.Api;
import com.alreza.common.utils.ImageLoader;
import com.alreza.common.utils.ObservableTask;
import com.alreza.huanle.R;
import com.alreza.model.bean.GrabBean;
import com.alreza.model.event.GrabStateEvent;
import com.core.lib.util.ToastUtils;
import com.kw.rxbus.RxBus;

import io.reactivex.ObservableEmitter;

/**
 * A caught doll or a game played (list type 0 or 3), with an appeal while none was made; an appeal
 * posts GrabStateEvent and closes the page.
 */
public class GrabDetailActivity extends TopCompatActivity {
    private static final String KEY_GRAB = "GRAB";
    private static final String KEY_TYPE = "TYPE";

    private GrabBean grab;

    /**
     * listType only picks the title in initView.
     */
    public static void start(Activity activity, GrabBean grab, int listType) {
        activity.startActivity(new Intent(activity, GrabDetailActivity.class).putExtra(KEY_GRAB, grab).putExtra(KEY_TYPE, listType));
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_grab_detail);
    }

    @Override
    protected void initView() {
        setLeftIcon(R.drawable.nav_back);
        // Type 3 gets the fetching_records title. Any other type, including the default 0 when the
        // extra is missing, gets caught_count.
        setTitleRes(getIntent().getIntExtra(KEY_TYPE, 0) == 3 ? R.string.fetching_records : R.string.caught_count);
        grab = (GrabBean) getIntent().getSerializableExtra(KEY_GRAB);
        ((TextView) findViewById(R.id.tv_name)).setText(grab.getNm());
        ((TextView) findViewById(R.id.tv_time)).setText(grab.getDt());
        ImageLoader.load(this, grab.getImg(), (ImageView) findViewById(R.id.iv_image));
        TextView appeal = findViewById(R.id.btn_appeal);
        // An aStat of 1 shows appealed with the button disabled. Any other value shows appeal and
        // leaves it enabled.
        appeal.setText(grab.getaStat() == 1 ? R.string.appealed : R.string.appeal);
        appeal.setEnabled(grab.getaStat() != 1);
        appeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appeal();
            }
        });
    }

    private void appeal() {
        new ObservableTask<Object>().execute(new TaskCallback<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // Only the grab's id is sent, and the response is not read.
                Api.post("doll/appeal", Api.params("id", grab.getId()), null);
                emitter.onComplete();
            }

            @Override
            public void onComplete() {
                // The event is posted before the page closes.
                RxBus.getInstance().post(new GrabStateEvent());
                ToastUtils.show(R.string.appealed);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }
}
