/*
 * Holds a list of orders: the outer object carries an int status code, a message and a List of
 * DataBean, one per order. Each DataBean mixes order-wide values such as orderStatus, noPayAmount
 * and totalAmount with stage-level values kept flat under stage-prefixed names like stageNumber
 * and stageMonthAmount, with no nested per-stage list. All members are plain getters and setters
 * with no checks or copying. Unset ints and doubles read 0, and the Strings and the list read
 * null.
 */
package com.dalritor.policy.entity.bean;

import java.util.List;

public class OrderListBean {

    private int code;
    private String msg;
    /**
     * Unlike the detail beans, data here is a List, so an absent value (null) and an empty list
     * are two distinct states a caller has to tell apart.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list itself, so edits made through it alter this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One order row. Time values are Strings, and overdue state appears twice: order-wide
     * (isOverdue, overdueDay, overdueAmount) and stage-level (stageIsOverdue, stageOverdueDay,
     * stageOverdueAmount). Each field is set independently, and nothing here keeps the two levels
     * consistent.
     */
    public static class DataBean {

        private String orderNo;
        private int orderStatus;
        private double noPayAmount;
        private String loanTerm;
        private int isStage;
        private int isOverdue;
        private int overdueDay;
        private String payShouldRepayTime;
        /**
         * stageNumber and stageHasRefund are independent ints; no code here relates one to the
         * other.
         */
        private int stageNumber;
        private int stageHasRefund;
        private double totalAmount;
        private double currentHzOrderAmount;
        private double overdueAmount;
        private int stageIsOverdue;
        private int stageOverdueDay;
        private double stageOverdueAmount;
        private double stageMonthAmount;
        private String payEndTime;           //还款结束时间
        private String stagePayShouldRepayTime;         //分期应还款时间
        private String stagePayStartTime;                         //分期还款开始时间

        public String getPayEndTime() {
            return payEndTime;
        }

        public void setPayEndTime(String payEndTime) {
            this.payEndTime = payEndTime;
        }

        public String getStagePayStartTime() {
            return stagePayStartTime;
        }

        public void setStagePayStartTime(String stagePayStartTime) {
            this.stagePayStartTime = stagePayStartTime;
        }

        public String getStagePayShouldRepayTime() {
            return stagePayShouldRepayTime;
        }

        public void setStagePayShouldRepayTime(String stagePayShouldRepayTime) {
            this.stagePayShouldRepayTime = stagePayShouldRepayTime;
        }

        public double getStageMonthAmount() {
            return stageMonthAmount;
        }

        public void setStageMonthAmount(double stageMonthAmount) {
            this.stageMonthAmount = stageMonthAmount;
        }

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

        public double getNoPayAmount() {
            return noPayAmount;
        }

        public void setNoPayAmount(double noPayAmount) {
            this.noPayAmount = noPayAmount;
        }

        public String getLoanTerm() {
            return loanTerm;
        }

        public void setLoanTerm(String loanTerm) {
            this.loanTerm = loanTerm;
        }

        public int getIsStage() {
            return isStage;
        }

        public void setIsStage(int isStage) {
            this.isStage = isStage;
        }

        public int getIsOverdue() {
            return isOverdue;
        }

        public void setIsOverdue(int isOverdue) {
            this.isOverdue = isOverdue;
        }

        public int getOverdueDay() {
            return overdueDay;
        }

        public void setOverdueDay(int overdueDay) {
            this.overdueDay = overdueDay;
        }

        public String getPayShouldRepayTime() {
            return payShouldRepayTime;
        }

        public void setPayShouldRepayTime(String payShouldRepayTime) {
            this.payShouldRepayTime = payShouldRepayTime;
        }

        public int getStageNumber() {
            return stageNumber;
        }

        public void setStageNumber(int stageNumber) {
            this.stageNumber = stageNumber;
        }

        public int getStageHasRefund() {
            return stageHasRefund;
        }

        public void setStageHasRefund(int stageHasRefund) {
            this.stageHasRefund = stageHasRefund;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public double getCurrentHzOrderAmount() {
            return currentHzOrderAmount;
        }

        public void setCurrentHzOrderAmount(double currentHzOrderAmount) {
            this.currentHzOrderAmount = currentHzOrderAmount;
        }

        public double getOverdueAmount() {
            return overdueAmount;
        }

        public void setOverdueAmount(double overdueAmount) {
            this.overdueAmount = overdueAmount;
        }

        public int getStageIsOverdue() {
            return stageIsOverdue;
        }

        public void setStageIsOverdue(int stageIsOverdue) {
            this.stageIsOverdue = stageIsOverdue;
        }

        public int getStageOverdueDay() {
            return stageOverdueDay;
        }

        public void setStageOverdueDay(int stageOverdueDay) {
            this.stageOverdueDay = stageOverdueDay;
        }

        public double getStageOverdueAmount() {
            return stageOverdueAmount;
        }

        public void setStageOverdueAmount(double stageOverdueAmount) {
            this.stageOverdueAmount = stageOverdueAmount;
        }
    }
}
