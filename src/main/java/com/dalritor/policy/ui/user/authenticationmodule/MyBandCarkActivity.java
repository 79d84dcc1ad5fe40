/*
 * Shows the signed-in user's bound bank card. initView sets the title and starts a looping loading
 * GIF, then initData checks the network and sends a signed POST carrying the user id. The JSON
 * reply arrives in onDataCallBackListenter, which either fills in the bank name and a masked card
 * number and hides the loading panel, or swaps in the failed layout. A reply code of 20001 clears
 * the stored session and closes the screen. onError and any exception on either side also end on
 * the failed layout.
 */
package com.dalritor.policy.ui.user.authenticationmodule;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dalritor.policy.R;
import com.dalritor.policy.api.RequestBuilder;
import com.dalritor.policy.base.BaseActivity;
import com.dalritor.policy.entity.BankCardBindingInfo;
import com.dalritor.policy.listener.DataCallbackListener;
import com.dalritor.policy.model.FunctionModelManager;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.NetworkUtils;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.widget.ZQRoundOvalImageView;

/**
 * 功能描述：我的银行卡
 */
public class MyBandCarkActivity extends BaseActivity implements DataCallbackListener {

    @BindView(R.id.public_rht_title)
    TextView publicRhtTitle;
    @BindView(R.id.iv_my_bandcark_image)
    ZQRoundOvalImageView ivMyBandCarkImage;
    @BindView(R.id.tv_bankcard_cardname)
    TextView tvBankcardCardname;
    @BindView(R.id.tv_bankcard_cardno)
    TextView tvBankcardCardno;
    @BindView(R.id.ll_load_bank_card)
    LinearLayout llLoadBankCard;
    @BindView(R.id.web_started)
    LinearLayout webStarted;
    @BindView(R.id.started_gif)
    ImageView startedGif;

    private RequestBuilder apiClient;
    private FunctionModelManager functionModelManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mybandcark;
    }

    @Override
    protected void initView() {
        this.publicRhtTitle.setText("我的银行卡");

        // Glide decodes the resource as an animated GIF, so the spinner keeps playing inside
        // startedGif until webStarted is hidden.
        Glide.with(this)
                .load(R.mipmap.loading_circle)
                .asGif()
                .into(startedGif);
        this.ivMyBandCarkImage.setType(0);
    }

    @Override
    protected void initData() {
        try {
            boolean networkConnected = NetworkUtils.isNetworkConnected(MyBandCarkActivity.this);
            // With no network nothing is sent; onError then shows the failed layout and toasts the
            // no_network string.
            if (!networkConnected) {
                llLoadBankCard.setVisibility(View.VISIBLE);
                onError(getResources().getString(R.string.no_network));
                return;
            }
            apiClient = new RequestBuilder(this);
            functionModelManager = new FunctionModelManager(this);
            // The signature is computed over this exact body string with the app_sign value and
            // travels in the headers, so the body passed to the request must be the same string
            // that was signed.
            String bodyArgs = apiClient.userIdJson();
            String sign = CommonUtils.signMd5WithRsa(bodyArgs, getString(R.string.app_sign));
            // The trailing 1 comes back as type in onDataCallBackListenter, which does not
            // read it here.
            functionModelManager.functionHttpRequestHeadersPost("https://api.example/api/getUserBankAuthInfo", bodyArgs, apiClient.getSignedHeaders(sign), 1);
        } catch (Exception e) {
            // Any exception while building or sending the request shows the failed layout.
            showLoadFailed();
        }
    }

    /**
     * Relies on getData() being non-null, which the caller checks first. Only the last four
     * characters are kept, so a number ending in 6789 shows as "* * * *   * * * *   * * * *
     * 6789". A number shorter than four characters makes substring throw, and the caller's catch
     * turns that into the failed layout.
     */
    private void showBankCard(BankCardBindingInfo bankCardBindingInfo) {
        this.tvBankcardCardname.setText(bankCardBindingInfo.getData().getBankName());
        int cardNoLength = bankCardBindingInfo.getData().getBankCardNo().length();
        String lastFour = bankCardBindingInfo.getData().getBankCardNo().substring(cardNoLength - 4, cardNoLength);
        this.tvBankcardCardno.setText("* * * *   * * * *   * * * *   " + lastFour);
    }

    /**
     * Hides the loading panel and shows the reload area; every failure path in this class ends
     * here.
     */
    private void showLoadFailed() {
        this.llLoadBankCard.setVisibility(View.VISIBLE);
        this.webStarted.setVisibility(View.GONE);
    }


    @Override
    public void onDataCallBackListenter(String result, int type) {
        try {
            BankCardBindingInfo bankCardBindingInfo = JSON.parseObject(result, BankCardBindingInfo.class);
            // Only code 200 with a data object counts as success; a 200 without data ends on the
            // failed layout like any other failure.
            if (bankCardBindingInfo.getCode() == 200) {
                if (bankCardBindingInfo.getData() != null) {
                    showBankCard(bankCardBindingInfo);
                    this.webStarted.setVisibility(View.GONE);
                } else {
                    showLoadFailed();
                }
            } else {
                // Code 20001 toasts the server message, clears the stored session through
                // PrefsHelper and closes the screen without showing the failed layout. Any other
                // code toasts the message and keeps the screen open on the failed layout.
                if (bankCardBindingInfo.getCode() == 20001) {
                    showToast(bankCardBindingInfo.getMsg());
                    UserSession.clearSession(PrefsHelper.getInstance(this));
                    finish();
                } else {
                    showToast(bankCardBindingInfo.getMsg());
                    showLoadFailed();
                }
            }
        } catch (Exception e) {
            // A reply that fastjson cannot map to BankCardBindingInfo, or a throw inside
            // showBankCard, lands here.
            showLoadFailed();
        }
    }

    @Override
    public void onError(String error) {
        showLoadFailed();
        showToast(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // functionModelManager exists only once the request has been sent.
        if (functionModelManager != null) {
            functionModelManager.detachModel();
        }
    }

    @OnClick(R.id.public_rht_close)
    public void onViewClicked(View view) {
        // Only the close button is bound to this handler, so the single case covers every click it
        // receives.
        switch (view.getId()) {
            case R.id.public_rht_close:
                finish();
                break;
        }
    }

}
