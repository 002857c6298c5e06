package com.alreza.bean;

import com.alreza.basics.base.BaseBean;

/**
 * Share texts: iit and ift the invite intros, isl/ist/isc/isi the invite link, title, content and
 * image, asl/ast/asc/asi the same for an article.
 */
public class ShareInfo extends BaseBean {
    private String iit;
    private String ift;
    private String isl;
    private String ist;
    private String isc;
    private String isi;
    private String asl;
    private String ast;
    private String asc;
    private String asi;

    public String getIit() {
        return iit;
    }

    public String getIft() {
        return ift;
    }

    public String getIsl() {
        return isl;
    }

    public String getIst() {
        return ist;
    }

    public String getIsc() {
        return isc;
    }

    public String getIsi() {
        return isi;
    }

    public String getAsl() {
        return asl;
    }

    public String getAst() {
        return ast;
    }

    public String getAsc() {
        return asc;
    }

    public String getAsi() {
        return asi;
    }
}
