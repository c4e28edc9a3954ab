// Stand-in for the Hisense cloud SDK's service factory.
package com.zalmevik.hitv.hicloud.factory;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.service.c;

public class HiCloudServiceFactory {

    public static c getAccountService(HiSDKInfo sdkInfo) {
        return new c();
    }
}
