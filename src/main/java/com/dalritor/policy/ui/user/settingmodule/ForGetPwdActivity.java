/*
 * Last step of password recovery: it reads the phone passed from ForGetCodeActivity, collects a
 * new password twice, and posts a reset request for that phone. Two eye icons switch each field
 * between hidden and visible input, tracked by two boolean flags. A 200 reply sets result 1 and
 * closes this screen, which leads ForGetCodeActivity and then ForGetPhoneActivity to close. The
 * submit button's colour follows both fields through two matching text watchers.
 */
package com.dalritor.policy.ui.user.settingmodule;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
 * 忘记密码重置密码activity
 */

public class ForGetPwdActivity extends BaseActivity implements DataCallbackListener {


    @BindView(R.id.public_rht_title)
    TextView publicRhtTitle;
    @BindView(R.id.et_for_get_new_pwd)
    CommonEditText etForGetNewPwd;
    @BindView(R.id.iv_for_get_pwd_itis_visible1)
    ImageView ivForGetPwdItisVisible1;
    /**
     * Despite its id, this is the confirmation field; its text must equal the new password.
     */
    @BindView(R.id.et_for_get_old_pwd)
    CommonEditText etForGetOldPwd;
    @BindView(R.id.iv_for_get_pwd_itis_visible2)
    ImageView ivForGetPwdItisVisible2;
    @BindView(R.id.btn_comment_submit)
    Button btnCommentPhoneSubmit;
    /**
     * Taken from the "phone" extra and used as the account in the reset request.
     */
    private String phone;
    private RequestBuilder api;
    private FunctionModelManager model;
    /**
     * Both flags start false to match the password input types set in initView. Each eye click
     * flips one flag and the input type together.
     */
    private boolean newPwdVisible = false;
    private boolean confirmPwdVisible = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initView() {
        phone = getIntent().getStringExtra("phone");
        publicRhtTitle.setText("忘记密码");
        etForGetNewPwd.setHint("请输入6-18位数字字母组合密码");
        etForGetNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etForGetNewPwd.setImageResource(R.mipmap.icon_rht_pwd_noraml);
        etForGetNewPwd.showFocusChange(R.mipmap.icon_rht_pwd_resume, R.mipmap.icon_rht_pwd_noraml);


        etForGetOldPwd.setHint("请再次输入新密码");
        etForGetOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etForGetOldPwd.setImageResource(R.mipmap.icon_rht_pwd_noraml);
        etForGetOldPwd.showFocusChange(R.mipmap.icon_rht_pwd_resume, R.mipmap.icon_rht_pwd_noraml);

        // The same check is attached to both fields so editing either one updates the colour. The
        // button stays clickable either way.
        etForGetOldPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etForGetOldPwd.getText().length() > 0 && etForGetNewPwd.getText().length() > 0) {
                    btnCommentPhoneSubmit.setBackgroundResource(R.drawable.btn_blue_round);
                } else {
                    btnCommentPhoneSubmit.setBackgroundResource(R.drawable.btn_blue_round_normal);
                }
            }
        });

        etForGetNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etForGetOldPwd.getText().length() > 0 && etForGetNewPwd.getText().length() > 0) {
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
    public void onDataCallBackListenter(String data, int requestCode) {
        // The request code is ignored because this screen sends only the reset request.
        BaseBean baseBean = JSON.parseObject(data, BaseBean.class);
        if (baseBean.getCode() == 200) {
            showToast(baseBean.getMsg());
            // Result 1 is what ForGetCodeActivity waits for under request code 1 before closing
            // itself.
            setResult(1);
            finish();
        } else {
            showToast(baseBean.getMsg());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.detachModel();
        }
    }

    @Override
    public void onError(String error) {
        showToast(error);
    }

    @OnClick({R.id.public_rht_close, R.id.iv_for_get_pwd_itis_visible1, R.id.iv_for_get_pwd_itis_visible2, R.id.btn_comment_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_rht_close:
                finish();
                break;
            case R.id.iv_for_get_pwd_itis_visible1:
                if (newPwdVisible) {
                    newPwdVisible = false;
                    ivForGetPwdItisVisible1.setImageResource(R.mipmap.icon_rht_itis_visible_false);
                    // Switching back to the password variation hides the text again. The flag and
                    // icon change together with it so all three stay in step.
                    etForGetNewPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    newPwdVisible = true;
                    ivForGetPwdItisVisible1.setImageResource(R.mipmap.icon_rht_itis_visible_true);
                    etForGetNewPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.iv_for_get_pwd_itis_visible2:
                if (confirmPwdVisible) {
                    confirmPwdVisible = false;
                    ivForGetPwdItisVisible2.setImageResource(R.mipmap.icon_rht_itis_visible_false);
                    etForGetOldPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    confirmPwdVisible = true;
                    ivForGetPwdItisVisible2.setImageResource(R.mipmap.icon_rht_itis_visible_true);
                    etForGetOldPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.btn_comment_submit:
                try {
                    // The network check comes first, so an offline user is told so before any
                    // password rule is applied.
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        showToast(getResources().getString(R.string.no_network));
                    } else {
                        String newPwd = etForGetNewPwd.getText().toString();
                        String confirmPwd = etForGetOldPwd.getText().toString();
                        // CommonUtils decides validity. The toast and the hint both describe a
                        // password of 6 to 18 digits and letters.
                        if (CommonUtils.isInvalidPassword(newPwd)) {
                            showToast("请输入6-18的数字和字母的密码");
                        } else if (!confirmPwd.equals(newPwd)) {
                            showToast("两次密码输入不一致");
                        } else {
                            // Pairs the passed phone with the new password. The JSON is signed
                            // with app_sign and posted with request code 1, and the reply lands in
                            // onDataCallBackListenter.
                            String param = api.checkAccountJson(phone, newPwd);
                            String authSign = CommonUtils.signMd5WithRsa(param, getString(R.string.app_sign));

                            model.functionHttpRequestHeadersPost("https://api.service.example/api/resetPwd", param, api.getSignedHeaders(authSign), 1);
                        }
                    }

                } catch (Exception ex) {
                    // Exceptions from building, signing or posting become a toast through
                    // ErrorUtils.
                    showToast(ErrorUtils.getErrorMessage(ex));
                }
                break;
        }
    }


}
