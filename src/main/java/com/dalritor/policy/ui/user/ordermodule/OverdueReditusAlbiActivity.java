/*
 * Shows the current rent instalment of one order, lets the user apply a coupon, and pays it
 * through a two-step request flow. Every server call is built by RequestBuilder and signed with
 * CommonUtils.signMd5WithRsa using the app_sign string. It is posted through the RequestPresenter
 * with a numeric id, and the reply is handled in onSuccess, which branches on that id: 1 loads the
 * bill, 2 starts payment, 3 confirms it with the pay code, 4 recomputes the amount after a coupon,
 * and 5 fetches the contract page. The id 1 reply fills overdueData, contractId, stageNumber and
 * currentAmount, which the later coupon, payment and contract requests read. A coupon chosen
 * elsewhere arrives as a CouponEventMessage on the main thread, and a finished payment posts
 * refresh events and closes the screen.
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
import com.dalritor.policy.entity.bean.OverdueReditusAlbiBean;
import com.dalritor.policy.entity.bean.PayFirstStep;
import com.dalritor.policy.entity.bean.PayResult;
import com.dalritor.policy.entity.bean.RefreshHomeUserState;
import com.dalritor.policy.entity.bean.RefreshRzOrderList;
import com.dalritor.policy.entity.bean.SelectContractIdBean;
import com.dalritor.policy.presenter.BasePresenter;
import com.dalritor.policy.ui.home.BannerDetailActivity;
import com.dalritor.policy.ui.presenter.RequestPresenter;
import com.dalritor.policy.ui.user.couponmodule.SelectCouponActivity;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.ErrorUtils;
import com.dalritor.policy.util.MoneyFormatter;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.widget.BaseTitle;
import com.dalritor.policy.widget.PayDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 逾期还款页面
 * 参数orderNo 订单号，isOverdue 是否逾期
 */
public class OverdueReditusAlbiActivity extends BaseControllerActivity implements View.OnClickListener, ResultCallback<String> {

    @BindView(R.id.tv_amount)
    TextView tvAmount;//当期还款金额（元）

    @BindView(R.id.tv_principal)
    TextView tvPrincipal;//本期本金（元）

    @BindView(R.id.tv_interest)
    TextView tvInterest;//当期利息（元）

    @BindView(R.id.tv_poundage)
    TextView tvPoundage;//当期服务费（元）

    @BindView(R.id.tv_overdue_money)
    TextView tvOverdueMoney;//累计逾期天数

    @BindView(R.id.tv_overdue_sum)
    TextView tvOverdueSum;//手续费（元）

    @BindView(R.id.tv_discount_coupon)
    TextView tvDiscountCoupon;//优惠券

    @BindView(R.id.tv_discount_coupon_number)
    TextView tvDiscountCouponNumber;//使用优惠券的个数

    @BindView(R.id.tv_detail_order_number)
    TextView tvDetailOrderNumber;//订单编号

    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;//借款编号

    @BindView(R.id.proudut_name)
    TextView proudutName;

    @BindView(R.id.tv_proudut_name)
    TextView tvProudutName;//产品名称

    @BindView(R.id.buyback_period)
    TextView buybackPeriod;

    @BindView(R.id.tv_buyback_period)
    TextView tvBuybackPeriod;//回息期间

    @BindView(R.id.tv_select_agreement)
    TextView tvSelectAgreement;//查看协议

    @BindView(R.id.tv_insurance_apply)
    TextView tvInsuranceApply;//立即还款

    @BindView(R.id.relative)
    RelativeLayout rlRelative;

    @BindView(R.id.base_title)
    BaseTitle baseTitle;

    @BindView(R.id.coup_amount)
    TextView coupAmount;

    /**
     * Order number read from the intent extras in initData and sent in the id 1 bill request.
     */
    private String orderNo = "";
    /**
     * payChannel and requestNo are filled by a successful id 2 reply and sent back unchanged,
     * together with the pay code, in the id 3 confirmation.
     */
    private String payChannel = "";
    private String requestNo = "";
    /**
     * Contract id from the id 1 reply; until that reply arrives, the agreement request sends the
     * empty string.
     */
    private String contractId = "";
    /**
     * Repayment type sent with every id 2 payment request; nothing in this class changes it.
     */
    private String repayType = "1";
    /**
     * Stage from the id 1 reply, passed to the coupon picker; it is -1 until the bill has loaded.
     */
    private int stageNumber = -1;
    private String signUrl = "";
    private PayDialog payDialog;
    /**
     * The whole id 1 bill; it stays null until a 200 reply with data arrives, and the coupon row
     * and the dialog's code button check it before use.
     */
    private OverdueReditusAlbiBean.DataBean overdueData;
    /**
     * Selected coupon id as text; while it is empty, no coupon is sent with the payment.
     */
    private String couponId = "";
    private String beforeAmount;
    /**
     * Amount actually to be paid: set to the bill's current amount by id 1, then replaced by the
     * after-coupon amount from id 4. It starts at -1, so a tap before loading opens the dialog
     * instead of taking the zero-amount path. Example: a bill of 120.00 and an id 4 reply with
     * afterAmount 0 make the next tap pay without the dialog.
     */
    private double currentAmount = -1;
    /**
     * Overdue flag from the intent; 1 switches the title and button text to the overdue wording.
     */
    private int isOverdue = -1;
    private RequestBuilder apiBuilder;
    private TextView pendingView;//确认支付按钮，拒绝后恢复可点

    @Override
    protected BasePresenter createPresenter() {
        return createOrderPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.overdue_reditus_albi_activity;
    }

    /**
     * Registers with EventBus so Event can receive the coupon choice; onDestroy undoes this.
     * apiBuilder must exist before any request is sent, because every request takes its signed
     * headers from it.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        rlRelative.setOnClickListener(this);
        tvInsuranceApply.setOnClickListener(this);
        tvSelectAgreement.setOnClickListener(this);

        apiBuilder=new RequestBuilder(this);
    }

    @Override
    protected void initData() {
        orderNo = getIntent().getExtras().getString("orderNo");
        isOverdue = getIntent().getExtras().getInt("isOverdue");
        if (isOverdue == 1) {
            baseTitle.setTitle("逾期付租");
            tvInsuranceApply.setText("逾期付租");
        } else {
            tvInsuranceApply.setText("本期付租");
        }
        // The request body is signed and the signature goes into the headers, the pattern every
        // request in this class follows.
        try {
            String json = apiBuilder.orderJson(orderNo);
            String sign = CommonUtils.signMd5WithRsa(json, getString(R.string.app_sign));
            ((RequestPresenter) presenter).postWithHeaders("http://api.example/api/rz/rzOrderRePayCurrent", json, apiBuilder.getSignedHeaders(sign), 1);
        } catch (Exception e) {
        }
    }

    /**
     * Copies the id 1 bill into the views and sets currentAmount to the unreduced current amount.
     * Money fields go through MoneyFormatter, while the principal stage and the overdue days are
     * shown as raw numbers.
     */
    private void bindOrderData(OverdueReditusAlbiBean.DataBean dataBean) {
        currentAmount = dataBean.getCurrentRzOrderAmount();
        tvAmount.setText(MoneyFormatter.formatMoney(dataBean.getCurrentRzOrderAmount()));
        tvPrincipal.setText(dataBean.getStageNoRefund() + "");
        tvInterest.setText(MoneyFormatter.formatMoney(dataBean.getInterRzOrderAmount()));
        // The service fee applies only to stage 1; every later stage shows 0.00.
        tvPoundage.setText(dataBean.getStageNumber() == 1 ? MoneyFormatter.formatMoney(dataBean.getServerAmount()) : "0.00");
        tvOverdueMoney.setText(dataBean.getOverDueRzOrderDay() + "");
        tvOverdueSum.setText(MoneyFormatter.formatMoney(dataBean.getOverDueRzOrderAmount()));
        tvOrderNumber.setText(dataBean.getOrderNo());
        tvProudutName.setText(dataBean.getProductName());
        // The period is shown as the formatted start date, a hyphen, and the formatted due date.
        tvBuybackPeriod.setText(formatDate(dataBean.getPayStartTime()) + "-" + formatDate(dataBean.getPayShouldRepayTime()));
        tvDiscountCouponNumber.setText(dataBean.getTickCounts() + "张可使用");
    }

    /**
     * Opens the pay dialog for the signed-in user. Its code button starts payment (id 2), whose
     * reply supplies requestNo and payChannel. Its confirm button then sends those values with the
     * entered pay code (id 3), so a confirmation carries real values only after the code button's
     * request has succeeded.
     */
    private void showPayDialog() {
        payDialog = new PayDialog(this, UserSession.getUsername())
                .setOnButtoneClickListener(new PayDialog.onButtoneClickListener() {
                    @Override
                    public void onClickListener(String paycode, TextView view) {
                        // An empty pay code sends nothing.
                        if (!TextUtils.isEmpty(paycode)) {
                            try {
                                String requsetJson = new RequestBuilder(getBaseContext()).payConfirmJson(requestNo, paycode, payChannel);
                                String sign = CommonUtils.signMd5WithRsa(requsetJson, getString(R.string.app_sign));
                                ((RequestPresenter) presenter).postWithHeaders("http://api.example/api/rz/rzOrderPayConfirm", requsetJson, apiBuilder.getSignedHeaders(sign), 3);
                                // The button is disabled while the confirmation is in flight to
                                // block a second submission; a failed id 3 reply re-enables it
                                // through pendingView.
                                pendingView = view;
                                view.setClickable(false);
                            } catch (Exception e) {
                            }
                        }
                    }
                })
                .setOnValidationCodeClickListener(new PayDialog.OnValidationCodeClickListener() {
                    @Override
                    public void onClickListener() {
                        if (overdueData != null) {
                            try {
                                // The amount sent is currentAmount, which is the coupon-reduced
                                // total when a coupon has been applied.
                                String paymentJson = new RequestBuilder(getBaseContext()).paymentJson(overdueData.getOrderNo(), "true", currentAmount + "", repayType,couponId);
                                String sign = CommonUtils.signMd5WithRsa(paymentJson, getString(R.string.app_sign));
                                ((RequestPresenter) presenter).postWithHeaders("http://api.example/api/rz/rzOrderPay", paymentJson, apiBuilder.getSignedHeaders(sign), 2);
                            } catch (Exception e) {
                            }
                        }
                    }
                })
                .show();
    }

    @Override
    public void onNetworkUnavailable() {
        showToast("网络未连接,请检查网络");
    }

    @Override
    public void onFailure(String msg) {
        showToast(msg);
    }

    @Override
    public void onRequestStart() {

    }

    /**
     * Single handler for every reply, dispatched on the request id. Empty data is ignored, and any
     * parse or null error inside a branch is reported through onFailure with the message from
     * ErrorUtils.
     */
    public void onSuccess(String data, int id) {
        if (TextUtils.isEmpty(data)) return;
        try {
            if (id == 1) {
                OverdueReditusAlbiBean overdueReditusAlbiBean = JSON.parseObject(data, OverdueReditusAlbiBean.class);
                // State changes only on a 200 code with data; otherwise the views keep their
                // layout text and overdueData stays null.
                if (overdueReditusAlbiBean.getCode() == 200 && overdueReditusAlbiBean.getData() != null) {
                    bindOrderData(overdueReditusAlbiBean.getData());
                    contractId = overdueReditusAlbiBean.getData().getContractId();
                    overdueData = overdueReditusAlbiBean.getData();
                    stageNumber = overdueReditusAlbiBean.getData().getStageNumber();
                }
            } else if (id == 2) {
                PayFirstStep payfirstBean = JSON.parseObject(data, PayFirstStep.class);
                if (payfirstBean.getCode() == 200) {
                    if (payfirstBean.getData() != null) {
                        payChannel = "" + payfirstBean.getData().getPayChannel();
                        requestNo = payfirstBean.getData().getRequestNo();
                        // A zero amount needs no pay code, so this first step alone settles the
                        // bill; the screen then signals the other lists to refresh and closes.
                        if (currentAmount == 0) {
                            EventBus.getDefault().post(new RefreshRzOrderList());
                            EventBus.getDefault().post(new RefreshHomeUserState());
                            finish();
                        }
                    }
                } else {
                    showToast(payfirstBean.getMsg());
                }
            } else if (id == 3) {
                PayResult payResult = JSON.parseObject(data, PayResult.class);
                if (payResult.getCode() == 200) {
                    if (payResult.getData() != null) {
                        // Subscribers to these events reload the order list and the home user
                        // state when this screen closes.
                        EventBus.getDefault().post(new RefreshRzOrderList());
                        EventBus.getDefault().post(new RefreshHomeUserState());
                        finish();
                        if (payDialog != null) {
                            payDialog.dissMiss();
                        }
                    }
                } else {
                    showToast(payResult.getMsg());
                    if (pendingView != null) {
                        pendingView.setClickable(true);
                    }
                }
            } else if (id == 4) {
                CoupAumtBean coupAumtBean = JSON.parseObject(data, CoupAumtBean.class);
                if (coupAumtBean.getCode() == 200) {
                    // currentAmount now holds the after-coupon amount that the next payment sends,
                    // and the label shows the discount.
                    beforeAmount = coupAumtBean.getData().getBeforeAmount() + "";
                    currentAmount = coupAumtBean.getData().getAfterAmount();
                    coupAmount.setText("可优惠" + MoneyFormatter.formatMoney(coupAumtBean.getData().getTickAmount()) + "元");
                }
            } else if (id == 5) {
                if (TextUtils.isEmpty(data)) return;
                SelectContractIdBean selectContractIdBean = JSON.parseObject(data, SelectContractIdBean.class);
                if (selectContractIdBean.getCode() == 200) {
                    // The contract opens in BannerDetailActivity only when the reply holds a
                    // non-empty sign URL.
                    signUrl = selectContractIdBean.getData().getSignUrl();
                    if (!TextUtils.isEmpty(signUrl)) {
                        Intent intent = new Intent(getBaseContext(), BannerDetailActivity.class);
                        intent.putExtra("webUrl", signUrl);
                        intent.putExtra("title", selectContractIdBean.getData().getContractName());
                        startActivity(intent);
                    }
                } else {
                    showToast(selectContractIdBean.getMsg());
                }
            }
        } catch (Exception e) {
            onFailure(ErrorUtils.getErrorMessage(e));
        }
    }

    protected RequestPresenter createOrderPresenter() {
        return new RequestPresenter(this);
    }

    /**
     * Routes taps on the three views that initView registers with this listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_insurance_apply://立即还款
                // A non-zero amount goes through the pay dialog; zero skips the dialog and posts
                // the payment step directly.
                if (currentAmount != 0) {
                    showPayDialog();
                } else {
                    try {
                        String paymentJson = new RequestBuilder(getBaseContext()).paymentJson(overdueData.getOrderNo(), "true", currentAmount + "", repayType,couponId);
                        String sign = CommonUtils.signMd5WithRsa(paymentJson, getString(R.string.app_sign));
                        ((RequestPresenter) presenter).postWithHeaders("http://api.example/api/rz/rzOrderPay", paymentJson, apiBuilder.getSignedHeaders(sign), 2);
                    } catch (Exception e) {
                    }
                }
                break;
            case R.id.relative:
                // The coupon picker needs stageNumber, so it opens only after the bill has loaded.
                if (overdueData == null) return;
                Intent intent = new Intent(getBaseContext(), SelectCouponActivity.class);
                intent.putExtra("stageNumber",stageNumber);
                startActivity(intent);
                break;
            case R.id.tv_select_agreement://查看协议
                //查看合同
                try {
                    String json = apiBuilder.contractJson(contractId, "rz");
                    String sign = CommonUtils.signMd5WithRsa(json, getString(R.string.app_sign));
                    ((RequestPresenter) presenter).postWithHeaders("http://api.example/api/contract/findContractById", json, apiBuilder.getSignedHeaders(sign), 5);
                } catch (Exception e) {
                }
                break;

        }
    }

    /**
     * Receives a chosen coupon on the main thread, shows its name, and posts id 4 with the bill's
     * original current amount rather than currentAmount. Because of this, picking a second coupon
     * recomputes the discount from the full amount instead of stacking it on the first one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CouponEventMessage couponEventMessage) {
        long id = couponEventMessage.getId();
        couponId = id + "";
        String coupName = couponEventMessage.getCoupName();
        tvDiscountCouponNumber.setText(coupName);
        //请求接口进行优惠券抵扣计算

        String currentOrderNo = overdueData.getOrderNo();
        String overdueAmount = String.valueOf(overdueData.getCurrentRzOrderAmount());

        try {
            String json = new RequestBuilder(getBaseContext()).repayCouponJson(currentOrderNo, id, overdueAmount);
            String sign = CommonUtils.signMd5WithRsa(json, getString(R.string.app_sign));
            ((RequestPresenter) presenter).postWithHeaders("http://api.example/api/rz/getTickAmount", json, apiBuilder.getSignedHeaders(sign), 4);

        } catch (Exception e) {

        }
    }

    /**
     * Unregisters from EventBus only when registered, and removes the position preference stored
     * through UserSession.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        UserSession.removePref("position");
    }
}
