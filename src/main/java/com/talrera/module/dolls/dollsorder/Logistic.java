/*
 * A shipment's delivery trace. Each Bean is one station with its time, shown as one row in
 * LogisticsActivity.
 */
package com.talrera.module.dolls.dollsorder;

import java.io.Serializable;
import java.util.List;

/**
 * Delivery trace of an order, one station per entry.
 */
public class Logistic implements Serializable {

    /**
     * If this is null or empty, LogisticsActivity shows the empty state instead of the list.
     */
    private List<Bean> list;

    public List<Bean> getList() {
        return list;
    }

    public static class Bean implements Serializable {
        /**
         * Both values are strings and are displayed exactly as received, with no parsing or
         * formatting.
         */
        private String acceptStation;
        private String acceptTime;

        public String getAcceptStation() {
            return acceptStation;
        }

        public void setAcceptStation(String acceptStation) {
            this.acceptStation = acceptStation;
        }

        public String getAcceptTime() {
            return acceptTime;
        }

        public void setAcceptTime(String acceptTime) {
            this.acceptTime = acceptTime;
        }
    }
}
