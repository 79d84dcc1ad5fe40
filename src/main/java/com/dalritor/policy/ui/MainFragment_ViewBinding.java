/*
 * Connects MainFragment to its layout. The constructor looks up six tab icon and label views by id
 * and stores them in the activity's fields. It then attaches a debouncing click listener to each
 * of the three tab containers, each of which calls onViewClicked. unbind undoes both steps and may
 * run only once, using the stored container views to remove the listeners it added.
 */
package com.dalritor.policy.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null also marks the binding as already cleared.
   */
  private MainFragment target;

  private View tab1View;
  private View tab2View;
  private View tab3View;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // missing from source or has another view type, so the layout and the fields must match.
    target.homeImg1 = Utils.findRequiredViewAsType(source, R.id.home_img1, "field 'homeImg1'", ImageView.class);
    target.homeText1 = Utils.findRequiredViewAsType(source, R.id.home_text1, "field 'homeText1'", TextView.class);
    target.homeImg2 = Utils.findRequiredViewAsType(source, R.id.home_img2, "field 'homeImg2'", ImageView.class);
    target.homeText2 = Utils.findRequiredViewAsType(source, R.id.home_text2, "field 'homeText2'", TextView.class);
    target.homeImg3 = Utils.findRequiredViewAsType(source, R.id.home_img3, "field 'homeImg3'", ImageView.class);
    target.homeText3 = Utils.findRequiredViewAsType(source, R.id.home_text3, "field 'homeText3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home_tab1, "method 'onViewClicked'");
    tab1View = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous click's
    // re-enable post has run, so a fast second tap on any tab is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_tab2, "method 'onViewClicked'");
    tab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_tab3, "method 'onViewClicked'");
    tab3View = view;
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
    MainFragment target = this.target;
    // A second unbind call throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeImg1 = null;
    target.homeText1 = null;
    target.homeImg2 = null;
    target.homeText2 = null;
    target.homeImg3 = null;
    target.homeText3 = null;

    // Clearing the listeners drops the anonymous classes that captured target, so the tab views no
    // longer reach the activity.
    tab1View.setOnClickListener(null);
    tab1View = null;
    tab2View.setOnClickListener(null);
    tab2View = null;
    tab3View.setOnClickListener(null);
    tab3View = null;
  }
}
