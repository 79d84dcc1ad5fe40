/*
 * Sends the email address the user types to the server for verification, and closes with result 2
 * when the server accepts it. Submit checks the network and the address format, signs the request
 * body with R.string.app_sign, and posts it with type 1. The reply comes back through
 * onDataCallBackListenter and transport errors come back through onError.
 */
package com.dalritor.policy.ui.user.authenticationmodule;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalritor.policy.R;
import com.dalritor.policy.api.RequestBuilder;
import com.dalritor.policy.listener.DataCallbackListener;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.ErrorUtils;
import com.dalritor.policy.util.NetworkUtils;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.base.BaseActivity;
import com.dalritor.policy.entity.BaseBean;
import com.dalritor.policy.model.FunctionModelManager;

public class EmailActivity extends BaseActivity implements DataCallbackListener {


    private FunctionModelManager modelManager;
    private RequestBuilder api;

    @BindView(R.id.public_rht_title)
    TextView publicRhtTitle;
    @BindView(R.id.et_email_text)
    EditText etEmailText;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_email;
    }

    @Override
    protected void initView() {
        publicRhtTitle.setText("邮箱认证");
    }

    @Override
    protected void initData() {
        api = new RequestBuilder(this);
        modelManager = new FunctionModelManager(this);
    }

    @Override
    public void onDataCallBackListenter(String result, int type) {
        // The type is not checked, because this screen only posts type 1.
        BaseBean emailInfo = JSON.parseObject(result, BaseBean.class);
        // Code 200 shows the server's message and returns result 2. Code 20001 clears the stored
        // session and closes without a result, and any other code only shows the message.
        if (emailInfo.getCode() == 200) {
            showToast(emailInfo.getMsg());
            this.setResult(2);
            finish();
        } else if (emailInfo.getCode() == 20001) {
            showToast(emailInfo.getMsg());
            UserSession.clearSession(PrefsHelper.getInstance(this));
            finish();
        } else {
            showToast(emailInfo.getMsg());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen destroyed before initData ran.
        if (modelManager != null) {
            modelManager.detachModel();
        }
    }

    @Override
    public void onError(String errorString) {
        showToast(errorString);
    }

    @OnClick({R.id.public_rht_close, R.id.btn_click_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_rht_close:
                finish();
                break;
            case R.id.btn_click_submit:
                // The try also covers signing, so a failure there shows its message instead of
                // sending.
                try {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        String email = etEmailText.getText().toString();
                        // An invalid address stops here with a toast and no request.
                        if (CommonUtils.isInvalidEmail(email)) {
                            showToast("邮箱输入有误");
                            return;
                        }
                        String params = api.emailJson(email);
                        String signValue = CommonUtils.signMd5WithRsa(params, this.getString(R.string.app_sign));
                        modelManager.functionHttpRequestHeadersPost("https://api.service.example/api/applyEmailAuth", params,
                                api.getSignedHeaders(signValue), 1);
                    } else {
                        showToastRes(R.string.no_network);
                    }
                } catch (Exception e) {
                    showToast(ErrorUtils.getErrorMessage(e));
                }
                break;
        }
    }
}
