/*
 * Shows one image of a three-page intro, chosen by the "index" string in the fragment's arguments,
 * and on the last image turns a tap into leaving the intro. A tap on the third image writes a
 * preference flag and starts a screen for a result with request code 1. When that screen returns
 * result code 1, the hosting activity also sets result 1 and finishes.
 */
package com.dalritor.policy.ui.bootpage;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.dalritor.policy.R;
import com.dalritor.policy.base.BaseFragment;
import com.dalritor.policy.ui.MainFragment;
import com.dalritor.policy.util.UserSession;

public class FragmentPage extends BaseFragment {
    @BindView(R.id.iv_boot_page_item)
    ImageView ivBootPageItem;

    @Override
    protected int getLayoutId() {
        return R.layout.boot_page_image_item;
    }

    @Override
    protected void initView() {
        try {
            // A missing "index" falls back to "0", which matches neither branch below, so the
            // layout's own image stays.
            String index = getArguments().getString("index", "0");
            if ("1".equals(index)) {
                ivBootPageItem.setImageResource(R.drawable.intro2);
            } else if ("2".equals(index)) {
                ivBootPageItem.setImageResource(R.drawable.intro3);
                // Only the third page gets a click listener; taps on the first two do nothing.
                ivBootPageItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //写入标识
                        UserSession.putPref("Initialization", "bootpage");
                       // The flag is written before the next screen starts, so it is stored even
                       // if that screen never returns a result.
                       Intent intent = new Intent(getActivity(), MainFragment.class);
                       // Request code 1 here is the one onActivityResult checks for.
                       startActivityForResult(intent, 1);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void initData() {

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must equal 1; any other pair is ignored and the intro stays open.
        if (requestCode == 1 && resultCode == 1) {
            getActivity().setResult(1);
            getActivity().finish();
        }
    }
}
