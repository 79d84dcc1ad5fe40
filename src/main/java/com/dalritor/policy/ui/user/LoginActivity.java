/*
 * Handles phone-and-password sign-in; on success it stores the session and checks the account's
 * activity state before closing. initData creates the request helpers, fetches the help phone
 * number if none is stored, and starts the push SDK. A submit click validates the input and sends
 * a signed login request. Replies return through onDataCallBackListenter tagged by type: 1 is the
 * help-phone lookup and 2 the login reply, which on success sends a follow-up request tagged 3
 * whose result sets stored flags and ends the screen after one second.
 */
package com.dalritor.policy.ui.user;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.dalritor.policy.R;
import com.dalritor.policy.api.RequestBuilder;
import com.dalritor.policy.listener.DataCallbackListener;
import com.dalritor.policy.base.BaseActivity;
import com.dalritor.policy.entity.EventInfo;
import com.dalritor.policy.entity.HelpInfo;
import com.dalritor.policy.entity.UserInfo;
import com.dalritor.policy.entity.WiningInfo;
import com.dalritor.policy.entity.bean.RefreshHomeUserState;
import com.dalritor.policy.model.FunctionModelManager;
import com.dalritor.policy.service.DemoIntentService;
import com.dalritor.policy.service.DemoPushService;
import com.dalritor.policy.ui.MainFragment;
import com.dalritor.policy.ui.user.settingmodule.ForGetPhoneActivity;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.ErrorUtils;
import com.dalritor.policy.util.NetworkUtils;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.widget.CommonEditText;
import com.dalritor.policy.widget.DialogHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity implements DataCallbackListener {

    @BindView(R.id.iv_sign_pwd_itis_visible)
    ImageView ivSignPwdItisVisible;
    @BindView(R.id.et_sign_username)
    CommonEditText etSignUsername;
    @BindView(R.id.et_sign_pwd)
    CommonEditText etSignPwd;
    @BindView(R.id.public_rht_title)
    TextView publicRhtTitle;

    /**
     * Starts false, matching the masked input type that initView sets.
     */
    private boolean passwordVisible = false;        //控制密码是否可见

    private PrefsHelper prefsHelper;
    private FunctionModelManager functionModelManager;
    private RequestBuilder apiClient;
    private ProgressDialog waitDialog;
    private Intent intent;

    /**
     * Cached help number. When none is stored, initData requests it and the type 1 callback saves
     * it.
     */
    private String helpPhone;
    /**
     * Created on each submit and used to delay closing after the type 3 reply.
     */
    private Handler handler;

    // 个推
    private void initPush() {
        // 检查 android 6.0权限
        PackageManager pkgManager = getPackageManager();
        boolean sdCardWritePermission =
                pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        boolean phoneSatePermission =
                pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        // The storage check counts only on API 23 and above, while a missing phone-state
        // permission triggers the request on any version. When permissions are requested, SDK
        // initialization waits for onRequestPermissionsResult.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !sdCardWritePermission) || (!phoneSatePermission)) {
            askPermissions();
        } else {
            PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        }

        // The intent service is registered on both paths, whether initialization ran now or was
        // deferred.
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
    }

    /**
     * Asks for both permissions under request code 1, which onRequestPermissionsResult matches in
     * order to start the push SDK.
     */
    private void askPermissions() {
        // Android 6.0申请权限
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                .permission.READ_PHONE_STATE}, 1);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        publicRhtTitle.setText("登录");
        etSignUsername.setHint("请输入您的手机号");
        // Eleven characters and a numeric keypad, in line with the phone-number check on submit.
        etSignUsername.setMaxTextLength(11);
        etSignUsername.setInputType(InputType.TYPE_CLASS_NUMBER);
        etSignUsername.setImageResource(R.mipmap.icon_rht_phone_noraml);
        etSignUsername.showFocusChange(R.mipmap.icon_rht_phone_resume, R.mipmap.icon_rht_phone_noraml);
        etSignPwd.setHint("请输入6-18位登录密码");
        etSignPwd.setImageResource(R.mipmap.icon_rht_pwd_noraml);
        // Starts masked; the eye icon toggles this between the password and visible-password
        // variations.
        etSignPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etSignPwd.showFocusChange(R.mipmap.icon_rht_pwd_resume, R.mipmap.icon_rht_pwd_noraml);
    }

    @Override
    protected void initData() {
        try {
            prefsHelper = PrefsHelper.getInstance(this);
            functionModelManager = new FunctionModelManager(this);
            apiClient = new RequestBuilder(this);
            helpPhone = UserSession.getStoredValue(prefsHelper, "rhtpolicyhelpphone");
            // The number is fetched only when it is absent from storage, so a saved number is not
            // refreshed here. The reply is handled as type 1.
            if(helpPhone == null){
                functionModelManager.functionHttpRequestGet("https://api.service.example/api/helpPhone", 1);
            }
            initPush();
        } catch (Exception e) {
            showToast(ErrorUtils.getErrorMessage(e));
        }

    }

    @OnClick({R.id.iv_sign_pwd_itis_visible, R.id.public_rht_close, R.id.sign_comment_submit,
            R.id.tv_forgot_pw, R.id.sign_comment_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_sign_pwd_itis_visible:
                // The icon and the input type are switched together so they always match the flag.
                if (passwordVisible) {
                    passwordVisible = false;
                    ivSignPwdItisVisible.setImageResource(R.mipmap.icon_rht_itis_visible_false);
                    etSignPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    passwordVisible = true;
                    ivSignPwdItisVisible.setImageResource(R.mipmap.icon_rht_itis_visible_true);
                    etSignPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.public_rht_close:
                finish();
                break;
            case R.id.sign_comment_submit:
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showToast(this.getResources().getString(R.string.no_network));
                    return;
                }
                try {
                    // Spaces are stripped from both fields before they are checked and sent, so
                    // the values sent can differ from the text shown.
                    String username = etSignUsername.getText().toString().replace(" ", "");
                    String password = etSignPwd.getText().toString().replace(" ", "");
                    if (CommonUtils.isInvalidPhone(username)) {
                        showToast("请输入正确的手机号码");
                        return;
                    }
                    // A failing check stops the submit with a prompt and sends nothing.
                    if (CommonUtils.isInvalidUsername(password)) {
                        showToast("请输入6-18的数字和字母的密码");
                        return;
                    }
                    //调用登录接口
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        showToast(getString(R.string.no_network));
                        return;
                    }
                    // handler and waitDialog are created before the request so that the type 2 and
                    // 3 callbacks can use them.
                    handler = new Handler();
                    waitDialog = DialogHelper.getWaitDialog(LoginActivity.this, "正在登录中...");

                    String bodyJson = apiClient.loginJson(username, password);
                    // The body is signed with the app's key string, and the signature goes into
                    // the request headers. The reply arrives as type 2.
                    String sign = CommonUtils.signMd5WithRsa(bodyJson, getString(R.string.app_sign));
                    functionModelManager.functionHttpRequestHeadersPost("https://api.service.example/api/login", bodyJson, apiClient.getSignedHeaders(sign), 2);
                } catch (Exception e) {
                    showToast(ErrorUtils.getErrorMessage(e));
                }
                break;
            case R.id.sign_comment_register:
                // Started for a result so that a completed registration can close this screen as
                // well.
                intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startIntentForResult(intent, 1);
                break;
            case R.id.tv_forgot_pw:
                startActivityClass(ForGetPhoneActivity.class);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 1; any other result leaves the login
        // screen open.
        if (requestCode == 1 && resultCode == 1) {
            finish();
        }
    }

    @Override
    public void onError(String error) {
        // waitDialog is null if no submit has happened yet, for example when only the help-phone
        // request has failed.
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        showToast(error);
    }

    @Override
    public void onDataCallBackListenter(String data, int type) {
        try {
            // type is the tag passed with each request: 1 is the help phone, 2 is the login, and
            // any other value is treated as the activity check sent with tag 3.
            if (type == 1) {
                HelpInfo helpInfo = JSON.parseObject(data, HelpInfo.class);
                if (helpInfo.getCode() == 200) {
                    UserSession.putStoredValue(prefsHelper, "rhtpolicyhelpphone", helpInfo.getData().getPhone());
                }
            }else if (type == 2) {
                UserInfo userInfo = JSON.parseObject(data, UserInfo.class);
                // Success needs code 200 and a data object. The user id, token and typed phone
                // number are then saved, other listeners are told of the login, and the activity
                // check is sent.
                if (userInfo.getCode() == 200 && userInfo.getData() != null) {
                    UserSession.putPref("rhtpolicyuserid", userInfo.getData().getUserId());
                    UserSession.putPref("rhtpolicytoken", userInfo.getData().getAuthorization());
                    // The saved name is the field text trimmed at both ends, not the
                    // space-stripped value sent in the request.
                    UserSession.putPref("rhtpolicyusername", etSignUsername.getText().toString().trim());
                    EventBus.getDefault().post(new EventInfo(1, "login"));
                    waitDialog.show();
                    String bodyJson = apiClient.userIdJson();
                    String sign = CommonUtils.signMd5WithRsa(bodyJson, getString(R.string.app_sign));
                    functionModelManager.functionHttpRequestHeadersPost("https://api.service.example/api/activity/isWining", bodyJson, apiClient.getSignedHeaders(sign), 3);
                } else {
                    showToast(userInfo.getMsg());
                }
            } else {
                WiningInfo winingInfo = JSON.parseObject(data, WiningInfo.class);
                if (winingInfo.getCode() == 200) {
                    // Active accounts set the service flag and keep the raw reply; inactive ones
                    // clear both, so the stored values reflect only the latest check.
                    if (winingInfo.getData().getIsActive().equals("1")) {
                        Message message = new Message();
                        message.what = 1;
                        new MainFragment().handler.sendMessage(message);
                        UserSession.putPref("rhtpolicyservice", "1");
                        UserSession.putStoredValue(prefsHelper, "rhtpolicyservicedata", data);
                    } else {
                        UserSession.removePref("rhtpolicyservice");
                        UserSession.clearStoredValue(prefsHelper, "rhtpolicyservicedata");
                    }
                }
                // Runs whether or not the code was 200. After one second it dismisses the wait
                // dialog, posts a home refresh event and closes the screen.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        waitDialog.dismiss();
                        RefreshHomeUserState refreshHomeUserState = new RefreshHomeUserState();
                        EventBus.getDefault().post(refreshHomeUserState);
                        finish();
                    }
                }, 1000);
            }
        } catch (Exception e) {
            // A parsing or access failure, such as a missing data object, dismisses the wait
            // dialog and shows the error.
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
            showToast(ErrorUtils.getErrorMessage(e));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 comes from askPermissions, and the push SDK is started whatever the grant results
        // are. Other codes go to the superclass.
        if (requestCode == 1) {
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
            //注册 个推 SDK
            PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the intent and handler references after the superclass teardown.
        super.onDestroy();
        intent = null;
        handler = null;
    }
}
