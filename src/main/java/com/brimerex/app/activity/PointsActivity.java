/*
 * Shows a points history list built from entries created in place, or an empty-state panel
 * instead, chosen by the static isEmpty flag when initView runs. init fills pointsBeans and then
 * attaches MyPointsAdapter, which reads that same list for its count and its rows. The list must
 * therefore be filled before the adapter is set. The top bar's right button opens
 * PointsInstructionActivity.
 */
package com.brimerex.app.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimerex.app.R;
import com.brimerex.app.bean.PointsBean;
import com.brimerex.app.util.DateFormatUtils;
import com.brimerex.app.view.TopBar;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class PointsActivity extends BaseFragmentActivity {

	@ViewInject(R.id.my_points_top_bar)
	private TopBar topBar;
	@ViewInject(R.id.lv_points_mingxi)
	private ListView lv;
	@ViewInject(R.id.rl_points_empty)
	private RelativeLayout rlShowEmpty;
	@ViewInject(R.id.ll_points_show)
	private LinearLayout llShowPoints;
	/**
	 * Static, so its value is shared by every instance and read once in initView; when true, init
	 * never runs and the list gets no adapter.
	 */
	public static boolean isEmpty = false;

	private LayoutInflater inflater;
	private MyPointsAdapter adapter;
	private List<PointsBean> pointsBeans;

	@Override
	public int getLayoutId() {
		return R.layout.activity_points;
	}

	@Override
	public void addFragment() {
	}

	@Override
	public void initView() {
		if (isEmpty) {
			llShowPoints.setVisibility(View.GONE);
			rlShowEmpty.setVisibility(View.VISIBLE);
		} else {
			llShowPoints.setVisibility(View.VISIBLE);
			rlShowEmpty.setVisibility(View.GONE);
			init();
		}
		topBar.setRightLinstener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(PointsInstructionActivity.class);
			}
		});

	}

	private void init() {
		// The first entry is appended and each later one is inserted at index 0, so the list ends
		// in reverse order of creation with the last-added entry on top.
		pointsBeans = new ArrayList<PointsBean>();
		inflater = LayoutInflater.from(mActivity);
		pointsBeans.add(new PointsBean("充值赠送", DateFormatUtils.formatDate(),
				"+100", true));
		pointsBeans.add(0, new PointsBean("交易成功赠送", DateFormatUtils
				.formatDate(), "+100", true));
		pointsBeans.add(0, new PointsBean("虚假交易扣减", DateFormatUtils
				.formatDate(), "-100", false));
		pointsBeans.add(0, new PointsBean("充值赠送", DateFormatUtils.formatDate(),
				"+100", true));
		pointsBeans.add(0, new PointsBean("交易成功赠送", DateFormatUtils
				.formatDate(), "+100", true));
		pointsBeans.add(0, new PointsBean("活动赠送", DateFormatUtils.formatDate(),
				"+100", true));

		// Drops only the last row when more than five exist: the six entries above leave five, and
		// the first entry added (a recharge bonus) is the one removed.
		if (pointsBeans.size() > 5) {
			pointsBeans.remove(pointsBeans.size() - 1);
		}
		adapter = new MyPointsAdapter();
		lv.setAdapter(adapter);
	}

	class MyPointsAdapter extends BaseAdapter {
		ViewHolder vh;

		@Override
		public int getCount() {
			return pointsBeans.size();
		}

		@Override
		public PointsBean getItem(int position) {
			return pointsBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh row is inflated and its TextViews cached in a ViewHolder stored as the row's
			// tag; a recycled row reuses that holder instead of looking the views up again.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_pointlistview, null);
				vh.event = (TextView) convertView.findViewById(R.id.tv_pointsitem_chongzhi);
				vh.time = (TextView) convertView.findViewById(R.id.tv_pointsitem_time);
				vh.score = (TextView) convertView.findViewById(R.id.tv_pointsitem_updatemoney);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			// isAdd picks the score colour, so additions and deductions are shown in different
			// colours.
			if (pointsBeans.get(position).isAdd()) {
				vh.score.setTextColor(Color.parseColor("#FFB560"));
			} else {
				vh.score.setTextColor(Color.parseColor("#80ACE9"));
			}
			vh.event.setText(pointsBeans.get(position).getEvent());
			vh.time.setText(pointsBeans.get(position).getTime());
			vh.score.setText(pointsBeans.get(position).getScore());
			return convertView;
		}

		class ViewHolder {
			TextView event;
			TextView time;
			TextView score;
		}
	}
}
