/*
 * Butter Knife binding for WebViewActivity. The constructor assigns the activity's six view fields
 * from the source view, and a missing id throws IllegalStateException naming the field. The close
 * button gets a debouncing listener that calls the no-argument onViewClicked. unbind nulls the
 * target first, so a second call throws. It then clears the fields and the close button's
 * listener.
 */
package com.dalritor.policy.ui.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  /**
   * Set at construction and cleared by unbind, where null marks an already-cleared binding.
   */
  private WebViewActivity target;

  /**
   * Kept only so unbind can remove its listener.
   */
  private View viewPublicRhtClose;

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.publicRhtTitle = Utils.findRequiredViewAsType(source, R.id.public_rht_title, "field 'publicRhtTitle'", TextView.class);
    target.loadFailureOnclick = Utils.findRequiredViewAsType(source, R.id.load_failure_onclick, "field 'loadFailureOnclick'", LinearLayout.class);
    target.loadFailureError = Utils.findRequiredViewAsType(source, R.id.load_failure_error, "field 'loadFailureError'", LinearLayout.class);
    target.startedGif = Utils.findRequiredViewAsType(source, R.id.started_gif, "field 'startedGif'", ImageView.class);
    target.webStarted = Utils.findRequiredViewAsType(source, R.id.web_started, "field 'webStarted'", LinearLayout.class);
    // The cast type WebView is checked, and a mismatch throws instead of assigning.
    target.wvContentWeb = Utils.findRequiredViewAsType(source, R.id.wv_content_web, "field 'wvContentWeb'", WebView.class);
    view = Utils.findRequiredView(source, R.id.public_rht_close, "method 'onViewClicked'");
    viewPublicRhtClose = view;
    // Debouncing drops rapid repeat taps, so a double tap calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // Checked before anything is cleared, so a repeat call changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicRhtTitle = null;
    target.loadFailureOnclick = null;
    target.loadFailureError = null;
    target.startedGif = null;
    target.webStarted = null;
    target.wvContentWeb = null;

    viewPublicRhtClose.setOnClickListener(null);
    viewPublicRhtClose = null;
  }
}
