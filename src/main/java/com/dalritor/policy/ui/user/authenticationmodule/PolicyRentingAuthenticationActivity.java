/*
 * Shows five verification steps for policy finance leasing (real name, email, driving license,
 * bank card and vehicle insurance inspection) with their status. The status comes either from a
 * JSON string cached under "rhtauthentication" or, when none is cached, from a signed POST sent
 * after the camera and contacts permission checks. Both sources go through
 * onDataCallBackListenter, which parses the JSON and lets updateAuthStatus turn status codes into
 * labels. The label text is the state itself: onViewClicked opens a step only once every earlier
 * step no longer reads "未认证", and onActivityResult marks a step done when its child screen
 * returns. handler and waitDialog must exist before a response is handled, because handling it
 * dismisses the dialog.
 */
package com.dalritor.policy.ui.user.authenticationmodule;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalritor.policy.R;
import com.dalritor.policy.api.RequestBuilder;
import com.dalritor.policy.base.BaseActivity;
import com.dalritor.policy.entity.AuthenticCationInfo;
import com.dalritor.policy.listener.DataCallbackListener;
import com.dalritor.policy.model.FunctionModelManager;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.ErrorUtils;
import com.dalritor.policy.util.NetworkUtils;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.widget.DialogHelper;
import com.dalritor.policy.widget.PreferenceItem;

import org.greenrobot.eventbus.EventBus;

/**
 * 保单融资租赁认证
 */
public class PolicyRentingAuthenticationActivity extends BaseActivity implements DataCallbackListener {

    /**
     * Created together with waitDialog before each load. It runs the delayed dismiss, and
     * onDestroy clears it.
     */
    private Handler handler;
    private PrefsHelper cacheStore;
    /**
     * Raw JSON read from the preference store; when it is not null, it replaces the network load.
     */
    private String cachedAuthJson;
    /**
     * Created only on the network path, so it stays null when the cached JSON is used; onDestroy
     * checks for that.
     */
    private FunctionModelManager functionModelManager;
    /**
     * Last intent handed to a child screen; it is kept only until onDestroy.
     */
    private Intent nextIntent;

    @BindView(R.id.public_rht_title)
    TextView publicRhtTitle;
    @BindView(R.id.item_authentication_real_name)
    PreferenceItem itemAuthenticationRealName;
    @BindView(R.id.item_authentication_email)
    PreferenceItem itemAuthenticationEmail;
    @BindView(R.id.item_authentication_driving_license)
    PreferenceItem itemAuthenticationDrivingLicense;
    @BindView(R.id.item_authentication_bank_card)
    PreferenceItem itemAuthenticationBankCard;
    @BindView(R.id.item_vehicle_insurance_vertification_authentication)
    PreferenceItem itemVehicleInsuranceVertificationAuthentication;
    private RequestBuilder apiClient;
    private ProgressDialog waitDialog;

    /**
     * A label changes only when its code matches, so any other code leaves the text already shown,
     * "未认证" from initView or a text set earlier. Id, email, driving and bank statuses become "已认证"
     * on "30"; insurance also shows "认证中" on "20". For example, bankStatus "30" with idStatus "10"
     * gives a verified bank card while real name stays unverified, so taps on the later steps are
     * still refused.
     */
    private void updateAuthStatus(AuthenticCationInfo info) {
        // getData() and each status must be non-null; a null here throws, and the caller's catch
        // shows a toast and dismisses the dialog.
        if (info.getData().getBankStatus().equals("30")) {
            itemAuthenticationBankCard.setContent("已认证");
        }

        if (info.getData().getIdStatus().equals("30")) {
            itemAuthenticationRealName.setContent("已认证");
        }
        if (info.getData().getEmailStatus().equals("30")) {
            itemAuthenticationEmail.setContent("已认证");
        }
        if (info.getData().getDrivStatus().equals("30")) {
            itemAuthenticationDrivingLicense.setContent("已认证");
        }
        if (info.getData().getInsuranceStatus().equals("20")) {
            itemVehicleInsuranceVertificationAuthentication.setContent("认证中");
        } else if (info.getData().getInsuranceStatus().equals("30")) {
            itemVehicleInsuranceVertificationAuthentication.setContent("已认证");
        }
        // The dialog stays up for one second after the labels change; onDestroy removes this
        // callback if the screen closes first.
        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    waitDialog.dismiss();
                                }
                            },
                1000);
    }

    /**
     * With no network it only shows a toast and returns before any dialog exists, so no load runs
     * and the labels stay as initView set them.
     */
    private void requestAuthStatus() {
        try {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showToast(getResources().getString(R.string.no_network));
                return;
            }

            // Handler and dialog are created here because this path is reached only at the end of
            // the permission chain, not from initData directly.
            handler = new Handler();
            waitDialog = DialogHelper.getWaitDialog(PolicyRentingAuthenticationActivity.this, "正在加载中...");
            waitDialog.show();

            functionModelManager = new FunctionModelManager(this);
            // The body carries the user id built by apiClient, which initData must have created
            // first.
            String authStatusBody = apiClient.userIdJson();
            // The body is signed first, and the resulting signature goes into the request headers.
            String authStatusSign = CommonUtils.signMd5WithRsa(authStatusBody, getString(R.string.app_sign));
            functionModelManager.functionHttpRequestHeadersPost("https://api.example/api/getUserAuthStatusInfo", authStatusBody, apiClient.getSignedHeaders(authStatusSign), 1);
        } catch (Exception e) {
            // Any exception from building, signing or sending the request ends here with a generic
            // failure toast.
            showToast("认证信息获取失败");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_policy_renting_authentication;
    }

    @Override
    protected void initView() {
        // Every item starts as "未认证". The click checks compare against this exact text, so any
        // change here must match them.
        publicRhtTitle.setText("保单融资租赁认证");
        itemAuthenticationRealName.setFunctionTitleContentLeft("实名认证", "未认证");
        itemAuthenticationEmail.setFunctionTitleContentLeft("邮箱认证", "未认证");
        itemAuthenticationDrivingLicense.setFunctionTitleContentLeft("行驶证认证", "未认证");
        itemAuthenticationBankCard.setFunctionTitleContentLeft("银行卡认证", "未认证");
        itemVehicleInsuranceVertificationAuthentication.setFunctionTitleContentLeft("车险验车认证", "未认证");
    }

    @Override
    protected void initData() {
        // apiClient is created before either load path because requestAuthStatus uses it.
        apiClient = new RequestBuilder(this);
        cacheStore = PrefsHelper.getInstance(this);
        cachedAuthJson = UserSession.getStoredValue(cacheStore, "rhtauthentication");
        // A cached response skips both the permission checks and the network request; the cached
        // string goes to the same callback with id 1.
        if (cachedAuthJson != null) {
            handler = new Handler();
            waitDialog = DialogHelper.getWaitDialog(PolicyRentingAuthenticationActivity.this, "正在加载中...");
            waitDialog.show();
            onDataCallBackListenter(cachedAuthJson, 1);
            return;
        }
        checkCameraPermission();
    }

    protected void checkCameraPermission() {
        // Below Android 6.0, runtime permissions are not requested, so the chain goes straight to
        // the load. From 6.0 on, the camera is checked first and contacts second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) {
                // Request code 1 marks the camera prompt; the answer arrives in
                // onRequestPermissionsResult, which continues the chain.
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.CAMERA},
                        1);

            } else {
                checkContactsPermission();
            }

        } else {
            requestAuthStatus();
        }
    }

    protected void checkContactsPermission() {
        boolean hasPermission = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            // Request code 2 marks the contacts prompt; onRequestPermissionsResult sends every
            // code other than 1 to the contacts branch.
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_CONTACTS},
                    2);
            return;
        } else {
            requestAuthStatus();
            return;
        }
    }

    /**
     * A denial asks for the same permission again while the system would still show its prompt; a
     * permanent denial, or a cancelled request (empty arrays), goes on as a grant does, so the
     * status request still goes out. Any request code other than 1 is handled as the contacts
     * request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
        // Each request asks for one permission, so index 0 holds its result; empty arrays count as
        // not granted.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == 1) {
            if (!granted && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                checkCameraPermission();
            } else {
                checkContactsPermission();
            }

        } else {
            if (!granted && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                checkContactsPermission();
            } else {
                requestAuthStatus();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every child screen is started with request code 1. The child's result code says which
        // step finished, 1 to 5 in the order of the items.
        if (requestCode == 1) {
            /**
             * 更新认证状态
             */
            if (resultCode == 1) {
                //实名
                itemAuthenticationRealName.setFunctionTitleContentLeft("实名认证", "已认证");
            } else if (resultCode == 2) {
                //邮箱
                itemAuthenticationEmail.setFunctionTitleContentLeft("邮箱认证", "已认证");
            } else if (resultCode == 3) {
                //行驶证
                itemAuthenticationDrivingLicense.setFunctionTitleContentLeft("行驶证认证", "已认证");
            } else if (resultCode == 4) {
                //银行卡
                itemAuthenticationBankCard.setFunctionTitleContentLeft("银行卡认证", "已认证");
            } else if (resultCode == 5) {
                //车险验车
                itemVehicleInsuranceVertificationAuthentication.setFunctionTitleContentLeft("车险验车认证", "认证中");
            }
            // The "1" event is posted for any result code under request 1, including one no branch
            // matches, such as RESULT_CANCELED (0) when a child closes without setting a result.
            EventBus.getDefault().post("1");
        }
    }

    @Override
    public void onDataCallBackListenter(String data, int id) {
        try {
            AuthenticCationInfo info = JSON.parseObject(data, AuthenticCationInfo.class);
            // Code 200 with data updates the labels and leaves the dismiss to the one-second
            // delay. Code 20001 shows the message and closes this screen; any other code only
            // shows the message.
            if (info.getCode() == 200 && info.getData() != null) {
                updateAuthStatus(info);
                return;
            } else {
                if (info.getCode() == 20001) {
                    showToast(info.getMsg());
                    waitDialog.dismiss();
                    finish();
                } else {
                    showToast(info.getMsg());
                    waitDialog.dismiss();
                }
            }
        } catch (Exception ex) {
            // Parse failures and null fields in the response land here, and the dialog is
            // dismissed at once.
            showToast(ErrorUtils.getErrorMessage(ex));
            waitDialog.dismiss();
        }
    }

    @Override
    public void onError(String errorMsg) {
        // Checked for null because waitDialog is created only when a load starts.
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        showToast(errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        nextIntent = null;
        // The delayed dismiss must not run on the dialog of a window that is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        cacheStore = null;
        // functionModelManager is null when the cached path was taken.
        if (functionModelManager != null)
            functionModelManager.detachModel();
    }

    @OnClick({R.id.public_rht_close,
            R.id.item_authentication_real_name,
            R.id.item_authentication_email,
            R.id.item_authentication_driving_license,
            R.id.item_authentication_bank_card,
            R.id.item_vehicle_insurance_vertification_authentication})
    public void onViewClicked(View view) {
        String authDenyMsg = "";
        // Each step requires every earlier step to differ from "未认证", checked in item order, and
        // the first unmet step is named in a toast before returning. For example, tapping bank
        // card with real name verified but email still "未认证" shows "邮箱未认证" without checking
        // driving license. Only the exact "未认证" text blocks a step, so "认证中" counts as passed.
        switch (view.getId()) {
            case R.id.public_rht_close:
                finish();
                break;
            case R.id.item_authentication_real_name:
                // Real name has no precondition; when it is already verified, a tap opens its stored images.
                if (itemAuthenticationRealName.getContent().equals("未认证")) {
                    nextIntent = new Intent(PolicyRentingAuthenticationActivity.this, RealNameActivity.class);
                    // Started for a result with code 1 so that onActivityResult can update the
                    // label on return.
                    startIntentForResult(nextIntent, 1);
                } else {
                    startActivityClass(RealNameDataActivity.class);
                }
                break;
            case R.id.item_authentication_email:
                if (itemAuthenticationRealName.getContent().equals("未认证")) {
                    authDenyMsg = "实名未认证";
                    showToast(authDenyMsg);
                    return;
                }
                // Email has no screen for the verified state, so a tap then does nothing.
                if (itemAuthenticationEmail.getContent().equals("未认证")) {
                    nextIntent = new Intent(PolicyRentingAuthenticationActivity.this, EmailActivity.class);
                    startIntentForResult(nextIntent, 1);
                }
                break;
            case R.id.item_authentication_driving_license:
                if (itemAuthenticationRealName.getContent().equals("未认证")) {
                    authDenyMsg = "实名未认证";
                    showToast(authDenyMsg);
                    return;
                }
                if (itemAuthenticationEmail.getContent().equals("未认证")) {
                    authDenyMsg = "邮箱未认证";
                    showToast(authDenyMsg);
                    return;
                }
                if (itemAuthenticationDrivingLicense.getContent().equals("未认证")) {
                    nextIntent = new Intent(PolicyRentingAuthenticationActivity.this, TravelCertificationActivity.class);
                    startIntentForResult(nextIntent, 1);
                } else {
                    startActivityClass(TravelCertificationDataActivity.class);
                }
                break;
            case R.id.item_authentication_bank_card:
                if (itemAuthenticationRealName.getContent().equals("未认证")) {
                    authDenyMsg = "实名未认证";
                    showToast(authDenyMsg);
                    return;
                }
                if (itemAuthenticationEmail.getContent().equals("未认证")) {
                    authDenyMsg = "邮箱未认证";
                    showToast(authDenyMsg);
                    return;
                }
                if (itemAuthenticationDrivingLicense.getContent().equals("未认证")) {
                    authDenyMsg = "行驶证未认证";
                    showToast(authDenyMsg);
                    return;
                }
                // A bank card that is no longer "未认证" opens MyBandCarkActivity instead of the
                // entry screen.
                if (itemAuthenticationBankCard.getContent().equals("未认证")) {
                    nextIntent = new Intent(PolicyRentingAuthenticationActivity.this, BankCardActivity.class);
                    startIntentForResult(nextIntent, 1);
                } else {
                    startActivityClass(MyBandCarkActivity.class);
                }
                break;
            case R.id.item_vehicle_insurance_vertification_authentication:
                if (itemAuthenticationRealName.getContent().equals("未认证")) {
                    authDenyMsg = "实名未认证";
                    showToast(authDenyMsg);
                    return;
                }
                if (itemAuthenticationEmail.getContent().equals("未认证")) {
                    authDenyMsg = "邮箱未认证";
                    showToast(authDenyMsg);
                    return;
                }
                if (itemAuthenticationDrivingLicense.getContent().equals("未认证")) {
                    authDenyMsg = "行驶证未认证";
                    showToast(authDenyMsg);
                    return;
                }
                if (itemAuthenticationBankCard.getContent().equals("未认证")) {
                    authDenyMsg = "银行卡未认证";
                    showToast(authDenyMsg);
                    return;
                }
                // When insurance shows "认证中" or "已认证", a tap does nothing.
                if (itemVehicleInsuranceVertificationAuthentication.getContent().equals("未认证")) {
                    nextIntent = new Intent(PolicyRentingAuthenticationActivity.this, VehicleInsuranceCertificationActivity.class);
                    startIntentForResult(nextIntent, 1);
                }
                break;
        }
    }
}
