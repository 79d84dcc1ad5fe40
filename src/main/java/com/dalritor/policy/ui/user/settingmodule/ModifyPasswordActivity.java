/*
 * Lets a signed-in user change the login password. The three password fields are read, checked
 * locally and sent as one signed request, and a successful reply closes the screen with result
 * code 2. The forgot-password link starts ForGetPhoneActivity with request code 2. When that
 * screen returns result 2, this one also finishes with 2, so both successful paths report the same
 * code to the caller.
 */
package com.dalritor.policy.ui.user.settingmodule;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalritor.policy.R;
import com.dalritor.policy.api.RequestBuilder;
import com.dalritor.policy.base.BaseActivity;
import com.dalritor.policy.entity.BaseBean;
import com.dalritor.policy.listener.DataCallbackListener;
import com.dalritor.policy.model.FunctionModelManager;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.ErrorUtils;
import com.dalritor.policy.util.NetworkUtils;
import com.dalritor.policy.widget.CommonEditText;

public class ModifyPasswordActivity extends BaseActivity implements DataCallbackListener {

    @BindView(R.id.public_rht_title)
    TextView publicRhtTitle;
    @BindView(R.id.et_update_login_olds_pwd)
    CommonEditText etUpdateLoginOldsPwd;
    @BindView(R.id.et_update_login_new_pwd)
    CommonEditText etUpdateLoginNewPwd;
    /**
     * Despite its ID, this field is read as the confirmation of the new password.
     */
    @BindView(R.id.et_update_login_old_pwd)
    CommonEditText etUpdateLoginOldPwd;
    private FunctionModelManager modelManager;
    private RequestBuilder api;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void initView() {
        publicRhtTitle.setText("修改登录密码");
        etUpdateLoginOldsPwd.setHint("请输入原登录密码");
        // Combining the text class with the password variation masks the typed characters.
        etUpdateLoginOldsPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etUpdateLoginOldsPwd.setImageViewVisibility();
        etUpdateLoginNewPwd.setHint("请输6-18位字母、数字组合");
        etUpdateLoginNewPwd.setImageViewVisibility();
        etUpdateLoginNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etUpdateLoginOldPwd.setHint("请确认新密码");
        etUpdateLoginOldPwd.setImageViewVisibility();
        etUpdateLoginOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    protected void initData() {
        api = new RequestBuilder(this);
        modelManager = new FunctionModelManager(this);
    }

    @OnClick({R.id.public_rht_close, R.id.tv_update_login_nopwd, R.id.btn_update_login_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_rht_close:
                finish();
                break;
            case R.id.tv_update_login_nopwd:
                // Request code 2 matches the check in onActivityResult.
                Intent intent = new Intent(this, ForGetPhoneActivity.class);
                startIntentForResult(intent, 2);
                break;
            case R.id.btn_update_login_submit:
                try {
                    // The network check comes first, so validation messages appear only when a
                    // request could actually be sent.
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        showToast(getResources().getString(R.string.no_network));
                        return;
                    }
                    String oldpwd = etUpdateLoginOldsPwd.getText().toString().trim();
                    String newpwd = etUpdateLoginNewPwd.getText().toString().trim();
                    String confirmPwd = etUpdateLoginOldPwd.getText().toString().trim();
                    // The old and the new password go through the same validity check in
                    // CommonUtils.
                    if (CommonUtils.isInvalidPassword(oldpwd)) {
                        showToast("请输入正确的原密码");
                        return;
                    }
                    if (CommonUtils.isInvalidPassword(newpwd)) {
                        showToast("请输入6-18的数字字母组合密码");
                        return;
                    }
                    // The confirmation is compared only with the new password, and both are
                    // trimmed first, so leading or trailing spaces never cause a mismatch.
                    if (!confirmPwd.equals(newpwd)) {
                        showToast("两次密码输入不一致");
                        return;
                    }
                    // The body is signed with the app_sign string resource, and the signature goes
                    // into the request headers. Type 1 is the only type this activity sends, so
                    // the callback does not look at it.
                    String postJson = api.changePasswordJson(oldpwd, newpwd);

                    String signature = CommonUtils.signMd5WithRsa(postJson, getString(R.string.app_sign));

                    String requestUrl = "https://api.backend.example/api/modifyPwd";
                    modelManager.functionHttpRequestHeadersPost(requestUrl, postJson, api.getSignedHeaders(signature), 1);
                } catch (Exception e) {
                    showToast(ErrorUtils.getErrorMessage(e));
                }


                break;
        }
    }

    // 找回密码页面返回结果码2时，本页面一并关闭
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == 2) {
            setResult(2);
            finish();
        }
    }


    @Override
    public void onDataCallBackListenter(String data, int requestType) {
        // Any reply with code 200 closes the screen with result 2. Every other code only shows the
        // server message and leaves the typed fields as they are.
        BaseBean baseBean = JSON.parseObject(data, BaseBean.class);
        if (baseBean.getCode() == 200) {
            showToast(baseBean.getMsg());
            setResult(2);
            finish();
        } else {
            showToast(baseBean.getMsg());

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (modelManager != null) {
            modelManager.detachModel();
        }
    }

    @Override
    public void onError(String error) {
        // Errors are only shown, and the entered passwords stay in place so the user can retry.
        showToast(error);
    }
}
