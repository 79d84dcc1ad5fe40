/*
 * Shows an agreement page in a WebView and lets the page's script report signing progress and
 * close the screen. initData reads the URL, a jump tag and a title from the intent extras, and the
 * page talks back through a JsBridge registered under the name "obj". SignFinish stores the
 * signing state in signState, which both the back icon's visibility and dispatchKeyEvent read, so
 * a state of "1" blocks leaving by the icon or the back key. sureClosePage ends the screen and
 * posts RefreshHomeUserState on a 200 code so listeners can refresh.
 */
package com.dalritor.policy.ui.home;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalritor.policy.R;
import com.dalritor.policy.api.RequestBuilder;
import com.dalritor.policy.base.BaseActivity;
import com.dalritor.policy.entity.BaseBean;
import com.dalritor.policy.entity.bean.RefreshHomeUserState;

import org.greenrobot.eventbus.EventBus;

public class AgreementWebActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivLeft;
    private RequestBuilder apiClient;
    private WebView webView;
    private TextView tvTitle;
    private String webUrl="";
    /**
     * Signing state reported by the page; it stays "3" until SignFinish is called, and any value
     * other than "1" lets the back key close the screen.
     */
    private String signState="3";
    private String jumpType="";
    private String pageName="";


    @Override
    protected int getLayoutId() {
        return R.layout.agreement_web_activity;
    }


    @Override
    protected void initView() {
        webView=findViewById(R.id.web_view);
        ivLeft=findViewById(R.id.iv_left);
        tvTitle=findViewById(R.id.tv_title);
        apiClient = new RequestBuilder(this);
        ivLeft.setOnClickListener(this);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initData() {
        webUrl=getIntent().getExtras().getString("webUrl");
        jumpType=getIntent().getExtras().getString("jump");
        // Script in the page reaches JsBridge through this name, for example obj.SignFinish("1")
        // or obj.sureClosePage(json).
        webView.addJavascriptInterface(new JsBridge(),"obj");
        pageName=getIntent().getExtras().getString("name");
        tvTitle.setText(!TextUtils.isEmpty(pageName)?pageName:"协议");
        // The tag is appended with '&', so the passed URL is expected to already carry a query
        // string; for example "page?id=5" with jump "x" becomes "page?id=5&tag=x".
        webUrl+="&tag="+jumpType;
        webView.loadUrl(webUrl);
        webSetting();
        webView.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                webView.loadUrl(request.getUrl().toString());
                return true;
            }
        });
    }


    private void webSetting() {
        WebSettings websetting = webView.getSettings();
        websetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        websetting.setDomStorageEnabled(true);
        websetting.setJavaScriptEnabled(true);
        websetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        websetting.setUseWideViewPort(true);
        websetting.setLoadWithOverviewMode(true);
        websetting.setSupportZoom(true);
        websetting.setBuiltInZoomControls(true);
    }


    public class JsBridge{
        @JavascriptInterface
        public void SignFinish(final String type){
            //签署完成
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signState=type;
                    // Example: type "1" hides the back icon and makes the back key do nothing,
                    // while "0" or any other value shows the icon again.
                    ivLeft.setVisibility(type.equals("1")?View.GONE:View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void sureClosePage(String json){
            // Empty input, or a parse that yields null, leaves the screen open.
            if(TextUtils.isEmpty(json)) return;
            final BaseBean baseBean = JSON.parseObject(json, BaseBean.class);
            if(baseBean==null) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only code 200 triggers the home refresh; any other code shows the message
                    // instead, and the screen closes in both cases.
                    if (baseBean.getCode()== 200){
                        EventBus.getDefault().post(new RefreshHomeUserState());
                    }else {
                        showToast(baseBean.getMsg());
                    }
                    finish();
                }
            });
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed, so the default back handling never runs; while signState is
            // "1" the press is simply ignored.
            if(!signState.equals("1")){
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void onClick(View v) {
        finish();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the activity's own cleanup, and only if initView assigned
        // it.
        if(webView!=null){
            webView.destroy();
        }
    }


}
