/*
 * Reply holder for the RZ order list: data has one entry per order, with its number, status codes,
 * amounts and repayment figures. Amounts are doubles and the due time is a Date, so whatever
 * parses the reply must be able to turn the sent value into a Date.
 * BaseControllerActivity.formatDate turns that Date into display text and returns "" when it is
 * null.
 */
package com.dalritor.policy.entity;

import java.util.Date;
import java.util.List;

/**
 * Envelope whose data is the list of finance-lease (RZ) orders.
 */
public class RzOrderListInfo extends BaseBean {

    /**
     * Null when the reply has no data, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Kept as text, so the order number keeps any leading zeros or letters.
         */
        private String orderNo;
        /**
         * orderStatus and isOverdue are int codes that read 0 when absent; their meanings are not
         * defined in this class.
         */
        private int orderStatus;
        private int isOverdue;
        /**
         * Amounts are doubles, so sums can show binary rounding: 0.1 + 0.2 gives
         * 0.30000000000000004. Displaying one of them needs rounding, for example to two places.
         */
        private double totalAmount;
        /**
         * Null when absent, in which case formatDate gives an empty string.
         */
        private Date payShouldRepayTime;
        private double surplusRzOrderAmount;
        /**
         * stageCount is a plain count and is 0 when absent.
         */
        private int stageCount;
        /**
         * currentRzOrderAmount and surplusRzOrderAmount are separate values from the reply;
         * neither is derived here from totalAmount or stageCount.
         */
        private double currentRzOrderAmount;
        /**
         * The overdue day count and overdue amount are each 0 when their keys are missing.
         */
        private int overDueRzOrderDay;
        private double overDueRzOrderAmount;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public int getIsOverdue() {
            return isOverdue;
        }

        public void setIsOverdue(int isOverdue) {
            this.isOverdue = isOverdue;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public Date getPayShouldRepayTime() {
            return payShouldRepayTime;
        }

        public void setPayShouldRepayTime(Date payShouldRepayTime) {
            this.payShouldRepayTime = payShouldRepayTime;
        }

        public double getSurplusRzOrderAmount() {
            return surplusRzOrderAmount;
        }

        public void setSurplusRzOrderAmount(double surplusRzOrderAmount) {
            this.surplusRzOrderAmount = surplusRzOrderAmount;
        }

        public int getStageCount() {
            return stageCount;
        }

        public void setStageCount(int stageCount) {
            this.stageCount = stageCount;
        }

        public double getCurrentRzOrderAmount() {
            return currentRzOrderAmount;
        }

        public void setCurrentRzOrderAmount(double currentRzOrderAmount) {
            this.currentRzOrderAmount = currentRzOrderAmount;
        }

        public int getOverDueRzOrderDay() {
            return overDueRzOrderDay;
        }

        public void setOverDueRzOrderDay(int overDueRzOrderDay) {
            this.overDueRzOrderDay = overDueRzOrderDay;
        }

        public double getOverDueRzOrderAmount() {
            return overDueRzOrderAmount;
        }

        public void setOverDueRzOrderAmount(double overDueRzOrderAmount) {
            this.overDueRzOrderAmount = overDueRzOrderAmount;
        }
    }
}
