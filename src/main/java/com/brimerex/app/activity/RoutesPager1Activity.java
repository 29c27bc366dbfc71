/*
 * Shows one route passed in as the "myRoute" extra and lets the user republish or delete it.
 * initView fills the labels from the Routes object and wires the top-bar button to open
 * PublishRoutes1Activity with the same route. The delete button hands the route to RoutesBiz, and
 * onSuccess then closes the screen.
 */
package com.brimerex.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimerex.app.R;
import com.brimerex.app.bean.MyRoutesBean;
import com.brimerex.app.bean.bmob.Routes;
import com.brimerex.app.bean.bmob.Truck;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.biz.RoutesBiz;
import com.brimerex.app.view.TopBar;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 
 * “我的路线”界面
 *
 */
public class RoutesPager1Activity extends BaseFragmentActivity implements OnDoneListener {
	@ViewInject(R.id.top_bar)
	private TopBar topBar;
	@ViewInject(R.id.tv_src)
	private TextView tvSrc;
	@ViewInject(R.id.tv_dest)
	private TextView tvDest;
	@ViewInject(R.id.tv_truck)
	private TextView tvTruck;
	@ViewInject(R.id.tv_rate)
	private TextView tvRate;
	@ViewInject(R.id.tv_loading_date)
	private TextView tvLoadingDate;
	@ViewInject(R.id.tv_money)
	private TextView tvMoney;
	@ViewInject(R.id.ll_loading_date)
	private LinearLayout llLoadingDate;
	@ViewInject(R.id.di_loading_date)
	private LinearLayout diLoadingDate;
	@ViewInject(R.id.btn_del)
	private Button btnDel;
	private Routes routes;
	private MyRoutesBean routesBean;

	/***
	 * 删除路线
	 * @param v
	 */
	@OnClick(R.id.btn_del)
	private void deleteRoutes(View v) {
		toast("点击删除");
		// A new RoutesBiz is created for each click with this screen as its listener, so its
		// success callback reaches onSuccess below.
		RoutesBiz biz = BizFactory.getBiz(mActivity, RoutesBiz.class, this);
		biz.delData(routes, 1);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_1_routes_pager;
	}

	/**
	 * 初始化界面.
	 */
	@Override
	public void initView() {
		// Every label below is filled from this route, so the screen depends on the "myRoute"
		// extra being present.
		routes = (Routes) getIntent().getSerializableExtra("myRoute");
		topBar.setRightLinstener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(RoutesPager1Activity.this, PublishRoutes1Activity.class);
				i.putExtra("myRoute", routes);
				// Tells PublishRoutes1Activity it was opened from a route's detail page.
				PublishRoutes1Activity.enterFrom = PublishRoutes1Activity.ENTER_FROM_PAGER; // 进入相应路线的重新发布界面
				scrollActivity(i, true);
			}
		});

		tvSrc.setText(routes.getSrcAddress());
		tvDest.setText(routes.getDestAddress());
		Truck truck = routes.getTruck();
		if (truck != null) {
			tvTruck.setText(truck.getLicensePlateNumber());
		} 
		String rate = routes.getRate();
		tvRate.setText(rate);
		// For a once-only route ("仅一次"), both loading-date rows are shown; for any other rate they
		// are hidden.
		if (rate.equals("仅一次")) {
			tvLoadingDate.setText(routes.getLoadingDate());
			llLoadingDate.setVisibility(View.VISIBLE);
			diLoadingDate.setVisibility(View.VISIBLE);
		} else {
			llLoadingDate.setVisibility(View.GONE);
			diLoadingDate.setVisibility(View.GONE);
		}
		// Unlike the list row, this always writes both price parts and the separator.
		tvMoney.setText(new StringBuilder().append(routes.getLoadPrice()).append("元/吨").append(" | ")
				.append(routes.getCapacityPrice()).append("元/立方").toString());

	}

	@Override
	public void onSuccess(int code, Object object) {
		// Any success from the delete request shows a toast and returns to the previous screen.
		toast("删除成功");
		backActivity();
	}

	@Override
	public void onFailure(int code, String reason) {
	}

}
