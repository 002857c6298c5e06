/*
 * Holds four texts that ExitDialog reads straight from its fields; create hands over this builder
 * itself, so a setter called later changes what the next bindData of any dialog it made shows.
 */
package com.lorreto.media.dialog;

import com.lorreto.media.VideoActivity;

/**
 * The exit dialog's four texts, kept for each dialog it creates.
 */
public class ExitDialogBuilder {
    String consumeDes;
    String cpDes;
    String consumeSucceedDes;
    String cpSucceedDes;

    public void setConsumeDes(String consumeDes) {
        this.consumeDes = consumeDes;
    }

    public void setCpDes(String cpDes) {
        this.cpDes = cpDes;
    }

    public void setConsumeSucceedDes(String consumeSucceedDes) {
        this.consumeSucceedDes = consumeSucceedDes;
    }

    public void setCpSucceedDes(String cpSucceedDes) {
        this.cpSucceedDes = cpSucceedDes;
    }

    public ExitDialog create(VideoActivity activity) {
        return new ExitDialog(activity, this);
    }
}
