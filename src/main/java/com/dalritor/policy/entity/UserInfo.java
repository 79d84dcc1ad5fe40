/*
 * Reply holder for a login or sign-up: data carries two strings, userId and authorization, and
 * getData() is null when the reply has none.
 */
package com.dalritor.policy.entity;

/**
 * Envelope of a login or sign-up: the user id and the session token.
 */
public class UserInfo extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String userId;
        /**
         * Kept as opaque text; nothing here parses or checks it.
         */
        private String authorization;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getAuthorization() {
            return authorization;
        }

        public void setAuthorization(String authorization) {
            this.authorization = authorization;
        }
    }
}
