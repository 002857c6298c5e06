package com.alreza.model.event;

import com.alreza.basics.base.BaseBean;
import com.alreza.model.bean.AddressBean;

/**
 * Asks the address list to act on an address: type 0 make it the default, 1 edit, 2 delete; 3 one
 * was added and 4 one was edited, so the list reloads.
 */
public class AddressEvent extends BaseBean {
    private final int type;
    private final AddressBean addressBean;

    public AddressEvent(int type, AddressBean addressBean) {
        this.type = type;
        this.addressBean = addressBean;
    }

    public int getType() {
        return type;
    }

    public AddressBean getAddressBean() {
        return addressBean;
    }
}
