/*
 * Plain holder filled by the JSON parser through its setters. data is null when the reply has no
 * data field, and either string is null when the server leaves it out.
 */
package com.dalritor.policy.entity.bean;

import com.dalritor.policy.entity.BaseBean;

/**
 * Envelope of a contract lookup: its signing page and name.
 */
public class SelectContractIdBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The page address exactly as the server sent it; nothing here checks or rewrites it.
         */
        private String signUrl;
        private String contractName;

        public String getSignUrl() {
            return signUrl;
        }

        public void setSignUrl(String signUrl) {
            this.signUrl = signUrl;
        }

        public String getContractName() {
            return contractName;
        }

        public void setContractName(String contractName) {
            this.contractName = contractName;
        }
    }
}
