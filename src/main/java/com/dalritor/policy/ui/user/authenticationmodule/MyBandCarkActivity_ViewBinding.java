/*
 * Binds the seven views that MyBandCarkActivity declares by annotation into its fields, and hooks
 * its close button to onViewClicked. Each lookup is required, so a layout missing any of these ids
 * fails in the constructor with a message naming the field. unbind may be called once; it nulls
 * all seven fields and removes the close listener.
 */
package com.dalritor.policy.ui.user.authenticationmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;
import com.dalritor.policy.widget.ZQRoundOvalImageView;

public class MyBandCarkActivity_ViewBinding implements Unbinder {
  private MyBandCarkActivity target;

  /**
   * The only clickable view in this binding; kept so unbind can remove its listener.
   */
  private View viewPublicRhtClose;

  @UiThread
  public MyBandCarkActivity_ViewBinding(final MyBandCarkActivity target, View source) {
    this.target = target;

    View view;
    target.publicRhtTitle = Utils.findRequiredViewAsType(source, R.id.public_rht_title, "field 'publicRhtTitle'", TextView.class);
    // Casts to the app's own ZQRoundOvalImageView, so the layout must declare that widget type for
    // this id.
    target.ivMyBandCarkImage = Utils.findRequiredViewAsType(source, R.id.iv_my_bandcark_image, "field 'ivMyBandCarkImage'", ZQRoundOvalImageView.class);
    target.tvBankcardCardname = Utils.findRequiredViewAsType(source, R.id.tv_bankcard_cardname, "field 'tvBankcardCardname'", TextView.class);
    target.tvBankcardCardno = Utils.findRequiredViewAsType(source, R.id.tv_bankcard_cardno, "field 'tvBankcardCardno'", TextView.class);
    target.llLoadBankCard = Utils.findRequiredViewAsType(source, R.id.ll_load_bank_card, "field 'llLoadBankCard'", LinearLayout.class);
    target.webStarted = Utils.findRequiredViewAsType(source, R.id.web_started, "field 'webStarted'", LinearLayout.class);
    target.startedGif = Utils.findRequiredViewAsType(source, R.id.started_gif, "field 'startedGif'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.public_rht_close, "method 'onViewClicked'");
    viewPublicRhtClose = view;
    // The debouncing wrapper drops a click that arrives while an earlier one is still pending, so
    // a fast double tap on close calls finish once.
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
    MyBandCarkActivity target = this.target;
    // A second unbind throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicRhtTitle = null;
    target.ivMyBandCarkImage = null;
    target.tvBankcardCardname = null;
    target.tvBankcardCardno = null;
    target.llLoadBankCard = null;
    target.webStarted = null;
    target.startedGif = null;

    viewPublicRhtClose.setOnClickListener(null);
    viewPublicRhtClose = null;
  }
}
