/*
 * Supplies one TextView row per string in keys. Recycled rows are reused: the first inflation
 * stores the TextView in the row's tag, so later binds only reset its text. The list is held, not
 * copied, so edits to the caller's list show after notifyDataSetChanged.
 */
package com.brimerex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brimerex.app.R;

import java.util.List;

/**
 * The letter index beside the contact list: one row per sort key, in the list's order.
 */
public class ContactsSideBarAdapter extends BaseAdapter {
	private List<String> keys;
	private LayoutInflater inflater;

	public ContactsSideBarAdapter(Context context, List<String> keys) {
		this.keys = keys;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// keys must not be null; an empty list shows no rows.
		return keys.size();
	}

	@Override
	public Object getItem(int position) {
		return keys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvKey;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_recommendbar, parent, false);
			tvKey = (TextView) convertView.findViewById(R.id.tv_side_bar_item_sort_key);
			// The TextView itself is the tag, so no holder class is needed for this one-field row.
			convertView.setTag(tvKey);
		} else {
			tvKey = (TextView) convertView.getTag();
		}
		tvKey.setText(keys.get(position));
		return convertView;
	}
}
