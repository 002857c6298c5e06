/*
 * Gets the dolls to ship from the intent and the address from an AddressSelectEvent sent back by
 * the list opened with type 6, then posts every doll id and the address id to doll/apply in a
 * single request. Submitting needs an address first. After a success it posts DollRemoveEvent with
 * the same ids and then RefreshListEvent, and closes.
 */
package com.alreza.view.user.order.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alreza.basics.event.BaseEvent;
import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.common.callback.TaskCallback;
import com.alreza.common.http.Api;
import com.alreza.common.utils.ObservableTask;
import com.alreza.huanle.R;
import com.alreza.model.bean.AddressBean;
import com.alreza.model.bean.DollBean;
import com.alreza.model.event.AddressSelectEvent;
import com.alreza.model.event.DollRemoveEvent;
import com.alreza.model.event.RefreshListEvent;
import com.alreza.view.user.information.ui.UserListActivity;
import com.core.lib.util.ToastUtils;
import com.kw.rxbus.RxBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableEmitter;

/**
 * Ships the chosen dolls: the address is picked from the address list (type 6, answered by
 * AddressSelectEvent); once sent, the dolls leave the box (DollRemoveEvent) and the lists reload.
 */
public class ApplyActivity extends TopCompatActivity {
    private static final String KEY_DOLLS = "DOLLS";

    private List<DollBean> dolls;
    private AddressBean address;

    /**
     * The cast to Serializable makes putExtra take the list as one object, so the list passed in
     * must be a serializable implementation such as ArrayList.
     */
    public static void start(Activity activity, List<DollBean> dolls) {
        activity.startActivity(new Intent(activity, ApplyActivity.class).putExtra(KEY_DOLLS, (Serializable) dolls));
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply);
    }

    @Override
    protected void initView() {
        setLeftIcon(R.drawable.nav_back);
        setTitleRes(R.string.apply_for_the_delivery);
        // This comes before the views are wired, so onEvent below can receive the address answer
        // as soon as the list can be opened.
        registerEvent();
        // The unchecked cast gives back the list that start put in. Its size feeds the count text
        // just below.
        dolls = (List<DollBean>) getIntent().getSerializableExtra(KEY_DOLLS);
        ((TextView) findViewById(R.id.tv_count)).setText(getString(R.string.apply_count, dolls.size()));
        findViewById(R.id.tv_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserListActivity.start(ApplyActivity.this, 6);
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void onEvent(BaseEvent event) {
        // All other events are ignored. A later selection replaces the earlier address and its
        // label.
        if (event instanceof AddressSelectEvent) {
            address = ((AddressSelectEvent) event).getAddressBean();
            ((TextView) findViewById(R.id.tv_address)).setText(address.getNm() + "  " + address.getAd());
        }
    }

    private void submit() {
        // The request is blocked until an address arrives through onEvent.
        if (address == null) {
            ToastUtils.show(R.string.choose_address);
            return;
        }
        // The ids keep the order of the dolls list. This final copy is sent in the request and
        // then reused in DollRemoveEvent, so both name the same dolls.
        final List<String> ids = new ArrayList<>();
        for (DollBean doll : dolls) {
            ids.add(doll.getId());
        }
        new ObservableTask<Object>().execute(new TaskCallback<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // One request sends the whole id list with the address id, so the server applies
                // to all the dolls at once.
                Api.post("doll/apply", Api.params("ids", ids, "aid", address.getId()), null);
                emitter.onComplete();
            }

            @Override
            public void onComplete() {
                // The removal event goes first and the list refresh second, and the page closes
                // only after both have been posted.
                RxBus.getInstance().post(new DollRemoveEvent(ids));
                RxBus.getInstance().post(new RefreshListEvent());
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // After a failure the page stays open with the chosen address, so the user can
                // submit again.
                ToastUtils.show(e.getMessage());
            }
        });
    }
}
