// Stand-in for the Hyphenate helpdesk SDK's ContentFactory.
package com.hyphenate.helpdesk.model;

public class ContentFactory {

    public static VisitorInfo createVisitorInfo(String json) {
        return new VisitorInfo();
    }

    public static QueueIdentityInfo createQueueIdentityInfo(String json) {
        return new QueueIdentityInfo();
    }

    public static OrderInfo createOrderInfo(String json) {
        return new OrderInfo();
    }
}
