/*
 * Reply holder for two custody records, userNoBillBack and userPolicyBack, that share the
 * UserPolicyBackBean shape. Each record carries an isRetained flag and a status code as ints.
 * Callers read the two records separately, since nothing here combines them.
 */
package com.dalritor.policy.entity;

/**
 * Envelope of the physical-policy custody state; both data fields share one type.
 */
public class PolicyStatusInfo extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Either record is null if the reply omits it, so check each one before reading its ints.
         */
        private UserPolicyBackBean userNoBillBack;
        private UserPolicyBackBean userPolicyBack;

        public UserPolicyBackBean getUserNoBillBack() {
            return userNoBillBack;
        }

        public void setUserNoBillBack(UserPolicyBackBean userNoBillBack) {
            this.userNoBillBack = userNoBillBack;
        }

        public UserPolicyBackBean getUserPolicyBack() {
            return userPolicyBack;
        }

        public void setUserPolicyBack(UserPolicyBackBean userPolicyBack) {
            this.userPolicyBack = userPolicyBack;
        }

        /**
         * Shared by both records, so a field added here appears on both.
         */
        public static class UserPolicyBackBean {

            /**
             * These ints default to 0 when the key is absent, so a missing flag or status cannot
             * be told apart from a sent 0.
             */
            private int isRetained;
            private int status;

            public int getIsRetained() {
                return isRetained;
            }

            public void setIsRetained(int isRetained) {
                this.isRetained = isRetained;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
