/*
 * Reply holder for the home screen state. data nests one object for the RZ flow and one for the HZ
 * flow, and each holds a single int status. Callers read the two sides separately, since nothing
 * here combines them.
 */
package com.dalritor.policy.entity.bean;

import com.dalritor.policy.entity.BaseBean;

/**
 * Envelope of the home screen state of the user's RZ and HZ flows.
 */
public class HomeUserStateBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Either nested object is null if the reply omits it, so check it before calling
         * getRzStatus or getHzStatus.
         */
        private RzIndexInfoRspBean rzIndexInfoRsp;
        private HzIndexInfoRspBean hzIndexInfoRsp;

        public RzIndexInfoRspBean getRzIndexInfoRsp() {
            return rzIndexInfoRsp;
        }

        public void setRzIndexInfoRsp(RzIndexInfoRspBean rzIndexInfoRsp) {
            this.rzIndexInfoRsp = rzIndexInfoRsp;
        }

        public HzIndexInfoRspBean getHzIndexInfoRsp() {
            return hzIndexInfoRsp;
        }

        public void setHzIndexInfoRsp(HzIndexInfoRspBean hzIndexInfoRsp) {
            this.hzIndexInfoRsp = hzIndexInfoRsp;
        }

        public static class RzIndexInfoRspBean {

            /**
             * An int that reads 0 when the key is absent, so a missing status looks like a sent 0;
             * the class defines no constants for its values.
             */
            private int rzStatus;

            public int getRzStatus() {
                return rzStatus;
            }

            public void setRzStatus(int rzStatus) {
                this.rzStatus = rzStatus;
            }
        }

        public static class HzIndexInfoRspBean {

            /**
             * Read independently of rzStatus, because nothing here ties the two flows' states
             * together.
             */
            private int hzStatus;

            public int getHzStatus() {
                return hzStatus;
            }

            public void setHzStatus(int hzStatus) {
                this.hzStatus = hzStatus;
            }
        }
    }
}
