// Stand-in for the zqrefresh (SmartRefreshLayout) library: a header shown above the content while it refreshes.
package com.zhangqie.zqrefresh.layout.api;

import android.view.View;

import com.zhangqie.zqrefresh.layout.constant.SpinnerStyle;

public interface RefreshHeader {

    View getView();

    SpinnerStyle getSpinnerStyle();

    /** colors[0] is the background, colors[1] the text colour (resolved colour values). */
    void setPrimaryColors(int... colors);

    void onRefreshStarted();

    void onRefreshFinished();
}
