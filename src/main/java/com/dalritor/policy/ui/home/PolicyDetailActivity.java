/*
 * Runs a leaseback financing application screen. On start it posts two signed requests: one for
 * the user's credit limit and supported loan terms (flag 1) and one for contract templates (flag
 * 3). onSuccess routes each reply by that flag. The credit reply fills policyData and the starting
 * rate, animates the limit, and attaches a watcher to the amount field that recomputes fee,
 * interest and total. A SelectDay event from the term picker changes leaseDays and the rate, then
 * repeats the same computation. inputErrorState and agreed gate the confirm click, which joins the
 * template codes and posts the order (flag 2); a successful reply opens the signing page and
 * closes this screen.
 */
package com.dalritor.policy.ui.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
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
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.MoneyFormatter;
import com.dalritor.policy.base.BaseControllerActivity;
import com.dalritor.policy.callback.ResultCallback;
import com.dalritor.policy.entity.bean.ContractTemplateListBean;
import com.dalritor.policy.entity.bean.CreatRzOrderBean;
import com.dalritor.policy.entity.bean.HomeHzBean;
import com.dalritor.policy.entity.bean.SelectDay;
import com.dalritor.policy.presenter.BasePresenter;
import com.dalritor.policy.ui.presenter.PolicyPresenter;
import com.dalritor.policy.ui.user.authenticationmodule.RzAndHzSelectDayActivity;
import com.dalritor.policy.widget.BaseTitle;
import com.dalritor.policy.widget.CircleProgress;
import com.dalritor.policy.widget.DialogHelper;
import com.dalritor.policy.widget.SpannableTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：保单详情界面
 */
public class PolicyDetailActivity extends BaseControllerActivity implements ResultCallback<String> {
    @BindView(R.id.cpv_finance)
    CircleProgress cpvFinance;
    @BindView(R.id.cb_chected)
    CheckBox cbChected;
    @BindView(R.id.st_text)
    SpannableTextView stText;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_right_text)
    EditText tvRightText;//借款金额
    @BindView(R.id.tv_lease)
    TextView tvLease;//租赁天数
    @BindView(R.id.tv_poundage)
    TextView tvPoundage;//手续费
    @BindView(R.id.tv_right_poundage)
    TextView tvRightPoundage;//手续费(右)
    @BindView(R.id.tv_interest)
    TextView tvInterest;//利息
    @BindView(R.id.tv_right_interest)
    TextView tvRightInterest;//利息(右)
    @BindView(R.id.tv_right_interest_amount)
    TextView tvRightInterestAmount;//还款总额
    @BindView(R.id.bt_title)
    BaseTitle btTitle;
    @BindView(R.id.ll_contract_template)
    LinearLayout llContractTemplate;
    @BindView(R.id.relative)
    RelativeLayout relative;
    /**
     * Shown only after the order request is posted. Every callback dismisses it, so replies to the
     * startup queries just dismiss a dialog that is not showing.
     */
    private ProgressDialog waitDialog;
    /**
     * Set only by a flag-1 reply with code 200, and null until then.
     */
    private HomeHzBean.DataBean policyData;
    /**
     * Holds a fraction, multiplied by 100 for the "%" label. It starts as the getHzSericeCharge4
     * rate. Event switches it to getHzSericeCharge8 when leaseDays is above 15, so 16 days uses
     * charge8 and 15 days uses charge4.
     */
    private double serviceChargeRate;//手续费率(租期15天及以内用费率4,15天以上用费率8)
    private double poundage;//手续费
    private double interest;//利息
    private double totalAmount;//最多还款总额(租期小于60天为本金加利息,60天及以上按一半计算)
    /**
     * The raw day string from the picker, sent unchanged as the term in the order body. The
     * default "15" matches leaseDays and the text set in initView.
     */
    private String leaseDayText="15";
    private int leaseDays = 15;
    private RequestBuilder api;
    /**
     * loanTerms is the server's list. loanTermLabels is a copy that is handed to the picker
     * activity and indexed by the position the picker sends back.
     */
    private List<String> loanTerms;
    private ArrayList<String> loanTermLabels;
    /**
     * The value is -1 before any check, 0 after an amount of at least 1000 starts validation, 2
     * for a non-multiple of 100, and 3 for an amount over the credit limit. Confirm rejects only
     * states 2 and 3.
     */
    private int inputErrorState = -1;//输入错误类型
    /**
     * Mirrors the agreement checkbox and starts true, so confirm passes the agreement check unless
     * the user unchecks the box.
     */
    private boolean agreed = true;
    /**
     * Null until a flag-3 reply with code 200 arrives. Without it, confirm refuses to send the
     * order.
     */
    ArrayList<ContractTemplateListBean.DataBean> contractTemplates;

    @Override
    protected int getLayoutId() {
        return R.layout.policy_detail_activity;
    }

    @Override
    protected void initView() {
        btTitle.setTitle("详情");
        // The term cannot be typed. It changes only through the picker opened from the relative
        // layout.
        tvLease.setInputType(InputType.TYPE_NULL);
        tvLease.setText("15天");
        api = new RequestBuilder(this);
        // Needed for Event to receive SelectDay posts; onDestroy removes the registration.
        EventBus.getDefault().register(this);
        stText.buildColor("《保单售后回租融资租赁协议》", "#0090FF").apply();
        //设置输入框输入的是数字
        tvRightText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Created here but shown only by the confirm path in onViewClicked.
        waitDialog=DialogHelper.getWaitDialog(this, "正在申请中...");
    }

    @Override
    protected void initData() {
        // Each body is signed with the app_sign string and sent with signed headers. The trailing
        // int comes back as the flag in onSuccess and tells the replies apart. If building or
        // signing throws, any request not yet posted is skipped without notice.
        try {
            String json = api.userIdJson();
            String sign = CommonUtils.signMd5WithRsa(json, getString(R.string.app_sign));
            ((PolicyPresenter) presenter).postWithHeaders("http://api.example/api/hz/queryUserCreditLineAndSupportLoanTerm", json, api.getSignedHeaders(sign), 1);
            String templateJson = api.moduleJson("1");
            String templateSign = CommonUtils.signMd5WithRsa(templateJson, getString(R.string.app_sign));
            ((PolicyPresenter) presenter).postWithHeaders("http://api.example/api/contract/queryContractTemplate", templateJson, api.getSignedHeaders(templateSign), 3);
        } catch (Exception e) {
        }
        // agreed keeps its initial true value until the first change of the box.
        cbChected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });
    }

    /**
     * The casts in initData and onViewClicked require this to return a PolicyPresenter.
     */
    protected PolicyPresenter newPresenter() {
        return new PolicyPresenter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Dismisses the dialog first, then dispatches by flag. Parse errors are caught and dropped,
     * which leaves the screen unchanged.
     */
    public void onSuccess(String json, int flag) {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        try {
            if (flag == 1 && !TextUtils.isEmpty(json)) {
                HomeHzBean homeHzBean = JSON.parseObject(json, HomeHzBean.class);
                if (homeHzBean.getCode() == 200) {
                    policyData = homeHzBean.getData();
                    // The charge4 rate is chosen because leaseDays starts at 15.
                    serviceChargeRate = policyData.getHzSericeCharge4();
                    applyPolicyData(homeHzBean.getData());
                } else {
                    homeHzBean.getCode();
                    showToast(homeHzBean.getMsg());
                }
            }
            if (flag == 2 && !TextUtils.isEmpty(json)) {//申请回租
                CreatRzOrderBean orderBean = JSON.parseObject(json, CreatRzOrderBean.class);
                if (orderBean.getCode() == 200) {
                    // Opens the signing page with the sign URL, the "HZ" jump tag and the contract
                    // name. finish() then removes this screen so Back does not return to the
                    // filled-in form.
                    Intent intent = new Intent(getBaseContext(), AgreementWebActivity.class);
                    intent.putExtra("webUrl", orderBean.getData().getSignUrl());
                    intent.putExtra("jump", "HZ");
                    intent.putExtra("name",orderBean.getData().getContractName());
                    startActivity(intent);
                    finish();
                } else {
                    showToast(orderBean.getMsg());
                }
            }
            if (flag == 3) {//获取协议列表
                ContractTemplateListBean contractTemplateListBean = JSON.parseObject(json, ContractTemplateListBean.class);
                if (contractTemplateListBean.getCode() == 200) {
                    // Kept for the confirm request and for the template list screen.
                    contractTemplates = contractTemplateListBean.getData();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(String msg) {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        // Reached for request errors; msg comes from the presenter.
        showToast(msg);
    }

    @Override
    public void onNetworkUnavailable() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        showToast("网络未连接,请检查网络");
    }

    @Override
    public void onRequestStart() {

    }

    /**
     * 应用结果
     */
    private void applyPolicyData(final HomeHzBean.DataBean data) {
        loanTerms = data.getSupportLoanTerm();
        loanTermLabels = new ArrayList<>();
        if (loanTerms != null) {
            for (int i = 0; i < loanTerms.size(); i++) {
                loanTermLabels.add(loanTerms.get(i));
            }
        }
        cpvFinance.setAnimDuration(2000);
        cpvFinance.setInterpolator(new AccelerateDecelerateInterpolator());
        if (!TextUtils.isEmpty("" + data.getUserPolicyLimit())) {
            cpvFinance.setValues("" + data.getUserPolicyLimit());
        } else {
            cpvFinance.setValues("0.0");
        }
        cpvFinance.anim();
        tvRightText.addTextChangedListener(new TextWatcher() {
            // A snapshot taken before each edit. Recalculation happens only when the field was
            // non-empty before the change, so the first digit typed into an empty field computes
            // nothing until the next edit.
            private CharSequence beforeText;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                this.beforeText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (beforeText.length() > 0) {
                    String tvRightTextToString = s.toString().trim();
                    if (leaseDays > -1 && data != null) {
                        if (!TextUtils.isEmpty(tvRightTextToString)) {
                            // Empty input does nothing. An amount under 1000 skips validation,
                            // leaves inputErrorState as it was, and falls through to blank the
                            // results. Confirm later rejects amounts under 1000 on its own.
                            if (Double.parseDouble(tvRightTextToString) >= 1000) {
                                inputErrorState = 0;
                                double tvRightTextCorrectNumber = Double.parseDouble(tvRightTextToString);
                                if (tvRightTextCorrectNumber <= data.getUserPolicyLimit()) {
                                    if (tvRightTextCorrectNumber % 100 == 0) {
                                        DecimalFormat decimalFormat = new DecimalFormat("0.#");
                                        // Example: amount 5000, rate 0.01 and daily interest
                                        // 0.0005 over 15 days give a fee of 50, interest 0.0005 ×
                                        // 5000 × 15 = 37.5, and labels "1%*5000" and
                                        // "0.5‰*5000*15". DecimalFormat "0.#" keeps at most one
                                        // decimal place.
                                        poundage = serviceChargeRate * Double.parseDouble(tvRightTextToString);
                                        interest = Double.parseDouble(data.getHzDailyInterest()) * Double.parseDouble(tvRightTextToString) * leaseDays;
                                        tvPoundage.setText(decimalFormat.format(serviceChargeRate * 100) + "%*" + tvRightTextToString);
                                        tvInterest.setText(decimalFormat.format(Double.parseDouble(data.getHzDailyInterest()) * 1000) + "‰*" + tvRightTextToString + "*" + leaseDays);
                                        tvRightPoundage.setText(MoneyFormatter.formatMoney(poundage));
                                        tvRightInterest.setText(MoneyFormatter.formatMoney(interest));
                                        // Below 60 days the total is principal plus interest, so
                                        // the example gives 5037.5. At 60 days or more both parts
                                        // are halved: 5000 with interest 150 gives 2500 + 75 =
                                        // 2575.
                                        if (leaseDays < 60) {
                                            totalAmount = tvRightTextCorrectNumber + interest;
                                        } else if (leaseDays >= 60) {
                                            totalAmount = tvRightTextCorrectNumber / 2 + interest / 2;
                                        }
                                        tvRightInterestAmount.setText(MoneyFormatter.formatMoney(totalAmount));
                                        // The return skips the blanking below, so a valid result
                                        // stays on screen.
                                        return;
                                    } else {
                                        inputErrorState = 2;
                                        showToast("请输入100的整数倍");
                                    }
                                } else {
                                    inputErrorState = 3;
                                    showToast("输入金额不能大于授信额度");
                                }
                            }
                            // Reached after an error toast or for an amount under 1000. It blanks
                            // all five result views so no figures from an earlier valid amount
                            // remain.
                            tvPoundage.setText("");
                            tvRightPoundage.setText("");
                            tvInterest.setText("");
                            tvRightInterest.setText("");
                            tvRightInterestAmount.setText("");
                        }
                    }
                }
            }
        });
    }
    /**
     * Enter is consumed for every key event and only hides the soft keyboard. It never reaches the
     * focused field or any other view.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keycode = event.getKeyCode();
        if (keycode == KeyEvent.KEYCODE_ENTER) {
            this.getBaseContext();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
    //在主线程执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SelectDay selectDay) {
        leaseDayText = selectDay.getDay();
        int positopn = selectDay.getPositopn();
        if (loanTerms != null && loanTerms.size() > 0) {
            tvLease.setText(loanTermLabels.get(positopn) + "天");
            // parseInt needs the day string to be an integer. A non-numeric value throws here, and
            // nothing catches it.
            leaseDays = Integer.parseInt(leaseDayText);
            if (leaseDays > 15) {
                serviceChargeRate = policyData.getHzSericeCharge8();
            } else if (leaseDays <= 15) {
                serviceChargeRate = policyData.getHzSericeCharge4();
            }
            if (policyData != null) {
                if (!TextUtils.isEmpty(tvRightText.getText().toString().trim())) {
                    if (Double.parseDouble(tvRightText.getText().toString().trim()) >= 1000) {
                        inputErrorState = 0;
                        double tvRightTextCorrectNumber = Double.parseDouble(tvRightText.getText().toString().trim());
                        // An amount over the limit sets state 3, blanks the results and stops
                        // before any computation.
                        if (tvRightTextCorrectNumber > policyData.getUserPolicyLimit()) {//如果输入金额大于授信额度
                            if (tvRightTextCorrectNumber <= policyData.getUserPolicyLimit()) {
                                return;
                            }
                            inputErrorState = 3;
                            tvPoundage.setText("");
                            tvRightPoundage.setText("");
                            tvInterest.setText("");
                            tvRightInterest.setText("");
                            tvRightInterestAmount.setText("");
                            showToast("输入金额不能大于授信额度");
                            return;
                        }
                        // For example, 5050 % 100 = 50, so 5050 is rejected with state 2.
                        if (tvRightTextCorrectNumber % 100 != 0) {
                            inputErrorState = 2;
                            tvPoundage.setText("");
                            tvRightPoundage.setText("");
                            tvInterest.setText("");
                            tvRightInterest.setText("");
                            tvRightInterestAmount.setText("");
                            showToast("请输入100的整数倍");
                            return;
                        }
                        // Uses the same fee, interest and total formulas as the watcher, but with
                        // the newly chosen leaseDays and rate.
                        DecimalFormat decimalFormat = new DecimalFormat("0.#");
                        poundage = serviceChargeRate * Double.parseDouble(tvRightText.getText().toString().trim());
                        interest = Double.parseDouble(policyData.getHzDailyInterest()) * Double.parseDouble(tvRightText.getText().toString().trim()) * leaseDays;
                        tvPoundage.setText(decimalFormat.format(serviceChargeRate * 100) + "%*" + tvRightText.getText().toString().trim());
                        tvInterest.setText(decimalFormat.format(Double.parseDouble(policyData.getHzDailyInterest()) * 1000) + "‰*" + tvRightText.getText().toString().trim() + "*" + leaseDays);
                        tvRightPoundage.setText(MoneyFormatter.formatMoney(poundage));
                        tvRightInterest.setText(MoneyFormatter.formatMoney(interest));
                        if (leaseDays < 60) {
                            totalAmount = tvRightTextCorrectNumber + interest;
                        } else if (leaseDays >= 60) {
                            totalAmount = tvRightTextCorrectNumber / 2 + interest / 2;
                        }
                        tvRightInterestAmount.setText(MoneyFormatter.formatMoney(totalAmount));
                    } else {
                        // Reached when the amount is under 1000; the results are blanked without a
                        // toast.
                        tvPoundage.setText("");
                        tvRightPoundage.setText("");
                        tvInterest.setText("");
                        tvRightInterest.setText("");
                        tvRightInterestAmount.setText("");
                    }
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered guard keeps unregister from running when registration never happened.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * The three ids are bound through the generated binding, which sends every click here.
     */
    @OnClick({R.id.tv_confirm, R.id.ll_contract_template, R.id.relative})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                String tvTextToString=tvRightText.getText().toString().trim();
                String showText="";
                // Checks run in a fixed order: agreement, the stored error state, day text, empty
                // amount, then under 1000. Only after all of these pass are the templates
                // examined. The stored state is the one left by the last watcher or Event run.
                if (!agreed){
                    showText="请先勾选协议";
                }else if (inputErrorState == 2) {
                    showText="请输入100的整数倍";
                } else if (inputErrorState == 3) {
                    showText="输入金额不能大于授信额度";
                } else if (TextUtils.isEmpty(leaseDayText)) {
                    showText="请选择天数";
                } else if (TextUtils.isEmpty(tvTextToString)) {
                    showText="请输入金额";
                }else if(Double.parseDouble(tvTextToString)<1000){
                    showText="输入金额不能小于1000";
                }else {
                    // Joins the template codes with commas and no trailing comma, so codes A, B, C
                    // become "A,B,C".
                    String contractTemplateIds="";
                    if (contractTemplates!=null&&contractTemplates.size()>0){
                        for (int i=0;i<contractTemplates.size();i++){
                            if (i<contractTemplates.size()-1){
                                contractTemplateIds=contractTemplateIds+contractTemplates.get(i).getCode()+",";
                            }else {
                                contractTemplateIds=contractTemplateIds+contractTemplates.get(i).getCode();
                            }
                        }
                        try {
                            // The body carries the raw amount text, the day text and the joined
                            // codes. Flag 2 routes the reply to the order branch of onSuccess.
                            String body = api.loanTrialJson(tvTextToString, leaseDayText, contractTemplateIds);
                            String sign = CommonUtils.signMd5WithRsa(body, getString(R.string.app_sign));
                            ((PolicyPresenter) presenter).postWithHeaders("http://api.example/api/hz/hzOrderApply", body, api.getSignedHeaders(sign), 2);
                        } catch (Exception e) {
                        }
                        // Shown after posting. Any callback dismisses it.
                        if (waitDialog != null) {
                            waitDialog.show();
                        }
                        // Returning here skips the toast at the end of the case.
                        return;
                    }else {
                        // With no templates loaded, the order is refused.
                        showText="协议列表获取失败";
                    }
                }
                showToast(showText);
                break;
            case R.id.ll_contract_template:
                if (contractTemplates!=null&&contractTemplates.size()>0){
                    Intent intent = new Intent(getBaseContext(), ContractTemplateListActivity.class);
                    intent.putExtra("templateList",contractTemplates);
                    startActivity(intent);
                }
                break;
            case R.id.relative:
                // The picker receives the "hz" type and the labels. Its choice comes back as a
                // SelectDay event handled by Event, not as an activity result.
                Intent intent = new Intent(this, RzAndHzSelectDayActivity.class);
                intent.putExtra("type", "hz");
                intent.putExtra("list", loanTermLabels);
                startActivity(intent);
                break;
        }
    }
}
