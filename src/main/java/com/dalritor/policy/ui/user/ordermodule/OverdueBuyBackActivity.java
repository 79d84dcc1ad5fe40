/*
 * Shows the amounts of an overdue or early buy-back for one order and takes the user through
 * paying it. initData picks the title, labels and repay type from the jump type in the intent and
 * posts a signed request with code 1; the code-1 reply fills the screen and keeps contractId and
 * orderData. The pay button opens a dialog whose code button posts code 2, whose reply stores
 * payChannel and requestNo, and whose confirm button posts code 3 with them; a successful code-3
 * reply posts two events and closes the screen. The agreement button posts code 5 and opens the
 * returned link in BannerDetailActivity.
 */
package com.dalritor.policy.ui.user.ordermodule;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.dalritor.policy.R;
import com.dalritor.policy.api.RequestBuilder;
import com.dalritor.policy.base.BaseControllerActivity;
import com.dalritor.policy.callback.ResultCallback;
import com.dalritor.policy.entity.bean.AdcancRepoActivityBean;
import com.dalritor.policy.entity.bean.PayFirstStep;
import com.dalritor.policy.entity.bean.PayResult;
import com.dalritor.policy.entity.bean.RefreshHomeUserState;
import com.dalritor.policy.entity.bean.RefreshHzOrderList;
import com.dalritor.policy.entity.bean.SelectContractIdBean;
import com.dalritor.policy.presenter.BasePresenter;
import com.dalritor.policy.ui.home.BannerDetailActivity;
import com.dalritor.policy.ui.presenter.OverdueBuyBackPresenter;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.MoneyFormatter;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.widget.BaseTitle;
import com.dalritor.policy.widget.PayDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Passes itself to the presenter; each post carries a request code that selects its branch in
 * onSuccess.
 */
public class OverdueBuyBackActivity extends BaseControllerActivity implements View.OnClickListener, ResultCallback<String> {
    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_principal)
    TextView tvPrincipal;
    @BindView(R.id.tv_poundage)
    TextView tvPodundage;//逾期天数
    @BindView(R.id.tv_interest)
    TextView tvInterest;
    @BindView(R.id.tv_overdue_money)
    TextView tvOverdueMoney;
    @BindView(R.id.tv_discount_coupon)
    TextView tvDiscountCoupon;
    @BindView(R.id.tv_discount_coupon_number)
    TextView tvDiscountCouponNumber;
    @BindView(R.id.tv_detail_order_number)
    TextView tvDetailOrderNumber;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.proudut_name)
    TextView proudutName;
    @BindView(R.id.tv_proudut_name)
    TextView tvProudutName;
    @BindView(R.id.buyback_period)
    TextView buybackPeriod;
    @BindView(R.id.tv_buyback_period)
    TextView tvBuybackPeriod;
    @BindView(R.id.tv_select_agreement)
    TextView tvSelectAgreement;
    @BindView(R.id.tv_insurance_apply)
    TextView tvInsuranceApply;
    @BindView(R.id.relatave)
    RelativeLayout relatave;
    @BindView(R.id.tv_rmb)
    TextView tvRmb;
    private String orderNo = "";
    private String orderNoKey = "orderNo";
    private String jumpTypeKey = "jump_type";
    /**
     * Replaced from the intent; only 4, 5 and 6 set a title and send the first request, so any
     * other value leaves the amounts unfilled.
     */
    private int jumpType = -1;
    private RequestBuilder apiClient;
    private PayDialog payDialog;
    /**
     * Empty until a code-2 reply arrives; payChannel and requestNo are then sent with the typed
     * code in the confirm request, and stay empty if the user confirms before that reply.
     */
    private String payChannel = "";
    private String requestNo = "";
    /**
     * Taken from the code-1 reply and sent in the agreement lookup; empty until then.
     */
    private String contractId = "";
    /**
     * Sent in the code request: "0" for jump type 4, "1" for 5 and "2" for 6.
     */
    private String repayType = "0";
    /**
     * Null until a code-1 reply with code 200; while null, the dialog's code button sends nothing.
     */
    private AdcancRepoActivityBean.DataBean orderData;
    private String signUrl = "";
    /**
     * Read from the "due" extra; for jump types 4 and 5 a value of 1 switches the amount label.
     */
    private int dueFlag = -1;

    private void showBuyBackInfo(AdcancRepoActivityBean.DataBean dataBean) {
        tvOrderNumber.setText(dataBean.getOrderNo());
        tvPrincipal.setText(MoneyFormatter.formatMoney(dataBean.getLoanHzOrderAmount()));
        tvInterest.setText(MoneyFormatter.formatMoney(dataBean.getInterHzOrderAmount()));
        tvAmount.setText(MoneyFormatter.formatMoney(dataBean.getCurrentHzOrderAmount()));
        tvProudutName.setText(dataBean.getProductName());
        tvBuybackPeriod.setText(formatDate(dataBean.getPayStartTime()) + "-" + formatDate(dataBean.getPayShouldRepayTime()));
        // Joined with "" so setText gets a String, because TextView.setText(int) would read the
        // number as a resource id; 3 days shows as "3".
        tvPodundage.setText(dataBean.getOverDueHzOrderDay() + "");
        tvOverdueMoney.setText(MoneyFormatter.formatMoney(dataBean.getOverDueHzOrderAmount()));
    }

    /**
     * Posts the same signed order body to one of three endpoints chosen by type, each with code 1
     * so every reply is parsed as AdcancRepoActivityBean; other types send nothing, and an error
     * while building or signing ends the method with no message.
     */
    private void requestRepay(int type) {
        try {
            String orderJson = apiClient.orderJson(orderNo);
            String sign = CommonUtils.signMd5WithRsa(orderJson, getString(R.string.app_sign));
            if (type == 4) {//逾期
                ((OverdueBuyBackPresenter)presenter).postWithHeaders("https://api.example/api/hz/hzOrderRePay", orderJson, apiClient.getSignedHeaders(sign), 1);
            } else if (type == 5) {
                ((OverdueBuyBackPresenter)presenter).postWithHeaders("https://api.example/api/hz/hzOrderRePayCurrent", orderJson, apiClient.getSignedHeaders(sign), 1);
            } else if (type == 6) {//提前回购
                ((OverdueBuyBackPresenter)presenter).postWithHeaders("https://api.example/api/hz/hzOrderRePayAhead", orderJson, apiClient.getSignedHeaders(sign), 1);
            }
        } catch (Exception e) {

        }
    }

    private void showPayDialog() {
        // A new dialog is built on each click and kept in payDialog so a code-3 reply can dismiss
        // it.
        payDialog = new PayDialog(OverdueBuyBackActivity.this, UserSession.getUsername()).setOnButtoneClickListener(new PayDialog.onButtoneClickListener() {
            @Override
            public void onClickListener(String code, TextView btn) {
                // An empty code sends nothing.
                if (!TextUtils.isEmpty(code)) {
                    try {
                        String payConfirmJson = apiClient.payConfirmJson(requestNo, code, payChannel);
                        String sign = CommonUtils.signMd5WithRsa(payConfirmJson, getString(R.string.app_sign));
                        ((OverdueBuyBackPresenter)presenter).postWithHeaders("https://api.example/api/hz/hzOrderPayConfirm", payConfirmJson, apiClient.getSignedHeaders(sign), 3);
                    } catch (Exception e) {

                    }
                }
            }
        }).setOnValidationCodeClickListener(new PayDialog.OnValidationCodeClickListener() {
            @Override
            public void onClickListener() {
                if (orderData != null) {
                    try {
                        // The amount is the current buy-back amount from the code-1 reply turned
                        // into text, and repayType is the value chosen in initData.
                        String paymentSmsJson = apiClient.paymentSmsJson(orderData.getOrderNo(), "true", orderData.getCurrentHzOrderAmount() + "", repayType);
                        String sign = CommonUtils.signMd5WithRsa(paymentSmsJson, getString(R.string.app_sign));
                        ((OverdueBuyBackPresenter)presenter).postWithHeaders("https://api.example/api/hz/hzOrderPay", paymentSmsJson, apiClient.getSignedHeaders(sign), 2);
                    } catch (Exception e) {

                    }
                }
            }
        }).show();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        // An empty reply is ignored for every request code.
        if (TextUtils.isEmpty(response)) return;
        try {
            switch (requestCode) {
                case 1://基本信息返回
                    if (requestCode != 1 || TextUtils.isEmpty(response)) return;
                    AdcancRepoActivityBean adcancRepoActivityBean = JSON.parseObject(response, AdcancRepoActivityBean.class);
                    if (adcancRepoActivityBean.getCode() == 200) {
                        showBuyBackInfo(adcancRepoActivityBean.getData());
                        // Kept for later clicks: contractId for the agreement lookup and orderData
                        // for the code request.
                        contractId = adcancRepoActivityBean.getData().getContractId();
                        orderData = adcancRepoActivityBean.getData();
                    }
                    break;
                case 2://支付验证码
                    PayFirstStep payFirstStep = JSON.parseObject(response, PayFirstStep.class);
                    if (payFirstStep.getCode() == 200) {
                        if (payFirstStep.getData() != null) {
                            // The channel is turned into text with + ""; a 200 reply without data
                            // keeps the previous values.
                            payChannel = payFirstStep.getData().getPayChannel() + "";
                            requestNo = payFirstStep.getData().getRequestNo();
                        }
                    } else {
                        showToast(payFirstStep.getMsg());
                    }
                    break;
                case 3://支付确认
                    PayResult payResult = JSON.parseObject(response, PayResult.class);
                    // Three outcomes: code 200 with data posts two events and finishes; code 200
                    // without data shows the message and closes the dialog; any other code shows
                    // the message and leaves the dialog open.
                    if (payResult.getCode() == 200) {
                        if (payResult.getData()!=null) {
                            EventBus.getDefault().post(new RefreshHzOrderList());
                            EventBus.getDefault().post(new RefreshHomeUserState());
                            finish();
                        }else {
                            showToast(payResult.getMsg());
                            if (payDialog != null) {
                                payDialog.dissMiss();
                            }
                        }

                    } else {
                        showToast(payResult.getMsg());
                    }
                    break;
                case 5://获取协议链接
                    if (requestCode != 5 || TextUtils.isEmpty(response)) return;
                    SelectContractIdBean selectContractIdBean = JSON.parseObject(response, SelectContractIdBean.class);
                    if (selectContractIdBean.getCode() == 200) {
                        signUrl = selectContractIdBean.getData().getSignUrl();
                        // An empty link opens nothing; otherwise the contract name becomes the
                        // page title.
                        if (!TextUtils.isEmpty(signUrl)) {
                            Intent intent = new Intent(getBaseContext(), BannerDetailActivity.class);
                            intent.putExtra("webUrl", signUrl);
                            intent.putExtra("title", selectContractIdBean.getData().getContractName());
                            startActivity(intent);
                        }
                    } else {
                        showToast(selectContractIdBean.getMsg());
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onNetworkUnavailable() {
        showToast("网络未连接,请检查网络");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.overdue_buy_back_activity;
    }

    @Override
    public void onFailure(String error) {
        showToast(error);
    }

    @Override
    protected void initView() {
        tvInsuranceApply.setOnClickListener(this);
        tvSelectAgreement.setOnClickListener(this);
        // Hidden for every jump type.
        relatave.setVisibility(View.GONE);
        // initData reaches apiClient through requestRepay, so initView must run first.
        apiClient = new RequestBuilder(OverdueBuyBackActivity.this);
    }

    @Override
    protected void initData() {
        // The intent must carry extras; getInt gives 0 for a missing jump_type or due key.
        orderNo = getIntent().getExtras().getString(orderNoKey);
        jumpType = getIntent().getExtras().getInt(jumpTypeKey);
        dueFlag=getIntent().getExtras().getInt("due");
        // Only jump types 4 and 5 change the amount label, picked by dueFlag; type 6 keeps the
        // layout's text.
        if (jumpType == 4 || jumpType==5) {
            if (dueFlag==1){
                tvRmb.setText("逾期金额(元)");
            }else {
                tvRmb.setText("回购金额(元)");
            }
        }
        if (jumpType == 4) {//逾期回购
            baseTitle.setTitle("逾期回购");
            tvInsuranceApply.setText("逾期回购");
            requestRepay(jumpType);
        }
        // Type 5 shares type 4's title and button text and differs only in its endpoint and in
        // repayType "1".
        if (jumpType == 5) {
            repayType = "1";
            baseTitle.setTitle("逾期回购");
            tvInsuranceApply.setText("逾期回购");
            requestRepay(jumpType);
        }
        if (jumpType == 6) {//提前回购
            baseTitle.setTitle("提前回购");
            repayType = "2";
            tvInsuranceApply.setText("提前回购");
            requestRepay(jumpType);
        }
    }

    @Override
    public void onRequestStart() {

    }

    protected OverdueBuyBackPresenter newPresenter() {
        return new OverdueBuyBackPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Both listeners are set in initView; the pay button opens the dialog and the agreement
        // button starts the contract lookup.
        switch (v.getId()) {
            case R.id.tv_insurance_apply:
                showPayDialog();
                break;
            case R.id.tv_select_agreement:
                try {
                    // contractId is empty until a code-1 reply has been handled, so an earlier
                    // click sends an empty id.
                    String contractJson = apiClient.contractJson(contractId, "hz");
                    String sign = CommonUtils.signMd5WithRsa(contractJson, getString(R.string.app_sign));
                    ((OverdueBuyBackPresenter)presenter).postWithHeaders("https://api.example/api/contract/findContractById", contractJson, apiClient.getSignedHeaders(sign), 5);
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
    }
}
