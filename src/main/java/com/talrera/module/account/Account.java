package com.talrera.module.account;

import com.talrera.bean.BaseBean;
import com.talrera.bean.Data;

/**
 * Login answer: code/msg plus the user; kept as App.myAccount and cached as JSON.
 */
public class Account extends BaseBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
