/*
 * Loads one order's repayment figures into the views when the screen opens and lets the user pay
 * them off through a code dialog. Every server call follows one pattern: RequestBuilder makes a
 * JSON body, CommonUtils signs that exact string with the app_sign resource, and the PostPresenter
 * posts it with signed headers and an integer tag. All replies come back through onSuccess, which
 * dispatches on that tag. Replies to earlier calls fill fields that later calls read: the order
 * reply sets orderData and contractId, and the pay-start reply sets payChannel and requestNo.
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
import com.dalritor.policy.ui.presenter.PostPresenter;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.ErrorUtils;
import com.dalritor.policy.util.MoneyFormatter;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.widget.BaseTitle;
import com.dalritor.policy.widget.PayDialog;
import com.dalritor.policy.widget.RoundImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows one order's repayment figures and runs a two-step payment. The code button asks the server
 * to start the payment (request 2), and the SMS code confirms it (request 3). Request 1 loads the
 * order and request 5 opens the contract.
 */
public class AdvanceRepoActivity extends BaseControllerActivity implements View.OnClickListener, ResultCallback<String> {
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
    TextView tvRmb;//回购金额//逾期金额
    private boolean loaded = false;
    /**
     * Holds the last dialog built by showPayDialog. A confirm reply closes it and onDestroy kills
     * it; it stays null until the pay button is first tapped.
     */
    private PayDialog payDialog;
    private String orderNo = "";
    /**
     * Filled from the pay-start reply (tag 2) and sent back in the confirm request. It stays ""
     * until that reply arrives.
     */
    private String payChannel = "";
    private String requestNo = "";
    /**
     * Set from the order reply. The contract button sends it, so tapping that button before the
     * order loads sends "".
     */
    private String contractId = "";
    /**
     * Read from the "jump_type" extra. Only the value 1 changes anything here, and it only sets
     * the title.
     */
    private int jumpType;
    private RequestBuilder orderApi;
    private String signUrl = "";
    /**
     * Null until an order reply with code 200 arrives. While it is null, the code button in the
     * pay dialog sends nothing.
     */
    private AdcancRepoActivityBean.DataBean orderData;
    /**
     * Starts at -1, but initData always overwrites it from the extras.
     */
    private int due = -1;
    /**
     * Sent as the last argument of the pay-start body. This screen never changes it.
     */
    private String repayType = "0";


    @Override
    protected BasePresenter createPresenter() {
        return createRepoPresenter();
    }

    /**
     * requestType is the tag passed as the last argument of postWithHeaders. Any parse or null
     * error is shown through onFailure, and a malformed reply leaves the screen unchanged.
     */
    public void onSuccess(String response, int requestType) {
        // An empty body is ignored for every tag, and no message is shown.
        if (!TextUtils.isEmpty(response)) {
            try {
                switch (requestType) {
                    case 1:
                        if (!TextUtils.isEmpty(response)) {
                            AdcancRepoActivityBean repoBean = JSON.parseObject(response, AdcancRepoActivityBean.class);
                            // Any code other than 200 leaves the views as laid out and orderData
                            // null, and shows no toast.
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
                                // The confirm step sends this requestNo back. If the code is
                                // submitted before this reply arrives, it goes out as "".
                                requestNo = first.getData().getRequestNo();
                            }
                        } else {
                            showToast(first.getMsg());
                        }
                        break;

                    case 3:
                        // The dialog closes before the reply is parsed, so it closes on success,
                        // on failure and on a parse error alike.
                        if (payDialog != null)payDialog.dissMiss();
                        PayResult payResult = JSON.parseObject(response, PayResult.class);
                        if (payResult.getCode() == 200) {
                            if (payResult.getData() != null) {
                                // Both events tell other screens to reload the order list and the
                                // home user state before this one closes. A 200 reply with null
                                // data posts nothing and keeps the screen open.
                                EventBus.getDefault().post(new RefreshHzOrderList());
                                EventBus.getDefault().post(new RefreshHomeUserState());
                                finish();
                            }
                        } else {
                            showToast(payResult.getMsg());
                        }
                        break;
                    case 5:

                        if (!TextUtils.isEmpty(response)) {
                            SelectContractIdBean bean = JSON.parseObject(response, SelectContractIdBean.class);
                            if (bean.getCode() == 200 ) {
                                signUrl=bean.getData().getSignUrl();
                                if (!TextUtils.isEmpty(signUrl)) {
                                    Intent intent = new Intent(getBaseContext(), BannerDetailActivity.class);
                                    intent.putExtra("webUrl", signUrl);
                                    intent.putExtra("title",bean.getData().getContractName());
                                    startActivity(intent);
                                }
                                // A 200 reply returns here even when signUrl is empty, so in that
                                // case nothing opens and no toast shows.
                                return;
                            }
                            showToast(bean.getMsg());
                        }

                        break;
                }
            } catch (Exception e) {
                onFailure(ErrorUtils.getErrorMessage(e));

            }
        }
    }

    /**
     * Writes the order into the views. The three amounts go through MoneyFormatter, and the period
     * shows as the start date, a dash, then the due date, each formatted by the inherited
     * formatDate.
     */
    private void showOrderDetail(AdcancRepoActivityBean.DataBean dataBean) {
        tvOrderNumber.setText(dataBean.getOrderNo());
        tvPrincipal.setText(MoneyFormatter.formatMoney(dataBean.getLoanHzOrderAmount()));
        tvInterest.setText(MoneyFormatter.formatMoney(dataBean.getInterHzOrderAmount()));
        tvAmount.setText(MoneyFormatter.formatMoney(dataBean.getCurrentHzOrderAmount()));
        tvProudutName.setText(dataBean.getProductName());
        tvBuybackPeriod.setText(formatDate(dataBean.getPayStartTime()) + "-" + formatDate(dataBean.getPayShouldRepayTime()));
    }

    @Override
    public void onNetworkUnavailable() {
        showToast("网络未连接,请检查网络");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.advance_repo_activity;
    }

    @Override
    public void onFailure(String msg) {
        showToast(msg);
    }

    @Override
    protected void initView() {
        // Only these two views get click handlers, and onClick switches on their ids.
        tvInsuranceApply.setOnClickListener(this);
        tvSelectAgreement.setOnClickListener(this);
        // Every request body and every signed header in this screen comes from this one instance.
        orderApi = new RequestBuilder(this);

    }

    @Override
    protected void initData() {
        // The launching intent must carry extras, because getExtras() is dereferenced without a
        // check.
        orderNo = getIntent().getExtras().getString("orderNo");
        jumpType = getIntent().getExtras().getInt("jump_type");
        due = getIntent().getExtras().getInt("due");
        // due == 1 shows the overdue-amount label. Any other value, including the 0 that
        // Bundle.getInt returns for a missing key, shows the buyback-amount label.
        tvRmb.setText(due == 1 ? "逾期金额(元)" : "回购金额(元)");
        // Only jump type 1 changes the title. The order request below goes out whatever the type
        // is.
        if (jumpType == 1) {
            baseTitle.setTitle("立即回购");
        }
        //通过订单号获取订单详情接口
        try {
            // The signature is computed over this exact string, so the body must not change
            // between signing and posting. If building or signing throws, the empty catch drops
            // the request and nothing is shown.
            String js = orderApi.orderJson(orderNo);
            String sign = CommonUtils.signMd5WithRsa(js, getString(R.string.app_sign));
            ((PostPresenter) presenter).postWithHeaders("https://api.insurance.example/api/hz/hzOrderRePay", js, orderApi.getSignedHeaders(sign), 1);
        } catch (Exception e) {
        }


    }

    @Override
    public void onRequestStart() {

    }

    /**
     * onSuccess and every request cast presenter to PostPresenter, so this must return one.
     */
    protected PostPresenter createRepoPresenter() {
        return new PostPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_insurance_apply:
                // Each tap builds a new PayDialog and overwrites payDialog.
                showPayDialog();

                break;
            case R.id.tv_select_agreement:
                try {
                    // Tag 5 routes the reply to the branch that opens the contract page.
                    String js = orderApi.contractJson(contractId, "hz");
                    String sign = CommonUtils.signMd5WithRsa(js, getString(R.string.app_sign));
                    ((PostPresenter) presenter).postWithHeaders("https://api.insurance.example/api/contract/findContractById", js, orderApi.getSignedHeaders(sign), 5);

                } catch (Exception e) {

                }

                break;
        }
    }

    private void showPayDialog() {
        // The dialog gets two listeners. The code button starts the payment with tag 2, and the
        // confirm button submits the typed code with tag 3. Both read fields set by earlier
        // replies, not values passed between them.
        payDialog = new PayDialog(this, UserSession.getUsername()).setOnButtoneClickListener(new PayDialog.onButtoneClickListener() {
            @Override
            public void onClickListener(String code, TextView v) {
                // An empty code sends no confirm request.
                if (!TextUtils.isEmpty(code)) {
                    try {
                        // requestNo and payChannel are the values saved from the latest pay-start
                        // reply.
                        String js = orderApi.payConfirmJson(requestNo, code, payChannel);
                        String sign = CommonUtils.signMd5WithRsa(js, getString(R.string.app_sign));
                        ((PostPresenter) presenter).postWithHeaders("https://api.insurance.example/api/hz/hzOrderPayConfirm", js, orderApi.getSignedHeaders(sign), 3);
                    } catch (Exception e) {

                    }
                }
            }
        }).setOnValidationCodeClickListener(new PayDialog.OnValidationCodeClickListener() {
            @Override
            public void onClickListener() {
                //发送验证码

                if (orderData != null) {
                    try {
                        // The current amount is sent as text through string concatenation, with
                        // "true" as the second argument and repayType, "0" on this screen, as the
                        // last.
                        String js = orderApi.paymentSmsJson(orderData.getOrderNo(), "true", orderData.getCurrentHzOrderAmount() + "",repayType);
                        String sign = CommonUtils.signMd5WithRsa(js, getString(R.string.app_sign));
                        ((PostPresenter) presenter).postWithHeaders("https://api.insurance.example/api/hz/hzOrderPay", js, orderApi.getSignedHeaders(sign), 2);
                    } catch (Exception e) {

                    }
                }
            }
        }).show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Kills the dialog, if one was ever built, so it does not outlive the activity.
        if (payDialog != null) payDialog.KillDialog();
    }
}
