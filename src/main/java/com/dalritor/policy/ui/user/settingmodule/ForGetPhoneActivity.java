/*
 * First step of password recovery: it takes a phone number, checks its format and the network, and
 * asks the server to send an SMS code. A 200 reply opens ForGetCodeActivity with the trimmed
 * number. When that chain reports success with result 1, this screen returns 2 to its own caller
 * and closes. Requests are posted through model with signed headers, and answers come back through
 * onDataCallBackListenter by request code.
 */
package com.dalritor.policy.ui.user.settingmodule;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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

/**
 * 忘记密码获取手机号activity
 */

public class ForGetPhoneActivity extends BaseActivity implements DataCallbackListener {


    @BindView(R.id.public_rht_title)
    TextView publicRhtTitle;

    @BindView(R.id.et_username)
    CommonEditText etUsername;

    @BindView(R.id.btn_comment_phone_submit)
    Button btnCommentPhoneSubmit;

    private FunctionModelManager model;
    private RequestBuilder api;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_phone;
    }

    @Override
    protected void initView() {
        publicRhtTitle.setText("忘记密码");
        etUsername.setHint("请输入手机号");
        etUsername.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Eleven digits fits the pattern checked on submit, where spaces are stripped before
        // matching.
        etUsername.setMaxTextLength(11);
        etUsername.setImageResource(R.mipmap.icon_rht_phone_noraml);
        etUsername.showFocusChange(R.mipmap.icon_rht_phone_resume, R.mipmap.icon_rht_phone_noraml);
        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The background only shows whether any text is present; the format check waits
                // for the click.
                if (etUsername.getText().length()>0) {
                    btnCommentPhoneSubmit.setBackgroundResource(R.drawable.btn_blue_round);
                } else {
                    btnCommentPhoneSubmit.setBackgroundResource(R.drawable.btn_blue_round_normal);
                }
            }
        });
    }

    @Override
    protected void initData() {
        api = new RequestBuilder(this);
        model = new FunctionModelManager(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is ForGetCodeActivity. Its result 1 follows a completed reset, and this
        // screen reports that upward as 2.
        if (requestCode == 1 && resultCode == 1) {
            setResult(2);
            finish();
        }
    }

    @Override
    public void onDataCallBackListenter(String data, int requestCode) {
        // Assigned in every branch, so the toast after the switch shows the server message for any
        // non-200 reply.
        BaseBean baseBean;
        switch (requestCode) {
            case 1:
                baseBean = JSON.parseObject(data, BaseBean.class);
                if (baseBean.getCode() == 200) {
                    Intent intent = new Intent(ForGetPhoneActivity.this, ForGetCodeActivity.class);
                    // The field is read again at reply time and trimmed; spaces inside it are not
                    // removed here, unlike on submit.
                    intent.putExtra("phone", etUsername.getText().toString().trim());
                    startIntentForResult(intent, 1);
                    return;
                }
                break;
            default:
                baseBean = JSON.parseObject(data, BaseBean.class);
                if (baseBean.getCode() == 200) {
                    // A 200 for any other request code needs no feedback.
                    return;
                }
                break;
        }
        showToast(baseBean.getMsg());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // model is null-checked since it is only set in initData.
        if (model != null) {
            model.detachModel();
        }
    }

    @Override
    public void onError(String error) {
        showToast(error);
    }

    @OnClick({R.id.public_rht_close, R.id.btn_comment_phone_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_rht_close:
                finish();
                break;
            case R.id.btn_comment_phone_submit:
                try {
                    // Example: "138 1234 5678" becomes "13812345678", which matches: a 1, then one
                    // of 3, 5, 6, 7 or 8, then nine more digits. "12812345678" fails on its second
                    // digit.
                    String phone = etUsername.getText().toString().replace(" ", "");
                    if (!phone.matches("[1][35678]\\d{9}")) {
                        showToast("请输入正确的手机号码");
                        return;
                    } else if (!NetworkUtils.isNetworkAvailable(this)) {
                        showToast(getString(R.string.no_network));
                        return;
                    } else {
                        sendVerifyCode(phone, 1);
                    }
                } catch (Exception ex) {
                    // Exceptions are turned into a toast by ErrorUtils instead of escaping the
                    // click handler.
                    showToast(ErrorUtils.getErrorMessage(ex));
                }
                break;
        }
    }

    private void sendVerifyCode(String phone, int requestCode) {
        try {
            // Asks for a code in the "findReg" scene, the scene that ForGetCodeActivity also uses
            // to resend and verify. Request code 1 routes the reply to the case that opens the
            // code screen.
            String param = api.smsCodeJson(phone, "findReg");
            String authSign = CommonUtils.signMd5WithRsa(param, getString(R.string.app_sign));
            model.functionHttpRequestHeadersPost("https://api.service.example/api/sms/sendSms", api.smsCodeJson(phone, "findReg"), api.getSignedHeaders(authSign), requestCode);

        } catch (Exception ex) {
            showToast(ErrorUtils.getErrorMessage(ex));
        }
    }
}
