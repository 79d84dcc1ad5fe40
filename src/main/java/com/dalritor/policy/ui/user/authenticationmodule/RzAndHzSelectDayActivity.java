/*
 * onCreate binds the views, shapes the window into a full-width strip at the bottom, reads both
 * extras and sets the adapter and the tap handler. The inner adapter reads the same items and type
 * fields to draw each row. A tap posts a SelectDay on the default EventBus, so only subscribers
 * registered at that moment receive it, and then the picker finishes. Cancel just finishes without
 * an event, and onDestroy releases the ButterKnife bindings.
 */
package com.dalritor.policy.ui.user.authenticationmodule;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalritor.policy.R;
import com.dalritor.policy.entity.bean.SelectDay;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Bottom-sheet picker for one row of the "list" extra (ArrayList of String). Extra "type" picks
 * the wording: "hz" lease terms in days, "rz" lease terms in months, anything else plain rows
 * (insurance companies). The picked row goes out as a SelectDay event (its text and position) to
 * the screen that opened the picker, and the picker closes.
 */
public class RzAndHzSelectDayActivity extends Activity {

    @BindView(R.id.tv_select_day_title)
    TextView tvSelectDayTitle;
    @BindView(R.id.lv_select_day)
    ListView lvSelectDay;

    private Unbinder unbinder;
    private String type;
    private ArrayList<String> items;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_day);
        // Binding must follow setContentView so that the annotated views exist to be found.
        unbinder = ButterKnife.bind(this);
        // Width matches the screen and height wraps the rows; bottom gravity then places the
        // window at the bottom edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        type = getIntent().getStringExtra("type");
        // The cast is unchecked, so the sender must put an ArrayList of String. A missing extra
        // leaves items null.
        items = (ArrayList<String>) getIntent().getSerializableExtra("list");
        // The literal is compared against type, so a null type takes the else branch and gets the
        // insurance-company title.
        if ("hz".equals(type) || "rz".equals(type)) {
            tvSelectDayTitle.setText("选择申请期限");
        } else {
            tvSelectDayTitle.setText("选择保险公司");
        }
        lvSelectDay.setAdapter(new SelectDayAdapter());
        lvSelectDay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelectDay selectDay = new SelectDay();
                // The event carries the raw list entry, not the displayed text. For type "hz" and
                // entry "30", the row shows "30天" but getDay yields "30".
                selectDay.setDay(items.get(position));
                selectDay.setPositopn(position);
                // Only subscribers registered at this moment receive the event. The picker
                // finishes right after posting, so it never handles the result itself.
                EventBus.getDefault().post(selectDay);
                finish();
            }
        });
    }

    @OnClick(R.id.tv_select_day_cancel)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_select_day_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding before super.onDestroy drops the view references and the cancel listener. The
        // null check covers an unbinder that was never assigned.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * One row per entry of the list extra; a missing list shows no rows.
     */
    class SelectDayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // The ListView asks only for positions below getCount, so this is never reached while
            // items is null.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView nameView;
            // A recycled row keeps its TextView as its tag, so the lookup by id happens only when
            // a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(RzAndHzSelectDayActivity.this).inflate(R.layout.item_select_day, parent, false);
                nameView = convertView.findViewById(R.id.tv_item_select_day);
                convertView.setTag(nameView);
            } else {
                nameView = (TextView) convertView.getTag();
            }
            String item = items.get(position);
            // The suffix depends only on type. For "rz", entry "6" shows as "6个月"; any other type
            // shows the entry unchanged.
            if ("hz".equals(type)) {
                nameView.setText(item + "天");
            } else if ("rz".equals(type)) {
                nameView.setText(item + "个月");
            } else {
                nameView.setText(item);
            }
            return convertView;
        }
    }
}
