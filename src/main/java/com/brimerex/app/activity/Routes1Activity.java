/*
 * Lists the user's published routes through RoutesBiz and opens the detail screen for a tapped
 * row. onStart requests data on first display, after a failed request, or when the
 * shared-preferences flag C.key.update_routes is set, and then clears that flag. onSuccess stores
 * the list in datas and switches between the list and the empty-state layout. MyRoutesAdapter and
 * the click handler both read datas directly, so they always reflect the latest successful
 * response.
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
import com.brimerex.app.bean.bmob.Routes;
import com.brimerex.app.bean.bmob.Truck;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.biz.RoutesBiz;
import com.brimerex.app.util.LogUtils;
import com.brimerex.app.util.SpUtils;
import com.brimerex.app.util.UtilsManager;
import com.brimerex.app.view.TopBar;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class Routes1Activity extends BaseFragmentActivity implements OnDoneListener {
	@ViewInject(R.id.top_bar)
	TopBar topBar;
	@ViewInject(R.id.list_view)
	ListView listView;
	@ViewInject(R.id.rl_no_data) // 缺省布局
	RelativeLayout rlNoData;

	private RoutesBiz biz;
	private List<Routes> datas;
	private MyRoutesAdapter adapter;
	/**
	 * Stays true until a request has been issued; onFailure sets it back so the next onStart
	 * requests again.
	 */
	private boolean isNewActivity = true;
	private LayoutInflater inflater;

	/** 初始化界面. */
	@Override
	public void initView() {
		biz = BizFactory.getBiz(mActivity, RoutesBiz.class, this);
		inflater = LayoutInflater.from(mActivity);
		topBar.setRightLinstener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks the entry point as ENTER_FROM_ROUTES before opening the publish screen;
				// RoutesPager1Activity sets ENTER_FROM_PAGER instead.
				PublishRoutes1Activity.enterFrom = PublishRoutes1Activity.ENTER_FROM_ROUTES; // 进入发布路线界面标识
				scrollActivity(PublishRoutes1Activity.class); // 发布新路线
			}
		});

		adapter = new MyRoutesAdapter();
		// listview的点击事件监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mActivity, RoutesPager1Activity.class);
				// The tapped Routes object goes to RoutesPager1Activity under the key "myRoute",
				// which that screen reads back with getSerializableExtra.
				intent.putExtra("myRoute", datas.get(position));
				scrollActivity(intent);
			}

		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The flag is also passed to requsetGetDatas. It is cleared once the request starts, so
		// later visits reuse the loaded list until something sets the flag again.
		boolean isUpdate = SpUtils.get().getBoolean(C.key.update_routes, false);
		LogUtils.i("请求数据:update_routes,更新:" + isUpdate);
		if (isUpdate || isNewActivity) {// 若有数据更新或进入新的Activtiy,则请求服务器
			biz.requsetGetDatas(isUpdate, C.id.request_data);
			isNewActivity = false;
			SpUtils.save(C.key.update_routes, false);

		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_1_routes;
	}

	/**
	 * 回调函数接收结果.
	 */
	@Override
	public void onSuccess(int code, Object object) {
		// The object is cast unchecked to List<Routes>. An empty list shows the no-data layout;
		// otherwise the adapter is attached again so getView reads the new datas.
		datas = (List<Routes>) object;
		if (datas.size() == 0) {
			rlNoData.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			rlNoData.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onFailure(int code, String reason) {
		toast(reason);
		isNewActivity = true; // 请求失败,下次回到界面时重新请求
		// The empty layout appears only if no list was ever loaded; a failure after an earlier
		// success keeps the old rows on screen.
		if (datas == null) {
			rlNoData.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * listview的数据适配适配器.
	 *
	 */
	class MyRoutesAdapter extends BaseAdapter {
		/**
		 * One builder is reused for the price, source and destination strings of each row, and it
		 * is emptied before each piece is built.
		 */
		private StringBuilder sb = new StringBuilder();

		@Override
		public int getCount() {
			// Counts the activity's datas list directly; the adapter is attached only after
			// onSuccess has set that list.
			return datas.size();
		}

		@Override
		public Routes getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// The first time a row is drawn, its views are inflated and cached in a ViewHolder
			// tag; recycled rows reuse the cached holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_myroutelistview, null);
				holder.ivTruckPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
				holder.tvTruck = (TextView) convertView.findViewById(R.id.tv_truck);
				holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
				holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
				holder.tvRate = (TextView) convertView.findViewById(R.id.tv_rate);
				convertView.setTag(holder);
				holder.tvRoutes = (TextView) convertView.findViewById(R.id.tv_routes);
				convertView.setTag(holder);
				holder.tvSrc = (TextView) convertView.findViewById(R.id.tv_src);
				convertView.setTag(holder);
				holder.tvDest = (TextView) convertView.findViewById(R.id.tv_dest);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Routes routes = datas.get(position);
			Truck truck = routes.getTruck();
			// Without a truck, the row shows a fixed notice in place of the plate number.
			if (truck != null) {
				UtilsManager.getBitmapUtils(mActivity).display(holder.ivTruckPhoto, truck.getTruckPicUrl());
				if (sb.length() != 0) {
					sb.delete(0, sb.length());
				}
				String licensePlateNumber = truck.getLicensePlateNumber();
				holder.tvTruck.setText(licensePlateNumber);
				
			} else {
				holder.tvTruck.setText("该路线没有关联相关的车辆");
			}

			if (sb.length() != 0) {
				sb.delete(0, sb.length());
			}
			// Price text joins the per-ton and per-cubic-metre prices with " | " when both exist,
			// e.g. "120元/吨 | 80元/立方". With only one price, just that part appears; with none, the
			// no-quote text is shown.
			String loadPrice = routes.getLoadPrice(); // 装载费用
			if (!TextUtils.isEmpty(loadPrice)) {
				sb.append(loadPrice).append("元/吨");
			}

			String capacityPrice = routes.getCapacityPrice(); // 容载费用
			if (!TextUtils.isEmpty(capacityPrice)) {
				if (sb.length() != 0)
					sb.append(" | ");
				sb.append(capacityPrice).append("元/立方");
			}
			if (sb.length()==0) { // 没有指定报价
				holder.tvMoney.setText("暂无报价");
			}else{
				holder.tvMoney.setText(sb.toString());
			}
			

			String rate = routes.getRate(); // 发车频率
			// A rate of "仅一次" (once only) marks a one-off trip: the loading date is shown, the
			// rate is hidden and the row gets the one-off route label. Any other rate, including
			// null, shows the rate text and the regular-route label.
			if ("仅一次".equals(rate)) {
				holder.tvDate.setVisibility(View.VISIBLE);
				holder.tvDate.setText(routes.getLoadingDate());
				holder.tvRate.setVisibility(View.GONE);
				holder.tvRoutes.setText("顺风路线");
			} else {
				holder.tvRate.setVisibility(View.VISIBLE);
				holder.tvRate.setText(rate);
				holder.tvDate.setVisibility(View.GONE);
				holder.tvRoutes.setText("常跑路线");
			}

			if (sb.length() != 0) {
				sb.delete(0, sb.length());
			}
			// Source and destination are built by joining province, city and district with no
			// separator, skipping any empty part.
			String srcProvince = routes.getSrcProvince();
			if (!TextUtils.isEmpty(srcProvince)) {
				sb.append(srcProvince);
			}
			String srcCity = routes.getSrcCity();
			if (!TextUtils.isEmpty(srcCity)) {
				sb.append(srcCity);
			}
			String srcDistrict = routes.getSrcDistrict();
			if (!TextUtils.isEmpty(srcDistrict)) {
				sb.append(srcDistrict);
			}
			holder.tvSrc.setText(sb.toString());

			if (sb.length() != 0) {
				sb.delete(0, sb.length());
			}
			String destProvince = routes.getDestProvince();
			if (!TextUtils.isEmpty(destProvince)) {
				sb.append(destProvince);
			}
			String destCity = routes.getDestCity();
			if (!TextUtils.isEmpty(destCity)) {
				sb.append(destCity);
			}
			String destDistrict = routes.getDestDistrict();
			if (!TextUtils.isEmpty(destDistrict)) {
				sb.append(destDistrict);
			}
			holder.tvDest.setText(sb.toString());

			return convertView;
		}

		class ViewHolder {
			ImageView ivTruckPhoto;
			TextView tvTruck;
			TextView tvMoney;
			TextView tvDate;
			TextView tvRate;
			TextView tvRoutes;
			TextView tvSrc;
			TextView tvDest;
		}
	}

}
