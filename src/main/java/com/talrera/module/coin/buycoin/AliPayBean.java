package com.talrera.module.coin.buycoin;

import com.talrera.bean.BaseBean;

import java.io.Serializable;

/**
 * Alipay order answer: ordersign for the SDK, or codeUrl for a QR code; the order number is
 * out_trade_no (SDK) or orderNum (QR code).
 */
public class AliPayBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String ordersign;
        private String out_trade_no;
        private String codeUrl;
        private String orderNum;

        public String getOrdersign() {
            return ordersign;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getCodeUrl() {
            return codeUrl;
        }

        public String getOrderNum() {
            return orderNum;
        }
    }
}
