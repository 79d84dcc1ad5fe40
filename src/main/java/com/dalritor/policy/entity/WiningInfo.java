/*
 * Holds one nested DataBean payload beside whatever BaseBean supplies, and DataBean keeps three
 * String fields with plain accessors that do no parsing or checks. Because isActive is stored as
 * text rather than a boolean, callers must compare its String value.
 */
package com.dalritor.policy.entity;

public class WiningInfo extends BaseBean{

    /**
     * Stays null until setData runs, and getData hands back that same instance, so edits made
     * through it change this object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String isActive;
        private String url;
        private String winingTime;

        public String getIsActive() {
            return isActive;
        }

        public void setIsActive(String isActive) {
            this.isActive = isActive;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getWiningTime() {
            return winingTime;
        }

        public void setWiningTime(String winingTime) {
            this.winingTime = winingTime;
        }
    }
}
