/*
 * Drives the home tab from two server responses and from local taps. initData and pull-to-refresh
 * both post a banner/notice request and then call requestUserState, which sends a signed
 * user-state request when a token exists and always sends a signed version check. onSuccess fills
 * the marquee and banner from the first response. From the second it stores resultCode and
 * userStateData and restyles the two product buttons. Taps on either product item read those two
 * fields to open login or an authentication, detail or order page, and a posted
 * RefreshHomeUserState event repeats the state request.
 */
package com.dalritor.policy.ui.fragment;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.dalritor.policy.R;
import com.dalritor.policy.api.ApiUrls;
import com.dalritor.policy.api.RequestBuilder;
import com.dalritor.policy.base.MvpFragment;
import com.dalritor.policy.callback.ResultCallback;
import com.dalritor.policy.entity.bean.HomeBannerBean;
import com.dalritor.policy.entity.bean.HomeUserStateBean;
import com.dalritor.policy.entity.bean.RefreshHomeUserState;
import com.dalritor.policy.presenter.BasePresenter;
import com.dalritor.policy.ui.home.BannerDetailActivity;
import com.dalritor.policy.ui.home.InsurancePolicyApply;
import com.dalritor.policy.ui.home.PolicyDetailActivity;
import com.dalritor.policy.ui.home.adapter.RzPolicyDetailActivity;
import com.dalritor.policy.ui.presenter.AppUpdatePresenter;
import com.dalritor.policy.ui.user.LoginActivity;
import com.dalritor.policy.ui.user.authenticationmodule.AuthenticationActivity;
import com.dalritor.policy.ui.user.authenticationmodule.PolicyNoAuthenticationActivity;
import com.dalritor.policy.ui.user.authenticationmodule.PolicyRentingAuthenticationActivity;
import com.dalritor.policy.ui.user.ordermodule.MyOrderActivity;
import com.dalritor.policy.ui.user.settingmodule.MessageActivity;
import com.dalritor.policy.util.ActivityUtils;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.ErrorUtils;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.widget.Constant;
import com.dalritor.policy.widget.MarqueeView;
import com.dalritor.policy.widget.banner.Banner;
import com.dalritor.policy.widget.banner.GlideImageLoader;
import com.dalritor.policy.widget.banner.listener.OnBannerListener;
import com.dalritor.policy.widget.banner.transformer.ScaleInTransformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home tab: shows banners and notices, plus two product entries whose button text, look and tap
 * target follow the user state from the server. Responses come back through onSuccess, tagged
 * by request type. Type 1 is banners and notices, type 2 is user state, and type 3 is sent for the
 * version check but is not handled here.
 */
public class HomeFragment extends MvpFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ResultCallback<String> {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.sv_load_visibility)
    ScrollView scrollView;
    @BindView(R.id.mv_home_lnt)
    MarqueeView mvHomeLnt;
    @BindView(R.id.fill_statusbar_view)
    View fillStatusBarView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rl_rz_item)
    RelativeLayout rlRzItem;
    @BindView(R.id.rl_hz_item)
    RelativeLayout rlHzItem;
    @BindView(R.id.iv_home_message)
    ImageView ivHomeMessage;
    @BindView(R.id.tv_insurance_apply)
    TextView tvHzInsuranceApply;
    @BindView(R.id.tv_rz_insurance_apply)
    TextView tvRzInsuranceApply;
    @BindView(R.id.tv_insurance)
    TextView tvInsurance;
    @BindView(R.id.tv_insurance_price)
    TextView tvInsurancePrice;
    @BindView(R.id.tv_rz_insurance)
    TextView tvRzInsurance;
    @BindView(R.id.tv_rz_insurance_price)
    TextView tvRzInsurancePrice;
    /**
     * Set to the host activity in initView and read only by the static showNotification, which
     * therefore needs initView to have run first.
     */
    private static Context appContext;
    private int requestType = -1;
    /**
     * Code of the last user-state response that was 200 or 20001, and -1 until one arrives. While
     * it holds 20001, taps on either product item open login.
     */
    private int resultCode = -1;
    /**
     * Data from the last user-state response with code 200. While it is null, taps on a product
     * item by a logged-in user are ignored.
     */
    private HomeUserStateBean.DataBean userStateData;
    /**
     * Builds the JSON bodies and signed headers for every request this fragment sends; created in
     * initView.
     */
    private RequestBuilder apiClient;

    /**
     * Replaces the marquee's notices and restarts its scrolling; onSuccess calls it only with a
     * non-empty list.
     */
    private void showNotices(List<String> list) {
        mvHomeLnt.setNotices(list);
        mvHomeLnt.start();
    }

    /**
     * onSuccess builds the image list and bannerList in the same order, so a click at position i
     * opens the link and title of bannerList entry i. start() comes last so every setting in the
     * chain applies. With a null bannerList the images still show but no click listener is set.
     */
    private void setupBanner(List<String> list, List<HomeBannerBean.DataBean.BannerListBean> bannerList) {
        banner.setImages(list).setBannerStyle(0).setPagerMargin(20).setMargin(50, 50)
                .setBannerAnimation(new ScaleInTransformer()).setImageLoader(new GlideImageLoader()).start();
        if (bannerList != null) {
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    Intent intent = new Intent(getContext(), BannerDetailActivity.class);
                    intent.putExtra("webUrl", bannerList.get(position).getImgUrl());
                    intent.putExtra("title", bannerList.get(position).getTitle());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Posts a notification that opens MessageActivity when tapped. Only a message that splits into
     * exactly three parts uses its own title. For example, 'A&&&&B&&&&C' gives title A and text B,
     * while 'A&&&&B' keeps the default title and shows the whole string as text.
     */
    public static void showNotification(String messageContent) {
        // 三段格式的消息：第一段为标题，第二段为正文
        String[] notificationSplit = messageContent.split("&&&&");
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        /**指定跳转页面**/
        Intent intent = new Intent(appContext, MessageActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0,
                intent, 0);
        Notification notification = new Notification.Builder(appContext)
                .setSmallIcon(R.mipmap.ic_launcher).setTicker(notificationSplit.length == 3 ? notificationSplit[0] : "保易租消息")
                .setContentTitle(notificationSplit.length == 3 ? notificationSplit[0] : "保易租消息")
                .setContentText(notificationSplit.length == 3 ? notificationSplit[1] : messageContent)
                .setContentIntent(pendingIntent).setNumber(1).getNotification();
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The fixed id 1 means each new call replaces the notification already shown rather than
        // adding another.
        notificationManager.notify(1, notification);
    }

    /**
     * Maps the Rz status to the button text and enablement. Statuses 1, 2 and 4 show the apply
     * text enabled, 3 disables the button, and 5 enables it with its own label. Any other value,
     * such as 0 or 20001, matches no case and leaves the button as it was.
     */
    private void updateRzButton(int status) {
        switch (status) {
            case 1:
            case 2:
            case 4:
                tvRzInsuranceApply.setText("立即申请");
                setRzEnabled(true);
                break;
            case 3:
                tvRzInsuranceApply.setText("待报价");
                setRzEnabled(false);
                break;
            case 5:
                tvRzInsuranceApply.setText("立即付租");
                setRzEnabled(true);
                break;
        }
    }

    /**
     * Same idea for the Hz status. Statuses 1 and 2 show the apply text, 3 enables the button with
     * its own label, 4 disables it, and 5 enables it with another label. Values outside 1 to 5
     * change nothing.
     */
    private void updateHzButton(int status) {
        switch (status) {
            case 1:
            case 2:
                tvHzInsuranceApply.setText("立即申请");
                setHzEnabled(true);
                break;
            case 3:
                tvHzInsuranceApply.setText("请邮寄保单");
                setHzEnabled(true);
                break;
            case 4:
                tvHzInsuranceApply.setText("审核中");
                setHzEnabled(false);
                break;
            case 5:
                tvHzInsuranceApply.setText("立即回购");
                setHzEnabled(true);
                break;
        }
    }

    /**
     * Each body is signed with the app_sign resource, and the signature goes into the headers. Any
     * exception from building, signing or posting is swallowed and nothing is shown. If the state
     * request throws, the version check is not sent either.
     */
    private void requestUserState() {
        try {
            if (!UserSession.isTokenEmpty()) {
                String body = apiClient.userIdJson();
                String sign = CommonUtils.signMd5WithRsa(body, getString(R.string.app_sign));
                ((AppUpdatePresenter) presenter).postWithHeadersContext(ApiUrls.indexStatusUrl, body, apiClient.getSignedHeaders(sign), getContext(), 2);
            }
            String body = apiClient.versionJson(CommonUtils.getVersionName(getActivity()));
            String sign = CommonUtils.signMd5WithRsa(body, getString(R.string.app_sign));
            ((AppUpdatePresenter) presenter).checkVersionAndPost(ApiUrls.appVersionUrl, body, apiClient.getSignedHeaders(sign), 3);
        } catch (Exception e) {
        }
    }

    /**
     * Lets the swipe layout start a refresh only while the scroll view sits at the very top. At a
     * scroll offset of 120, for example, pulling down scrolls the content back instead of
     * refreshing.
     */
    private void setupScrollListener() {
        if (scrollView != null) {
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                @Override

                public void onScrollChanged() {

                    if (swipeRefresh != null) {

                        swipeRefresh.setEnabled(scrollView.getScrollY() == 0);

                    }

                }

            });

        }

    }

    /**
     * Runs on the main thread for every posted RefreshHomeUserState, so another screen can make
     * this tab reload its button states. The version check is resent as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshHomeUserState refreshHomeUserState) {
        requestUserState();
    }

    /**
     * Delegates to newPresenter, which returns the AppUpdatePresenter type this class casts
     * presenter to before each request.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Handles each response by the tag passed back with it; tag 3 and any other tag only stop the
     * refresh spinner. Any exception while parsing or updating views, for example from a missing
     * data object, is passed to onFailure so the user sees a toast.
     */
    public void onSuccess(String result, int requestType) {
        try {
            // Stopped first so the spinner clears even when the body is then ignored or fails to
            // parse.
            swipeRefresh.setRefreshing(false);
            this.requestType = requestType;
            if (requestType == 1) {
                HomeBannerBean homeBannerBean = JSON.parseObject(result, HomeBannerBean.class);
                // A code other than 200 leaves the current notices and banner unchanged.
                if (homeBannerBean.getCode() == 200) {
                    if (homeBannerBean.getData().getMarquisNewsList() != null && homeBannerBean.getData().getMarquisNewsList().size() > 0)
                        showNotices(homeBannerBean.getData().getMarquisNewsList());
                    if (homeBannerBean.getData().getBannerList() != null) {
                        // Image paths are collected in the same order as getBannerList so click
                        // positions match. An empty list keeps the current banner.
                        List<String> list = new ArrayList<>();
                        if (homeBannerBean.getData().getBannerList().size() > 0) {
                            for (int i = 0; i < homeBannerBean.getData().getBannerList().size(); i++) {
                                list.add(homeBannerBean.getData().getBannerList().get(i).getImgPath());
                            }
                            setupBanner(list, homeBannerBean.getData().getBannerList());
                        }
                    }
                }
            } else if (requestType == 2) {
                // An empty body leaves resultCode, userStateData and both buttons unchanged, and
                // so does any code other than 200 or 20001.
                if (!TextUtils.isEmpty(result)) {
                    HomeUserStateBean homeUserStateBean = JSON.parseObject(result, HomeUserStateBean.class);
                    if (homeUserStateBean.getCode() == 200) {
                        // Storing 200 here clears an earlier 20001, so taps route by status again.
                        resultCode = homeUserStateBean.getCode();
                        userStateData = homeUserStateBean.getData();
                        updateRzButton(userStateData.getRzIndexInfoRsp().getRzStatus());
                        updateHzButton(userStateData.getHzIndexInfoRsp().getHzStatus());
                    } else if (homeUserStateBean.getCode() == 20001) {
                        // 20001 matches no case in either update method, so the buttons keep their
                        // look. The stored resultCode is what sends later taps to login, and
                        // userStateData keeps any earlier success.
                        updateRzButton(20001);
                        updateHzButton(20001);
                        resultCode = homeUserStateBean.getCode();
                    }
                }
            }
        } catch (Exception ex) {
            onFailure(ErrorUtils.getErrorMessage(ex));
        }
    }

    /**
     * When enabled, the whole Hz item takes taps and the button gets the normal background with
     * white text. When disabled, taps on the item are blocked and the button is greyed.
     */
    public void setHzEnabled(boolean enabled) {
        if (enabled) {
            rlHzItem.setClickable(true);
            tvHzInsuranceApply.setBackground(getResources().getDrawable(R.drawable.home_item_bg));
            tvHzInsuranceApply.setTextColor(getResources().getColor(R.color.white));
        } else {
            rlHzItem.setClickable(false);
            tvHzInsuranceApply.setBackground(getResources().getDrawable(R.drawable.home_button_gray_bg));
            tvHzInsuranceApply.setTextColor(getResources().getColor(R.color.gray_color));
        }
    }

    /**
     * Stops the spinner too, so a refresh without network does not spin forever.
     */
    @Override
    public void onNetworkUnavailable() {
        showToastRes(R.string.no_network);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment;
    }

    /**
     * Opens the page for an Hz status read from userStateData. Statuses 0 and 1 go to
     * authentication, 2 to the policy detail page, 3 to PolicyNoAuthenticationActivity and 5 to
     * the order list. Status 4, whose button updateHzButton disables, and unknown values open
     * nothing.
     */
    public void navigateHzPage(int code) {
        Class clazz = null;
        switch (code) {
            case 0:
            case 1:
                clazz = AuthenticationActivity.class;
                break;
            case 2:
                // Constant.DEFAULT_VALUE_TEXT is a shared static written just before the page
                // opens. navigateRzPage writes a different value for its own detail page, so the
                // value from whichever ran last is kept.
                Constant.DEFAULT_VALUE_TEXT = "授信额度(元)";
                clazz = PolicyDetailActivity.class;
                break;
            case 3:
                clazz = PolicyNoAuthenticationActivity.class;
                break;
            case 4:

                break;
            case 5:
                // Started directly because it needs the TAG extra; clazz stays null, so nothing is
                // started a second time.
                Intent intent = new Intent(getContext(), MyOrderActivity.class);
                intent.putExtra("TAG", "HZ_TAG");
                startActivity(intent);
                break;
        }
        if (clazz != null) {
            startActivityClass(clazz);
        }
    }

    /**
     * Shows the message and clears the spinner; onSuccess sends its own exceptions here.
     */
    @Override
    public void onFailure(String errorMessage) {
        showToast(errorMessage);
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Rz counterpart of setHzEnabled, acting on the Rz item and its button.
     */
    public void setRzEnabled(boolean enabled) {
        if (enabled) {
            rlRzItem.setClickable(true);
            tvRzInsuranceApply.setBackground(getResources().getDrawable(R.drawable.home_item_bg));
            tvRzInsuranceApply.setTextColor(getResources().getColor(R.color.white));
        } else {
            rlRzItem.setClickable(false);
            tvRzInsuranceApply.setBackground(getResources().getDrawable(R.drawable.home_button_gray_bg));
            tvRzInsuranceApply.setTextColor(getResources().getColor(R.color.gray_color));
        }
    }

    /**
     * Wires listeners and shared state each time the view is set up. The EventBus registration
     * made here is undone in onDestroy.
     */
    @Override
    protected void initView() {
        apiClient = new RequestBuilder(getContext());
        initStatusBar();
        // Kept in a static field for showNotification; this is the activity, not the application
        // context.
        appContext = getActivity();
        EventBus.getDefault().register(this);
        swipeRefresh.setOnRefreshListener(this);
        rlHzItem.setOnClickListener(this);
        rlRzItem.setOnClickListener(this);
        ivHomeMessage.setOnClickListener(this);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_dark);
        setupScrollListener();
    }

    /**
     * Opens the page for an Rz status. Statuses 0 and 1 go to rental authentication, 2 to the
     * application page, 4 to the Rz detail page after setting the shared label, and 5 to the order
     * list with the RZ_TAG extra. Status 3, whose button updateRzButton disables, and unknown
     * values open nothing.
     */
    public void navigateRzPage(int code) {
        Class clazz = null;
        switch (code) {
            case 0:
            case 1:
                clazz = PolicyRentingAuthenticationActivity.class;
                break;
            case 2:
                clazz = InsurancePolicyApply.class;
                break;
            case 3:

                break;
            case 4:
                Constant.DEFAULT_VALUE_TEXT = "授信分期额度(元)";
                clazz = RzPolicyDetailActivity.class;
                break;
            case 5:
                Intent intent = new Intent(getContext(), MyOrderActivity.class);
                intent.putExtra("TAG", "RZ_TAG");
                startActivity(intent);
                break;
        }
        if (clazz != null) {
            startActivityClass(clazz);
        }
    }

    /**
     * Fills in the fixed product titles and prices. It then asks for banners and notices with an
     * empty body under tag 1, and asks for user state; both results return through onSuccess.
     */
    @Override
    protected void initData() {
        tvInsurance.setText("保单售后回租");
        tvInsurancePrice.setText("最高可达10000元");
        tvRzInsurance.setText("保单融资租赁");
        tvRzInsurancePrice.setText("最高可租赁20000元");
        ((AppUpdatePresenter) presenter).postWithContext(ApiUrls.indexInfoUrl, "", getContext(), 1);
        requestUserState();
    }

    @Override
    public void onRequestStart() {
    }

    /**
     * Makes the status bar transparent and light. The filler view gets status-bar padding only on
     * Android 6.0 and later.
     */
    protected void initStatusBar() {
        ActivityUtils.setStatusBarMode(getActivity(), Color.TRANSPARENT, null);
        ActivityUtils.setStatusBarLight(getActivity());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarPadding(fillStatusBarView);
        }
    }

    /**
     * Banner auto-play runs only while the fragment is started. The null check covers the time
     * after the view binding has cleared the fields.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (banner != null)
            banner.startAutoPlay();
    }

    /**
     * Pairs with onStart so the banner stops cycling while the fragment is not visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (banner != null)
            banner.stopAutoPlay();
    }

    protected AppUpdatePresenter newPresenter() {
        return new AppUpdatePresenter(getActivity());
    }

    /**
     * The message icon opens login when there is no token and the message list otherwise. Each
     * product item opens login when there is no token or the last state code was 20001; otherwise
     * it routes by the stored status.
     */
    @Override
    public void onClick(View v) {
        Class clazz = null;
        switch (v.getId()) {
            case R.id.iv_home_message:
                clazz = UserSession.isTokenEmpty() ? LoginActivity.class : MessageActivity.class;
                break;
            case R.id.rl_hz_item:
                if (UserSession.isTokenEmpty() || resultCode == 20001) {
                    clazz = LoginActivity.class;
                    break;
                } else {
                    // No successful state response has arrived yet, so the tap does nothing rather
                    // than pick a page.
                    if (userStateData == null) return;
                    navigateHzPage(userStateData.getHzIndexInfoRsp().getHzStatus());
                }
                break;
            case R.id.rl_rz_item:
                if (UserSession.isTokenEmpty() || resultCode == 20001) {
                    clazz = LoginActivity.class;
                    break;
                } else {
                    if (userStateData == null) return;
                    navigateRzPage(userStateData.getRzIndexInfoRsp().getRzStatus());
                }
                break;
        }
        if (clazz != null) {
            startActivityClass(clazz);
        }
    }

    /**
     * The isRegistered guard makes unregistering a no-op when the fragment was never registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Repeats the requests from initData. The spinner stops in onSuccess, onFailure or
     * onNetworkUnavailable, whichever callback comes first.
     */
    @Override
    public void onRefresh() {
        ((AppUpdatePresenter) presenter).postWithContext(ApiUrls.indexInfoUrl, "", getContext(), 1);
        requestUserState();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
