package com.alreza.basics.common;

import com.alreza.common.http.Api;
import com.alreza.huanle.R;
import com.core.lib.base.BaseApplication;

/**
 * Sets up the basics the screens share: the server client's base URL.
 */
public class BasicsInitializer {
    public static void init() {
        Api.setBaseUrl(BaseApplication.getInstance().getString(R.string.server_url));
    }
}
