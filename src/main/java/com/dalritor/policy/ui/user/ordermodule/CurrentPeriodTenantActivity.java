/*
 * Shows a current-period screen whose only wired action opens a PayDialog for the logged-in user.
 * The matching binding class fills the annotated view fields from the layout that getLayoutId
 * names. initView makes this activity the click listener of the insurance-apply text, onClick
 * sends that id to showPayDialog, and onDestroy tears the dialog down if one was made.
 */
package com.dalritor.policy.ui.user.ordermodule;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dalritor.policy.R;
import com.dalritor.policy.base.BaseActivity;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.widget.PayDialog;
import com.dalritor.policy.widget.RoundImageView;

public class CurrentPeriodTenantActivity extends BaseActivity implements View.OnClickListener {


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
    /**
     * Assigned only in showPayDialog, so it stays null until the first tap on the apply text. Each
     * later tap replaces it.
     */
    private PayDialog payDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.current_period_tenant_activity;
    }

    @Override
    protected void initView() {
        tvInsuranceApply.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View view) {
        // Only tv_insurance_apply is given this listener in initView, so other ids match no case
        // and do nothing.
        switch (view.getId()) {
            case R.id.tv_insurance_apply:
                showPayDialog();
                break;
        }
    }

    private  void showPayDialog(){
        // The dialog is built with the username from UserSession, given its two listeners, and
        // shown in one chained call.
        payDialog = new PayDialog(this, UserSession.getUsername())
                .setOnButtoneClickListener(new PayDialog.onButtoneClickListener() {
                    @Override
                    public void onClickListener(String code, TextView textView) {
                    }

                })
                .setOnValidationCodeClickListener(new PayDialog.OnValidationCodeClickListener() {
                    @Override
                    public void onClickListener() {
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity closed before the dialog was ever opened.
        if (payDialog!=null){
            payDialog.KillDialog();
        }
    }

}
