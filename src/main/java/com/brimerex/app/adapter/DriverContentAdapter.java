/*
 * Renders freight orders (Goods) as rows for the driver's main list: route, loading date, distance
 * from the driver, truck requirement, remark, owner verification and rating badges, and a grab
 * button. The driver's own coordinates are read once in the constructor and reused for every row's
 * distance. Grabbing opens a quote popup owned by MainActivity; on success the row's Goods is
 * replaced and the activity re-runs its search. Tapping a row opens Goods1Activity with that Goods
 * and its position.
 */
package com.brimerex.app.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.R;
import com.brimerex.app.activity.Goods1Activity;
import com.brimerex.app.activity.MainActivity;
import com.brimerex.app.activity.RegisterActivity;
import com.brimerex.app.bean.bmob.Goods;
import com.brimerex.app.bean.bmob.IdentifyDriver;
import com.brimerex.app.bean.bmob.MyUser;
import com.brimerex.app.bean.bmob.OwnerInfo;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.util.LocUtils;
import com.brimerex.app.view.popup.MyPopupWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DriverContentAdapter extends BaseAdapter {
	private MainActivity mActivity;
	private List<Goods> list = new ArrayList<Goods>();
	/**
	 * Driver position captured once at construction; either may be null, in which case every row
	 * shows an unknown distance.
	 */
	private Double latitude;
	private Double longitude;

	public DriverContentAdapter(MainActivity activity) {
		this.mActivity = activity;
		latitude = LocUtils.getMyLatitude();
		longitude = LocUtils.getMyLongitude();
	}

	@Override
	public int getCount() {
		return getList().size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Rows are inflated only when no recycled view is offered; otherwise the holder stored
			// in the tag is reused.
			convertView = View.inflate(mActivity, R.layout.item_main_1, null);
			holder = new ViewHolder();
			holder.tvSrc = (TextView) convertView.findViewById(R.id.tv_src);
			holder.tvDest = (TextView) convertView.findViewById(R.id.tv_dest);
			holder.ivIdentity = (ImageView) convertView
					.findViewById(R.id.iv_identify);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tvDistance = (TextView) convertView
					.findViewById(R.id.tv_distances);
			holder.tvTruck = (TextView) convertView
					.findViewById(R.id.tv_truck);
			holder.ivPhoto = (ImageView) convertView
					.findViewById(R.id.iv_photo);
			holder.ivQualityGgoods = (ImageView) convertView
					.findViewById(R.id.iv_quality_goods);
			holder.tvPs = (TextView) convertView.findViewById(R.id.tv_ps);
			holder.ibGrab = (ImageButton) convertView
					.findViewById(R.id.ib_grab);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 获取item对应的货单
		final Goods goods = getList().get(position);
		// Expects each Goods to carry its user and that user's OwnerInfo; the calls below
		// dereference both without checks.
		MyUser user = goods.getUser();
		holder.tvSrc.setText(goods.getSrcAddress());
		holder.tvDest.setText(goods.getDestAddress());
		OwnerInfo ownerInfo = user.getOwnerInfo();
		// getState() returns an Integer; comparing it with STATE_SUCCESS unboxes it, so a null state
		// throws.
		Integer state = ownerInfo.getState();
		if (state == IdentifyDriver.STATE_SUCCESS) {
			holder.ivIdentity.setImageResource(R.drawable.ic_identify_yes);
		} else {
			holder.ivIdentity.setImageResource(R.drawable.ic_identify_no);
		}
		// 发货时间
		holder.tvDate.setText(goods.getLoadingDate());
		// 获取发货方的经纬度再跟我的计算距离
		double distance = 0;
		// A distance is shown only when both the owner's and the driver's coordinates are present;
		// otherwise the same 距离未知 text is used.
		if (user.getLatitude() != null && user.getLongitude() != null) {
			if (latitude != null && longitude != null) {
				// DistanceUtil returns metres, divided here into kilometres; 12345 m becomes
				// 12.345 and the "0.0" pattern prints 12.3.
				distance = DistanceUtil.getDistance(new LatLng(user.getLatitude(), user
						.getLongitude()), new LatLng(latitude, longitude)) / 1000;
				DecimalFormat df = new DecimalFormat("0.0");
				holder.tvDistance.setText("相距" + df.format(distance) + "公里");
			} else {
				holder.tvDistance.setText("距离未知");
			}
		} else {
			holder.tvDistance.setText("距离未知");
		}
		String type = goods.getType();
		String weightOrVolume = goods.getWeightOrVolume();
		// 不限 acts as an "any" value: both 不限 gives 不限, one of them 不限 shows only the other field,
		// and two real values A and B show "A | B".
		if ("不限".equals(type) && "不限".equals(weightOrVolume)) {
			holder.tvTruck.setText("不限");
		} else {
			if("不限".equals(type)){
				holder.tvTruck.setText(weightOrVolume);
			}else if("不限".equals(weightOrVolume)){
				holder.tvTruck.setText(type);
			}else{
				holder.tvTruck.setText(type + " | " + weightOrVolume);
			}
		}
		holder.tvPs.setText("备注:" + goods.getPs());
		// 查看信用度数据
		if (ownerInfo.getAvgCommentScore() > 3.5) {
			holder.ivQualityGgoods.setVisibility(View.VISIBLE);
		} else {
			holder.ivQualityGgoods.setVisibility(View.INVISIBLE);
		}
		// 查看用户是否抢单
		if (goods.isGrap(BrimeRexApp.driverInfo)) {
			holder.ibGrab.setClickable(false);
			holder.ibGrab.setImageResource(R.drawable.ic_grab_already);
			holder.ibGrab.setBackgroundResource(R.color.btn_grab_already);
		} else {
			holder.ibGrab.setImageResource(android.R.drawable.ic_input_add);
			holder.ibGrab.setBackgroundResource(android.R.drawable.btn_default);
			holder.ibGrab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a logged-in user the tap leads to registration instead of the quote
					// popup.
					if (BrimeRexApp.getCurrentUser() == null) {
						// 还未登录/注册,跳转到注册页
						mActivity.scrollActivity(RegisterActivity.class);
						mActivity.toast("请注册或登录");
					} else {
						// The popup is stored on the activity so the success callback below can
						// dismiss it.
						mActivity.quteView = MyPopupWindow.showQuoteView(
								mActivity, goods, v, new OnDoneListener() {

									@Override
									public void onSuccess(int id, Object t) {
										mActivity.toast("抢单成功");
										// Replaces the entry at the captured position with the
										// Goods returned by the quote, then search() reloads the
										// list from the activity.
										list.set(position, (Goods) t);
										mActivity.quteView.dismiss();
										mActivity.search();
									}

									@Override
									public void onFailure(int id, String e) {

									}
								});
					}
				}
			});
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The row passes the Goods and its position to the detail screen.
				intent.putExtra("goods", goods);
				intent.putExtra("position", position);
				intent.setClass(mActivity, Goods1Activity.class);
				mActivity.scrollActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tvSrc;
		TextView tvDest;
		ImageView ivIdentity;
		TextView tvDate;
		TextView tvDistance;
		TextView tvTruck;
		ImageButton ibGrab;
		ImageView ivPhoto;
		ImageView ivQualityGgoods;
		TextView tvPs;
	}

	public List<Goods> getList() {
		return list;
	}

	/**
	 * Stores the caller's list reference as is; getCount and getView read it directly on the next
	 * redraw.
	 */
	public void setList(List<Goods> list) {
		this.list = list;
	}

}
