/*
 * Binds the bank card chosen on the previous screen to the user's account in three signed server
 * steps. Each step is posted through FunctionModelManager with a type number that
 * onDataCallBackListenter uses to tell the replies apart. Type 1 runs on start and fills the
 * holder's name and ID number. Type 2 is sent from the code link and its reply is kept in
 * bankCardCodeInfo; type 3 is sent from the submit button and needs that stored reply. A type 3
 * success returns result 33 to BankCardActivity, and every request body is signed with
 * CommonUtils.signMd5WithRsa and R.string.app_sign before its signature goes into the headers.
 */
package com.dalritor.policy.ui.user.authenticationmodule;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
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
import com.dalritor.policy.util.VerifyCodeTimer;
import com.dalritor.policy.base.BaseActivity;
import com.dalritor.policy.entity.BankCardCodeInfo;
import com.dalritor.policy.entity.BaseBean;
import com.dalritor.policy.entity.RealNameInfo;
import com.dalritor.policy.model.FunctionModelManager;
import com.dalritor.policy.widget.AuthenticationItem;
import com.dalritor.policy.widget.CommonEditText;
import com.dalritor.policy.widget.DialogHelper;

public class BankCardBindingActivity extends BaseActivity implements DataCallbackListener {


    @BindView(R.id.public_rht_title)
    TextView publicRhtTitle;
    @BindView(R.id.item_bankcard_name)
    AuthenticationItem itemBankcardName;
    @BindView(R.id.item_bankcard_no)
    AuthenticationItem itemBankcardNo;
    @BindView(R.id.item_bankcard_username)
    AuthenticationItem itemBankcardUsername;
    @BindView(R.id.item_bankcard_cardid)
    AuthenticationItem itemBankcardCardid;
    @BindView(R.id.item_bankcard_phone)
    AuthenticationItem itemBankcardPhone;
    @BindView(R.id.et_bankcard_code)
    CommonEditText etBankcardCode;
    @BindView(R.id.tv_vcode)
    TextView tvVcode;
    @BindView(R.id.btn_click_submit)
    Button btnClickSubmit;

    /**
     * Reply to the most recent code request. It is null until one arrives, and the submit path
     * reads its request number, bank code and pay channel.
     */
    private BankCardCodeInfo bankCardCodeInfo;
    private FunctionModelManager modelManager;
    private RequestBuilder api;
    private PrefsHelper storage;
    private VerifyCodeTimer countDownTimer;
    /**
     * Null until the first submit, which is why onError checks it.
     */
    private ProgressDialog waitDialog;
    private Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bankcard_binding;
    }

    @Override
    protected void initView() {
        publicRhtTitle.setText("银行卡绑定");

        // The bank name and card number come from BankCardActivity's extras; the phone row shows
        // the session's username.
        itemBankcardName.setFunctionTitleLeftOrRight("所属银行", getIntent().getStringExtra("cardname"));
        itemBankcardName.setContentTextColor(R.color.loan_detail_pressed);
        itemBankcardNo.setFunctionTitleLeftOrRight("银行卡号", getIntent().getStringExtra("cardno"));
        itemBankcardNo.setContentTextColor(R.color.loan_detail_pressed);
        itemBankcardPhone.setFunctionTitleLeftOrRight("开户手机号", UserSession.getUsername());
        itemBankcardPhone.setContentTextColor(R.color.loan_detail_pressed);

        etBankcardCode.setHint("输入验证码");
        etBankcardCode.setImageViewVisibility();
        btnClickSubmit.setText("绑定银行卡");
    }

    @Override
    protected void initData() {
        api = new RequestBuilder(this);
        // Built with 60000 ms and 1000 ms steps on tvVcode, and started only after a successful
        // type 2 reply.
        countDownTimer = new VerifyCodeTimer(60000L, 1000L, tvVcode);
        modelManager = new FunctionModelManager(this);
        storage = PrefsHelper.getInstance(this);

        // Any failure while building or signing the first request shows its message and closes the
        // screen.
        try {
            String params = api.userIdJson();
            String signValue = CommonUtils.signMd5WithRsa(params, this.getString(R.string.app_sign));
            modelManager.functionHttpRequestHeadersPost("https://api.service.example/api/getUserBaseAuthInfo", params,
                    api.getSignedHeaders(signValue), 1);
        } catch (Exception e) {
            showToast(ErrorUtils.getErrorMessage(e));
            finish();
        }
    }

    @Override
    public void onDataCallBackListenter(String result, int type) {
        try {
            if (type == 1) {
                RealNameInfo realNameInfo = JSON.parseObject(result, RealNameInfo.class);
                // Code 200 with data stores the raw JSON under "rhtrealname" and fills the name
                // and ID rows. Code 20001 clears the session and closes the screen, and any other
                // code only shows the server's message.
                if (realNameInfo.getCode() == 200 && realNameInfo.getData() != null) {
                    if (realNameInfo.getData() != null) {
                        UserSession.putStoredValue(storage, "rhtrealname", result);
                        itemBankcardUsername.setFunctionTitleLeftOrRight("开户名", realNameInfo.getData().getUserRealName());
                        itemBankcardUsername.setContentTextColor(R.color.loan_detail_pressed);
                        itemBankcardCardid.setFunctionTitleLeftOrRight("身份证号", realNameInfo.getData().getIdNo());
                        itemBankcardCardid.setContentTextColor(R.color.loan_detail_pressed);
                    }
                } else if (realNameInfo.getCode() == 20001) {
                    showToast(realNameInfo.getMsg());
                    UserSession.clearSession(storage);
                    finish();
                } else {
                    showToast(realNameInfo.getMsg());
                }
            } else if (type == 2) {
                // Each new reply replaces the previous one, so a failed later request blocks
                // submit even after an earlier success.
                bankCardCodeInfo = JSON.parseObject(result, BankCardCodeInfo.class);
                if (bankCardCodeInfo.getCode() == 200 && bankCardCodeInfo.getData() != null) {
                    countDownTimer.start();
                    tvVcode.setTextColor(getResources().getColor(R.color.gray_color));
                } else {
                    showToast(bankCardCodeInfo.getMsg());
                }
            } else {
                // Any type other than 1 or 2 is read as the bind reply; waitDialog was set by the
                // submit that sent it.
                BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                if (baseBean.getCode() == 200) {
                    waitDialog.dismiss();
                    showToast("绑卡成功");
                    // BankCardActivity waits for result 33 before clearing its stored value and
                    // closing itself.
                    setResult(33);
                    finish();
                } else {
                    showToast(baseBean.getMsg());
                    waitDialog.dismiss();
                }
            }
        } catch (Exception e) {
            showToast(ErrorUtils.getErrorMessage(e));
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks on tvVcode once the screen goes away.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (modelManager != null) {
            modelManager.detachModel();
        }
        super.onDestroy();
    }

    @Override
    public void onError(String errorString) {
        if (waitDialog != null)
            waitDialog.dismiss();
        showToast(errorString);
    }

    @OnClick({R.id.public_rht_close, R.id.tv_vcode, R.id.btn_click_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_rht_close:
                finish();
                break;
            case R.id.tv_vcode:
                // Type 2 is sent only when the network is up. A failure while building or signing
                // shows a fixed toast instead.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    try {
                        // The holder name is read from the row that the type 1 reply filled.
                        String params = api.bankCardSmsJson(itemBankcardNo.getContent(), itemBankcardUsername.getContent());
                        String signValue = CommonUtils.signMd5WithRsa(params, this.getString(R.string.app_sign));
                        modelManager.functionHttpRequestHeadersPost("https://api.service.example/api/user/bindCard", params,
                                api.getSignedHeaders(signValue), 2);
                    } catch (Exception e) {
                        showToast("获取验证码失败");
                    }
                } else {
                    showToast(getResources().getString(R.string.no_network));
                }
                break;
            case R.id.btn_click_submit:
                if (NetworkUtils.isNetworkAvailable(this)) {
                    String phoneCode = etBankcardCode.getText().toString().trim();
                    // Codes shorter than 4 trimmed characters are refused here, for example "123";
                    // 4 or more pass.
                    if (!(phoneCode.length() < 4)) {
                        try {
                            // If no code has been requested yet, bankCardCodeInfo is null, this
                            // call throws, and the catch below shows the bind-failure toast.
                            if (bankCardCodeInfo.getCode() == 200 && bankCardCodeInfo.getData() != null) {
                                handler = new Handler();
                                // Shown before the request is sent. It is dismissed on any reply, in
                                // onError, or in the catch below.
                                waitDialog = DialogHelper.getWaitDialog(this, "银行卡绑定中...");
                                waitDialog.show();
                                // The request number, bank code and pay channel come from the
                                // stored code reply, the code is the one typed, and the other
                                // values come from the rows.
                                String params = api.bankCardBindJson(bankCardCodeInfo.getData().getRequestNo(),
                                        phoneCode, itemBankcardNo.getContent(), itemBankcardUsername.getContent(),
                                        bankCardCodeInfo.getData().getBankCode(),
                                        itemBankcardPhone.getContent(), itemBankcardName.getContent(),
                                        bankCardCodeInfo.getData().getPayChannel());
                                String signValue = CommonUtils.signMd5WithRsa(params, this.getString(R.string.app_sign));
                                modelManager.functionHttpRequestHeadersPost("https://api.service.example/api/user/bindCardConfirm", params,
                                        api.getSignedHeaders(signValue), 3);
                            } else {
                                showToast("验证码输入错误");
                            }
                        } catch (Exception e) {
                            showToast("绑定银行卡失败");
                            if (waitDialog != null) {
                                waitDialog.dismiss();
                            }
                        }
                    } else {
                        showToast("请输入正确验证码");
                    }
                } else {
                    showToast(getResources().getString(R.string.no_network));
                }
                break;
        }
    }
}
