/*
 * Sends POST requests with headers through a FunctionModelManager and passes non-empty replies to
 * the ResultCallback view. postWithHeaders saves the view for replies, while errors go to a fresh
 * getView(). A null or empty reply produces no callback at all, so after onRequestStart the view
 * may hear nothing more.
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

public class EmptyCheckPresenter extends BasePresenter<ResultCallback> implements DataCallbackListener {
    private Context context;
    private ResultCallback view;
    private FunctionModelManager model;
    private PrefsHelper prefs;

    public EmptyCheckPresenter(Context context) {
        this.context = context;
        prefs = PrefsHelper.getInstance(context);
        // Passing this makes the model answer through onDataCallBackListenter or onError.
        model = new FunctionModelManager(this);
    }



    /**
     * With no network, only onNetworkUnavailable is called and no request is sent. Otherwise onRequestStart is
     * called before the request starts. The code value goes back unchanged with onSuccess.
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

    @Override
    public void detachView() {
        // The base detach runs first; the prefs reference is then cleared.
        super.detachView();
        prefs = null;
    }

    @Override
    public void onDataCallBackListenter(String json, int code) {
        // TextUtils.isEmpty is true for both null and "", so such replies are dropped without
        // onSuccess or onFailure.
        if (!TextUtils.isEmpty(json)) {
            view.onSuccess(json, code);
        }
    }

    @Override
    public void onError(String error) {
        // Calls getView() again instead of using the view saved by postWithHeaders.
        getView().onFailure(error);
    }
}
