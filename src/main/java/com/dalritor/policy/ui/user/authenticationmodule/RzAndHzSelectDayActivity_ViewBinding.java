/*
 * The constructor assigns the title and the list into the activity's fields and sends cancel
 * clicks through a debouncing listener, which drops repeats until the first is handled. An absent
 * or wrongly typed view throws during construction. unbind runs only once: it nulls the fields and
 * removes the listener, and a second call throws IllegalStateException.
 */
package com.dalritor.policy.ui.user.authenticationmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;

/**
 * Binds the title and the list of RzAndHzSelectDayActivity and sends the cancel click to its
 * onViewClicked.
 */
public class RzAndHzSelectDayActivity_ViewBinding implements Unbinder {
  private RzAndHzSelectDayActivity target;

  private View viewTvSelectDayCancel;

  @UiThread
  public RzAndHzSelectDayActivity_ViewBinding(final RzAndHzSelectDayActivity target, View source) {
    this.target = target;

    View view;
    target.tvSelectDayTitle = Utils.findRequiredViewAsType(source, R.id.tv_select_day_title, "field 'tvSelectDayTitle'", TextView.class);
    target.lvSelectDay = Utils.findRequiredViewAsType(source, R.id.lv_select_day, "field 'lvSelectDay'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_day_cancel, "method 'onViewClicked'");
    viewTvSelectDayCancel = view;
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
    RzAndHzSelectDayActivity target = this.target;
    // The first unbind nulls target, so calling again fails here instead of nulling
    // already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectDayTitle = null;
    target.lvSelectDay = null;

    viewTvSelectDayCancel.setOnClickListener(null);
    viewTvSelectDayCancel = null;
  }
}
