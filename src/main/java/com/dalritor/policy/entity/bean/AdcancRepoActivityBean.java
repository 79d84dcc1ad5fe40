/*
 * Carries an int code, a String msg and one nested DataBean of order figures, each exposed through
 * a plain getter and setter with no validation, conversion or copying. Fields never set keep Java
 * defaults: 0 or 0.0 for the numeric ones and null for the String, Date and Object ones, so a
 * caller cannot tell an absent amount from a real zero. Several DataBean fields are typed Object,
 * so their contents have no fixed type at compile time.
 */
package com.dalritor.policy.entity.bean;

import java.util.Date;

/**
 * 提前回购bean类
 */
public class AdcancRepoActivityBean {

    /**
     * Defaults to 0 until setCode runs, so an unset code and a code of 0 look the same to callers.
     */
    private int code;
    /**
     * Null until setData is called; callers must check it before reading any order field through
     * it.
     */
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The amounts are held as double, the overdue day count as int, the two times as
     * java.util.Date and five fields as plain Object.
     */
    public static class DataBean {

        private String contractId;
        /**
         * Amounts are binary doubles, so decimal sums can drift slightly: adding 0.1 and 0.2 gives
         * 0.30000000000000004, not 0.3.
         */
        private double currentHzOrderAmount;
        private double interHzOrderAmount;
        private double loanHzOrderAmount;
        private String orderNo;
        /**
         * Declared as Object, so any value fits; a reader must test it with instanceof before
         * casting, or the cast throws ClassCastException.
         */
        private Object orderStatus;
        private double overDueHzOrderAmount;
        /**
         * Whole days only; it reads 0 both when nothing is overdue and when the field was never
         * set.
         */
        private int overDueHzOrderDay;
        /**
         * java.util.Date is mutable and the accessors neither copy nor wrap it, so changing the
         * Date returned by a getter changes the bean.
         */
        private Date payShouldRepayTime;
        private Date payStartTime;
        private String productName;
        private Object stageCount;
        private Object stageNoRefund;
        /**
         * Unlike the double amounts above it, this one is an Object, so arithmetic needs a type
         * check and conversion first.
         */
        private Object surplusHzOrderAmount;
        /**
         * Despite the List in its name it is typed Object, so code that treats it as a list must
         * check and cast it first.
         */
        private Object tbHzStageAmountModelList;
        private double totalAmount;

        public String getContractId() {
            return contractId;
        }

        public double getCurrentHzOrderAmount() {
            return currentHzOrderAmount;
        }

        public double getInterHzOrderAmount() {
            return interHzOrderAmount;
        }

        public double getLoanHzOrderAmount() {
            return loanHzOrderAmount;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public Object getOrderStatus() {
            return orderStatus;
        }

        public double getOverDueHzOrderAmount() {
            return overDueHzOrderAmount;
        }

        public int getOverDueHzOrderDay() {
            return overDueHzOrderDay;
        }

        /**
         * Returns the stored Date reference itself, or null if it was never set.
         */
        public Date getPayShouldRepayTime() {
            return payShouldRepayTime;
        }

        public Date getPayStartTime() {
            return payStartTime;
        }

        public String getProductName() {
            return productName;
        }

        public Object getStageCount() {
            return stageCount;
        }

        public Object getStageNoRefund() {
            return stageNoRefund;
        }

        public Object getSurplusHzOrderAmount() {
            return surplusHzOrderAmount;
        }

        public Object getTbHzStageAmountModelList() {
            return tbHzStageAmountModelList;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
        }

        public void setCurrentHzOrderAmount(double currentHzOrderAmount) {
            this.currentHzOrderAmount = currentHzOrderAmount;
        }

        public void setInterHzOrderAmount(double interHzOrderAmount) {
            this.interHzOrderAmount = interHzOrderAmount;
        }

        public void setLoanHzOrderAmount(double loanHzOrderAmount) {
            this.loanHzOrderAmount = loanHzOrderAmount;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setOrderStatus(Object orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setOverDueHzOrderAmount(double overDueHzOrderAmount) {
            this.overDueHzOrderAmount = overDueHzOrderAmount;
        }

        public void setOverDueHzOrderDay(int overDueHzOrderDay) {
            this.overDueHzOrderDay = overDueHzOrderDay;
        }

        public void setPayShouldRepayTime(Date payShouldRepayTime) {
            this.payShouldRepayTime = payShouldRepayTime;
        }

        public void setPayStartTime(Date payStartTime) {
            this.payStartTime = payStartTime;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setStageCount(Object stageCount) {
            this.stageCount = stageCount;
        }

        public void setStageNoRefund(Object stageNoRefund) {
            this.stageNoRefund = stageNoRefund;
        }

        public void setSurplusHzOrderAmount(Object surplusHzOrderAmount) {
            this.surplusHzOrderAmount = surplusHzOrderAmount;
        }

        public void setTbHzStageAmountModelList(Object tbHzStageAmountModelList) {
            this.tbHzStageAmountModelList = tbHzStageAmountModelList;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }
    }
}
