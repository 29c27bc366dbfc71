package com.brimerex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brimerex.app.R;
import com.brimerex.app.bean.AreaBean;

import java.util.List;

/**
 * One column (provinces, cities or districts) of CityCascadingView. The adapter handles row
 * taps itself: the tapped row is highlighted, then the OnItemClickListener is told.
 */
public class AreaItemAdapter extends BaseAdapter {

	/** "All cities" is chosen (CityCascadingView keeps these; shared by every column). */
	public static boolean AllCitySelected;
	/** "All districts" is chosen. */
	public static boolean AllDicSelected;

	private LayoutInflater inflater;
	private List<AreaBean> data;
	private int selectedBg;
	private int normalBg;
	private float textSize;
	private int selectedPosition = -1;
	// false after the list was replaced: no row is highlighted until one is chosen
	private boolean showSelected = true;
	private OnItemClickListener listener;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public AreaItemAdapter(Context context, List<AreaBean> data, int selectedBg, int normalBg) {
		inflater = LayoutInflater.from(context);
		this.data = data;
		this.selectedBg = selectedBg;
		this.normalBg = normalBg;
	}

	/** Row text size in sp. */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	/** Highlights the row at position. */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		showSelected = true;
		notifyDataSetChanged();
	}

	/**
	 * Takes list as the new data with position as its selected row, without telling the
	 * OnItemClickListener. The row is not highlighted until one is tapped or set, since a new
	 * list starts on the column's "all" choice.
	 */
	public void setSelectedPositionNoNotify(int position, List<AreaBean> list) {
		data = list;
		selectedPosition = position;
		showSelected = false;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView view;
		if (convertView == null) {
			view = (TextView) inflater.inflate(R.layout.item_city_choose_listview, parent, false);
		} else {
			view = (TextView) convertView;
		}
		if (textSize > 0) {
			view.setTextSize(textSize);
		}
		view.setText(data.get(position).getName());
		view.setBackgroundResource(showSelected && position == selectedPosition ? selectedBg : normalBg);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectedPosition(position);
				if (listener != null) {
					listener.onItemClick(v, position);
				}
			}
		});
		return view;
	}
}
