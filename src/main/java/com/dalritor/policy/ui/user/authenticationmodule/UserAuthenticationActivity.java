/*
 * Shows whether the user has passed the two policy authentications and opens the screen for each
 * one. On start it asks for the camera permission, then the contacts permission, and only then
 * fetches the status; onRequestPermissionsResult carries that chain forward. requestAuthStatus
 * shows a wait dialog and posts a signed request. Its reply arrives in onDataCallBackListenter,
 * which stores it and updates the two items, or handles the error codes. An EventBus message "1"
 * fetches the status again; initView registers for the bus, and onDestroy unregisters and drops
 * the pending dialog dismiss.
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * Description:  用户认证界面
 * </p>
 */

public class UserAuthenticationActivity extends BaseActivity implements DataCallbackListener {

    /**
     * 等待对话框
     */
    private ProgressDialog progressDialog;
    /**
     * 延时消息队列
     */
    private Handler handler;
    /**
     * 网络请求模型
     */
    private FunctionModelManager modelManager;
    /**
     * 网络请求参数
     */
    private RequestBuilder apiClient;
    /**
     * 缓存帮助类
     */
    private PrefsHelper cacheHelper;
    /**
     * 认证信息意图
     */
    private Intent nextIntent;

    /**
     * 保单售后回租认证
     */
    @BindView(R.id.item_after_sale_authentication)
    PreferenceItem itemAfterSaleAuthentication;

    /**
     * 保单融资租赁认证
     */
    @BindView(R.id.item_renting_authentication)
    PreferenceItem itemRentingAuthentication;

    /**
     * 界面标题
     */
    @BindView(R.id.public_rht_title)
    TextView publicRhtTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_authentication;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; without the unregister, the bus would
        // keep delivering events to a destroyed activity.
        EventBus.getDefault().register(this);
        publicRhtTitle.setText("我的认证");
        // Both items start as "未认证"; showAuthStatus only ever changes this to "已认证" and never sets
        // it back.
        itemAfterSaleAuthentication.setFunctionTitleContentLeft("保单售后回租认证","未认证");
        itemRentingAuthentication.setFunctionTitleContentLeft("保单融资租赁认证","未认证");
    }

    @Override
    protected void initData() {
        apiClient       =   new RequestBuilder(this);
        cacheHelper     =   PrefsHelper.getInstance(this);
        // The status request starts only at the end of the permission chain, so on Android M and
        // later nothing loads until both permissions are granted or their prompts answered.
        checkCameraPermission();
    }

    /**
     * 检查相机权限
     */
    protected void checkCameraPermission() {
        // Below Android M permissions are granted at install time, so both checks are skipped and
        // the status is fetched at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 is how onRequestPermissionsResult tells the camera reply from the
                // contacts reply.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                // Contacts are checked after camera.
                checkContactsPermission();
            }
        } else {
            requestAuthStatus();
        }
    }

    /**
     * 检查通讯录权限
     */
    protected void checkContactsPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // Code 2 only needs to differ from 1 for onRequestPermissionsResult to route it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 2);
        } else {
            requestAuthStatus();
        }
    }

    /**
     * 请求认证状态
     */
    private void requestAuthStatus(){
        try {
            // With no network, onError shows the message; progressDialog may still be null at this
            // point, and onError checks for that.
            if(!NetworkUtils.isNetworkAvailable(this)){
                onError(getResources().getString(R.string.no_network));
                return;
            }
            // Each call makes a new handler and dialog, so a fetch triggered by the bus gets its
            // own dialog.
            handler         =   new Handler();
            progressDialog  =   DialogHelper.getWaitDialog(this, "正在加载中...");
            progressDialog.show();

            //初始化网络对象
            modelManager    =   new FunctionModelManager(this);

            //计算签名字符串
            String signData =   apiClient.userIdJson();
            // The same user-id JSON string is signed with the app_sign resource and sent as the
            // body; the signature is added to the request headers by getSignedHeaders.
            String sign     =   CommonUtils.signMd5WithRsa(signData,getString(R.string.app_sign));
            modelManager.functionHttpRequestHeadersPost(
                    "https://api.example/api/getUserAuthStatusInfo",
                    signData,
                    apiClient.getSignedHeaders(sign),
                    1
            );

        } catch (Exception ex) {
            // Any exception while creating the dialog, signing or posting shows a fixed failure
            // message instead of the exception's own text.
            showToast("认证信息获取失败");
        }
    }

    @Override
    public void onDataCallBackListenter(String data, int flag) {
        try {
            AuthenticCationInfo authenticCationInfo       =   JSON.parseObject(
                    data,  AuthenticCationInfo.class
            );
            // On 200 the reply is stored under "rhtauthentication" before the items are updated;
            // showAuthStatus closes the dialog after a delay, so it is not dismissed here.
            if (authenticCationInfo.getCode() == 200){
                UserSession.putStoredValue(cacheHelper,  "rhtauthentication", data);
                showAuthStatus(authenticCationInfo);
            } else if (authenticCationInfo.getCode() == 20001) {
                showToast(authenticCationInfo.getMsg());
                // Code 20001 clears the stored session, closes the dialog and leaves the screen.
                UserSession.clearSession(cacheHelper);
                progressDialog.dismiss();
                finish();
            } else {
                showToast(authenticCationInfo.getMsg());
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            // Parse failures and null data met inside showAuthStatus, such as a 200 reply with no
            // data, land here, so the dialog is still dismissed.
            showToast(ErrorUtils.getErrorMessage(ex));
            progressDialog.dismiss();
        }
    }

    /**
     * 显示认证状态
     */
    private void showAuthStatus(AuthenticCationInfo authenticCationInfo){
        // Only a status exactly equal to "30" marks an item as done; a null status throws, and
        // onDataCallBackListenter catches it.
        if(authenticCationInfo.getData().getHZstatus().equals("30")){
            itemAfterSaleAuthentication.setContent("已认证");
        }
        if(authenticCationInfo.getData().getRZstatus().equals("30")){
            itemRentingAuthentication.setContent("已认证");
        }
        //延时关闭对话框
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        },1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check lets onDestroy run even when registration never happened.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        // The delayed dismiss must not run on the dialog of a window that is gone.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onError(String errorMessage) {
        // progressDialog is null when the network check fails before the first request, so it is
        // dismissed only when it exists.
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
        showToast(errorMessage);
    }

    /**
     * 总线消息
     * @param eventMessage 消息内容
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onMessageEvent(String eventMessage) {
        // Only the exact string "1" triggers a new fetch; any other String event on the bus is
        // ignored.
        if("1".equals(eventMessage)){
            requestAuthStatus();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the camera request: a grant moves on to contacts. Any other code counts as the
        // contacts request: a grant loads the status. A denial asks again while the system would
        // still show its prompt; a permanent denial, or a cancelled request (empty arrays), goes on
        // as a grant does.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == 1) {
            if (!granted && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                checkCameraPermission();
            } else {
                checkContactsPermission();
            }
        } else {
            if (granted || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                requestAuthStatus();
            } else {
                checkContactsPermission();
            }
        }
        // The base class still receives the result after this permission chain has run.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnClick({R.id.public_rht_close, R.id.item_after_sale_authentication, R.id.item_renting_authentication})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_rht_close:
                this.finish();
                break;
            case R.id.item_after_sale_authentication:
                // Each item checks the network before opening its screen and reports a missing
                // network through onError, as requestAuthStatus does.
                if(!NetworkUtils.isNetworkAvailable(this)){
                    onError(getResources().getString(R.string.no_network));
                    return;
                }
                nextIntent = new Intent(this, AuthenticationActivity.class);

                // Both screens are started with the same request code 1, so a result cannot tell
                // them apart by its code.
                this.startIntentForResult(nextIntent,1);
                break;
            case R.id.item_renting_authentication:
                if(!NetworkUtils.isNetworkAvailable(this)){
                   onError(getResources().getString(R.string.no_network));
                    return;
                }
                nextIntent = new Intent(this, PolicyRentingAuthenticationActivity.class);

                this.startIntentForResult(nextIntent,1);
                break;
        }
    }

}
