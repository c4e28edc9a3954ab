/*
 * Holds the invite QR payload of a response: an optional QRCodeInfo with amount, invite code,
 * picture and URL, all stored as strings without parsing or checks.
 */
package com.talrera.module.inviteqrcode;

import com.talrera.bean.BaseBean;

import java.io.Serializable;

public class QRCodeBaseInfo extends BaseBean {
    private QRCodeInfo data;

    public QRCodeInfo getData() {
        return data;
    }

    public void setData(QRCodeInfo data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so building one requires an enclosing QRCodeBaseInfo instance.
     */
    public class QRCodeInfo implements Serializable{

        /**
         * amount stays a String; callers must parse it themselves if they need a number.
         */
        private String amount;
        private String inviteCode;
        private String invitePicture;
        private String inviteURL;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public String getInvitePicture() {
            return invitePicture;
        }

        public void setInvitePicture(String invitePicture) {
            this.invitePicture = invitePicture;
        }

        public String getInviteURL() {
            return inviteURL;
        }

        public void setInviteURL(String inviteURL) {
            this.inviteURL = inviteURL;
        }
    }
}
