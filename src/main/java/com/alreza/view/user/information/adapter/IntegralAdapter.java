package com.alreza.view.user.information.adapter;

import android.content.Context;

/**
 * The points records.
 */
public class IntegralAdapter extends MessageAdapter {
    public IntegralAdapter(Context context) {
        super(context);
    }
}
