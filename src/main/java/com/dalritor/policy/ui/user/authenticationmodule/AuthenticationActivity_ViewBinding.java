/*
 * Butter Knife binding for AuthenticationActivity. The constructor looks up each view by id in the
 * source view and assigns the activity's annotated fields. It also gives seven views debouncing
 * click listeners that all forward to onViewClicked, keeping its own reference to each clicked
 * view. unbind reverses this by nulling the activity fields and removing every listener, and it
 * may run only once.
 */
package com.dalritor.policy.ui.user.authenticationmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;
import com.dalritor.policy.widget.PreferenceItem;

public class AuthenticationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it to detect a second call.
   */
  private AuthenticationActivity target;

  /**
   * These references exist only so unbind can remove the listeners. The close view has no matching
   * field in the activity.
   */
  private View closeView;

  private View bankCardView;

  private View realNameView;

  private View emailView;

  private View policyNoView;

  private View drivingLicenseView;

  private View policyView;

  @UiThread
  public AuthenticationActivity_ViewBinding(final AuthenticationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with a message built from the description string when the id is
    // missing from the layout or the view has the wrong type.
    target.publicRhtTitle = Utils.findRequiredViewAsType(source, R.id.public_rht_title, "field 'publicRhtTitle'", TextView.class);
    // The description mentions both the field and the method, because this view is stored and also
    // gets a click listener.
    view = Utils.findRequiredView(source, R.id.item_authentication_real_name, "field 'itemAuthenticationRealName' and method 'onViewClicked'");
    target.itemAuthenticationRealName = Utils.castView(view, R.id.item_authentication_real_name, "field 'itemAuthenticationRealName'", PreferenceItem.class);
    realNameView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself, so a quick
    // double tap cannot start the same step screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_authentication_email, "field 'itemAuthenticationEmail' and method 'onViewClicked'");
    target.itemAuthenticationEmail = Utils.castView(view, R.id.item_authentication_email, "field 'itemAuthenticationEmail'", PreferenceItem.class);
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_authentication_driving_license, "field 'itemAuthenticationDrivingLicense' and method 'onViewClicked'");
    target.itemAuthenticationDrivingLicense = Utils.castView(view, R.id.item_authentication_driving_license, "field 'itemAuthenticationDrivingLicense'", PreferenceItem.class);
    drivingLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_authentication_bank_card, "field 'itemAuthenticationBankCard' and method 'onViewClicked'");
    target.itemAuthenticationBankCard = Utils.castView(view, R.id.item_authentication_bank_card, "field 'itemAuthenticationBankCard'", PreferenceItem.class);
    bankCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_authentication_policy, "field 'itemAuthenticationPolicy' and method 'onViewClicked'");
    target.itemAuthenticationPolicy = Utils.castView(view, R.id.item_authentication_policy, "field 'itemAuthenticationPolicy'", PreferenceItem.class);
    policyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_authentication_policy_no, "field 'itemAuthenticationPolicyNo' and method 'onViewClicked'");
    target.itemAuthenticationPolicyNo = Utils.castView(view, R.id.item_authentication_policy_no, "field 'itemAuthenticationPolicyNo'", PreferenceItem.class);
    policyNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only a click handler is bound here; the close button is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.public_rht_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthenticationActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to views of its destroyed layout.
    target.publicRhtTitle = null;
    target.itemAuthenticationRealName = null;
    target.itemAuthenticationEmail = null;
    target.itemAuthenticationDrivingLicense = null;
    target.itemAuthenticationBankCard = null;
    target.itemAuthenticationPolicy = null;
    target.itemAuthenticationPolicyNo = null;

    // Removing each listener breaks the link from the views back to the activity through the
    // anonymous listeners.
    realNameView.setOnClickListener(null);
    realNameView = null;
    emailView.setOnClickListener(null);
    emailView = null;
    drivingLicenseView.setOnClickListener(null);
    drivingLicenseView = null;
    bankCardView.setOnClickListener(null);
    bankCardView = null;
    policyView.setOnClickListener(null);
    policyView = null;
    policyNoView.setOnClickListener(null);
    policyNoView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
