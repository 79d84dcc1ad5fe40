/*
 * Reply holder for the first step of binding a card. The three strings in data are kept so that
 * the following confirm request can send them back.
 */
package com.dalritor.policy.entity;

/**
 * Envelope of the card-binding SMS step; its fields go back in the confirm request.
 */
public class BankCardCodeInfo extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * requestNo, bankCode and payChannel are plain strings passed back unchanged; nothing here
         * checks or parses them, and each is null if the reply omits it.
         */
        private String requestNo;
        private String bankCode;
        private String payChannel;

        public String getRequestNo() {
            return requestNo;
        }

        public void setRequestNo(String requestNo) {
            this.requestNo = requestNo;
        }

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getPayChannel() {
            return payChannel;
        }

        public void setPayChannel(String payChannel) {
            this.payChannel = payChannel;
        }
    }
}
