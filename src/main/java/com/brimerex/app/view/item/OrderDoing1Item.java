/*
 * Order list row for a driver that shows one goods order's date, route and requirements, then
 * styles its state label, timer and two buttons according to the order state. The constructor
 * stores the owning activity, the goods and its list position, inflates the layout, binds views
 * and calls initData, which fills the fixed text and hands off to showByState. Button actions that
 * change the state update the goods through GoodsBiz. On success they write it back into the
 * activity's list at the same position and call showByState again to redraw the row. Countdowns
 * are registered on the activity's shared countDownTask, keyed by tvTime.
 */
package com.brimerex.app.view.item;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.C;
import com.brimerex.app.R;
import com.brimerex.app.activity.DialogActivity;
import com.brimerex.app.activity.OrderActivity;
import com.brimerex.app.activity.OrderPagerActivity;
import com.brimerex.app.activity.OwnerInfoActivity;
import com.brimerex.app.bean.bmob.Goods;
import com.brimerex.app.bean.bmob.OwnerInfo;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.GoodsBiz;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.task.CountDownTimers;
import com.brimerex.app.util.LogUtils;
import com.brimerex.app.view.popup.MyPopupWindow;
import com.brimerex.app.view.popup.QuteView;

import java.io.Serializable;

public class OrderDoing1Item extends FrameLayout {
	private OrderActivity mActivity;
	private TextView tvState;
	private TextView tvSrc;
	private TextView tvDest;
	private TextView tvGoodsNeed;
	private TextView tvTime;
	private Button btn1;
	private Button btn2;
	private Goods goods;
	private QuteView quoteView;
	private OwnerInfo ownerInfo;
	private TextView tvDate;
	/**
	 * Index of this goods in mActivity.list; every successful update replaces the entry at this
	 * index.
	 */
	private int position;

	public OrderDoing1Item(OrderActivity activity, Goods goods, int position) {
		super(activity);
		this.mActivity = activity;
		this.goods = goods;
		this.position = position;
		inflate(activity, R.layout.item_orderdoing1listview, this);
		initView();
		initData();
	}

	private void initData() {

		ownerInfo = goods.getUser().getOwnerInfo();
		// createdAt is split on a space, and only the first part is shown as the date.
		String[] fDate = goods.getCreatedAt().split(" ");
		tvDate.setText(fDate[0]);
		tvSrc.setText(goods.getSrcAddress());
		tvDest.setText(goods.getDestAddress());
		String value;
		// 空值和"不限"不显示
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty((value = goods.getType()))
				&& !"不限".equals(value)) {
			sb.append(value);
		}
		if (!TextUtils.isEmpty((value = goods.getWeightOrVolume()))
				&& !"不限".equals(value)) {
			// 如果包含分隔符,忽略后面的
			if (value.contains(" | ")) {
				// Only the part before the first separator is kept, so just one weight or volume
				// value appears.
				value = value.split(" \\| ")[0];
			}
			if (sb.length() != 0) {
				sb.append(" | ");
			}
			sb.append(value);
		}
		if (!TextUtils.isEmpty((value = goods.getTurckModel()))
				&& !"不限".equals(value)) {
			if (sb.length() != 0) {
				sb.append(" | ");
			}
			sb.append(value);
		}
		tvGoodsNeed.setText(sb.toString());

		// Tapping anywhere on the row opens the order pager with the goods as an extra.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("goods", goods);
				intent.setClass(mActivity, OrderPagerActivity.class);
				mActivity.scrollActivity(intent);
			}
		});
		showByState();
	}

	/**
	 * Each state handler sets only the views it touches, so listeners, texts and visibility from
	 * an earlier state stay when the row is redrawn. A state with no matching case leaves the row
	 * as the layout or a previous call left it.
	 */
	private void showByState() {
		LogUtils.i("showByState:" + goods.getState());
		switch (goods.getState()) {
		case Goods.STATE_0:
		case Goods.STATE_1:// 抢单阶段
			onState1();
			break;
		case Goods.STATE_CONFIRMED:// 待确认接单
			onStateConfirmed();
			break;
		case Goods.STATE_3:// 已接单,取货中
			onState3();
			break;
		case Goods.STATE_DILIVERY:// 送货中
			onState4();
			break;
		case Goods.STATE_DONE:// 已完成
			onState5();
			break;
		case Goods.STATE_CANCEL:// 订单取消
			onState6();
			break;
		case Goods.STATE_SIGNED:// 司机点击了确认送达,等待签收
			onStateSigned();
			break;
		}
	}

	/**
	 * Waiting for signature: btn2 is greyed and unclickable, so an onClick listener left from the
	 * delivery state does not fire on touch.
	 */
	private void onStateSigned() {
		tvState.setVisibility(View.VISIBLE);
		tvState.setText("待签收");
		btn1.setText("查看地图");
		btn1.setBackgroundColor(Color.parseColor("#03bf80"));

		btn2.setText("确认送达");
		btn2.setClickable(false);
		btn2.setBackgroundColor(Color.parseColor("#cbcbcb"));
	}

	private void onState6() {
		// Cancelled orders hide the timer entirely and hide both buttons while keeping their
		// space.
		tvTime.setVisibility(View.GONE);
		tvState.setVisibility(View.VISIBLE);
		tvState.setText("已取消");
		btn1.setVisibility(View.INVISIBLE);
		btn2.setVisibility(View.INVISIBLE);
	}

	private void onState5() {
		tvState.setText("已完成");
		btn1.setVisibility(View.INVISIBLE);
		btn2.setText("已完成");
		btn2.setBackgroundColor(Color.parseColor("#cbcbcb"));
	}

	private void onState4() {
		tvState.setVisibility(View.VISIBLE);
		tvState.setText("送货中");
		btn1.setText("查看地图");
		btn1.setBackgroundColor(Color.parseColor("#03bf80"));
		btn2.setText("确认送达");
		btn2.setBackgroundColor(Color.parseColor("#e06666"));
		// The state is set on the local goods before the request. btn2 stays unclickable unless
		// the request fails, which blocks repeated taps while the request is pending.
		btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btn2.setClickable(false);
				goods.setState(Goods.STATE_SIGNED);// 确认送达
				BizFactory.getBiz(OrderDoing1Item.this.mActivity,
						GoodsBiz.class, new OnDoneListener() {
					@Override
					public void onSuccess(int code, Object object) {
						OrderDoing1Item.this.mActivity.list.set(
								position, goods);
						showByState();
					}
					@Override
					public void onFailure(int errorCode, String errorMsg) {
						btn2.setClickable(true);
						OrderDoing1Item.this.mActivity
						.toast(errorMsg);
					}
				}).updateData(goods, C.id.update_data);
			}
		});
	}

	private void onState3() {
		tvState.setVisibility(View.VISIBLE);
		tvState.setText("取货中");
		btn1.setText("查看地图");
		btn1.setBackgroundColor(Color.parseColor("#03bf80"));
		btn2.setText("拨打电话");
		// The owner info rides on the button tag because callListener reads it from the clicked
		// view.
		btn2.setTag(ownerInfo);
		btn2.setOnClickListener(callListener);
	}

	private void onStateConfirmed() {
		tvState.setText("待确认");
		tvTime.setVisibility(View.VISIBLE);
		btn1.setOnClickListener(lookInfoListener);
		tvState.setVisibility(View.VISIBLE);
		btn2.setText("确认接单");
		btn2.setBackgroundColor(Color.parseColor("#e06666"));
		// Confirming moves the goods to STATE_DILIVERY; on success the running countdown for
		// tvTime is cancelled before the row is redrawn for delivery.
		btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btn2.setClickable(false);
				goods.setState(Goods.STATE_DILIVERY);// 确认接单
				BizFactory.getBiz(OrderDoing1Item.this.mActivity,
						GoodsBiz.class, new OnDoneListener() {
					@Override
					public void onSuccess(int code, Object object) {
						tvTime.setVisibility(View.INVISIBLE);
						LogUtils.i("state以更新");
						mActivity.countDownTask.cancel(tvTime);
						OrderDoing1Item.this.mActivity.list.set(
								position, goods);
						showByState();
					}
					@Override
					public void onFailure(int errorCode, String errorMsg) {
						btn2.setClickable(true);
						OrderDoing1Item.this.mActivity
						.toast(errorMsg);

					}
				}).updateData(goods, C.id.update_data);
			}
		});

		// Counts down from the goods' updatedAt value. When it runs out, btn2 is greyed and
		// disabled and the label reads expired, but the goods state itself is not changed.
		mActivity.countDownTask.until(tvTime, goods.getUpdatedAt(),
				new CountDownTimers.OnCountDownListener() {
					@Override
					public void onTick(View view, long millisUntilFinished) {
						String timeStr = mActivity
								.millisToStr(millisUntilFinished);
						tvTime.setText(Html
								.fromHtml("<font color='#888888'>剩余时间</font><font color='#4b8ae0'>"
										+ timeStr + "</font>"));
					}
					@Override
					public void onFinish(View view) {
						btn2.setClickable(false);
						btn2.setBackgroundColor(Color.parseColor("#cbcbcb"));
						tvTime.setVisibility(VISIBLE);
						tvState.setText("已过时");
					}
				});

	}

	private void onState1() {
		btn1.setOnClickListener(lookInfoListener);
		tvTime.setVisibility(View.VISIBLE);
		// The countdown target is the loading date, plus the creation time of day when the order
		// was not created on that date. For example, createdAt "D1 T" with loading date "D2" gives
		// "D2 T"; with loading date "D1" the target is just "D1".
		String[] createAt=goods.getCreatedAt().split(" ");
		String strDate=goods.getLoadingDate();//日期
		if(!createAt[0].equals(strDate)){
			strDate+=" "+createAt[1];
		}
		// A driver who has already grabbed the order gets the call button; otherwise btn2 opens
		// the quote popup.
		if (goods.isGrap(BrimeRexApp.driverInfo)) {
			tvState.setText("抢单中");
			btn2.setText("拨打电话");
			btn2.setTag(ownerInfo);
			btn2.setOnClickListener(callListener);
		} else {
			tvState.setText("可抢单");
			btn2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is kept in quoteView and also handed to the activity. On success
					// the returned object replaces goods and is stored back in the list, and the
					// row is redrawn before the popup is dismissed.
					quoteView = MyPopupWindow.showQuoteView(mActivity,
							goods, v, new OnDoneListener() {
								@Override
								public void onSuccess(int code, Object object) {
									LogUtils.i("goods更新前state:"
											+ goods.getState());
									goods = (Goods) object;
									LogUtils.i("goods更新后state:"
											+ goods.getState());
									OrderDoing1Item.this.mActivity.list.set(
											position, goods);
									showByState();
									quoteView.dismiss();
								}
								@Override
								public void onFailure(int errorCode,
										String errorMsg) {
									OrderDoing1Item.this.mActivity.toast("失败成功");
								}
							});
					mActivity.setQuoteView(quoteView);
				}
			});
		}
		// When this countdown finishes, the timer is hidden and the label reads expired; the
		// buttons are left as they are.
		mActivity.countDownTask.until(tvTime, strDate,
				0, new CountDownTimers.OnCountDownListener() {
					@Override
					public void onTick(View view, long millisUntilFinished) {
						String timeStr = mActivity
								.millisToStr(millisUntilFinished);
						tvTime.setVisibility(View.VISIBLE);
						tvTime.setText(Html
								.fromHtml("<font color='#888888'>剩余时间 </font><font color='#4b8ae0'>"
										+ timeStr + "</font>"));
					}
					@Override
					public void onFinish(View view) {
						tvTime.setVisibility(View.GONE);
						tvState.setText("已过时");
					}
				});
	}

	/**
	 * Opens the owner's info screen with the ownerInfo read in initData.
	 */
	private OnClickListener lookInfoListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mActivity,
					OwnerInfoActivity.class);
			intent.putExtra("info", ownerInfo);
			mActivity.scrollActivity(intent);
		}
	};

	/**
	 * Reads the OwnerInfo from the clicked view's tag, which must be Serializable. onState3 sets
	 * it on btn2, as onState1 does for a driver who has grabbed.
	 */
	private OnClickListener callListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mActivity, DialogActivity.class);
			intent.putExtra("info", (Serializable) v.getTag());
			mActivity.startActivity(intent);
		}
	};

	private void initView() {
		tvState = (TextView) findViewById(R.id.tv_doing1_state);
		tvSrc = (TextView) findViewById(R.id.tv_src);
		tvDest = (TextView) findViewById(R.id.tv_dest);
		tvDate = (TextView) findViewById(R.id.tv_date);
		tvGoodsNeed = (TextView) findViewById(R.id.tv_goods_need);
		tvTime = (TextView) findViewById(R.id.tv_time);
		btn1 = (Button) findViewById(R.id.btn1);
		btn2 = (Button) findViewById(R.id.btn2);
	}

}
