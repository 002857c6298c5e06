package com.alreza.basics.common;

import com.alreza.basics.base.BaseBean;

/**
 * The newest version the server offers: vc its version code, vn its name, url the download link.
 */
public class UpdateInfo extends BaseBean {
    private int vc;
    private String vn;
    private String url;

    public int getVc() {
        return vc;
    }

    public String getVn() {
        return vn;
    }

    public String getUrl() {
        return url;
    }
}
