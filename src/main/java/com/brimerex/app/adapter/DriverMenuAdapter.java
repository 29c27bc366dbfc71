/*
 * Supplies the driver's side menu: a fixed list of ten entries, each with a title, optional
 * right-hand text, icon and target activity. getView builds a fresh MenuItemView for every call
 * and adds live data for the first three positions: verification state, saved truck number, and
 * the order red tip. A tap sends users who are not logged in back to registration, and otherwise
 * opens the entry's activity.
 */
package com.brimerex.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.R;
import com.brimerex.app.activity.AttentionActivity;
import com.brimerex.app.activity.BaseFragmentActivity;
import com.brimerex.app.activity.CustomServiceActivity;
import com.brimerex.app.activity.IdentifyActivity;
import com.brimerex.app.activity.InviteActivity;
import com.brimerex.app.activity.MainActivity;
import com.brimerex.app.activity.OrderActivity;
import com.brimerex.app.activity.PointsActivity;
import com.brimerex.app.activity.Routes1Activity;
import com.brimerex.app.activity.SettingActivity;
import com.brimerex.app.activity.Truck1Activity;
import com.brimerex.app.activity.WalletActivity;
import com.brimerex.app.bean.MenuItemBean;
import com.brimerex.app.bean.bmob.IdentifyDriver;
import com.brimerex.app.util.SpUtils;
import com.brimerex.app.view.MenuItemView;

import java.util.ArrayList;

public class DriverMenuAdapter extends BaseAdapter {

	private ArrayList<MenuItemBean> MenuItemBeans = new ArrayList<MenuItemBean>();
	private MainActivity mActivity;

	public DriverMenuAdapter(MainActivity mActivity) {
		this.mActivity = mActivity;
		// Entry order matters: getView and the click handler pick out positions 0, 1 and 2 by
		// index, so moving an entry shifts which one gets the special text or setup.
		MenuItemBeans.add(new MenuItemBean("我的认证", "未认证",
				IdentifyActivity.class, R.drawable.ic_menu_identify));
		MenuItemBeans.add(new MenuItemBean("我的车辆", Truck1Activity.class,
				R.drawable.ic_menu_turck));
		MenuItemBeans.add(new MenuItemBean("我的订单", OrderActivity.class,
				R.drawable.ic_menu_order));
		MenuItemBeans.add(new MenuItemBean("我的钱包", WalletActivity.class,
				R.drawable.ic_menu_wallet));
		MenuItemBeans.add(new MenuItemBean("我的积分", PointsActivity.class,
				R.drawable.ic_menu_points));
		MenuItemBeans.add(new MenuItemBean("我的关注", AttentionActivity.class,
				R.drawable.ic_menu_attention));
		MenuItemBeans.add(new MenuItemBean("常跑路线", Routes1Activity.class,
				R.drawable.ic_menu_routes));
		MenuItemBeans.add(new MenuItemBean("邀请有奖", InviteActivity.class,
				R.drawable.ic_menu_invite));
		MenuItemBeans.add(new MenuItemBean("客服", CustomServiceActivity.class,
				R.drawable.ic_menu_service));
		MenuItemBeans.add(new MenuItemBean("设置", SettingActivity.class,
				R.drawable.ic_menu_setting));
	}

	@Override
	public int getCount() {
		return MenuItemBeans.size();
	}

	@Override
	public MenuItemBean getItem(int position) {
		return MenuItemBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is built on each call and convertView is not reused, so no state carries over
		// between rows.
		MenuItemView menu = new MenuItemView(mActivity);
		MenuItemBean bean = getItem(position);
		menu.setIcon(bean.resId);
		menu.setTitle(bean.title);
		menu.setData(bean.textData);
		if (position == 0 && BrimeRexApp.driverInfo != null) {
			// The default 未认证 text is replaced only when driver info exists and its state equals
			// STATE_SUCCESS.
			if (BrimeRexApp.driverInfo.getState() == IdentifyDriver.STATE_SUCCESS) {
				menu.setData("已认证");
			}
		} else if (position == 1) {
			// The truck entry shows the number saved under "truck_num", or an empty string when
			// none is stored.
			menu.setData(SpUtils.get().getString("truck_num", ""));
		} else if (position == 2) {
			menu.showRedTip(false);
		}
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BrimeRexApp.getCurrentUser() == null) {
					mActivity.backRegisterActivity();
				} else {
					Class<? extends BaseFragmentActivity> cls = MenuItemBeans
							.get(position).cls;
					if (position == 1) {
						// Sets a static field on Truck1Activity before launching it, so that
						// screen can tell it was opened from this menu.
						Truck1Activity.enterFrom = Truck1Activity.ENTER_FROM_MENU;
					}
					// Entries without a target class do nothing when tapped.
					if (cls != null) {
						mActivity.scrollActivity(cls);
					}
				}
			}
		});
		return menu;
	}
}
