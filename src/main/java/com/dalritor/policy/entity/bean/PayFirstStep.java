/*
 * Plain holder filled by the JSON parser through its setters. Both strings keep the exact text
 * received and stay null when the reply leaves them out.
 */
package com.dalritor.policy.entity.bean;

import com.dalritor.policy.entity.BaseBean;

/**
 * Envelope of the first payment step (SMS sent); its fields go back in the confirm request.
 */
public class PayFirstStep extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String payChannel;
        /**
         * Kept as a string exactly as received, so it can be sent back in the confirm request
         * without any change in format.
         */
        private String requestNo;

        public String getPayChannel() {
            return payChannel;
        }

        public void setPayChannel(String payChannel) {
            this.payChannel = payChannel;
        }

        public String getRequestNo() {
            return requestNo;
        }

        public void setRequestNo(String requestNo) {
            this.requestNo = requestNo;
        }
    }
}
