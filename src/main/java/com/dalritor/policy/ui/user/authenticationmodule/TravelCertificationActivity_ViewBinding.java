/*
 * Binds the travel certification screen's views to fields of TravelCertificationActivity and sends
 * its clicks to that activity. The constructor looks up five views by id and stores them on the
 * activity. It then gives four more views a debouncing click listener, and each listener passes
 * the clicked view to the activity's onViewClicked, which tells them apart by id. Those four views
 * are kept in this class so unbind can detach their listeners. unbind may run only once, and
 * afterwards the activity's bound fields are null.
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

public class TravelCertificationActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks bindings already released, so
   * a second unbind throws.
   */
  private TravelCertificationActivity target;

  private View viewPublicRhtClose;

  private View viewRlTravelCertificationLeft;

  private View viewRlTravelCertificationRight;

  private View viewBtnClickSubmit;

  @UiThread
  public TravelCertificationActivity_ViewBinding(final TravelCertificationActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view in turn; only the matching field below keeps the reference.
    View view;
    target.publicRhtTitle = Utils.findRequiredViewAsType(source, R.id.public_rht_title, "field 'publicRhtTitle'", TextView.class);
    target.ilTravelCertificationLeft = Utils.findRequiredViewAsType(source, R.id.il_travel_certification_left, "field 'ilTravelCertificationLeft'", ImageView.class);
    target.tvTravelCertificationText1 = Utils.findRequiredViewAsType(source, R.id.tv_travel_certification_text1, "field 'tvTravelCertificationText1'", TextView.class);
    target.ivTravelCertificationRight = Utils.findRequiredViewAsType(source, R.id.iv_travel_certification_right, "field 'ivTravelCertificationRight'", ImageView.class);
    target.tvTravelCertificationText2 = Utils.findRequiredViewAsType(source, R.id.tv_travel_certification_text2, "field 'tvTravelCertificationText2'", TextView.class);
    // Looked up without a cast because only its click is bound, not an activity field; the
    // description string names the method in the error raised if the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.public_rht_close, "method 'onViewClicked'");
    viewPublicRhtClose = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a fast double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_travel_certification_left, "method 'onViewClicked'");
    viewRlTravelCertificationLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_travel_certification_right, "method 'onViewClicked'");
    viewRlTravelCertificationRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_click_submit, "method 'onViewClicked'");
    viewBtnClickSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TravelCertificationActivity target = this.target;
    // The check runs before target is cleared, so a repeated call fails with an exception instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicRhtTitle = null;
    target.ilTravelCertificationLeft = null;
    target.tvTravelCertificationText1 = null;
    target.ivTravelCertificationRight = null;
    target.tvTravelCertificationText2 = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // activity through the anonymous listeners.
    viewPublicRhtClose.setOnClickListener(null);
    viewPublicRhtClose = null;
    viewRlTravelCertificationLeft.setOnClickListener(null);
    viewRlTravelCertificationLeft = null;
    viewRlTravelCertificationRight.setOnClickListener(null);
    viewRlTravelCertificationRight = null;
    viewBtnClickSubmit.setOnClickListener(null);
    viewBtnClickSubmit = null;
  }
}
