/*
 * Sends POST requests with headers through a FunctionModelManager and forwards each reply or error
 * unchanged to the ResultCallback view. postWithHeaders saves that view and both callbacks use it,
 * so a post must come before any result.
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

public class ViewPostPresenter extends BasePresenter<ResultCallback> implements DataCallbackListener {
    private Context context;
    private ResultCallback view;
    private FunctionModelManager model;
    private PrefsHelper prefs;

    public ViewPostPresenter(Context context) {
        this.context = context;
        prefs = PrefsHelper.getInstance(context);
        // The model holds this presenter as its DataCallbackListener, which is how replies and
        // errors come back.
        model = new FunctionModelManager(this);
    }



    /**
     * With no network, only onNetworkUnavailable is called and no request is sent. Otherwise onRequestStart is
     * called first. Exceptions while starting are reported through onFailure.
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
     * Passes on every reply, empty or not, with the caller's code so the view can match it to its
     * request.
     */
    @Override
    public void onDataCallBackListenter(String json, int code) {
        view.onSuccess(json, code);
    }

    /**
     * Uses the view saved by postWithHeaders rather than calling getView() again.
     */
    @Override
    public void onError(String error) {
        view.onFailure(error);
    }
}
