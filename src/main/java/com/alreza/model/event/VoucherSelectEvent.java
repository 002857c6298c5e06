package com.alreza.model.event;

import com.alreza.basics.base.BaseBean;
import com.alreza.model.bean.VoucherBean;

/**
 * The voucher chosen for the payment under way; null pays without one.
 */
public class VoucherSelectEvent extends BaseBean {
    private final VoucherBean voucherBean;

    public VoucherSelectEvent(VoucherBean voucherBean) {
        this.voucherBean = voucherBean;
    }
}
