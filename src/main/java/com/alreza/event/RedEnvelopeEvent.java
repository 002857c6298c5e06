/*
 * Event object wrapping one RedEnvelope, given at construction and replaceable later; the getter
 * returns the same reference, so receivers see any changes made to that bean.
 */
package com.alreza.event;

import com.alreza.basics.base.BaseBean;
import com.alreza.bean.RedEnvelope;

public class RedEnvelopeEvent extends BaseBean {
    private RedEnvelope redEnvelopeBean;

    public RedEnvelopeEvent(RedEnvelope redEnvelopeBean) {
        this.redEnvelopeBean = redEnvelopeBean;
    }

    public RedEnvelope getRedEnvelopeBean() {
        return redEnvelopeBean;
    }

    public void setRedEnvelopeBean(RedEnvelope redEnvelopeBean) {
        this.redEnvelopeBean = redEnvelopeBean;
    }
}
