/*
 * Butter Knife binding for SettingActivity. The constructor fills the activity's title and
 * password-row fields from the inflated source view. It also gives the password row, close button
 * and exit button each a debouncing click listener that calls onViewClicked. unbind reverses every
 * step. Because the target is nulled first, a second unbind throws IllegalStateException.
 */
package com.dalritor.policy.ui.user.settingmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;
import com.dalritor.policy.widget.PreferenceItem;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeat call.
   */
  private SettingActivity target;

  /**
   * The three views are kept so unbind can detach their click listeners.
   */
  private View viewItemUpdateLoginPwd;

  private View viewPublicRhtClose;

  private View viewBtnCommentExit;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.publicRhtTitle = Utils.findRequiredViewAsType(source, R.id.public_rht_title, "field 'publicRhtTitle'", TextView.class);
    // A single lookup serves both the field and the click listener. castView checks that the view
    // is a PreferenceItem before assigning it.
    view = Utils.findRequiredView(source, R.id.item_update_login_pwd, "field 'itemUpdateLoginPwd' and method 'onViewClicked'");
    target.itemUpdateLoginPwd = Utils.castView(view, R.id.item_update_login_pwd, "field 'itemUpdateLoginPwd'", PreferenceItem.class);
    viewItemUpdateLoginPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredView throws IllegalStateException if the layout lacks this id. The description
    // string names the binding in that error.
    view = Utils.findRequiredView(source, R.id.public_rht_close, "method 'onViewClicked'");
    viewPublicRhtClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_comment_exit, "method 'onViewClicked'");
    viewBtnCommentExit = view;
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
    SettingActivity target = this.target;
    // The target is cleared before the fields are, so a repeat call fails here without touching
    // the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicRhtTitle = null;
    target.itemUpdateLoginPwd = null;

    // Removing the listeners drops their references to the activity.
    viewItemUpdateLoginPwd.setOnClickListener(null);
    viewItemUpdateLoginPwd = null;
    viewPublicRhtClose.setOnClickListener(null);
    viewPublicRhtClose = null;
    viewBtnCommentExit.setOnClickListener(null);
    viewBtnCommentExit = null;
  }
}
