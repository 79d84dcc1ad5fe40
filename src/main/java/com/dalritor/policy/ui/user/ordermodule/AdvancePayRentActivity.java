/*
 * Shows a lease order's rent bill, either for early payment or for the current period, and sends
 * the signed requests that pay it. initData reads orderNo and jumpType from the intent, sets
 * payType and the labels, and requests the bill. Every response comes back to onSuccess, which
 * routes it by tag. The bill kept in rentData feeds coupon pricing, the contract link and payment.
 * A nonzero amount is paid through PayDialog: its code button sends the pay request (tag 2), which
 * stores requestNo and payChannel, and its confirm button sends those with the entered code (tag
 * 3). A zero amount is paid with the tag 2 request alone, and a successful payment posts refresh
 * events and closes the screen.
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
import com.dalritor.policy.entity.bean.CoupAumtBean;
import com.dalritor.policy.entity.bean.CouponEventMessage;
import com.dalritor.policy.entity.bean.MeltsTheRentBean;
import com.dalritor.policy.entity.bean.PayFirstStep;
import com.dalritor.policy.entity.bean.PayResult;
import com.dalritor.policy.entity.bean.RefreshHomeUserState;
import com.dalritor.policy.entity.bean.RefreshRzOrderList;
import com.dalritor.policy.entity.bean.SelectContractIdBean;
import com.dalritor.policy.presenter.BasePresenter;
import com.dalritor.policy.ui.home.BannerDetailActivity;
import com.dalritor.policy.ui.presenter.HeaderPostPresenter;
import com.dalritor.policy.ui.user.couponmodule.SelectCouponActivity;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.ErrorUtils;
import com.dalritor.policy.util.MoneyFormatter;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.widget.BaseTitle;
import com.dalritor.policy.widget.PayDialog;
import com.dalritor.policy.widget.RoundImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提前付租
 */

public class AdvancePayRentActivity extends BaseControllerActivity implements View.OnClickListener, ResultCallback<String> {


    /**
     * Shows the count of usable coupons from the bill until a coupon is picked, then that coupon's
     * name.
     */
    @BindView(R.id.tv_discount_coupon_number)
    TextView tvDiscountCouponNumber;
    @BindView(R.id.tv_insurance_apply)
    TextView tvInsuranceApply;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    /**
     * Shows "stage/count" for jumpType 3; otherwise it shows the number of stages not yet
     * refunded.
     */
    @BindView(R.id.tv_principal)
    TextView tvPrincipal;
    @BindView(R.id.tv_interest)
    TextView tvInterest;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_proudut_name)
    TextView tvProudutName;
    @BindView(R.id.tv_buyback_period)
    TextView tvBuybackPeriod;
    @BindView(R.id.tv_select_agreement)
    TextView tvSelectAgreement;
    @BindView(R.id.iv_bank_bg)
    RoundImageView ivBankBg;
    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    /**
     * Shows the service amount for jumpType 2 or for stage 1, and "0.00" otherwise.
     */
    @BindView(R.id.tv_poundage)
    TextView tvPoundage;
    /**
     * Tapping this row opens coupon selection.
     */
    @BindView(R.id.relative)
    RelativeLayout relative;
    /**
     * Shows the discount returned by coupon pricing (tag 4).
     */
    @BindView(R.id.coup_amount)
    TextView coupAmount;
    @BindView(R.id.tv_nper)
    TextView tvNper;

    /**
     * A new dialog is built on each pay tap; onDestroy kills the last one.
     */
    private PayDialog payDialog;
    /**
     * payChannel and requestNo come from the tag 2 response and are sent back in the tag 3 confirm
     * request.
     */
    private String payChannel = "";
    private String requestNo = "";
    /**
     * Intent extra keys read in initData.
     */
    private String orderNoKey = "orderNo";
    private String jumpTypeKey = "jumpType";


    private String orderNo = "";//订单编号
    private int jumpType = -1;//1、2:提前付租,3:本期付租
    /**
     * Sent as the payment type in every pay request: "2" for jumpType 1 or 2, "1" for jumpType 3.
     */
    private String payType = "-1";//1:本期付租,2:提前付租
    /**
     * Taken from the bill and used for the contract lookup; it stays empty until the bill loads.
     */
    private String contractId = "";
    /**
     * Passed to the coupon screen; it is -1 until the bill loads.
     */
    private int stageNumber = -1;//期数
    /**
     * Null until a tag 1 response succeeds; coupon pricing and the dialog's code button check it
     * first.
     */
    private MeltsTheRentBean.DataBean rentData;
    private RequestBuilder api;
    private String signUrl = "";
    private String couponId = "";
    /**
     * Stays -1 until the bill loads, so a tap before then still opens the dialog because -1 != 0.
     * It is set from the bill, then replaced by the coupon's after-amount; for example, a 300 bill
     * with a coupon giving 250 pays 250, and an after-amount of 0 pays without the dialog.
     */
    private double rentAmount = -1; //账单金额
    private String beforeAmount;// 账单使用优惠前的金额
    /**
     * The dialog's confirm button, disabled while a confirm request runs and re-enabled on failure
     * or on a tag 3 result.
     */
    private TextView pendingView;

    /**
     * Delegates to newPresenter, so presenter is always a HeaderPostPresenter, which every request
     * site casts to.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * One callback serves every request, and tag says which: 1 is bill details, 2 the pay request,
     * 3 the pay confirm, 4 the coupon price, 5 the contract link. Empty responses are ignored. Any
     * exception in a branch is shown through onFailure, and the screen stays as it was.
     */
    public void onSuccess(String response, int tag) {
        try {
            if (!TextUtils.isEmpty(response)) {
                if (tag == 1) {
                    // Tag 1 is the bill; a code other than 200 or a missing data object leaves the
                    // screen empty without a message.
                    final MeltsTheRentBean meltsTheRentBean = JSON.parseObject(response, MeltsTheRentBean.class);
                    if (meltsTheRentBean.getCode() == 200 && meltsTheRentBean.getData() != null) {
                        // bindRentData also sets rentAmount from the bill.
                        bindRentData(meltsTheRentBean.getData());
                        contractId = meltsTheRentBean.getData().getContractId();
                        rentData = meltsTheRentBean.getData();
                        stageNumber = meltsTheRentBean.getData().getStageNumber();

                    }
                } else if (tag == 2) {
                    PayFirstStep operFirstStep = JSON.parseObject(response, PayFirstStep.class);
                    if (operFirstStep.getCode() == 200) {
                        if (operFirstStep.getData() != null) {
                            // String concatenation turns a null channel into the text "null".
                            payChannel = "" + operFirstStep.getData().getPayChannel();
                            requestNo = operFirstStep.getData().getRequestNo();
                            // With nothing to pay, the pay request alone settles the bill, so the
                            // screen refreshes and closes without a confirm step.
                            if (rentAmount == 0) {
                                EventBus.getDefault().post(new RefreshRzOrderList());
                                EventBus.getDefault().post(new RefreshHomeUserState());
                                finish();
                            }

                        }
                    } else {
                        showToast(operFirstStep.getMsg());
                    }
                } else if (tag == 3) {
                    PayResult payResult = JSON.parseObject(response, PayResult.class);
                    if (payResult.getCode() == 200) {
                        //请求成功
                        if (payResult.getData() != null) {
                            // These events make the order list and the home user state reload.
                            EventBus.getDefault().post(new RefreshRzOrderList());
                            EventBus.getDefault().post(new RefreshHomeUserState());
                            finish();

                            // finish() does not end this method, so the button is still re-enabled
                            // and the dialog dismissed.
                            if (pendingView != null) {
                                pendingView.setClickable(true);
                            }
                            if (payDialog != null) {
                                payDialog.dissMiss();
                            }
                        }
                    } else {
                        showToast(payResult.getMsg());
                        // The button is re-enabled so the user can re-enter the code and retry.
                        if (pendingView != null) {
                            pendingView.setClickable(true);
                        }
                    }
                } else if (tag == 4) {
                    CoupAumtBean coupAmtBean = JSON.parseObject(response, CoupAumtBean.class);
                    if (coupAmtBean.getCode() == 200) {
                        // rentAmount becomes the discounted amount, so the next pay request sends
                        // it.
                        beforeAmount = "" + coupAmtBean.getData().getBeforeAmount();
                        rentAmount = coupAmtBean.getData().getAfterAmount();
                        coupAmount.setText("可优惠" + MoneyFormatter.formatMoney(coupAmtBean.getData().getTickAmount())+"元");
                    }
                }else if (tag == 5){
                    // Tag 5 is the contract lookup.
                    if (!TextUtils.isEmpty(response)) {
                        final SelectContractIdBean selectContractIdBean = JSON.parseObject(response, SelectContractIdBean.class);
                        if (selectContractIdBean.getCode() == 200) {
                            signUrl = selectContractIdBean.getData().getSignUrl();
                            // A contract page opens only when the response carries a sign URL,
                            // with the contract name as its title.
                            if (!TextUtils.isEmpty(signUrl)) {
                                Intent intent = new Intent(getBaseContext(), BannerDetailActivity.class);
                                intent.putExtra("webUrl", signUrl);
                                intent.putExtra("title",selectContractIdBean.getData().getContractName());
                                startActivity(intent);
                            }
                        } else {
                            showToast(selectContractIdBean.getMsg());
                        }
                    }

                }

            }
        } catch (Exception e) {
            // A parse or field error is reported like a network failure, which also re-enables the
            // confirm button.
            onFailure(ErrorUtils.getErrorMessage(e));

        }
    }

    @Override
    public void onNetworkUnavailable() {
        showToast("网络未连接,请检查网络");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.advance_pay_activity;
    }

    @Override
    public void onFailure(String errorMessage) {
        showToast(errorMessage);

        // Lets a confirm that failed be tried again.
        if (pendingView != null) {
            pendingView.setClickable(true);
        }
    }

    @Override
    protected void initView() {
        // Receives CouponEventMessage from the coupon screen; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        tvInsuranceApply.setOnClickListener(this);
        relative.setOnClickListener(this);
        tvSelectAgreement.setOnClickListener(this);
        // requestRepay in initData uses api, so it must exist before initData runs.
        api = new RequestBuilder(this);
    }

    @Override
    protected void initData() {
        // Set empty here and removed in onDestroy, so the preference lasts only while this screen
        // exists.
        UserSession.putPref("position", "");

        // Both extras are read from getExtras(); a missing jumpType reads as 0, which matches no
        // branch, so payType stays "-1" and no bill is requested.
        orderNo = getIntent().getExtras().getString(orderNoKey);
        jumpType = getIntent().getExtras().getInt(jumpTypeKey);

        // jumpType 1 and 2 set identical labels and the same payType.
        if (jumpType == 1) {
            payType = "2";
            tvNper.setText("剩余期数");
            baseTitle.setTitle("提前付租");
            tvInsuranceApply.setText("提前付租");
            requestRepay();
        }
        if (jumpType == 2) {
            payType = "2";
            tvNper.setText("剩余期数");
            baseTitle.setTitle("提前付租");
            tvInsuranceApply.setText("提前付租");
            requestRepay();
        }
        if (jumpType == 3) {
            payType = "1";
            tvNper.setText("期数");
            baseTitle.setTitle("本期付租");
            tvInsuranceApply.setText("本期付租");
            requestRepay();
        }
    }

    @Override
    public void onRequestStart() {

    }

    protected HeaderPostPresenter newPresenter() {
        return new HeaderPostPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative:
                // The picked coupon comes back as a CouponEventMessage handled by Event.
                final Intent intent = new Intent(getBaseContext(), SelectCouponActivity.class);//可优惠
                intent.putExtra("stageNumber", stageNumber);
                startActivity(intent);
                break;
            case R.id.tv_select_agreement:
                try {
                    // Posts the contract id with "rz", signed with the app_sign string, and the
                    // answer arrives as tag 5.
                    final String query = api.contractJson(contractId,"rz");
                    final String sign = CommonUtils.signMd5WithRsa(query, getString(R.string.app_sign));
                    ((HeaderPostPresenter) presenter).postWithHeaders("https://api.lease.example/api/contract/findContractById", query, api.getSignedHeaders(sign), 5);
                } catch (Exception e) {

                }
                break;
            case R.id.tv_insurance_apply:
                // Any nonzero amount, including -1 before the bill loads, goes through the dialog;
                // zero is paid at once.
                if (rentAmount != 0) {
                    showPayDialog();
                } else {
                    try {
                        // A double amount of zero is sent as "0.0"; couponId is empty unless a
                        // coupon was picked.
                        final String json = new RequestBuilder(getBaseContext()).paymentJson(rentData.getOrderNo(), "true", rentAmount + "", payType, couponId);
                        final String sign = CommonUtils.signMd5WithRsa(json, getString(R.string.app_sign));
                        ((HeaderPostPresenter) presenter).postWithHeaders("https://api.lease.example/api/rz/rzOrderPay", json, api.getSignedHeaders(sign), 2);
                    } catch (Exception e) {

                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CouponEventMessage message) {
        // Runs on the main thread because it updates views. A coupon picked before the bill has
        // loaded (or after it failed) cannot be priced and is ignored.
        if (rentData == null) return;
        // The id is kept as text and parsed back to a long for the pricing request; a non-numeric
        // id throws and the request is skipped.
        couponId = message.getId() + "";
        String coupName = message.getCoupName();
        tvDiscountCouponNumber.setText(coupName);

        String orderNo = rentData.getOrderNo();
        // This local hides the field and uses the bill's full amount, so a second coupon is priced
        // from the original bill rather than the last discounted amount.
        double rentAmount = rentData.getCurrentRzOrderAmount();
        try {
            final String json = api.repayCouponJson(orderNo, Long.parseLong(couponId), String.valueOf(rentAmount));
            final String sign = CommonUtils.signMd5WithRsa(json, getString(R.string.app_sign));
            ((HeaderPostPresenter) presenter).postWithHeaders("https://api.lease.example/api/rz/getTickAmount", json, api.getSignedHeaders(sign), 4);

        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Kills the dialog and unregisters only if registered, so a screen that never reached
        // initView does not fail here.
        if (payDialog != null) {
            payDialog.KillDialog();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        UserSession.removePref("position");
    }

    //-----------------------------------------------绑定订单---------------------------------------------//
    private void bindRentData(MeltsTheRentBean.DataBean dataBean) {
        rentAmount = dataBean.getCurrentRzOrderAmount();

        tvAmount.setText(MoneyFormatter.formatMoney(dataBean.getCurrentRzOrderAmount()));
        // For example, stage 3 of 12 shows "3/12".
        if (jumpType == 3) {
            tvPrincipal.setText(dataBean.getStageNumber() + "/" + dataBean.getStageCount());
        } else {
            tvPrincipal.setText(dataBean.getStageNoRefund() + "");
        }
        if (jumpType == 2) {
            tvPoundage.setText(MoneyFormatter.formatMoney(dataBean.getServerAmount()));
        } else {
            if (dataBean.getStageNumber() == 1) {
                tvPoundage.setText(MoneyFormatter.formatMoney(dataBean.getServerAmount()));
            } else {
                tvPoundage.setText("0.00");
            }
        }
        tvInterest.setText(MoneyFormatter.formatMoney(dataBean.getInterRzOrderAmount()));

        tvOrderNumber.setText(dataBean.getOrderNo());
        tvProudutName.setText(dataBean.getProductName());

        final String payStartTime = formatDate(dataBean.getPayStartTime());
        final String payShouldRepayTime = formatDate(dataBean.getPayShouldRepayTime());
        // Shows the pay period as "start-end".
        tvBuybackPeriod.setText(payStartTime + "-" + payShouldRepayTime);
        tvDiscountCouponNumber.setText(dataBean.getTickCounts() + "张可使用");
    }

    /**
     * jumpType 1 and 2 request the early-payment bill and jumpType 3 the current one; all three
     * answer as tag 1.
     */
    private void requestRepay() {
        try {
            final String json = api.orderJson(orderNo);
            final String sign = CommonUtils.signMd5WithRsa(json, getString(R.string.app_sign));
            if (jumpType == 1) {
                ((HeaderPostPresenter) presenter).postWithHeaders("https://api.lease.example/api/rz/rzOrderRePayAhead",
                        json, api.getSignedHeaders(sign), 1);
            } else if (jumpType == 2) {
                ((HeaderPostPresenter) presenter).postWithHeaders("https://api.lease.example/api/rz/rzOrderRePayAhead",
                        json, api.getSignedHeaders(sign), 1);
            } else if (jumpType == 3) {
                ((HeaderPostPresenter) presenter).postWithHeaders("https://api.lease.example/api/rz/rzOrderRePayCurrent",
                        json, api.getSignedHeaders(sign), 1);
            }
        } catch (Exception e) {

        }
    }

    //-----------------------------------------------支付弹框---------------------------------------------//
    private void showPayDialog() {
        payDialog = new PayDialog(this, UserSession.getUsername())
                .setOnButtoneClickListener(new PayDialog.onButtoneClickListener() {
                    @Override
                    public void onClickListener(String code, TextView textview) {
                        // An empty code sends nothing.
                        if (!TextUtils.isEmpty(code)) {
                            try {
                                final String json = new RequestBuilder(getBaseContext()).payConfirmJson(requestNo, code, payChannel);
                                final String sign = CommonUtils.signMd5WithRsa(json, getString(R.string.app_sign));
                                ((HeaderPostPresenter) presenter).postWithHeaders("https://api.lease.example/api/rz/rzOrderPayConfirm", json, api.getSignedHeaders(sign), 3);
                                // The button is disabled only after the request is posted, and
                                // onSuccess or onFailure re-enables it.
                                pendingView = textview;
                                textview.setClickable(false);
                            } catch (Exception e) {

                            }
                        }
                    }
                }).setOnValidationCodeClickListener(new PayDialog.OnValidationCodeClickListener() {
                    @Override
                    public void onClickListener() {
                        // Sends the tag 2 pay request that supplies the requestNo and payChannel
                        // the confirm step needs.
                        if (rentData != null) {
                            try {
                                final String json = new RequestBuilder(getBaseContext()).paymentJson(rentData.getOrderNo(),
                                        "true", rentAmount + "", payType,
                                        couponId);
                                final String sign = CommonUtils.signMd5WithRsa(json, getString(R.string.app_sign));
                                ((HeaderPostPresenter) presenter).postWithHeaders("https://api.lease.example/api/rz/rzOrderPay", json, api.getSignedHeaders(sign), 2);
                            } catch (Exception e) {

                            }
                        }
                    }
                }).show();
    }
}
