/*
 * Declares no fields or methods, carrying only what BaseBean provides.
 */
package com.alreza.bean;

import com.alreza.basics.base.BaseBean;

public class EmptyBean extends BaseBean {
}
