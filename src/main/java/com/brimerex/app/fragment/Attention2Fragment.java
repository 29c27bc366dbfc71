/*
 * Lists ten hard-coded sample entries in a ListView, each showing an image, a car number, a
 * location, a distance, an update time and a name. initView builds the list and attaches
 * MyAttenAdapter. The adapter inflates a row only when none can be recycled and caches the row's
 * views in a ViewHolder. Each row's call button shows a short toast.
 */
package com.brimerex.app.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brimerex.app.R;
import com.brimerex.app.bean.Atten2MenuItemBean;
import com.brimerex.app.view.CircleImageView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class Attention2Fragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.lv_atten)
    private ListView lv;

    private MyAttenAdapter adapter;
    private LayoutInflater inflater;
    private ImageButton imgbt;
    /**
     * Data behind the adapter. It is created in initView, so the adapter must not be queried
     * before that.
     */
    private List<Atten2MenuItemBean> attenMenuItemBeans;

    @Override
    public int getLayoutId() {
        return R.layout.frag_attention_2;
    }

    @Override
    public void initView() {
        // The adapter reads attenMenuItemBeans only when asked, so creating it before the list is
        // filled works. All ten entries are in place by the time setAdapter, at the end of this
        // method, triggers the first getCount.
        adapter = new MyAttenAdapter();
        inflater = LayoutInflater.from(mActivity);
        attenMenuItemBeans = new ArrayList<Atten2MenuItemBean>();

        // Ten identical entries are added, and the list shows them in the order they are added.
        attenMenuItemBeans
                .add(new Atten2MenuItemBean(R.drawable.ic_launcher, "乔峰", "(粤A123456)",
                        "广东省广州市荔湾区十纬路", "距离5公里", "最后更新于2016-03-31 16:30"));
        attenMenuItemBeans
                .add(new Atten2MenuItemBean(R.drawable.ic_launcher, "乔峰", "(粤A123456)",
                        "广东省广州市荔湾区十纬路", "距离5公里", "最后更新于2016-03-31 16:30"));
        attenMenuItemBeans
                .add(new Atten2MenuItemBean(R.drawable.ic_launcher, "乔峰", "(粤A123456)",
                        "广东省广州市荔湾区十纬路", "距离5公里", "最后更新于2016-03-31 16:30"));
        attenMenuItemBeans
                .add(new Atten2MenuItemBean(R.drawable.ic_launcher, "乔峰", "(粤A123456)",
                        "广东省广州市荔湾区十纬路", "距离5公里", "最后更新于2016-03-31 16:30"));
        attenMenuItemBeans
                .add(new Atten2MenuItemBean(R.drawable.ic_launcher, "乔峰", "(粤A123456)",
                        "广东省广州市荔湾区十纬路", "距离5公里", "最后更新于2016-03-31 16:30"));
        attenMenuItemBeans
                .add(new Atten2MenuItemBean(R.drawable.ic_launcher, "乔峰", "(粤A123456)",
                        "广东省广州市荔湾区十纬路", "距离5公里", "最后更新于2016-03-31 16:30"));
        attenMenuItemBeans
                .add(new Atten2MenuItemBean(R.drawable.ic_launcher, "乔峰", "(粤A123456)",
                        "广东省广州市荔湾区十纬路", "距离5公里", "最后更新于2016-03-31 16:30"));
        attenMenuItemBeans
                .add(new Atten2MenuItemBean(R.drawable.ic_launcher, "乔峰", "(粤A123456)",
                        "广东省广州市荔湾区十纬路", "距离5公里", "最后更新于2016-03-31 16:30"));
        attenMenuItemBeans
                .add(new Atten2MenuItemBean(R.drawable.ic_launcher, "乔峰", "(粤A123456)",
                        "广东省广州市荔湾区十纬路", "距离5公里", "最后更新于2016-03-31 16:30"));
        attenMenuItemBeans
                .add(new Atten2MenuItemBean(R.drawable.ic_launcher, "乔峰", "(粤A123456)",
                        "广东省广州市荔湾区十纬路", "距离5公里", "最后更新于2016-03-31 16:30"));

        lv.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Adapter over attenMenuItemBeans; getCount and getView read the list on each call, so list
     * edits followed by notifyDataSetChanged would show.
     */
    class MyAttenAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return attenMenuItemBeans.size();
        }

        @Override
        public Atten2MenuItemBean getItem(int position) {
            return attenMenuItemBeans.get(position);
        }

        @Override
        public long getItemId(int position) {

            // The row index doubles as the item id.
            return position;
        }

        /**
         * Holder for the row being bound; it is kept as an adapter field and replaced on every
         * getView call.
         */
        ViewHolder vh;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // convertView is null only when the ListView has no row to recycle; otherwise the
            // holder stored as its tag is reused.
            if (convertView == null) {
                vh = new ViewHolder();
                // Inflated with no parent; the ListView attaches the row after getView returns it.
                convertView = inflater.inflate(R.layout.item_atten2listview,
                        null);
                vh.circle = (CircleImageView) convertView.findViewById(R.id.civ_photo);
                vh.tvcarnumber = (TextView) convertView.findViewById(R.id.tv_number);
                vh.tvlocation = (TextView) convertView.findViewById(R.id.tv_route);
                vh.tvdistance = (TextView) convertView.findViewById(R.id.tv_distance);
                vh.tvupdatatime = (TextView) convertView.findViewById(R.id.tv_atten_updatatime);
                vh.tvname = (TextView) convertView
                        .findViewById(R.id.tv_name);
                imgbt = (ImageButton) convertView.findViewById(R.id.ib_call);
                // The listener does not depend on position, so setting it once when the row is
                // inflated stays correct after the row is recycled.
                imgbt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mActivity, "callphone", Toast.LENGTH_SHORT).show();
                    }
                });
                // Stores the holder on the row so the recycling branch below can retrieve it.
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Every field is rebound on each call, including for recycled rows, so nothing from
            // the previous row remains.
            vh.circle.setImageResource(attenMenuItemBeans.get(position).getImg());
            vh.tvcarnumber.setText(attenMenuItemBeans.get(position).getTv_carnumber());
            vh.tvlocation.setText(attenMenuItemBeans.get(position).getTv_location());
            vh.tvdistance.setText(attenMenuItemBeans.get(position).getTv_distance());
            vh.tvupdatatime.setText(attenMenuItemBeans.get(position).getTv_updatatime());
            vh.tvname.setText(attenMenuItemBeans.get(position).getTv_name());
            return convertView;

        }

        /**
         * Caches the views found in one inflated row.
         */
        class ViewHolder {
            CircleImageView circle;
            TextView tvcarnumber, tvlocation, tvdistance, tvupdatatime, tvname;

        }
    }

}
