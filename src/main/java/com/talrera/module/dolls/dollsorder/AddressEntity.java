/*
 * The response shape for the address list. The base bean wraps data, data wraps the list, and each
 * entry holds a recipient, a phone number and address parts.
 */
package com.talrera.module.dolls.dollsorder;

import com.talrera.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's delivery addresses.
 */
public class AddressEntity extends BaseBean {

    /**
     * There is no setter, so app code can only read it through the getter.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<AddrsBean> addrs;

        public List<AddrsBean> getAddrs() {
            return addrs;
        }

        /**
         * Serializable so that a single address can be passed whole through Intent extras. Only
         * the province, city, area and street fields have setters; id, recipient and phone have
         * getters only.
         */
        public static class AddrsBean implements Serializable {
            /**
             * A numeric id; callers that start an edit pass it on as a string via String.valueOf.
             */
            private int id;
            private String toname;
            private String phone;
            private String province;
            private String city;
            private String area;
            private String addr;

            public int getId() {
                return id;
            }

            public String getToname() {
                return toname;
            }

            public String getPhone() {
                return phone;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getAddr() {
                return addr;
            }

            public void setAddr(String addr) {
                this.addr = addr;
            }
        }
    }
}
