/*
 * Lists the drivers who quoted on one order and lets the owner pick one of them. initView reads
 * the Goods from the "goods" extra and hands its driver list to MyAdapter. Each bind fills a row
 * from its GoodsDriver entry, then starts a Bmob lookup of that driver's DriverInfo; its callback
 * calls updataView, which rewrites the row only while it is still on screen and adds location and
 * distance. Choosing a driver marks the shared order confirmed, stores the driver on it, sends it
 * through GoodsBiz and, on success, sets the "isUpdate" flag before leaving the screen.
 */
package com.brimerex.app.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.R;
import com.brimerex.app.bean.bmob.DriverInfo;
import com.brimerex.app.bean.bmob.Goods;
import com.brimerex.app.bean.bmob.GoodsDriver;
import com.brimerex.app.bean.bmob.MyUser;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.GoodsBiz;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.util.SpUtils;
import com.brimerex.app.util.UtilsManager;
import com.brimerex.app.view.CircleImageView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.DecimalFormat;
import java.util.List;

/***********************
 * 抢单界面
 ***********************/
public class GrabPager2Activity extends BaseFragmentActivity {
	/**
	 * Created in initView before the adapter is attached, so it is ready by the first getView.
	 */
	private LayoutInflater mInflater;
	/**
	 * The adapter reads this list directly, so its size is the row count and row positions index
	 * into it.
	 */
	private List<GoodsDriver> list;
	@ViewInject(R.id.lv_grabpager)
	private ListView listView;
	/**
	 * One order object shared by every row, so a tap on any row's push button changes this same
	 * instance.
	 */
	private Goods goods;

	@Override
	public void initView() {
		mInflater = LayoutInflater.from(mActivity);
		// The starting intent must carry a Serializable Goods under "goods".
		goods = (Goods) getIntent().getSerializableExtra("goods");
		// 拿到该订单下所有看见订单并报价了的司机
		list = goods.getGrapDrivers();
		listView.setAdapter(new MyAdapter());
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_grabpager;
	}

	/**
	 * Kept in each row view's tag, so recycled rows and updataView reach the child views without
	 * calling findViewById again.
	 */
	class ViewHolder {
		CircleImageView ivPhoto;
		TextView tvName;
		TextView tvTruckNumber;
		ImageView ivIdentity;
		ImageView ivTruck;
		TextView tvTruck;
		TextView tvQuote;
		TextView tvDetall;
		TextView tvDistance;
		TextView tvCall;
		TextView tvPush;
	}

	/************************
	 * 对应该单的司机列表的适配器
	 ************************/
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the row index.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_main_2, null);
				holder.ivPhoto = (CircleImageView) convertView
						.findViewById(R.id.iv_photo);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tvTruckNumber = (TextView) convertView
						.findViewById(R.id.tv_truck_number);
				holder.ivIdentity = (ImageView) convertView
						.findViewById(R.id.iv_identify);
				holder.ivTruck = (ImageView) convertView
						.findViewById(R.id.iv_truck);
				holder.tvTruck = (TextView) convertView
						.findViewById(R.id.tv_truck);
				holder.tvQuote = (TextView) convertView
						.findViewById(R.id.tv_quote);
				holder.tvDetall = (TextView) convertView
						.findViewById(R.id.tv_detall);
				holder.tvDistance = (TextView) convertView
						.findViewById(R.id.tv_distances);
				holder.tvCall = (TextView) convertView
						.findViewById(R.id.tv_call);
				holder.tvPush = (TextView) convertView
						.findViewById(R.id.tv_push);
				// The tag set here is what the else branch and updataView read back to find this
				// row's holder.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final GoodsDriver goodsDriver = list.get(position);

			final DriverInfo driverInfo = goodsDriver.getDriverInfo();
			// Every bind sends a fresh query for the driver's info, so scrolling back to a row
			// queries again. The callback's driverInfo shadows the outer one; the click handlers
			// below keep using the copy from goodsDriver. Until it answers, a recycled row shows
			// no location or distance.
			holder.tvDetall.setText("");
			holder.tvDistance.setText("");
			BmobQuery<DriverInfo> query = new BmobQuery<DriverInfo>();
			// The lookup is keyed by the objectId of the DriverInfo held in GoodsDriver. The
			// callback carries the position, not the holder, because the view may be bound to
			// another row by the time it answers.
			query.getObject(driverInfo.getObjectId(), new QueryListener<DriverInfo>() {
			    @Override
			    public void done(DriverInfo driverInfo, BmobException e) {
			        /**************  更新视图数据  ********************/
			        if (e == null) {
			            // Only a successful query refreshes the row. On error the row keeps the
			            // values taken from GoodsDriver, and the location and distance stay empty.
			            updataView(position, driverInfo);
			        }
			    }
			   
			}); 
			
			
			// 设置视图数值
			String photoUrl = goodsDriver.getUserPicUrl();
			// 设置司机头像
			if (!TextUtils.isEmpty(photoUrl)) {
				UtilsManager.getBitmapUtils(mActivity).display(holder.ivPhoto,
						photoUrl);
			}
			holder.tvName.setText(goodsDriver.getUserName());
			holder.tvTruckNumber.setText(goodsDriver.getLicensePlateNumber());
			// 车的型号
			String truckmodel = goodsDriver.getTruck();
			holder.tvTruck.setText(truckmodel);
			String truckurl = goodsDriver.getTruckPicUrl();
			if (!TextUtils.isEmpty(truckurl)) {
				UtilsManager.getBitmapUtils(mActivity).display(holder.ivTruck,
						truckurl);
			}
			String quote = goodsDriver.getDriverQuote();
			holder.tvQuote.setText(quote);

			// 设置点击监听
			holder.tvCall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity,
							DialogActivity.class);
					// DialogActivity receives the DriverInfo under the "info" extra.
					intent.putExtra("info", driverInfo);
					mActivity.startActivity(intent);
				}
			});
			holder.tvPush.setText("就他了");
			holder.tvPush.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					// Disabled first so repeated taps do not send several updates; a failed update
					// shows why and enables it again.
					v.setClickable(false);
					/*************** 更新订单表数据 ***************/
					goods.setState(Goods.STATE_CONFIRMED);//更新订单表中的状态
					// State and chosen driver are written into the shared goods object before the
					// update is sent, so updateData sends both changes together.
					goods.setDriverInfo(driverInfo);//记录 当前抢单表所属司机
					// 更新数据
					BizFactory.getBiz(mActivity, GoodsBiz.class,new OnDoneListener() {
						
						@Override
						public void onSuccess(int id, Object result) {
							toast("您已成功选择车主");
							// A screen that checks "isUpdate" when it comes back, as
							// HistoryCommentActivity does in onRestart, reloads its data and
							// clears the flag.
							SpUtils.save("isUpdate", true);
							backActivity();
						}
						
						@Override
						public void onFailure(int id, String result) {
							toast(result);
							v.setClickable(true);
						}
					}).updateData(goods);
				}
			});

			return convertView;
		}

		/**
		 * Finds the row view for a position by its offset from the first visible row. For example,
		 * with rows 3 to 8 visible, position 5 maps to child index 2. Positions off screen are
		 * skipped; getView queries again when they are bound.
		 */
		public void updataView(int posi,DriverInfo driverInfo){
			int visibleFirstPosi = listView.getFirstVisiblePosition();
		    int visibleLastPosi = listView.getLastVisiblePosition();
		    if(posi >= visibleFirstPosi && posi <= visibleLastPosi){
		        View view  = listView.getChildAt(posi - visibleFirstPosi);
		        // Reads back the holder that getView stored in the row's tag.
		        ViewHolder holder = (ViewHolder) view.getTag();
		        
		        // 设置司机头像
		        String photoUrl = driverInfo.getUserPicUrl();
		        if (!TextUtils.isEmpty(photoUrl)) {
					UtilsManager.getBitmapUtils(mActivity).display(holder.ivPhoto,
							photoUrl);
				}
		            // 设置司机名称、位置和距离
		        holder.tvName.setText(driverInfo.getUserName());
		        MyUser driverUser = driverInfo.getUser();
		        if(driverUser != null){
		        // Location and distance are only set here; getView clears them.
		        holder.tvDetall.setText(driverUser.getLocation());
		        
		        MyUser ownerUser = BrimeRexApp.getCurrentUser();
		        // All four coordinates, the driver's and the current user's, are needed; if any is
		        // missing the row shows "距离未知".
		        if (driverUser.getLatitude() != null && driverUser.getLongitude() != null
						&& ownerUser.getLatitude() != null && ownerUser.getLongitude() != null) {
		            LatLng pt1 = new LatLng(
						        	driverUser.getLatitude(),
						        	driverUser.getLongitude());
				    LatLng pt2 = new LatLng(
				        	ownerUser.getLatitude(),
				        	ownerUser.getLongitude());
				    // DistanceUtil returns metres, so dividing by 1000 gives kilometres. For
				    // example, 2340 m becomes 2.34, which the "0.0" pattern formats as "2.3",
				    // shown as "相距2.3公里".
				    double distance = DistanceUtil.getDistance(pt1, pt2);
				    distance = distance / 1000;
				    DecimalFormat df = new DecimalFormat("0.0"); 
				    holder.tvDistance.setText("相距" + df.format(distance) +"公里");
        			} else {
        				holder.tvDistance.setText("距离未知");
        			}
		     }
		    }
		} 
	}
	
}
