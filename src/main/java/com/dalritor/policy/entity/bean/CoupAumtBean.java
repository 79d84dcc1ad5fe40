/*
 * Reply holder for a coupon priced against an amount. data carries three doubles computed by the
 * server, and nothing here recomputes them.
 */
package com.dalritor.policy.entity.bean;

import com.dalritor.policy.entity.BaseBean;

/**
 * Envelope of a coupon applied to an amount: before, after and the discount.
 */
public class CoupAumtBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The three values are independent: the class does not check that afterAmount equals
         * beforeAmount minus tickAmount, and each one is 0.0 when absent.
         */
        private double beforeAmount;
        private double afterAmount;
        private double tickAmount;

        public double getBeforeAmount() {
            return beforeAmount;
        }

        public void setBeforeAmount(double beforeAmount) {
            this.beforeAmount = beforeAmount;
        }

        public double getAfterAmount() {
            return afterAmount;
        }

        public void setAfterAmount(double afterAmount) {
            this.afterAmount = afterAmount;
        }

        public double getTickAmount() {
            return tickAmount;
        }

        public void setTickAmount(double tickAmount) {
            this.tickAmount = tickAmount;
        }
    }
}
