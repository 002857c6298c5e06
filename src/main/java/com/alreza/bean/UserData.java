package com.alreza.bean;

import com.alreza.basics.base.BaseBean;

/**
 * The signed-in user: id, name, avatar header, coins, coupons ftc, dolls caught and user type ut.
 */
public class UserData extends BaseBean {
    private String id;
    private String name;
    private String header;
    private int coin;
    private int ftc;
    private int catched;
    private int ut;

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
}
