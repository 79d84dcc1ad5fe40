/*
 * Settings screen for a signed-in user with a close button, a row that opens the password screen
 * for a result, and a logout button, all routed through onViewClicked. Logout and a result of 2
 * from the password screen both clear the session through cacheManager, post a
 * RefreshHomeUserState event and close the screen. Logout also posts a signed request through
 * modelManager, and the reply comes back in onDataCallBackListenter, which stores or removes an
 * activation flag and the raw reply in preferences. The three helper fields stay null until
 * initData runs, and onDestroy detaches modelManager.
 */
package com.dalritor.policy.ui.user.settingmodule;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalritor.policy.R;
import com.dalritor.policy.api.RequestBuilder;
import com.dalritor.policy.base.BaseActivity;
import com.dalritor.policy.entity.EventInfo;
import com.dalritor.policy.entity.WiningInfo;
import com.dalritor.policy.entity.bean.RefreshHomeUserState;
import com.dalritor.policy.listener.DataCallbackListener;
import com.dalritor.policy.model.FunctionModelManager;
import com.dalritor.policy.ui.MainFragment;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.ErrorUtils;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.widget.PreferenceItem;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 个人中心设置
 */
public class SettingActivity extends BaseActivity implements DataCallbackListener {
    /**
     * Bound by SettingActivity_ViewBinding and given its text in initView.
     */
    @BindView(R.id.public_rht_title)
    TextView publicRhtTitle;
    /**
     * Its click is routed to onViewClicked by the binding class, which also fills this field.
     */
    @BindView(R.id.item_update_login_pwd)
    PreferenceItem itemUpdateLoginPwd;

    /**
     * Assigned in initData and again on each data callback, then handed to UserSession to clear
     * the session or store values.
     */
    private PrefsHelper cacheManager;

    RequestBuilder apiHelper;
    FunctionModelManager modelManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        publicRhtTitle.setText("设置");
        itemUpdateLoginPwd.setFunctionTitleLeft("修改登录密码", View.GONE);
    }

    @Override
    protected void initData() {
        apiHelper = new RequestBuilder(this);
        cacheManager = PrefsHelper.getInstance(this);
        // Receives this activity, which implements DataCallbackListener.
        modelManager = new FunctionModelManager(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used to open ModifyPasswordActivity in onViewClicked. Any
        // other pair, a cancel included, leaves the session and the screen as they are.
        if (requestCode == 1 && resultCode == 2) {
            // The logout steps without the server request or the exit event.
            UserSession.clearSession(cacheManager);
            RefreshHomeUserState refreshHomeUserState = new RefreshHomeUserState();
            EventBus.getDefault().post(refreshHomeUserState);
            finish();
        }
    }

    /**
     * Each of the three views gets a debouncing listener from the binding class, which calls this
     * method.
     */
    @OnClick({R.id.public_rht_close, R.id.item_update_login_pwd, R.id.btn_comment_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_rht_close:
                finish();
                break;
            case R.id.item_update_login_pwd:
                // Request code 1 is matched again in onActivityResult.
                startIntentForResult(new Intent(SettingActivity.this, ModifyPasswordActivity.class), 1);
                break;
            case R.id.btn_comment_exit:
                logout();
                break;
        }
    }

    /**
     * Clears the local session, sends a signed request whose reply reaches onDataCallBackListenter
     * with function id 1, posts the exit and refresh events, then closes. If any step throws, the
     * remaining steps, finish included, are skipped, the error is shown as a toast and the screen
     * stays open.
     */
    private void logout() {

        try {
            UserSession.clearSession(cacheManager);
            String userIdJson = apiHelper.userIdJson();
            // The user-id JSON is signed with the app_sign string resource. The request receives
            // both the JSON and the headers built from the signature.
            String sign = CommonUtils.signMd5WithRsa(userIdJson, getString(R.string.app_sign));
            Map<String, String> headers = apiHelper.getSignedHeaders(sign);
            modelManager.functionHttpRequestHeadersPost("https://api.service.example/api/activity/isWining", userIdJson, headers, 1);
            // Posted before the refresh event, and both are posted before finish.
            EventBus.getDefault().post(new EventInfo(2, "exit"));
            RefreshHomeUserState refreshHomeUserState = new RefreshHomeUserState();
            EventBus.getDefault().post(refreshHomeUserState);
            finish();

        } catch (Exception e) {
            showToast(ErrorUtils.getErrorMessage(e));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when initData never ran.
        if (modelManager != null) {
            modelManager.detachModel();
        }
    }

    @Override
    public void onError(String msg) {
        showToast(msg);
    }

    @Override
    public void onDataCallBackListenter(String data, int functionId) {
        try {
            WiningInfo winingInfo = JSON.parseObject(data,
                    WiningInfo.class);
            // Fetched again here rather than relying on the field set in initData.
            cacheManager = PrefsHelper.getInstance(this);
            switch (winingInfo.getCode()) {
                case 200:
                // An isActive of "1" stores the flag and the raw reply, and any other value
                // removes both.
                if (winingInfo.getData().getIsActive().equals("1")) {

                    // A message with what = 1 is sent to the handler field of a newly constructed
                    // MainFragment.
                    Message message = new Message();
                    message.what = 1;
                    MainFragment mainFragment = new MainFragment();
                    mainFragment.handler.sendMessage(message);
                    // 记录激活状态
                    UserSession.putPref("rhtpolicyservice", "1");
                    UserSession.putStoredValue(cacheManager,"rhtpolicyservicedata",data);
                } else {
                    // 清除激活状态
                    UserSession.removePref("rhtpolicyservice");
                    UserSession.clearStoredValue(cacheManager,"rhtpolicyservicedata");
                }
                break;
            }
        } catch (Exception e) {
            showToast(ErrorUtils.getErrorMessage(e));

        }

    }
}
