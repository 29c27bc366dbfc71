/*
 * Binds each Order2Bean into a row built once and then recycled through a ViewHolder kept in the
 * row's tag. Both click listeners are attached only when a row is created and forward to the
 * shared Callback. The row position is written into each clickable view's tag on every bind, so
 * the callback can find the bean from v. Text fields fall back when the first choice is null: the
 * owner state over the state, and the load date over the publish time.
 */
package com.brimerex.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brimerex.app.R;
import com.brimerex.app.bean.Order2Bean;

import java.util.List;

/**
 * Rows of the owner's in-progress sample orders (OrderDoing2Fragment), drawn with the layout of
 * OrderDoing2Item. The row's button (text bt3) reports click(v, 1) and its "查看" link (btcheck,
 * when btcheckVisible) click(v, 2); each clicked view's tag is the row position.
 */
public class OrderDoing2Adapter extends BaseAdapter {

	public interface Callback {
		void click(View v, int btflag);
	}

	private Context context;
	private List<Order2Bean> data;
	private Callback callback;

	public OrderDoing2Adapter(Context context, List<Order2Bean> data, Callback callback) {
		this.context = context;
		this.data = data;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The inflated layout is attached to this FrameLayout, which becomes the row root that
			// carries the focus setting and the holder tag.
			FrameLayout row = new FrameLayout(context);
			View.inflate(context, R.layout.item_orderdoing2listview, row);
			// the buttons keep their clicks, the row its item click
			row.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			holder = new ViewHolder();
			holder.tvState = (TextView) row.findViewById(R.id.tv_state);
			holder.tvSrc = (TextView) row.findViewById(R.id.tv_src);
			holder.tvDest = (TextView) row.findViewById(R.id.tv_dest);
			holder.tvDate = (TextView) row.findViewById(R.id.tv_date);
			holder.tvTime = (TextView) row.findViewById(R.id.tv_time);
			holder.tvName = (TextView) row.findViewById(R.id.tv_name);
			holder.tvNumber = (TextView) row.findViewById(R.id.tv_number);
			holder.tvCount = (TextView) row.findViewById(R.id.tv_count);
			holder.layoutInfo = row.findViewById(R.id.layout_info);
			holder.btn = (Button) row.findViewById(R.id.btn);
			holder.tvSee = (TextView) row.findViewById(R.id.tv_see);
			// This listener does not capture a position, so it stays correct after recycling; the
			// receiver reads the position from v's tag.
			holder.btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.click(v, 1);
				}
			});
			holder.tvSee.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.click(v, 2);
				}
			});
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Order2Bean bean = data.get(position);
		// ownerState wins when it is non-null; for example, a null ownerState with state "X" shows
		// "X".
		holder.tvState.setText(bean.getOwnerState() != null ? bean.getOwnerState() : bean.getState());
		holder.tvSrc.setText(bean.getStart());
		holder.tvDest.setText(bean.getStop());
		// loaddate is used, or publicTime when loaddate is null.
		holder.tvDate.setText(bean.getLoaddate() != null ? bean.getLoaddate() : bean.getPublicTime());
		// Each optional view gets its visibility in both branches, because a recycled row can
		// still carry the previous bean's setting.
		if (bean.getLtime() != null) {
			holder.tvTime.setVisibility(View.VISIBLE);
			holder.tvTime.setText(bean.getLtime());
		} else {
			holder.tvTime.setVisibility(View.GONE);
		}
		// In this adapter the count is always hidden and the driver info block is always shown.
		holder.tvCount.setVisibility(View.GONE);
		holder.layoutInfo.setVisibility(View.VISIBLE);
		holder.tvName.setText(bean.getDriverName());
		holder.tvNumber.setText(bean.getCarNume());
		// rows without a bt3 text have no button (the fragment reads bt3 on click)
		if (bean.getBt3() != null) {
			holder.btn.setVisibility(View.VISIBLE);
			holder.btn.setText(bean.getBt3());
		} else {
			holder.btn.setVisibility(View.GONE);
		}
		if (bean.getBtcheckVisible()) {
			holder.tvSee.setVisibility(View.VISIBLE);
			holder.tvSee.setText(bean.getBtcheck());
		} else {
			holder.tvSee.setVisibility(View.GONE);
		}
		// The tags are rewritten on every bind, so a recycled row reports the position it shows
		// now.
		holder.btn.setTag(position);
		holder.tvSee.setTag(position);
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter; one instance lives in each row's tag.
	 */
	private static class ViewHolder {
		TextView tvState, tvSrc, tvDest, tvDate, tvTime, tvName, tvNumber, tvCount, tvSee;
		View layoutInfo;
		Button btn;
	}
}
