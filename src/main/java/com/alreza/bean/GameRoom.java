/*
 * Holds one room of the room list as parsed data. Every field has a getter, but only id, cover,
 * status, tl and itl have setters, so only those five can change after parsing.
 */
package com.alreza.bean;

import com.alreza.basics.base.BaseBean;

/**
 * A room of the room list: id, name, cover, status (1 playing, 2 or 3 maintenance, 4 free), price in
 * coins, its badges (show bits: 0 new, 1 hot, 2 struck-out old price dCoin) and the icons and colours
 * of its price line.
 */
public class GameRoom extends BaseBean {
    private String id;
    private String name;
    private String cover;
    private int status;
    private int tl;
    private int itl;
    private int st;
    /**
     * Badge bits, for example show 5 sets bits 0 and 2: the new badge plus the struck-out dCoin.
     */
    private int show;
    private int coin;
    /**
     * Shown struck out only while bit 2 of show is set; show 4 shows it, show 3 does not.
     */
    private int dCoin;
    private String fct;
    private String ft;
    private String fc;
    private String ffc;
    private String fdfc;
    private String fdofc;
    private String fh;
    private String fn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTl() {
        return tl;
    }

    public void setTl(int tl) {
        this.tl = tl;
    }

    public int getItl() {
        return itl;
    }

    public void setItl(int itl) {
        this.itl = itl;
    }

    public int getSt() {
        return st;
    }

    public int getShow() {
        return show;
    }

    public int getCoin() {
        return coin;
    }

    public int getdCoin() {
        return dCoin;
    }

    public String getFct() {
        return fct;
    }

    public String getFt() {
        return ft;
    }

    public String getFc() {
        return fc;
    }

    public String getFfc() {
        return ffc;
    }

    public String getFdfc() {
        return fdfc;
    }

    public String getFdofc() {
        return fdofc;
    }

    public String getFh() {
        return fh;
    }

    public String getFn() {
        return fn;
    }
}
