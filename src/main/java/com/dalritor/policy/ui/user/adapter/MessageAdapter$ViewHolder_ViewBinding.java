/*
 * Binds a MessageAdapter.ViewHolder to the title, time and content views of one message row,
 * storing each in the holder field of the same name. unbind sets those fields back to null and
 * throws if it is called a second time.
 */
package com.dalritor.policy.ui.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalritor.policy.R;

public class MessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessageAdapter.ViewHolder target;

  @UiThread
  public MessageAdapter$ViewHolder_ViewBinding(MessageAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from source or the view is not a
    // TextView.
    target.tvItemMessageTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_message_title, "field 'tvItemMessageTitle'", TextView.class);
    target.tvItemMessageTime = Utils.findRequiredViewAsType(source, R.id.tv_item_message_time, "field 'tvItemMessageTime'", TextView.class);
    target.tvItemMessageContent = Utils.findRequiredViewAsType(source, R.id.tv_item_message_content, "field 'tvItemMessageContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind hits the check above.
    this.target = null;

    target.tvItemMessageTitle = null;
    target.tvItemMessageTime = null;
    target.tvItemMessageContent = null;
  }
}
