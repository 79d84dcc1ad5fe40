/*
 * Binds the views of the ApplyForExpressActivity layout to its annotated fields and routes clicks
 * on the region row, submit button and back arrow to onViewClicked. The constructor looks up each
 * required id in the source view and fails with a message naming the field if a view is missing or
 * has the wrong type. unbind reverses this: it nulls the target's fields and then detaches each
 * listener through the view references kept here.
 */
package com.dalritor.policy.ui.user.entityguaranteealip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;

public class ApplyForExpressActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ApplyForExpressActivity target;

  /**
   * Kept apart from the target's field so the listener can still be removed after
   * target.rlSelectLocation is nulled.
   */
  private View rlSelectLocationView;

  private View tvInsuranceApplyView;

  private View ivLeftView;

  @UiThread
  public ApplyForExpressActivity_ViewBinding(final ApplyForExpressActivity target, View source) {
    this.target = target;

    View view;
    target.edInputName = Utils.findRequiredViewAsType(source, R.id.ed_input_name, "field 'edInputName'", EditText.class);
    target.edInputPhoneNumner = Utils.findRequiredViewAsType(source, R.id.ed_input_phone_numner, "field 'edInputPhoneNumner'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_select_location, "field 'rlSelectLocation' and method 'onViewClicked'");
    target.rlSelectLocation = Utils.castView(view, R.id.rl_select_location, "field 'rlSelectLocation'", RelativeLayout.class);
    rlSelectLocationView = view;
    // Every bound view uses a DebouncingOnClickListener, which filters rapid repeat clicks before
    // they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edDetailLocation = Utils.findRequiredViewAsType(source, R.id.ed_detail_location, "field 'edDetailLocation'", EditText.class);
    // Views that also get a listener are found with findRequiredView and then cast; plain fields
    // use findRequiredViewAsType in one step.
    view = Utils.findRequiredView(source, R.id.tv_insurance_apply, "field 'tvInsuranceApply' and method 'onViewClicked'");
    target.tvInsuranceApply = Utils.castView(view, R.id.tv_insurance_apply, "field 'tvInsuranceApply'", TextView.class);
    tvInsuranceApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRegion = Utils.findRequiredViewAsType(source, R.id.tv_region, "field 'tvRegion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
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
    ApplyForExpressActivity target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edInputName = null;
    target.edInputPhoneNumner = null;
    target.rlSelectLocation = null;
    target.edDetailLocation = null;
    target.tvInsuranceApply = null;
    target.tvRegion = null;
    target.ivLeft = null;

    // Listeners are removed last, using the views saved in the constructor, because the target's
    // own fields are already null at this point.
    rlSelectLocationView.setOnClickListener(null);
    rlSelectLocationView = null;
    tvInsuranceApplyView.setOnClickListener(null);
    tvInsuranceApplyView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
