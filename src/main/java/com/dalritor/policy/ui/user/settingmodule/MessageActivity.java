/*
 * Shows the signed-in user's pushed messages in a paged list with pull-to-refresh and load-more,
 * and lets the user clear them all. initView sends a user without a token to the login screen;
 * otherwise it sets up the list and the request helpers. initData then loads page 1 and installs
 * the refresh listeners. Every request goes through FunctionModelManager and comes back to
 * onDataCallBackListenter, where the type sent with the request decides how the reply is handled:
 * 1 for a page, 2 for clearing. pageNumber, messageList and messageInfo are shared between the
 * listeners and that callback.
 */
package com.dalritor.policy.ui.user.settingmodule;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dalritor.policy.R;
import com.dalritor.policy.api.RequestBuilder;
import com.dalritor.policy.base.BaseActivity;
import com.dalritor.policy.entity.BaseBean;
import com.dalritor.policy.entity.MessageInfo;
import com.dalritor.policy.listener.DataCallbackListener;
import com.dalritor.policy.model.FunctionModelManager;
import com.dalritor.policy.ui.user.LoginActivity;
import com.dalritor.policy.ui.user.adapter.MessageAdapter;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.ErrorUtils;
import com.dalritor.policy.util.NetworkUtils;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.widget.DialogHelper;
import com.dalritor.policy.widget.MessageDeteleDialog;
import com.zhangqie.zqrefresh.layout.SmartRefreshLayout;
import com.zhangqie.zqrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.zhangqie.zqrefresh.layout.api.RefreshHeader;
import com.zhangqie.zqrefresh.layout.api.RefreshLayout;
import com.zhangqie.zqrefresh.layout.constant.SpinnerStyle;
import com.zhangqie.zqrefresh.layout.header.ClassicsHeader;
import com.zhangqie.zqrefresh.layout.listener.OnLoadMoreListener;
import com.zhangqie.zqrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements DataCallbackListener {
    @BindView(R.id.public_rht_title)
    TextView publicRhtTitle;
    @BindView(R.id.public_rht_right_title)
    TextView publicRhtRightTitle;
    @BindView(R.id.recycler_view_message)
    RecyclerView recyclerViewMessage;
    @BindView(R.id.web_started)
    LinearLayout webStarted;
    @BindView(R.id.started_gif)
    ImageView startedGif;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_load_message)
    LinearLayout llLoadMessage;
    private FunctionModelManager modelManager;
    private RequestBuilder api;
    /**
     * One-based page to request next. It is reset to 1 on refresh and compared on load more with
     * the page count from the last reply.
     */
    private int pageNumber = 1;
    /**
     * Accumulates the items of every loaded page. This is the list handed to each new adapter, so
     * clearing it in place empties the shown list.
     */
    private List<MessageInfo.DataBean.ListBean> messageList;
    private MessageAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Last parsed list reply, which load more reads to learn the total page count.
     */
    private MessageInfo messageInfo;
    private Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        // Returning here leaves the model manager and the request builder uncreated.
        if (UserSession.isTokenEmpty()) {
            startActivityClass(LoginActivity.class);
            finish();
            return;
        }
        publicRhtTitle.setText("消息中心");
        publicRhtRightTitle.setText("清空消息");
        //初始化
        Glide.with(this).load(R.mipmap.loading_circle).asGif().into(startedGif);
        // This is set through a static method on SmartRefreshLayout, so the header style is a
        // class-wide default rather than a setting on this activity's refresh layout.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                ClassicsHeader classicsHeader = new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.FixedBehind);
                classicsHeader.setPrimaryColorId(R.color.white);
                classicsHeader.setAccentColorId(android.R.color.black);
                return classicsHeader;
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MessageActivity.this);
        recyclerViewMessage.setLayoutManager(linearLayoutManager);
        modelManager = new FunctionModelManager(this);
        api = new RequestBuilder(this);
    }

    @Override
    protected void initData() {
        messageList = new ArrayList<>();
        loadMessages();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // After 500 ms the spinner stops, the no-more-data state is cleared and loading
                // restarts from page 1 with a fresh list, so the old items disappear once the new
                // first page arrives.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshlayout.finishRefresh();
                        refreshlayout.setNoMoreData(false);
                        pageNumber = 1;
                        messageList = new ArrayList<>();
                        loadMessages();
                    }
                }, 500);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshlayout.finishLoadMore();
                        // A further page is requested only when the last reply reports more pages
                        // than are already loaded. For example, with 3 pages, load more from page
                        // 1 fetches page 2, then page 3, and the next attempt marks no more data.
                        // A missing reply also ends paging.
                        if (messageInfo != null && messageInfo.getData() != null && messageInfo.getData().getPages() > pageNumber) {
                            pageNumber++;
                            loadMessages();
                        } else {
                            refreshlayout.setNoMoreData(true);
                        }

                    }
                }, 500);
            }
        });
    }

    @Override
    public void onDataCallBackListenter(String data, int type) {
        try {
            // Type 1 is the page request sent by loadMessages. Any other type is treated as the
            // clear request from clearMessages.
            if (type == 1) {
                messageInfo = JSON.parseObject(data, MessageInfo.class);
                if (messageInfo.getCode() == 200) {
                    // A successful fetch removes this stored preference key.
                    UserSession.removePref("rhtgetuistatus");
                    // A page count of zero means there are no messages, so the empty-state view is
                    // shown instead of adding items.
                    if (messageInfo.getData() != null && messageInfo.getData().getPages() > 0) {
                        messageList.addAll(messageInfo.getData().getList());
                        // On every page the adapter is rebuilt with all accumulated items, rather
                        // than being told about the new ones.
                        refreshAdapter();
                    } else {
                        llLoadMessage.setVisibility(View.VISIBLE);
                    }
                } else if (messageInfo.getCode() == 20001) {
                    showToast(messageInfo.getMsg());
                    UserSession.clearSession(PrefsHelper.getInstance(this));
                    finish();
                } else {
                    llLoadMessage.setVisibility(View.VISIBLE);
                }
            } else {
                BaseBean baseBean = JSON.parseObject(data, BaseBean.class);
                if (baseBean.getCode() == 200) {
                    // The cleared state is applied 500 ms later on the main thread. The list area
                    // is hidden, the empty view shown, the shared list emptied and the adapter
                    // notified, and then the wait dialog is closed.
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setVisibility(View.GONE);
                            llLoadMessage.setVisibility(View.VISIBLE);
                            messageList.clear();
                            adapter.notifyDataSetChanged();
                            progressDialog.dismiss();
                        }
                    }, 500);

                } else {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            llLoadMessage.setVisibility(View.VISIBLE);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initView returned early because the token was
        // missing.
        if (modelManager != null) {
            modelManager.detachModel();
        }
        if (handler!=null){
            handler=null;
        }
    }

    /**
     * Builds the JSON body for pageNumber, signs it with the app_sign string resource and posts it
     * with the signed headers as request type 1. Without a network it only shows a toast and sends
     * nothing.
     */
    private void loadMessages() {
        try {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showToast(getResources().getString(R.string.no_network));
                return;
            }
            String pageJson = api.pageListJson(pageNumber);
            String signature = CommonUtils.signMd5WithRsa(pageJson, getString(R.string.app_sign));
            String requestUrl = "http://api.backend.example/api/userPushMessage/getUserPushMessageList";
            modelManager.functionHttpRequestHeadersPost(requestUrl, pageJson, api.getSignedHeaders(signature), 1);
        } catch (Exception e) {
            showToast(ErrorUtils.getErrorMessage(e));
        }


    }

    /**
     * Also hides the loading animation, which is hidden only here, once a reply with at least one
     * page has arrived.
     */
    private void refreshAdapter() {
        adapter = new MessageAdapter(MessageActivity.this, messageList);
        recyclerViewMessage.setAdapter(adapter);
        webStarted.setVisibility(View.GONE);
    }

    @OnClick({R.id.public_rht_close, R.id.public_rht_right_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_rht_close:
                finish();
                break;
            case R.id.public_rht_right_title:
                // Clearing is offered only when the current adapter holds items; otherwise a toast
                // says there are no messages.
                if (adapter != null && adapter.getItemCount() > 0) {
                    MessageDeteleDialog dialog = new MessageDeteleDialog("确定要清空消息吗？", this);
                    dialog.setOnButtoneClickListener(new MessageDeteleDialog.onButtoneClickListener() {
                        @Override
                        public void onClickListener(String message) {
                            // The wait dialog is created before the request, so the success,
                            // failure and error paths can all dismiss it.
                            progressDialog = DialogHelper.getWaitDialog(MessageActivity.this, "正在删除中...");
                            progressDialog.show();
                            clearMessages();
                        }
                    })
                            .show();

                } else {
                    showToast("暂无消息");
                }
                break;
        }
    }

    /**
     * Signs the user-ID body the same way as loadMessages and posts it as request type 2. Unlike
     * loadMessages, it does not check the network first.
     */
    private void clearMessages() {
        try {

            String postJson = api.userIdJson();
            String signature = CommonUtils.signMd5WithRsa(postJson, getString(R.string.app_sign));
            String requestUrl = "http://api.backend.example/api/userPushMessage/clearUserPushMessage";
            modelManager.functionHttpRequestHeadersPost(requestUrl, postJson, api.getSignedHeaders(signature), 2);

        } catch (Exception e) {
            progressDialog.dismiss();
            showToast("删除失败");

        }


    }

    @Override
    public void onError(String error) {
        // The dialog exists only after a clear has been confirmed, so errors from page loads can
        // arrive here while it is still null.
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        showToast(error);
    }
}
