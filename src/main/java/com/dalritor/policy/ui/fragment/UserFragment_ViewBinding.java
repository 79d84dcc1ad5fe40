/*
 * Binds UserFragment's views and clicks from an inflated layout and releases them on unbind. The
 * constructor stores six PreferenceItem entries, the avatar image, the login label and the status
 * bar filler on the fragment. It gives the six entries, the login label and the settings and
 * customer service icons debouncing listeners, all of which call the fragment's onViewClicked with
 * the tapped view. Every clickable view is also kept in a field here so unbind can remove its
 * listener. unbind clears the fragment's fields first, then the listeners, and throws if the
 * binding was already cleared.
 */
package com.dalritor.policy.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;
import com.dalritor.policy.widget.PreferenceItem;
import com.dalritor.policy.widget.ZQRoundOvalImageView;

public class UserFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private UserFragment target;

    /**
     * These fields exist so unbind can reach each clicked view; the fragment holds no field for
     * the settings and customer service icons.
     */
    private View itemUserAuthenticationView;
    private View itemUserBankCardView;
    private View itemUserOrderView;
    private View itemUserEntityOrderView;
    private View itemUserHelpView;
    private View itemUserCouponView;
    private View tvUserLoginStatusView;
    private View settingView;
    private View customerServiceView;

    @UiThread
    public UserFragment_ViewBinding(UserFragment target, View source) {
        this.target = target;
        // findRequiredView throws when the layout lacks the id, and the description string names
        // the field and method for that error; castView then checks that the view is a
        // PreferenceItem.
        View view = Utils.findRequiredView(source, R.id.item_user_authentication, "field 'itemUserAuthentication' and method 'onViewClicked'");
        target.itemUserAuthentication = Utils.castView(view, R.id.item_user_authentication, "field 'itemUserAuthentication'", PreferenceItem.class);
        this.itemUserAuthenticationView = view;
        // The debouncing listener ignores a second tap that lands immediately after the first, so
        // a double tap does not start two activities.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
            target.onViewClicked(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.item_user_bank_card, "field 'itemUserBankCard' and method 'onViewClicked'");
        target.itemUserBankCard = Utils.castView(view2, R.id.item_user_bank_card, "field 'itemUserBankCard'", PreferenceItem.class);
        this.itemUserBankCardView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
            target.onViewClicked(p0);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.item_user_order, "field 'itemUserOrder' and method 'onViewClicked'");
        target.itemUserOrder = Utils.castView(view3, R.id.item_user_order, "field 'itemUserOrder'", PreferenceItem.class);
        this.itemUserOrderView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
            target.onViewClicked(p0);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.item_user_entity_order, "field 'itemUserEntityOrder' and method 'onViewClicked'");
        target.itemUserEntityOrder = Utils.castView(view4, R.id.item_user_entity_order, "field 'itemUserEntityOrder'", PreferenceItem.class);
        this.itemUserEntityOrderView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
            target.onViewClicked(p0);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.item_user_help, "field 'itemUserHelp' and method 'onViewClicked'");
        target.itemUserHelp = Utils.castView(view5, R.id.item_user_help, "field 'itemUserHelp'", PreferenceItem.class);
        this.itemUserHelpView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
            target.onViewClicked(p0);
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.item_user_coupon, "field 'itemUserCoupon' and method 'onViewClicked'");
        target.itemUserCoupon = Utils.castView(view6, R.id.item_user_coupon, "field 'itemUserCoupon'", PreferenceItem.class);
        this.itemUserCouponView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
            target.onViewClicked(p0);
            }
        });
        // The avatar is only assigned and gets no listener, so unbind clears it from the fragment
        // but has nothing to detach.
        target.userLogo = Utils.findRequiredViewAsType(source, R.id.user_logo, "field 'userLogo'", ZQRoundOvalImageView.class);
        View view7 = Utils.findRequiredView(source, R.id.tv_user_login_status, "field 'tvUserLoginStatus' and method 'onViewClicked'");
        target.tvUserLoginStatus = Utils.castView(view7, R.id.tv_user_login_status, "field 'tvUserLoginStatus'", TextView.class);
        this.tvUserLoginStatusView = view7;
        // The login label is both a stored TextView field and a click source, so it appears in
        // both halves of unbind.
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
            target.onViewClicked(p0);
            }
        });
        target.fillStatusBarView = Utils.findRequiredView(source, R.id.fill_statusbar_view, "field 'fillStatusBarView'");
        // The settings and customer service icons are looked up only for their clicks; no fragment
        // field receives them, and the message mentions only the method.
        View view8 = Utils.findRequiredView(source, R.id.iv_user_setting, "method 'onViewClicked'");
        this.settingView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
            target.onViewClicked(p0);
            }
        });
        View view9 = Utils.findRequiredView(source, R.id.iv_user_customer_service, "method 'onViewClicked'");
        this.customerServiceView = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
            target.onViewClicked(p0);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        UserFragment target = this.target;
        if (target == null) {
            // Reached on a second unbind, after target was set to null below.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.itemUserAuthentication = null;
        target.itemUserBankCard = null;
        target.itemUserOrder = null;
        target.itemUserEntityOrder = null;
        target.itemUserHelp = null;
        target.itemUserCoupon = null;
        target.userLogo = null;
        target.tvUserLoginStatus = null;
        target.fillStatusBarView = null;

        // Removing the listeners drops the anonymous listeners' captured reference to the
        // fragment, so views that outlive the unbind cannot call onViewClicked.
        this.itemUserAuthenticationView.setOnClickListener(null);
        this.itemUserAuthenticationView = null;
        this.itemUserBankCardView.setOnClickListener(null);
        this.itemUserBankCardView = null;
        this.itemUserOrderView.setOnClickListener(null);
        this.itemUserOrderView = null;
        this.itemUserEntityOrderView.setOnClickListener(null);
        this.itemUserEntityOrderView = null;
        this.itemUserHelpView.setOnClickListener(null);
        this.itemUserHelpView = null;
        this.itemUserCouponView.setOnClickListener(null);
        this.itemUserCouponView = null;
        this.tvUserLoginStatusView.setOnClickListener(null);
        this.tvUserLoginStatusView = null;
        this.settingView.setOnClickListener(null);
        this.settingView = null;
        this.customerServiceView.setOnClickListener(null);
        this.customerServiceView = null;
    }
}
