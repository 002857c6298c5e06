package com.alreza.basics.common;

import com.alreza.basics.base.BaseBean;

/**
 * The newest version the server offers: vc its version code, url the download link.
 */
public class UpdateInfo extends BaseBean {
    private int vc;
    private String url;

    public int getVc() {
        return vc;
    }

    public String getUrl() {
        return url;
    }
}
