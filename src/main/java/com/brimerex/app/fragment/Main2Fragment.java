/*
 * Home screen that lists drivers' routes from an origin to a destination, under a banner and a
 * route bar, with a filter popup. initView builds the headers, reads the saved city and sets up
 * srcAddr. onStart and every later change call search, which turns srcAddr, desAddr and the stored
 * filterMap into a condition map for RoutesBiz. Results come back through onSuccess, which stores
 * them in list and attaches MyAdapter to draw each route. The route bar exists twice, as a list
 * header (actionView) and as a copy (invisView) shown once the banner scrolls away, and
 * setActionText and exchangeCity update both copies together.
 */
package com.brimerex.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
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
import com.brimerex.app.activity.DialogActivity;
import com.brimerex.app.activity.PublishGoods2Activity;
import com.brimerex.app.activity.Truck2Activity;
import com.brimerex.app.bean.AddressInfo;
import com.brimerex.app.bean.AreaBean;
import com.brimerex.app.bean.BannerBean;
import com.brimerex.app.bean.bmob.DriverInfo;
import com.brimerex.app.bean.bmob.MyUser;
import com.brimerex.app.bean.bmob.Routes;
import com.brimerex.app.bean.bmob.Truck;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.biz.RoutesBiz;
import com.brimerex.app.util.LocUtils;
import com.brimerex.app.util.LogUtils;
import com.brimerex.app.util.SpUtils;
import com.brimerex.app.util.UtilsManager;
import com.brimerex.app.view.BannerViewPager;
import com.brimerex.app.view.CircleImageView;
import com.brimerex.app.view.CityCascadingView;
import com.brimerex.app.view.popup.FilterView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 主页: 按起始地/目的地查询车主路线
public class Main2Fragment extends BaseFragment implements OnDoneListener, View.OnTouchListener, View.OnClickListener {

    /**
     * Holds the latest route result from onSuccess, and MyAdapter reads it directly; the adapter
     * is attached only after a non-null result arrives, so getCount has a list on its first call.
     */
    private List<Routes> list;
    private MyAdapter adapter;
    private BitmapUtils bitmapUtils;
    /**
     * Created in initView with this fragment as listener, so its replies reach onSuccess and
     * onFailure.
     */
    private RoutesBiz biz;

    private TextView tvSrcInvis;
    private TextView tvDesInvis;
    private TextView tvSrcAction;
    private TextView tvDesAction;
    private TextView tvCountAction;
    private ViewGroup layoutTruckCountAction;

    private View footer;
    @ViewInject(R.id.list_view)
    ListView lvData;
    /**
     * Set on ACTION_DOWN in onTouch and compared with the x of ACTION_UP to decide whether the
     * touch was a tap.
     */
    private int downX;
    /**
     * Copy of the route bar outside the list; the scroll listener shows it once the first visible
     * list item is past the banner header.
     */
    @ViewInject(R.id.invis)
    LinearLayout invisView;
    private View actionView;
    /**
     * Origin and destination conditions used by search; desAddr starts null, so the first query
     * sends no destination keys, and exchangeCity swaps the two.
     */
    private AddressInfo srcAddr;
    private AddressInfo desAddr;
    private PopupWindow filterWnd;
    private boolean isPoPWndShowing;
    /**
     * Last non-null filter map given to search(map); it is kept, so later plain search() calls
     * still apply it.
     */
    private Map<String,Object> filterMap;
    private ImageView ivFilterInvis;
    private ImageView ivFilterAction;


    @Override
    public int getLayoutId() {
        return R.layout.frag_main_2;
    }

    /**
     * Sets the static entry marker to ENTER_FROM_MAIN before opening the publish screen; the row
     * push button sets ENTER_FROM_ITEM on the same field.
     */
    @OnClick(R.id.btn_publish)
    public void publish(View v) {
        PublishGoods2Activity.enterFrom=PublishGoods2Activity.ENTER_FROM_MAIN;
        // 跳转到发布货源界面
        mActivity.scrollActivity(PublishGoods2Activity.class);
    }


    @Override
    public void initView() {
        // Runs first so latitude and longitude are filled before any row computes its distance.
        getMyLocation();
        bitmapUtils = new BitmapUtils(mActivity);


        // 添加头部Banner
        View header = View.inflate(mActivity, R.layout.item_header, null);
        vpBanner = (BannerViewPager) header.findViewById(R.id.view_banner);
        // The inner layout_foot is the empty-result view that onSuccess shows when the list has no
        // routes.
        FrameLayout footerParent = (FrameLayout) View.inflate(mActivity, R.layout.item_footer, null);
        footer = footerParent.findViewById(R.id.layout_foot);
        // Header and footer views are added here, before any setAdapter call, which only happens
        // in onSuccess.
        lvData.addFooterView(footerParent);
        // This local list holds only the two banner images and hides the route list field within
        // this method.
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
        // Added before actionView, so the banner is list position 0 and the route bar header is
        // position 1.
        lvData.addHeaderView(header);

        // 初始化隐形的TextView
        tvSrcInvis = (TextView) invisView.findViewById(R.id.tv_src);
        tvSrcInvis.setOnTouchListener(this);
        // The tag holds the bar's root so onTouch can look up ll_show_city inside the same bar
        // that was tapped.
        tvSrcInvis.setTag(invisView);
        tvDesInvis = (TextView) invisView.findViewById(R.id.tv_dest);
        tvDesInvis.setOnTouchListener(this);
        tvDesInvis.setTag(invisView);
        View ivExchange = invisView.findViewById(R.id.iv_exchange);
        ivExchange.setOnTouchListener(this);
        // The filter divider and icon are hidden on this copy, yet ivFilterInvis still gets its
        // icon changed in onFilter.
        invisView.findViewById(R.id.di_filter).setVisibility(View.GONE);
        View ivFilter = invisView.findViewById(R.id.iv_filter);
        ivFilter.setVisibility(View.GONE);
        ivFilter.setTag(invisView);
        ivFilterInvis = (ImageView) invisView.findViewById(R.id.iv_filter);
        ivFilterInvis.setOnClickListener(this);


        // 添加头部布局
        actionView = View.inflate(mActivity, R.layout.item_action, null);
        // Row that shows the result count for three seconds after each query.
        layoutTruckCountAction = (ViewGroup) actionView.findViewById(R.id.layout_truck_count);
        tvCountAction = (TextView) actionView.findViewById(R.id.tv_count);
        tvSrcAction = (TextView) actionView.findViewById(R.id.tv_src);
        tvSrcAction.setOnTouchListener(this);
        tvSrcAction.setTag(actionView);
        tvDesAction = (TextView) actionView.findViewById(R.id.tv_dest);
        tvDesAction.setOnTouchListener(this);
        tvDesAction.setTag(actionView);
        actionView.findViewById(R.id.iv_exchange).setOnTouchListener(this);
        actionView.findViewById(R.id.iv_filter).setOnClickListener(this);
        ivFilterAction = (ImageView) actionView.findViewById(R.id.iv_filter);
        ivFilterAction.setOnClickListener(this);
        // The origin comes from the saved city, defaulting to Shanghai; the destination shows "全国"
        // while desAddr stays null, so no destination limit is sent.
        currentSrc = SpUtils.get().getString(LocUtils.KEY_CITY, "上海");
        currentDest = "全国";
        srcAddr = new AddressInfo();
        // Only the origin text is set here; the destination text keeps the layout's value until a
        // selection or swap.
        setActionText(R.id.tv_src, currentSrc);

        // Province used below when the origin is not one of the four municipalities.
        String province = SpUtils.get().getString(LocUtils.KEY_PROVINCE, "上海");

        // 初始化ListView
        lvData.addHeaderView(actionView);
        adapter = new MyAdapter();
        biz = BizFactory.getBiz(mActivity, RoutesBiz.class, this);



        // 初始化查询条件: 直辖市只设置省份, 其他城市设置省份和城市
        if (currentSrc.equals("北京") || currentSrc.equals("上海") || currentSrc.equals("天津") || currentSrc.equals("重庆")) {
            srcAddr.setProvince(currentSrc);
        } else {
            srcAddr.setProvince(province);
            srcAddr.setCity(currentSrc);
        }

        lvData.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem counts header views, so 0 means the banner header is still at
                // the top; from 1 on, the overlay bar stands in for the scrolled-away header bar.
                if (firstVisibleItem >= 1) {
                    invisView.setVisibility(View.VISIBLE);
                } else {
                    invisView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onStart() {
        // Queries on every start, so returning from another screen reloads the list with the
        // current places and the stored filter.
        search();
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both bar copies use the iv_filter id, so either one opens the same popup.
            case R.id.iv_filter:
                showPopWnd(v);
                break;

            default:
                break;
        }
    }
    @Override
    public void onSuccess(int id, Object obj) {
        LogUtils.i("成功id:" + id);
        switch (id) {// 根据请求的id区分
            // Matches the request id that search passes to requestFindNewRoutes.
            case C.id.request_data: {// 查询车主路线
                list = (List<Routes>) obj;
                if (list != null) {
                    	// The footer appears only when the query returned zero routes.
                    	footer.setVisibility( list.size()==0 ? View.VISIBLE : View.GONE);
                    // 刷新数据
                    layoutTruckCountAction.setVisibility(View.VISIBLE);
                    tvCountAction.setText(list.size() + "辆");// 设置搜索结果
                    // Hides the count after 3000 ms; each result posts its own hide.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layoutTruckCountAction.setVisibility(View.GONE);
                        }
                    }, 3000);
                    // Setting the adapter again makes the list re-read the new list field.
                    lvData.setAdapter(adapter);// 刷新
                }
            }
            break;
            case 2: {// 抢单
                mActivity.toast("抢单成功");
            }
            break;

            default:
                break;
        }

    }

    @Override
    public void onFailure(int id, String msg) {
        LogUtils.i("失败id:" + id);
        mActivity.toast(msg);
    }

    /**
     * Cached in each row view's tag so getView skips the findViewById calls when a row is reused.
     */
    class ViewHolder {
        CircleImageView ivPhoto;
        TextView tvName;
        TextView tvTruckNumber;
        ImageView ivIdentity;
        ImageView ivTruck;

        TextView tvTruck;
        TextView tvQuote;
        TextView tvDetall;
        TextView tvDistance;
        TextView tvCall;
        TextView tvPush;
    }
    /**
     * The window and its FilterView are built on the first call and reused later, so the filter
     * view keeps its state between openings.
     */
    public void showPopWnd(View v) {
        if (filterWnd == null) {
            final FilterView filterView = new FilterView(mActivity);
            filterWnd = new PopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // 背景半透明
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            filterWnd.setBackgroundDrawable(dw);
            filterWnd.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Touching outside closes the popup; this works with the background drawable set just
            // above.
            filterWnd.setOutsideTouchable(true);// 设置点击窗口外边窗口消失
            filterWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // 点过筛选时只重置标记, 否则清空筛选内容
                    if(SpUtils.get().getBoolean("isFilter", false)){
                        SpUtils.save("isFilter", false);
                    } else {
                        filterView.cancel();
                    }
                }
            });
            filterView.setOnFilterListener(new FilterView.OnFilterListener() {
                @Override
                public void onFilter(Map<String, Object> map) {
                    // An empty map resets both icons, and search(map) then stores the empty map,
                    // so no "truck" key is sent and the filter is cleared.
                    if(map.size() != 0){
                        ivFilterAction.setImageResource(R.drawable.ic_filter_already);
                        ivFilterInvis.setImageResource(R.drawable.ic_filter_already);
                    } else {
                        ivFilterAction.setImageResource(R.drawable.ic_filter);
                        ivFilterInvis.setImageResource(R.drawable.ic_filter);
                    }
                    search(map); //刷新数据
                    filterWnd.dismiss();
                }
            });
        }
        // Anchored to the tapped icon's parent, so the popup drops below whichever bar copy was
        // tapped.
        filterWnd.showAsDropDown(((View) v.getParent()), 0, 0);
    }
    class MyAdapter extends BaseAdapter {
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
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_main_2, null);
                holder = new ViewHolder();

                holder.ivPhoto = (CircleImageView) convertView.findViewById(R.id.iv_photo);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvTruckNumber = (TextView) convertView.findViewById(R.id.tv_truck_number);
                holder.ivIdentity = (ImageView) convertView.findViewById(R.id.iv_identify);
                holder.ivTruck = (ImageView) convertView.findViewById(R.id.iv_truck);
                holder.tvTruck = (TextView) convertView.findViewById(R.id.tv_truck);
                holder.tvQuote = (TextView) convertView.findViewById(R.id.tv_quote);
                holder.tvDetall = (TextView) convertView.findViewById(R.id.tv_detall);
                holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distances);
                holder.tvCall = (TextView) convertView.findViewById(R.id.tv_call);
                holder.tvPush = (TextView) convertView.findViewById(R.id.tv_push);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each route is expected to carry a user with DriverInfo, since user and driverInfo
            // are used without checks.
            final Routes routes = list.get(position);
            final Truck truck = routes.getTruck();
            MyUser user = routes.getUser();
            final DriverInfo driverInfo = user.getDriverInfo();
            String url = driverInfo.getUserPicUrl();
            // Cleared first because rows are reused; without it a route with no photo URL would
            // show the previous row's photo.
            holder.ivPhoto.setImageDrawable(null);
            if(!TextUtils.isEmpty(url)){
                UtilsManager.getBitmapUtils(mActivity).display(holder.ivPhoto,url);
            }
            holder.tvName.setText(driverInfo.getUserName());

            // Truck fields are reset for the same reason, so a route without a truck shows blanks.
            holder.tvTruckNumber.setText("");
            holder.tvTruck.setText("");
            holder.ivTruck.setImageDrawable(null);
            if(truck!=null){
                holder.tvTruckNumber.setText(truck.getLicensePlateNumber());
                String model = truck.getModel();
                String length = truck.getLength();
                // Model "厢式" with length "9.6" gives "厢式 | 9.6米"; a length alone is shown as "9.6"
                // with no unit.
                if(!TextUtils.isEmpty(model)&&!TextUtils.isEmpty(length)){
                    holder.tvTruck.setText(model+" | "+length+"米");
                }else if (!TextUtils.isEmpty(model)){
                    holder.tvTruck.setText(model);
                }else if(!TextUtils.isEmpty(length)){
                    holder.tvTruck.setText(length);
                }

                url = truck.getTruckPicUrl();
                LogUtils.i("url:"+url);
                if(!TextUtils.isEmpty(url)){
                    bitmapUtils.display(holder.ivTruck,url);
                }

            }

            //报价: 元/吨, 元/立方
            String loadPrice = routes.getLoadPrice();
            String capacityPrice = routes.getCapacityPrice();
            holder.tvQuote.setText("");
            // Load price "200" with capacity price "80" gives "200元/吨 | 80元/立方"; a missing price
            // drops its part.
            if(!TextUtils.isEmpty(loadPrice)&&!TextUtils.isEmpty(capacityPrice)){
                holder.tvQuote.setText(loadPrice+"元/吨 | "+capacityPrice+"元/立方");
            }else if(!TextUtils.isEmpty(loadPrice)){
                holder.tvQuote.setText(loadPrice+"元/吨");
            }else if(!TextUtils.isEmpty(capacityPrice)){
                holder.tvQuote.setText(capacityPrice+"元/立方");
            }
            holder.tvDetall.setText(user.getLocation());



            //计算距离
            if (user.getLatitude()!=null&&user.getLongitude()!=null){
                if (latitude != null && longitude != null) {
                    // DistanceUtil gives meters, so 12360 m becomes 12.36 km and the "0.0" format
                    // shows "12.4".
                    double dist = DistanceUtil.getDistance(new LatLng(user.getLatitude(), user.getLongitude()), new LatLng(latitude, longitude))/1000;
                    DecimalFormat fnum = new DecimalFormat("0.0" );
                    holder.tvDistance.setText("相距"+fnum.format(dist)+"公里");
                } else {
                    holder.tvDistance.setText("距离未知");
                }
            } else {
                holder.tvDistance.setText("距离未知");
            }




            holder.tvCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity,DialogActivity.class);
                    intent.putExtra("info",driverInfo);
                    mActivity.startActivity(intent);
                }
            });

            holder.tvPush.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("routes",routes);
                    intent.setClass(mActivity, PublishGoods2Activity.class);
                    // Marks the publish screen as opened from a row, and the selected route is
                    // passed along as an extra.
                    PublishGoods2Activity.enterFrom=PublishGoods2Activity.ENTER_FROM_ITEM;
                    mActivity.scrollActivity(intent);
                }
            });
            // Tapping the row body opens the truck screen with the same route.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, Truck2Activity.class);
                    intent.putExtra("routes",routes);
                    mActivity.scrollActivity(intent);
                }
            });
            return convertView;
        }
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = v.getParent();
                // Keeps the enclosing list from intercepting the gesture, so this view also gets
                // the ACTION_UP.
                parent.requestDisallowInterceptTouchEvent(true);// 不让父控件拦截事件
                downX = (int) event.getX();// 记录手指一开始按下的x坐标
                break;

            case MotionEvent.ACTION_UP:
                int upX = (int) event.getX();// 记录手指抬起的x坐标
                // Only an exact x match counts as a tap: a one-pixel horizontal move cancels it,
                // while vertical movement is not checked.
                if (downX == upX) {
                    int id = v.getId();
                    // iv_exchange has no tag, so tag is null for it, but only the src and dest
                    // branches use it.
                    View tag = (View) v.getTag();
                    switch (id) {
                        case R.id.tv_src:// 起始地
                        case R.id.tv_dest:// 目的地
                            View show = tag.findViewById(R.id.ll_show_city);
                            vpBanner.setVisibility(View.GONE);
                            // Remembers which field is being chosen; CitySelectedListener reads it
                            // to know whether to set the origin or the destination.
                            textId = id;
                            showCity(show);
                            break;
                        case R.id.iv_exchange:// 交换
                            exchangeCity(R.id.tv_src, R.id.tv_dest);
                            vpBanner.setVisibility(View.GONE);
                            break;

                        default:
                            break;
                    }
                }
                break;

            default:
                break;
        }
        // Every event is consumed, so these views react only through the tap logic above.
        return true;// 消费事件
    }
    BannerViewPager vpBanner;
    private int textId;

    private void showCity(View view) {

    }


    /**
     * Handles a picked place: it updates the current name, the matching address and both bar
     * copies, then queries again.
     */
    class CitySelectedListener implements CityCascadingView.OnSelectCityListener {

        @Override
        public void getValue(AreaBean cityBean, AddressInfo addr) {
            if (textId == R.id.tv_src) {// 设置起始地
                // Picking the name already shown returns early, with no text change and no query.
                if (cityBean.getName().equals(currentSrc)) {
                    return;
                }
                currentSrc = cityBean.getName();
            } else if (textId == R.id.tv_dest) {// 设置目的地
                if (cityBean.getName().equals(currentDest)) {
                    return;
                }
                currentDest = cityBean.getName();
            }
            setActionText(textId,cityBean.getName(),addr);
            search();// 重新查询
        }
    }
    private String currentSrc;
    private String currentDest;
    /**
     * Swaps names and addresses together; at start desAddr is null, so after one swap the query
     * sends only destination keys taken from the old origin.
     */
    public void exchangeCity(int src, int dest) {
        String swapStr = currentSrc;
        currentSrc = currentDest;
        currentDest = swapStr;
        tvSrcInvis.setText(currentSrc);
        tvDesInvis.setText(currentDest);
        tvSrcAction.setText(currentSrc);
        tvDesAction.setText(currentDest);
        AddressInfo swap = srcAddr;
        srcAddr = desAddr;
        desAddr = swap;
        search();
    }
    /**
     * Changes only the text of both copies; unlike the three-argument version it leaves the
     * addresses alone.
     */
    public void setActionText(int id,String text){
        TextView tvInvis = tvSrcInvis;
        TextView tvAction = tvSrcAction;
        // 按照选择的当前是起始地/目的地, 来更新对应被选择的位置
        if (id != R.id.tv_src) {// 设置目的地
            tvInvis = tvDesInvis;
            tvAction = tvDesAction;
        }
        tvInvis.setText(text);
        tvAction.setText(text);
    }
    /**
     * Any id other than tv_src is treated as the destination, and the given address replaces that
     * side's condition.
     */
    public void setActionText(int id,String text,AddressInfo addr){
        TextView tvInvis = tvSrcInvis;
        TextView tvAction = tvSrcAction;
        // 按照选择的当前是起始地/目的地, 来更新对应被选择的位置
        if (id != R.id.tv_src) {// 设置目的地
            tvInvis = tvDesInvis;
            tvAction = tvDesAction;
            desAddr = addr;
        }else{
            srcAddr = addr;
        }
        tvInvis.setText(text);
        tvAction.setText(text);
    }
    public void search() {
        search(null);
    }

    /**
     * A null m keeps the previous filterMap; a non-empty filter is nested under the "truck" key.
     */
    public void search(Map<String, Object> m) {
        Map<String, Object> map = new HashMap<String, Object>();
        if(m!=null){
            filterMap = m;
        }
        if (filterMap != null && filterMap.size()!=0) {
            map.put("truck",filterMap);
        }
        String str;// 筛选字符串
        if (srcAddr != null) {
            str = srcAddr.getDistrict();
            if (!TextUtils.isEmpty(str)) {
                map.put("srcDistrict", str);// 设置筛选条件
            }

            str = srcAddr.getCity();
            if (!TextUtils.isEmpty(str)) {
                map.put("srcCity", str);
            }

            // The province is put even when it is null, so the key is present whenever the address
            // exists; district and city are added only if non-empty.
            map.put("srcProvince", srcAddr.getProvince());
        }

        if (desAddr != null) {
            str = desAddr.getDistrict();
            if (!TextUtils.isEmpty(str)) {
                map.put("destDistrict", str);
            }

            str = desAddr.getCity();
            if (!TextUtils.isEmpty(str)) {
                map.put("destCity", str);
            }

            map.put("destProvince", desAddr.getProvince());
        }
        // The reply comes back through onSuccess or onFailure with this same id.
        biz.requestFindNewRoutes(C.id.request_data, map);
    }

    //判断当前网络状态
    public boolean isNetworkConnected(Context context) {
        // Returns false for a null context or when there is no active network; otherwise it
        // returns that network's availability.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    // 获取当前用户的经纬度, 没有时取本地缓存的经纬度
    private Double latitude;
    private Double longitude;
    /**
     * Each coordinate comes from the current user first, then from its cached string; with no user
     * only the cache is read, and a malformed cached string makes parseDouble throw
     * NumberFormatException.
     */
    private void getMyLocation() {
        MyUser user = BrimeRexApp.getCurrentUser();
        String str = null;
        if (user != null) {
            latitude = user.getLatitude();
            if(latitude == null){
                str = SpUtils.get().getString(LocUtils.KEY_LATITUDE, null);
                if (str != null) {
                    latitude = Double.parseDouble(str);
                }
            }


            longitude = user.getLongitude();
            if(longitude == null){
                str = SpUtils.get().getString(LocUtils.KEY_LONGITUDE, null);
                if (str != null) {
                    longitude = Double.parseDouble(str);
                }
            }
        } else {

            str = SpUtils.get().getString(LocUtils.KEY_LATITUDE, null);
            if (str != null) {
                latitude = Double.parseDouble(str);
            }

            str = SpUtils.get().getString(LocUtils.KEY_LONGITUDE, null);
            if (str != null) {
                longitude = Double.parseDouble(str);
            }
        }
    }


}
