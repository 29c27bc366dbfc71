/*
 * Binds a list of contact beans to checkable rows with a letter header, and supplies the section
 * lookups a fast-scroll index needs. getView reads each bean's stored pinyin to decide whether a
 * row starts a new letter group, while the SectionIndexer methods recompute pinyin from the
 * contact name through StringHelper. Checkbox clicks record the row position in the selected map
 * and mirror the state into the bean's flag, so selection lives both in this adapter and in the
 * data list.
 */
package com.brimerex.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brimerex.app.R;
import com.brimerex.app.bean.ContactBean;
import com.brimerex.app.util.StringHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ContactsAdapter extends BaseAdapter implements SectionIndexer {
	private Context context;
	private List<ContactBean> data;
	private LayoutInflater inflater;
	/**
	 * Keyed by the checkbox tag (the row position), with the same position as value; a key's
	 * presence means the row is ticked.
	 */
	private Map<Integer, Integer> selected;
	private List<Integer> checked;

	public ContactsAdapter(Context context, List<ContactBean> data) {
		this.context = context;
		setData(data);
		inflater = LayoutInflater.from(this.context);
		selected = new HashMap<Integer, Integer>();
		checked = new ArrayList<Integer>();
	}

	public void setData(List<ContactBean> data) {
		// A null list becomes an empty one, so getCount and getView never see null.
		this.data = data == null ? new ArrayList<ContactBean>() : data;
	}

	public int getCount() {
		return this.data.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_recommendcontacts,
					null);
			holder.tvname = (TextView) convertView
					.findViewById(R.id.tv_name_contact);
			holder.tvphone = (TextView) convertView
					.findViewById(R.id.tv_phone_contact);
			holder.head = (ImageView) convertView
					.findViewById(R.id.img_contact);
			holder.cbox = (CheckBox) convertView.findViewById(R.id.cb_flag);
			holder.tvSortKey = (TextView) convertView.findViewById(R.id.tv_sort_key);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Clearing the recycled row's old picture first means a contact without a bitmap does
			// not show the previous contact's image.
			holder.head.setImageBitmap(null);
		}
		// The listener and tag must be set before setChecked below: setChecked fires the listener
		// when the state changes, and it must update this position, not the one the recycled row
		// showed before.
		addListener(holder, position);
		holder.cbox.setTag(position);
		if (selected.containsKey(position)) {
			holder.cbox.setChecked(true);
		} else {
			holder.cbox.setChecked(false);
		}
		if (checked.contains(position)) {
			holder.cbox.setChecked(true);
		}
		// 通讯录部分
		ContactBean contact = data.get(position);
		// Requires a non-empty pinyin; charAt(0) throws on an empty string.
		String currentLetter = String.valueOf(contact.getPinyin().charAt(0));
		// The first item always shows its letter header
		String preLetter = null;
		if (position > 0) {
			preLetter = String.valueOf(data.get(position - 1).getPinyin().charAt(0));
		}
		// Shows a header only where the first pinyin letter differs from the previous row's, so a
		// run of rows sharing a letter gets one header on its first row.
		if (!TextUtils.equals(preLetter, currentLetter)) {
			// GONE also frees the header's space.
			holder.tvSortKey.setVisibility(View.VISIBLE);
			holder.tvSortKey.setText(currentLetter);
		} else {
			holder.tvSortKey.setVisibility(View.GONE);
		}
		holder.tvphone.setText(contact.getPhone());
		holder.tvname.setText(contact.getName());
		holder.head.setImageBitmap(contact.getBitmap());
		return convertView;
	}

	private class ViewHolder {
		TextView tvname;
		TextView tvphone;
		ImageView head;
		CheckBox cbox;
		TextView tvSortKey;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Linear scan returning the first position whose section code equals sectionIndex, or -1
		// when no row matches; sectionIndex is compared with a character code, not an index into
		// getSections.
		for (int i = 0; i < data.size(); i++) {
			int section = getSectionForPosition(i);
			if (section == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Uppercases the name's pinyin; an all-digit result maps to 35, otherwise the code of its
		// first character, so a pinyin starting with Z gives 90.
		return StringHelper
				.getPingYin(data.get(position).getName())
				.toUpperCase(Locale.CHINA).matches("\\d+") ? 35 : (int) StringHelper
				.getPingYin(data.get(position).getName())
				.toUpperCase(Locale.CHINA).charAt(0);
	}

	@Override
	public Object[] getSections() {
		Set<String> set = new HashSet<String>();
		for (int i = 0; i < data.size(); i++) {
			// Each section code is turned back into a one-character string; the set drops
			// duplicates, so two names starting with A give one entry.
			set.add(String.valueOf((char) getSectionForPosition(i)));
		}
		String[] arr = new String[set.size()];
		int i = 0;
		// The array follows HashSet iteration order, which is not alphabetical.
		for (String string : set) {
			arr[i] = string;
			i++;
		}
		return arr;

	}

	private void addListener(final ViewHolder holder, final int position) {
		holder.cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Only a new key is added, so re-ticking an already-selected row leaves the
					// map unchanged.
					if (!selected.containsKey(buttonView.getTag())) {
						selected.put((Integer) buttonView.getTag(), position);
					}
					data.get(position).setFlag(true);

				} else {
					selected.remove((Integer) buttonView.getTag());
					data.get(position).setFlag(false);
				}
			}
		});
	}

	public void getSendList() {
		Collection<Integer> values = selected.values();
		// Prints each selected position to standard output, in the map's iteration order.
		for (Integer i : values) {
			System.out.println("position:" + i);
		}
	}
}
