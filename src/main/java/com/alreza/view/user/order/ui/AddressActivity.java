/*
 * Shows the passed AddressBean in three fields and, on submit, writes the typed values back into
 * the same bean and posts them to address/add or address/edit. Whether it is an add depends only
 * on the bean having no id. On success the bean goes out on RxBus and the page closes. On failure
 * the server message is toasted and the edits stay on screen.
 */
package com.alreza.view.user.order.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.common.callback.TaskCallback;
import com.alreza.common.http.Api;
import com.alreza.common.utils.ObservableTask;
import com.alreza.huanle.R;
import com.alreza.model.bean.AddressBean;
import com.alreza.model.event.AddressEvent;
import com.core.lib.util.ToastUtils;
import com.kw.rxbus.RxBus;

import io.reactivex.ObservableEmitter;

/**
 * Adds an address (one without id) or edits it; once saved, AddressEvent 3 (added) or 4 (edited)
 * reloads the address list.
 */
public class AddressActivity extends TopCompatActivity {
    private static final String KEY_ADDRESS = "ADDRESS";

    private AddressBean address;
    private EditText name;
    private EditText phone;
    private EditText place;

    /**
     * For a new address the caller passes a bean without an id. That alone is what later selects
     * address/add.
     */
    public static void start(Activity activity, AddressBean address) {
        activity.startActivity(new Intent(activity, AddressActivity.class).putExtra(KEY_ADDRESS, address));
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address);
    }

    @Override
    protected void initView() {
        setLeftIcon(R.drawable.nav_back);
        setTitleRes(R.string.receiving_address);
        // Every later step reads and writes this one bean, so it has to be set before the fields
        // are filled.
        address = (AddressBean) getIntent().getSerializableExtra(KEY_ADDRESS);
        name = findViewById(R.id.et_name);
        phone = findViewById(R.id.et_phone);
        place = findViewById(R.id.et_address);
        // The fields start with whatever the bean holds, so the edit case opens with the saved
        // values.
        name.setText(address.getNm());
        phone.setText(address.getPh());
        place.setText(address.getAd());
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Length alone is checked, so text made only of spaces passes. Nothing is sent until all
        // three fields are non-empty.
        if (name.length() == 0 || phone.length() == 0 || place.length() == 0) {
            ToastUtils.show(R.string.address_incomplete);
            return;
        }
        // The bean is updated before the request so that the request parameters and the event
        // posted afterwards carry the same typed values.
        address.setNm(name.getText().toString());
        address.setPh(phone.getText().toString());
        address.setAd(place.getText().toString());
        // The choice is made once and kept final so the callbacks below can read it. For example,
        // a bean whose id is null sends address/add and later posts event 3.
        final boolean added = address.getId() == null;
        new ObservableTask<Object>().execute(new TaskCallback<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // For an add the id parameter is the bean's null id. The response is not read, so
                // nothing here gives the bean an id.
                Api.post(added ? "address/add" : "address/edit", Api.params("id", address.getId(),
                        "nm", address.getNm(), "ph", address.getPh(), "ad", address.getAd()), null);
                emitter.onComplete();
            }

            @Override
            public void onComplete() {
                // The event carries the edited bean itself, and finish runs only after the request
                // succeeded.
                RxBus.getInstance().post(new AddressEvent(added ? 3 : 4, address));
                finish();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }
}
