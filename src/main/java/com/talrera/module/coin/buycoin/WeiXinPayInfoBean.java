/*
 * Carries a WeChat order answer in the nested Data object: either the fields that make up an
 * in-app payment request, or a code URL to show as a QR code, plus the order number for later
 * status checks.
 */
package com.talrera.module.coin.buycoin;

import com.talrera.bean.BaseBean;

import java.io.Serializable;

/**
 * WeChat order answer: the PayReq parameters for the SDK, or codeUrl for a QR code.
 */
public class WeiXinPayInfoBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * No setters exist, so these values are filled only by whatever parses the response into this
     * object.
     */
    public static class Data implements Serializable {
        private String partnerid;
        private String prepayid;
        /**
         * package is a reserved word in Java, so this value cannot use that name as a field.
         */
        private String packageValue;
        private String noncestr;
        private String timestamp;
        private String sign;
        private String orderNum;
        /**
         * Used for QR-code payment; the request fields above serve the in-app path.
         */
        private String codeUrl;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getCodeUrl() {
            return codeUrl;
        }
    }
}
