/*
 * Binds RealNameActivity's views and click handlers. The constructor looks up each view by id in
 * source, assigns the activity's fields and wires five clickable views to onViewClicked; unbind
 * reverses this. After unbind the target is cleared, and a second call throws.
 */
package com.dalritor.policy.ui.user.authenticationmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;

public class RealNameActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private RealNameActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View viewPublicRhtClose;

  private View viewRealnameIdPositive;

  private View viewDrivingRight;

  private View viewDrivingLeft;

  private View viewClickSubmit;

  @UiThread
  public RealNameActivity_ViewBinding(final RealNameActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the view is absent or of another type; the description
    // string names the field in that error.
    target.publicRhtTitle = Utils.findRequiredViewAsType(source, R.id.public_rht_title, "field 'publicRhtTitle'", TextView.class);
    target.ivRealnameCertificationIdPositive = Utils.findRequiredViewAsType(source, R.id.iv_realname_certification_id_positive, "field 'ivRealnameCertificationIdPositive'", ImageView.class);
    target.ivDrivingCertificationRight = Utils.findRequiredViewAsType(source, R.id.iv_driving_certification_right, "field 'ivDrivingCertificationRight'", ImageView.class);
    target.ivDrivingCertificationLeft = Utils.findRequiredViewAsType(source, R.id.iv_driving_certification_left, "field 'ivDrivingCertificationLeft'", ImageView.class);
    target.tvRealnameCertificationText1 = Utils.findRequiredViewAsType(source, R.id.tv_realname_certification_text1, "field 'tvRealnameCertificationText1'", TextView.class);
    target.tvRealnameCertificationText2 = Utils.findRequiredViewAsType(source, R.id.tv_realname_certification_text2, "field 'tvRealnameCertificationText2'", TextView.class);
    target.tvRealnameCertificationText3 = Utils.findRequiredViewAsType(source, R.id.tv_realname_certification_text3, "field 'tvRealnameCertificationText3'", TextView.class);
    target.tvRealNameBottomText = Utils.findRequiredViewAsType(source, R.id.tv_realname_bottom_text, "field 'tvRealNameBottomText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.public_rht_close, "method 'onViewClicked'");
    viewPublicRhtClose = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // All five views share onViewClicked, which picks the action by view id.
    view = Utils.findRequiredView(source, R.id.rl_realname_certification_id_positive, "method 'onViewClicked'");
    viewRealnameIdPositive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_driving_certification_right, "method 'onViewClicked'");
    viewDrivingRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_driving_certification_left, "method 'onViewClicked'");
    viewDrivingLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_click_submit, "method 'onViewClicked'");
    viewClickSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RealNameActivity target = this.target;
    // A second unbind throws here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the next unbind call fails fast.
    this.target = null;

    target.publicRhtTitle = null;
    target.ivRealnameCertificationIdPositive = null;
    target.ivDrivingCertificationRight = null;
    target.ivDrivingCertificationLeft = null;
    target.tvRealnameCertificationText1 = null;
    target.tvRealnameCertificationText2 = null;
    target.tvRealnameCertificationText3 = null;
    target.tvRealNameBottomText = null;

    // Removing each listener drops the anonymous listener's reference to the activity.
    viewPublicRhtClose.setOnClickListener(null);
    viewPublicRhtClose = null;
    viewRealnameIdPositive.setOnClickListener(null);
    viewRealnameIdPositive = null;
    viewDrivingRight.setOnClickListener(null);
    viewDrivingRight = null;
    viewDrivingLeft.setOnClickListener(null);
    viewDrivingLeft = null;
    viewClickSubmit.setOnClickListener(null);
    viewClickSubmit = null;
  }
}
