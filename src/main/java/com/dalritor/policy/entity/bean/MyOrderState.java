/*
 * The parser fills data through setData; a reply without data leaves getData null.
 */
package com.dalritor.policy.entity.bean;

import com.dalritor.policy.entity.BaseBean;

/**
 * Envelope of which order tab to open: 1 HZ, 2 RZ.
 */
public class MyOrderState extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An int, so a missing field reads as 0, which is neither tab.
         */
        private int myOrder;

        public int getMyOrder() {
            return myOrder;
        }

        public void setMyOrder(int myOrder) {
            this.myOrder = myOrder;
        }
    }
}
