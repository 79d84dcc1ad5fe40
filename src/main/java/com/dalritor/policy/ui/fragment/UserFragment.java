/*
 * Shows the user tab: a header with an avatar and a login label, plus a list of entries that open
 * account screens. Login state comes from UserSession, and both onResume and EventBus events
 * refresh the header. Most taps send a user without a token to LoginActivity instead of the chosen
 * screen. The help center presenter is created through createPresenter, asked to load help data in
 * initData, and used again when the help entry is tapped. initView registers with EventBus and
 * onDestroyView unregisters, so the registration follows the view's lifetime.
 */
package com.dalritor.policy.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritor.policy.R;
import com.dalritor.policy.base.MvpFragment;
import com.dalritor.policy.callback.ResultCallback;
import com.dalritor.policy.entity.EventInfo;
import com.dalritor.policy.presenter.BasePresenter;
import com.dalritor.policy.ui.presenter.HelpCenterPresenter;
import com.dalritor.policy.ui.user.LoginActivity;
import com.dalritor.policy.ui.user.authenticationmodule.MyBandCarkActivity;
import com.dalritor.policy.ui.user.authenticationmodule.UserAuthenticationActivity;
import com.dalritor.policy.ui.user.couponmodule.CouponActivity;
import com.dalritor.policy.ui.user.entityguaranteealip.EntityGuaranteeSlip;
import com.dalritor.policy.ui.user.ordermodule.MyOrderActivity;
import com.dalritor.policy.ui.user.settingmodule.SettingActivity;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.NetworkUtils;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.widget.CallPhoneDialog;
import com.dalritor.policy.widget.PreferenceItem;
import com.dalritor.policy.widget.ZQRoundOvalImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFragment extends MvpFragment implements ResultCallback<String> {
    @BindView(R.id.item_user_authentication)
    PreferenceItem itemUserAuthentication;
    @BindView(R.id.item_user_bank_card)
    PreferenceItem itemUserBankCard;
    @BindView(R.id.item_user_order)
    PreferenceItem itemUserOrder;
    @BindView(R.id.item_user_entity_order)
    PreferenceItem itemUserEntityOrder;
    @BindView(R.id.item_user_help)
    PreferenceItem itemUserHelp;
    @BindView(R.id.item_user_coupon)
    PreferenceItem itemUserCoupon;
    @BindView(R.id.user_logo)
    ZQRoundOvalImageView userLogo;
    @BindView(R.id.tv_user_login_status)
    TextView tvUserLoginStatus;
    @BindView(R.id.fill_statusbar_view)
    View fillStatusBarView;

    /**
     * Read when the customer service icon is tapped; it stays null until initData runs.
     */
    private PrefsHelper configStore;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter so a subclass can supply another HelpCenterPresenter; the
        // casts in initData and onViewClicked expect that type.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment;
    }


    @Override
    protected void initView() {
        // EventBus throws if the same subscriber registers twice, so this depends on onDestroyView
        // unregistering before the view is created again.
        EventBus.getDefault().register(this);
        setStatusBarPadding(fillStatusBarView);
        itemUserAuthentication.setFunctionTitleLeft("我的认证", View.GONE);
        itemUserBankCard.setFunctionTitleLeft("我的银行卡", View.GONE);
        itemUserOrder.setFunctionTitleLeft("我的订单", View.GONE);
        itemUserEntityOrder.setFunctionTitleLeft("实体保单", View.GONE);
        itemUserHelp.setFunctionTitleLeft("帮助中心", View.GONE);
        itemUserCoupon.setFunctionTitleLeft("我的优惠券", View.GONE);
    }

    @Override
    protected void initData() {
        // Set before any click can need it, since the customer service branch reads the stored
        // help phone number from this store.
        configStore = PrefsHelper.getInstance(getActivity());
        ((HelpCenterPresenter) presenter).loadHelp("http://api.insurance.example/api/helpCenter", 1);
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onSuccess(String data, int code) {
    }


    protected HelpCenterPresenter newPresenter() {
        return new HelpCenterPresenter(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in initView, so a recreated view can register again without
        // EventBus rejecting a duplicate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread because each branch changes the header views. Result code 1
     * shows the raw username. Code 2 shows the logged-out header and also opens LoginActivity. Any
     * other code, such as 0, only shows the logged-out header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final EventInfo message) {
        if (message.getResultCode() == 1) {
            showLoggedInStatus();
        } else if (message.getResultCode() == 2) {
            showLoggedOutStatus();
            startActivityClass(LoginActivity.class);
        } else {
            showLoggedOutStatus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is rebuilt from the session on every return to the tab. With a token the
        // username goes through maskPhone, unlike the unmasked name set by a code 1 event, so the
        // text can change between an event and the next resume.
        if (!UserSession.isTokenEmpty()) {
            showMaskedPhoneStatus();
        } else {
            showLoggedOutStatus();
        }
    }

    @OnClick({R.id.item_user_authentication, R.id.item_user_bank_card, R.id.item_user_order, R.id.item_user_entity_order, R.id.item_user_help, R.id.item_user_coupon, R.id.tv_user_login_status, R.id.iv_user_setting, R.id.iv_user_customer_service})
    public void onViewClicked(View view) {
        // Every branch except the login label checks for a token and falls back to LoginActivity;
        // the login label does nothing when a token exists.
        switch (view.getId()) {
            case R.id.item_user_authentication:
                if (!UserSession.isTokenEmpty()) {
                    startActivityClass(UserAuthenticationActivity.class);
                } else {
                    startActivityClass(LoginActivity.class);
                }
                break;
            case R.id.item_user_bank_card:
                if (!UserSession.isTokenEmpty()) {
                    startActivityClass(MyBandCarkActivity.class);
                } else {
                    startActivityClass(LoginActivity.class);
                }
                break;
            case R.id.item_user_order:
                // The network check comes before the token check, so with no network even a
                // logged-out user gets the no_network message and no login screen.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    onFailure(getResources().getString(R.string.no_network));
                } else {


                    if (!UserSession.isTokenEmpty()) {
                        Intent intent = new Intent(getContext(), MyOrderActivity.class);
                        // The extra key is uppercase TAG here and lowercase tag for the coupon
                        // screen below; changing either spelling means changing what the receiving
                        // activity reads.
                        intent.putExtra("TAG", "user_fragment");
                        startActivity(intent);

                    } else {
                        startActivityClass(LoginActivity.class);
                    }
                }
                break;


            case R.id.item_user_coupon:
                if (!UserSession.isTokenEmpty()) {
                    Intent intent = new Intent(getContext(), CouponActivity.class);
                    intent.putExtra("tag", "userfragment");
                    startActivity(intent);
                } else {
                    startActivityClass(LoginActivity.class);
                }
                break;

            case R.id.tv_user_login_status:
                if (UserSession.isTokenEmpty()) {
                    startActivityClass(LoginActivity.class);
                }
                break;

            case R.id.item_user_help:
                if (!UserSession.isTokenEmpty()) {
                    ((HelpCenterPresenter) presenter).openHelpCenter();
                } else {
                    startActivityClass(LoginActivity.class);
                }
                break;
            case R.id.item_user_entity_order:
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    onFailure(getResources().getString(R.string.no_network));
                } else {
                    if (!UserSession.isTokenEmpty()) {
                        startActivityClass(EntityGuaranteeSlip.class);
                    } else {
                        startActivityClass(LoginActivity.class);
                    }
                }
                break;
            case R.id.iv_user_setting:
                if (!UserSession.isTokenEmpty()) {
                    startActivityClass(SettingActivity.class);
                } else {
                    startActivityClass(LoginActivity.class);
                }
                break;
            case R.id.iv_user_customer_service:
                // Read on each tap from the store set in initData, so it reflects whatever value
                // was last saved under this key.
                final String phone = UserSession.getStoredValue(configStore, "rhtpolicyhelpphone");
                // Without a session or a stored help phone number, the login screen is opened
                if (!UserSession.isTokenEmpty() && phone != null) {
                    callPhone(phone);
                } else {
                    startActivityClass(LoginActivity.class);
                }
                break;

        }
    }

    /**
     * Returns silently on null. The dialog's button handler ignores its value argument and dials
     * the captured phone. ACTION_DIAL only opens the dialer with the tel: number filled in and
     * places no call itself.
     */
    private void callPhone(final String phone) {
        if (phone != null) {
            new CallPhoneDialog(phone, getContext())
                    .setOnButtoneClickListener(new CallPhoneDialog.onButtoneClickListener() {
                        @Override
                        public void onClickListener(String value) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + phone);
                            intent.setData(data);
                            getContext().startActivity(intent);
                        }

                    }).show();
        }
    }

    public void showToast(String msg, int duration) {

    }

    @Override
    public void onNetworkUnavailable() {
        showToastRes(R.string.no_network);
    }

    private void showLoggedInStatus() {

        // Used only for result code 1 events; the unmasked text stays until the next onResume
        // replaces it.
        tvUserLoginStatus.setText(UserSession.getUsername());
        userLogo.setImageResource(R.drawable.icon_logo);
    }

    private void showMaskedPhoneStatus() {
        tvUserLoginStatus.setText(CommonUtils.maskPhone(UserSession.getUsername()));
        userLogo.setImageResource(R.drawable.icon_logo);
    }

    private void showLoggedOutStatus() {
        // Used for logout events and for any resume without a token.
        userLogo.setImageResource(R.drawable.icon_no_login);
        tvUserLoginStatus.setText("登录/注册");
    }

    @Override
    public void onFailure(String msg) {
        // With a single argument this resolves to an inherited showToast, not the two-argument
        // showToast declared in this class.
        showToast(msg);
    }
}
