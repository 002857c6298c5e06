/*
 * An empty data type carrying only what BaseBean gives it.
 */
package com.alreza.bean;

import com.alreza.basics.base.BaseBean;

public class ModuleData extends BaseBean {
}
