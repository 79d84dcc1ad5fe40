/*
 * Screen where the user enters a name, phone number, region and detail address to ask for a policy
 * to be sent back, then posts them as a signed JSON request. The screen that opens it passes an
 * integer state extra, which initData reads once to choose the button label and whether the fields
 * and region row stay editable. The region arrives as an EventBus MessageEvent, which fills both
 * the visible label and the three fields that submit sends. A reply code of 200 returns to
 * EntityGuaranteeSlip and closes this screen; other codes show the server message.
 */
package com.dalritor.policy.ui.user.entityguaranteealip;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalritor.policy.R;
import com.dalritor.policy.api.RequestBuilder;
import com.dalritor.policy.base.BaseControllerActivity;
import com.dalritor.policy.callback.ResultCallback;
import com.dalritor.policy.entity.BaseBean;
import com.dalritor.policy.presenter.BasePresenter;
import com.dalritor.policy.ui.presenter.CallbackPostPresenter;
import com.dalritor.policy.ui.user.CityDialogActivity;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.widget.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请回递
 */
public class ApplyForExpressActivity extends BaseControllerActivity implements ResultCallback<String> {


    @BindView(R.id.ed_input_name)
    EditText edInputName;
    @BindView(R.id.ed_input_phone_numner)
    EditText edInputPhoneNumner;
    @BindView(R.id.rl_select_location)
    RelativeLayout rlSelectLocation;
    @BindView(R.id.ed_detail_location)
    EditText edDetailLocation;
    @BindView(R.id.tv_insurance_apply)
    TextView tvInsuranceApply;
    @BindView(R.id.tv_region)
    TextView tvRegion;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    /**
     * Region parts set only by Event, so they stay empty strings until a MessageEvent arrives;
     * submit validates the tvRegion label, not these fields.
     */
    private String province = "", city = "", area = "";
    /**
     * Created in initView and used by submit to build the body and the signed headers.
     */
    private RequestBuilder api;

    /**
     * Status from the state extra, -1 until initData reads it; value 2 keeps the gray button
     * clickable so a tap can show the rejection message, and onViewClicked uses it to stop
     * submission.
     */
    private int state = -1;

    @Override
    public void onFailure(String message) {
        // Shows the failure message as a toast and leaves the form as it was.
        showToast(message);
    }

    /**
     * 提交申请
     */
    private void submit() {
        // Checks run in order and stop at the first empty field, so only one prompt shows per tap;
        // each value is trimmed, so whitespace-only input counts as empty.
        if (TextUtils.isEmpty(edInputName.getText().toString().trim())) {
            showToast("请输入姓名");
        } else if (TextUtils.isEmpty(edInputPhoneNumner.getText().toString().trim())) {
            showToast("请输入电话号码");
        } else if (TextUtils.isEmpty(tvRegion.getText().toString().trim())) {
            showToast("请选择地区");
        } else if (TextUtils.isEmpty(edDetailLocation.getText().toString().trim())) {
            showToast("请输入详细地址");
        } else {
            try {
                // The body carries the session user id, the typed name and phone, the three region
                // parts and the trimmed detail address.
                String json = api.addressJson(edInputName.getText().toString().trim(), edInputPhoneNumner.getText().toString().trim(), province, city, area, edDetailLocation.getText().toString().trim());
                // The body is signed with the app_sign string resource, and the same json string
                // is then posted together with headers built from that signature under request id
                // 1.
                String sign = CommonUtils.signMd5WithRsa(json, getString(R.string.app_sign));

                ((CallbackPostPresenter) presenter).postWithHeaders("https://api.example/api/billBack/hzOrderBillBack", json, api.getSignedHeaders(sign), 1);
            } catch (Exception e) {

            }
        }

    }

    /**
     * Runs on the main thread because it writes to tvRegion; the label joins the three parts with
     * no separator, e.g. parts A, B and C show as ABC, while the parts are kept separately for
     * submit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        tvRegion.setText(event.getProvince() + event.getCity() + event.getArea());
        province = event.getProvince();
        city = event.getCity();
        area = event.getArea();
    }

    @Override
    protected BasePresenter createPresenter() {
        // submit casts the stored presenter back to CallbackPostPresenter, so this must keep
        // returning that type.
        return newPresenter();
    }


    @Override
    public void onSuccess(String response, int id) {
        BaseBean bean;
        try {
            bean = JSON.parseObject(response, BaseBean.class);
            // A null bean or an empty message is ignored even when the code is 200, and a parse
            // error is caught, so either case leaves the screen open.
            if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
                if (bean.getCode() == 200) {
                    startActivityClass(EntityGuaranteeSlip.class);
                    finish();
                } else {
                    showToast(bean.getMsg());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Switches the submit button between its active and gray look; disabling also sets TYPE_NULL
     * on the three text fields so they take no typing, and enabling does not restore their input
     * types.
     */
    public void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            tvInsuranceApply.setClickable(true);
            tvInsuranceApply.setBackground(getResources().getDrawable(R.drawable.home_item_bg));
            tvInsuranceApply.setTextColor(getResources().getColor(R.color.white));
        } else {
            if (state != 2) {

                tvInsuranceApply.setClickable(false);
            }
            tvInsuranceApply.setBackground(getResources().getDrawable(R.drawable.home_button_gray_bg));
            tvInsuranceApply.setTextColor(getResources().getColor(R.color.gray_color));
            edInputName.setInputType(InputType.TYPE_NULL);
            edInputPhoneNumner.setInputType(InputType.TYPE_NULL);
            edDetailLocation.setInputType(InputType.TYPE_NULL);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.apply_for_express_activity;
    }

    @Override
    public void onNetworkUnavailable() {
        showToast("网络未连接,请检查网络");
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        api = new RequestBuilder(getBaseContext());

    }

    @Override
    protected void initData() {
        // A missing state key makes getInt return 0, which takes the read-only path.
        state = getIntent().getExtras().getInt("state");
        // States 0 to 3 get the gray button with a status label and only 4 enables submission; any
        // other value keeps the layout defaults. For example, state 1 gives a gray button labeled
        // as already sent back, with every field locked.
        switch (state) {

            case 0:
                setSubmitEnabled(false);
                tvInsuranceApply.setText("提交");
                break;
            case 1:
                setSubmitEnabled(false);
                tvInsuranceApply.setText("已回递");
                break;
            case 2:
                setSubmitEnabled(false);
                tvInsuranceApply.setText("已拒绝");
                break;
            case 3:
                setSubmitEnabled(false);
                tvInsuranceApply.setText("待处理");
                break;
            case 4:
                setSubmitEnabled(true);
                tvInsuranceApply.setText("提交");
                break;
        }
        // States 0 and 1 also lock the region row; in states 2 and 3 the text fields are already
        // locked by setSubmitEnabled(false), so only the region row stays open.
        if (state == 0 || state == 1) {
            edInputName.setInputType(InputType.TYPE_NULL);
            edInputPhoneNumner.setInputType(InputType.TYPE_NULL);
            edDetailLocation.setInputType(InputType.TYPE_NULL);
            rlSelectLocation.setClickable(false);
        } else {
            rlSelectLocation.setClickable(true);
        }

    }

    protected CallbackPostPresenter newPresenter() {
        // Built with the base context; submit posts through this instance after casting the stored
        // presenter back to this type.
        return new CallbackPostPresenter(getBaseContext());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps onDestroy from unregistering a subscriber that initView
        // never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @OnClick({R.id.tv_insurance_apply, R.id.iv_left, R.id.rl_select_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_insurance_apply:
                // State 2 only shows the rejection toast; every other state calls submit, relying
                // on the clickability set in initData to keep taps away in locked states.
                if (state == 2) {
                    showToast("很抱歉，您的申请未能通过，详情请咨询客服！");
                    return;
                }
                submit();
                break;
            case R.id.iv_left:
                // Reopens EntityGuaranteeSlip, which fetches the status again in its initData, and
                // closes this screen.
                startActivityClass(EntityGuaranteeSlip.class);
                finish();
                break;
            case R.id.rl_select_location:
                // Opens the region picker without finishing, so this screen stays registered on
                // the bus when a MessageEvent arrives.
                startActivityClass(CityDialogActivity.class);
                break;
        }
    }

}
