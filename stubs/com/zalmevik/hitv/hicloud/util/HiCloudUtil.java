// Stand-in for the Hisense cloud SDK's HiCloudUtil: no Hisense cloud here, so there are no HTTP-DNS parameters.
package com.zalmevik.hitv.hicloud.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class HiCloudUtil {

    public static Map<String, String> getDnsParams(Context context) {
        return new HashMap<>();
    }
}
