// Stand-in for the zqrefresh (SmartRefreshLayout) library: called when a refresh is requested.
package com.zhangqie.zqrefresh.layout.listener;

import com.zhangqie.zqrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
