/*
 * Renders one shipment order as a list row inside OrderActivity, filling in its route, creation
 * date and plate number, then letting showByState pick a handler that sets the status label,
 * countdown, driver block and action button for the order's state. Button taps start requests on
 * GoodsBiz or RoutesBiz with this view as their listener, and the results come back through
 * onSuccess or onFailure, keyed by C.id constants. There are two chains. "Notify more" runs push,
 * then request_search_routes, then push_goods. Signing runs signed_goods. On success the updated
 * goods is written back into mActivity.list at position, and the row is redrawn or recoloured.
 */
package com.brimerex.app.view.item;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.C;
import com.brimerex.app.R;
import com.brimerex.app.activity.DialogActivity;
import com.brimerex.app.activity.GrabPager2Activity;
import com.brimerex.app.activity.MainActivity;
import com.brimerex.app.activity.OrderActivity;
import com.brimerex.app.activity.OrderPagerActivity;
import com.brimerex.app.bean.bmob.DriverInfo;
import com.brimerex.app.bean.bmob.Goods;
import com.brimerex.app.bean.bmob.Routes;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.GoodsBiz;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.biz.RoutesBiz;
import com.brimerex.app.task.CountDownTimers;
import com.brimerex.app.util.LogUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class OrderDoing2Item extends FrameLayout implements
		OnDoneListener {

	private Goods goods;
	private GoodsBiz biz;
	private TextView tvState, tvSrc, tvDest, tvDate, tvTime, tvName, tvCount,
			tvNumber, tvSee;
	private Button btn;
	private int position;
	private OrderActivity mActivity;
	private CountDownTimers.OnCountDownListener onCountDownListener;
	private ViewGroup layoutInfo;
	private View.OnClickListener callListener = new View.OnClickListener() {

		public void onClick(View v) {
			// 拨打电话
			Intent intent = new Intent(mActivity, DialogActivity.class);
			// The tag has to be Serializable because it travels as the "info" extra; onState4 and
			// onStateConfirmed set it to driverInfo before attaching this listener.
			intent.putExtra("info", (Serializable) v.getTag());
			mActivity.startActivity(intent);
		}
	};
	private DriverInfo driverInfo;

	public OrderDoing2Item(OrderActivity activity, Goods goods, int position) {
		super(activity);
		mActivity = activity;
		this.goods = goods;
		this.position = position;
		View.inflate(activity, R.layout.item_orderdoing2listview,
				this);
		// Passing this as the listener routes every updateData result into onSuccess and onFailure
		// below.
		biz = (GoodsBiz) BizFactory.getBiz(mActivity, GoodsBiz.class, this);
		initView();
		initData();
	}

	/** 初始化数据 */
	private void initData() {
		driverInfo = goods.getDriverInfo();
		tvSrc.setText(goods.getSrcAddress());
		tvDest.setText(goods.getDestAddress());
		// Keeps only the text before the first space, so a "date time" string shows just its date
		// part.
		tvDate.setText(goods.getCreatedAt().split(" ")[0]);
		if (driverInfo != null) {
			// The plate comes from the goods' own driver entry matching driverInfo's object id; an
			// empty plate leaves tvNumber with its layout text.
			String number = goods.getGoodsDriver(driverInfo.getObjectId()).getLicensePlateNumber();
			if (!TextUtils.isEmpty(number)) {
				tvNumber.setText(number);
			}
		}
		// Tapping anywhere on the row opens OrderPagerActivity for this goods.
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("goods", goods);				
				intent.setClass(mActivity, OrderPagerActivity.class);				
				mActivity.scrollActivity(intent);
			}
		});
		// This listener must exist before showByState runs, because onState1 and onStateConfirmed
		// hand it to countDownTask.until.
		onCountDownListener = new CountDownTimers.OnCountDownListener() {

			@Override
			public void onTick(View view, long millisUntilFinished) {
				// 获得剩余时间字符串
				String time = mActivity.millisToStr(millisUntilFinished);
				tvTime.setVisibility(View.VISIBLE);
				tvTime.setText(Html.fromHtml("<font color='#888888'>剩余时间 </font><font color='#4b8ae0'>"
						+ time + "</font>"));

			}

			@Override
			public void onFinish(View view) {
				tvTime.setVisibility(View.GONE);
				// When the countdown ends, the timer is hidden and the status label is switched to
				// the expired text.
				tvState.setText("已过时");

			}
		};
		showByState();
	}

	/** 根据状态执行不同的操作 */
	private void showByState() {
		LogUtils.i("showByState:" + goods.getState());
		// STATE_0 and STATE_1 share the new-order rendering; a state matching no case leaves the
		// row's views unchanged.
		switch (goods.getState()) {
		case Goods.STATE_1:
		case Goods.STATE_0:
			onState1();
			break;
		case Goods.STATE_CONFIRMED:
			onStateConfirmed();
			break;
		case Goods.STATE_3:
			onState3();
			break;
		case Goods.STATE_DILIVERY:
			onState4();
			break;
		case Goods.STATE_DONE:
			onState5();
			break;
		case Goods.STATE_CANCEL:
			onState6();
			break;
		case Goods.STATE_SIGNED:
			onStateSigned();
			break;
		}
	}

	/** 待签收状态 */
	private void onStateSigned() {
		tvState.setText("待签收");
		tvCount.setVisibility(View.GONE);
		layoutInfo.setVisibility(View.VISIBLE);
		tvName.setText(driverInfo.getUserName());
		btn.setVisibility(View.VISIBLE);
		btn.setText("确认签收");
		btn.setBackgroundColor(Color.parseColor("#e06666"));
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击后不可再点
				v.setClickable(false);
				// The state is changed before saving; onFailure puts STATE_SIGNED back if the save
				// fails.
				goods.setState(Goods.STATE_DONE);
				biz.updateData(goods, C.id.signed_goods);
			}
		});
		tvSee.setVisibility(View.GONE);
	}

	/** 已取消 */
	private void onState6() {
		tvTime.setVisibility(View.GONE);
		tvState.setVisibility(View.VISIBLE);
		tvState.setText("已取消");
		// INVISIBLE rather than GONE keeps the button's space in the row.
		btn.setVisibility(View.INVISIBLE);
	}

	/** 已完成 */
	private void onState5() {
		layoutInfo.setVisibility(View.VISIBLE);
		tvName.setText(driverInfo.getUserName());
		tvState.setText("已完成");
		btn.setText("已完成");
		btn.setBackgroundColor(Color.parseColor("#cbcbcb"));
	}

	/** 送货中状态 */
	private void onState4() {
		tvState.setText("送货中");
		tvCount.setVisibility(View.GONE);
		layoutInfo.setVisibility(View.VISIBLE);
		tvName.setText(driverInfo.getUserName());
		btn.setVisibility(View.VISIBLE);
		btn.setText("拨打电话");
		// callListener reads this tag and forwards the driver to DialogActivity.
		btn.setTag(driverInfo);
		btn.setOnClickListener(callListener);
		tvSee.setVisibility(View.GONE);
	}

	/** 取货中状态 */
	private void onState3() {
		tvState.setText("取货中");
		tvCount.setVisibility(View.GONE);
		layoutInfo.setVisibility(View.VISIBLE);
		tvName.setText(driverInfo.getUserName());
		btn.setVisibility(View.VISIBLE);
		btn.setText("确认取货");
		btn.setBackgroundColor(Color.parseColor("#e06666"));
		tvSee.setVisibility(View.GONE);
	}

	/** 已确认状态 */
	private void onStateConfirmed() {
		// A confirmed order counts down from its updatedAt value, while a new order counts from
		// its loading date.
		mActivity.countDownTask.until(tvTime, goods.getUpdatedAt(),
				onCountDownListener);
		tvCount.setVisibility(View.GONE);
		layoutInfo.setVisibility(View.VISIBLE);
		tvName.setText(driverInfo.getUserName());
		btn.setVisibility(View.VISIBLE);
		btn.setText("拨打电话");
		btn.setTag(driverInfo);
		btn.setOnClickListener(callListener);
		tvSee.setVisibility(View.GONE);
	}

	/** 新运单状态 */
	private void onState1() {
		tvState.setText("新订单");
		mActivity.countDownTask.until(tvTime, goods.getLoadingDate(),
				onCountDownListener);
		int count = goods.getGrapCount();// 获取抢单个数
		// With zero grabs there is nothing to view, so the row offers "notify more" in place of
		// the grab-list link.
		if (count == 0) {// 个数为0时无抢单可查看，显示通知更多按钮
			tvCount.setVisibility(View.VISIBLE);
			tvCount.setText("暂无人抢单");
			layoutInfo.setVisibility(View.GONE);
			btn.setVisibility(View.VISIBLE);
			btn.setText("通知更多");
			// An order already pushed gets a grey, unclickable button and no listener.
			if (goods.getPushed()) {// 如果已经通知更多则直接置为灰色且不可点击
				btn.setClickable(false);
				btn.setBackgroundColor(Color.parseColor("#cbcbcb"));
			} else {
				btn.setBackgroundColor(Color.parseColor("#e06666"));
				btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						LogUtils.i("点击通知更多");
						// 点击后不可再点
						btn.setClickable(false);
						push();
					}
				});
			}
			tvSee.setVisibility(View.GONE);
		} else {
			tvCount.setVisibility(View.VISIBLE);
			// The count is shown in orange between grey text; for example, 3 gives "已有3人抢单".
			tvCount.setText(Html.fromHtml("<font color='#888888'>已有</font><font color='#ff9c27'>"
					+ count + "</font><font color='#888888'>人抢单</font>"));
			// Tapping the link opens GrabPager2Activity with this goods to list the drivers who
			// grabbed it.
			tvSee.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mActivity, GrabPager2Activity.class);
					intent.putExtra("goods", goods);
					mActivity.scrollActivity(intent);
				}
			});
			layoutInfo.setVisibility(View.GONE);
			btn.setVisibility(View.GONE);
			tvSee.setVisibility(View.VISIBLE);
		}
	}

	/** 通知更多 */
	private void push() {
		// Only non-empty source and destination district, city and province values go into the
		// route query. For example, if only srcCity and destCity are set, the map has two keys.
		Map<String, Object> where = new HashMap<String, Object>();
		String str = goods.getSrcDistrict();
		if (!TextUtils.isEmpty(str)) {
			where.put("srcDistrict", str);
		}
		str = goods.getSrcCity();
		if (!TextUtils.isEmpty(str)) {
			where.put("srcCity", str);
		}
		str = goods.getSrcProvince();
		if (!TextUtils.isEmpty(str)) {
			where.put("srcProvince", str);
		}
		str = goods.getDestDistrict();
		if (!TextUtils.isEmpty(str)) {
			where.put("destDistrict", str);
		}
		str = goods.getDestCity();
		if (!TextUtils.isEmpty(str)) {
			where.put("destCity", str);
		}
		str = goods.getDestProvince();
		if (!TextUtils.isEmpty(str)) {
			where.put("destProvince", str);
		}
		Map<String, Object> m = new HashMap<String, Object>();
		str = goods.getTurckModel();
		if (!TextUtils.isEmpty(str) && !"不限".equals(str)) {
			m.put("model", str);
		}
		str = goods.getTurckLength();
		if (!TextUtils.isEmpty(str) && !"不限".equals(str)) {
			m.put("length", str);
		}
		// This RoutesBiz also reports to this view, so the matching routes arrive in onSuccess
		// under request_search_routes.
		RoutesBiz bz = (RoutesBiz) BizFactory.getBiz(mActivity,
				RoutesBiz.class, this);
		bz.requestFindNewRoutes(C.id.request_search_routes, where);
	}

	/** 初始化View控件 */
	private void initView() {
		tvState = (TextView) findViewById(R.id.tv_state);
		tvSrc = (TextView) findViewById(R.id.tv_src);
		tvDest = (TextView) findViewById(R.id.tv_dest);
		tvDate = (TextView) findViewById(R.id.tv_date);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvNumber = (TextView) findViewById(R.id.tv_number);
		tvCount = (TextView) findViewById(R.id.tv_count);
		layoutInfo = (ViewGroup) findViewById(R.id.layout_info);
		btn = (Button) findViewById(R.id.btn);
		tvSee = (TextView) findViewById(R.id.tv_see);
	}

	@Override
	public void onSuccess(int id, Object obj) {
		switch (id) {
		case C.id.push_goods:
			// Stores the pushed goods back into the activity's list so the row keeps its state
			// when rebuilt, then greys the button.
			mActivity.list.set(position, goods);
			btn.setBackgroundColor(Color.parseColor("#cbcbcb"));
			break;
		case C.id.request_search_routes:
			@SuppressWarnings("unchecked")
			List<Routes> list = (List<Routes>) obj;
			// A null or empty result still marks the order as pushed and saves it; only the
			// driver-id merge is skipped.
			if (list != null && list.size() != 0) {
				LogUtils.i("list.size()=" + list.size());
				List<String> driverIds = new LinkedList<String>();
				for (Routes r : list) {
					// The driver object id is collected from the user of each matching route and
					// merged into the goods' driverIds with addAllUnique.
					DriverInfo user = r.getUser().getDriverInfo();
					driverIds.add(user.getObjectId());
				}
				goods.addAllUnique("driverIds", driverIds);
			} else {
				LogUtils.i("通知更多:没有找到相应的司机");
			}
			// The pushed flag is set before saving, so a later redraw takes the grey-button
			// branch.
			goods.setPushed(true);
			biz.updateData(goods, C.id.push_goods);
			break;
		case C.id.signed_goods:
			// 增加货运完成个数
			biz.updateCompletedOrderCount(BrimeRexApp.ownerInfo,
					C.id.update_completed_order_count);

			mActivity.list.set(position, goods);
			// Raises the static flag on MainActivity after a signing succeeds.
			MainActivity.isInfoUpdate=true;
			// The goods is now STATE_DONE, so the redraw shows the completed layout.
			showByState();
			break;
		}
	}

	@Override
	public void onFailure(int id, String msg) {
		// Every failure shows its message as a toast before any per-request recovery.
		mActivity.toast(msg);
		switch (id) {
		case C.id.request_search_routes:
		case C.id.push_goods:
			// 如果操作失败，可以继续通知
			btn.setClickable(true);
			break;
		case C.id.signed_goods:
			// 签收失败，恢复为待签收状态
			goods.setState(Goods.STATE_SIGNED);
			showByState();
			break;
		}
	}
}
