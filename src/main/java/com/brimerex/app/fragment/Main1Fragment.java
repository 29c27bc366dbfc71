/*
 * Shows a scrolling list of goods listings filtered by a source and a destination address, with a
 * banner header, an action bar header holding the source and destination text, and a duplicate
 * pinned bar (invisView) that appears once the banner scrolls away. initView builds the headers
 * and reads the saved city and province into srcAddr, then calls search. search turns srcAddr and
 * desAddr into query parameters for biz.requestFindNewGoods. The result returns through onSuccess,
 * which stores list and rebinds MyAdapter. A row's grab button opens a quote popup held in
 * quteView; a tag-2 success restyles that button and records the goods id in map, which row clicks
 * pass on to the detail page.
 */
package com.brimerex.app.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.C;
import com.brimerex.app.R;
import com.brimerex.app.activity.Goods1Activity;
import com.brimerex.app.activity.PublishRoutes1Activity;
import com.brimerex.app.bean.AddressInfo;
import com.brimerex.app.bean.AreaBean;
import com.brimerex.app.bean.BannerBean;
import com.brimerex.app.bean.bmob.Goods;
import com.brimerex.app.bean.bmob.IdentifyDriver;
import com.brimerex.app.bean.bmob.MyUser;
import com.brimerex.app.bean.bmob.OwnerInfo;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.GoodsBiz;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.util.LocUtils;
import com.brimerex.app.util.LogUtils;
import com.brimerex.app.util.SpUtils;
import com.brimerex.app.view.BannerViewPager;
import com.brimerex.app.view.CityCascadingView;
import com.brimerex.app.view.popup.MyPopupWindow;
import com.brimerex.app.view.popup.QuteView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Main1Fragment extends BaseFragment implements View.OnTouchListener,OnDoneListener{
	
	/**
	 * Maps a goods objectId to true once onSuccess tag 2 reports a grab in this fragment; a row
	 * click sends the stored value as "isUpateGrap", or false when the id is absent.
	 */
	ArrayMap<String,Boolean> map=new ArrayMap<>();
	
	@OnClick(R.id.btn_publish)
	public void publish(View view) {
		mActivity.scrollActivity(PublishRoutes1Activity.class);
	}

	/**
	 * X coordinate saved on ACTION_DOWN in onTouch; ACTION_UP compares against it to decide
	 * whether the touch counts as a tap.
	 */
	private int downX=0;
	@ViewInject(R.id.list_view)
	ListView lvData;
	BannerViewPager vpBanner;
	private TextView tvSrcAction;
	private TextView tvDesAction;
	private TextView tvSrcInvis;
	private TextView tvDesInvis;
	@ViewInject(R.id.invis)
	LinearLayout invisView;
	private View actionView;
	private ViewGroup layoutTruckCountAction;
	private TextView tvCountAction;
	/**
	 * Which field, R.id.tv_src or R.id.tv_dest, was tapped last; CitySelectedListener uses it to
	 * choose which side a picked city updates, and while still 0 setActionText treats it as the
	 * destination.
	 */
	private int textId;
	private String currentSrc;
	private String currentDest;
	private GoodsBiz biz;
	private List<Goods> list;
	private BaseAdapter adapter;
	private View footer;
	/**
	 * Grab button of the row clicked last; its tag holds that row's Goods, which onSuccess tag 2
	 * reads back.
	 */
	private ImageButton grabBtn;
	private PopupWindow quoteWnd;

	private AddressInfo srcAddr;

	/**
	 * Stays null until a destination is picked or exchangeCity swaps it in, and search sends no
	 * destination keys while it is null.
	 */
	private AddressInfo desAddr;

	/**
	 * Caches a row's child views in the row's tag, so getView runs findViewById only when it
	 * inflates a new row.
	 */
	class ViewHolder{
		TextView tvSrc;
		TextView tvDest;
		ImageView ivIdentity;
		TextView tvDate;
		TextView tvDistance;
		TextView tvTruck;
		ImageView ivPhoto;
		ImageView ivQualityGgoods;
		TextView tvPs;
		ImageButton ibGrab;
	}
	@Override
	public int getLayoutId() {
		return R.layout.frag_main_1;
	}

	@Override
	public void initView() {
		// Runs first so latitude and longitude are set before the adapter computes row distances.
		getMyLocation();
		View viewHeader = View.inflate(mActivity, R.layout.item_header, null);
		vpBanner = (BannerViewPager)viewHeader. findViewById(R.id.view_banner);
		FrameLayout frameFoot = (FrameLayout) View.inflate(mActivity,
				R.layout.item_footer, null);
		footer = frameFoot.findViewById(R.id.layout_foot);
		// The footer's layout_foot child is shown by onSuccess only when the result list is empty.
		lvData.addFooterView(frameFoot);
		ArrayList<BannerBean> banners = new ArrayList<>();
		banners.add(new BannerBean(R.drawable.banner_1));
		banners.add(new BannerBean(R.drawable.banner_2));
		vpBanner.setData(banners);
		vpBanner.setOnViewItemClickListener(new BannerViewPager.OnViewItemClickListener() {
			@Override
			public void onItemClick(int position) {
				mActivity.toast("点击了第" + position + "页的图像");
			}
		});
		vpBanner.run();
		// The banner header is added before actionView, so list position 0 is the banner; onScroll
		// relies on this order to show invisView once position 0 scrolls off.
		lvData.addHeaderView(viewHeader);

		// 找控件l从invis到action
		tvSrcInvis = (TextView) invisView.findViewById(R.id.tv_src);
		tvSrcInvis.setOnTouchListener(Main1Fragment.this);
		// The tag is the bar that holds the text, so onTouch can find ll_show_city inside the same
		// bar that was tapped.
		tvSrcInvis.setTag(invisView);
		tvDesInvis = (TextView) invisView.findViewById(R.id.tv_dest);
		tvDesInvis.setOnTouchListener(Main1Fragment.this);
		tvDesInvis.setTag(invisView);
		invisView.findViewById(R.id.iv_exchange).setOnTouchListener(this);
		invisView.findViewById(R.id.di_filter).setVisibility(View.GONE);
		View ivInvisFilter = invisView.findViewById(R.id.iv_filter);
		ivInvisFilter.setVisibility(View.GONE);
		ivInvisFilter.setTag(invisView);
		
		actionView = View.inflate(mActivity, R.layout.item_action, null);
		layoutTruckCountAction = (ViewGroup) actionView.findViewById(R.id.layout_truck_count);
		tvCountAction =(TextView) actionView.findViewById(R.id.tv_count);
		tvSrcAction = (TextView) actionView.findViewById(R.id.tv_src);
		tvSrcAction.setOnTouchListener(Main1Fragment.this);
		tvSrcAction.setTag(actionView);
		tvDesAction = (TextView) actionView.findViewById(R.id.tv_dest);
		tvDesAction.setOnTouchListener(Main1Fragment.this);
		tvDesAction.setTag(actionView);
		actionView.findViewById(R.id.iv_exchange).setOnTouchListener(this);
		actionView.findViewById(R.id.di_filter).setVisibility(View.GONE);
		View ivFilter = actionView.findViewById(R.id.iv_filter);
		ivFilter.setVisibility(View.GONE);
		ivFilter.setTag(actionView);
		
		// 得到当前的城市
		currentSrc = SpUtils.get().getString(LocUtils.KEY_CITY, "上海");
		// Only the display name is set here; desAddr stays null, so the first search has no
		// destination filter.
		currentDest = "全国";
		srcAddr = new AddressInfo();
		setActionText(R.id.tv_src, currentSrc);
		
		String province = SpUtils.get().getString(LocUtils.KEY_PROVINCE, "上海");
		
		lvData.addHeaderView(actionView);
		// 创建适配器
		adapter = new MyAdapter();
		
		// 业务对象
		biz = BizFactory.getBiz(mActivity, GoodsBiz.class, this);
		
		// These four names are stored as a province with no city; any other city gets the saved
		// province plus the city. Example: currentSrc "北京" gives only srcProvince in search, while
		// a non-listed city gives srcProvince and srcCity.
		if (currentSrc.equals("北京")||
				currentSrc.equals("上海")||
				currentSrc.equals("天津")||
				currentSrc.equals("重庆")){
			srcAddr.setProvince(currentSrc);
		} else {
			srcAddr.setProvince(province);
			srcAddr.setCity(currentSrc);
		}
		
		search();

		lvData.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Index 0 is the banner header, so at index 1 or higher the banner is off-screen
				// and the pinned copy of the bar is shown.
				if (firstVisibleItem >= 1) {
					invisView.setVisibility(View.VISIBLE);
				} else {
					invisView.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ViewParent parent = v.getParent();
			parent.requestDisallowInterceptTouchEvent(true);
			downX=(int) event.getX();
			break;
		case MotionEvent.ACTION_UP:	
			int currentX = (int) event.getX();
				if (downX==currentX) {
					switch (v.getId()) {
					case R.id.iv_exchange:	
						exchangeCity();
						break;
					case R.id.tv_src:
					case R.id.tv_dest:
						LogUtils.i("onTouch");
						vpBanner.setVisibility(View.GONE);
						// Takes the bar from the tag set in initView, so the pinned bar and the
						// action bar each open their own ll_show_city.
						View ll_show_city = ((View) v.getTag()).findViewById(R.id.ll_show_city);
						switch (v.getId()) {
						case R.id.tv_src:
							textId = R.id.tv_src;
							break;
						case R.id.tv_dest:
							textId = R.id.tv_dest;
							break;
						}
						showCity(ll_show_city);
						break;
					}
				}
			
			break;
		}

		return true;
	}

	private void showCity(View view) {
	}

	/**
	 * Swaps both the display names and the address objects, writes the names into both bars, then
	 * searches again. When desAddr is still null, srcAddr becomes null and the next search sends
	 * only destination keys.
	 */
	public void exchangeCity() {
		String temp = currentSrc;
		currentSrc = currentDest;
		currentDest = temp;
		tvSrcInvis.setText(currentSrc);
		tvDesInvis.setText(currentDest);
		tvSrcAction.setText(currentSrc);
		tvDesAction.setText(currentDest);
		AddressInfo tempAddr = srcAddr;
		
		srcAddr = desAddr;
		desAddr = tempAddr;
		
		search();
	}

	/**
	 * 设置出发地或目的地文本
	 * @param viewId
	 * @param currentCity
	 */
	public void setActionText(int viewId, String currentCity) {
		TextView invisTv;
		TextView actionTv;
		// Any viewId other than R.id.tv_src updates the destination texts.
		if (viewId == R.id.tv_src) {
			invisTv = tvSrcInvis;
			actionTv = tvSrcAction;
		} else {
			invisTv = tvDesInvis;
			actionTv = tvDesAction;
		}
		
		invisTv.setText(currentCity);
		actionTv.setText(currentCity);
	}
	
	/**
	 * 设置出发地或目的地文本
	 * @param viewId
	 * @param currentCity
	 * @param addrInfo 地址信息
	 */
	public void setActionText(int viewId, String currentCity, AddressInfo addrInfo) {
		LogUtils.i("AddressInfo:" + addrInfo);
		TextView invisTv;
		TextView actionTv;
		if (viewId == R.id.tv_src) {
			invisTv = tvSrcInvis;
			actionTv = tvSrcAction;
			srcAddr = addrInfo;
		} else {
			invisTv = tvDesInvis;
			actionTv = tvDesAction;
			desAddr = addrInfo;
		}
		invisTv.setText(currentCity);
		actionTv.setText(currentCity);
		
		LogUtils.i("srcAddr:" + srcAddr);
		LogUtils.i("desAddr:" + desAddr);
	}
	
	@Override
	public void onSuccess(int tag, Object obj) {
		switch (tag) {
		case C.id.request_data:
			list = (List<Goods>) obj;
			// A null result keeps the previous list and adapter untouched.
			if (list != null) {
				if (list.size() == 0) {
					footer.setVisibility(View.VISIBLE);
				} else {	
					footer.setVisibility(View.GONE);
				}
				layoutTruckCountAction.setVisibility(View.VISIBLE);
				tvCountAction.setText(list.size() + "辆");
				//3秒后再隐藏
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						layoutTruckCountAction.setVisibility(View.GONE);
					}
				}, 3000);
				
				// Setting the adapter again makes the list rebuild from the new list.
				lvData.setAdapter(adapter);
			}
			break;
		case 2:
			// 抢单成功，弹出提示
			mActivity.toast("抢单成功");
			
			// Closes the quote popup from the last grab click, then disables and restyles that
			// row's button.
			quteView.dismiss();
			grabBtn.setClickable(false);
			grabBtn.setImageResource(R.drawable.ic_grab_already);
			grabBtn.setBackgroundResource(R.color.btn_grab_already);
			LogUtils.i("goods obj:"+obj);
			Goods g=(Goods) grabBtn.getTag();
			// Records the grabbed goods so its detail page receives isUpateGrap true.
			map.put(g.getObjectId(), true);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onFailure(int tag, String msg) {
		// Every failure, whatever its tag, is shown only as a toast.
		mActivity.toast(msg);
	}

	/**
	 * District and city are added only when non-empty, while province is added whenever the
	 * address object exists. Example: srcAddr with province 上海 and no city or district gives
	 * {srcProvince: 上海}. The request is tagged C.id.request_data, so its result reaches the first
	 * case of onSuccess.
	 */
	public void search() {
		LogUtils.i("search");
		HashMap<String,Object> params=new HashMap<>();
		if (srcAddr != null) {
			String srcDistrtict = srcAddr.getDistrict();
			LogUtils.i("srcDistrict:" + srcDistrtict);
			if (!TextUtils.isEmpty(srcDistrtict)) {
				params.put("srcDistrict", srcDistrtict);
			}
			
			String srcCity = srcAddr.getCity();
			LogUtils.i("srcCity:" + srcCity);
			if (!TextUtils.isEmpty(srcCity)) {
				params.put("srcCity", srcCity);
			}
			
			params.put("srcProvince", srcAddr.getProvince());
			LogUtils.i("srcProvince:" + srcAddr.getProvince());
		}
		
		if (desAddr != null) {
			String destDistrict = desAddr.getDistrict();
			LogUtils.i("destDistrict:" + destDistrict);
			if (!TextUtils.isEmpty(destDistrict)) {
				params.put("destDistrict", destDistrict);
			}
			
			String destCity = desAddr.getCity();
			LogUtils.i("destCity:" + destCity);
			if (!TextUtils.isEmpty(destCity)) {
				params.put("destCity", destCity);
			}
			
			params.put("destProvince", desAddr.getProvince());
			LogUtils.i("destProvince:" + desAddr.getProvince());
			
		}
		
		biz.requestFindNewGoods(C.id.request_data, params);
	}
	
	/**
	 * getCount reads list directly; the adapter is attached only after onSuccess has stored a
	 * non-null list.
	 */
	class MyAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(mActivity, R.layout.item_main_1, null);
				holder = new ViewHolder();
				holder.tvSrc=(TextView) convertView.findViewById(R.id.tv_src);
				holder.tvDest=(TextView) convertView.findViewById(R.id.tv_dest);
				holder.ivIdentity = (ImageView) convertView.findViewById(R.id.iv_identify);
				holder.tvDate=(TextView) convertView.findViewById(R.id.tv_date);
				holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distances);
				holder.tvTruck=(TextView) convertView.findViewById(R.id.tv_truck);
				holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
				holder.ivQualityGgoods = (ImageView) convertView.findViewById(R.id.iv_quality_goods);
				holder.tvPs = (TextView) convertView.findViewById(R.id.tv_ps);
				holder.ibGrab = (ImageButton) convertView.findViewById(R.id.ib_grab);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// final so the click listeners below capture this row's goods.
			final  Goods goods=list.get(position);
			final  MyUser user=goods.getUser();
			holder.tvSrc.setText(goods.getSrcAddress());
			holder.tvDest.setText(goods.getDestAddress());
			
			OwnerInfo ownerInfo=user.getOwnerInfo();
			//认证状态，2为认证成功
			Integer identifyState = ownerInfo.getState();
			if (identifyState == IdentifyDriver.STATE_SUCCESS) {
				holder.ivIdentity.setImageResource(R.drawable.ic_identify_yes);
			} else {
				holder.ivIdentity.setImageResource(R.drawable.ic_identify_no);
			}
			
			holder.tvDate.setText(goods.getLoadingDate());
			
			// A distance is shown only when both the owner's and this device's coordinates exist.
			// DistanceUtil gives meters, and dividing by 1000 gives kilometers with one decimal:
			// 12345 m becomes "相距12.3公里".
			if ((user.getLatitude()!= null)&&(user.getLongitude()!= null)) {
				if (latitude!=null&&longitude!=null) {
				double distance=DistanceUtil.getDistance(new LatLng(user.getLatitude(),user.getLongitude()), new LatLng(latitude, longitude))/1000;
				DecimalFormat df=new DecimalFormat("0.0");
				holder.tvDistance.setText("相距"+df.format(distance)+"公里");
				} else {
					holder.tvDistance.setText("距离未知");
				}
			}else {
				holder.tvDistance.setText("距离未知");
			}
			
			String type = goods.getType();
			String weightOrVolume = goods.getWeightOrVolume();
			// "不限" parts are dropped from the truck text: both unrestricted gives "不限", one
			// unrestricted gives only the other, and neither gives "type | weight".
			if ("不限".equals(type)&&"不限".equals(weightOrVolume)) {
				holder.tvTruck.setText("不限"); 
			} else if ("不限".equals(type)) {
				holder.tvTruck.setText(weightOrVolume);
			} else if ("不限".equals(weightOrVolume)) {
				holder.tvTruck.setText(type);
			} else {
				holder.tvTruck.setText(type+" | "+weightOrVolume);
			}
			holder.tvPs.setText("备注:"+goods.getPs());
			
			Float avgCommentScore=ownerInfo.getAvgCommentScore();
			// Strictly above 3.5 shows the badge, so a score of exactly 3.5 hides it.
			if (avgCommentScore>3.5) {
				holder.ivQualityGgoods.setVisibility(View.VISIBLE);
			} else {
				holder.ivQualityGgoods.setVisibility(View.INVISIBLE);
			}
			
			// Rows grabbed by the current driver get a disabled, grey-styled button.
			boolean isGrab=goods.isGrap(BrimeRexApp.driverInfo);
			if (isGrab) {
				holder.ibGrab.setClickable(false);
				holder.ibGrab.setImageResource(R.drawable.ic_grab_already);
				holder.ibGrab.setBackgroundResource(R.color.btn_grab_already);
			} else {
				// Resets the image and background a recycled row may carry from a grabbed item;
				// setOnClickListener also makes the button clickable again.
				holder.ibGrab.setImageResource(android.R.drawable.ic_input_add);
				holder.ibGrab.setBackgroundResource(android.R.drawable.btn_default);
				holder.ibGrab.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//抢单
						grabBtn = (ImageButton) v;
						// Tagging the button with its goods lets onSuccess tag 2 know which item
						// was grabbed.
						grabBtn.setTag(goods);
						run(goods,v);
					}
					
					protected void run(Goods goods, View view) {
						//生成不同对象，多次显示PopupWindow
						quteView = MyPopupWindow.showQuoteView(mActivity, goods, view);
					}
				});
			}
			
			// Opens Goods1Activity with this goods item and the grab flag taken from map.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					//跳转到物品详情页面
					intent.putExtra("goods", goods);
					String goodsId=goods.getObjectId();
					if (map.containsKey(goodsId)) {
						intent.putExtra("isUpateGrap",map.get(goodsId));
					} else {
						intent.putExtra("isUpateGrap", false);
					}
					
					intent.setClass(mActivity, Goods1Activity.class);
					mActivity.scrollActivity(intent);
				}
			});
			return convertView;
		}
		
	}
	
	/**
	 * Stores the picked name in currentSrc or currentDest according to textId, updates both bars
	 * and the matching address, then searches again.
	 */
	class CitySelectedListener implements CityCascadingView.OnSelectCityListener {
		
		@Override
		public void getValue(AreaBean nameBean, AddressInfo addrInfo) {
			if (textId == R.id.tv_src) {
				currentSrc = nameBean.getName();
			} else if (textId == R.id.tv_dest) {
				currentDest = nameBean.getName();
			}
			setActionText(textId, nameBean.getName(), addrInfo);
			search();
		}
	}

	private QuteView quteView;
	/**
	 * 将选择车辆界面的返回值交给报价视图处理
	 * @param intent
	 */
	public void selectTruck(Intent intent) {
		// Passes the truck-picker result to the popup from the last grab click.
		quteView.selectTruck(intent);
	}

	private boolean isPoPWndShowing;
	private Double latitude;
	private Double longitude;

	//获取我的位置坐标
	private void getMyLocation() {
		MyUser currentUser = BrimeRexApp.getCurrentUser();
		if (currentUser != null) {
			latitude=currentUser.getLatitude();
			if (latitude == null) {
				String sLatitude = SpUtils.get().getString(LocUtils.KEY_LATITUDE, null);
				if (sLatitude != null) {
					latitude = Double.parseDouble(sLatitude);
				}
			}
			
			longitude=currentUser.getLongitude();
			if (longitude == null) {
				String sLongitude = SpUtils.get().getString(LocUtils.KEY_LONGITUDE, null);
				if (sLongitude != null) {
					longitude = Double.parseDouble(sLongitude);
				}
			}
		} else {
			String sLatitude = SpUtils.get().getString(LocUtils.KEY_LATITUDE, null);
			if (sLatitude != null) {
				latitude = Double.parseDouble(sLatitude);
			}
			
			String sLongitude = SpUtils.get().getString(LocUtils.KEY_LONGITUDE, null);
			if (sLongitude != null) {
				longitude = Double.parseDouble(sLongitude);
			}
		}
	}
	
}
