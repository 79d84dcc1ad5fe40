/*
 * Holds the parsed company-list reply, which the JSON parser fills through the setters.
 * RelationshipActivity checks the inherited code for 200 and then reads only each entry's
 * companyName to build its rows.
 */
package com.dalritor.policy.entity.bean;

import com.dalritor.policy.entity.BaseBean;
import java.util.List;

/**
 * Envelope whose data is the list of insurance companies.
 */
public class InsuranceCompany extends BaseBean {

    /**
     * Null when the reply has no data field; RelationshipActivity then shows the message instead
     * of rows.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String companyName;
        /**
         * An int, so a reply without this field leaves it at 0.
         */
        private int companyCode;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public int getCompanyCode() {
            return companyCode;
        }

        public void setCompanyCode(int companyCode) {
            this.companyCode = companyCode;
        }
    }
}
