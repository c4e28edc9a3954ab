// Stand-in for the Hisense cloud SDK's CustomerInfo; reply 0 means the lookup succeeded.
package com.zalmevik.hitv.hicloud.bean.account;

public class CustomerInfo {
    private final int reply;

    public CustomerInfo(int reply) {
        this.reply = reply;
    }

    public int getReply() {
        return reply;
    }
}
