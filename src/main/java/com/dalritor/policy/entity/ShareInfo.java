/*
 * Reply holder for a share: data gives the title, description and link that a share action is
 * filled from.
 */
package com.dalritor.policy.entity;

/**
 * Envelope of a page to share: title, description and address.
 */
public class ShareInfo extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The field is spelled titile, matching getTitile and setTitile; a name-based mapper only
         * fills it from a key spelled the same way.
         */
        private String titile;
        private String describe;
        private String url;

        public String getTitile() {
            return titile;
        }

        public void setTitile(String titile) {
            this.titile = titile;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
