package com.alreza.model.event;

import com.alreza.basics.base.BaseBean;

import java.util.List;

/**
 * The dolls, by id, that left the user's box (shipped or exchanged for coins).
 */
public class DollRemoveEvent extends BaseBean {
    private final List<String> idList;

    public DollRemoveEvent(List<String> idList) {
        this.idList = idList;
    }

    public List<String> getIdList() {
        return idList;
    }
}
