/*
 * Connects ModifyPasswordActivity's title and three password inputs to its fields. It attaches
 * debounced click listeners to the close view, the forgot-password text and the submit button, and
 * all three call onViewClicked, where the view ID picks the action. unbind undoes this once: it
 * clears the fields, removes the listeners and rejects a second call.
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
import com.dalritor.policy.widget.CommonEditText;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  private ModifyPasswordActivity target;

  private View viewClose;

  private View viewNoPwd;

  private View viewSubmit;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    // These lookups throw if an ID is missing from the layout or the view is not of the expected
    // type.
    target.publicRhtTitle = Utils.findRequiredViewAsType(source, R.id.public_rht_title, "field 'publicRhtTitle'", TextView.class);
    target.etUpdateLoginOldsPwd = Utils.findRequiredViewAsType(source, R.id.et_update_login_olds_pwd, "field 'etUpdateLoginOldsPwd'", CommonEditText.class);
    target.etUpdateLoginNewPwd = Utils.findRequiredViewAsType(source, R.id.et_update_login_new_pwd, "field 'etUpdateLoginNewPwd'", CommonEditText.class);
    target.etUpdateLoginOldPwd = Utils.findRequiredViewAsType(source, R.id.et_update_login_old_pwd, "field 'etUpdateLoginOldPwd'", CommonEditText.class);
    // The three click sources are kept only in this class, because the activity declares no fields
    // for them.
    view = Utils.findRequiredView(source, R.id.public_rht_close, "method 'onViewClicked'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update_login_nopwd, "method 'onViewClicked'");
    viewNoPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update_login_submit, "method 'onViewClicked'");
    viewSubmit = view;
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
    ModifyPasswordActivity target = this.target;
    // Nulling target before the cleanup makes a repeated call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicRhtTitle = null;
    target.etUpdateLoginOldsPwd = null;
    target.etUpdateLoginNewPwd = null;
    target.etUpdateLoginOldPwd = null;

    // Removing the listeners drops the views' references to the anonymous classes that capture the
    // activity.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewNoPwd.setOnClickListener(null);
    viewNoPwd = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
