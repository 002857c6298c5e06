/*
 * Configuration bean that adds server-supplied settings to the fields it inherits from UpdateInfo;
 * Settings.setConfig and getConfig persist one instance. Each field is a plain value with a getter
 * and setter and no validation.
 */
package com.alreza.bean;

import com.alreza.basics.common.UpdateInfo;

import java.util.List;
import java.util.Map;

/**
 * Because it extends UpdateInfo, an AppConfig can also be passed wherever an UpdateInfo is taken,
 * such as Settings.setUpdate.
 */
public class AppConfig extends UpdateInfo {
    public static final int SHOW = 1;
    private String sl;//启动广告图
    private int aa;//广告样式
    private int pa;//分页最大容量
    /**
     * Stays null until a map is set; nothing here creates an empty one.
     */
    private Map<String, String> nic;
    private int we;// 收到一个币娃娃质量
    private String hl;// 游戏帮助说明地址
    private int isc;// 图集所需的照片数量
    private int nsc;// 公告滚动消息数量
    private int bsc;// 游戏banner图数量
    private int vsc;// 视频数量
    /**
     * Null until set; getCs returns the stored list itself.
     */
    private List<BannerInfo> cs;
    private String ndt;
    private String tt;

    /**
     * The int fields read 0 until set, so 0 cannot be told apart from a value that was never
     * supplied.
     */
    public int getVsc() {
        return vsc;
    }

    public void setVsc(int vsc) {
        this.vsc = vsc;
    }

    public int getBsc() {
        return bsc;
    }

    public void setBsc(int bsc) {
        this.bsc = bsc;
    }

    public int getNsc() {
        return nsc;
    }

    public void setNsc(int nsc) {
        this.nsc = nsc;
    }

    public int getIsc() {
        return isc;
    }

    public void setIsc(int isc) {
        this.isc = isc;
    }

    public String getSl() {
        return sl;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    public int getAa() {
        return aa;
    }

    public void setAa(int aa) {
        this.aa = aa;
    }

    public int getPa() {
        return pa;
    }

    public void setPa(int pa) {
        this.pa = pa;
    }

    public Map<String, String> getNic() {
        return nic;
    }

    public void setNic(Map<String, String> nic) {
        this.nic = nic;
    }

    public int getWe() {
        return we;
    }

    public void setWe(int we) {
        this.we = we;
    }

    public String getHl() {
        return hl;
    }

    public void setHl(String hl) {
        this.hl = hl;
    }

    public List<BannerInfo> getCs() {
        return cs;
    }

    public void setCs(List<BannerInfo> cs) {
        this.cs = cs;
    }

    public String getNdt() {
        return ndt;
    }

    public void setNdt(String ndt) {
        this.ndt = ndt;
    }

    public String getTt() {
        return tt;
    }

    public void setTt(String tt) {
        this.tt = tt;
    }
}
