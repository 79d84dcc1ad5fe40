/*
 * Callback contract between presenters and views, where T is the reply type.
 */
package com.dalritor.policy.callback;

/**
 * The view side of a presenter request: onNetworkUnavailable when there is no network (nothing is sent),
 * onRequestStart just before the request goes out, then onSuccess with the reply and its request id, or
 * onFailure with a message.
 */
public interface ResultCallback<T> {
    /**
     * id lets one view handle several kinds of request in a single onSuccess.
     */
    void onSuccess(T result, int id);

    void onFailure(String error);

    void onNetworkUnavailable();

    void onRequestStart();
}
