/*
 * Reply holder for the user's coupons: data is a list with one entry per coupon, each carrying an
 * id, name, remark, expiry text and a validity flag.
 */
package com.dalritor.policy.entity;

import java.util.List;

/**
 * Envelope whose data is the list of the user's coupons.
 */
public class CouponInfo extends BaseBean {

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
         * A long, so ids beyond the int range still fit.
         */
        private long id;
        private String name;
        private String remark;
        /**
         * Kept as the reply's text and never parsed into a date here, so any formatting is up to
         * the caller.
         */
        private String invalidTime;
        /**
         * An int flag rather than a boolean; it is 0 when the key is missing, so an absent flag
         * reads the same as a sent 0.
         */
        private int isInvalid;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getInvalidTime() {
            return invalidTime;
        }

        public void setInvalidTime(String invalidTime) {
            this.invalidTime = invalidTime;
        }

        public int getIsInvalid() {
            return isInvalid;
        }

        public void setIsInvalid(int isInvalid) {
            this.isInvalid = isInvalid;
        }
    }
}
