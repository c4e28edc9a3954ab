// Stand-in for the Hisense cloud SDK's account service (named as the callers name it): no Hisense cloud here, so no customer is signed in.
package com.zalmevik.hitv.hicloud.service;

import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;

public class c {

    private static final int REPLY_NOT_SIGNED_IN = 1;

    public CustomerInfo b() {
        return new CustomerInfo(REPLY_NOT_SIGNED_IN);
    }
}
