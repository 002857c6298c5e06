package com.alreza.bean;

import com.alreza.basics.base.BaseBean;

/**
 * A started game: crId names the round, for settling it.
 */
public class GameSession extends BaseBean {
    private String crId;

    public String getCrId() {
        return crId;
    }
}
