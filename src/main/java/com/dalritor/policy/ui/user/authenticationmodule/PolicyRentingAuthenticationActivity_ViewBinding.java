/*
 * Connects PolicyRentingAuthenticationActivity to its layout. The constructor looks up the title
 * and five items by id in source, casts them into the activity's fields, and routes taps on the
 * five items and the close button to onViewClicked. The six clickable views are also kept here so
 * that unbind can remove their listeners. unbind clears the activity's fields and these references
 * and may run only once; a second call throws IllegalStateException.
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

public class PolicyRentingAuthenticationActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a repeated unbind is detected.
   */
  private PolicyRentingAuthenticationActivity target;

  /**
   * This and the next four view fields are kept only so that unbind can remove their click
   * listeners.
   */
  private View realNameView;

  private View emailView;

  private View drivingLicenseView;

  private View bankCardView;

  private View vehicleInsuranceView;

  /**
   * The close button has no field in the activity; this is its only reference.
   */
  private View closeView;

  @UiThread
  public PolicyRentingAuthenticationActivity_ViewBinding(final PolicyRentingAuthenticationActivity target,
      View source) {
    this.target = target;

    View view;
    // The title is bound as a field only and gets no click listener.
    target.publicRhtTitle = Utils.findRequiredViewAsType(source, R.id.public_rht_title, "field 'publicRhtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_authentication_real_name, "field 'itemAuthenticationRealName' and method 'onViewClicked'");
    target.itemAuthenticationRealName = Utils.castView(view, R.id.item_authentication_real_name, "field 'itemAuthenticationRealName'", PreferenceItem.class);
    realNameView = view;
    // Taps go through ButterKnife's debouncing listener, so a tap that closely follows another may
    // be dropped. Each tap reaches onViewClicked with the tapped view, and its switch uses the
    // view's id to tell which item was tapped.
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
    view = Utils.findRequiredView(source, R.id.item_vehicle_insurance_vertification_authentication, "field 'itemVehicleInsuranceVertificationAuthentication' and method 'onViewClicked'");
    target.itemVehicleInsuranceVertificationAuthentication = Utils.castView(view, R.id.item_vehicle_insurance_vertification_authentication, "field 'itemVehicleInsuranceVertificationAuthentication'", PreferenceItem.class);
    vehicleInsuranceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The close button is looked up only for its listener; onViewClicked finishes the activity for
    // its id.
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
    // The target is read into a local before the field is cleared, so the rest of the method can
    // still null its fields.
    PolicyRentingAuthenticationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicRhtTitle = null;
    target.itemAuthenticationRealName = null;
    target.itemAuthenticationEmail = null;
    target.itemAuthenticationDrivingLicense = null;
    target.itemAuthenticationBankCard = null;
    target.itemVehicleInsuranceVertificationAuthentication = null;

    // Removing each listener drops the reference its anonymous class holds to the activity.
    realNameView.setOnClickListener(null);
    realNameView = null;
    emailView.setOnClickListener(null);
    emailView = null;
    drivingLicenseView.setOnClickListener(null);
    drivingLicenseView = null;
    bankCardView.setOnClickListener(null);
    bankCardView = null;
    vehicleInsuranceView.setOnClickListener(null);
    vehicleInsuranceView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
