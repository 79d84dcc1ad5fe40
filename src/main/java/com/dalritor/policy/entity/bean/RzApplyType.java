/*
 * data is a list of lists, so both liability groups arrive in one reply. Each entry pairs a value
 * with its display label.
 */
package com.dalritor.policy.entity.bean;

import com.dalritor.policy.entity.BaseBean;
import java.util.List;

/**
 * Envelope of the insurance liabilities: data[0] the basic ones, data[1] the additional ones.
 */
public class RzApplyType extends BaseBean {

    private List<List<DataBean>> data;

    public List<List<DataBean>> getData() {
        return data;
    }

    public void setData(List<List<DataBean>> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Both value and label stay as the strings received; a field missing from the reply stays
         * null.
         */
        private String value;
        private String label;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
