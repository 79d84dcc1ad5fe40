/*
 * Reply holder for the support line: data.phone is the number as text.
 */
package com.dalritor.policy.entity;

/**
 * Envelope of the customer-service phone number.
 */
public class HelpInfo extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Kept as a string, so leading zeros and separators stay as sent; show or dial it
         * unchanged.
         */
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
