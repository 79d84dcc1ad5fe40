/*
 * Binds the city picker's seven views into its fields and sends taps on the province, city and
 * complete tabs to its onViewClicked handler. The constructor runs on the UI thread with the
 * inflated layout as source. unbind then nulls every field it set, detaches the three listeners
 * and refuses to run twice.
 */
package com.dalritor.policy.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.policy.R;

public class CityDialogActivity_ViewBinding implements Unbinder {
  private CityDialogActivity target;

  private View viewCityItem1;

  private View viewCityItem2;

  private View viewCityComplete;

  @UiThread
  public CityDialogActivity_ViewBinding(final CityDialogActivity target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is looked up once, cast to its field type,
    // and also kept here so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_city_item1, "field 'tvCityItem1' and method 'onViewClicked'");
    target.tvCityItem1 = Utils.castView(view, R.id.tv_city_item1, "field 'tvCityItem1'", TextView.class);
    viewCityItem1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_city_item2, "field 'tvCityItem2' and method 'onViewClicked'");
    target.tvCityItem2 = Utils.castView(view, R.id.tv_city_item2, "field 'tvCityItem2'", TextView.class);
    viewCityItem2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The district tab and the three lists are fields only, so they need no listener and no stored
    // view.
    target.tvCityItem3 = Utils.findRequiredViewAsType(source, R.id.tv_city_item3, "field 'tvCityItem3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_city_complete, "field 'tvCityComplete' and method 'onViewClicked'");
    target.tvCityComplete = Utils.castView(view, R.id.tv_city_complete, "field 'tvCityComplete'", TextView.class);
    viewCityComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lvCityList1 = Utils.findRequiredViewAsType(source, R.id.lv_city_list1, "field 'lvCityList1'", ListView.class);
    target.lvCityList2 = Utils.findRequiredViewAsType(source, R.id.lv_city_list2, "field 'lvCityList2'", ListView.class);
    target.lvCityList3 = Utils.findRequiredViewAsType(source, R.id.lv_city_list3, "field 'lvCityList3'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the target usable for clearing its fields after this.target is nulled to
    // mark the binding as cleared.
    CityDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCityItem1 = null;
    target.tvCityItem2 = null;
    target.tvCityItem3 = null;
    target.tvCityComplete = null;
    target.lvCityList1 = null;
    target.lvCityList2 = null;
    target.lvCityList3 = null;

    viewCityItem1.setOnClickListener(null);
    viewCityItem1 = null;
    viewCityItem2.setOnClickListener(null);
    viewCityItem2 = null;
    viewCityComplete.setOnClickListener(null);
    viewCityComplete = null;
  }
}
