/*
 * Holds an order's detail in the same three-level shape as OrderDetailBean: an int code and a
 * message beside one DataBean, whose list holds one TbRzStageRePayDetailModelListBean per
 * repayment stage. The order-level payStartTime and payShouldRepayTime are java.util.Date, while
 * the same names at stage level are Strings, so the two levels need different handling when
 * compared or shown. Every member only stores or returns its field. stageCount and the list's size
 * are set separately, and nothing keeps them equal.
 */
package com.dalritor.policy.entity.bean;

import java.util.Date;
import java.util.List;

public class RzOrderDetailBean {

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
     * Returns the held DataBean, not a copy.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Order-wide figures. With no field set, every amount reads 0.0, every int reads 0, and
     * orderNo, both dates and the list read null.
     */
    public static class DataBean {

        private String orderNo;
        private int orderStatus;
        private double noPayAmount;
        private double interAmount;
        private int isOverdue;
        private int overdueDay;
        private double overdueAmount;
        /**
         * Both Date fields are stored and handed out by reference, so mutating a returned Date
         * with setTime changes this bean as well.
         */
        private Date payStartTime;
        private Date payShouldRepayTime;
        private double monthAmount;
        private double hasPayAmount;
        private double serverAmount;
        /**
         * stageCount is a separate int from the list below; an order with stageCount 3 can still
         * hold a list of any length, since no code here compares them.
         */
        private int stageCount;
        private List<TbRzStageRePayDetailModelListBean> tbRzStageRePayDetailModelList;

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

        public double getInterAmount() {
            return interAmount;
        }

        public void setInterAmount(double interAmount) {
            this.interAmount = interAmount;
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

        public Date getPayStartTime() {
            return payStartTime;
        }

        public void setPayStartTime(Date payStartTime) {
            this.payStartTime = payStartTime;
        }

        public Date getPayShouldRepayTime() {
            return payShouldRepayTime;
        }

        public void setPayShouldRepayTime(Date payShouldRepayTime) {
            this.payShouldRepayTime = payShouldRepayTime;
        }

        public double getMonthAmount() {
            return monthAmount;
        }

        public void setMonthAmount(double monthAmount) {
            this.monthAmount = monthAmount;
        }

        public double getHasPayAmount() {
            return hasPayAmount;
        }

        public void setHasPayAmount(double hasPayAmount) {
            this.hasPayAmount = hasPayAmount;
        }

        public double getServerAmount() {
            return serverAmount;
        }

        public void setServerAmount(double serverAmount) {
            this.serverAmount = serverAmount;
        }

        public int getStageCount() {
            return stageCount;
        }

        public void setStageCount(int stageCount) {
            this.stageCount = stageCount;
        }

        /**
         * Returns the live list, so changes made through it change this DataBean.
         */
        public List<TbRzStageRePayDetailModelListBean> getTbRzStageRePayDetailModelList() {
            return tbRzStageRePayDetailModelList;
        }

        public void setTbRzStageRePayDetailModelList(List<TbRzStageRePayDetailModelListBean> tbRzStageRePayDetailModelList) {
            this.tbRzStageRePayDetailModelList = tbRzStageRePayDetailModelList;
        }

        /**
         * One repayment stage. Besides stageNumber it has its own stageCounts field, which, like
         * the DataBean's stageCount, is not checked against anything.
         */
        public static class TbRzStageRePayDetailModelListBean {
            //分期应还

            private int stageNumber;
            private int payStatus;
            private double overdueAmount;
            private String payEndTime;
            private String payStartTime;
            private String payShouldRepayTime;
            private int isOverdue;
            private int overdueDay;
            private double monthAmount;
            private int stageCounts;
            private double serverAmount;
            private double stageCurrentCharge;
            /**
             * Set to false on construction. Unlike the other stage fields it has no DataBean
             * counterpart, and its accessors isGone and setGone expose it as the JavaBeans
             * property gone.
             */
            private boolean isGone = false;

            public boolean isGone() {
                return isGone;
            }

            public void setGone(boolean gone) {
                isGone = gone;
            }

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

            public double getOverdueAmount() {
                return overdueAmount;
            }

            public void setOverdueAmount(double overdueAmount) {
                this.overdueAmount = overdueAmount;
            }

            public String getPayEndTime() {
                return payEndTime;
            }

            public void setPayEndTime(String payEndTime) {
                this.payEndTime = payEndTime;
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

            public double getMonthAmount() {
                return monthAmount;
            }

            public void setMonthAmount(double monthAmount) {
                this.monthAmount = monthAmount;
            }

            public int getStageCounts() {
                return stageCounts;
            }

            public void setStageCounts(int stageCounts) {
                this.stageCounts = stageCounts;
            }

            public double getServerAmount() {
                return serverAmount;
            }

            public void setServerAmount(double serverAmount) {
                this.serverAmount = serverAmount;
            }

            public double getStageCurrentCharge() {
                return stageCurrentCharge;
            }

            public void setStageCurrentCharge(double stageCurrentCharge) {
                this.stageCurrentCharge = stageCurrentCharge;
            }
        }
    }
}
