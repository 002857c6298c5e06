package com.lorreto.media;

import android.content.pm.ActivityInfo;

/**
 * The player's settings: screen orientation (unspecified follows the video), the back key, the exit
 * dialog and its texts (an empty text falls back to DialogText's default).
 */
public class PlayerConfig {
    private static final PlayerConfig INSTANCE = new PlayerConfig();

    int screenMode = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    boolean backEnabled = true;
    boolean exitDialogEnabled = true;
    String consumeDes;
    String cpDes;
    String consumeSucceedDes;
    String cpSucceedDes;

    public static PlayerConfig getInstance() {
        return INSTANCE;
    }

    public int getScreenMode() {
        return screenMode;
    }

    public boolean isBackEnabled() {
        return backEnabled;
    }

    public boolean isExitDialogEnabled() {
        return exitDialogEnabled;
    }

    public String getConsumeDes() {
        return consumeDes;
    }

    public String getCpDes() {
        return cpDes;
    }

    public String getConsumeSucceedDes() {
        return consumeSucceedDes;
    }

    public String getCpSucceedDes() {
        return cpSucceedDes;
    }
}
