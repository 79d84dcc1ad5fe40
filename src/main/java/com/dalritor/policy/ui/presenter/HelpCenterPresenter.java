/*
 * Keeps the help-center page URL in local storage and opens it in a web view. loadHelp fetches the
 * URL from the server only while the device is online and the stored value is null. The reply
 * comes back through onDataCallBackListenter, which parses it and stores the URL. openHelpCenter
 * reads whatever is stored at the moment of the call, so it shows the fetched page only after a
 * load has succeeded.
 */
package com.dalritor.policy.ui.presenter;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dalritor.policy.callback.ResultCallback;
import com.dalritor.policy.entity.AgreementInfo;
import com.dalritor.policy.listener.DataCallbackListener;
import com.dalritor.policy.model.FunctionModelManager;
import com.dalritor.policy.presenter.BasePresenter;
import com.dalritor.policy.ui.web.WebViewActivity;
import com.dalritor.policy.util.ErrorUtils;
import com.dalritor.policy.util.NetworkUtils;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.util.UserSession;

public class HelpCenterPresenter extends BasePresenter<ResultCallback> implements DataCallbackListener {
    private Context context;
    private ResultCallback view;
    private PrefsHelper storage;
    private FunctionModelManager model;

    /**
     * The model gets this presenter as its listener, so replies and errors come back to the two
     * callback methods below.
     */
    public HelpCenterPresenter(Context context) {
        this.context = context;
        storage = PrefsHelper.getInstance(context);
        model = new FunctionModelManager(this);
    }

    public void openHelpCenter() {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", "帮助中心");
        // The URL is read at call time, so before a successful load it is whatever the storage
        // returns for a missing key.
        intent.putExtra("url", UserSession.getStoredValue(storage, "policy_help"));
        context.startActivity(intent);
    }
    public void loadHelp(String path, final int requestCode) {
        view = getView();
        try {
            // Offline calls end with onNetworkUnavailable and no request.
            if (!NetworkUtils.isNetworkConnected(context.getApplicationContext())) {
                view.onNetworkUnavailable();
                return;
            }else{
                // Once a URL is stored, later calls send nothing and the view hears nothing.
                if (UserSession.getStoredValue(storage, "policy_help") == null) {
                    // The reply arrives later with requestCode as its code, and only code 1 is
                    // parsed below.
                    model.functionHttpRequestGet(path, requestCode);
                }
            }
        } catch (Exception e) {
            // Only exceptions thrown while checking or starting the request land here; replies
            // come later through the listener.
            view.onFailure(ErrorUtils.getErrorMessage(e));
        }
    }

    @Override
    public void onDataCallBackListenter(String result, int code) {
        // Replies for any other request code are dropped without notice.
        if (code==1) {
            AgreementInfo info = JSON.parseObject(result, AgreementInfo.class);
            // An empty body, a body code other than 200 or a reply without data leaves the stored
            // URL as it was and sends nothing to the view.
            if (info != null && info.getCode() == 200 && info.getData() != null) {
                UserSession.putStoredValue(storage, "policy_help", info.getData().getUrl());
            }
        }
    }

    @Override
    public void onError(String error) {
        // Reads getView() at call time instead of the view field set by loadHelp.
        getView().onFailure(error);
    }
}
