/*
 * Response model whose data payload carries a reservation flag and a count, both kept as strings.
 */
package com.talrera.module.main;

import com.talrera.bean.BaseBean;

import java.io.Serializable;

public class ReserveBaseInfo extends BaseBean {

    private ReserveInfo data;

    public ReserveInfo getData() {
        return data;
    }

    public void setData(ReserveInfo data) {
        this.data = data;
    }

    /**
     * Serializable payload. Callers must parse isReserve and count themselves, since neither value
     * is converted here.
     */
    public class ReserveInfo implements Serializable {
        private String isReserve;
        private String count;

        public String getIsReserve() {
            return isReserve;
        }

        public void setIsReserve(String isReserve) {
            this.isReserve = isReserve;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
