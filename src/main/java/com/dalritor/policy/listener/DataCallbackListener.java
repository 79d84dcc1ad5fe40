/*
 * Callback contract through which a request reports a reply with its function id, or an error.
 */
package com.dalritor.policy.listener;

public interface DataCallbackListener {
    public void onDataCallBackListenter(String resultData, int functionId);
    public void onError(String errorInfo);
}
