/*
 * Shows a shipped package that start passes in the intent: its courier number through the
 * logistics_number format, the doll name and the address. Nothing is loaded from the network.
 */
package com.alreza.view.user.order.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.huanle.R;
import com.alreza.model.bean.PackageBean;

/**
 * A sent shipment: its courier number, dolls and address.
 */
public class LogisticsActivity extends TopCompatActivity {
    private static final String KEY_PACKAGE = "PACKAGE";

    /**
     * The PackageBean travels as a Serializable extra under KEY_PACKAGE, and initView reads it
     * back under the same key.
     */
    public static void start(Activity activity, PackageBean pack) {
        activity.startActivity(new Intent(activity, LogisticsActivity.class).putExtra(KEY_PACKAGE, pack));
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_logistics);
    }

    @Override
    protected void initView() {
        setLeftIcon(R.drawable.nav_back);
        setTitleRes(R.string.logistics);
        // The package must be present, because its getters are called right away.
        PackageBean pack = (PackageBean) getIntent().getSerializableExtra(KEY_PACKAGE);
        ((TextView) findViewById(R.id.tv_order)).setText(getString(R.string.logistics_number, pack.getOd()));
        ((TextView) findViewById(R.id.tv_name)).setText(pack.getNm());
        ((TextView) findViewById(R.id.tv_address)).setText(pack.getAd());
    }
}
