package com.talrera.module.coin.buycoin;

import java.io.Serializable;

/**
 * A "pay for me" recharge item; selected marks the chosen one in the list.
 */
public class PayAgentItem implements Serializable {

    private String productId;
    private String rmb;
    private String charge_desc;
    private boolean selected;

    public String getProductId() {
        return productId;
    }

    public String getRmb() {
        return rmb;
    }

    public String getCharge_desc() {
        return charge_desc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
