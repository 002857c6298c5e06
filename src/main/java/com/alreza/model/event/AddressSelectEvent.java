package com.alreza.model.event;

import com.alreza.basics.base.BaseBean;
import com.alreza.model.bean.AddressBean;

/**
 * The address picked for the shipment being applied for.
 */
public class AddressSelectEvent extends BaseBean {
    private final AddressBean addressBean;

    public AddressSelectEvent(AddressBean addressBean) {
        this.addressBean = addressBean;
    }

    public AddressBean getAddressBean() {
        return addressBean;
    }
}
