/*
 * Reply holder for the update check: data carries the newest version name and where to download
 * it.
 */
package com.dalritor.policy.entity;

/**
 * Envelope of the app version check: download address and version name.
 */
public class VersionInfo extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String url;
        /**
         * version is text, so comparing it to the installed name as a string gives wrong order:
         * "1.10" sorts before "1.9" unless the parts are split and compared as numbers.
         */
        private String version;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
