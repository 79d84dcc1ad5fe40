/*
 * Lists the contract templates passed in through the intent and opens
 * ContractTemplateDetailActivity for the one tapped. initView sets up the RecyclerView and adapter
 * and registers the click listener, so it must run before initData, which hands the list to that
 * adapter. A tap forwards the template's URL and name as the "webUrl" and "name" extras that the
 * detail screen reads.
 */
package com.dalritor.policy.ui.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.dalritor.policy.R;
import com.dalritor.policy.base.BaseActivity;
import com.dalritor.policy.entity.bean.ContractTemplateListBean;
import com.dalritor.policy.ui.home.adapter.ContractTemplateListAdapter;

import java.util.ArrayList;

/**
 * 合同模板列表
 */
public class ContractTemplateListActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private ContractTemplateListAdapter adapter;
    private ArrayList<ContractTemplateListBean.DataBean> templateList;


    @Override
    protected int getLayoutId() {
        return R.layout.contract_template_list_activity;
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        adapter = new ContractTemplateListAdapter(getBaseContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnTemplateClickListener(new ContractTemplateListAdapter.TemplateClickListener() {
            @Override
            public void onTemplateClick(String webUrl, String name) {
                // These keys must match what ContractTemplateDetailActivity reads in initData:
                // "webUrl" feeds the pager and "name" sets the title, which falls back to "协议详情"
                // when empty.
                Intent intent = new Intent(getBaseContext(), ContractTemplateDetailActivity.class);
                intent.putExtra("webUrl", webUrl);
                intent.putExtra("name", name);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The extra is cast straight to ArrayList; a missing or empty list skips setData and
        // leaves the list blank.
        templateList= (ArrayList<ContractTemplateListBean.DataBean>) getIntent().getExtras().get("templateList");
        if(templateList!=null && templateList.size()>0){
            adapter.setData(templateList);
        }
    }

}
