/*
 * Carries an int code, a String msg and one DataBean with an order's amounts, overdue data, stage
 * counts, ticket figures, two java.util.Date times and a wildcard-typed list. Accessors copy
 * nothing and validate nothing, so every value, mutable Dates and the list included, is shared
 * with whoever set or reads it. Amount fields mix double and int types, which decides whether
 * fractions can be stored.
 */
package com.dalritor.policy.entity.bean;

import java.util.Date;
import java.util.List;

public class MeltsTheRentBean {

    /**
     * Defaults to 0 until setCode is called.
     */
    private int code;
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

    public static class DataBean {

        private String contractId;
        private double currentRzOrderAmount;
        private double interRzOrderAmount;
        /**
         * Stored as an int rather than a boolean, so callers test it numerically; it reads 0 when
         * never set.
         */
        private int isOverdue;
        private double loanRzOrderAmount;
        private String orderNo;
        /**
         * Unlike the other amounts here, this one is an int, so only whole numbers fit: a value of
         * 12.5 cannot be stored in it without converting.
         */
        private int overDueRzOrderAmount;
        /**
         * Whole days, defaulting to 0 when unset.
         */
        private int overDueRzOrderDay;
        /**
         * java.util.Date is mutable and the getters return the stored instance, so changing a
         * returned Date changes this bean.
         */
        private Date payShouldRepayTime;
        private Date payStartTime;
        private String productName;
        /**
         * A double like the other amounts, subject to the same binary rounding of decimal
         * fractions.
         */
        private double serverAmount;
        /**
         * Held as a String, while stageNumber and stageNoRefund are ints, so arithmetic on it
         * needs parsing first, for example Integer.parseInt, which throws NumberFormatException on
         * non-numeric text.
         */
        private String stageCount;
        private int stageNoRefund;
        private int stageNumber;
        /**
         * tickAmount and tickCounts are ints that default to 0 when unset.
         */
        private int tickAmount;
        private int tickCounts;
        /**
         * With the List<?> wildcard, elements can only be read as Object and nothing but null can
         * be added through this reference.
         */
        private List<?> tbRzStageAmountModelList;

        public String getContractId() {
            return contractId;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
        }

        public double getCurrentRzOrderAmount() {
            return currentRzOrderAmount;
        }

        public void setCurrentRzOrderAmount(double currentRzOrderAmount) {
            this.currentRzOrderAmount = currentRzOrderAmount;
        }

        public double getInterRzOrderAmount() {
            return interRzOrderAmount;
        }

        public void setInterRzOrderAmount(double interRzOrderAmount) {
            this.interRzOrderAmount = interRzOrderAmount;
        }

        public int getIsOverdue() {
            return isOverdue;
        }

        public void setIsOverdue(int isOverdue) {
            this.isOverdue = isOverdue;
        }

        public double getLoanRzOrderAmount() {
            return loanRzOrderAmount;
        }

        public void setLoanRzOrderAmount(double loanRzOrderAmount) {
            this.loanRzOrderAmount = loanRzOrderAmount;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getOverDueRzOrderAmount() {
            return overDueRzOrderAmount;
        }

        public void setOverDueRzOrderAmount(int overDueRzOrderAmount) {
            this.overDueRzOrderAmount = overDueRzOrderAmount;
        }

        public int getOverDueRzOrderDay() {
            return overDueRzOrderDay;
        }

        public void setOverDueRzOrderDay(int overDueRzOrderDay) {
            this.overDueRzOrderDay = overDueRzOrderDay;
        }

        public Date getPayShouldRepayTime() {
            return payShouldRepayTime;
        }

        public void setPayShouldRepayTime(Date payShouldRepayTime) {
            this.payShouldRepayTime = payShouldRepayTime;
        }

        public Date getPayStartTime() {
            return payStartTime;
        }

        public void setPayStartTime(Date payStartTime) {
            this.payStartTime = payStartTime;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public double getServerAmount() {
            return serverAmount;
        }

        public void setServerAmount(double serverAmount) {
            this.serverAmount = serverAmount;
        }

        public String getStageCount() {
            return stageCount;
        }

        public void setStageCount(String stageCount) {
            this.stageCount = stageCount;
        }

        public int getStageNoRefund() {
            return stageNoRefund;
        }

        public void setStageNoRefund(int stageNoRefund) {
            this.stageNoRefund = stageNoRefund;
        }

        public int getStageNumber() {
            return stageNumber;
        }

        public void setStageNumber(int stageNumber) {
            this.stageNumber = stageNumber;
        }

        public int getTickAmount() {
            return tickAmount;
        }

        public void setTickAmount(int tickAmount) {
            this.tickAmount = tickAmount;
        }

        public int getTickCounts() {
            return tickCounts;
        }

        public void setTickCounts(int tickCounts) {
            this.tickCounts = tickCounts;
        }

        /**
         * Returns the stored list itself, or null if it was never set.
         */
        public List<?> getTbRzStageAmountModelList() {
            return tbRzStageAmountModelList;
        }

        /**
         * Accepts a List of any element type, and stores the reference as given without copying
         * it.
         */
        public void setTbRzStageAmountModelList(List<?> tbRzStageAmountModelList) {
            this.tbRzStageAmountModelList = tbRzStageAmountModelList;
        }
    }
}
