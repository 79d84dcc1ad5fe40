// Stand-in for the zqrefresh (SmartRefreshLayout) library: makes the header of every new refresh layout.
package com.zhangqie.zqrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {

    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
