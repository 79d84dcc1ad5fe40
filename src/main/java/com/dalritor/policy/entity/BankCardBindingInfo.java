/*
 * Reply holder for the card already bound to the user: data holds the bank name and card number as
 * strings.
 */
package com.dalritor.policy.entity;

/**
 * Envelope of the bound bank card.
 */
public class BankCardBindingInfo extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String bankName;
        /**
         * Kept as a string rather than a number, so leading zeros and long card numbers survive
         * exactly as the reply sends them.
         */
        private String bankCardNo;

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankCardNo() {
            return bankCardNo;
        }

        public void setBankCardNo(String bankCardNo) {
            this.bankCardNo = bankCardNo;
        }
    }
}
