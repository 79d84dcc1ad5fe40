// Stand-in for the zqrefresh (SmartRefreshLayout) library: how a header sits relative to the content.
package com.zhangqie.zqrefresh.layout.constant;

public enum SpinnerStyle {
    Translate,
    FixedBehind
}
