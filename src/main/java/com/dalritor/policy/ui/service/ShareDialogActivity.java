/*
 * A dialog-styled activity pinned to the bottom of the screen that shares a web page to WeChat.
 * onCreate binds views, sizes the window and parses the "sharecontent" extra into shareInfo before
 * onSetup runs. The two share buttons pass the same title, description and URL and differ only in
 * a numeric argument. If WeChat is missing, a CustomToast is created instead.
 */
package com.dalritor.policy.ui.service;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.dalritor.policy.R;
import com.dalritor.policy.entity.ShareInfo;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.widget.CustomToast;

public class ShareDialogActivity extends Activity {
    private CustomToast toast;
    private Unbinder unbinder;
    private ShareInfo shareInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_activity);
        unbinder = ButterKnife.bind(this);
        // Full width, height fitted to the content and gravity at the bottom make the activity
        // look like a bottom sheet.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // Parsing comes before onSetup, so an override of onSetup can already read shareInfo.
        parseShareInfo();
        onSetup();
    }


    protected void parseShareInfo() {
        String shareContent = getIntent().getStringExtra("sharecontent");
        // String.replace removes every "data:" occurrence, not only a prefix. "data:{...}" becomes
        // "{...}" before the JSON is parsed.
        String info = shareContent.replace("data:", "");
        shareInfo = JSON.parseObject(info, ShareInfo.class);
    }

    /**
     * An empty hook that subclasses can override; it runs at the end of onCreate.
     */
    protected void onSetup() {
    }

    @Override
    protected void onDestroy() {
        // The views are unbound before super.onDestroy.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }

        super.onDestroy();
    }

    @OnClick({R.id.share_weixin, R.id.share_pyq, R.id.tv_share_close})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.share_weixin:
                if (CommonUtils.isWeChatInstalled(ShareDialogActivity.this)) {
                    // share_weixin passes 0 as the fourth argument, and share_pyq passes 1. All
                    // other arguments come from shareInfo.getData().
                    CommonUtils.shareWebpageToWeChat(this, shareInfo.getData().getTitile(), shareInfo.getData().getDescribe(), 0, shareInfo.getData().getUrl());
                } else {
                    // The CustomToast is kept in the toast field. Nothing is shared and the
                    // activity stays open.
                    toast = new CustomToast(this, "微信未安装");
                }
                break;
            case R.id.share_pyq:

                if (CommonUtils.isWeChatInstalled(ShareDialogActivity.this)) {
                    CommonUtils.shareWebpageToWeChat(this, shareInfo.getData().getTitile(), shareInfo.getData().getDescribe(), 1, shareInfo.getData().getUrl());
                } else {
                    toast = new CustomToast(this, "微信未安装");
                }
                break;

            case R.id.tv_share_close:
                finish();
                break;

        }


    }


}
