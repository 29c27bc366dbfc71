/*
 * Lists attention records for the current user in two tabs, "my attention" and "attention me", and
 * lets the user pick rows to delete. The tab and role together set the static state code: 1 or 2
 * for drivers, 3 or 4 for owners. Each change of that code calls AttentionBiz.requsetGetDatas, and
 * onSuccess takes the result, replaces list and builds a new MyAdapter. The top bar's right button
 * switches between view mode and select mode. In select mode it sends the checked records to
 * delDatas, and the list is then reloaded.
 */
package com.brimerex.app.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobObject;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.brimerex.app.C;
import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.R;
import com.brimerex.app.bean.bmob.Attention;
import com.brimerex.app.bean.bmob.DriverInfo;
import com.brimerex.app.bean.bmob.MyUser;
import com.brimerex.app.bean.bmob.OwnerInfo;
import com.brimerex.app.biz.AttentionBiz;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.util.LogUtils;
import com.brimerex.app.util.SpUtils;
import com.brimerex.app.util.UtilsManager;
import com.brimerex.app.view.CircleImageView;
import com.brimerex.app.view.TopBar;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的关注、关注我的
 */
public class AttentionActivity extends BaseFragmentActivity implements
		OnDoneListener, OnClickListener {
	@ViewInject(R.id.top_bar)
	private TopBar topBar;
	@ViewInject(R.id.list_view)
	ListView listView;
	@ViewInject(R.id.bt_myatten)
	private Button btnMyAtten;
	@ViewInject(R.id.bt_attenme)
	private Button btnAttenMe;
	@ViewInject(R.id.btn_del)
    private Button btnDel;
	private AttentionBiz biz;
	private List<Attention> list;
	/**
	 * Static and public, so it is visible outside this activity and keeps its value between
	 * visits; 1 is the starting value.
	 */
	public static int state = 1;
	/**
	 * True in view mode, where check boxes are hidden; false while the user picks rows to delete.
	 */
	private boolean isEdit;
	private MyAdapter adapter;

	@Override
	public int getLayoutId() {
		return R.layout.activity_attention;
	}

	@Override
	public void initView() {
		btnMyAtten.setSelected(true);
		btnAttenMe.setSelected(false);

		// A role other than driver or owner leaves state at whatever value it already had.
		if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_DRIVER) {
			state = 1;
		} else if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_OWER) {
			state = 3;
		}

		isEdit = true;

		topBar.setRightLinstener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Nothing to edit until the first load has built the adapter.
				if (adapter == null) {
					return;
				}
				// In select mode the press deletes. The button stays disabled until onSuccess or
				// onFailure for del_data enables it again, so a second press cannot send the same
				// records twice.
				if (!isEdit) {
					topBar.setRightClickable(false);
					HashMap<Integer, Boolean> map = adapter.getIsSelected();
					List<BmobObject> delList = new ArrayList<BmobObject>();
					// Every position has an entry in the map, because MyAdapter fills each index
					// with false when built, so map.get(i) always has a value to unbox.
					for (int i = 0; i < list.size(); i++) {
						if (map.get(i)) {
							delList.add(list.get(i));
						}
					}
					biz.delDatas(delList, C.id.del_data);
				} else {
					// The first press switches to select mode and redraws the rows so their check
					// boxes appear.
					topBar.showRightText("完成");
					btnDel.setVisibility(View.VISIBLE);
					isEdit = false;
					adapter.notifyDataSetChanged();
				}
			}
		});

		btnAttenMe.setOnClickListener(this);
		btnMyAtten.setOnClickListener(this);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Toggles the row's check box and records the choice by position in the adapter's
				// map.
				CheckBox cb = (CheckBox) view.findViewById(R.id.cb_check);
				cb.toggle();
				adapter.getIsSelected().put(position, cb.isChecked());
				LogUtils.i("点击:" + cb.isChecked());
			}
		});
		// Initial load; its result arrives in onSuccess with id request_data.
		biz = BizFactory.getBiz(mActivity, AttentionBiz.class, this);
		biz.requsetGetDatas(C.id.request_data);

	}

	@Override
	public void onClick(View v) {
		// This local state hides the static field; it stays 0 for roles other than driver or
		// owner.
		int state = 0;
		switch (v.getId()) {
		case R.id.bt_myatten:
			btnAttenMe.setSelected(false);
			btnMyAtten.setSelected(true);
			if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_DRIVER)
				state = 1;
			else if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_OWER)
				state = 3;
			break;
		case R.id.bt_attenme:
			btnAttenMe.setSelected(true);
			btnMyAtten.setSelected(false);
			if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_DRIVER)
				state = 2;
			else if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_OWER)
				state = 4;
			break;
		default:
			break;
		}
		// Reloads only when the tab really changes, so pressing the selected tab again sends no
		// request. Example: a driver on "my attention" (1) who presses "attention me" sets state
		// to 2 and reloads.
		if (state != AttentionActivity.state) {
			AttentionActivity.state = state;
			biz.requsetGetDatas(C.id.request_data);
		}
	}

	@Override
	public void onSuccess(int id, Object obj) {
		switch (id) {
		case C.id.request_data:
            LogUtils.i("查询数据");
			// A null result keeps the old list and adapter in place.
			list = (List<Attention>) obj;
			if(list!=null){
				// A new adapter resets every selection to false, because its map is built from the
				// new list.
				adapter = new MyAdapter();
				listView.setAdapter(adapter);
			}
			break;
		case C.id.del_data:
			// After a delete succeeds, returns to view mode and enables the button again. It then
			// reloads the list, which builds a new adapter and clears the selections.
			topBar.showRightText("编辑");
			btnDel.setVisibility(View.GONE);
			isEdit = true;
			topBar.setRightClickable(true);
			biz.requsetGetDatas(C.id.request_data);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int id, String msg) {
        LogUtils.i(msg);
		// Only a failed delete needs the right button enabled again; a failed load just logs.
		if (id == C.id.del_data) {
			topBar.setRightClickable(true);
		}
	}

	class MyAdapter extends BaseAdapter {
		/**
		 * Maps row position to checked flag. Positions point into list, so the map is rebuilt
		 * whenever list is replaced.
		 */
		private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

		public MyAdapter() {
			// getCount reads the outer list, so list must be assigned before this constructor
			// runs.
			for (int i = 0; i < getCount(); i++) {
				isSelected.put(i, false);
			}
		}

		public HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null; rows read their records from list by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates a new row on every call instead of reusing convertView. For a driver the
			// row shows the record user's OwnerInfo with the goods' start and end. For an owner it
			// shows DriverInfo with plate, route and distance.
			Attention attention = list.get(position);
			MyUser user = attention.getUser();
			String userName = "";
			String photoUrl = "";

			if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_DRIVER) {
				convertView = View.inflate(mActivity,
						R.layout.item_atten1listview, null);
				final OwnerInfo info = user.getOwnerInfo();
				photoUrl = info.getUserPicUrl();
				userName = info.getUserName();

				ImageButton ibCall = (ImageButton) convertView
						.findViewById(R.id.ib_call);
				ibCall.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity,
								DialogActivity.class);
						// Passes the profile to DialogActivity under "info".
						intent.putExtra("info", info);
						mActivity.startActivity(intent);
					}
				});
				TextView tvSrc = (TextView) convertView
						.findViewById(R.id.tv_src);
				TextView tvDest = (TextView) convertView
						.findViewById(R.id.tv_dest);
				TextView view = (TextView) convertView
						.findViewById(R.id.tv_atten_dealtime);
				tvSrc.setText(attention.getSrcGoods());
				tvDest.setText(attention.getDestGoods());
			} else if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_OWER) {
				convertView = View.inflate(mActivity,
						R.layout.item_atten2listview, null);
				final DriverInfo info = user.getDriverInfo();
				photoUrl = info.getUserPicUrl();
				userName = info.getUserName();

				final ImageButton ibCall = (ImageButton) convertView
						.findViewById(R.id.ib_call);
				ibCall.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity,
								DialogActivity.class);
						intent.putExtra("info", info);
						mActivity.startActivity(intent);
					}
				});

				TextView tvNumber = (TextView) convertView
						.findViewById(R.id.tv_number);
				TextView tvRoute = (TextView) convertView.findViewById(R.id.tv_route);
				TextView tvDistance = (TextView) convertView
						.findViewById(R.id.tv_distance);
				tvNumber.setText(attention.getLicensePlateNumber());
				tvRoute.setText(attention.getRoute());

				// 根据当前经纬度设置距离
				Double srokeLatitude = null;
				Double srokeLongitude = null;
				Double destLatitude = null;
				Double destLongitude = null;

				// 获取当前位置经纬度
				MyUser currentUser = BrimeRexApp.getCurrentUser();
				// The current position comes from the signed-in user's stored coordinates, and
				// each one separately falls back to the saved "latitude" or "longitude" string in
				// SpUtils. With no user, both come from SpUtils.
				if (currentUser != null) {
					srokeLatitude = currentUser.getLatitude();
					if (srokeLatitude == null) {
						String latitude = SpUtils.get().getString("latitude",
								null);
						if (latitude != null) {
							// parseDouble throws NumberFormatException if the saved string is not
							// a number.
							srokeLatitude = Double.parseDouble(latitude);
						}
					}
					srokeLongitude = currentUser.getLongitude();
					if (srokeLongitude == null) {
						String longitude = SpUtils
								.get().getString(
										"longitude", null);
						if (longitude != null) {
							srokeLongitude = Double.parseDouble(longitude);
						}
					}
				} else {
					String latitude = SpUtils.get().getString("latitude",
							null);
					if (latitude != null) {
						srokeLatitude = Double.parseDouble(latitude);
					}
					String longitude = SpUtils.get().getString("longitude",
							null);
					if (longitude != null) {
						srokeLongitude = Double.parseDouble(longitude);
					}
				}
				// Distance is shown only when both ends have a full pair of coordinates; otherwise
				// "距离未知" is shown.
				if (user.getLatitude() != null && user.getLongitude() != null) {
					destLatitude = user.getLatitude();
					destLongitude = user.getLongitude();

					if (srokeLatitude != null && srokeLongitude != null) {
						// DistanceUtil gives metres, so dividing by 1000 gives kilometres. For
						// example, 12340 m becomes 12.34, and the "0.0" pattern shows "12.3公里".
						double distance = DistanceUtil.getDistance(new LatLng(
								destLatitude, destLongitude), new LatLng(
								srokeLatitude, srokeLongitude)) / 1000;
						DecimalFormat decimalFormat = new DecimalFormat("0.0");
						tvDistance.setText(decimalFormat.format(distance) + "公里");
					} else {
						tvDistance.setText("距离未知");
					}
				} else {
					tvDistance.setText("距离未知");
				}

			}

			CircleImageView civPhoto = (CircleImageView) convertView
					.findViewById(R.id.civ_photo);
			if (!TextUtils.isEmpty(photoUrl)) {
				BitmapUtils bitMapUtils = UtilsManager
						.getBitmapUtils(mActivity);
				bitMapUtils.display(civPhoto, photoUrl);
			}
			TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
			tvName.setText(userName);
			CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_check);
			// Check boxes show only in select mode.
			if (isEdit) {
				cb.setVisibility(View.GONE);
			} else {
				cb.setVisibility(View.VISIBLE);
			}
			// A row drawn again shows the choice kept for its position.
			cb.setChecked(isSelected.get(position));
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// In view mode the checkbox is hidden, so a tap chooses nothing.
					if (isEdit) {
						return;
					}
					CheckBox cb = (CheckBox) v.findViewById(R.id.cb_check);
					cb.toggle();
					// Records the toggle by the position captured when this row was drawn.
					adapter.getIsSelected().put(position, cb.isChecked());
					LogUtils.i("点击:" + cb.isChecked());
				}
			});
			return convertView;
		}
	}
}
