/*
 * Drives the side menu: a driver profile header above a list of entries that open activities.
 * initView fills MenuItemBeans with ten entries in a fixed order, and both the adapter and the
 * item click handler key on positions in that order (1 vehicles, 2 orders, 3 wallet, 4 points).
 * onStart refills the header from BrimeRexApp.driverInfo each time the fragment starts; while that
 * is null, the header keeps its layout defaults and the history-comment and datum links do
 * nothing.
 */
package com.brimerex.app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.R;
import com.brimerex.app.activity.AttentionActivity;
import com.brimerex.app.activity.BaseFragmentActivity;
import com.brimerex.app.activity.CustomServiceActivity;
import com.brimerex.app.activity.DatumActivity;
import com.brimerex.app.activity.HistoryCommentActivity;
import com.brimerex.app.activity.IdentifyActivity;
import com.brimerex.app.activity.InviteActivity;
import com.brimerex.app.activity.OrderActivity;
import com.brimerex.app.activity.PointsActivity;
import com.brimerex.app.activity.Routes1Activity;
import com.brimerex.app.activity.SettingActivity;
import com.brimerex.app.activity.Truck1Activity;
import com.brimerex.app.activity.WalletActivity;
import com.brimerex.app.bean.MenuItemBean;
import com.brimerex.app.bean.bmob.IdentifyDriver;
import com.brimerex.app.util.UtilsManager;
import com.brimerex.app.view.CircleImageView;
import com.brimerex.app.view.MenuItemView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class Menu1Fragment extends BaseFragment {

    @ViewInject(R.id.civ_photo)
    CircleImageView civPhoto;
    @ViewInject(R.id.list_view)
    ListView listView;
    @ViewInject(R.id.iv_identify)
    ImageView ivIdentity;
    @ViewInject(R.id.tv_user_name)
    TextView tvUserName;
    @ViewInject(R.id.rating_bar)
    RatingBar ratingBar;
    @ViewInject(R.id.tv_completed_order_count)
    TextView tvCompletedOrderCount;

    /**
     * Filled by initView; positions in this list are what getView and the click handler test for.
     */
    private ArrayList<MenuItemBean> MenuItemBeans = new ArrayList<MenuItemBean>();

    @OnClick(R.id.tv_history_comment)
    public void openHistoryCommentActivity(View v) {
        if (BrimeRexApp.driverInfo != null) {
            Intent intent = new Intent(mActivity, HistoryCommentActivity.class);
            // The whole driverInfo object travels under the "info" extra.
            intent.putExtra("info", BrimeRexApp.driverInfo);
            mActivity.scrollActivity(intent);
        }
    }

    @OnClick(R.id.ll_datum)
    public void onClick(View v) {
        if (BrimeRexApp.driverInfo != null) {
            mActivity.scrollActivity(DatumActivity.class);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_menu_1;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so profile changes made elsewhere appear when the menu comes back.
        setPhoto();
    }

    @Override
    public void initView() {

        // Order matters: index 1 is the vehicle entry and indexes 3 and 4 must carry non-null
        // textData, because getView builds spans from it.
        MenuItemBeans.add(new MenuItemBean("我的认证", "未认证", IdentifyActivity.class, R.drawable.ic_menu_identify));
        MenuItemBeans
                .add(new MenuItemBean("我的车辆", "粤A123456", Truck1Activity.class, R.drawable.ic_menu_turck));
        MenuItemBeans.add(new MenuItemBean("我的订单", OrderActivity.class, R.drawable.ic_menu_order));
        MenuItemBeans.add(new MenuItemBean("我的钱包", "100.00", WalletActivity.class, R.drawable.ic_menu_wallet));
        MenuItemBeans.add(new MenuItemBean("我的积分", "100", PointsActivity.class, R.drawable.ic_menu_points));
        MenuItemBeans.add(new MenuItemBean("我的关注", AttentionActivity.class, R.drawable.ic_menu_attention));
        MenuItemBeans.add(new MenuItemBean("常跑路线", Routes1Activity.class, R.drawable.ic_menu_routes));
        MenuItemBeans.add(new MenuItemBean("邀请有奖", InviteActivity.class, R.drawable.ic_menu_invite));
        MenuItemBeans.add(new MenuItemBean("客服", CustomServiceActivity.class, R.drawable.ic_menu_service));
        MenuItemBeans.add(new MenuItemBean("设置", SettingActivity.class, R.drawable.ic_menu_setting));

        MyAdapter adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer is closed before any launch, so an entry with no target class still
                // closes it.
                mActivity.closeLeftMenu();

                Class<? extends BaseFragmentActivity> cls = MenuItemBeans.get(position).cls;
                if (position == 1) {
                    // Records in the static Truck1Activity.enterFrom that this launch comes from
                    // the menu.
                    Truck1Activity.enterFrom = Truck1Activity.ENTER_FROM_MENU;
                }
                if (cls != null) {
                    mActivity.scrollActivity(cls);
                }
            }
        });
    }

    private void setPhoto() {
        if (BrimeRexApp.driverInfo != null) {

            BitmapUtils bitmapUtils = UtilsManager.getBitmapUtils(mActivity);
            String url = BrimeRexApp.driverInfo.getUserPicUrl();
            // The photo is loaded only for a non-empty URL; otherwise the view keeps its current
            // image.
            if (!TextUtils.isEmpty(url)) {
                bitmapUtils.display(civPhoto, url);
            }

            tvUserName.setText(BrimeRexApp.driverInfo.getUserName());
            ratingBar.setRating(BrimeRexApp.driverInfo.getAvgCommentScore());

            // Three coloured runs: for a count of 12 this reads "当前已完成  12 单", with 12 in blue and
            // the rest in grey.
            tvCompletedOrderCount.setText(Html.fromHtml("<font color='#888888'>当前已完成  </font><font " +
                    "color='#4b8ae0'>" + BrimeRexApp.driverInfo.getCompletedOrderCount() +
                    "</font><font color='#888888'> 单</font>"));

            // Only the success state sets the verified badge; any other state leaves the
            // background unchanged.
            if (BrimeRexApp.driverInfo.getState() == IdentifyDriver.STATE_SUCCESS) {
                ivIdentity.setBackgroundResource(R.drawable.ic_photo_identify_yes);
            }
        }
    }

    class MyAdapter extends BaseAdapter {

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
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new MenuItemView is built on every call; convertView is not reused.
            MenuItemView menu = new MenuItemView(mActivity);
            MenuItemBean bean = getItem(position);

            menu.setIcon(bean.resId);
            menu.setTitle(bean.title);
            menu.setData(bean.textData);
            // Index 2 (orders) shows a red tip; indexes 3 and 4 replace the plain text with a
            // coloured one.
            if (position == 2) {
                menu.showRedTip(true);
            } else if (position == 3) {//钱包
                SpannableStringBuilder builder = new SpannableStringBuilder(bean.textData);
                // The span covers only the amount; with SPAN_EXCLUSIVE_EXCLUSIVE, text appended
                // after it stays uncoloured, so "100.00" turns red and " 元" keeps the default
                // colour.
                builder.setSpan(new ForegroundColorSpan(Color.RED), 0, bean.textData.length(), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(" 元");
                menu.setData(builder);
            } else if (position == 4) {//积分
                SpannableStringBuilder builder = new SpannableStringBuilder(bean.textData);
                builder.setSpan(new ForegroundColorSpan(Color.RED), 0, bean.textData.length(), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                // As for the wallet, only the number is red; " 分" keeps the default colour.
                builder.append(" 分");
                menu.setData(builder);
            }

            return menu;
        }
    }
}
