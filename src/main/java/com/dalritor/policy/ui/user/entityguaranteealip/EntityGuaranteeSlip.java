/*
 * Menu screen with two entries, keeping the policy original in custody or asking for it to be sent
 * back, whose labels and availability depend on status fetched from the server. initData posts a
 * signed user request, and onDataCallBackListenter parses the reply before updateStatus stores the
 * retained flag and the bill status. onViewClicked reads those two fields to decide which
 * follow-up screen to open, passes the matching value as its state extra, and finishes this screen
 * when it does. A reply code of 20001 clears the stored session and closes the screen.
 */
package com.dalritor.policy.ui.user.entityguaranteealip;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalritor.policy.R;
import com.dalritor.policy.api.RequestBuilder;
import com.dalritor.policy.base.BaseActivity;
import com.dalritor.policy.entity.PolicyStatusInfo;
import com.dalritor.policy.listener.DataCallbackListener;
import com.dalritor.policy.model.FunctionModelManager;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.widget.PreferenceItem;

/**
 * 保单寄回/留存保管
 */
public class EntityGuaranteeSlip extends BaseActivity implements DataCallbackListener {
    @BindView(R.id.item_retain_custody)
    PreferenceItem itemRetainCustody;
    @BindView(R.id.item_apply_express)
    PreferenceItem itemApplyExpress;

    private FunctionModelManager modelManager;
    private PrefsHelper session;
    private RequestBuilder api;
    /**
     * Both values stay -1 until a successful reply; with -1 both entries open their screens and
     * pass -1 as the state.
     */
    private int retainState = -1;
    private int billStatus = -1;

    @OnClick({R.id.item_retain_custody, R.id.item_apply_express})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_retain_custody:
                // Custody is blocked once the policy is retained or once the bill status is 1, 2
                // or 3; otherwise RetainCustodyActivity opens with retainState, which that screen
                // labels for values 0 to 2.
                if (retainState == 1 || billStatus == 1 || billStatus == 3||billStatus == 2) {
                    return;
                }
                Intent retainIntent = new Intent(getBaseContext(), RetainCustodyActivity.class);
                retainIntent.putExtra("state", retainState);
                startActivity(retainIntent);
                finish();
                break;
            case R.id.item_apply_express:
                // The send-back screen opens only when the policy is not retained and the bill
                // status is anything but 1, 2 or 3; e.g. status 4 with retained 0 opens it with
                // state 4, the one state that lets it submit.
                if (billStatus != 1 && retainState != 1 && billStatus != 3 && billStatus != 2) {
                    Intent expressIntent = new Intent(getBaseContext(), ApplyForExpressActivity.class);
                    expressIntent.putExtra("state", billStatus);
                    startActivity(expressIntent);
                    finish();
                }
                // Status 2 never opens the screen and shows the rejection message instead.
                if (billStatus == 2){
                    showToast("很抱歉，您的申请未能通过，详情请咨询客服！");
                }
                break;
        }
    }

    /**
     * Stores the two values first so clicks use them, then labels custody from the retained flag
     * (0 empty, 1 retained, else not retained) and send-back from the bill status (0 empty, 1
     * sent, 2 rejected, 4 not sent, any other value pending). Retained 1 or status 1 each clear
     * the other entry's text and make both entries unclickable.
     */
    private void updateStatus(PolicyStatusInfo info) {

        retainState = info.getData().getUserNoBillBack().getIsRetained();
        billStatus = info.getData().getUserNoBillBack().getStatus();
        if (info.getData().getUserNoBillBack().getIsRetained() == 0) {
            itemRetainCustody.setContent("");
        } else if (info.getData().getUserNoBillBack().getIsRetained() == 1) {
            itemRetainCustody.setContent("已留存");
            itemRetainCustody.setRightTextColor(R.color.blue_color);
            itemApplyExpress.setContent("");
            itemRetainCustody.setClickable(false);
            itemApplyExpress.setClickable(false);
        } else {
            itemRetainCustody.setContent("未留存");
            itemRetainCustody.setRightTextColor(R.color.nine);
        }

        if (info.getData().getUserNoBillBack().getStatus() == 0) {
            itemApplyExpress.setContent("");
        } else if (info.getData().getUserNoBillBack().getStatus() == 1) {
            itemApplyExpress.setRightTextColor(R.color.blue_color);
            itemApplyExpress.setContent("已回递");
            itemRetainCustody.setContent("");
            itemRetainCustody.setClickable(false);
            itemApplyExpress.setClickable(false);
        } else if (info.getData().getUserNoBillBack().getStatus() == 2) {
            itemApplyExpress.setContent("已拒绝");
            itemApplyExpress.setRightTextColor(R.color.nine);
        } else if (info.getData().getUserNoBillBack().getStatus() == 4) {
            itemApplyExpress.setContent("未回递");
            itemApplyExpress.setRightTextColor(R.color.nine);
        } else {
            itemApplyExpress.setRightTextColor(R.color.nine);
            itemApplyExpress.setContent("待处理");
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.entity_guarantee_slip;
    }

    @Override
    protected void initView() {
        itemRetainCustody.setFunctionTitleContentLeft("留存保管", "");
        itemApplyExpress.setFunctionTitleContentLeft("申请回递", "");
    }

    @Override
    protected void initData() {
        // All three helpers are created before the request, because the reply handler uses session
        // and onDestroy detaches modelManager.
        api = new RequestBuilder(this);
        session = PrefsHelper.getInstance(this);
        modelManager = new FunctionModelManager(this);
        try {
            String json = api.userJson();
            String sign = CommonUtils.signMd5WithRsa(json, getString(R.string.app_sign));
            // Request id 1 comes back as the id argument of onDataCallBackListenter, which does
            // not read it.
            modelManager.functionHttpRequestHeadersPost("https://api.example/api/billBack/queryUserPolicyBack", json, api.getSignedHeaders(sign), 1);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDataCallBackListenter(String response, int id) {
        PolicyStatusInfo info;
        try {
            info = JSON.parseObject(response, PolicyStatusInfo.class);
            if (info.getCode() == 200) {
                // When the reply has no getUserNoBillBack block, the getUserPolicyBack block is
                // copied in so updateStatus reads one place; if both are null, updateStatus
                // throws, the catch ends handling and the screen stays unchanged.
                if (info.getData().getUserNoBillBack() == null) {
                    info.getData().setUserNoBillBack(info.getData().getUserPolicyBack());
                }
                updateStatus(info);
            } else if (info.getCode() == 20001) {
                // Code 20001 shows the server message, clears the stored session through
                // UserSession and closes the screen.
                showToast(info.getMsg());
                UserSession.clearSession(session);
                finish();
            } else {
                showToast(info.getMsg());
            }
        } catch (Exception e) {

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // modelManager is null if the screen is destroyed before initData runs, hence the check.
        if (modelManager != null) {
            modelManager.detachModel();
        }
    }

    @Override
    public void onError(String error) {
        showToast(error);
    }
}
