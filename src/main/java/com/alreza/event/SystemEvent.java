/*
 * Event object wrapping one SystemInfo, supplied at construction and replaceable by the setter;
 * the getter returns the stored reference unchanged.
 */
package com.alreza.event;

import com.alreza.basics.base.BaseBean;
import com.alreza.bean.SystemInfo;

public class SystemEvent extends BaseBean {
    private SystemInfo systemBean;

    public SystemEvent(SystemInfo systemBean) {
        this.systemBean = systemBean;
    }

    public SystemInfo getSystemBean() {
        return systemBean;
    }

    public void setSystemBean(SystemInfo systemBean) {
        this.systemBean = systemBean;
    }
}
