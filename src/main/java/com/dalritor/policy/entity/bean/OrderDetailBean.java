/*
 * Holds an order's detail as a three-level tree. The outer object carries an int status code and a
 * message beside one DataBean. The DataBean carries order-wide amounts, flags and time strings,
 * and its list holds one StageDetailInfoListModelListBean per installment stage. Every type is a
 * plain mutable holder whose getters return the stored field and whose setters overwrite it, so
 * nothing is computed, checked or copied here. Until set, int and double fields read as 0, String
 * and List fields read as null, and the per-stage isGone flag reads as false.
 */
package com.dalritor.policy.entity.bean;

import java.util.List;

/**
 * Top-level holder; code and msg sit beside data, so a caller can inspect code first, and data
 * stays null until setData is called.
 */
public class OrderDetailBean {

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

    /**
     * Returns the held DataBean itself, not a copy, so changes made through it are seen by
     * everything holding this OrderDetailBean.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Order-wide figures: amounts are doubles, time values are kept as unparsed Strings, and
     * isStage and isOverdue are ints rather than booleans, so what their values mean is decided
     * outside this class.
     */
    public static class DataBean {

        private String orderNo;
        private int orderStatus;
        private double hasPayAmount;
        private double noPayAmount;
        private String loanTerm;
        private int isStage;
        private int isOverdue;
        private int overdueDay;
        private String rentTime;
        private double overdueAmount;
        private double interAmount;
        private double serverAmount;
        private String payStartTime;
        private String payShouldRepayTime;
        /**
         * Per-stage rows; this is null until set, so code that iterates it needs a null check as
         * well as coping with an empty list.
         */
        private List<StageDetailInfoListModelListBean> stageDetailInfoListModelList;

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

        public double getHasPayAmount() {
            return hasPayAmount;
        }

        public void setHasPayAmount(double hasPayAmount) {
            this.hasPayAmount = hasPayAmount;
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

        public String getRentTime() {
            return rentTime;
        }

        public void setRentTime(String rentTime) {
            this.rentTime = rentTime;
        }

        public double getOverdueAmount() {
            return overdueAmount;
        }

        public void setOverdueAmount(double overdueAmount) {
            this.overdueAmount = overdueAmount;
        }

        public double getInterAmount() {
            return interAmount;
        }

        public void setInterAmount(double interAmount) {
            this.interAmount = interAmount;
        }

        public double getServerAmount() {
            return serverAmount;
        }

        public void setServerAmount(double serverAmount) {
            this.serverAmount = serverAmount;
        }

        public String getPayStartTime() {
            return payStartTime;
        }

        public void setPayStartTime(String payStartTime) {
            this.payStartTime = payStartTime;
        }

        public String getPayShouldRepayTime() {
            return payShouldRepayTime;
        }

        public void setPayShouldRepayTime(String payShouldRepayTime) {
            this.payShouldRepayTime = payShouldRepayTime;
        }

        /**
         * Returns the live list, so adding, removing or reordering rows through it changes this
         * DataBean's state.
         */
        public List<StageDetailInfoListModelListBean> getStageDetailInfoListModelList() {
            return stageDetailInfoListModelList;
        }

        public void setStageDetailInfoListModelList(List<StageDetailInfoListModelListBean> stageDetailInfoListModelList) {
            this.stageDetailInfoListModelList = stageDetailInfoListModelList;
        }

        /**
         * One installment stage. It repeats several order-level names at stage scope (isStage,
         * isOverdue, overdueDay, overdueAmount, serverAmount, payShouldRepayTime), so a stage's
         * value and the order's value under the same name are separate fields that can differ.
         */
        public static class StageDetailInfoListModelListBean {

            private int stageNumber;
            private int payStatus;
            private double loanAmount;
            private String payShouldRepayTime;
            private String payEndTime;
            private double monthAmount;
            private int isStage;
            private int isOverdue;
            private int overdueDay;
            private double overdueAmount;
            private double stageCurrentCharge;
            private double serverAmount;

            /**
             * Under JavaBeans naming this pair exposes a boolean property called gone, not isGone.
             */
            public boolean isGone() {
                return isGone;
            }

            public void setGone(boolean gone) {
                isGone = gone;
            }

            /**
             * Declared after its accessors, but still set to false when each instance is built,
             * since Java runs field initialisers during construction regardless of where they sit
             * in the source; it has no counterpart among DataBean's fields.
             */
            private boolean isGone = false;

            /**
             * No range check is applied, so an unset stage reports stageNumber 0.
             */
            public int getStageNumber() {
                return stageNumber;
            }

            public void setStageNumber(int stageNumber) {
                this.stageNumber = stageNumber;
            }

            public int getPayStatus() {
                return payStatus;
            }

            public void setPayStatus(int payStatus) {
                this.payStatus = payStatus;
            }

            public double getLoanAmount() {
                return loanAmount;
            }

            public void setLoanAmount(double loanAmount) {
                this.loanAmount = loanAmount;
            }

            public String getPayShouldRepayTime() {
                return payShouldRepayTime;
            }

            public void setPayShouldRepayTime(String payShouldRepayTime) {
                this.payShouldRepayTime = payShouldRepayTime;
            }

            public String getPayEndTime() {
                return payEndTime;
            }

            public void setPayEndTime(String payEndTime) {
                this.payEndTime = payEndTime;
            }

            public double getMonthAmount() {
                return monthAmount;
            }

            public void setMonthAmount(double monthAmount) {
                this.monthAmount = monthAmount;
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

            public double getOverdueAmount() {
                return overdueAmount;
            }

            public void setOverdueAmount(double overdueAmount) {
                this.overdueAmount = overdueAmount;
            }

            public double getStageCurrentCharge() {
                return stageCurrentCharge;
            }

            public void setStageCurrentCharge(double stageCurrentCharge) {
                this.stageCurrentCharge = stageCurrentCharge;
            }

            public double getServerAmount() {
                return serverAmount;
            }

            public void setServerAmount(double serverAmount) {
                this.serverAmount = serverAmount;
            }
        }
    }
}
