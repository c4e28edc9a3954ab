package com.talrera.module.dolls.dollsorder;

import java.io.Serializable;

/**
 * The user's default delivery address, null when there is none.
 */
public class DefaultAddress implements Serializable {

    private AddressEntity.DataBean.AddrsBean address;

    public AddressEntity.DataBean.AddrsBean getAddress() {
        return address;
    }
}
