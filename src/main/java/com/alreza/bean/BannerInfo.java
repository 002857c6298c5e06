package com.alreza.bean;

import com.alreza.basics.base.BaseBean;

/**
 * A banner: its picture realImage, the page it links to, its share bits se (0 share, 1 common
 * parameters, 2 encoded link) and the share-info id si.
 */
public class BannerInfo extends BaseBean {
    private String realImage;
    private String realLinkSrc;
    private int se;
    private String si;

    public String getRealImage() {
        return realImage;
    }

    public String getRealLinkSrc() {
        return realLinkSrc;
    }

    public int getSe() {
        return se;
    }

    public String getSi() {
        return si;
    }
}
