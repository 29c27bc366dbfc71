/*
 * Shows the current user's orders in a list with two tabs, one for orders in progress and one for
 * finished orders, keyed by a static state code chosen from the user's role: 1 and 2 for a driver,
 * 3 and 4 for a cargo owner. initView and the tab clicks set that code and ask GoodsBiz for data.
 * The reply comes back through onSuccess, which stores the goods list that the inner adapter
 * reads. The adapter picks a row view by the state code, and rows for open orders register
 * countdowns on the shared countDownTask, which finish cancels. Row buttons open detail, call,
 * comment and quote screens, passing goods or contact info as intent extras, and a quote popup's
 * truck pick returns through onActivityResult.
 */
package com.brimerex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.C;
import com.brimerex.app.R;
import com.brimerex.app.bean.bmob.Comment;
import com.brimerex.app.bean.bmob.DriverInfo;
import com.brimerex.app.bean.bmob.Goods;
import com.brimerex.app.bean.bmob.OwnerInfo;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.GoodsBiz;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.biz.RoutesBiz;
import com.brimerex.app.task.CountDownTask;
import com.brimerex.app.task.CountDownTimers;
import com.brimerex.app.task.CountDownTimers.OnCountDownListener;
import com.brimerex.app.util.LogUtils;
import com.brimerex.app.util.SpUtils;
import com.brimerex.app.view.item.OrderDoing1Item;
import com.brimerex.app.view.item.OrderDoing2Item;
import com.brimerex.app.view.popup.MyPopupWindow;
import com.brimerex.app.view.popup.QuteView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 订单界面
 */
public class OrderActivity extends BaseFragmentActivity implements
		OnClickListener, OnDoneListener {

	/**
	 * Tab code the adapter reads to pick a row layout: 1 is driver in progress, 2 driver done, 3
	 * owner in progress, 4 owner done. It is 0 when the role matches neither constant. Being
	 * static, it keeps its last value across instances of this activity.
	 */
	public static int state;
	@ViewInject(R.id.bt_doing_order)
	Button btnDoing;
	@ViewInject(R.id.bt_done_order)
	Button btnDone;
	@ViewInject(R.id.list_view)
	ListView lv;
	@ViewInject(R.id.ll_no_date)
	LinearLayout llNoData;

	/**
	 * Goods shown in the list, replaced by each C.id.request_data reply in onSuccess; it is null
	 * until the first reply, which getCount treats as zero rows.
	 */
	public List<Goods> list;
	private MyAdapter adapter;
	private LayoutInflater mInflater;

	private GoodsBiz goodsBiz;
	/**
	 * Popup opened by a row's quote button; onActivityResult hands a truck pick to it, so a result
	 * that arrives while it is still null is dropped.
	 */
	private QuteView quoteView;

	public void setQuoteView(QuteView quoteView) {
		this.quoteView = quoteView;
	}

	public QuteView getQuoteView() {
		return quoteView;
	}

	/**
	 * One countdown task for the whole activity; every row that shows a remaining time registers
	 * with it, and finish calls cancel on it.
	 */
	public CountDownTask countDownTask = CountDownTask.create();

	/**
	 * Opens DialogActivity with the clicked view's tag as the "info" extra, so any tag a row sets
	 * for this listener must be Serializable or the cast fails.
	 */
	OnClickListener callListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mActivity, DialogActivity.class);
			intent.putExtra("info", (Serializable) v.getTag());
			startActivity(intent);
		}
	};

	/**
	 * Same tag contract as callListener, but opens OwnerInfoActivity through scrollActivity.
	 */
	OnClickListener lookInfoListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mActivity, OwnerInfoActivity.class);
			intent.putExtra("info", (Serializable) v.getTag());
			scrollActivity(intent);
		}
	};

	// 货物状态：3 取货中，4 送货中，5 已完成，6 已取消，7 待签收

	@Override
	public void initView() {
		llNoData.setVisibility(View.GONE);
		mInflater = LayoutInflater.from(mActivity);

		// The starting tab is "in progress", so the code is 1 for a driver and 3 for an owner,
		// matching what onClick sets for bt_doing_order.
		if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_DRIVER) {
			state = 1;
		} else if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_OWER) {
			state = 3;
		}

		btnDoing.setSelected(true);
		btnDone.setSelected(false);
		btnDoing.setOnClickListener(this);
		btnDone.setOnClickListener(this);

		// The adapter is built before the first request so that onSuccess always has one to bind
		// or notify.
		adapter = new MyAdapter();

		// This activity is passed as the OnDoneListener, so each result comes back to onSuccess or
		// onFailure under the id given with the request.
		goodsBiz = BizFactory.getBiz(mActivity, GoodsBiz.class, this);

		goodsBiz.requsetGetDatas(C.id.request_data);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtils.i("onRestart");
		// The flag is cleared before refetching, so one set flag causes one reload and later
		// restarts reuse the shown list.
		if (SpUtils.get().getBoolean("isUpdate", false)) {
			SpUtils.save("isUpdate", false);
			goodsBiz.requsetGetDatas(C.id.request_data);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Cancelling the shared task here stops the rows' countdowns along with the screen.
		countDownTask.cancel();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_order;
	}

	@Override
	public void onClick(View v) {
		// temp stays 0 for an unknown view id or role, which then replaces state if it differs.
		int temp = 0;
		switch (v.getId()) {
		case R.id.bt_doing_order:// 正在处理
			btnDone.setSelected(false);
			btnDoing.setSelected(true);
			if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_DRIVER) {
				temp = 1;
			} else if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_OWER) {
				temp = 3;
			}
			break;

		case R.id.bt_done_order:// 已经完成
			btnDoing.setSelected(false);
			btnDone.setSelected(true);
			if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_DRIVER) {
				temp = 2;
			} else if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_OWER) {
				temp = 4;
			}
			break;

		default:
			break;
		}
		// Only a real tab change refetches. Example: a driver on the doing tab (state 1) taps
		// done, temp becomes 2, state becomes 2 and a request goes out; tapping done again leaves
		// state at 2 and sends nothing.
		if (state != temp) {
			state = temp;
			goodsBiz.requsetGetDatas(C.id.request_data);
		}
	}

	@Override
	public void onSuccess(int id, Object obj) {

		switch (id) {
		case C.id.request_data:
			// Sent by the requsetGetDatas calls. The adapter reads this field, so it must be
			// assigned before setAdapter. An empty list shows the no-data layout, which a list
			// with rows hides again, and tells the list its rows are gone.
			list = (List<Goods>) obj;
			if (list.size() == 0) {
				llNoData.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			} else {
				llNoData.setVisibility(View.GONE);
				lv.setAdapter(adapter);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int id, String msg) {

	}

	/**
	 * Formats a remaining time as days, hours and minutes; seconds are dropped. Example:
	 * 90,061,000 ms gives day 1, remaining 3,661,000, hour 1, minute 1, so "1天1时1分". The day part
	 * is added only when at least one full day remains, so 59,999 ms gives "0时0分".
	 */
	public String millisToStr(long millisUntilFinished) {
		int day = (int) (millisUntilFinished * 1.0 / (24 * 60 * 60 * 1000));

		// The 24L makes the product long, so large day counts do not overflow int.
		long remainMillis = millisUntilFinished - day * 24L * 60 * 60
				* 1000;
		int hour = (int) (remainMillis * 1.0 / (60 * 60 * 1000));

		// hour is below 24 here, so the int product hour * 3,600,000 stays in range.
		int minute = (int) ((remainMillis - hour * 60 * 60 * 1000) * 1.0 / (60 * 1000));
		String str = hour + "时" + minute + "分";
		if (day > 0) {
			str = day + "天" + str;
		}
		return str;
	}

	/**
	 * Row views come from list by position, and getView builds a new view for states 1 to 4
	 * instead of reusing convertView.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Rows read list directly, so getItem is not used to fetch goods.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Goods goods = list.get(position);

			// States 1 and 3 use the item view classes; states 2 and 4 use the builder methods
			// below.
			switch (state) {
			case 1:
				convertView = new OrderDoing1Item(OrderActivity.this, goods,
						position);
				break;
			case 2:
				convertView = getDoneView1(goods);
				break;
			case 3:
				convertView = new OrderDoing2Item(OrderActivity.this, goods,
						position);
				break;
			case 4:
				convertView = getDoneView2(goods);
				break;
			}
			return convertView;
		}

		/**
		 * Shared by the builder methods and overwritten on each call, so these only point into the
		 * view built last.
		 */
		TextView tvSrc = null;
		TextView tvDest = null;
		private TextView tvDate = null;
		private Button btnComment;

		/**
		 * Owner's finished row: addresses plus the date part of createdAt, taken as the text
		 * before the first space.
		 */
		private View getDoneView2(Goods goods) {
			View view = mInflater
					.inflate(R.layout.item_orderdone2listview, null);

			tvSrc = (TextView) view.findViewById(R.id.tv_src);
			tvDest = (TextView) view.findViewById(R.id.tv_dest);
			tvDate = (TextView) view.findViewById(R.id.tv_date);

			tvSrc.setText(goods.getSrcAddress());
			tvDest.setText(goods.getDestAddress());
			tvDate.setText(goods.getCreatedAt().split(" ")[0]);

			return view;
		}

		/**
		 * Driver's finished row. When the goods has no comment to the owner, the comment button
		 * opens CommentActivity with the goods; otherwise it is relabelled and recoloured and gets
		 * no click listener.
		 */
		private View getDoneView1(Goods goods) {
			View view = mInflater
					.inflate(R.layout.item_orderdone1listview, null);

			tvSrc = (TextView) view.findViewById(R.id.tv_src);
			tvDest = (TextView) view.findViewById(R.id.tv_dest);
			tvDate = (TextView) view.findViewById(R.id.tv_date);
			btnComment = (Button) view.findViewById(R.id.btn_comment);

			tvDate.setText(goods.getCreatedAt().split(" ")[0]);
			Comment comment = goods.getCommentToOwnder();
			if (comment == null) {
				btnComment.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity,
								CommentActivity.class);
						intent.putExtra("goods", goods);
						scrollActivity(intent);
					}
				});
			} else {
				toast("comment:" + comment);
				// 已评价
				btnComment.setText("已评价");
				btnComment.setBackgroundResource(R.color.btn_grab_already);
			}

			tvSrc.setText(goods.getSrcAddress());
			tvDest.setText(goods.getDestAddress());

			return view;
		}

		/**
		 * Builds a driver's in-progress row: route, a short needs line, the creation date, a
		 * countdown and two buttons whose text and actions depend on the goods state.
		 */
		public View getDoingView1(final Goods goods) {
			View convertView = mInflater
					.inflate(R.layout.item_orderdoing1listview, null);

			tvState = (TextView) convertView.findViewById(R.id.tv_doing1_state);
			tvSrc = (TextView) convertView.findViewById(R.id.tv_src);
			tvDest = (TextView) convertView.findViewById(R.id.tv_dest);
			tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			tvGoodsNeed = (TextView) convertView
					.findViewById(R.id.tv_goods_need);
			final TextView tvTime = (TextView) convertView
					.findViewById(R.id.tv_time);

			// Kept in the adapter field and used below as the tag that callListener and
			// lookInfoListener send on.
			ownerInfo = goods.getUser().getOwnerInfo();

			tvSrc.setText(goods.getSrcAddress());
			tvDest.setText(goods.getDestAddress());

			// Joins type, weight or volume, and truck model with " | ", skipping empty values and
			// "不限". Example: type "A", empty weight, model "B" gives "A | B", because a separator
			// is added only when something is already in the builder.
			StringBuilder sb = new StringBuilder();
			String str = goods.getType();
			if (!TextUtils.isEmpty(str) && !"不限".equals(str)) {
				sb.append(str);
			}
			str = goods.getWeightOrVolume();
			if (!TextUtils.isEmpty(str) && !"不限".equals(str)) {
				if (str.contains(" | ")) {
					str = str.split(" | ")[0];
				}
				if (sb.length() != 0) {
					sb.append(" | ");
				}
				sb.append(str);
			}
			str = goods.getTurckModel();
			if (!TextUtils.isEmpty(str) && !"不限".equals(str)) {
				if (sb.length() != 0) {
					sb.append(" | ");
				}
				sb.append(str);
			}
			tvGoodsNeed.setText(sb.toString());

			Button btn1 = (Button) convertView.findViewById(R.id.btn1);
			Button btn2 = (Button) convertView.findViewById(R.id.btn2);
			tvDate.setText(goods.getCreatedAt().split(" ")[0]);

			// Tapping anywhere on the row opens OrderPagerActivity with the goods.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("goods", goods);
					intent.setClass(mActivity, OrderPagerActivity.class);
					scrollActivity(intent);
				}
			});

			new CountDownTimers.OnCountDownListener() {

				@Override
				public void onTick(View view, long millisUntilFinished) {
					String time = millisToStr(millisUntilFinished);
					tvTime.setVisibility(View.VISIBLE);
					tvTime.setText(Html.fromHtml("<font color='#888888'>剩余时间 "
							+ "</font>" + "<font color='#4b8ae0'>" + time
							+ "</font>"));
				}

				@Override
				public void onFinish(View view) {
					tvTime.setVisibility(View.GONE);
					tvState.setText("已过时");
				}
			};

			switch (goods.getState()) {
			case Goods.STATE_0:
			case Goods.STATE_1:
				btn1.setTag(ownerInfo);
				btn1.setOnClickListener(lookInfoListener);

				// If the current driver has already grabbed this goods, btn2 calls the owner;
				// otherwise it opens the quote popup and stores it in quoteView for
				// onActivityResult.
				if (goods.isGrap(BrimeRexApp.driverInfo)) {
					btn2.setText("拨打电话");
					btn2.setTag(ownerInfo);
					btn2.setOnClickListener(callListener);
				} else {

					btn2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							quoteView = MyPopupWindow.showQuoteView(mActivity,
									goods, v);
						}
					});
				}
				// The countdown target is the loading date alone when it equals the creation day;
				// otherwise the creation time of day is appended to it. createdAt must hold a
				// space here, or splitCreateAt[1] throws.
				String[] splitCreateAt = goods.getCreatedAt().split(" ");
				String strDate = goods.getLoadingDate();
				if (!splitCreateAt[0].equals(strDate)) {
					strDate += " " + splitCreateAt[1];
				}
				// Each tick shows the remaining time through millisToStr; on finish the timer is
				// hidden and the state label changes.
				countDownTask.until(tvTime, strDate,
						0, new CountDownTimers.OnCountDownListener() {

							@Override
							public void onTick(View view, long millisUntilFinished) {
								String time = millisToStr(millisUntilFinished);
								tvTime.setVisibility(View.VISIBLE);
								tvTime.setText(Html
										.fromHtml("<font color='#888888'>剩余时间 "
												+ "</font>"
												+ "<font color='#4b8ae0'>"
												+ time + "</font>"));
							}

							@Override
							public void onFinish(View view) {
								tvTime.setVisibility(View.GONE);
								tvState.setText("已过时");
							}
						});
				break;
			// Awaiting confirmation: btn1 still shows owner info, and btn2 is relabelled and
			// recoloured without a click listener in this method.
			case Goods.STATE_CONFIRMED:
				btn1.setTag(ownerInfo);
				btn1.setOnClickListener(lookInfoListener);

				tvState.setVisibility(View.VISIBLE);
				tvState.setText("待确认");

				btn2.setText("确认接单");
				btn2.setBackgroundColor(Color.parseColor("#e06666"));
				break;
			case Goods.STATE_3:
				tvState.setVisibility(View.VISIBLE);
				tvState.setText("取货中");

				btn1.setText("查看地图");
				btn1.setBackgroundColor(Color.parseColor("#03bf80"));

				btn2.setText("拨打电话");
				btn2.setTag(ownerInfo);
				btn2.setOnClickListener(callListener);

				break;
			case Goods.STATE_DILIVERY:
				tvState.setVisibility(View.VISIBLE);
				tvState.setText("送货中");

				btn1.setText("查看地图");
				btn1.setBackgroundColor(Color.parseColor("#03bf80"));
				btn2.setText("确认送达");
				btn2.setBackgroundColor(Color.parseColor("#e06666"));

				break;
			case Goods.STATE_DONE:
				tvState.setText("已完成");
				btn1.setVisibility(View.INVISIBLE);
				btn2.setText("已完成");
				btn2.setBackgroundColor(Color.parseColor("#cbcbcb"));

				break;
			case Goods.STATE_CANCEL:
				tvTime.setVisibility(View.GONE);
				tvState.setVisibility(View.VISIBLE);
				tvState.setText("已取消");
				btn1.setVisibility(View.INVISIBLE);
				btn2.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}

			return convertView;
		}

		TextView tvState = null;
		TextView tvName = null;
		TextView tvNumber = null;
		OwnerInfo ownerInfo;
		DriverInfo driverInfo;

		private TextView tvTime;

		private TextView tvGoodsNeed;

		/**
		 * Builds an owner's in-progress row. The views are final locals that shadow the adapter
		 * fields, so the countdown listener and click handlers update this row and no other.
		 */
		private View getDoingView2(View convertView, final Goods goods) {
			View itemView = mInflater.inflate(R.layout.item_orderdoing2listview,
					null);
			final TextView tvState = (TextView) itemView
					.findViewById(R.id.tv_state);
			tvDate = (TextView) itemView.findViewById(R.id.tv_date);
			final TextView tvTime = (TextView) itemView.findViewById(R.id.tv_time);
			TextView tvSrc = (TextView) itemView.findViewById(R.id.tv_src);
			TextView tvDest = (TextView) itemView.findViewById(R.id.tv_dest);
			TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
			TextView tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
			TextView tvCount = (TextView) itemView.findViewById(R.id.tv_count);
			ViewGroup layoutInfo = (ViewGroup) itemView
					.findViewById(R.id.layout_info);
			Button btn = (Button) itemView.findViewById(R.id.btn);
			TextView tvSee = (TextView) itemView.findViewById(R.id.tv_see);

			// The plate number is looked up only when a driver is attached; otherwise it stays
			// null and the name line below is not filled from it.
			DriverInfo driverInfo = goods.getDriverInfo();
			String licensePlateNumber = null;
			if (driverInfo != null) {
				licensePlateNumber = goods.getGoodsDriver(driverInfo.getObjectId()).getLicensePlateNumber();
			}

			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("goods", goods);
					intent.setClass(mActivity, OrderPagerActivity.class);
					scrollActivity(intent);
				}
			});

			tvSrc.setText(goods.getSrcAddress());
			tvDest.setText(goods.getDestAddress());
			String createdAt = goods.getCreatedAt();
			tvDate.setText(createdAt.split(" ")[0]);

			// One listener shared by the countdowns started below, bound to this row's tvTime and
			// tvState.
			OnCountDownListener onCountDownListener = new OnCountDownListener() {

				@Override
				public void onTick(View view, long millisUntilFinished) {
					String time = millisToStr(millisUntilFinished);
					tvTime.setVisibility(View.VISIBLE);
					tvTime.setText(Html.fromHtml("<font color='#888888'>剩余时间 "
							+ "</font>" + "<font color='#4b8ae0'>" + time
							+ "</font>"));
				}

				@Override
				public void onFinish(View view) {
					tvTime.setVisibility(View.GONE);
					tvState.setText("已过时");
				}
			};

			switch (goods.getState()) {
			case Goods.STATE_0:
			case Goods.STATE_1:
				// Open goods count down to the loading date.
				countDownTask.until(tvTime,
							goods.getLoadingDate(),
							onCountDownListener);

				// With no grabs yet, the row shows a placeholder and the push button; with grabs,
				// it shows the count and a link to the grab list.
				int count = goods.getGrapCount();
				// 接单数量
				if (count == 0) {
					tvCount.setVisibility(View.VISIBLE);
					tvCount.setText("暂无人抢单");
					layoutInfo.setVisibility(View.GONE);
					btn.setVisibility(View.VISIBLE);
					btn.setText("通知更多");
					if (!goods.getPushed()) {
						btn.setText("已推送货源");
						btn.setClickable(false);
					} else {
						// 推送货源
						push(goods);
					}
					tvSee.setVisibility(View.GONE);
				} else {
					tvCount.setVisibility(View.VISIBLE);
					tvCount.setText(Html
							.fromHtml("<font color='#888888'>已有"
									+ "</font>"
									+ "<font color='#ff9c27'>"
									+ count
									+ "</font>"
									+ "<font color='#888888'>人抢单"
									+ "</font>"));
					// Opens GrabPager2Activity with the goods so the owner can see who grabbed it.
					tvSee.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("goods", goods);
							intent.setClass(mActivity, GrabPager2Activity.class);
							scrollActivity(intent);
						}
					});

					layoutInfo.setVisibility(View.GONE);
					btn.setVisibility(View.GONE);
					tvSee.setVisibility(View.VISIBLE);
				}
				break;
			case Goods.STATE_CONFIRMED:
				// Awaiting confirmation counts down from the goods' last update time instead of
				// the loading date.
				countDownTask.until(tvTime, goods.getUpdatedAt(),
						onCountDownListener);

				tvCount.setVisibility(View.GONE);
				layoutInfo.setVisibility(View.VISIBLE);
				tvName.setText(driverInfo.getUserName());
				tvNumber.setText(licensePlateNumber);

				btn.setVisibility(View.VISIBLE);
				btn.setText("拨打电话");
				btn.setTag(driverInfo);
				btn.setOnClickListener(callListener);

				tvSee.setVisibility(View.GONE);
				break;
			case Goods.STATE_3:
				tvState.setText("取货中");
				tvCount.setVisibility(View.GONE);
				layoutInfo.setVisibility(View.VISIBLE);
				tvName.setText(driverInfo.getUserName());
				tvNumber.setText(licensePlateNumber);

				btn.setVisibility(View.VISIBLE);
				btn.setText("确认取货");
				btn.setBackgroundColor(Color.parseColor("#e06666"));

				tvSee.setVisibility(View.GONE);
				break;
			case Goods.STATE_DILIVERY:
				tvState.setText("送货中");
				tvCount.setVisibility(View.GONE);
				layoutInfo.setVisibility(View.VISIBLE);
				tvName.setText(driverInfo.getUserName());
				tvNumber.setText(licensePlateNumber);

				btn.setVisibility(View.VISIBLE);
				btn.setText("拨打电话");
				btn.setTag(driverInfo);
				btn.setOnClickListener(callListener);

				tvSee.setVisibility(View.GONE);
				break;
			case Goods.STATE_DONE:
				layoutInfo.setVisibility(View.VISIBLE);
				tvName.setText(driverInfo.getUserName());
				tvNumber.setText(licensePlateNumber);

				tvState.setText("已完成");
				btn.setText("已完成");
				btn.setBackgroundColor(Color.parseColor("#cbcbcb"));

				break;
			case Goods.STATE_SIGNED:
				tvState.setText("待签收");
				tvCount.setVisibility(View.GONE);
				layoutInfo.setVisibility(View.VISIBLE);
				tvName.setText(driverInfo.getUserName());
				tvNumber.setText(licensePlateNumber);

				btn.setVisibility(View.VISIBLE);
				btn.setText("确认签收");
				btn.setBackgroundColor(Color.parseColor("#e06666"));
				
				// The button disables itself first so that more taps do not send the update again.
				// The state is set to STATE_DONE locally, then saved under C.id.signed_goods,
				// which onSuccess lets fall to its default branch, so the list is not reloaded
				// here.
				btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						v.setClickable(false);
						goods.setState(Goods.STATE_DONE);
						goodsBiz.updateData(goods, C.id.signed_goods);
					}
				});

				tvSee.setVisibility(View.GONE);
				break;
			}

			return itemView;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK reaches the popup, and nothing happens when no popup
		// has been opened.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (quoteView != null) {
				quoteView.selectTruck(data);
			}
		}
	}

	/**
	 * Builds a route filter of source and destination district, city and province, leaving out
	 * empty values, and sends requestFindNewRoutes with this activity as listener. The reply
	 * arrives in onSuccess under C.id.request_search_routes, which falls to the default branch
	 * there.
	 */
	private void push(Goods goods) {
		Map<String, Object> params = new HashMap<String, Object>();
		String str = goods.getSrcDistrict();
		if (!TextUtils.isEmpty(str)) {
			params.put("srcDistrict", str);
		}
		str = goods.getSrcCity();
		if (!TextUtils.isEmpty(str)) {
			params.put("srcCity", str);
		}
		str = goods.getSrcProvince();
		if (!TextUtils.isEmpty(str)) {
			params.put("srcProvince", str);
		}
		str = goods.getDestDistrict();
		if (!TextUtils.isEmpty(str)) {
			params.put("destDistrict", str);
		}
		str = goods.getDestCity();
		if (!TextUtils.isEmpty(str)) {
			params.put("destCity", str);
		}
		str = goods.getDestProvince();
		if (!TextUtils.isEmpty(str)) {
			params.put("destProvince", str);
		}

		Map<String, Object> driverColums = new HashMap<String, Object>();
		str = goods.getTurckModel();
		if (!TextUtils.isEmpty(str) && !"不限".equals(str)) {
			driverColums.put("model", str);
		}
		str = goods.getTurckLength();
		if (!TextUtils.isEmpty(str) && !"不限".equals(str)) {
			driverColums.put("length", str);
		}

		BizFactory.getBiz(mActivity, RoutesBiz.class, this).requestFindNewRoutes(C.id.request_search_routes, params);
	}
}
