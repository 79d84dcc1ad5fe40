/*
 * Reply holder for the two uploaded licence images: data holds their links as strings, null when
 * the reply leaves them out.
 */
package com.dalritor.policy.entity;

/**
 * Envelope of the driving-licence images (front and back addresses).
 */
public class TravelCertificationInfo extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * drivingLeftImg and drivingRightImg are links that must be loaded separately; which side
         * each one holds is fixed by the reply, not by this class.
         */
        private String drivingLeftImg;
        private String drivingRightImg;

        public String getDrivingLeftImg() {
            return drivingLeftImg;
        }

        public void setDrivingLeftImg(String drivingLeftImg) {
            this.drivingLeftImg = drivingLeftImg;
        }

        public String getDrivingRightImg() {
            return drivingRightImg;
        }

        public void setDrivingRightImg(String drivingRightImg) {
            this.drivingRightImg = drivingRightImg;
        }
    }
}
