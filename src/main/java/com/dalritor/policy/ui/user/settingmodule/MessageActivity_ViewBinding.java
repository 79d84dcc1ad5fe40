/*
 * Binds MessageActivity's title, right-hand label, message list, empty-state view, loading views
 * and refresh layout to the activity's fields. Clicks on the right-hand label and on the close
 * view are sent to onViewClicked. The constructor runs on the UI thread once the layout is
 * inflated. unbind reverses it by nulling the seven fields and detaching both listeners, and it
 * may be called only once.
 */
package com.dalritor.policy.ui.user.settingmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;
import com.zhangqie.zqrefresh.layout.SmartRefreshLayout;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  private View viewRightTitle;

  private View viewClose;

  @UiThread
  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    target.publicRhtTitle = Utils.findRequiredViewAsType(source, R.id.public_rht_title, "field 'publicRhtTitle'", TextView.class);
    // The right-hand label is both a field and a click source, so it is looked up once, cast, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.public_rht_right_title, "field 'publicRhtRightTitle' and method 'onViewClicked'");
    target.publicRhtRightTitle = Utils.castView(view, R.id.public_rht_right_title, "field 'publicRhtRightTitle'", TextView.class);
    viewRightTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A missing ID or a view of another type makes these lookups throw, with the quoted field name
    // in the error.
    target.recyclerViewMessage = Utils.findRequiredViewAsType(source, R.id.recycler_view_message, "field 'recyclerViewMessage'", RecyclerView.class);
    target.llLoadMessage = Utils.findRequiredViewAsType(source, R.id.ll_load_message, "field 'llLoadMessage'", LinearLayout.class);
    target.webStarted = Utils.findRequiredViewAsType(source, R.id.web_started, "field 'webStarted'", LinearLayout.class);
    target.startedGif = Utils.findRequiredViewAsType(source, R.id.started_gif, "field 'startedGif'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The close view only needs a listener, so no activity field is assigned for it.
    view = Utils.findRequiredView(source, R.id.public_rht_close, "method 'onViewClicked'");
    viewClose = view;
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
    MessageActivity target = this.target;
    // Nulling target before the cleanup makes any repeated call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicRhtTitle = null;
    target.publicRhtRightTitle = null;
    target.recyclerViewMessage = null;
    target.llLoadMessage = null;
    target.webStarted = null;
    target.startedGif = null;
    target.refreshLayout = null;

    // Detaching the listeners removes the views' references to the anonymous classes that capture
    // the activity.
    viewRightTitle.setOnClickListener(null);
    viewRightTitle = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
