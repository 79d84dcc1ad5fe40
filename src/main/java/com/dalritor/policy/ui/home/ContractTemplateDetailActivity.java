/*
 * Shows a contract template PDF from a URL in a RemotePDFViewPager. initData passes the URL extra
 * to the pager, with this activity as its listener. When the a(String, String) callback arrives,
 * the pager gets its adapter and is placed into the container, replacing anything already there.
 * The callbacks that take two ints or an exception do nothing, so the container stays as it was.
 */
package com.dalritor.policy.ui.home;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalritor.policy.R;
import com.dalritor.policy.base.BaseActivity;
import com.dalritor.policy.widget.BaseTitle;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.a.c;
import es.voghdev.pdfviewpager.library.b.a_2;
import es.voghdev.pdfviewpager.library.c.b;

/**
 * 合同模板详情
 */
public class ContractTemplateDetailActivity extends BaseActivity implements a_2.a_3 {

    private BaseTitle baseTitle;
    private String webUrl = "";
    private String name = "";
    RemotePDFViewPager pdfViewPager;
    c pdfAdapter;
    private RelativeLayout container;

    @Override
    protected int getLayoutId() {
        return R.layout.contract_template_detail_activity;
    }

    @Override
    protected void initView() {
        baseTitle = findViewById(R.id.base_title);
        container = findViewById(R.id.relative);
    }

    @Override
    protected void initData() {
        webUrl = getIntent().getExtras().getString("webUrl");
        name = getIntent().getExtras().getString("name");
        baseTitle.setTitle(TextUtils.isEmpty(name) ? "协议详情" : name);
        // The pager is created here but is only added to the view tree later, in a(String,
        // String).
        pdfViewPager = new RemotePDFViewPager(getBaseContext(), webUrl, ContractTemplateDetailActivity.this);
    }

    @Override
    public void a(int current, int max) {
    }

    @Override
    public void a(String url, String filename) {
        pdfAdapter = new c(this, b.a(url));

        pdfViewPager.setAdapter(pdfAdapter);
        // removeAllViewsInLayout empties the container without requesting a layout pass; the
        // addView that follows requests one.
        container.removeAllViewsInLayout();
        container.addView(pdfViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void a(Exception e) {
    }


}
