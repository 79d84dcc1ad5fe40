/*
 * Shows a financing offer and submits an application for it. initData sends two signed requests,
 * for the offer detail (step 1) and the contract templates (step 2); onSuccess routes each reply
 * by step, and the detail reply fills in the amount, the period list, the fee, the annual rate,
 * the monthly payment and the total interest. A SelectDay event, handled on the main thread,
 * switches the period and recomputes the same figures. Confirming needs a period and the agreement
 * tick, then posts step 3 with the comma-joined template codes; on success it opens the signing
 * page and finishes.
 */
package com.dalritor.policy.ui.home.adapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalritor.policy.R;
import com.dalritor.policy.api.RequestBuilder;
import com.dalritor.policy.base.BaseControllerActivity;
import com.dalritor.policy.callback.ResultCallback;
import com.dalritor.policy.entity.bean.ContractTemplateListBean;
import com.dalritor.policy.entity.bean.CreatRzOrderBean;
import com.dalritor.policy.entity.bean.HomeRzDetailBean;
import com.dalritor.policy.entity.bean.SelectDay;
import com.dalritor.policy.presenter.BasePresenter;
import com.dalritor.policy.ui.home.AgreementWebActivity;
import com.dalritor.policy.ui.home.ContractTemplateListActivity;
import com.dalritor.policy.ui.presenter.PolicyPresenter;
import com.dalritor.policy.ui.user.authenticationmodule.RzAndHzSelectDayActivity;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.MoneyFormatter;
import com.dalritor.policy.widget.BaseTitle;
import com.dalritor.policy.widget.CircleProgress;
import com.dalritor.policy.widget.DialogHelper;
import com.dalritor.policy.widget.PrincipalAndInterestEquals;
import com.dalritor.policy.widget.SpannableTextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 垫资申请
 */
public class RzPolicyDetailActivity extends BaseControllerActivity implements ResultCallback<String> {
    @BindView(R.id.cpv_finance)
    CircleProgress cpvFinance;
    @BindView(R.id.cb_chected)
    CheckBox cbChected;
    @BindView(R.id.st_text)
    SpannableTextView stText;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_right_text)
    EditText tvRightText;
    @BindView(R.id.tv_lease)
    TextView tvLease;
    @BindView(R.id.tv_poundage)
    TextView tvPoundage;
    @BindView(R.id.tv_right_poundage)
    TextView tvRightPoundage;
    @BindView(R.id.tv_interest)
    TextView tvInterest;
    @BindView(R.id.tv_right_interest)
    TextView tvRightInterest;
    @BindView(R.id.tv_right_interest_amount)
    TextView tvRightInterestAmount;
    @BindView(R.id.bt_title)
    BaseTitle baseTiele;
    @BindView(R.id.ll_contract_template)
    LinearLayout llContractTemplate;
    @BindView(R.id.relative)
    RelativeLayout relative;
    /**
     * Stays empty until bindDetail or Event sets a period, and tv_confirm refuses to submit while
     * it is empty.
     */
    private String selectedDay = "";
    /**
     * The listener set in initData keeps this in step with cb_chected.
     */
    private boolean agreementChecked = true;//默认选中协议
    /**
     * onSuccess sets this from the step-1 reply before bindDetail runs; bindDetail, Event and the
     * submit all read it.
     */
    private HomeRzDetailBean.DataBean detailBean;
    /**
     * Period strings in parameter order, so one SelectDay position indexes both this list and
     * getParameters(); it stays null until the detail loads.
     */
    private ArrayList<String> dateList;
    private RequestBuilder apiHelper;
    private ProgressDialog waitDialog;
    private ArrayList<ContractTemplateListBean.DataBean> templateList;

    /**
     * Parsed from the chosen period and sent as the term on submit; it stays -1 while no period is
     * set.
     */
    private int leaseMonths = -1;//租用时间；

    @Override
    protected int getLayoutId() {
        return R.layout.policy_rz_detail_activity;
    }

    /**
     * The fee figures come from detailBean rather than from data, and onSuccess assigns detailBean
     * to the same object just before calling, so the two agree.
     */
    private void bindDetail(HomeRzDetailBean.DataBean data) {
        //设置动画效果
        cpvFinance.setAnimDuration(2000);
        cpvFinance.setInterpolator(new AccelerateDecelerateInterpolator());
        cpvFinance.setValues(data.getCreditAmount() + "");
        cpvFinance.anim();
        tvRightText.setText(data.getCreditAmount() + "");//顶栏的最大项

        //垫资的天数
        List<HomeRzDetailBean.DataBean.ParametersBean> parameters = data.getParameters();
        dateList = new ArrayList<>();
        // Order is kept so that a list index maps back to its ParametersBean.
        for (int i = 0; i < parameters.size(); i++) {
            dateList.add(parameters.get(i).getDate());
        }
        //设置天数显示
        if (dateList.size() > 0) {

            if (detailBean != null) {
                // Without a positive service value only the amount and period list are shown, and
                // selectedDay stays empty, which blocks submission.
                if (detailBean.getService() > 0) {
                    selectedDay = detailBean.getParameters().get(0).getDate();
                    //月租期
                    tvLease.setText(selectedDay + "个月");
                    //费用=服务费*本金
                    double service = detailBean.getService();
                    double interest = detailBean.getParameters().get(0).getInterest();//月利率
                    DecimalFormat decimalFormat = new DecimalFormat("0.#");
                    // Period strings must be whole month counts; otherwise parseInt throws,
                    // onSuccess swallows the exception and the remaining views keep their old
                    // text.
                    leaseMonths = Integer.parseInt(selectedDay);//默认为第一个期限
                    int creditAmount = detailBean.getCreditAmount();
                    // Example: service 0.02 and creditAmount 10000 show "2%*10000" and a fee of
                    // 200 formatted by MoneyFormatter.
                    tvPoundage.setText(decimalFormat.format(service * 100) + "%*" + creditAmount);
                    tvRightPoundage.setText(MoneyFormatter.formatMoney(service * creditAmount));
                    //利息显示
                    DecimalFormat df = new DecimalFormat("#.##");
                    // A monthly rate of 0.01 gives 0.12 here, so the label reads 年化12%.
                    double annualRate = interest * 12;//年化利率
                    tvInterest.setText("等额本息 年化" + df.format(annualRate * 100) + "%");//利息
                    tvRightInterestAmount.setText(MoneyFormatter.formatMoney(PrincipalAndInterestEquals.getMonthIncome(creditAmount, interest, leaseMonths))); // 每月还款额
                    // The monthly payment is passed in so that each month's interest is that
                    // payment minus its principal share.
                    tvRightInterest.setText(calculateTotalInterest(PrincipalAndInterestEquals.getMonthIncome(creditAmount, interest, leaseMonths), creditAmount, interest, leaseMonths) + "");//总利息
                }
            }
        }
    }

    /**
     * Runs on the main thread because it updates views. positopn must be a valid index into the
     * period list, and dateList is only filled after the detail has loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SelectDay selectDay) {
        String day = selectDay.getDay();
        int positopn = selectDay.getPositopn();
        if (dateList.size() > 0) {
            if (detailBean != null) {
                // A selection whose rate or service value is not positive is ignored, which keeps
                // the previous period and figures.
                if (detailBean.getParameters().get(positopn).getInterest() > 0) {
                    if (detailBean.getService() > 0) {
                        selectedDay = day;
                        //月租期
                        tvLease.setText(selectedDay + "个月");
                        //费用=垫资费服务费*本金
                        double service = detailBean.getService();

                        double interest = detailBean.getParameters().get(positopn).getInterest();//月利率
                        // The term comes from dateList at that index, while the label shows the
                        // event's day text.
                        leaseMonths = Integer.parseInt(dateList.get(positopn));
                        int creditAmount = detailBean.getCreditAmount();

                        DecimalFormat decimalFormat = new DecimalFormat("0.#");
                        tvPoundage.setText(decimalFormat.format(service * 100) + "%*" + creditAmount);
                        tvRightPoundage.setText(MoneyFormatter.formatMoney(service * creditAmount));

                        //利息显示
                        DecimalFormat df = new DecimalFormat("#.##");
                        double annualRate = interest * 12;//年化利率
                        tvInterest.setText("等额本息 年化" + df.format(annualRate * 100) + "%");   //利息
                        tvRightInterestAmount.setText(MoneyFormatter.formatMoney(PrincipalAndInterestEquals.getMonthIncome(creditAmount, interest, leaseMonths))); // 每月还款额
                        tvRightInterest.setText(calculateTotalInterest(PrincipalAndInterestEquals.getMonthIncome(creditAmount, interest, leaseMonths), creditAmount, interest, leaseMonths) + "");//总利息
                    }
                }
            }
        }
    }

    /**
     * @param monthPay     每月付款金额
     * @param loanAmount   总贷款额
     * @param monthRate    月利率
     * @param loanPeriod   总贷款月数
     * @return 总利息
     */
    public double calculateTotalInterest(double monthPay, double loanAmount, double monthRate, int loanPeriod) {
        double totalInterest = 0;
        for (int i = 1; i < loanPeriod + 1; i++) {
            //每月还款本金数量
            double monthPrincipal = loanAmount * monthRate * Math.pow(1 + monthRate, i - 1) / (Math.pow(1 + monthRate, loanPeriod) - 1);
            monthPrincipal = roundScale(monthPrincipal, 2);
            //每月还款利息数量
            totalInterest += roundScale(monthPay, 2) - monthPrincipal;
        }
        totalInterest = roundScale(totalInterest, 2);
        return totalInterest;
    }

    /**
     * @param value 需要四舍五入的数字
     * @param scale 小数点后保留几位
     * @return 四舍五入后的结果
     */
    public double roundScale(Double value, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        if (value == null) {
            value = 0.0;
        }
        // Going through Double.toString rounds the printed decimal digits, not the binary
        // expansion, so 2.675 becomes 2.68 at scale 2. Dividing by one at the given scale applies
        // HALF_UP.
        BigDecimal decimal = new BigDecimal(Double.toString(value));
        BigDecimal one = new BigDecimal("1");
        return decimal.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * step names the request that replied: 1 for the detail, 2 for the templates, 3 for the order.
     * An empty body leaves the wait dialog open, and any exception from parsing or binding is
     * swallowed.
     */
    public void onSuccess(String response, int step) {
        try {
            if (!TextUtils.isEmpty(response)) {
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
                if (step == 1) {
                    HomeRzDetailBean bean = JSON.parseObject(response, HomeRzDetailBean.class);
                    if (bean.getCode() == 200) {
                        if (bean.getData() != null) {
                            detailBean = bean.getData();
                            bindDetail(bean.getData());
                        }
                    }
                } else if (step == 2) {
                    ContractTemplateListBean listBean = JSON.parseObject(response, ContractTemplateListBean.class);
                    if (listBean.getCode() == 200) {
                        templateList = listBean.getData();
                    }
                } else if (step == 3) {
                    if (waitDialog != null) {
                        waitDialog.cancel();
                    }
                    CreatRzOrderBean creatRzOrderBean = JSON.parseObject(response, CreatRzOrderBean.class);
                    // A non-200 reply only toasts the server message and keeps the form open for
                    // another try.
                    if (creatRzOrderBean.getCode() == 200) {
                        //跳转签约的webView
                        Intent intent = new Intent(getBaseContext(), AgreementWebActivity.class);
                        intent.putExtra("webUrl", creatRzOrderBean.getData().getSignUrl());
                        intent.putExtra("jump", "RZ");
                        intent.putExtra("name", creatRzOrderBean.getData().getContractName());
                        startActivity(intent);
                        // Finishing removes the form, so going back from the signing page does not
                        // return here.
                        finish();
                    } else {
                        showToast(creatRzOrderBean.getMsg());
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(String errorMessage) {
        // Closes the wait dialog so the screen can be used again after a failed request.
        showToast(errorMessage);
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onNetworkUnavailable() {
        showToast("网络未连接,请检查网络");
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    @Override
    protected void initView() {

        baseTiele.setTitle("详情");
        // TYPE_NULL gives these fields no soft keyboard, so only code sets their text.
        tvLease.setInputType(InputType.TYPE_NULL);
        tvRightText.setInputType(InputType.TYPE_NULL);
        apiHelper = new RequestBuilder(this);
        // Registration lets Event receive period choices, and onDestroy undoes it.
        EventBus.getDefault().register(this);

        stText.buildColor("《保单融资租赁协议》", "#0090FF")
                .apply();

        // Created once and reused: the submit shows it and the callbacks dismiss it.
        waitDialog = DialogHelper.getWaitDialog(this, "正在申请中...");
    }

    @Override
    protected void initData() {
        /**垫资详情*/
        try {
            // Each body is signed with the app_sign string and the signature goes in the headers;
            // the last argument is the step that onSuccess switches on. An exception while
            // building the first request also skips the second, with no message shown.
            String request = apiHelper.userIdJson();
            String sign = CommonUtils.signMd5WithRsa(request, getString(R.string.app_sign));
            ((PolicyPresenter) presenter).postWithHeaders("https://backend.example/api/rzApply/findRzApplyInfo", request, apiHelper.getSignedHeaders(sign), 1);
            /** 签约模板查询*/
            String templateRequest = apiHelper.moduleJson("2");
            String templateSign = CommonUtils.signMd5WithRsa(templateRequest, getString(R.string.app_sign));
            ((PolicyPresenter) presenter).postWithHeaders("https://backend.example/api/contract/queryContractTemplate", templateRequest, apiHelper.getSignedHeaders(templateSign), 2);
        } catch (Exception e) {
        }
        //复选框的监听
        cbChected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                agreementChecked = isChecked;
            }
        });
    }

    protected PolicyPresenter newPresenter() {
        return new PolicyPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when registration actually took place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick({R.id.tv_confirm, R.id.ll_contract_template, R.id.relative})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_contract_template://签约模板
                // Opens the template list only after step 2 has returned a non-empty list;
                // otherwise the click does nothing.
                if (templateList != null) {
                    if (templateList.size() > 0) {
                        Intent intent = new Intent(getBaseContext(), ContractTemplateListActivity.class);
                        intent.putExtra("templateList", templateList);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.relative:  //申请期限
                Intent intent = new Intent(RzPolicyDetailActivity.this, RzAndHzSelectDayActivity.class);
                intent.putExtra("type", "rz");
                // dateList is null until the detail has loaded.
                intent.putExtra("list", dateList);
                startActivity(intent);
                break;
            case R.id.tv_confirm: //立即申请
                // Checks a period first, then the agreement tick, with a separate toast for each
                // one missing.
                if (!TextUtils.isEmpty(selectedDay)) {
                    if (agreementChecked) {
                        //有选中协议，goto申请
                        String templateCodes = "";//签约模板code
                        if (templateList != null) {
                            if (templateList.size() > 0) {
                                // Joins the codes with commas and no trailing comma, so codes A,
                                // B, C give "A,B,C" and no templates give an empty string.
                                for (int i = 0; i < templateList.size(); i++) {
                                    if (i < (templateList.size() - 1)) {
                                        templateCodes = templateCodes + templateList.get(i).getCode() + ",";
                                    } else {
                                        templateCodes = templateCodes + templateList.get(i).getCode();
                                    }
                                }
                            }
                        }
                        try {
                            // Requests the whole credit amount for leaseMonths months, which
                            // requires detailBean to have loaded.
                            String data = apiHelper.loanApplyJson(detailBean.getId(), detailBean.getCreditAmount() + "", leaseMonths + "", templateCodes);
                            String sign = CommonUtils.signMd5WithRsa(data, getString(R.string.app_sign));
                            ((PolicyPresenter) presenter).postWithHeaders("https://backend.example/api/rz/creatRzOrder", data, apiHelper.getSignedHeaders(sign), 3);
                        } catch (Exception e) {
                        }
                        // The dialog opens after posting. onSuccess, onFailure or onNetworkUnavailable
                        // closes it.
                        if (waitDialog != null) {
                            waitDialog.show();
                        }
                    } else {
                        showToast("请先勾选协议");
                    }
                } else {
                    showToast("请选择天数");
                }
                break;
        }
    }
}
