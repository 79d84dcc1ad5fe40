/*
 * Binds each view of HomeFragment's layout to its matching field, and clears the fields again on
 * unbind. The constructor looks every id up in the given root view. unbind sets all fourteen
 * fields to null so the fragment stops holding those views.
 */
package com.dalritor.policy.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalritor.policy.R;
import com.dalritor.policy.widget.MarqueeView;
import com.dalritor.policy.widget.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind relies on the null to detect a
   * second call.
   */
  private HomeFragment target;

  /**
   * Every lookup is required. Butter Knife's Utils throws if an id is missing from source or if
   * the view has a different type, and the quoted field text names the field in that error.
   */
  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_load_visibility, "field 'scrollView'", ScrollView.class);
    target.mvHomeLnt = Utils.findRequiredViewAsType(source, R.id.mv_home_lnt, "field 'mvHomeLnt'", MarqueeView.class);
    // Bound as a plain View, so no type check is made for this one.
    target.fillStatusBarView = Utils.findRequiredView(source, R.id.fill_statusbar_view, "field 'fillStatusBarView'");
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.rlRzItem = Utils.findRequiredViewAsType(source, R.id.rl_rz_item, "field 'rlRzItem'", RelativeLayout.class);
    target.rlHzItem = Utils.findRequiredViewAsType(source, R.id.rl_hz_item, "field 'rlHzItem'", RelativeLayout.class);
    target.ivHomeMessage = Utils.findRequiredViewAsType(source, R.id.iv_home_message, "field 'ivHomeMessage'", ImageView.class);
    // The tv_insurance_apply id fills tvHzInsuranceApply, and tv_rz_insurance_apply fills the Rz
    // button.
    target.tvHzInsuranceApply = Utils.findRequiredViewAsType(source, R.id.tv_insurance_apply, "field 'tvHzInsuranceApply'", TextView.class);
    target.tvRzInsuranceApply = Utils.findRequiredViewAsType(source, R.id.tv_rz_insurance_apply, "field 'tvRzInsuranceApply'", TextView.class);
    target.tvInsurance = Utils.findRequiredViewAsType(source, R.id.tv_insurance, "field 'tvInsurance'", TextView.class);
    target.tvInsurancePrice = Utils.findRequiredViewAsType(source, R.id.tv_insurance_price, "field 'tvInsurancePrice'", TextView.class);
    target.tvRzInsurance = Utils.findRequiredViewAsType(source, R.id.tv_rz_insurance, "field 'tvRzInsurance'", TextView.class);
    target.tvRzInsurancePrice = Utils.findRequiredViewAsType(source, R.id.tv_rz_insurance_price, "field 'tvRzInsurancePrice'", TextView.class);
  }

  /**
   * Clears target before the fields, so a repeated call throws IllegalStateException instead of
   * touching the fragment again. Afterwards the fragment's view fields are null, which its null
   * checks on banner in onStart and onStop allow for.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.scrollView = null;
    target.mvHomeLnt = null;
    target.fillStatusBarView = null;
    target.swipeRefresh = null;
    target.rlRzItem = null;
    target.rlHzItem = null;
    target.ivHomeMessage = null;
    target.tvHzInsuranceApply = null;
    target.tvRzInsuranceApply = null;
    target.tvInsurance = null;
    target.tvInsurancePrice = null;
    target.tvRzInsurance = null;
    target.tvRzInsurancePrice = null;
  }
}
