/*
 * Shows one order's figures for either the current-period repayment or the early repayment, and
 * pays them through a two-step code dialog. initData reads jump_type to pick one of two load
 * endpoints and the repayType sent later: 2 picks the current-period endpoint with "1", and 3
 * picks the ahead endpoint with "2". Replies arrive in onSuccess keyed by tag: 1 for the order, 2
 * to start paying, 3 to confirm with the code, and 5 to open the contract page. Later requests
 * read fields that earlier replies fill, so they depend on those replies having arrived.
 */
package com.dalritor.policy.ui.user.ordermodule;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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
import com.dalritor.policy.ui.presenter.ViewPostPresenter;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.MoneyFormatter;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.widget.BaseTitle;
import com.dalritor.policy.widget.PayDialog;
import com.dalritor.policy.widget.RoundImageView;

import org.greenrobot.eventbus.EventBus;

public class CurrentPeriodRepoActivity extends BaseControllerActivity implements View.OnClickListener, ResultCallback<String> {
    @BindView(R.id.tv_amount)
    TextView tvAmount;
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
    @BindView(R.id.tv_insurance_apply)
    TextView tvInsuranceApply;
    @BindView(R.id.iv_bank_bg)
    RoundImageView ivBankBg;
    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.tv_rmb)
    TextView tvRmb;

    /**
     * Read from the "orderNo" extra and sent only in the order load request.
     */
    private String orderNo = "";
    /**
     * The last dialog built by showPayDialog. It is closed after a successful confirm and killed
     * in onDestroy.
     */
    private PayDialog payDialog;
    /**
     * This field and requestNo stay "" until a pay-start reply with code 200 and data arrives. The
     * confirm request sends whatever they hold at that moment.
     */
    private String payChannel = "";
    private String requestNo = "";
    /**
     * Set by the order reply and sent when the contract button is tapped.
     */
    private String contractId = "";
    /**
     * Sent in the pay-start request. initData sets "1" for jump type 2 and "2" for type 3; any
     * other type keeps this "1".
     */
    private String repayType = "1";
    /**
     * Overwritten from the "jump_type" extra. Only 2 and 3 load an order.
     */
    private int jumpType = -1;
    private int due = -1;
    private RequestBuilder orderApi;
    private String signUrl = "";

    /**
     * Stays null unless an order reply with code 200 arrives, which can happen only for jump types
     * 2 and 3. While it is null, the code button sends nothing.
     */
    private AdcancRepoActivityBean.DataBean orderData;

    @Override
    protected BasePresenter createPresenter() {
        return createPeriodPresenter();
    }

    public void onSuccess(String response, int requestType) {
        // Empty replies are dropped for every tag. Any exception while parsing or reading a reply
        // is caught here and nothing is shown, whereas AdvanceRepoActivity passes it to onFailure.
        if (!TextUtils.isEmpty(response)) {
            try {
                switch (requestType) {
                    case 1:
                        if (!TextUtils.isEmpty(response)) {
                            AdcancRepoActivityBean repoBean = JSON.parseObject(response, AdcancRepoActivityBean.class);
                            // A non-200 order reply shows nothing and leaves orderData null.
                            if (repoBean.getCode() == 200) {
                                showOrderDetail(repoBean.getData());
                                contractId = repoBean.getData().getContractId();
                                orderData=repoBean.getData();
                            }
                        }

                        break;
                    case 2:
                        PayFirstStep first = JSON.parseObject(response, PayFirstStep.class);
                        // A 200 reply with null data keeps the earlier payChannel and requestNo
                        // values.
                        if (first.getCode() == 200) {
                            if (first.getData() != null) {
                                payChannel = first.getData().getPayChannel() + "";
                                requestNo = first.getData().getRequestNo();
                            }
                        } else {
                            showToast(first.getMsg());
                        }
                        break;

                    case 3:

                        PayResult payResult = JSON.parseObject(response, PayResult.class);
                        // A null parse result returns here without a toast.
                        if(payResult==null)return;
                        if (payResult.getCode() == 200) {
                            if (payResult.getData() != null) {
                                EventBus.getDefault().post(new RefreshHzOrderList());
                                EventBus.getDefault().post(new RefreshHomeUserState());
                                // Unlike AdvanceRepoActivity, the dialog is dismissed only here,
                                // on success with data. A failure shows the toast and leaves the
                                // dialog open for another code.
                                finish();
                                if (payDialog != null) payDialog.dissMiss();
                            }
                        } else {
                            showToast(payResult.getMsg());
                        }


                        break;
                    case 5:
                        if (!TextUtils.isEmpty(response)) {
                            SelectContractIdBean bean = JSON.parseObject(response, SelectContractIdBean.class);
                            if (bean.getCode() == 200) {
                                signUrl = bean.getData().getSignUrl();
                                if (!TextUtils.isEmpty(signUrl)) {
                                    // The contract opens in BannerDetailActivity, with the URL
                                    // under "webUrl" and the contract name under "title".
                                    Intent intent = new Intent(getBaseContext(), BannerDetailActivity.class);
                                    intent.putExtra("webUrl", signUrl);
                                    intent.putExtra("title", bean.getData().getContractName());
                                    startActivity(intent);

                                }
                                // On 200 this branch returns whether or not a signUrl came back,
                                // so an empty URL opens nothing and shows no toast.
                                return;
                            }
                            showToast(bean.getMsg());
                        }
                        break;
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Fills the views the same way AdvanceRepoActivity does: formatted amounts, and the period as
     * start date, dash, due date through the inherited formatDate.
     */
    private void showOrderDetail(AdcancRepoActivityBean.DataBean data) {
        tvOrderNumber.setText(data.getOrderNo());
        tvPrincipal.setText(MoneyFormatter.formatMoney(data.getLoanHzOrderAmount()));
        tvInterest.setText(MoneyFormatter.formatMoney(data.getInterHzOrderAmount()));
        tvAmount.setText(MoneyFormatter.formatMoney(data.getCurrentHzOrderAmount()));
        tvProudutName.setText(data.getProductName());
        tvBuybackPeriod.setText(formatDate(data.getPayStartTime()) + "-" + formatDate(data.getPayShouldRepayTime()));
    }

    @Override
    public void onNetworkUnavailable() {
        showToast("网络未连接,请检查网络");
    }

    @Override
    protected int getLayoutId() {
        // Shares AdvanceRepoActivity's layout, so both screens bind the same view ids.
        return R.layout.advance_repo_activity;
    }

    @Override
    public void onFailure(String msg) {
        showToast(msg);
    }

    @Override
    protected void initView() {
        tvInsuranceApply.setOnClickListener(this);
        tvSelectAgreement.setOnClickListener(this);
        // orderApi builds the order and contract bodies and signs the headers for every request.
        // The pay dialog builds its two bodies with new RequestBuilder instances.
        orderApi = new RequestBuilder(this);

    }

    @Override
    protected void initData() {
        // Extras must be present, because getExtras() is dereferenced without a check.
        orderNo = getIntent().getExtras().getString("orderNo");
        jumpType = getIntent().getExtras().getInt("jump_type");
        due = getIntent().getExtras().getInt("due");
        // due == 1 picks the overdue-amount label. Anything else, including the 0 returned for a
        // missing extra, picks the buyback-amount label.
        tvRmb.setText(due == 1 ? "逾期金额(元)" : "回购金额(元)");
        // Types 2 and 3 differ only in the title, the button text, repayType and the endpoint. The
        // body and tag 1 are the same, so onSuccess handles both replies alike.
        if (jumpType == 2) {
            baseTitle.setTitle("本期回购");
            tvInsuranceApply.setText("本期回购");
            repayType = "1";
            //通过订单号获取订单详情接口
            try {
                // The body is signed exactly as built. If anything throws, the empty catch drops
                // the request and shows no message.
                String js = orderApi.orderJson(orderNo);
                String sign = CommonUtils.signMd5WithRsa(js, getString(R.string.app_sign));
                ((ViewPostPresenter) presenter).postWithHeaders("https://api.insurance.example/api/hz/hzOrderRePayCurrent", js, orderApi.getSignedHeaders(sign), 1);
            } catch (Exception e) {
            }
        }
        // Any jump type other than 2 or 3 sends no load request, which leaves the amounts unfilled
        // and orderData null.
        if (jumpType == 3) {
            baseTitle.setTitle("提前回购");
            repayType = "2";
            tvInsuranceApply.setText("提前回购");
            //通过订单号获取订单详情接口
            try {
                String js = orderApi.orderJson(orderNo);
                String sign = CommonUtils.signMd5WithRsa(js, getString(R.string.app_sign));
                ((ViewPostPresenter) presenter).postWithHeaders("https://api.insurance.example/api/hz/hzOrderRePayAhead", js, orderApi.getSignedHeaders(sign), 1);
            } catch (Exception e) {
            }


        }


    }

    @Override
    public void onRequestStart() {

    }

    /**
     * Every request and onSuccess cast presenter to ViewPostPresenter, so this must return
     * one.
     */
    protected ViewPostPresenter createPeriodPresenter() {
        return new ViewPostPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_insurance_apply:
                // Opens a new PayDialog on each tap and replaces the reference in payDialog.
                showPayDialog();
                break;
            case R.id.tv_select_agreement:
                try {
                    // Before the order loads, contractId is still "" and that value goes out.
                    String js = orderApi.contractJson(contractId, "hz");
                    String sign = CommonUtils.signMd5WithRsa(js, getString(R.string.app_sign));
                    ((ViewPostPresenter) presenter).postWithHeaders("https://api.insurance.example/api/contract/findContractById", js, orderApi.getSignedHeaders(sign), 5);

                } catch (Exception e) {

                }

                break;
        }
    }

    private void showPayDialog() {
        // The code button starts the payment with tag 2. The confirm button sends the typed code
        // with tag 3, along with the requestNo and payChannel saved from the tag 2 reply.
        payDialog = new PayDialog(this, UserSession.getUsername()).setOnButtoneClickListener(new PayDialog.onButtoneClickListener() {
            @Override
            public void onClickListener(String code, TextView v) {
                // An empty code sends nothing.
                if (!TextUtils.isEmpty(code)) {
                    try {
                        // The body comes from a new RequestBuilder on the base context, while the
                        // headers still come from orderApi.
                        String js = new RequestBuilder(getBaseContext()).payConfirmJson(requestNo, code, payChannel);
                        String sign = CommonUtils.signMd5WithRsa(js, getString(R.string.app_sign));
                        ((ViewPostPresenter) presenter).postWithHeaders("https://api.insurance.example/api/hz/hzOrderPayConfirm", js, orderApi.getSignedHeaders(sign), 3);
                    } catch (Exception e) {

                    }
                }
            }
        }).setOnValidationCodeClickListener(new PayDialog.OnValidationCodeClickListener() {
                    /**
                     * 发送验证码
                     */
                    @Override
                    public void onClickListener() {

                        // With no loaded order the tap does nothing, so no code is requested.
                        if (orderData != null) {
                            try {
                                // repayType here is whatever initData chose, "1" or "2", or the
                                // default "1".
                                String js = new RequestBuilder(getBaseContext()).paymentSmsJson(orderData.getOrderNo(), "true", orderData.getCurrentHzOrderAmount() + "", repayType);
                                String sign = CommonUtils.signMd5WithRsa(js, getString(R.string.app_sign));
                                ((ViewPostPresenter) presenter).postWithHeaders("https://api.insurance.example/api/hz/hzOrderPay", js, orderApi.getSignedHeaders(sign), 2);
                            } catch (Exception e) {

                            }
                        }
                    }
                }

        ).show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Kills the dialog, if one was built, when the screen is destroyed.
        if (payDialog != null) payDialog.KillDialog();
    }
}
