package com.alreza.data.event;

import com.alreza.basics.base.BaseBean;

/**
 * Posted when the doll the player caught is given up; the room screen offers to top up instead.
 */
public class AbandonEvent extends BaseBean {
}
