package com.alreza.bean;

import com.alreza.basics.base.BaseBean;

/**
 * The signed-in user: id, name, avatar header, coins, coupons ftc, dolls caught and user type ut;
 * task center: wa the ads rewarded so far (sent back with each ad call), points tep to spend, tgp
 * gained today, tp gained in all.
 */
public class UserData extends BaseBean {
    private String id;
    private String name;
    private String header;
    private int coin;
    private int ftc;
    private int catched;
    private int ut;
    private int wa;
    private int tep;
    private int tgp;
    private int tp;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeader() {
        return header;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getFtc() {
        return ftc;
    }

    public void setFtc(int ftc) {
        this.ftc = ftc;
    }

    public int getCatched() {
        return catched;
    }

    public int getUt() {
        return ut;
    }

    public int getWa() {
        return wa;
    }

    public void setWa(int wa) {
        this.wa = wa;
    }

    public int getTep() {
        return tep;
    }

    public void setTep(int tep) {
        this.tep = tep;
    }

    public int getTgp() {
        return tgp;
    }

    public void setTgp(int tgp) {
        this.tgp = tgp;
    }

    public int getTp() {
        return tp;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }
}
