/*
 * Sends POST requests with headers and relays the outcomes to the attached view, skipping empty
 * replies. postWithHeaders checks connectivity, signals the start, and asks the model to send.
 * Replies come back through onDataCallBackListenter, which forwards only non-empty text, and
 * through onError. detachView also drops the storage helper, so that field is null after
 * detaching.
 */
package com.dalritor.policy.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dalritor.policy.callback.ResultCallback;
import com.dalritor.policy.listener.DataCallbackListener;
import com.dalritor.policy.model.FunctionModelManager;
import com.dalritor.policy.presenter.BasePresenter;
import com.dalritor.policy.util.ErrorUtils;
import com.dalritor.policy.util.NetworkUtils;
import com.dalritor.policy.util.PrefsHelper;

import java.util.Map;

public class RequestPresenter extends BasePresenter<ResultCallback> implements DataCallbackListener {
    private Context context;
    /**
     * Set from getView() in postWithHeaders; onDataCallBackListenter reads this copy, and onError
     * does not.
     */
    private ResultCallback view;
    private PrefsHelper storage;
    private FunctionModelManager model;

    public RequestPresenter(Context context) {
        this.context = context;
        storage = PrefsHelper.getInstance(context);
        model = new FunctionModelManager(this);
    }

    public void postWithHeaders(String path, String params, Map<String,String> headers, final int requestCode) {
        view = getView();
        try {
            // Offline calls end with onNetworkUnavailable and send no request.
            if (!NetworkUtils.isNetworkConnected(context.getApplicationContext())) {
                view.onNetworkUnavailable();
                return;
            } else {
                // onRequestStart is sent before the request, ahead of any result.
                view.onRequestStart();
                model.functionHttpRequestHeadersPost(path, params, headers,requestCode);
            }
        } catch (Exception e) {
            // Reports exceptions from the connectivity check or from starting the request.
            view.onFailure(ErrorUtils.getErrorMessage(e));
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cleared after the base class detaches the view.
        storage = null;
    }

    @Override
    public void onDataCallBackListenter(String result, int code) {
        // A null or empty reply is dropped, so the view hears onRequestStart and then nothing for
        // that request.
        if (!TextUtils.isEmpty(result)){
            view.onSuccess(result, code);
        }
    }
    @Override
    public void onError(String error) {
        // Uses getView() at call time rather than the stored view field.
        getView().onFailure(error);
    }
}
