/*
 * Second step of password recovery: it shows the phone number passed in by the previous screen,
 * lets the user resend the SMS code, checks the typed code with the server, and then opens the
 * reset screen. Requests go through model with signed headers. Answers come back through
 * onDataCallBackListenter, keyed by request code: 1 for a resend and 2 for verification. The phone
 * field set in initView is reused by every request and passed on to ForGetPwdActivity. A result of
 * 1 from that screen is passed up to this screen's caller before this one closes.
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
import com.dalritor.policy.util.NetworkUtils;
import com.dalritor.policy.util.VerifyCodeTimer;
import com.dalritor.policy.widget.CommonEditText;

/**
 * 忘记密码获取验证码activity
 */

public class ForGetCodeActivity extends BaseActivity implements DataCallbackListener {


    @BindView(R.id.public_rht_title)
    TextView publicRhtTitle;
    @BindView(R.id.et_for_get_code)
    CommonEditText etForGetCode;
    @BindView(R.id.tv_vcode)
    TextView tvVcode;
    @BindView(R.id.tv_pwd_phone_text)
    TextView tvPwdPhoneText;
    @BindView(R.id.btn_comment_submit)
    Button btnCommentPhoneSubmit;

    /**
     * Read once from the "phone" extra. It may be null if the extra is absent; then the timer is
     * not started and the prompt text stays as laid out.
     */
    private String phone;
    private RequestBuilder api;
    private FunctionModelManager model;
    private VerifyCodeTimer verifyTimer;
    private String verifyCode;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_code;
    }

    @Override
    protected void initView() {
        // Built before the null check so that the click handler, the callback and onDestroy can
        // call start or cancel on it whatever the extra held.
        verifyTimer = new VerifyCodeTimer(60000, 1000, tvVcode);
        phone = getIntent().getStringExtra("phone");
        if (phone != null) {
            verifyTimer.start();
            tvPwdPhoneText.setText("短信验证码已发送至" + phone + "，请注意查收");
        }
        publicRhtTitle.setText("忘记密码");
        etForGetCode.setHint("请输入短信验证码");
        // Digits only, at most 6 characters. The submit handler separately rejects anything
        // shorter than 4 after trimming.
        etForGetCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        etForGetCode.setMaxTextLength(6);
        etForGetCode.setImageResource(R.mipmap.icon_rht_code_noraml);
        etForGetCode.showFocusChange(R.mipmap.icon_rht_code_resume, R.mipmap.icon_rht_code_noraml);
        etForGetCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the button background changes here; the button stays clickable when the
                // field is empty, so the length check in onViewClicked is what stops a short
                // submit.
                if (etForGetCode.getText().length()>0) {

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
        // Request code 1 is the ForGetPwdActivity launch, and result 1 means the password was
        // reset. This screen reports 1 to its own caller and closes, which lets
        // ForGetPhoneActivity close too.
        if (requestCode == 1 && resultCode == 1) {
            setResult(1);
            finish();
        }
    }

    @Override
    public void onDataCallBackListenter(String data, int requestCode) {
        try {
            // Request code 1 answers a resend from sendVerifyCode. Any other code, in practice 2
            // from the submit button, answers verification.
            switch (requestCode) {
                case 1:
                    BaseBean baseBean = JSON.parseObject(data, BaseBean.class);
                    if (baseBean.getCode() != 200) {
                        showToast(baseBean.getMsg());
                        // A failed send stops the timer that was started when the label was
                        // tapped.
                        verifyTimer.cancel();
                    }
                    break;
                default:
                    BaseBean verifyBean = JSON.parseObject(data, BaseBean.class);
                    if (verifyBean.getCode() == 200) {
                        // On a 200 verification the timer is stopped before the reset screen
                        // opens. The phone is passed on because the reset request needs it.
                        verifyTimer.cancel();
                        Intent intent = new Intent(ForGetCodeActivity.this, ForGetPwdActivity.class);
                        intent.putExtra("phone", phone);
                        startIntentForResult(intent, 1);
                    } else {
                        showToast("手机号码或验证码错误");
                    }
                    break;
            }
        } catch (Exception ex) {
            showToast("手机号码或验证码错误");
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled without a check because initView always creates the timer. model is
        // null-checked since it is only set later, in initData.
        verifyTimer.cancel();
        if (model != null) {
            model.detachModel();
        }
        super.onDestroy();
    }

    @Override
    public void onError(String error) {
        showToast(error);
    }

    @OnClick({R.id.public_rht_close, R.id.tv_vcode, R.id.btn_comment_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_rht_close:
                finish();
                break;
            case R.id.tv_vcode:
                // Taps do nothing unless the label reads exactly the initial request-code text.
                // The timer is started before the request goes out.
                if (tvVcode.getText().equals("获取验证码")) {
                    verifyTimer.start();
                    tvVcode.setTextColor(getResources().getColor(R.color.gray_hint_color));
                    sendVerifyCode(phone, 1);
                }
                break;
            case R.id.btn_comment_submit:
                try {
                    verifyCode = etForGetCode.getText().toString().trim();
                    // Example: "123" is rejected here, while "1234" through "123456" go on to the
                    // network check.
                    if (verifyCode.length() < 4) {
                        showToast("请输入正确验证码");
                        return;
                    } else if (!NetworkUtils.isNetworkAvailable(this)) {
                        showToast(getString(R.string.no_network));
                        return;
                    } else {
                        // The JSON built here is signed with the app_sign resource and the same
                        // string is posted. Request code 2 routes the reply to the default branch
                        // of the callback.
                        String param = api.verifySmsJson(phone, "findReg", verifyCode);
                        String authSign = CommonUtils.signMd5WithRsa(param, getString(R.string.app_sign));
                        model.functionHttpRequestHeadersPost("https://api.service.example/api/sms/verifySms", param, api.getSignedHeaders(authSign), 2);
                    }
                } catch (Exception ex) {

                }
                break;
        }
    }

    private void sendVerifyCode(String phone, int requestCode) {
        try {
            // Uses the "findReg" scene, the same one the verification request uses. It signs param
            // and then posts it with the caller's request code.
            String param = api.smsCodeJson(phone, "findReg");
            String authSign = CommonUtils.signMd5WithRsa(param, getString(R.string.app_sign));
            model.functionHttpRequestHeadersPost("https://api.service.example/api/sms/sendSms", param, api.getSignedHeaders(authSign), requestCode);
        } catch (Exception ex) {

        }
    }
}
