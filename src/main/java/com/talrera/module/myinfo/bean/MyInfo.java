package com.talrera.module.myinfo.bean;

import com.talrera.bean.BaseBean;

/**
 * The personal centre: balance, coupons and VIP state, plus the VIP level.
 */
public class MyInfo extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends UserInfo {
        public int vipLevel;
    }
}
