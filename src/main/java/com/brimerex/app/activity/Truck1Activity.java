/*
 * Lists trucks fetched through TruckBiz and behaves differently depending on the static enterFrom
 * mode. onStart asks the biz for data on the first start, or when the shared-preference flag
 * update_truck is set, and then clears that flag. The biz answers through onSuccess, which fills
 * the list or shows the empty view. Opened from the menu, tapping a row opens TruckPager1Activity
 * for that truck. Opened from the routes screen, tapping checks a single row, and the top bar's
 * right button then returns the selected truck as the activity result instead of opening
 * NewTruck1Activity.
 */
package com.brimerex.app.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimerex.app.C;
import com.brimerex.app.R;
import com.brimerex.app.bean.bmob.Truck;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.biz.TruckBiz;
import com.brimerex.app.util.LogUtils;
import com.brimerex.app.util.SpUtils;
import com.brimerex.app.util.UtilsManager;
import com.brimerex.app.view.TopBar;
import com.brimerex.app.view.Truck1Item;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/** 车辆列表界面 */
public class Truck1Activity extends BaseFragmentActivity implements OnDoneListener {
	/** 从菜单进入 */
	public static final int ENTER_FROM_MENU = 0;
	/** 从路线界面进入 */
	public static final int ENTER_FROM_ROUTES = 1;
	/** 从那个页面经过来 */
	public static int enterFrom = ENTER_FROM_ROUTES;
	/**
	 * Labels indexed by Truck.getState(); the three entries cover state codes 0 to 2.
	 */
	private String[] states = new String[] { "\u5f85\u5ba1\u6838", "\u5df2\u5ba1\u6838", "\u5ba1\u6838\u4e0d\u901a\u8fc7" };
	@ViewInject(R.id.top_bar)
	TopBar topBar;
	@ViewInject(R.id.list_view)
	ListView listView;
	@ViewInject(R.id.rl_no_data)
	RelativeLayout rlNoData;
	private MyAdapter adapter;
	private List<Truck> trucks;
	private BitmapUtils bitmapUtils;// 图片加载工具类
	private LayoutInflater inflater;
	private TruckBiz biz;// 业务层
	/**
	 * Stays true until the first load, so the first onStart requests data even when no update flag
	 * is set.
	 */
	private boolean isNewActivity = true;

	@Override
	public int getLayoutId() {
		return R.layout.activity_truck1;
	}

	@Override
	public void initView() {
		bitmapUtils = UtilsManager.getBitmapUtils(mActivity);
		inflater = LayoutInflater.from(mActivity);

		topBar.setRightLinstener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollActivity(NewTruck1Activity.class);
			}
		});
		adapter = new MyAdapter();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In menu mode the tapped truck goes as the "truck" extra to the detail screen. In
				// routes mode only the selection changes and the list redraws, so getView can
				// check the matching row.
				if (enterFrom == ENTER_FROM_MENU) {
					Intent intent = new Intent();
					intent.putExtra("truck", trucks.get(position));
					intent.setClass(mActivity, TruckPager1Activity.class);
					scrollActivity(intent);
				} else if (enterFrom == ENTER_FROM_ROUTES) {
					adapter.setSelectedIndex(position);
					adapter.notifyDataSetChanged();
				}

			}
		});

		// Passing this as the listener makes the biz report results to onSuccess and onFailure
		// here.
		biz = BizFactory.getBiz(mActivity, TruckBiz.class, this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Another screen can set update_truck to force a reload, and the flag is read each time
		// the activity becomes visible.
		boolean isUpdate = SpUtils.get().getBoolean(C.key.update_truck, false);
		LogUtils.i("\u8bf7\u6c42\u6570\u636e:update_truck,\u66f4\u65b0:"+isUpdate);
		// Data is requested only on the first start or after an update flag, so returning from
		// another screen without changes keeps the current list.
		if (isUpdate || isNewActivity) {
			biz.requsetGetDatas(isUpdate, C.id.request_data);
			// The flag is cleared right after the request, so one update triggers one reload.
			isNewActivity = false;
			//重置更新状态
			SpUtils.save(C.key.update_truck, false);
		}
		
	}
	@Override
	public void onSuccess(int id, Object obj) {
		// The biz delivers a List<Truck>. An empty list swaps in the no-data view instead of the
		// ListView.
		trucks = (List<Truck>) obj;
		if (trucks.size() == 0) {
			rlNoData.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			rlNoData.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(adapter);
			
			// Only in routes mode does the right button become a confirm action; this replaces the
			// listener set in initView.
			if (enterFrom == ENTER_FROM_ROUTES) {
				topBar.showRightText("\u786e\u5b9a");
				topBar.setRightLinstener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// selectedIndex stays -1 until a row is tapped, so confirming before any
						// selection gives null and the tap does nothing.
						Truck truck = adapter.selectedIndex >= 0 ? trucks.get(adapter.selectedIndex) : null;
						LogUtils.i("\u9009\u8f66->truck:" + truck);
						if (truck != null) {// truck有可能是空的
							Intent intent = new Intent();
							intent.putExtra("truck", truck);
							setResult(RESULT_OK, intent);
							backActivity();
						}
					}
				});
			}
		}
		
	}

	@Override
	public void onFailure(int id, String msg) {

	}

	class MyAdapter extends BaseAdapter {
		/**
		 * -1 means no row is selected. Only one index is held, so a new tap moves the check to the
		 * new row.
		 */
		int selectedIndex = -1;
		public void setSelectedIndex(int index){
			selectedIndex = index;
		}
		@Override
		public int getCount() {
			return trucks.size();
		}

		@Override
		public Truck getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new Truck1Item is created for every row, so convertView is not reused.
			Truck1Item view =new Truck1Item(mActivity);
			if (enterFrom == ENTER_FROM_MENU) {
				view.mCheckBox.setVisibility(View.GONE);
			}else if (enterFrom == ENTER_FROM_ROUTES) {
				view.mCheckBox.setVisibility(View.VISIBLE);
				if (selectedIndex == position) {
					view.mCheckBox.setChecked(true);
				}else{
					view.mCheckBox.setChecked(false);
				}
			}
			
			Truck truck  = trucks.get(position);	
			
			// Shows the label for the truck's state code from the states array.
			view.tvIdentity.setText(states[truck.getState()]);//0 待审核 ,1 已审核, 2审核不通过'
			view.tvLicensePlateNumber.setText(truck.getLicensePlateNumber());
			
			String info  = truck.getModel() + " | "+ truck.getLength() + "\u7c73";
			view.tvTruck.setText(info);
			
			String url = truck.getTruckPicUrl();
			// Only a non-empty picture URL is handed to BitmapUtils; otherwise the photo view
			// keeps its default.
			if(!TextUtils.isEmpty(url)){
			bitmapUtils.display(view.ivTruckPhoto, url);
			}
			return view;// 显示View设置数据
		}

		class ViewHolder {
			ImageView ivTruckPhoto, ivCheck;
			TextView tvIdentity, tvLicensePlateNumber, tvTruck;
		}
	}

}
