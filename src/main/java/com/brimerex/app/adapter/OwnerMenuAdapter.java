/*
 * Supplies the owner's side menu: a fixed list of eight entries built in the constructor, each
 * drawn as a new MenuItemView with an icon, a title and status text. The first entry switches to
 * the verified text when the app-wide owner info reports STATE_SUCCESS, and this is checked each
 * time the row is drawn. Tapping an entry sends a signed-out user to registration and otherwise
 * opens that entry's activity through the main activity.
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
import com.brimerex.app.activity.SettingActivity;
import com.brimerex.app.activity.WalletActivity;
import com.brimerex.app.bean.MenuItemBean;
import com.brimerex.app.bean.bmob.IdentifyDriver;
import com.brimerex.app.view.MenuItemView;

import java.util.ArrayList;

public class OwnerMenuAdapter extends BaseAdapter {
	private ArrayList<MenuItemBean> MenuItemBeans = new ArrayList<MenuItemBean>();
	private MainActivity mActivity;

	public OwnerMenuAdapter(MainActivity activity) {

		mActivity = activity;
		// Order matters: getView treats position 0 as the verification entry and position 1 as the
		// orders entry.
		MenuItemBeans.add(new MenuItemBean("我的认证", "未认证",
				IdentifyActivity.class, R.drawable.ic_menu_identify));
		MenuItemBeans.add(new MenuItemBean("我的订单", OrderActivity.class,
				R.drawable.ic_menu_order));
		MenuItemBeans.add(new MenuItemBean("我的钱包", WalletActivity.class,
				R.drawable.ic_menu_wallet));
		MenuItemBeans.add(new MenuItemBean("我的积分", PointsActivity.class,
				R.drawable.ic_menu_points));
		MenuItemBeans.add(new MenuItemBean("我的关注", AttentionActivity.class,
				R.drawable.ic_menu_attention));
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
		// There is no convertView reuse, so each call builds a new view and attaches a new
		// listener.
		MenuItemView menu = new MenuItemView(mActivity);
		MenuItemBean menuBean = getItem(position);
		menu.setIcon(menuBean.resId);
		menu.setTitle(menuBean.title);
		menu.setData(menuBean.textData);
		if (position == 0) {
			// With no owner info, or any state other than STATE_SUCCESS, the default unverified
			// text from the constructor stays.
			if (BrimeRexApp.ownerInfo != null) {
				int state = BrimeRexApp.ownerInfo.getState();
				if (state == IdentifyDriver.STATE_SUCCESS) {
					menu.setData("已认证");
				}
			}
		}else if(position == 1){
			menu.showRedTip(false);
		}

		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The signed-in check runs at tap time, not when the row is drawn.
				if(BrimeRexApp.getCurrentUser() == null){
					mActivity.backRegisterActivity();
				}else{
					Class<? extends BaseFragmentActivity> cls = MenuItemBeans.get(position).cls;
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
