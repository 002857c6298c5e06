/*
 * Bean that groups an int tp, three strings, a TaskItem list, a BannerInfo and a SignIn into one
 * object, which RedEnvelopeEvent wraps. Getters return the stored references unchanged, and tp
 * reads 0 until set.
 */
package com.alreza.bean;

import com.alreza.basics.base.BaseBean;

import java.util.List;

public class RedEnvelope extends BaseBean {
    private int tp;
    private String img;
    private String ti;
    private String cl;
    private List<TaskItem> tks;
    private BannerInfo ap;
    private SignIn sign;

    public int getTp() {
        return tp;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTi() {
        return ti;
    }

    public void setTi(String ti) {
        this.ti = ti;
    }

    public String getCl() {
        return cl;
    }

    public void setCl(String cl) {
        this.cl = cl;
    }

    public List<TaskItem> getTks() {
        return tks;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes to that list show through
     * getTks.
     */
    public void setTks(List<TaskItem> tks) {
        this.tks = tks;
    }

    public BannerInfo getAp() {
        return ap;
    }

    public void setAp(BannerInfo ap) {
        this.ap = ap;
    }

    public SignIn getSign() {
        return sign;
    }

    public void setSign(SignIn sign) {
        this.sign = sign;
    }
}
