/*
 * The constructor assigns the title and the list into the activity's fields and wires the close
 * view through a debouncing listener. An absent or wrongly typed view makes the constructor throw.
 * unbind may run only once: it nulls the fields and detaches the listener, and a second call
 * throws IllegalStateException.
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
 * Binds the title and the list of RelationshipActivity and sends the close click to its
 * onViewClicked.
 */
public class RelationshipActivity_ViewBinding implements Unbinder {
  private RelationshipActivity target;

  private View viewPublicRhtClose;

  @UiThread
  public RelationshipActivity_ViewBinding(final RelationshipActivity target, View source) {
    this.target = target;

    View view;
    target.publicRhtTitle = Utils.findRequiredViewAsType(source, R.id.public_rht_title, "field 'publicRhtTitle'", TextView.class);
    target.lvRelationship = Utils.findRequiredViewAsType(source, R.id.lv_relationship, "field 'lvRelationship'", ListView.class);
    view = Utils.findRequiredView(source, R.id.public_rht_close, "method 'onViewClicked'");
    viewPublicRhtClose = view;
    // The listener keeps the activity as its target until unbind removes it.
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
    RelationshipActivity target = this.target;
    // target is nulled just below, which is what makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicRhtTitle = null;
    target.lvRelationship = null;

    viewPublicRhtClose.setOnClickListener(null);
    viewPublicRhtClose = null;
  }
}
