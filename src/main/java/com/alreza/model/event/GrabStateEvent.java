package com.alreza.model.event;

import com.alreza.basics.base.BaseBean;

/**
 * The game record last opened was appealed.
 */
public class GrabStateEvent extends BaseBean {
}
