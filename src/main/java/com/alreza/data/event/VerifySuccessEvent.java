package com.alreza.data.event;

import com.alreza.basics.base.BaseBean;

/**
 * Posted when the slide check passes.
 */
public class VerifySuccessEvent extends BaseBean {
}
