/*
 * Sends POST requests with headers for an order-detail screen and relays each outcome to its view.
 * postWithHeaders checks connectivity, signals the start, and hands the request to the model. The
 * model replies through onDataCallBackListenter or onError, and both use the view field.
 * postWithHeaders is the only method that sets that field, so it must run before any reply.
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

public class OrderDetailPresenter extends BasePresenter <ResultCallback>implements DataCallbackListener {
    private Context context;
    /**
     * Refreshed from getView() on each postWithHeaders call; both callbacks read this copy.
     */
    private ResultCallback view;
    private PrefsHelper storage;
    private FunctionModelManager model;

    public OrderDetailPresenter(Context context) {
        this.context = context;
        storage = PrefsHelper.getInstance(context);
        // Registers this presenter as the model's listener so replies come back here.
        model = new FunctionModelManager(this);
    }

    public void postWithHeaders(String path, String params, Map<String,String> headers, final int requestCode) {
        view = getView();
        try {
            // Offline calls end with onNetworkUnavailable and send nothing.
            if (!NetworkUtils.isNetworkConnected(context.getApplicationContext())) {
                view.onNetworkUnavailable();
                return;
            } else {
                // onRequestStart is sent before the request begins, so the view hears it ahead of any
                // result or error.
                view.onRequestStart();
                model.functionHttpRequestHeadersPost(path, params, headers,requestCode);
            }
        } catch (Exception e) {
            // Reports exceptions from the connectivity check or from starting the request as a
            // failure message.
            view.onFailure(ErrorUtils.getErrorMessage(e));
        }
    }

    @Override
    public void onDataCallBackListenter(String result, int code) {
        // Forwards the reply text and request code as they are, with no parsing or empty check.
        view.onSuccess(result, code);
    }

    @Override
    public void onError(String error) {
        view.onFailure(error);
    }
}
