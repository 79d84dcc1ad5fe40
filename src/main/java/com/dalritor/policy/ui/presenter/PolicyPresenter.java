/*
 * Sends POST requests with headers for a policy screen and relays results to its view.
 * postWithHeaders checks connectivity, tells the view the request has begun, and passes it to the
 * model. The model calls back into onDataCallBackListenter or onError, which use the view field.
 * Only postWithHeaders sets that field, so callbacks depend on a prior call.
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

public class PolicyPresenter extends BasePresenter<ResultCallback> implements DataCallbackListener {
    private Context context;
    /**
     * Reassigned from getView() on every postWithHeaders call and used by both callbacks.
     */
    private ResultCallback view;
    private PrefsHelper storage;
    private FunctionModelManager model;

    public PolicyPresenter(Context context) {
        this.context = context;
        storage = PrefsHelper.getInstance(context);
        // The model is given this presenter as its listener, so replies arrive here.
        model = new FunctionModelManager(this);
    }

    public void postWithHeaders(String path, String params, Map<String,String> headers, final int requestCode) {
        view = getView();
        try {
            // With no connection the view gets onNetworkUnavailable and nothing is sent.
            if (!NetworkUtils.isNetworkConnected(context.getApplicationContext())) {
                    view.onNetworkUnavailable();
                    return;
            } else {
                    // onRequestStart reaches the view before the request starts, so it precedes any
                    // result.
                    view.onRequestStart();
                model.functionHttpRequestHeadersPost(path, params, headers,requestCode);
            }
        } catch (Exception e) {
            // Turns exceptions from the network check or the request start into a failure message
            // for the view.
            view.onFailure(ErrorUtils.getErrorMessage(e));
        }

    }

    @Override
    public void onDataCallBackListenter(String result, int code) {
        // Forwards the reply and its request code unchanged, even when the reply is empty.
        view.onSuccess(result, code);
    }

    @Override
    public void onError(String error) {
        view.onFailure(error);
    }
}
