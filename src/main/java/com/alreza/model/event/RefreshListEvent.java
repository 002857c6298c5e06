package com.alreza.model.event;

import com.alreza.basics.base.BaseBean;

/**
 * The lists load again from their first page.
 */
public class RefreshListEvent extends BaseBean {
}
