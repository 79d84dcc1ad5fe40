/*
 * Each show method checks connectivity, signals the start, and creates a fresh
 * FunctionModelManager whose listener forwards to the callback passed with that call. Answers
 * therefore reach the callback even when no view is attached. Every model made is kept until
 * detachView, which detaches them all so that replies still travelling are dropped.
 */
package com.dalritor.policy.presenter;

import com.dalritor.policy.api.RhtApplication;
import com.dalritor.policy.callback.ResultCallback;
import com.dalritor.policy.listener.DataCallbackListener;
import com.dalritor.policy.model.FunctionModelManager;
import com.dalritor.policy.util.ErrorUtils;
import com.dalritor.policy.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A presenter whose requests each name the ResultCallback that gets the answer. Offline → onNetworkUnavailable
 * and nothing is sent; otherwise onRequestStart before sending, then onSuccess(json, id) or onFailure.
 */
public class FunctionPresenterManager extends BasePresenter<ResultCallback> {
    /**
     * Grows by one for each request sent and is emptied only by detachView.
     */
    private final List<FunctionModelManager> models = new ArrayList<>();

    public void showGetRequestMethod(String url, ResultCallback callback, int id) {
        // An exception thrown while building or enqueueing, such as one from a malformed URL, is
        // reported through onFailure. onRequestStart has already been called by then.
        try {
            if (!NetworkUtils.isNetworkConnected(RhtApplication.instance.getApplicationContext())) {
                callback.onNetworkUnavailable();
                return;
            }
            callback.onRequestStart();
            modelFor(callback).functionHttpRequestGet(url, id);
        } catch (Exception e) {
            callback.onFailure(ErrorUtils.getErrorMessage(e));
        }
    }

    public void showPostHeadersRequestMethod(String url, String json, Map<String, String> headers, ResultCallback callback, int id) {
        try {
            // Same order as the GET path: no network means no onRequestStart and no request.
            if (!NetworkUtils.isNetworkConnected(RhtApplication.instance.getApplicationContext())) {
                callback.onNetworkUnavailable();
                return;
            }
            callback.onRequestStart();
            modelFor(callback).functionHttpRequestHeadersPost(url, json, headers, id);
        } catch (Exception e) {
            callback.onFailure(ErrorUtils.getErrorMessage(e));
        }
    }

    /**
     * A new model per call keeps each reply tied to its own callback. The id passed with the
     * request comes back as functionId in onSuccess.
     */
    private FunctionModelManager modelFor(final ResultCallback callback) {
        FunctionModelManager model = new FunctionModelManager(new DataCallbackListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onDataCallBackListenter(String resultData, int functionId) {
                callback.onSuccess(resultData, functionId);
            }

            @Override
            public void onError(String errorInfo) {
                callback.onFailure(errorInfo);
            }
        });
        models.add(model);
        return model;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Detaching before clearing makes every reply still in flight find no listener, so it is
        // dropped instead of reaching a callback whose view is gone.
        for (FunctionModelManager model : models) {
            model.detachModel();
        }
        models.clear();
    }
}
