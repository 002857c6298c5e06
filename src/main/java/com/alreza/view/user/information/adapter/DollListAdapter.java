package com.alreza.view.user.information.adapter;

import android.content.Context;

/**
 * The doll-coin records.
 */
public class DollListAdapter extends MessageAdapter {
    public DollListAdapter(Context context) {
        super(context);
    }
}
