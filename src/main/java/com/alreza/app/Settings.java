/*
 * Typed facade over one preference store named SETTING, reached through SPUtils: each setter
 * writes one key and the matching getter reads it back. Lists and beans go through putObject and
 * getObject and are cast on the way out. Strings, ints and flags use typed reads, most with an
 * explicit default. Keys gathers every key string used here, so a put and its get share one name.
 * getImei is the one getter that writes: it creates and persists an identifier the first time it
 * is asked.
 */
package com.alreza.app;

import android.text.TextUtils;

import com.core.lib.util.SPUtils;
import com.core.lib.util.TimeUtils;
import com.alreza.basics.common.UpdateInfo;
import com.alreza.bean.AppConfig;
import com.alreza.bean.Category;
import com.alreza.bean.CountDown;
import com.alreza.bean.ModuleData;
import com.alreza.bean.Problem;
import com.alreza.bean.ShareInfo;
import com.alreza.bean.SignIn;
import com.alreza.bean.TokenData;
import com.alreza.bean.UserData;

import java.util.List;
import java.util.Random;

public class Settings {
    /**
     * Every method opens the store by this name; changing it means earlier saved values are no
     * longer read.
     */
    private static final String PREFS_NAME = "SETTING";
    public static boolean enabled = false;

    /**
     * These strings are the stored names; renaming one makes its getter stop finding values
     * already saved under the old name.
     */
    private static class Keys {
        private static final String KEY_MODULE_DATA = "MODULE_DATA";
        private static final String KEY_MODULE_CK = "MODULE_CK";
        private static final String KEY_SIGN_IN = "SIGN_IN";
        private static final String KEY_IMEI = "IMEI";
        private static final String KEY_COUNT_DOWN = "COUNT_DOWN";
        private static final String KEY_NUMBER = "NUMBER";
        private static final String KEY_SHARE = "SHARE";
        private static final String KEY_UPDATE = "UPDATE";
        private static final String KEY_LAST_UPDATE = "LAST_UPDATE";
        private static final String KEY_GAME_WIFI = "GAME_WIFI";
        private static final String KEY_USE_WIFI = "USE_WIFI";
        private static final String KEY_CITY = "CITY";
        private static final String KEY_CITY_NEW_CK = "CITY_NEW_CK";
        private static final String KEY_PROBLEM = "PROBLEM";
        private static final String KEY_SEND_TIP = "SEND_TIP";
        private static final String KEY_LIVE = "LIVE";
        private static final String KEY_JARRING = "JARRING";
        private static final String KEY_SOUND = "SOUND";
        private static final String KEY_BACKGROUND_MUSIC = "BACKGROUND_MUSIC";
        private static final String KEY_USER_TYPE = "USER_TYPE";
        private static final String KEY_TOKEN_DATA = "TOKEN_DATA";
        private static final String KEY_USER_DATA = "USER_DATA";
        private static final String KEY_CONFIG = "CONFIG";

    }

    public static void setModuleData(List<ModuleData> moduleDatas) {
        SPUtils.getInstance(PREFS_NAME).putObject(Keys.KEY_MODULE_DATA, moduleDatas);
    }

    public static List<ModuleData> getModuleData() {
        // The list cast is unchecked because of erasure, so a wrongly typed stored value fails
        // only when an element is used, not here.
        return (List<ModuleData>) SPUtils.getInstance(PREFS_NAME).getObject(Keys.KEY_MODULE_DATA);
    }

    public static void setModuleCheck(String ck) {
        SPUtils.getInstance(PREFS_NAME).put(Keys.KEY_MODULE_CK, ck);
    }

    public static String getModuleCheck() {
        return SPUtils.getInstance(PREFS_NAME).getString(Keys.KEY_MODULE_CK);
    }

    public static void setSignIn(SignIn signIn) {
        SPUtils.getInstance(PREFS_NAME).putObject(Keys.KEY_SIGN_IN, signIn);
    }

    public static SignIn getSignIn() {
        return (SignIn) SPUtils.getInstance(PREFS_NAME).getObject(Keys.KEY_SIGN_IN);
    }


    public static void setLastUpdate(String lastUpdate) {
        SPUtils.getInstance(PREFS_NAME).put(Keys.KEY_LAST_UPDATE, lastUpdate);
    }

    public static String getLastUpdate() {
        // Returns "" when nothing has been stored yet.
        return SPUtils.getInstance(PREFS_NAME).getString(Keys.KEY_LAST_UPDATE, "");
    }

    /**
     * Creates the identifier on first use and saves it, so later calls return the same string.
     */
    public static String getImei() {
        String imei = SPUtils.getInstance(PREFS_NAME).getString(Keys.KEY_IMEI);
        if (TextUtils.isEmpty(imei)) {
            // The leading "" makes both parts concatenate as text instead of adding as numbers:
            // millis 123456 and random 42 give "12345642". The random part, 0 to 9999, is not
            // padded, so the length varies.
            imei = "" + System.currentTimeMillis() + new Random().nextInt(10000);

            SPUtils.getInstance(PREFS_NAME).put(Keys.KEY_IMEI, imei);
        }

        return imei;
    }

    /**
     * Stores the duration together with the current TimeUtils time, so a reader can tell how long
     * ago the countdown began.
     */
    public static void setCountDown(int countDown) {
        CountDown countDownBean = new CountDown();
        countDownBean.setLastTime(TimeUtils.currentTime());
        countDownBean.setTime(countDown);
        SPUtils.getInstance(PREFS_NAME).putObject(Keys.KEY_COUNT_DOWN, countDownBean);
    }

    public static CountDown getCountDown() {
        return (CountDown) SPUtils.getInstance(PREFS_NAME).getObject(Keys.KEY_COUNT_DOWN);
    }

    public static void setNumber(String number) {
        SPUtils.getInstance(PREFS_NAME).put(Keys.KEY_NUMBER, number);
    }

    public static String getNumber() {
        // Returns "" when unset.
        return SPUtils.getInstance(PREFS_NAME).getString(Keys.KEY_NUMBER, "");
    }

    public static void setShare(ShareInfo shareInfo) {
        SPUtils.getInstance(PREFS_NAME).putObject(Keys.KEY_SHARE, shareInfo);
    }

    public static ShareInfo getShare() {
        return (ShareInfo) SPUtils.getInstance(PREFS_NAME).getObject(Keys.KEY_SHARE);
    }

    public static void setUpdate(UpdateInfo update) {
        SPUtils.getInstance(PREFS_NAME).putObject(Keys.KEY_UPDATE, update);
    }

    public static UpdateInfo getUpdate() {
        return (UpdateInfo) SPUtils.getInstance(PREFS_NAME).getObject(Keys.KEY_UPDATE);
    }

    public static void setGameWifi(boolean used) {
        SPUtils.getInstance(PREFS_NAME).put(Keys.KEY_GAME_WIFI, used);
    }

    public static boolean isGameWifi() {
        // Returns false until setGameWifi is called; isUseWifi below has the same default.
        return SPUtils.getInstance(PREFS_NAME).getBoolean(Keys.KEY_GAME_WIFI, false);
    }

    public static void setUseWifi(boolean used) {
        SPUtils.getInstance(PREFS_NAME).put(Keys.KEY_USE_WIFI, used);
    }

    public static boolean isUseWifi() {
        return SPUtils.getInstance(PREFS_NAME).getBoolean(Keys.KEY_USE_WIFI, false);
    }

    public static void setCityCheck(String ck) {
        // Saved under the CITY_NEW_CK key, separate from the CITY key that holds the list itself.
        SPUtils.getInstance(PREFS_NAME).put(Keys.KEY_CITY_NEW_CK, ck);
    }

    public static String getCityCheck() {
        return SPUtils.getInstance(PREFS_NAME).getString(Keys.KEY_CITY_NEW_CK,"");
    }

    public static void setCity(List<Category> categories) {
        SPUtils.getInstance(PREFS_NAME).putObject(Keys.KEY_CITY, categories);
    }

    public static List<Category> getCity() {
        return (List<Category>) SPUtils.getInstance(PREFS_NAME).getObject(Keys.KEY_CITY);
    }

    public static void setSendTips(List<String> tips) {
        SPUtils.getInstance(PREFS_NAME).putObject(Keys.KEY_SEND_TIP, tips);
    }

    public static List<String> getSendTips() {
        return (List<String>) SPUtils.getInstance(PREFS_NAME).getObject(Keys.KEY_SEND_TIP);
    }

    public static void setProblems(List<Problem> problems) {
        SPUtils.getInstance(PREFS_NAME).putObject(Keys.KEY_PROBLEM, problems);
    }

    public static List<Problem> getProblems() {
        return (List<Problem>) SPUtils.getInstance(PREFS_NAME).getObject(Keys.KEY_PROBLEM);
    }

    public static void setConfig(AppConfig config) {
        SPUtils.getInstance(PREFS_NAME).putObject(Keys.KEY_CONFIG, config);
    }

    public static AppConfig getConfig() {
        return (AppConfig) SPUtils.getInstance(PREFS_NAME).getObject(Keys.KEY_CONFIG);
    }

    /**
     * Whether the task center asks before it shows an ad: it always asks.
     */
    public static boolean isAdConfirm() {
        return true;
    }

    public static void setUserData(UserData userData) {
        SPUtils.getInstance(PREFS_NAME).putObject(Keys.KEY_USER_DATA, userData);
    }

    public static UserData getUserData() {
        return (UserData) SPUtils.getInstance(PREFS_NAME).getObject(Keys.KEY_USER_DATA);
    }

    public static void setTokenData(TokenData tokenData) {
        SPUtils.getInstance(PREFS_NAME).putObject(Keys.KEY_TOKEN_DATA, tokenData);
    }

    public static TokenData getTokenData() {
        return (TokenData) SPUtils.getInstance(PREFS_NAME).getObject(Keys.KEY_TOKEN_DATA);
    }

    public static void setUserType(int type) {
        SPUtils.getInstance(PREFS_NAME).put(Keys.KEY_USER_TYPE, type);
    }

    public static int getUserType() {
        // Returns -1 when no type has been stored.
        return SPUtils.getInstance(PREFS_NAME).getInt(Keys.KEY_USER_TYPE, -1);
    }

    public static void setBackgroundMusic(boolean on) {
        SPUtils.getInstance(PREFS_NAME).put(Keys.KEY_BACKGROUND_MUSIC, on);
    }

    public static boolean isBackgroundMusic() {
        // Returns false until set; isSound and isJarring share this default.
        return SPUtils.getInstance(PREFS_NAME).getBoolean(Keys.KEY_BACKGROUND_MUSIC, false);
    }

    public static void setLive(boolean on) {
        SPUtils.getInstance(PREFS_NAME).put(Keys.KEY_LIVE, on);
    }

    public static boolean isLive() {
        // Unlike the other flags, this one reads true when it has never been set.
        return SPUtils.getInstance(PREFS_NAME).getBoolean(Keys.KEY_LIVE, true);
    }

    public static void setSound(boolean on) {
        SPUtils.getInstance(PREFS_NAME).put(Keys.KEY_SOUND, on);
    }

    public static boolean isSound() {
        return SPUtils.getInstance(PREFS_NAME).getBoolean(Keys.KEY_SOUND, false);
    }

    public static void setJarring(boolean on) {
        SPUtils.getInstance(PREFS_NAME).put(Keys.KEY_JARRING, on);
    }

    public static boolean isJarring() {
        return SPUtils.getInstance(PREFS_NAME).getBoolean(Keys.KEY_JARRING, false);
    }


}
