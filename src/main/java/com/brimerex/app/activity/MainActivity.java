/*
 * Shows a role-dependent feed on the main screen: for the driver role it requests goods, and for
 * the owner role it requests routes. The feed is filtered by a source address, an optional
 * destination address and, for owners, an optional truck filter map. initView picks the business
 * object and adapters by role and builds the list headers; building the search-bar header fires
 * the first search. Each search builds a request map from srcAddr, desAddr and filterMap, and the
 * result comes back through onSuccess, which fills the list. A side drag menu shows the cached
 * user profile, and the top bar toggles between the list and a map view. Other screens can set the
 * static flags so that onRestart refreshes the feed or the profile.
 */
package com.brimerex.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.C;
import com.brimerex.app.R;
import com.brimerex.app.adapter.DriverContentAdapter;
import com.brimerex.app.adapter.DriverMenuAdapter;
import com.brimerex.app.adapter.OwnerContentAdapter;
import com.brimerex.app.adapter.OwnerMenuAdapter;
import com.brimerex.app.bean.AddressInfo;
import com.brimerex.app.bean.AreaBean;
import com.brimerex.app.bean.BannerBean;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.GoodsBiz;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.biz.RoutesBiz;
import com.brimerex.app.util.SpUtils;
import com.brimerex.app.util.UtilsManager;
import com.brimerex.app.view.BannerViewPager;
import com.brimerex.app.view.CircleImageView;
import com.brimerex.app.view.CityCascadingView;
import com.brimerex.app.view.CitySelectWindow;
import com.brimerex.app.view.MainDragLayout;
import com.brimerex.app.view.TopBar;
import com.brimerex.app.view.popup.FilterView;
import com.brimerex.app.view.popup.QuteView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives business-layer results through OnDoneListener and handles search-bar taps through
 * View.OnClickListener.
 */
public class MainActivity extends BaseFragmentActivity implements
		OnDoneListener, View.OnClickListener {

	@ViewInject(R.id.top_bar)
	public TopBar topBar;
	@ViewInject(R.id.main_list_view)
	private ListView mainListView;
	@ViewInject(R.id.mapView)
	private MapView mMapView;
	private ImageView ivFilter;
	private PopupWindow filterWnd;
	private View footer;
	@ViewInject(R.id.main_drag_layout)
	MainDragLayout dragLayout;
	@ViewInject(R.id.menu_list_view)
	ListView menuListView;
	@ViewInject(R.id.tv_user_name)
	TextView tvUserName;
	@ViewInject(R.id.tv_completed_order_count)
	TextView tvCompletedOrderCount;
	@ViewInject(R.id.rating_bar)
	RatingBar ratingBar;
	@ViewInject(R.id.civ_photo)
	CircleImageView civPhoto;
	@ViewInject(R.id.iv_role)
	ImageView ivRole;
	@ViewInject(R.id.iv_identify)
	ImageView ivIdentity;
	private BitmapUtils bitmapUtils;
	private OwnerContentAdapter ownerAdapter;
	private DriverContentAdapter driverAdapter;
	private GoodsBiz goodsBiz;
	private RoutesBiz routeBiz;
	public QuteView quteView;
	private BannerViewPager vpBanner;
	/**
	 * True while the list is shown, meaning the next right-button tap shows the map; the
	 * right-button listener and onBackPressed flip it.
	 */
	private boolean willShowMap = true;
	/**
	 * Holds the last non-null filter passed to search(Map), so plain search() calls after a city
	 * change, an exchange or a restart keep the same truck filter.
	 */
	private Map<String, Object> filterMap;
	private String currentSrc;
	private String currentDest;
	private AddressInfo srcAddr;
	private AddressInfo desAddr;
	private TextView tvSrcAction, tvDestAction, tvCountAction;
	private ViewGroup layoutFindCountAction;
	/**
	 * Static so other screens can request a refresh without a reference to this activity;
	 * onRestart reads and clears both flags.
	 */
	public static boolean isContentUpdate;
	public static boolean isInfoUpdate;
	private CitySelectWindow cityWindow;
	private View actionView;
	private BaiduMap mBaiduMap;
	private Marker mMarker;
	private Marker mMarkerStart;
	/**
	 * Records whether the source or the destination label opened the city window, so
	 * CitySelectedListener knows which address to replace.
	 */
	private int textId;

	@Override
	protected void onRestart() {
		super.onRestart();
		// Each flag is cleared before its work runs, so one set triggers exactly one refresh.
		if (isContentUpdate) {
			isContentUpdate = false;
			search();
		}
		if (isInfoUpdate) {
			isInfoUpdate = false;
			BrimeRexApp.requestGetUserInfo(this);
		}
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁地图
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void initView() {
		bitmapUtils = UtilsManager.getBitmapUtils(this);
		// Only the driver and owner roles create a business object; any other role value leaves
		// both null, and search then sends no request.
		if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_DRIVER) {// 司机角色。 货车找货页面
			goodsBiz = BizFactory.getBiz(mActivity, GoodsBiz.class, this);
			driverAdapter = new DriverContentAdapter(this);
			DriverMenuAdapter adapter = new DriverMenuAdapter(this);
			menuListView.setAdapter(adapter);
		} else if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_OWER) {
			routeBiz = BizFactory.getBiz(mActivity, RoutesBiz.class, this);
			ownerAdapter = new OwnerContentAdapter(this);
			OwnerMenuAdapter adapter = new OwnerMenuAdapter(this);
			menuListView.setAdapter(adapter);

			topBar.setTitle("货主");

		}
		// initMainListView creates vpBanner and, through initSearchBar, fires the first search;
		// initMenu fills the side menu from whatever profile is already cached.
		initTopBar();
		initMainListView();
		initMenu();

	}

	@OnClick(R.id.main_publish)
	public void publis(View v) {
		// A user who is not logged in is sent to registration instead of a publish screen.
		if (BrimeRexApp.getCurrentUser() == null) {
			backRegisterActivity();
			return;
		}
		if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_DRIVER) {
			// The static entry marker is set before the screen opens, so the target screen can
			// read where it was opened from.
			PublishRoutes1Activity.enterFrom = PublishRoutes1Activity.ENTER_FROM_MAIN;
			scrollActivity(PublishRoutes1Activity.class);
		} else {
			PublishGoods2Activity.enterFrom = PublishGoods2Activity.ENTER_FROM_MAIN;
			mActivity.scrollActivity(PublishGoods2Activity.class);
		}
	}

	@OnClick(R.id.historl_comment)
	public void openHistoryCommentActivity(View v) {
		// Driver info takes precedence when both profiles are present.
		if (BrimeRexApp.driverInfo != null) {
			Intent intent = new Intent(mActivity, HistoryCommentActivity.class);
			intent.putExtra("info", BrimeRexApp.driverInfo);
			mActivity.scrollActivity(intent);
		} else if (BrimeRexApp.ownerInfo != null) {
			Intent intent = new Intent(mActivity, HistoryCommentActivity.class);
			intent.putExtra("info", BrimeRexApp.ownerInfo);
			mActivity.scrollActivity(intent);
		}
	}

	@OnClick(R.id.menu_card)
	public void openDatumActivity(View v) {
		if (BrimeRexApp.driverInfo != null || BrimeRexApp.ownerInfo != null) {
			mActivity.scrollActivity(DatumActivity.class);
		}
	}

	/**
	 * 初始化左侧菜单信息
	 */
	private void initMenu() {
		// These defaults (no photo, state 0, rating 3.5, zero orders) are what the menu shows when
		// neither profile is cached.
		String photoUrl = null;
		Integer IdentityState = 0;
		String name = null;
		Float score = 3.5f;
		Integer count = 0;
		if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_OWER) {
			ivRole.setImageResource(R.drawable.ic_owner);
		}
		if (BrimeRexApp.driverInfo != null) {
			photoUrl = BrimeRexApp.driverInfo.getUserPicUrl();
			IdentityState = BrimeRexApp.driverInfo.getState();
			name = BrimeRexApp.driverInfo.getUserName();
			score = BrimeRexApp.driverInfo.getAvgCommentScore();
			count = BrimeRexApp.driverInfo.getCompletedOrderCount();
		} else if (BrimeRexApp.ownerInfo != null) {
			photoUrl = BrimeRexApp.ownerInfo.getUserPicUrl();
			IdentityState = BrimeRexApp.ownerInfo.getState();
			name = BrimeRexApp.ownerInfo.getUserName();
			score = BrimeRexApp.ownerInfo.getAvgCommentScore();
			count = BrimeRexApp.ownerInfo.getCompletedOrderCount();
		}
		if (!TextUtils.isEmpty(photoUrl)) {
			bitmapUtils.display(civPhoto, photoUrl);
			topBar.showLeftUrl(photoUrl);
		}
		// Only state 2 gets the verified badge; any other state leaves the background unchanged.
		if (IdentityState == 2) {
			ivIdentity.setBackgroundResource(R.drawable.ic_photo_identify_yes);
		}
		if (!TextUtils.isEmpty(name)) {
			tvUserName.setText(name);
		}
		ratingBar.setRating(score);
		// The count is wrapped in HTML so the number shows in blue between grey text; for example,
		// a count of 5 shows 5 in blue.
		tvCompletedOrderCount.setText(Html.fromHtml("<font color='#888888'>当前已完成  </font>"
				+ "<font color='#4b8ae0'>" + count + "</font>"
				+ "<font color='#888888'> 单</font>"));
	}

	/**
	 * 主页列表形式显示界面
	 */
	private void initMainListView() {
		// Headers go in this order: banner, then the search bar added inside initSearchBar, then
		// the footer. The list therefore reads banner, search bar, items, empty-result footer.
		View header = View.inflate(mActivity, R.layout.item_header, null);
		vpBanner = (BannerViewPager) header.findViewById(R.id.view_banner);
		ArrayList<BannerBean> list = new ArrayList<>();
		list.add(new BannerBean(R.drawable.banner_1));
		list.add(new BannerBean(R.drawable.banner_2));
		vpBanner.setData(list);
		vpBanner.setOnViewItemClickListener(new BannerViewPager.OnViewItemClickListener() {

			@Override
			public void onItemClick(int position) {
				mActivity.toast("点击了第" + position + "页的图像");
			}
		});
		vpBanner.run();
		mainListView.addHeaderView(header);
		// No adapter yet; onSuccess installs the role's adapter once data arrives.
		mainListView.setAdapter(null);
		initSearchBar();
		FrameLayout footerParent = (FrameLayout) View.inflate(mActivity, R.layout.item_footer, null);
		// footer is the inner layout that onSuccess shows only when a search returns an empty
		// list.
		footer = footerParent.findViewById(R.id.layout_foot);
		mainListView.addFooterView(footerParent);
	}

	/**
	 * 交换起点与终点
	 */
	public void exchangeCity() {
		// Both the label text and the AddressInfo objects are swapped. At startup desAddr is null,
		// so the first exchange leaves srcAddr null and the request carries only destination keys.
		String tempCity = currentSrc;
		currentSrc = currentDest;
		currentDest = tempCity;
		tvSrcAction.setText(currentSrc);
		tvDestAction.setText(currentDest);
		AddressInfo addr = srcAddr;
		srcAddr = desAddr;
		desAddr = addr;
		search();
	}

	/**
	 * 初始化搜索条（“北京-全国”）
	 */
	private void initSearchBar() {
		actionView = View.inflate(mActivity, R.layout.item_action, null);
		layoutFindCountAction = (ViewGroup) actionView
				.findViewById(R.id.layout_truck_count);
		tvCountAction = (TextView) actionView.findViewById(R.id.tv_count);
		tvSrcAction = (TextView) actionView.findViewById(R.id.tv_src);
		tvSrcAction.setOnClickListener(this);
		tvDestAction = (TextView) actionView.findViewById(R.id.tv_dest);
		tvDestAction.setOnClickListener(this);
		actionView.findViewById(R.id.iv_exchange).setOnClickListener(this);
		View diFilter = actionView.findViewById(R.id.di_filter);
		ivFilter = (ImageView) actionView.findViewById(R.id.iv_filter);
		// The filter icon and its divider exist only for the owner role.
		if (BrimeRexApp.currountRoles != BrimeRexApp.ROLES_OWER) {
			diFilter.setVisibility(View.GONE);
			ivFilter.setVisibility(View.GONE);
		} else {
			ivFilter.setOnClickListener(this);
		}
		// 初始化起始点

		currentSrc = SpUtils.get().getString("KEY_CITY", "上海");
		currentDest = "全国";
		tvSrcAction.setText(currentSrc);
		tvDestAction.setText(currentDest);
		// 初始化，实际表示当前的地址信息
		srcAddr = new AddressInfo();
		String province = SpUtils.get().getString("KEY_PROVINCE", "上海");
		// These four names are stored as province only. Any other saved city is stored as a city
		// under the saved province.
		if (currentSrc.equals("北京") || currentSrc.equals("上海")
				|| currentSrc.equals("天津") || currentSrc.equals("重庆")) {
			srcAddr.setProvince(currentSrc);
		} else {
			srcAddr.setProvince(province);
			srcAddr.setCity(currentSrc);
		}
		mainListView.addHeaderView(actionView);
		// This triggers the initial feed request during initView.
		search();
	}

	/**
	 * 初始化左侧弹出菜单按钮
	 */
	private void initTopBar() {
		topBar.setLeftLinstener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only a fully closed or fully open menu is toggled; any other status leaves it as
				// it is.
				if (dragLayout.getStatus() == MainDragLayout.Status.Close) {
					dragLayout.open();
				} else if (dragLayout.getStatus() == MainDragLayout.Status.Open) {
					dragLayout.close();
				}
			}
		});
		// 右侧点击之后显示地图或者列表的状态，可以交替
		topBar.setRightLinstener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (willShowMap) {
					topBar.showRightSrc(R.drawable.ic_topbar_pager);
					mMapView.setVisibility(View.VISIBLE);
					mainListView.setVisibility(View.GONE);
					// The map's onResume and onPause follow its visibility, so the map only runs
					// while it is shown.
					mMapView.onResume();
				} else {
					topBar.showRightSrc(R.drawable.ic_topbar_map);
					mMapView.setVisibility(View.GONE);
					mainListView.setVisibility(View.VISIBLE);
					mMapView.onPause();
				}
				willShowMap = !willShowMap;
			}
		});
		// 侧拉栏变换功能，显示幻灯片页面
		dragLayout.setDragStatusListener(new MainDragLayout.OnDragStatusChangeListener() {

			@Override
			public void onOpen() {
				// Banner auto-scroll pauses while the side menu is open and resumes when it
				// closes.
				vpBanner.stopScroll();
			}

			@Override
			public void onDraging(float percent) {
			}

			@Override
			public void onClose() {
				vpBanner.startScroll();
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_main_test;
	}

	@Override
	public void onSuccess(int id, Object obj) {
		switch (id) {
		case C.id.request_data:
			List list = (List) obj;
			// A null result changes nothing; an empty list shows the "no results" footer.
			if (list != null) {
				if (list.size() == 0) {
					footer.setVisibility(View.VISIBLE);
				} else {
					footer.setVisibility(View.GONE);
				}
				// The count bar appears for three seconds. Each successful search posts its own
				// delayed hide.
				layoutFindCountAction.setVisibility(View.VISIBLE);
				if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_DRIVER) {
					tvCountAction.setText(new StringBuilder(String.valueOf(list
							.size())).append("批,待运货物").toString());
					driverAdapter.setList(list);
					mainListView.setAdapter(driverAdapter);
				} else if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_OWER) {
					ownerAdapter.setList(list);
					mainListView.setAdapter(ownerAdapter);
					tvCountAction.setText(new StringBuilder(String.valueOf(list
							.size())).append("辆,待选货车").toString());
				}
				new Handler().postDelayed(new Runnable() {
					public void run() {
						layoutFindCountAction.setVisibility(View.GONE);
					}
				}, 3000);
			}
			break;
		case C.id.request_user_info:
			initMenu();
			break;
		default:
			break;
		}
	}

	/**
	 * Failures are ignored, so the list keeps its previous content.
	 */
	@Override
	public void onFailure(int id, String msg) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_src:
		// The source and destination labels share one path; textId records which one was tapped.
		case R.id.tv_dest:
			// 点击起点或终点之后，隐藏广告图片并停止滚动
			vpBanner.setVisibility(View.GONE);
			vpBanner.stopScroll();
			textId = id;
			searchCity(v);
			break;
		case R.id.iv_exchange:
			exchangeCity();
			break;
		case R.id.iv_filter:
			showFilterWnd(v);
			break;
		}
	}

	private void searchCity(View view) {
		// The window and its listeners are created once; later taps only re-show it under the
		// tapped label.
		if (cityWindow == null) {
			cityWindow = new CitySelectWindow(mActivity);
			cityWindow.setOnSelectCityListener(new CitySelectedListener());
			cityWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			cityWindow.setOutsideTouchable(true);
			cityWindow.showAsDropDown(view, 0, 20);
			cityWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Dismissing the window brings the banner back; onClick hid it when the window
					// opened.
					vpBanner.setVisibility(View.VISIBLE);
				}
			});
		} else {
			cityWindow.showAsDropDown(view, 0, 20);
		}
	}

	public void search() {
		search(null);
	}

	/**
	 * A null filter keeps the previous filterMap. A non-null one replaces it, and an empty map
	 * clears it, because a "truck" entry is added only when filterMap has entries.
	 */
	public void search(Map<String, Object> filter) {
		Map<String, Object> map = new HashMap<>();
		if (filter != null) {
			filterMap = filter;
		}
		if (filterMap != null && filterMap.size() != 0) {
			map.put("truck", filterMap);
		}
		// District and city are added only when non-empty, while the province is always put for a
		// present address, even if it is null. For example, a source of only a municipality sends
		// just srcProvince.
		if (srcAddr != null) {
			String district = srcAddr.getDistrict();
			if (!TextUtils.isEmpty(district)) {
				map.put("srcDistrict", district);
			}
			String city = srcAddr.getCity();
			if (!TextUtils.isEmpty(city)) {
				map.put("srcCity", city);
			}
			map.put("srcProvince", srcAddr.getProvince());
		}
		if (desAddr != null) {
			String district = desAddr.getDistrict();
			if (!TextUtils.isEmpty(district)) {
				map.put("destDistrict", district);
			}
			String city = desAddr.getCity();
			if (!TextUtils.isEmpty(city)) {
				map.put("destCity", city);
			}
			map.put("destProvince", desAddr.getProvince());
		}
		// The role's business object sends the request, and its result returns to onSuccess under
		// request_data.
		if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_DRIVER) {
			goodsBiz.requestFindNewGoods(C.id.request_data, map);
		} else if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_OWER) {
			routeBiz.requestFindNewRoutes(C.id.request_data, map);
		}
	}

	public void showFilterWnd(View v) {
		// The popup is built on first use; later calls only re-show it.
		if (filterWnd == null) {
			final FilterView view = new FilterView(mActivity);
			filterWnd = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT, true);
			ColorDrawable dw = new ColorDrawable(0xB0000000);
			filterWnd.setBackgroundDrawable(dw);
			filterWnd.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			filterWnd.setOutsideTouchable(true);
			filterWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// When the stored "isFilter" flag is set, dismissing only resets it; otherwise
					// view.cancel() is called on the filter view.
					if (SpUtils.get().getBoolean("isFilter", false)) {
						SpUtils.save("isFilter", false);
					} else {
						view.cancel();
					}
				}
			});
			view.setOnFilterListener(new FilterView.OnFilterListener() {
				@Override
				public void onFilter(Map<String, Object> map) {
					// The icon shows the "filter active" image only when the applied map has
					// entries.
					if (map.size() != 0) {
						ivFilter.setImageResource(R.drawable.ic_filter_already);
					} else {
						ivFilter.setImageResource(R.drawable.ic_filter);
					}
					search(map);
					filterWnd.dismiss();
				}
			});
		}
		// The popup is anchored below the parent of the tapped icon, so it spans the search bar.
		filterWnd.showAsDropDown((View) v.getParent(), 0, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result for request code 1 with RESULT_OK is forwarded to quteView, which must already
		// be assigned elsewhere.
		if (requestCode == 1
				&& resultCode == RESULT_OK) {
			quteView.selectTruck(data);
		}
	}

	class CitySelectedListener implements CityCascadingView.OnSelectCityListener {
		@Override
		public void getValue(AreaBean areaBean, AddressInfo address) {
			if (textId == R.id.tv_src) {
				// Picking the name already shown returns early, so no search is sent.
				if (areaBean.getName().equals(currentSrc)) {
					return;
				}
				currentSrc = areaBean.getName();
				srcAddr = address;
				tvSrcAction.setText(currentSrc);
			} else if (textId == R.id.tv_dest) {
				if (areaBean.getName().equals(currentDest)) {
					return;
				}
				currentDest = areaBean.getName();
				tvDestAction.setText(currentDest);
				desAddr = address;
			}
			search();
		}
	}

	/**
	 * Time of the last "press again to exit" hint, used for the two-second double-press exit.
	 */
	private long mExitTime;

	@Override
	public void onBackPressed() {
		// Back first closes an open menu, then returns from the map to the list, and only then
		// exits on a second press within two seconds. For example, a press at 0 ms shows the hint,
		// a press at 1500 ms finishes, and a press at 2500 ms would show the hint again.
		MainDragLayout.Status menuStatus = dragLayout.getStatus();
		if (menuStatus == MainDragLayout.Status.Open) {
			dragLayout.close();
		} else if (!willShowMap) {
			topBar.showRightSrc(R.drawable.ic_topbar_map);
			mMapView.setVisibility(View.GONE);
			mainListView.setVisibility(View.VISIBLE);
			mMapView.onPause();
			willShowMap = !willShowMap;
		} else {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
		}
	}
}
