/*
 * Runs the sign-up screen. It validates phone, SMS code, password, confirmation and agreement,
 * then sends signed JSON requests through a FunctionPresenterManager. All replies come back to
 * onSuccess, tagged by the request id chosen at the call site. The flow is agreement URL (1), SMS
 * code (2), registration (3) and an eligibility check (4), and a successful registration always
 * triggers the check before the screen closes. A location client runs in the background so that
 * the first good fix can be attached to the registration body, and session values are written
 * through UserSession and PrefsHelper.
 */
package com.dalritor.policy.ui.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalritor.policy.R;
import com.dalritor.policy.api.RequestBuilder;
import com.dalritor.policy.callback.ResultCallback;
import com.dalritor.policy.util.ErrorUtils;
import com.dalritor.policy.util.NetworkUtils;
import com.dalritor.policy.util.VerifyCodeTimer;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.base.BaseControllerActivity;
import com.dalritor.policy.entity.AgreementInfo;
import com.dalritor.policy.entity.BaseBean;
import com.dalritor.policy.entity.EventInfo;
import com.dalritor.policy.entity.UserInfo;
import com.dalritor.policy.entity.WiningInfo;
import com.dalritor.policy.entity.bean.RefreshHomeUserState;
import com.dalritor.policy.presenter.BasePresenter;
import com.dalritor.policy.presenter.FunctionPresenterManager;
import com.dalritor.policy.ui.MainFragment;
import com.dalritor.policy.ui.web.WebViewActivity;
import com.dalritor.policy.widget.CommonEditText;
import com.dalritor.policy.widget.DialogHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseControllerActivity implements AMapLocationListener, ResultCallback<String> {
    @BindView(R.id.et_register_phone)
    CommonEditText etRegisterPhone;
    @BindView(R.id.tv_vcode)
    TextView tvVcode;
    @BindView(R.id.et_register_pwd)
    CommonEditText etRegisterPwd;
    @BindView(R.id.iv_sign_pwd_itis_visible1)
    ImageView ivSignPwdItisVisible1;
    /**
     * Tracks whether etRegisterPwd is currently shown as plain text; each tap of
     * ivSignPwdItisVisible1 flips it.
     */
    private boolean isPwdVisible1 = false;
    @BindView(R.id.et_register_code)
    CommonEditText etRegisterCode;
    @BindView(R.id.public_rht_title)
    TextView publicRhtTitle;
    @BindView(R.id.iv_sign_pwd_itis_visible2)
    ImageView ivSignPwdItisVisible2;
    @BindView(R.id.et_register_old_pwd)
    CommonEditText etRegisterOldPwd;
    private boolean isPwdVisible2 = false;
    @BindView(R.id.cbx_agreement)
    CheckBox cbxAgreement;
    /**
     * Built in initView as a 60 000 ms countdown with 1 000 ms steps bound to tvVcode. It is
     * started only after a successful id 2 reply and cancelled in onDestroy.
     */
    private VerifyCodeTimer countDownTimer;
    /**
     * Agreement address, read from prefStore in initData or set by the id 1 reply; it stays null
     * until one of them supplies it.
     */
    private String policyUrl;
    public AMapLocationClient locationClient;
    public AMapLocationClientOption locationOption = null;
    /**
     * This and waitDialog are created only when a registration is submitted, so callbacks that can
     * arrive earlier must null-check waitDialog.
     */
    private Handler handler;
    private RequestBuilder apiBuilder;
    private ProgressDialog waitDialog;
    private PrefsHelper prefStore;
    /**
     * Null until the first location fix with error code 0, after which it holds the coordinate and
     * address entries that are passed to registerJson.
     */
    private Map<String, String> locationParams;

    //开始定位
    private void startLocation() {
        // Requests high-accuracy updates every 5 * 1000 = 5000 ms and reports them to
        // onLocationChanged. Any exception is dropped, so locationParams stays null and
        // registration goes ahead without location.
        try {
            //初始化client
            locationClient = new AMapLocationClient(this);
            //设置定位参数
            locationOption = new AMapLocationClientOption();
            // 设置定位监听
            locationClient.setLocationListener(this);
            // 设置定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位间隔,单位毫秒
            locationOption.setInterval(5 * 1000);

            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        } catch (Exception e) {

        }
    }

    /**
     * Releases the client entirely, unlike onStop, which only pauses updates. Nulling the field
     * makes a repeat call do nothing and stops onStop from reaching a destroyed client.
     */
    private void stopLocation() {
        // 停止定位
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }


    @Override
    protected BasePresenter createPresenter() {
        // The request calls below cast presenter to FunctionPresenterManager, so this must keep
        // returning that type.
        return createPresenterManager();
    }

    @Override
    public void onNetworkUnavailable() {
        showToastRes(R.string.no_network);
    }

    @Override
    public void onFailure(String error) {
        // Failures of the id 1 or id 2 requests can arrive before any submit has created
        // waitDialog, hence the null check.
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        showToast(error);
    }

    @Override
    public void onRequestStart() {
    }

    /**
     * Branches on the id given when each request was sent: 1 is the agreement URL, 2 the SMS code,
     * 3 registration, and any other value takes the final eligibility branch. Parse errors or null
     * fields land in the catch below as a toast.
     */
    @Override
    public void onSuccess(String response, int id) {

        try {
            if (id == 1) {
                AgreementInfo info = JSON.parseObject(response, AgreementInfo.class);
                if (info.getCode() == 200) {
                    policyUrl = info.getData().getUrl();
                    // Caching the URL lets later launches find it in initData and skip request 1.
                    UserSession.putStoredValue(prefStore, "policy_register", info.getData().getUrl());
                }
            } else if (id == 2) {
                BaseBean bean = JSON.parseObject(response, BaseBean.class);
                if (bean.getCode() != 200) {
                    showToast(bean.getMsg());
                } else {
                    // Only a code 200 reply greys the label and starts the countdown; any other
                    // code leaves the label as it was so the user can try again.
                    tvVcode.setTextColor(getResources().getColor(R.color.gray_color));
                    countDownTimer.start();
                }
            } else if (id == 3) {
                UserInfo info = JSON.parseObject(response, UserInfo.class);
                // Success needs both code 200 and a data body. The user id, token and trimmed
                // phone are stored, a login event is posted, and signed request 4 follows, with
                // the wait dialog kept up until that request completes.
                if (info.getCode() == 200 && info.getData() != null) {
                    waitDialog.show();
                    UserSession.putPref("rhtpolicyuserid", info.getData().getUserId());
                    UserSession.putPref("rhtpolicytoken", info.getData().getAuthorization());
                    UserSession.putPref("rhtpolicyusername", etRegisterPhone.getText().toString().trim());
                    EventBus.getDefault().post(new EventInfo(1, "login"));
                    String bodyJson = apiBuilder.userIdJson();
                    // The same bodyJson string is both signed and posted, so the signature covers
                    // exactly the body that is sent.
                    String signBody = CommonUtils.signMd5WithRsa(bodyJson, getString(R.string.app_sign));
                    ((FunctionPresenterManager) presenter).showPostHeadersRequestMethod("https://api.example/api/activity/isWining", bodyJson, apiBuilder.getSignedHeaders(signBody), RegisterActivity.this, 4);
                } else {
                    showToast(info.getMsg());
                    // Only this exact code-error message clears the code field; any other message
                    // leaves all inputs as typed.
                    if (info.getMsg().equals("验证码错误")) {
                        etRegisterCode.setText("");
                    }
                }
            } else {
                WiningInfo info = JSON.parseObject(response, WiningInfo.class);
                if (info.getCode() == 200) {
                    // An isActive value of "1" refreshes the home state and stores the service
                    // flag together with the raw reply; any other value removes both stored
                    // entries.
                    if (info.getData().getIsActive().equals("1")) {
                        EventBus.getDefault().post(new RefreshHomeUserState());
                        Message message = new Message();
                        message.what = 1;
                        new MainFragment().handler.sendMessage(message);
                        UserSession.putPref("rhtpolicyservice", "1");
                        UserSession.putStoredValue(prefStore, "rhtpolicyservicedata", response);
                    } else {
                        UserSession.removePref("rhtpolicyservice");
                        UserSession.clearStoredValue(prefStore, "rhtpolicyservicedata");
                    }
                }
                // Runs whether or not the reply had code 200, so a registration always ends here.
                // After 1000 ms the home state is refreshed, the dialog is dismissed, result 1 is
                // returned and the screen closes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new RefreshHomeUserState());
                        waitDialog.dismiss();
                        setResult(1);
                        finish();
                    }
                }, 1000);
            }

        } catch (Exception e) {
            showToast(ErrorUtils.getErrorMessage(e));
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }


    @Override
    protected void initView() {
        countDownTimer = new VerifyCodeTimer(60000, 1000, tvVcode);
        publicRhtTitle.setText("注册");
        etRegisterPhone.setHint("请输入您的手机号");
        etRegisterPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        etRegisterPhone.setMaxTextLength(11);
        etRegisterPhone.setImageResource(R.mipmap.icon_rht_phone_noraml);
        etRegisterPhone.showFocusChange(R.mipmap.icon_rht_phone_resume, R.mipmap.icon_rht_phone_noraml);

        etRegisterCode.setHint("请输入短信验证码");
        etRegisterCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Allows up to 6 digits, while submit requires at least 4 once spaces are removed.
        etRegisterCode.setMaxTextLength(6);
        etRegisterCode.setImageResource(R.mipmap.icon_rht_code_noraml);
        etRegisterCode.showFocusChange(R.mipmap.icon_rht_code_resume, R.mipmap.icon_rht_code_noraml);

        etRegisterPwd.setHint("请输入6-18位数字字母组合密码");
        // Both password fields start masked, matching isPwdVisible1 and isPwdVisible2 starting as
        // false.
        etRegisterPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etRegisterPwd.setImageResource(R.mipmap.icon_rht_pwd_noraml);
        etRegisterPwd.showFocusChange(R.mipmap.icon_rht_pwd_resume, R.mipmap.icon_rht_pwd_noraml);

        etRegisterOldPwd.setHint("请再次输入密码");
        etRegisterOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etRegisterOldPwd.setImageResource(R.mipmap.icon_rht_pwd_noraml);
        etRegisterOldPwd.showFocusChange(R.mipmap.icon_rht_pwd_resume, R.mipmap.icon_rht_pwd_noraml);
    }

    @Override
    protected void initData() {
        try {
            // Location starts first so a fix can arrive while the form is being filled in.
            // apiBuilder and prefStore, which the click and reply handlers use, are created only
            // here.
            startLocation();
            apiBuilder = new RequestBuilder(this);
            prefStore = PrefsHelper.getInstance(this);
            policyUrl = UserSession.getStoredValue(prefStore, "policy_register");
            if (policyUrl == null) {
                ((FunctionPresenterManager) presenter).showGetRequestMethod("http://api.example/api/registerAgreement", RegisterActivity.this, 1);
            }
        } catch (Exception e) {

        }
    }

    protected FunctionPresenterManager createPresenterManager() {
        return new FunctionPresenterManager();
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled so it stops ticking against a destroyed activity.
        super.onDestroy();
        stopLocation();
        countDownTimer.cancel();
    }

    // 定位回调
    @Override
    public void onLocationChanged(AMapLocation location) {
        try {
            // Only a non-null fix with error code 0 is used; failed fixes are ignored and the 5 s
            // updates continue.
            if (null != location) {
                if (location.getErrorCode() == 0) {
                    locationParams = new HashMap<>();
                    // Longitude comes before latitude, joined by a comma, so 120.0 and 30.0 give
                    // "120.0,30.0". Province and city are joined with no separator.
                    locationParams.put("registerCoordinate", location.getLongitude() + "," + location.getLatitude());
                    locationParams.put("registerAddr", location.getProvince() + location.getCity());
                    // Updates stop after the first good fix, but the client object is kept until
                    // onDestroy.
                    locationClient.stopLocation();
                }
            }
        } catch (Exception e) {
            showToast("定位失败");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only pauses updates, and nothing in this class restarts them, so no fix is attempted
        // after the screen has stopped.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    @OnClick({R.id.public_rht_close, R.id.tv_vcode, R.id.iv_sign_pwd_itis_visible1, R.id.iv_sign_pwd_itis_visible2, R.id.tv_rht_agreement, R.id.btn_sign_comment_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_rht_close:
                finish();
                break;
            // Each tap flips the flag and switches between masked and visible-password input
            // types, along with the matching icon.
            case R.id.iv_sign_pwd_itis_visible1://是否显示密码
                if (isPwdVisible1) {
                    isPwdVisible1 = false;
                    ivSignPwdItisVisible1.setImageResource(R.mipmap.icon_rht_itis_visible_false);
                    etRegisterPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isPwdVisible1 = true;
                    ivSignPwdItisVisible1.setImageResource(R.mipmap.icon_rht_itis_visible_true);
                    etRegisterPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.iv_sign_pwd_itis_visible2://是否显示密码
                if (isPwdVisible2) {
                    isPwdVisible2 = false;
                    ivSignPwdItisVisible2.setImageResource(R.mipmap.icon_rht_itis_visible_false);
                    etRegisterOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isPwdVisible2 = true;
                    ivSignPwdItisVisible2.setImageResource(R.mipmap.icon_rht_itis_visible_true);
                    etRegisterOldPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.tv_vcode:
                if (NetworkUtils.isNetworkAvailable(this)) {
                    try {
                        String vcode = tvVcode.getText().toString().trim();
                        // The label text acts as the idle check. A request is sent only while the
                        // label reads exactly the get-code prompt; any other text just shows the
                        // in-progress toast.
                        if (vcode.equals("获取验证码")) {
                            String phone = etRegisterPhone.getText().toString().trim();
                            if (CommonUtils.isInvalidPhone(phone)) {
                                showToast("请输入正确的手机号码");
                            } else {
                                // The signature is computed over one smsCodeJson result while a
                                // second call builds the posted body, so both calls must produce
                                // the same string for the same phone and purpose.
                                String signBody = CommonUtils.signMd5WithRsa(apiBuilder.smsCodeJson(phone, "register"), getString(R.string.app_sign));
                                ((FunctionPresenterManager) presenter).showPostHeadersRequestMethod("http://api.example/api/sms/sendSms", apiBuilder.smsCodeJson(phone, "register"), apiBuilder.getSignedHeaders(signBody), RegisterActivity.this, 2);
                            }
                        } else {
                            showToast("验证码请求中...");
                        }
                    } catch (Exception e) {
                        showToast("验证码获取失败");
                    }
                } else {
                    showToast(getResources().getString(R.string.no_network));
                }
                break;
            case R.id.tv_rht_agreement:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "示例应用注册协议");
                // May still be null if neither the cache nor the id 1 reply has supplied the URL.
                intent.putExtra("url", policyUrl);
                startIntent(intent);
                break;
            case R.id.btn_sign_comment_submit:
                if (NetworkUtils.isNetworkAvailable(this)) {
                    try {
                        // Spaces are stripped from phone and code, so "1 2 3 4" counts as the
                        // four-character code "1234". Passwords are used exactly as typed.
                        String phone = etRegisterPhone.getText().toString().replace(" ", "");//手机号码
                        String vcode = etRegisterCode.getText().toString().replace(" ", "");//验证码
                        String pwd = etRegisterPwd.getText().toString();//密码
                        String confirmPwd = etRegisterOldPwd.getText().toString();
                        // Checks run in a fixed order and only the first failure is reported:
                        // phone, a code of at least 4 characters, password rule, matching
                        // confirmation, then the agreement box.
                        if (CommonUtils.isInvalidPhone(phone)) {
                            showToast("请输入正确的手机号码");
                        } else {
                            if (vcode.length() < 4) {
                                showToast("请输入正确的验证码");
                            } else {
                                if (CommonUtils.isInvalidPassword(pwd)) {
                                    showToast("请输入6-18的数字和字母的密码");
                                } else {
                                    if (!confirmPwd.equals(pwd)) {
                                        showToast("两次密码输入不一致");
                                    } else {
                                        if (!cbxAgreement.isChecked()) {
                                            showToast("注册协议未同意");
                                        } else {
                                            // Each submit makes a fresh Handler and wait dialog.
                                            // The id 3 and id 4 branches of onSuccess rely on both
                                            // being set here before the request goes out.
                                            handler = new Handler();
                                            waitDialog = DialogHelper.getWaitDialog(this, "正在注册中...");
                                            // locationParams is passed as it stands, which is null
                                            // if no fix has arrived yet.
                                            String register = apiBuilder.registerJson(phone, pwd, locationParams, vcode);
                                            String signBody = CommonUtils.signMd5WithRsa(register, getString(R.string.app_sign));
                                            ((FunctionPresenterManager) presenter).showPostHeadersRequestMethod("http://api.example/api/register", register, apiBuilder.getSignedHeaders(signBody), RegisterActivity.this, 3);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        showToast(ErrorUtils.getErrorMessage(e));
                    }
                } else {
                    showToast(getResources().getString(R.string.no_network));
                }
                break;
        }
    }
}
