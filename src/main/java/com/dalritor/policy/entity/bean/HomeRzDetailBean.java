/*
 * Wraps an int code, a String msg and one DataBean describing a record of car identifiers,
 * insurance text, a credit amount, a service figure, a status, a user id and String timestamps.
 * The record also carries a list of ParametersBean entries, each pairing a String date with a
 * double interest value. Every accessor stores or returns the given reference or primitive without
 * conversion, so unset numbers read 0 and unset objects read null.
 */
package com.dalritor.policy.entity.bean;

import java.util.List;

public class HomeRzDetailBean {

    /**
     * Defaults to 0 until setCode is called, so an unset code and a code of 0 look the same.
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

        /**
         * The car identifiers are plain Strings with no format check, so any text, including
         * empty, is accepted.
         */
        private String carEngineNumber;
        private String carNumber;
        private String carSelfNumber;
        /**
         * checkTime, createTime and modifyTime are unparsed Strings; sorting or comparing them as
         * times needs parsing by the caller.
         */
        private String checkTime;
        private String createTime;
        /**
         * An int, so it only holds whole values, whereas service below is a double and can hold
         * fractions.
         */
        private int creditAmount;
        /**
         * The record id is a String while userId is an int, so the two cannot be compared or
         * swapped directly.
         */
        private String id;
        private String insuranceAddition;
        private String insuranceMain;
        private int isDel;
        private String modifyTime;
        /**
         * Stored as a double, so fractional values keep binary rounding, for example 0.1 plus 0.2
         * gives 0.30000000000000004.
         */
        private double service;
        /**
         * A plain int that defaults to 0; which numbers are meaningful is left to the code that
         * reads it.
         */
        private int status;
        private int userId;
        /**
         * Null until setParameters runs, and the getter returns the same list, so edits through it
         * change this bean.
         */
        private List<ParametersBean> parameters;

        public String getCarEngineNumber() {
            return carEngineNumber;
        }

        public void setCarEngineNumber(String carEngineNumber) {
            this.carEngineNumber = carEngineNumber;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public void setCarNumber(String carNumber) {
            this.carNumber = carNumber;
        }

        public String getCarSelfNumber() {
            return carSelfNumber;
        }

        public void setCarSelfNumber(String carSelfNumber) {
            this.carSelfNumber = carSelfNumber;
        }

        public String getCheckTime() {
            return checkTime;
        }

        public void setCheckTime(String checkTime) {
            this.checkTime = checkTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getCreditAmount() {
            return creditAmount;
        }

        public void setCreditAmount(int creditAmount) {
            this.creditAmount = creditAmount;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInsuranceAddition() {
            return insuranceAddition;
        }

        public void setInsuranceAddition(String insuranceAddition) {
            this.insuranceAddition = insuranceAddition;
        }

        public String getInsuranceMain() {
            return insuranceMain;
        }

        public void setInsuranceMain(String insuranceMain) {
            this.insuranceMain = insuranceMain;
        }

        public int getIsDel() {
            return isDel;
        }

        public void setIsDel(int isDel) {
            this.isDel = isDel;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public double getService() {
            return service;
        }

        public void setService(double service) {
            this.service = service;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public List<ParametersBean> getParameters() {
            return parameters;
        }

        public void setParameters(List<ParametersBean> parameters) {
            this.parameters = parameters;
        }

        /**
         * Each entry pairs a date kept as a String with an interest value kept as a double;
         * entries are stored in whatever order the list holds them, with nothing here sorting
         * them.
         */
        public static class ParametersBean {

            private String date;
            /**
             * A double that defaults to 0.0 when unset, so a missing rate reads as zero.
             */
            private double interest;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public double getInterest() {
                return interest;
            }

            public void setInterest(double interest) {
                this.interest = interest;
            }
        }
    }
}
