/*
 * Shows the signed-in owner's profile header and a list of menu entries that each open another
 * screen. onStart fills the header (photo, name, verified badge, completed-order count, average
 * rating) from the static BrimeRexApp.ownerInfo. The header taps and that fill do nothing while
 * ownerInfo is null. initView appends the entries to MenuItemBeans, which the inner adapter reads
 * by position. The item click listener uses the same list to pick the activity to open and falls
 * back to RegisterActivity when an entry's cls is null.
 */
package com.brimerex.app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.brimerex.app.activity.RegisterActivity;
import com.brimerex.app.activity.SettingActivity;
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

public class Menu2Fragment extends BaseFragment {
    @ViewInject(R.id.civ_photo)
    CircleImageView civPhoto;
    @ViewInject(R.id.iv_identify)
    ImageView ivIdentity;
    @ViewInject(R.id.tv_user_name)
    TextView tvUserName;
    @ViewInject(R.id.rating_bar)
    RatingBar ratingBar;
    @ViewInject(R.id.list_view)
    ListView listView;
    @ViewInject(R.id.tv_completed_order_count)
    TextView tvCompletedOrderCount;

    /**
     * Read by both MyAdapter and the item click listener. The order of entries must match the
     * position checks in getView: 1 gets the red dot, 2 is the wallet amount and 3 is the points
     * value.
     */
    private ArrayList<MenuItemBean> MenuItemBeans = new ArrayList<MenuItemBean>();

    @OnClick(R.id.layout_comment)
    public void openHistoryCommentActivity(View view) {
        // With no owner loaded the tap is ignored; otherwise the whole ownerInfo object goes to
        // HistoryCommentActivity under the extra key "info".
        if (BrimeRexApp.ownerInfo == null) {
            return;
        }
        Intent intent = new Intent(mActivity, HistoryCommentActivity.class);
        intent.putExtra("info", BrimeRexApp.ownerInfo);
        mActivity.scrollActivity(intent);
    }


    @OnClick(R.id.layout_user_info)
    public void onClick(View v) {
        // Opens DatumActivity with no extras, so that screen gets nothing from this click. It is
        // ignored until ownerInfo is set.
        if (BrimeRexApp.ownerInfo == null) {
            return;
        }
        mActivity.scrollActivity(DatumActivity.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no owner, the header views keep whatever the layout or an earlier onStart put in
        // them.
        if (BrimeRexApp.ownerInfo == null) {
            return;
        }

        BitmapUtils bitmapUtils = UtilsManager.getBitmapUtils(mActivity);
        String url = BrimeRexApp.ownerInfo.getUserPicUrl();
        // An empty or null picture URL skips the image load, leaving the photo view unchanged.
        if (!TextUtils.isEmpty(url)) {
            bitmapUtils.display(civPhoto, url);
        }
        tvUserName.setText(BrimeRexApp.ownerInfo.getUserName());
        // Only the success state sets the badge, and no other branch resets it here.
        if (BrimeRexApp.ownerInfo.getState() == IdentifyDriver.STATE_SUCCESS) {//认证
            ivIdentity.setBackgroundResource(R.drawable.ic_photo_identify_yes);
        }
        // Builds three coloured runs, a grey label, the count in blue and a grey unit; a count of
        // 12 shows as the grey label, a blue 12, then the grey unit.
        tvCompletedOrderCount.setText(Html.fromHtml("<font color='#888888'>当前已完成  </font><font color='#4b8ae0'>" + BrimeRexApp.ownerInfo.getCompletedOrderCount() + "</font><font color='#888888'> 单</font>"));
        ratingBar.setRating(BrimeRexApp.ownerInfo.getAvgCommentScore());
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_menu_2;
    }

    @Override
    public void initView() {
        // Entries built with a second string show it as right-hand data; the wallet and points
        // values are fixed strings here.
        MenuItemBeans.add(new MenuItemBean("我的认证", "未认证", IdentifyActivity.class, R.drawable.ic_menu_identify));
        MenuItemBeans.add(new MenuItemBean("我的订单", OrderActivity.class, R.drawable.ic_menu_order));
        MenuItemBeans.add(new MenuItemBean("我的钱包", "100.00", WalletActivity.class, R.drawable.ic_menu_wallet));
        MenuItemBeans.add(new MenuItemBean("我的积分", "100", PointsActivity.class, R.drawable.ic_menu_points));
        MenuItemBeans.add(new MenuItemBean("我的关注", AttentionActivity.class, R.drawable.ic_menu_attention));
        MenuItemBeans.add(new MenuItemBean("邀请有奖", InviteActivity.class, R.drawable.ic_menu_invite));
        MenuItemBeans.add(new MenuItemBean("客服", CustomServiceActivity.class, R.drawable.ic_menu_service));
        MenuItemBeans.add(new MenuItemBean("设置", SettingActivity.class, R.drawable.ic_menu_setting));
        MyAdapter adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes MenuItemBeans directly, so the list and the adapter
                // must stay in step.
                Class<? extends BaseFragmentActivity> cls = MenuItemBeans.get(position).cls;
                if (cls != null) {
                    mActivity.scrollActivity(cls);
                } else {
                    mActivity.scrollActivity(RegisterActivity.class);
                }
            }
        });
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
            // A fresh MenuItemView is built on every call and convertView is not reused, so each
            // row always starts with no red dot and no spans.
            MenuItemView menu = new MenuItemView(mActivity);
            MenuItemBean bean = getItem(position);
            menu.setIcon(bean.resId);
            menu.setTitle(bean.title);
            menu.setData(bean.textData);
            // Rows 2 and 3 replace the plain data with styled text, so their textData must be
            // non-null or length() throws.
            if (position == 1) {//显示小红点
                menu.showRedTip(true);
            } else if (position == 2) {
                //设置字体颜色
                SpannableStringBuilder style = new SpannableStringBuilder(bean.textData);
                // The red span covers only the original value. With SPAN_EXCLUSIVE_EXCLUSIVE, text
                // appended at its end is not coloured, so "100.00" becomes red 100.00 followed by
                // an uncoloured " 元".
                style.setSpan(new ForegroundColorSpan(Color.RED), 0, bean.textData.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.append(" 元");
                menu.setData(style);
            } else if (position == 3) {
                //设置字体颜色
                SpannableStringBuilder style = new SpannableStringBuilder(bean.textData);
                // Same styling for points: "100" becomes red 100 followed by an uncoloured " 分".
                style.setSpan(new ForegroundColorSpan(Color.RED), 0, bean.textData.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.append(" 分");
                menu.setData(style);
            }
            return menu;
        }
    }

}
