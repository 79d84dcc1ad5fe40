/*
 * Sends POST requests with headers for an overdue buy-back screen and passes the outcome to its
 * view. postWithHeaders checks the network, signals the start, and asks the model to send. Replies
 * return through onDataCallBackListenter and onError to the view field. That field is assigned
 * only in postWithHeaders, so a request must be made before any callback can reach a view.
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

public class OverdueBuyBackPresenter extends BasePresenter <ResultCallback>implements DataCallbackListener {
    private Context context;
    /**
     * Set from getView() on each request and read later by both callbacks.
     */
    private ResultCallback view;
    private PrefsHelper storage;
    private FunctionModelManager model;

    public OverdueBuyBackPresenter(Context context) {
        this.context = context;
        storage = PrefsHelper.getInstance(context);
        // This presenter is the model's listener, so results and errors arrive in the methods
        // below.
        model = new FunctionModelManager(this);
    }

    public void postWithHeaders(String path, String params, Map<String,String> headers, final int requestCode) {
        view = getView();
        try {
            // When offline the view gets onNetworkUnavailable and no request goes out.
            if (!NetworkUtils.isNetworkConnected(context.getApplicationContext())) {
                view.onNetworkUnavailable();
                return;
            } else {
                // onRequestStart precedes the request, so the view always hears it before a result.
                view.onRequestStart();
                model.functionHttpRequestHeadersPost(path, params, headers,requestCode);
            }
        } catch (Exception e) {
            // Catches failures thrown while checking connectivity or handing the request to the
            // model.
            view.onFailure(ErrorUtils.getErrorMessage(e));
        }
    }

    @Override
    public void onDataCallBackListenter(String result, int code) {
        // Relays the raw reply and request code unchanged, empty replies included.
        view.onSuccess(result, code);
    }

    @Override
    public void onError(String error) {
        view.onFailure(error);
    }
}
