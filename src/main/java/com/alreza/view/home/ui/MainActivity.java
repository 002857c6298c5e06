package com.alreza.view.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.alreza.basics.event.BaseEvent;
import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.common.callback.TaskCallback;
import com.alreza.common.http.Api;
import com.alreza.common.utils.ObservableTask;
import com.alreza.data.event.SegmentEvent;
import com.alreza.huanle.R;
import com.alreza.model.bean.TabBean;
import com.alreza.view.user.information.adapter.MainListAdapter;
import com.core.lib.util.ToastUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import io.reactivex.ObservableEmitter;

/**
 * The home screen, the root of the task once signed in: one page per tab the server lists (rooms,
 * or the ranking). A SegmentEvent (a web page's home link) shows the page of its index.
 */
public class MainActivity extends TopCompatActivity {
    private MainListAdapter adapter;
    private ViewPager pager;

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
        adapter = new MainListAdapter(getSupportFragmentManager(), 7);
        pager = (ViewPager) findViewById(R.id.vp_main);
        pager.setAdapter(adapter);
        registerEvent();
    }

    @Override
    protected void onEvent(BaseEvent event) {
        if (event instanceof SegmentEvent) {
            int segment = ((SegmentEvent) event).getSegmentId();
            if (segment >= 0 && segment < adapter.getCount()) {
                pager.setCurrentItem(segment);
            }
        }
    }

    @Override
    protected void initData() {
        new ObservableTask<List<TabBean>>().execute(new TaskCallback<List<TabBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<TabBean>> emitter) throws Exception {
                emitter.onNext(Api.<List<TabBean>>post("app/tabs", null, new TypeToken<List<TabBean>>() { }.getType()));
                emitter.onComplete();
            }

            @Override
            public void onNext(List<TabBean> tabs) {
                adapter.setItems(tabs);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(R.string.no_network);
            }
        });
    }
}
