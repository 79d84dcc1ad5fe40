/*
 * Binds TravelCertificationDataActivity's title and two image views by id. A debouncing listener
 * sends clicks on the close button to the activity's onViewClicked. unbind clears those fields and
 * removes the listener, and may run once; a second call throws IllegalStateException.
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

public class TravelCertificationDataActivity_ViewBinding implements Unbinder {
  private TravelCertificationDataActivity target;

  private View viewPublicRhtClose;

  @UiThread
  public TravelCertificationDataActivity_ViewBinding(final TravelCertificationDataActivity target,
      View source) {
    this.target = target;

    View view;
    target.publicRhtTitle = Utils.findRequiredViewAsType(source, R.id.public_rht_title, "field 'publicRhtTitle'", TextView.class);
    target.ivTravelCertificationData1 = Utils.findRequiredViewAsType(source, R.id.iv_travel_certification_data1, "field 'ivTravelCertificationData1'", ImageView.class);
    target.ivTravelCertificationData2 = Utils.findRequiredViewAsType(source, R.id.iv_travel_certification_data2, "field 'ivTravelCertificationData2'", ImageView.class);
    // The close button has no field on the activity, so this class keeps the only reference, which
    // unbind needs to remove the listener.
    view = Utils.findRequiredView(source, R.id.public_rht_close, "method 'onViewClicked'");
    viewPublicRhtClose = view;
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
    TravelCertificationDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicRhtTitle = null;
    target.ivTravelCertificationData1 = null;
    target.ivTravelCertificationData2 = null;

    // Detaching the listener before dropping the view reference stops the view from keeping the
    // activity reachable.
    viewPublicRhtClose.setOnClickListener(null);
    viewPublicRhtClose = null;
  }
}
