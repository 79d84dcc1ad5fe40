/*
 * Connects BankCardBindingActivity to its layout. The constructor looks up every view the activity
 * uses and stores each one in its field. It wires the code link, the submit button and the close
 * view to onViewClicked through debouncing listeners. Those three clickable views are held here so
 * that unbind can detach them after nulling the activity's fields. unbind works once, after which
 * target is null.
 */
package com.dalritor.policy.ui.user.authenticationmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;
import com.dalritor.policy.widget.AuthenticationItem;
import com.dalritor.policy.widget.CommonEditText;

public class BankCardBindingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are already gone.
   */
  private BankCardBindingActivity target;

  /**
   * Kept only so that unbind can remove the click listener; the next two fields serve the same
   * role.
   */
  private View viewTvVcode;

  private View viewBtnClickSubmit;

  private View viewPublicRhtClose;

  @UiThread
  public BankCardBindingActivity_ViewBinding(final BankCardBindingActivity target, View source) {
    this.target = target;

    View view;
    target.publicRhtTitle = Utils.findRequiredViewAsType(source, R.id.public_rht_title, "field 'publicRhtTitle'", TextView.class);
    // The rows and the code box are required but get no click listener; a missing id or a wrong
    // type throws with the quoted field name.
    target.itemBankcardName = Utils.findRequiredViewAsType(source, R.id.item_bankcard_name, "field 'itemBankcardName'", AuthenticationItem.class);
    target.itemBankcardNo = Utils.findRequiredViewAsType(source, R.id.item_bankcard_no, "field 'itemBankcardNo'", AuthenticationItem.class);
    target.itemBankcardUsername = Utils.findRequiredViewAsType(source, R.id.item_bankcard_username, "field 'itemBankcardUsername'", AuthenticationItem.class);
    target.itemBankcardCardid = Utils.findRequiredViewAsType(source, R.id.item_bankcard_cardid, "field 'itemBankcardCardid'", AuthenticationItem.class);
    target.itemBankcardPhone = Utils.findRequiredViewAsType(source, R.id.item_bankcard_phone, "field 'itemBankcardPhone'", AuthenticationItem.class);
    target.etBankcardCode = Utils.findRequiredViewAsType(source, R.id.et_bankcard_code, "field 'etBankcardCode'", CommonEditText.class);
    // tvVcode is fetched as a plain View, cast for the field and then given the listener, since it
    // is both a field and a click target.
    view = Utils.findRequiredView(source, R.id.tv_vcode, "field 'tvVcode' and method 'onViewClicked'");
    target.tvVcode = Utils.castView(view, R.id.tv_vcode, "field 'tvVcode'", TextView.class);
    viewTvVcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_click_submit, "field 'btnClickSubmit' and method 'onViewClicked'");
    target.btnClickSubmit = Utils.castView(view, R.id.btn_click_submit, "field 'btnClickSubmit'", Button.class);
    viewBtnClickSubmit = view;
    // Each debounced tap is forwarded to onViewClicked, which picks the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_rht_close, "method 'onViewClicked'");
    viewPublicRhtClose = view;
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
    BankCardBindingActivity target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicRhtTitle = null;
    target.itemBankcardName = null;
    target.itemBankcardNo = null;
    target.itemBankcardUsername = null;
    target.itemBankcardCardid = null;
    target.itemBankcardPhone = null;
    target.etBankcardCode = null;
    target.tvVcode = null;
    target.btnClickSubmit = null;

    // Detaching the listeners releases the captured target from the views.
    viewTvVcode.setOnClickListener(null);
    viewTvVcode = null;
    viewBtnClickSubmit.setOnClickListener(null);
    viewBtnClickSubmit = null;
    viewPublicRhtClose.setOnClickListener(null);
    viewPublicRhtClose = null;
  }
}
