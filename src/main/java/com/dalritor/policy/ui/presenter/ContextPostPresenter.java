/*
 * Sends a POST through a FunctionModelManager in one of two ways. One sends no headers and checks
 * connectivity with a Context passed on each call; the other sends headers and checks with the
 * Context given at construction. Both save the current view before doing anything else. The
 * model's replies and errors go back to that saved view unchanged, so one of the post methods must
 * run before any result arrives.
 */
package com.dalritor.policy.ui.presenter;

import android.content.Context;

import com.dalritor.policy.callback.ResultCallback;
import com.dalritor.policy.listener.DataCallbackListener;
import com.dalritor.policy.model.FunctionModelManager;
import com.dalritor.policy.presenter.BasePresenter;
import com.dalritor.policy.util.ErrorUtils;
import com.dalritor.policy.util.NetworkUtils;
import com.dalritor.policy.util.PrefsHelper;

import java.util.Map;

public class ContextPostPresenter extends BasePresenter<ResultCallback> implements DataCallbackListener {
    private Context context;
    private ResultCallback view;
    private FunctionModelManager model;
    private PrefsHelper prefs;

    public ContextPostPresenter(Context context) {
        this.context = context;
        prefs = PrefsHelper.getInstance(context);
        // The model gets this presenter as its DataCallbackListener, which is how replies reach
        // the two methods below.
        model = new FunctionModelManager(this);
    }

    /**
     * The network check uses the context argument, not the field. The request is sent without
     * headers. With no network, only onNetworkUnavailable is called.
     */
    public void postWithContext(String url, String json, Context context, int code) {
        view = getView();
        try {
            if (!NetworkUtils.isNetworkConnected(context.getApplicationContext())) {
                view.onNetworkUnavailable();
                return;
            }
            view.onRequestStart();
            model.functionHttpRequestPost(url, json, code);
        } catch (Exception e) {
            view.onFailure(ErrorUtils.getErrorMessage(e));
        }
    }

    /**
     * With no network, only onNetworkUnavailable is called. Otherwise onRequestStart is called first. This is the
     * field context's check.
     */
    public void postWithHeaders(String url, String json, Map<String, String> headers, int code) {
        view = getView();
        try {
            if (!NetworkUtils.isNetworkConnected(context.getApplicationContext())) {
                view.onNetworkUnavailable();
                return;
            }
            view.onRequestStart();
            model.functionHttpRequestHeadersPost(url, json, headers, code);
        } catch (Exception e) {
            view.onFailure(ErrorUtils.getErrorMessage(e));
        }
    }

    /**
     * Forwards the reply and the caller's code as given, including an empty json.
     */
    @Override
    public void onDataCallBackListenter(String json, int code) {
        view.onSuccess(json, code);
    }

    /**
     * Reports to the view saved by the most recent post call rather than calling getView() again.
     */
    @Override
    public void onError(String error) {
        view.onFailure(error);
    }
}
