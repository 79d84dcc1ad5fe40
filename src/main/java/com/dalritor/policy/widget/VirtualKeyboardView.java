/*
 * Holds the twelve key values in valueList, a list of one-entry maps under the key "name", and
 * shows them through a three-column GridView whose adapter reads that same list. The grid's one-dp
 * spacing over a grey background draws the lines between white keys. getValueList returns the live
 * list, so a host that changes an entry's name changes what that key types, and the key's label
 * once the grid redraws. The delete key keeps its "删除" label whatever its name.
 */
package com.dalritor.policy.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A numeric keypad of 4 rows × 3 keys: 1–9, then ".", "0" and delete. Key i is
 * getValueList().get(i), whose "name" is the text the key types ("" for delete, at position 11).
 * The host handles taps through getGridView().setOnItemClickListener.
 */
public class VirtualKeyboardView extends LinearLayout {

    /**
     * Index 11 is the twelfth entry, whose name is "", so a host can tell the delete key either by
     * position or by an empty name.
     */
    private static final int DELETE_POSITION = 11;

    private GridView gridView;

    private ArrayList<Map<String, String>> valueList;

    public VirtualKeyboardView(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        valueList = new ArrayList<>();
        // i runs 1–12 while list indexes run 0–11. i 1–9 go to indexes 0–8, i 10 "." to 9, i 11
        // "0" to 10, and i 12 "" to 11.
        for (int i = 1; i <= 12; i++) {
            Map<String, String> key = new HashMap<>();
            if (i < 10) {
                key.put("name", String.valueOf(i));
            } else if (i == 10) {
                key.put("name", ".");
            } else if (i == 11) {
                key.put("name", "0");
            } else {
                key.put("name", "");
            }
            valueList.add(key);
        }
        // One dp truncated to px: density 2.75 gives 2 px, while any density below 1 gives 0 and
        // no visible lines.
        int gap = (int) getResources().getDisplayMetrics().density;
        gridView = new GridView(context) {
            // Shifting MAX_VALUE right by 2 keeps the size within the bits a MeasureSpec reserves
            // for it, so the AT_MOST mode bits aren't overwritten.
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // All four rows are measured, even inside a parent that leaves the height open.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(gap);
        gridView.setVerticalSpacing(gap);
        gridView.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // A transparent selector removes the default highlight drawn over a pressed key.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(new KeyAdapter());
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }

    public GridView getGridView() {
        return gridView;
    }

    private class KeyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return valueList.size();
        }

        @Override
        public Object getItem(int position) {
            return valueList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled TextView is reused as is. All styling is set only at creation, so on
            // reuse only the label changes.
            TextView key = (TextView) convertView;
            if (key == null) {
                key = new TextView(parent.getContext());
                key.setGravity(Gravity.CENTER);
                key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                key.setTextColor(Color.parseColor("#333333"));
                key.setBackgroundColor(Color.WHITE);
                // Each key is 52 dp tall; at density 2 the four rows plus three 2 px gaps come to
                // 4×104 + 3×2 = 422 px.
                int height = (int) (52 * parent.getResources().getDisplayMetrics().density);
                key.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            }
            // Position 11 is labelled "删除" while its value stays "", so label and typed value
            // differ only for that key.
            key.setText(position == DELETE_POSITION ? "删除" : valueList.get(position).get("name"));
            return key;
        }
    }
}
