/*
 * getView returns null before attachView and after detachView, so callers must check it before
 * reporting.
 */
package com.dalritor.policy.presenter;

/**
 * Holds the view a presenter reports to, from attachView until detachView.
 */
public class BasePresenter<V> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public void detachView() {
        view = null;
    }
}
