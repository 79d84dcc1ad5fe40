/*
 * Screen that asks to keep the policy original in custody: it shows an explanatory message with
 * colored spans and a confirm button whose state comes from the state extra. Tapping the button
 * posts a signed JSON body built from the user id through RetainPresenter. A reply code of 200
 * returns to EntityGuaranteeSlip and closes this screen; any other code shows the server message.
 * Clicks are wired by hand in initView rather than by annotation.
 */
package com.dalritor.policy.ui.user.entityguaranteealip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.dalritor.policy.R;
import com.dalritor.policy.api.RequestBuilder;
import com.dalritor.policy.base.BaseControllerActivity;
import com.dalritor.policy.callback.ResultCallback;
import com.dalritor.policy.entity.BaseBean;
import com.dalritor.policy.presenter.BasePresenter;
import com.dalritor.policy.ui.presenter.RetainPresenter;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.widget.SpannableTextView;

/**
 * 留存保管
 */
public class RetainCustodyActivity extends BaseControllerActivity implements View.OnClickListener, ResultCallback<String> {


    @BindView(R.id.tv_content)
    SpannableTextView tvContent;
    @BindView(R.id.tv_insurance_apply)
    TextView tvInsuranceApply;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    private RequestBuilder api;
    /**
     * Retained flag from the state extra: 0 and 1 give a gray, unclickable button, 2 enables it,
     * and any other value keeps the layout defaults.
     */
    private int state = -1;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }


    @Override
    public void onSuccess(String response, int id) {
        BaseBean bean;
        try {
            bean = JSON.parseObject(response, BaseBean.class);
            // An empty message does not block the 200 path here; only a null or unparsable reply
            // is ignored.
            if (bean != null) {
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
     * Disabling always removes clickability, so taps on the button do nothing in states 0 and 1.
     */
    public void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            tvInsuranceApply.setClickable(true);
            tvInsuranceApply.setBackground(getResources().getDrawable(R.drawable.home_item_bg));
            tvInsuranceApply.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvInsuranceApply.setClickable(false);
            tvInsuranceApply.setBackground(getResources().getDrawable(R.drawable.home_button_gray_bg));
            tvInsuranceApply.setTextColor(getResources().getColor(R.color.gray_color));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.retain_custodya_ctivity;
    }

    @Override
    public void onNetworkUnavailable() {
        showToast("网络未连接,请检查网络");
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onFailure(String message) {
        showToast(message);
    }

    @Override
    protected void initView() {
        api = new RequestBuilder(getBaseContext());
        // setOnClickListener also makes the view clickable, so setSubmitEnabled(false) has to run
        // after this to disable the button.
        tvInsuranceApply.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A missing state key makes getInt return 0, which shows the disabled confirm button.
        state = getIntent().getExtras().getInt("state");
        tvContent.setText("您的#【保单售后回租】#订单到期，如您希望继续将保单正本原件留存我司，请申请#【保单留存】#服务。");
        // The # characters in the text match the marker passed to buildColors, so a change to one
        // needs the same change to the other.
        tvContent.buildColors("#", "#FFAF00").apply();
        switch (state) {

            case 0:
                setSubmitEnabled(false);
                tvInsuranceApply.setText("确定");
                break;
            case 1:
                setSubmitEnabled(false);
                tvInsuranceApply.setText("已留存");
                break;
            case 2:
                setSubmitEnabled(true);
                tvInsuranceApply.setText("确定");
                break;
        }

    }


    protected RetainPresenter newPresenter() {
        // onClick casts the stored presenter back to RetainPresenter, so this must keep returning
        // that type.
        return new RetainPresenter(getBaseContext());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_insurance_apply:
                try {
                    // The body holds only the user id; it is signed with the app_sign string, and
                    // the signature goes into the headers posted with it under request id 1.
                    String json = api.userIdJson();
                    String sign = CommonUtils.signMd5WithRsa(json, getString(R.string.app_sign));
                    ((RetainPresenter) presenter).postWithHeaders("https://api.example/api/billBack/hzOrderRetain", json, api.getSignedHeaders(sign), 1);
                } catch (Exception e) {

                }
                break;

            case R.id.iv_left:
                startActivityClass(EntityGuaranteeSlip.class);
                finish();
                break;
        }
    }

}
