/*
 * data is typed Object, so any JSON value the server sends parses here without a fixed shape.
 */
package com.dalritor.policy.entity.bean;

import com.dalritor.policy.entity.BaseBean;

/**
 * Envelope of a payment confirmation; a payment counts as done only when data is present.
 */
public class PayResult extends BaseBean {

    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
