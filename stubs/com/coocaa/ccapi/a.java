// Stand-in for the Coocaa (Skyworth) pay SDK's order request, named as the callers name it.
package com.coocaa.ccapi;

public class a {
    String appCode;
    String productName;
    String productDesc;
    String tradeId;
    String extendInfo;
    double price;

    public void a(String appCode) {
        this.appCode = appCode;
    }

    public void b(String productName) {
        this.productName = productName;
    }

    public void c(String productDesc) {
        this.productDesc = productDesc;
    }

    public void d(String tradeId) {
        this.tradeId = tradeId;
    }

    public void e(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void a(double price) {
        this.price = price;
    }
}
