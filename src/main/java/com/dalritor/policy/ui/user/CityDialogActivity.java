/*
 * Lets the user pick a province, then a city, then a district from three stacked lists in a
 * full-width window anchored to the bottom, and posts the choice on EventBus. onCreate binds the
 * views, parses the bundled city data into cityInfo and fills the first list. Each row click fills
 * the next list from the chosen item, swaps which list is visible and moves the underline drawable
 * to the matching header tab. cityList and areaList hold the current second- and third-level data
 * between clicks, so a list's click handler works only after the level above it has been chosen.
 */
package com.dalritor.policy.ui.user;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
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

import com.alibaba.fastjson.JSON;
import com.dalritor.policy.R;
import com.dalritor.policy.entity.CityInfo;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.widget.CustomToast;
import com.dalritor.policy.widget.MessageEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityDialogActivity extends Activity {

    @BindView(R.id.tv_city_item1)
    TextView tvCityItem1;
    @BindView(R.id.tv_city_item2)
    TextView tvCityItem2;
    @BindView(R.id.tv_city_item3)
    TextView tvCityItem3;
    @BindView(R.id.tv_city_complete)
    TextView tvCityComplete;
    @BindView(R.id.lv_city_list1)
    ListView lvCityList1;
    @BindView(R.id.lv_city_list2)
    ListView lvCityList2;
    @BindView(R.id.lv_city_list3)
    ListView lvCityList3;

    /**
     * Underline marker for the active header tab. Its bounds are set once in loadCityData, because
     * setCompoundDrawables draws nothing without bounds.
     */
    Drawable lineDrawable;
    CityInfo cityInfo;
    private CustomToast toast;

    /**
     * Cities of the province last picked in the first list; the second list's click handler reads
     * this list at the clicked row index.
     */
    private List<CityInfo.ProvincesBean.CityBean> cityList;
    /**
     * District names of the city last picked; the third list's click handler reads this list at
     * the clicked row index.
     */
    private List<String> areaList;

    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        // Binding must follow setContentView and come before loadCityData and bindListeners, which
        // both use the bound list fields.
        unbinder = ButterKnife.bind(this);
        // Set after setContentView so the window spans the screen width but is only as tall as its
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);     //显示的位置为底部
        loadCityData();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * tv_city_item3 is not in this list, so tapping the district tab has no handler.
     */
    @OnClick({R.id.tv_city_item1, R.id.tv_city_item2, R.id.tv_city_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Going back to the province level shows the province list again and resets the lower
            // tabs to their placeholder labels. Until a district is picked again, the completion
            // check below fails.
            case R.id.tv_city_item1:
                tvCityItem1.setCompoundDrawables(null, null, null, lineDrawable);
                tvCityItem2.setCompoundDrawables(null, null, null, null);
                tvCityItem3.setCompoundDrawables(null, null, null, null);
                lvCityList1.setVisibility(View.VISIBLE);
                lvCityList2.setVisibility(View.GONE);
                lvCityList3.setVisibility(View.GONE);
                tvCityItem2.setText("城市");
                tvCityItem3.setText("区县");
                break;
            case R.id.tv_city_item2:
                break;
            case R.id.tv_city_complete:
                // The district tab keeps its placeholder text until a third-level row is clicked,
                // so this test detects an incomplete choice. For example, after only a province
                // and a city are picked it still reads the placeholder, and the toast is created
                // instead of posting.
                if (tvCityItem3.getText().equals("区县")) {
                    toast = new CustomToast(CityDialogActivity.this, "请选择完整城市");
                } else {
                    String province = tvCityItem1.getText().toString();
                    String city = tvCityItem2.getText().toString();
                    String area = tvCityItem3.getText().toString();
                    // Subscribers receive the three displayed names in the order province, city,
                    // district. Only this path closes the picker.
                    EventBus.getDefault().post(new MessageEvent(province, city, area));
                    finish();
                }
                break;
        }
    }

    protected void loadCityData() {
        // readCityData supplies the JSON text that fastjson maps onto CityInfo. Its provinces back
        // the first list, and each province's nested cities and areas back the other two.
        cityInfo = JSON.parseObject(CommonUtils.readCityData(CityDialogActivity.this), CityInfo.class);
        lineDrawable = getResources().getDrawable(R.mipmap.icon_rht_lines);
        lineDrawable.setBounds(0, 0, lineDrawable.getMinimumWidth(), lineDrawable.getMinimumHeight());

        // Level 1 makes the adapter read from the provinces list.
        CityListAdapter adapter = new CityListAdapter(CityDialogActivity.this, cityInfo.getProvinces(), 1);
        lvCityList1.setAdapter(adapter);
    }

    protected void bindListeners() {
        // Clicking a province stores its city list, shows that list in the second ListView and
        // underlines the city tab.
        lvCityList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the clicked row and indexes the same list the adapter shows. Spaces are
                // removed from the name before display.
                tvCityItem1.setText(cityInfo.getProvinces().get(position).getName().toString().replace(" ", ""));
                cityList = cityInfo.getProvinces().get(position).getCity();
                // The trailing 1 only selects the cities overload; level 2 makes the adapter read
                // cities.
                CityListAdapter adapter = new CityListAdapter(CityDialogActivity.this, cityList, 2, 1);
                lvCityList2.setAdapter(adapter);
                lvCityList1.setVisibility(View.GONE);
                lvCityList2.setVisibility(View.VISIBLE);
                tvCityItem1.setCompoundDrawables(null, null, null, null);
                tvCityItem2.setCompoundDrawables(null, null, null, lineDrawable);
                tvCityItem3.setCompoundDrawables(null, null, null, null);
            }
        });

        lvCityList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvCityItem2.setText(cityList.get(position).getName().toString().replace(" ", ""));
                areaList = cityList.get(position).getArea();
                // The areas constructor leaves level at its default 0, so getCount and getView
                // fall through to areaNames.
                CityListAdapter adapter = new CityListAdapter(CityDialogActivity.this, areaList);
                lvCityList3.setAdapter(adapter);
                lvCityList2.setVisibility(View.GONE);
                lvCityList3.setVisibility(View.VISIBLE);
                tvCityItem1.setCompoundDrawables(null, null, null, null);
                tvCityItem2.setCompoundDrawables(null, null, null, null);
                tvCityItem3.setCompoundDrawables(null, null, null, lineDrawable);
            }
        });
        lvCityList3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the district label changes. The third list stays visible, so another
                // district can be picked before completing.
                tvCityItem3.setText(areaList.get(position).toString().replace(" ", ""));
            }
        });
    }

    /**
     * Serves one of three lists, chosen by level: 1 reads provinces, 2 reads cities, and any other
     * value reads areaNames. Each constructor fills only its own list, so level and the filled
     * list must match, or getCount reaches a null list.
     */
    class CityListAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;

        private List<CityInfo.ProvincesBean> provinces;
        private List<CityInfo.ProvincesBean.CityBean> cities;
        private List<String> areaNames;

        private int level;

        public CityListAdapter(Context context, List<CityInfo.ProvincesBean> provinces, int level) {
            this.context = context;
            this.provinces = provinces;
            inflater = LayoutInflater.from(context);
            this.level = level;
        }

        public CityListAdapter(Context context, List<CityInfo.ProvincesBean.CityBean> cities, int level, int overloadTag) {
            this.context = context;
            this.cities = cities;
            inflater = LayoutInflater.from(context);
            this.level = level;
        }

        public CityListAdapter(Context context, List<String> areaNames) {
            this.context = context;
            this.areaNames = areaNames;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // For example, a level-2 adapter built from a province with 3 cities reports 3 rows.
            return level == 1 ? provinces.size() : level == 2 ? cities.size() : areaNames.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityViewHolder viewHolder;
            // Row views are reused. A row is inflated and its holder stored in the tag only when
            // convertView is null; otherwise the cached holder is fetched, so findViewById runs
            // once per row view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_city_layout, null);
                viewHolder = new CityViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CityViewHolder) convertView.getTag();
            }
            // Follows the same level rule as getCount, so the row text always comes from the list
            // that set the count.
            if (level == 1) {
                viewHolder.nameView.setText(provinces.get(position).getName());
            } else if (level == 2) {
                viewHolder.nameView.setText(cities.get(position).getName());
            } else {
                viewHolder.nameView.setText(areaNames.get(position));
            }
            return convertView;
        }

        /**
         * Caches the name label of one row view.
         */
        class CityViewHolder {

            TextView nameView;

            public CityViewHolder(View itemView) {
                nameView = itemView.findViewById(R.id.tv_item_city_name);
            }
        }
    }
}
