/*
 * A plain holder with no checks: every field is a string that is null when the reply leaves it
 * out. Callers therefore test each field before displaying it or loading an image from it.
 */
package com.dalritor.policy.entity;

/**
 * Envelope of the real-name profile: name, ID number and the addresses of its three images.
 */
public class RealNameInfo extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String userRealName;
        /**
         * Kept as text, so every character is preserved exactly as sent.
         */
        private String idNo;
        /**
         * idFrontImg, idBackImg and liveImg hold addresses, not image data; a loader has to fetch
         * each one separately.
         */
        private String idFrontImg;
        private String idBackImg;
        private String liveImg;

        public String getUserRealName() {
            return userRealName;
        }

        public void setUserRealName(String userRealName) {
            this.userRealName = userRealName;
        }

        public String getIdNo() {
            return idNo;
        }

        public void setIdNo(String idNo) {
            this.idNo = idNo;
        }

        public String getIdFrontImg() {
            return idFrontImg;
        }

        public void setIdFrontImg(String idFrontImg) {
            this.idFrontImg = idFrontImg;
        }

        public String getIdBackImg() {
            return idBackImg;
        }

        public void setIdBackImg(String idBackImg) {
            this.idBackImg = idBackImg;
        }

        public String getLiveImg() {
            return liveImg;
        }

        public void setLiveImg(String liveImg) {
            this.liveImg = liveImg;
        }
    }
}
