/*
 * Holds overdue figures for one order. The outer object carries an int status code, a message and
 * one DataBean, and the DataBean carries order-level counts and amounts plus a list with one
 * TbRzStageAmountModelListBean per stage. Unlike the other order beans here, its two time fields
 * are java.util.Date rather than String, and tickAmount and tickCounts are ints while the other
 * amounts are doubles. Every member is a plain getter or setter that stores or returns the field
 * as is, without checks or copies.
 */
package com.dalritor.policy.entity.bean;

import java.util.Date;
import java.util.List;

public class OverdueReditusAlbiBean {

    private int code;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Order-level overdue summary. stageNoRefund, stageNumber and the Rz-named amounts are all set
     * independently, and nothing here derives one from another.
     */
    public static class DataBean {

        private String orderNo;
        private int isOverdue;
        private int stageNoRefund;
        private int stageNumber;
        private double interRzOrderAmount;
        private double currentRzOrderAmount;
        private double serverAmount;
        private int overDueRzOrderDay;
        private double overDueRzOrderAmount;
        private double loanRzOrderAmount;
        private int tickAmount;
        private int tickCounts;
        private String contractId;
        /**
         * Date objects are mutable and the getter hands out the stored instance, so calling
         * setTime on the returned value also changes this bean's value.
         */
        private Date payShouldRepayTime;
        private Date payStartTime;
        private String productName;
        /**
         * Per-stage overdue rows; null until set, and of whatever length the setter was given.
         */
        private List<TbRzStageAmountModelListBean> tbRzStageAmountModelList;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getIsOverdue() {
            return isOverdue;
        }

        public void setIsOverdue(int isOverdue) {
            this.isOverdue = isOverdue;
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

        public double getInterRzOrderAmount() {
            return interRzOrderAmount;
        }

        public void setInterRzOrderAmount(double interRzOrderAmount) {
            this.interRzOrderAmount = interRzOrderAmount;
        }

        public double getCurrentRzOrderAmount() {
            return currentRzOrderAmount;
        }

        public void setCurrentRzOrderAmount(double currentRzOrderAmount) {
            this.currentRzOrderAmount = currentRzOrderAmount;
        }

        public double getServerAmount() {
            return serverAmount;
        }

        public void setServerAmount(double serverAmount) {
            this.serverAmount = serverAmount;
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

        public double getLoanRzOrderAmount() {
            return loanRzOrderAmount;
        }

        public void setLoanRzOrderAmount(double loanRzOrderAmount) {
            this.loanRzOrderAmount = loanRzOrderAmount;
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

        public String getContractId() {
            return contractId;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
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

        /**
         * Returns the stored list, not a copy, so changes through it are shared with this
         * DataBean.
         */
        public List<TbRzStageAmountModelListBean> getTbRzStageAmountModelList() {
            return tbRzStageAmountModelList;
        }

        public void setTbRzStageAmountModelList(List<TbRzStageAmountModelListBean> tbRzStageAmountModelList) {
            this.tbRzStageAmountModelList = tbRzStageAmountModelList;
        }

        /**
         * One stage's overdue state, numbered by currentNumber rather than the stageNumber name
         * the other stage beans use.
         */
        public static class TbRzStageAmountModelListBean {

            private int currentNumber;
            private int isOverdue;
            private int overDueRzStageDay;
            private double overDueRzStageAmount;

            public int getCurrentNumber() {
                return currentNumber;
            }

            public void setCurrentNumber(int currentNumber) {
                this.currentNumber = currentNumber;
            }

            public int getIsOverdue() {
                return isOverdue;
            }

            public void setIsOverdue(int isOverdue) {
                this.isOverdue = isOverdue;
            }

            public int getOverDueRzStageDay() {
                return overDueRzStageDay;
            }

            public void setOverDueRzStageDay(int overDueRzStageDay) {
                this.overDueRzStageDay = overDueRzStageDay;
            }

            public double getOverDueRzStageAmount() {
                return overDueRzStageAmount;
            }

            public void setOverDueRzStageAmount(double overDueRzStageAmount) {
                this.overDueRzStageAmount = overDueRzStageAmount;
            }
        }
    }
}
