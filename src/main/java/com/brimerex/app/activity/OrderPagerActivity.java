/*
 * Shows one Goods order received under the intent extra "goods" and shows different controls
 * depending on whether BrimeRexApp.currountRoles equals ROLES_DRIVER and on the order's state.
 * initView fills the fixed fields once and then calls showView, which picks showView1 or
 * showView2; each of those dispatches on goods.getState() to an onState handler that sets
 * visibility, texts and click listeners. Button clicks change goods locally and send it through
 * biz with a C.id request code, and results return to onSuccess and onFailure keyed by that code.
 * Most success cases save the shared "isUpdate" flag and call resetDataAndUI, which refetches the
 * order and renders it again. onRestart uses the same flag to reload after returning from other
 * screens.
 */
package com.brimerex.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.C;
import com.brimerex.app.R;
import com.brimerex.app.bean.bmob.Comment;
import com.brimerex.app.bean.bmob.DriverInfo;
import com.brimerex.app.bean.bmob.Goods;
import com.brimerex.app.bean.bmob.GoodsDriver;
import com.brimerex.app.bean.bmob.Routes;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.GoodsBiz;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.biz.RoutesBiz;
import com.brimerex.app.task.CountDownTask;
import com.brimerex.app.task.CountDownTimers;
import com.brimerex.app.util.LogUtils;
import com.brimerex.app.util.SpUtils;
import com.brimerex.app.view.TopBar;
import com.brimerex.app.view.item.PhotoCommentPhoneItem;
import com.brimerex.app.view.popup.MyPopupWindow;
import com.brimerex.app.view.popup.QuteView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 订单详情界面
 */
public class OrderPagerActivity extends BaseFragmentActivity implements OnDoneListener,CountDownTimers.OnCountDownListener {

	// 首地址
	@ViewInject(R.id.tv_src)
	TextView tvSrc;
	// 目标地址
	@ViewInject(R.id.tv_dest)
	TextView tvDest;
	// 装货时间
	@ViewInject(R.id.tv_loading_date)
	TextView tvLoadingDate;
	// 车辆类型
	@ViewInject(R.id.tv_truck_type)
	TextView tvTruckType;
	// 货物类型
	@ViewInject(R.id.tv_goods_type)
	TextView tvGoodsType;

	// 发布日期
	@ViewInject(R.id.tv_date_publish)
	TextView tvDatePublish;
	// 备注
	@ViewInject(R.id.tv_ps)
	TextView tvPs;
	// 订单状态
	@ViewInject(R.id.tv_state)
	TextView tvState;

	/**
	 * In the ROLES_DRIVER branch this shows the order's quoted price; in the other branch it shows
	 * the grabbing driver's quote.
	 */
	@ViewInject(R.id.tv_other_quote)
	TextView tvOtherQuote;
	@ViewInject(R.id.tv_my_quote)
	TextView tvMyQuote;

	/**
	 * The main action button. Views are never reset between renders, so each state handler sets
	 * btn's visibility, text and listener itself, or it keeps whatever the previous render left on
	 * it.
	 */
	@ViewInject(R.id.btn)
	Button btn;
	@ViewInject(R.id.btn1)
	Button btn1;
	/**
	 * btn1 and btn2 sit inside layoutBtn. They are used only in the delivery and signed states,
	 * where one is a comment button and the other advances the state.
	 */
	@ViewInject(R.id.btn2)
	Button btn2;

	@ViewInject(R.id.tv_time)
	TextView tvTime;
	@ViewInject(R.id.tv_count)
	TextView tvCount;
	
	@ViewInject(R.id.tv_see)
	TextView tvSee;

	@ViewInject(R.id.item_info)
	PhotoCommentPhoneItem itemInfo;
	@ViewInject(R.id.top_bar)
	TopBar topBar;

	@ViewInject(R.id.layout_my_qute)
	ViewGroup layoutMyQute;
	@ViewInject(R.id.layout_other_quote)
	ViewGroup layoutOtherQuote;
	@ViewInject(R.id.layout_order)
	ViewGroup layoutOrder;
	@ViewInject(R.id.layout_state)
	ViewGroup layoutState;
	@ViewInject(R.id.layout_btn)
	ViewGroup layoutBtn;
	@ViewInject(R.id.layout_count)
	ViewGroup layoutCount;

	/**
	 * Set only when onState11's button opens the quote popup. It is read by the grap_goods success
	 * case and by onActivityResult.
	 */
	private QuteView quoteView;
	/**
	 * One task shared by every state handler. until() is called on it again on each render, and
	 * onDestroy cancels it.
	 */
	private CountDownTask countDownTask = new CountDownTask();
	private Goods goods;
	private GoodsBiz biz;
	/**
	 * The GoodsDriver record for the relevant driver, recomputed by showView. It is null when the
	 * order holds no record for that driver id.
	 */
	private GoodsDriver goodsDriver;

	/**
	 * Both comment listeners start CommentActivity with only the goods extra. The toast text is
	 * the only difference between them.
	 */
	private OnClickListener commentToOwner = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mActivity.toast("车主对货主评价");
			Intent intent = new Intent(mActivity, CommentActivity.class);
			intent.putExtra("goods", goods);
			scrollActivity(intent);
		}
	};

	private OnClickListener commentToDriver = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mActivity.toast("货主对车主评价");
			Intent intent = new Intent(mActivity, CommentActivity.class);
			intent.putExtra("goods", goods);
			scrollActivity(intent);
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.activity_order_pager;
	}

	@Override
	public void initView() {
		// Passing this as the listener routes every result of biz.updateData and
		// updateCompletedOrderCount to onSuccess and onFailure.
		biz = BizFactory.getBiz(mActivity, GoodsBiz.class, this);
		// The "goods" extra is required; without it the next line throws a NullPointerException.
		goods = (Goods) getIntent().getSerializableExtra("goods");
		tvSrc.setText(goods.getSrcAddress());
		tvDest.setText(goods.getDestAddress());
		tvLoadingDate.setText(goods.getLoadingDate());

		String truckModel = goods.getTurckModel();
		String truckLength = goods.getTurckLength();
		// "不限" marks an unrestricted value and is left out of the text. For example, model "M"
		// with length "9.6" gives "M | 9.6米", and an unrestricted model with length "9.6" gives
		// "9.6米".
		if ("不限".equals(truckModel) && "不限".equals(truckLength)) {
			tvTruckType.setText("不限");
		} else if ("不限".equals(truckModel)) {
			tvTruckType.setText(truckLength + "米");
		} else if ("不限".equals(truckLength)) {
			tvTruckType.setText(truckModel);
		} else {
			tvTruckType.setText(truckModel + " | " + truckLength + "米");
		}

		String type = goods.getType();
		String weightOrVolume = goods.getWeightOrVolume();
		// Same combining rule as the truck line, but no unit is appended to the weight or volume.
		if ("不限".equals(type) && "不限".equals(weightOrVolume)) {
			tvGoodsType.setText("不限");
		} else if ("不限".equals(type)) {
			tvGoodsType.setText(weightOrVolume);
		} else if ("不限".equals(weightOrVolume)) {
			tvGoodsType.setText(type);
		} else {
			tvGoodsType.setText(type + " | " + weightOrVolume);
		}

		String ps = goods.getPs();
		// An empty or null remark is shown as "无" instead of a blank line.
		if (TextUtils.isEmpty(ps)) {
			tvPs.setText("无");
		} else {
			tvPs.setText(ps);
		}

		String createdAt = goods.getCreatedAt();
		tvDatePublish.setText(createdAt);

		// First render. Later renders come only from resetDataAndUI after a successful refetch.
		showView();
	}

	// 重新获取当前订单的数据，并刷新界面
	protected void resetDataAndUI() {
		LogUtils.i("resetDataAndUI");
		BmobQuery<Goods> query = new BmobQuery<Goods>();
		// The order is refetched by objectId. On failure goods is left unchanged and only a toast
		// is shown, so the screen keeps its old state.
		query.getObject(goods.getObjectId(), new QueryListener<Goods>() {

			@Override
			public void done(Goods data, BmobException e) {
				if (e == null) {
					goods = data;
					showView();
				} else {
					toast("resetDataAndUI 异常:" + e.getMessage());
				}

			}
		});
	}

	// 回到本界面时，若订单已被标记为更新，则重新查询订单信息
	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtils.i("onRestart");

		// The flag is cleared before reloading so the next restart does not reload again unless
		// something sets it anew.
		boolean isUpdate = SpUtils.get().getBoolean("isUpdate", false);
		if (isUpdate) {
			SpUtils.save("isUpdate", false);
			resetDataAndUI();
		}

	}

	/**
	 * Role 1 looks up the GoodsDriver entry for the logged-in BrimeRexApp.driverInfo and shows the
	 * owner's info. Other roles show the goods' DriverInfo, if any. "My" and "other" quote swap
	 * sides between the two branches. goodsDriver is reassigned on every render, so it always
	 * matches the current goods.
	 */
	private void showView() {
		if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_DRIVER) {
			goodsDriver = goods.getGoodsDriver(BrimeRexApp.driverInfo
					.getObjectId());
			itemInfo.setContent(goods.getUser().getOwnerInfo());

			if (goodsDriver != null && Boolean.TRUE.equals(goodsDriver.getIsGrap())) {
				tvMyQuote.setText(goodsDriver.getDriverQuote());
			}
			tvOtherQuote.setText(goods.getQuotedPrice());
			showView1();
		} else {
			DriverInfo driverInfo = goods.getDriverInfo();
			if (driverInfo != null) {
				itemInfo.setContent(driverInfo);
				goodsDriver = goods.getGoodsDriver(driverInfo.getObjectId());
				if (goodsDriver != null && Boolean.TRUE.equals(goodsDriver.getIsGrap())) {
					tvOtherQuote.setText(goodsDriver.getDriverQuote());
				}
			}
			tvMyQuote.setText(goods.getQuotedPrice());
			showView2();
		}

	}

	private void showView1() {
		// STATE_0 and STATE_1 share one handler. A state value not listed here changes nothing,
		// and the previous render's views stay as they were.
		switch (goods.getState()) {
		case Goods.STATE_0:
		case Goods.STATE_1:
			onState11();
			break;
		case Goods.STATE_CONFIRMED:
			onStateConfirmed1();
			break;
		case Goods.STATE_DILIVERY:
			onStateDilivery1();
			break;
		case Goods.STATE_SIGNED:
			onStateSigned1();
			break;
		case Goods.STATE_DONE:
			onStateDone1();
			break;
		case Goods.STATE_CANCEL:
			onStateCancel1();
			break;
		}
	}


	private void showView2() {
		switch (goods.getState()) {
		case Goods.STATE_0:
		case Goods.STATE_1:
			onState12();
			break;
		case Goods.STATE_CONFIRMED:
			onStateConfirmed2();
			break;
		case Goods.STATE_DILIVERY:
			onStateDilivery2();
			break;
		case Goods.STATE_SIGNED:
			onStateSigned2();
			break;
		case Goods.STATE_DONE:
			onStateDone2();
			break;
		case Goods.STATE_CANCEL:
			onStateCancel2();
			break;
		}
	}

	private void onState11() {
		// The listener is attached before the grabbed check below. setOnClickListener makes a view
		// clickable again, so setClickable(false) must come after it to take effect.
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				quoteView = MyPopupWindow.showQuoteView(mActivity, goods, btn, OrderPagerActivity.this);
			}
		});

		// Once the current driver has grabbed the order, the button is greyed and disabled so a
		// second quote cannot be sent.
		if (goodsDriver != null && Boolean.TRUE.equals(goodsDriver.getIsGrap())) {
			btn.setText("已抢单");
			btn.setClickable(false);
			btn.setBackgroundColor(Color.parseColor("#cbcbcb"));
		}
	}

	private void onState12() {

		// After the edit screen returns, the order reloads only if that screen saved the
		// "isUpdate" flag, which onRestart checks.
		topBar.showRightText("修改");
		topBar.setRightLinstener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderPagerActivity.this,
						UpdateOrder2Activity.class);
				intent.putExtra("goods", goods);
				scrollActivity(intent);
			}
		});

		itemInfo.setVisibility(View.GONE);

		int count = goods.getGrapCount();

		// The countdown runs to the loading date, and this activity's own onTick/onFinish render
		// it. tvSee stays hidden until someone has grabbed the order.
		if (count == 0) {
			layoutState.setVisibility(View.VISIBLE);
			layoutCount.setVisibility(View.VISIBLE);
			tvSee.setVisibility(View.GONE);
			countDownTask.until(tvTime, goods.getLoadingDate(), this);
			tvCount.setText("暂无人抢单");
		} else {
			layoutState.setVisibility(View.VISIBLE);
			layoutCount.setVisibility(View.VISIBLE);
			countDownTask.until(tvTime, goods.getLoadingDate(), this);
			// With count 3 this renders "已有3人抢单", with the number highlighted.
			tvCount.setText(Html.fromHtml("<font color='#888888'>已有</font>"
					+ "<font color='#ff9c27'>" + count
					+ "</font><font color='#888888'>人抢单</font>"));

			tvSee.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("goods", goods);
					intent.setClass(mActivity, GrabPager2Activity.class);
					scrollActivity(intent, true);
				}
			});
		}

		btn.setText("通知更多");
		// Pushing is one-shot. The request_search_routes success case sets pushed to true, so
		// after the reload this branch greys and disables the button.
		if (goods.getPushed()) {
			btn.setClickable(false);
			btn.setBackgroundResource(R.color.app_font_gray);
		} else {
			btn.setBackgroundResource(R.color.app_font_blue);
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					push();
				}
			});
		}

		layoutOtherQuote.setVisibility(View.GONE);
	}


	private void onStateConfirmed1() {
		layoutState.setVisibility(View.VISIBLE);
		layoutBtn.setVisibility(View.GONE);
		topBar.showRightText("取消订单");
		topBar.setRightLinstener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disables the tapped view before the request so a second tap cannot send the
				// cancel twice while the update is pending.
				v.setClickable(false);
				goods.setState(Goods.STATE_CANCEL);
				biz.updateData(goods, C.id.cancel_order);
			}
		});

		tvState.setVisibility(View.GONE);
		btn.setText("确认接单");
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btn.setClickable(false);

				// The state is changed on the local goods first and saved by updateData; the
				// confirm_order success case then reloads from the server.
				goods.setState(Goods.STATE_DILIVERY);
				biz.updateData(goods, C.id.confirm_order);
			}
		});

		// This countdown's end point is getUpdatedAt(), not the loading date. It uses its own
		// listener, so tvTime shows a confirm-or-expire message instead of the default
		// remaining-time text.
		countDownTask.until(tvTime, goods.getUpdatedAt(),
				new CountDownTimers.OnCountDownListener() {
					@Override
					public void onTick(View view, long millisUntilFinished) {
						String time = millisToStr(millisUntilFinished);
						tvTime.setText(Html
								.fromHtml("<font color='#888888'>请在</font><font color='#feab4a'>"
										+ time
										+ "</font><font color='#888888'>内确认接单,否则订单失效</font>"));
					}

					@Override
					public void onFinish(View view) {
						// When the countdown ends, the confirm button is disabled and greyed and
						// the order is shown as expired.
						btn.setClickable(false);
						btn.setBackgroundColor(Color.parseColor("#cbcbcb"));
						tvTime.setText(Html
								.fromHtml("<font color='#888888'>该订单 </font>"
										+ "<font color='#ff0'>已过时</font>"));
					}
				});

	}

	private void onStateConfirmed2() {
		layoutState.setVisibility(View.VISIBLE);
		layoutBtn.setVisibility(View.GONE);
		btn.setVisibility(View.GONE);
		tvState.setText("等待车主确认");

		countDownTask.until(tvTime, goods.getUpdatedAt(),
				new CountDownTimers.OnCountDownListener() {
					@Override
					public void onTick(View view, long millisUntilFinished) {
						String time = millisToStr(millisUntilFinished);
						tvTime.setText(Html
								.fromHtml("<font color='#888888'>剩余时间</font><font color='#4b8ae0'>"
										+ time + "</font>"));
					}

					@Override
					public void onFinish(View view) {
						tvTime.setText(Html
								.fromHtml("<font color='#ff'>已过时</font>"));
					}
				});
	}

	private void onStateDilivery1() {
		topBar.setTitle("送货中");
		btn.setVisibility(View.GONE);

		layoutBtn.setVisibility(View.VISIBLE);
		// In this state btn1 holds the comment action and btn2 moves the order to STATE_SIGNED.
		setCommentToOwner(btn1);

		btn2.setText("确认送达");
		btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled until the update returns; onFailure re-enables btn2 for dilivery_goods.
				btn2.setClickable(false);
				goods.setState(Goods.STATE_SIGNED);
				biz.updateData(goods, C.id.dilivery_goods);
			}
		});
	}

	private void onStateDilivery2() {
		topBar.setTitle("送货中");
		layoutBtn.setVisibility(View.GONE);
		btn.setVisibility(View.VISIBLE);
		setCommentToDriver(btn);
	}

	private void onStateSigned1() {
		topBar.setTitle("待签收");
		layoutBtn.setVisibility(View.GONE);
		btn.setVisibility(View.VISIBLE);
		setCommentToOwner(btn);
	}

	private void onStateSigned2() {
		topBar.setTitle("待签收");
		btn.setVisibility(View.GONE);
		layoutBtn.setVisibility(View.VISIBLE);
		setCommentToDriver(btn1);
		btn2.setText("确认签收");
		btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btn2.setClickable(false);
				goods.setState(Goods.STATE_DONE);
				// The flag is saved before the request is sent. On success, update_data chains
				// into updateCompletedOrderCount, and only that second success reloads the order.
				SpUtils.save("isUpdate", true);
				biz.updateData(goods, C.id.update_data);
			}
		});
	}


	private void onStateDone1() {
		topBar.setTitle("已完成");
		// A finished order hides the own-quote block and shows layoutOrder instead.
		layoutMyQute.setVisibility(View.GONE);
		layoutOrder.setVisibility(View.VISIBLE);

		btn.setVisibility(View.VISIBLE);
		layoutBtn.setVisibility(View.GONE);
		setCommentToOwner(btn);
	}

	private void onStateDone2() {
		btn.setVisibility(View.VISIBLE);
		layoutBtn.setVisibility(View.GONE);

		topBar.setTitle("已完成");
		layoutMyQute.setVisibility(View.GONE);
		layoutOrder.setVisibility(View.VISIBLE);
		setCommentToDriver(btn);
	}


	private void onStateCancel1() {
		topBar.setTitle("已取消");
		btn.setVisibility(View.GONE);
	}

	private void onStateCancel2() {
		topBar.setTitle("已取消");
		btn.setVisibility(View.GONE);
	}

	/**
	 * The parameter shadows the btn field, so this works on whichever view is passed in, btn or
	 * btn1. An existing comment disables the view; otherwise setOnClickListener makes it
	 * clickable.
	 */
	private void setCommentToOwner(TextView btn) {
		Comment comment = goods.getCommentToOwnder();
		if (comment == null) {
			btn.setText("评价");
			btn.setOnClickListener(commentToOwner);
		} else {
			btn.setText("已评价");
			btn.setClickable(false);
		}
	}

	/**
	 * Unlike the owner variant, this sets clickable explicitly, which undoes an earlier
	 * setClickable(false) on the same reused view.
	 */
	private void setCommentToDriver(TextView btn) {
		Comment comment = goods.getCommentToDriver();
		if (comment == null) {
			btn.setText("评价");
			btn.setClickable(true);
			btn.setOnClickListener(commentToDriver);
		} else {
			btn.setText("已评价");
			btn.setClickable(false);
		}
	}

	@Override
	public void onSuccess(int id, Object obj) {
		// Request codes match those passed to biz and RoutesBiz. Codes not listed are ignored.
		switch (id) {
		case C.id.update_data:// 修改Goods状态为已完成
			if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_DRIVER) {
				// After the order is completed, role 1 bumps the count on the goods' DriverInfo
				// and other roles bump it on BrimeRexApp.ownerInfo. The reload waits for id 10.
				biz.updateCompletedOrderCount(goods.getDriverInfo(), C.id.update_completed_order_count);
			} else {
				biz.updateCompletedOrderCount(BrimeRexApp.ownerInfo, C.id.update_completed_order_count);
			}
			break;
		case C.id.update_completed_order_count: // 修改完成的订单数量成功
			SpUtils.save("isUpdate", true);
			MainActivity.isInfoUpdate = true;
			resetDataAndUI();
			break;
		case C.id.grap_goods:
			// Reads quoteView, so this case relies on the quote popup having been opened in this
			// activity instance.
			tvMyQuote.setText(quoteView.getQuote());
			btn.setClickable(false);
			btn.setBackgroundResource(R.color.app_font_gray);
			quoteView.dismiss();
			break;
		case C.id.request_search_routes:
			@SuppressWarnings("unchecked")
			List<Routes> list = (List<Routes>) obj;
			// An empty or null route list is only logged; the order is still marked pushed and
			// saved below.
			if (list == null || list.size() == 0) {
				LogUtils.i("通知更多:没有找到相应的司机");
			} else {
				LogUtils.i("list.size()=" + list.size());
				List<String> driverIds = new LinkedList<String>();
				// Collects the DriverInfo id of each matching route's user. addAllUnique adds to
				// "driverIds" only the ids not already in it.
				for (Routes r : list) {
					DriverInfo driverInfo = r.getUser().getDriverInfo();
					driverIds.add(driverInfo.getObjectId());
				}
				goods.addAllUnique("driverIds", driverIds);
			}
			goods.setPushed(true);
			biz.updateData(goods, C.id.push_goods);
			break;
		case C.id.push_goods:
			toast("推送成功");
			SpUtils.save("isUpdate", true);
			resetDataAndUI();
			break;
		case C.id.cancel_order:// 更新订单状态(取消订单)到服务器成功
			toast("订单已取消");
			SpUtils.save("isUpdate", true);
			resetDataAndUI();
			break;
		case C.id.confirm_order:// 更新订单状态(确认接单)到服务器成功
			toast("确认接单");
			SpUtils.save("isUpdate", true);
			resetDataAndUI();
			break;
		case C.id.dilivery_goods:// 更新订单状态(确认送达)到服务器成功
			toast("已送达");
			SpUtils.save("isUpdate", true);
			resetDataAndUI();
			break;

		}
	}

	@Override
	public void onFailure(int id, String msg) {
		// Re-enables the buttons that were disabled before the request so the user can retry.
		// Codes not listed leave their buttons disabled.
		switch (id) {
		case C.id.update_data:
		case C.id.dilivery_goods:
			btn2.setClickable(true);
			break;
		case C.id.request_search_routes:
			btn.setClickable(true);
			break;
		}
	}

	@Override
	public void onTick(View view, long millisUntilFinished) {
		// Default countdown rendering used by onState12, which passes this activity as the
		// listener.
		String time = millisToStr(millisUntilFinished);
		tvTime.setText(Html
				.fromHtml("<font color='#888888'>剩余时间</font><font color='#4b8ae0'>"
						+ time + "</font>"));
	}

	@Override
	public void onFinish(View view) {
		tvTime.setText(Html.fromHtml("<font color='#ff0000'>已过期</font>"));

	}

	// 推送信息,通知更多司机抢单
	private void push() {
		// Only non-empty source and destination parts go into the route query map, so missing
		// address levels do not narrow the search.
		Map<String, Object> map = new HashMap<String, Object>();
		String value = goods.getSrcDistrict();
		if(!TextUtils.isEmpty(value)){
			map.put("srcDistrict", value);
		}
		value = goods.getSrcCity();
		if(!TextUtils.isEmpty(value)){
			map.put("srcCity", value);
		}
		value = goods.getSrcProvince();
		if(!TextUtils.isEmpty(value)){
			map.put("srcProvince", value);
		}
		value = goods.getDestDistrict();
		if(!TextUtils.isEmpty(value)){
			map.put("destDistrict", value);
		}
		value = goods.getDestCity();
		if(!TextUtils.isEmpty(value)){
			map.put("destCity", value);
		}
		value = goods.getDestProvince();
		if(!TextUtils.isEmpty(value)){
			map.put("destProvince", value);
		}
		
		Map<String, Object> m = new HashMap<String, Object>();
		value = goods.getTurckModel();
		if(!TextUtils.isEmpty(value)&&!"不限".equals(value)){
			m.put("model", value);
		}
		value = goods.getTurckLength();
		if(!TextUtils.isEmpty(value)&&!"不限".equals(value)){
			m.put("length", value);
		}
		// Matching routes come back as a list in onSuccess under request_search_routes, which then
		// saves the order with the collected driver ids.
		BizFactory.getBiz(mActivity, RoutesBiz.class, this).requestFindNewRoutes(
				C.id.request_search_routes, map);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdowns, which run on while the screen is hidden, when it closes.
		if (countDownTask != null) {
			countDownTask.cancel();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the truck picker started from the quote popup. quoteView is set only
		// after that popup has been shown, so a screen recreated meanwhile drops the truck.
		if (requestCode == 1 && resultCode == RESULT_OK && quoteView != null) {
			quoteView.selectTruck(data);
		}
	}

	public String millisToStr(long millisUntilFinished) {
		// Splits the time into whole days, hours and minutes, dropping seconds. For example,
		// 90,061,000 ms gives day 1, then 3,661,000 ms left, so h 1 and m 1, which makes "1天1时1分".
		int day = (int) (millisUntilFinished * 1.0 / (24 * 60 * 60 * 1000));
		long remainMillis = millisUntilFinished - day * (24 * 60 * 60 * 1000);

		int h = (int) (remainMillis * 1.0 / (60 * 60 * 1000));

		int m = (int) ((remainMillis - h * (60 * 60 * 1000)) * 1.0 / (60 * 1000));

		String time = h + "时" + m + "分";

		// The day part is added only when at least one full day remains, so 3,661,000 ms gives
		// "1时1分".
		if (day > 0) {
			time = day + "天" + time;
		}
		return time;
	}

}
