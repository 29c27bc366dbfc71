/*
 * Three linked lists let the user pick a province, then a city, then a district (street) area, and
 * report the result through OnSelectCityListener. The city and district lists are reloaded from
 * DBhelper each time a higher-level item is picked, and an AddressInfo of names is kept up to date
 * along the way. Flags for "all cities" and "all districts", mirrored in static fields of
 * AreaItemAdapter, decide how specific the reported AreaBean is. The view starts on a default
 * province whose list position comes from a DBhelper lookup table, and the reset button returns to
 * it.
 */
package com.brimerex.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brimerex.app.R;
import com.brimerex.app.adapter.AreaItemAdapter;
import com.brimerex.app.bean.AddressInfo;
import com.brimerex.app.bean.AreaBean;
import com.brimerex.app.util.DBhelper;

import java.util.ArrayList;

// 省市街道选择
public class CityCascadingView extends LinearLayout implements View.OnClickListener {

	private Context context;
	private ArrayList<AreaBean> provinces;
	private ArrayList<AreaBean> districts = new ArrayList<AreaBean>();
	private ArrayList<AreaBean> cities = new ArrayList<AreaBean>();
	private ListView proListView;
	private ListView cityListView;
	private ListView dictListView;
	private AddressInfo addressName = new AddressInfo();
	private AreaItemAdapter proListViewAdapter;
	private AreaItemAdapter cityListViewAdapter;
	private AreaItemAdapter dicListViewAdapter;
	private DBhelper dBhelper;
	private TextView tvAllCities;
	private TextView tvAllDistricts;
	private Button btnReset;
	private Button btnSelect;
	private OnSelectCityListener mOnSelectListener;

	// 省市街道数据
	AreaBean selectedPro;
	AreaBean selectedCity;
	AreaBean selectedDic;

	// 是否选中全部市
	private boolean allCitySelected;
	// 是否选中全部街道
	private boolean allDicSelected;
	// 是否重置
	private boolean isReset;

	// 默认省scrollId
	private String defProAreaId;

	public CityCascadingView(Context context, ArrayList<AreaBean> provincesList) {
		super(context);
		this.provinces = provincesList;
		this.context = context;
		dBhelper = new DBhelper(context);
		init(context);
	}

	public CityCascadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		dBhelper = new DBhelper(context);
		init(context);
	}

	private void init(Context context) {

		LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutInflater.inflate(R.layout.view_show_area, this, true);

		proListView = (ListView) findViewById(R.id.listView);
		cityListView = (ListView) findViewById(R.id.listView2);
		dictListView = (ListView) findViewById(R.id.listView3);
		tvAllCities = (TextView) findViewById(R.id.tv_all_cities);
		tvAllDistricts = (TextView) findViewById(R.id.tv_all_districts);
		btnReset = (Button) findViewById(R.id.btn_reset_city);
		btnSelect = (Button) findViewById(R.id.btn_select_city);
		btnSelect.setOnClickListener(this);
		btnReset.setOnClickListener(this);
		

		// defProAreaId holds a list position kept as a string; it is parsed with Integer.valueOf
		// wherever it indexes provinces or selects a row.
		defProAreaId = DBhelper.proNameToPosition.get("广东").toString();

		proListViewAdapter = new AreaItemAdapter(context, provinces, R.drawable.selector_pro_select, R.drawable.selector_pro_normal);
		proListViewAdapter.setTextSize(15);
		// 设置默认省
		proListViewAdapter.setSelectedPosition(Integer.valueOf(defProAreaId));
		proListView.setAdapter(proListViewAdapter);
		proListViewAdapter.setOnItemClickListener(new AreaItemAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// Choosing a province marks all cities and all districts as selected and clears
				// city and district from the address. setAllSelect then loads that province's
				// cities and the first city's districts, with both selections at position 0.
				AreaItemAdapter.AllCitySelected = true;
				allCitySelected = AreaItemAdapter.AllCitySelected;
				allDicSelected = true;
				tvAllCities.setTextColor(Color.parseColor("#3399FF"));
				tvAllDistricts.setTextColor(Color.parseColor("#3399FF"));
				tvAllCities.setBackgroundColor(Color.parseColor("#E4E4E4"));
				tvAllDistricts.setBackgroundColor(Color.parseColor("#D7D7D7"));
				isReset = false;
				selectedPro = provinces.get(position);
				addressName.setProvince(selectedPro.getName());
				addressName.setCity("");
				addressName.setDistrict("");
				setAllSelect(position, 0, 0);
			}

		});

		cities = getCities(provinces.get(Integer.valueOf(defProAreaId)).getAreaId());
		cityListViewAdapter = new AreaItemAdapter(context, cities, R.drawable.selector_city_select, R.drawable.selector_city_normal);
		cityListViewAdapter.setTextSize(15);
		cityListView.setAdapter(cityListViewAdapter);
		cityListViewAdapter.setOnItemClickListener(new AreaItemAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				AreaItemAdapter.AllCitySelected = false;
				tvAllCities.setTextColor(Color.parseColor("#999999"));
				tvAllCities.setBackgroundColor(Color.parseColor("#F2F2F2"));
				tvAllDistricts.setTextColor(Color.parseColor("#3399FF"));
				tvAllDistricts.setBackgroundColor(Color.parseColor("#D7D7D7"));
				allCitySelected = AreaItemAdapter.AllCitySelected;
				allDicSelected = true;
				isReset = false;
				// The city list starts out showing the default province's cities, so a city picked
				// before any province falls back to the default province for selectedPro.
				selectedCity = cities.get(position);
				setCityDicSelect(position, 0);
				if (selectedPro == null) {
					selectedPro = provinces.get(Integer.valueOf(defProAreaId));
				}
				addressName.setCity(selectedCity.getName());
				addressName.setDistrict("");
			}

		});

		// This call needs the default province to have at least one city, because it reads
		// cities.get(0).
		districts = getDistricts(cities.get(0).getAreaId());
		dicListViewAdapter = new AreaItemAdapter(context, districts, R.drawable.selector_dic_select, R.drawable.selector_dic_normal);
		dicListViewAdapter.setTextSize(15);
		dictListView.setAdapter(dicListViewAdapter);
		dicListViewAdapter.setOnItemClickListener(new AreaItemAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {

				tvAllCities.setTextColor(Color.parseColor("#999999"));
				tvAllCities.setBackgroundColor(Color.parseColor("#F2F2F2"));
				tvAllDistricts.setTextColor(Color.parseColor("#999999"));
				tvAllDistricts.setBackgroundColor(Color.parseColor("#E4E4E4"));

				// While the static AllCitySelected flag is still set, no city has been chosen
				// since the last province change, so the shown districts belong to the first city.
				// The code therefore highlights city row 0 and sets selectedPro to the default
				// province.
				if (AreaItemAdapter.AllCitySelected) {
					cityListViewAdapter.setSelectedPosition(0);
					selectedPro = provinces.get(Integer.valueOf(defProAreaId));
				}
				selectedDic = districts.get(position);
				allCitySelected = false;
				allDicSelected = false;
				AreaItemAdapter.AllCitySelected = false;
				AreaItemAdapter.AllDicSelected = false;
				cityListViewAdapter.notifyDataSetChanged();
				isReset = false;
				// An empty city name means no city was clicked, so the first city is recorded to
				// match the district list that is on screen.
				if (("").equals(addressName.getCity())) {
					addressName.setCity(cities.get(0).getName());
				}

				addressName.setDistrict(selectedDic.getName());
			}
		});
		// The initial state matches the reset button: default province shown and highlighted, all
		// cities and districts marked, and only the province name set in the address.
		isReset = true;
		proListView.setSelection(Integer.valueOf(defProAreaId));
		tvAllCities.setTextColor(Color.parseColor("#3399FF"));
		tvAllDistricts.setTextColor(Color.parseColor("#3399FF"));
		tvAllCities.setBackgroundColor(Color.parseColor("#E4E4E4"));
		tvAllDistricts.setBackgroundColor(Color.parseColor("#D7D7D7"));
		AreaItemAdapter.AllCitySelected = true;
		allCitySelected = AreaItemAdapter.AllCitySelected;
		addressName.setProvince(provinces.get(Integer.valueOf(defProAreaId)).getName());
		addressName.setCity("");
		addressName.setDistrict("");
	}

	/* 获取城市Data */
	public ArrayList<AreaBean> getCities(String areaId) {
		return dBhelper.getCity(areaId);
	}

	/* 获取地区Data */
	public ArrayList<AreaBean> getDistricts(String areaId) {
		return dBhelper.getDistrict(areaId);
	}

	/**
	 * The province list always highlights and scrolls to the default row, whatever proPosition is;
	 * the lower lists are then reloaded for proPosition.
	 */
	public void setdefSelect(int proPosition, int cityPosition, int dicPosition) {
		proListViewAdapter.setSelectedPosition(Integer.valueOf(defProAreaId));
		proListView.setSelection(Integer.valueOf(defProAreaId));
		setAllSelect(proPosition, cityPosition, dicPosition);
	}

	/* 按省刷新市和街道列表 */
	public void setAllSelect(int proPosition, int cityPosition, int dicPosition) {
		// The list object the adapter was built with is emptied before the field is rebound to a
		// fresh query result. The new list reaches the adapter through
		// setSelectedPositionNoNotify, after notifyDataSetChanged has already run.
		cities.clear();
		cities = getCities(provinces.get(proPosition).getAreaId());
		cityListViewAdapter.notifyDataSetChanged();
		cityListViewAdapter.setSelectedPositionNoNotify(cityPosition, cities);

		districts.clear();
		// cityPosition must be within the new city list; a province with no cities would throw
		// here.
		districts = getDistricts(cities.get(cityPosition).getAreaId());
		dicListViewAdapter.notifyDataSetChanged();
		dicListViewAdapter.setSelectedPositionNoNotify(dicPosition, districts);
	}

	/* 按城市刷新街道列表，没有街道时用城市本身补一项 */
	public void setCityDicSelect(int cityPosition, int dicPosition) {

		districts.clear();
		districts = getDistricts(cities.get(cityPosition).getAreaId());
		if (districts.size() == 0) {
			// The placeholder id is the city's areaId with "1" appended, so a city whose id is
			// "4401" gives "44011", named after the city. This keeps the district list from being
			// empty.
			districts.add(new AreaBean(cities.get(cityPosition).getAreaId() + "" + 1 + "", cities.get(cityPosition).getName()));
		}
		dicListViewAdapter.notifyDataSetChanged();
		dicListViewAdapter.setSelectedPositionNoNotify(0, districts);
	}

	public void setOnSelectCityListener(OnSelectCityListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectCityListener {

		public void getValue(AreaBean areaBean, AddressInfo addressBean);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The reset case applies the same flags and colours as the initial state, reloads the
		// lists for the default province, and sets it as selectedPro.
		case R.id.btn_reset_city:
			AreaItemAdapter.AllCitySelected = true;
			allCitySelected = AreaItemAdapter.AllCitySelected;
			tvAllCities.setTextColor(Color.parseColor("#3399FF"));
			tvAllDistricts.setTextColor(Color.parseColor("#3399FF"));
			tvAllCities.setBackgroundColor(Color.parseColor("#E4E4E4"));
			tvAllDistricts.setBackgroundColor(Color.parseColor("#D7D7D7"));
			setdefSelect(Integer.valueOf(defProAreaId), 0, 0);
			selectedPro = provinces.get(Integer.valueOf(defProAreaId));
			isReset = true;
			addressName.setProvince(provinces.get(Integer.valueOf(defProAreaId)).getName());
			addressName.setCity("");
			addressName.setDistrict("");
			break;
		case R.id.btn_select_city:
			selectArea();
			break;
		}
	}

	/**
	 * The listener gets a clone of the address so later picks do not change a value already handed
	 * out. If cloning fails, the error is printed and null is passed as the address.
	 */
	public void selectArea() {
		if (mOnSelectListener != null) {
			AddressInfo address = null;
			try {
				address = addressName.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			// Once a province is chosen, the reported bean is the most specific level picked: the
			// province if all cities is set, otherwise the city if all districts is set, otherwise
			// the district. Without a province, a callback happens only in the reset state;
			// otherwise nothing is reported.
			if (selectedPro != null) {
				if (!allCitySelected) {
					if (!allDicSelected) {
						mOnSelectListener.getValue(selectedDic, address);
					} else {
						mOnSelectListener.getValue(selectedCity, address);
					}
				} else {
					mOnSelectListener.getValue(selectedPro, address);
				}
			} else if (isReset) {
				// With no province chosen yet, the reset state reports the default province.
				mOnSelectListener.getValue(provinces.get(Integer.valueOf(defProAreaId)), address);
			}
		}
	}

}
