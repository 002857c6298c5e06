package com.alreza.bean;

import com.alreza.basics.base.BaseBean;

import java.util.List;
import java.util.Map;

/**
 * A room as the room screen shows it, and its live state on each poll: status (1 playing, 2 out of
 * order, 4 free), the last round's result (2 playing, 3 claw down, then 0 missed or 1 caught), ps 1
 * while a claw goes down, the player at the machine cU, the prices (co coins, or tc coupons when st
 * is 1), the magic-power bar (sm shows it, mc of mt, ne after a round; em the room's own bar), the
 * notice gd, the prize text gr, the camera uids cids, the cameras' screenshots by "1" and "2", and
 * the poll span in seconds.
 */
public class RoomDetail extends BaseBean {
    private int id;
    private int status;
    private int result;
    private int ps;
    private int sm;
    private int em;
    private String na;
    private int mc;
    private int mt;
    private int ne;
    private int co;
    private int st;
    private int tc;
    private String gd;
    private String gr;
    private String de;
    private List<String> images;
    private int span;
    private int[] cids;
    private Map<String, String> screenshots;
    private UserData cU;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getResult() {
        return result;
    }

    public int getPs() {
        return ps;
    }

    public int getSm() {
        return sm;
    }

    public int getEm() {
        return em;
    }

    public String getNa() {
        return na;
    }

    public int getMc() {
        return mc;
    }

    public int getMt() {
        return mt;
    }

    public int getNe() {
        return ne;
    }

    public int getCo() {
        return co;
    }

    public int getSt() {
        return st;
    }

    public int getTc() {
        return tc;
    }

    public String getGd() {
        return gd;
    }

    public String getGr() {
        return gr;
    }

    public String getDe() {
        return de;
    }

    public List<String> getImages() {
        return images;
    }

    public int getSpan() {
        return span;
    }

    public int[] getCids() {
        return cids;
    }

    public Map<String, String> getScreenshots() {
        return screenshots;
    }

    public UserData getcU() {
        return cU;
    }
}
