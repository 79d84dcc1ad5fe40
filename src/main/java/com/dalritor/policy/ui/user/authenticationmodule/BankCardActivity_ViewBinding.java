/*
 * Connects BankCardActivity to its layout. The constructor looks up each view in the given root,
 * stores it in the activity's field, and routes taps on five views to onViewClicked. The clickable
 * views are also kept here so that unbind can remove their listeners and clear the activity's
 * fields; after that the binding cannot be used again.
 */
package com.dalritor.policy.ui.user.authenticationmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;

public class BankCardActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private BankCardActivity target;

  /**
   * This view and the next four are held only so that unbind can detach their click listeners.
   */
  private View viewEtBankcardName;

  private View viewEtBankcardNo;

  private View viewBtnClickSubmit;

  private View viewPublicRhtClose;

  private View viewIvItemRight;

  @UiThread
  public BankCardActivity_ViewBinding(final BankCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, and puts
    // the quoted text in the message.
    target.publicRhtTitle = Utils.findRequiredViewAsType(source, R.id.public_rht_title, "field 'publicRhtTitle'", TextView.class);
    // Fetched as a plain View first because the same view feeds both the field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.et_bankcard_name, "field 'etBankcardName' and method 'onViewClicked'");
    target.etBankcardName = Utils.castView(view, R.id.et_bankcard_name, "field 'etBankcardName'", TextView.class);
    viewEtBankcardName = view;
    // The debouncing listener drops rapid repeat taps before forwarding one to onViewClicked,
    // which then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_bankcard_no, "field 'etBankcardNo' and method 'onViewClicked'");
    target.etBankcardNo = Utils.castView(view, R.id.et_bankcard_no, "field 'etBankcardNo'", EditText.class);
    viewEtBankcardNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_click_submit, "field 'btnClickSubmit' and method 'onViewClicked'");
    target.btnClickSubmit = Utils.castView(view, R.id.btn_click_submit, "field 'btnClickSubmit'", Button.class);
    viewBtnClickSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The close view and the right icon only trigger onViewClicked; the activity keeps no field
    // for either.
    view = Utils.findRequiredView(source, R.id.public_rht_close, "method 'onViewClicked'");
    viewPublicRhtClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_item_right, "method 'onViewClicked'");
    viewIvItemRight = view;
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
    BankCardActivity target = this.target;
    // A second unbind fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicRhtTitle = null;
    target.etBankcardName = null;
    target.etBankcardNo = null;
    target.btnClickSubmit = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // captured target.
    viewEtBankcardName.setOnClickListener(null);
    viewEtBankcardName = null;
    viewEtBankcardNo.setOnClickListener(null);
    viewEtBankcardNo = null;
    viewBtnClickSubmit.setOnClickListener(null);
    viewBtnClickSubmit = null;
    viewPublicRhtClose.setOnClickListener(null);
    viewPublicRhtClose = null;
    viewIvItemRight.setOnClickListener(null);
    viewIvItemRight = null;
  }
}
