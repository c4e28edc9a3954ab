// Stand-in for the Hisense cloud SDK's HiSDKInfo (the token account calls are made with).
package com.zalmevik.hitv.hicloud.bean.global;

public class HiSDKInfo {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
