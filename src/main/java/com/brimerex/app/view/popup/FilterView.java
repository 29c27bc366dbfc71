/*
 * Builds a filter panel with three tabs, each showing one group of single-choice items (15, 5 and
 * 5), and reports the confirmed choices as a map. Each group has a pending choice, which taps
 * change, and a confirmed choice, which complete copies from the pending one. Reset moves the
 * pending choices back to each group's first item, and cancel moves them back to the confirmed
 * ones. On complete, a group left on its first item is omitted from the map, and the map goes to
 * the registered OnFilterListener.
 */
package com.brimerex.app.view.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimerex.app.R;
import com.brimerex.app.util.LogUtils;
import com.brimerex.app.util.SpUtils;
import com.brimerex.app.view.item.FilterItem;

import java.util.HashMap;
import java.util.Map;

public class FilterView extends FrameLayout implements android.view.View.OnClickListener {

	private OnFilterListener mOnFilterListener;
	private TextView tvReset;
	private TextView tvComplate;
	private FilterItem menu1;
	private FilterItem menu2;
	private FilterItem menu3;
	private LinearLayout content1;
	private LinearLayout content2;
	private LinearLayout content3;
	private FilterItem[] items1;
	private FilterItem[] items2;
	private FilterItem[] items3;
	/**
	 * currentItemN is the item checked on screen but not yet confirmed. lastItemN is the item
	 * confirmed by complete, which cancel restores. Both start at each group's first item.
	 */
	private FilterItem currentItem1;
	private FilterItem lastItem1;
	private FilterItem currentItem2;
	private FilterItem lastItem2;
	private FilterItem currentItem3;
	private FilterItem lastItem3;
	private int item1Id;
	private int item2Id;
	private int item3Id;

	public FilterView(Context context) {
		this(context, null, 0);
	}

	public FilterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.fiter_view, this);
		

		tvReset = (TextView) findViewById(R.id.tv_reset);

		tvComplate = (TextView) findViewById(R.id.tv_complate);

		menu1 = (FilterItem) findViewById(R.id.menu_1);
		// Starts on the first tab; after any tab tap, onClick leaves exactly one menu checked.
		menu1.setChecked(true);
		menu2 = (FilterItem) findViewById(R.id.menu_2);
		menu3 = (FilterItem) findViewById(R.id.menu_3);

		content1 = (LinearLayout) findViewById(R.id.content_1);
		content2 = (LinearLayout) findViewById(R.id.content_2);
		content3 = (LinearLayout) findViewById(R.id.content_3);

		int[] idArray1 = new int[] { R.id.item_1_1, R.id.item_1_2,
				R.id.item_1_3, R.id.item_1_4, R.id.item_1_5, R.id.item_1_6,
				R.id.item_1_7, R.id.item_1_8, R.id.item_1_9, R.id.item_1_10,
				R.id.item_1_11, R.id.item_1_12, R.id.item_1_13, R.id.item_1_14,
				R.id.item_1_15 };
		// Sized to match idArray1, so the bound 15 must change together with the id list.
		items1 = new FilterItem[15];
		for (int i = 0; i < 15; i++) {
			items1[i] = (FilterItem) findViewById(idArray1[i]);
			// Copied to a final local so the anonymous listener captures this item's index rather
			// than the loop variable.
			final int j = i;
			items1[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					item1Id = currentItem1.getId();
					// Tapping the item that is already checked does nothing, so a group is never
					// left with no item checked. Example: with items1[0] pending, tapping
					// items1[3] unchecks items1[0] and checks items1[3].
					if(item1Id != items1[j].getId()){
						currentItem1.setChecked(false);
						currentItem1 = items1[j];
						currentItem1.setChecked(true);
					}
				}
			});
		}

		int[] idArray2 = new int[] { R.id.item_2_1, R.id.item_2_2,
				R.id.item_2_3, R.id.item_2_4, R.id.item_2_5, };
		items2 = new FilterItem[5];
		for (int i = 0; i < 5; i++) {
			items2[i] = (FilterItem) findViewById(idArray2[i]);
			final int j = i;
			items2[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					item2Id = currentItem2.getId();
					if(item2Id != items2[j].getId()){
						currentItem2.setChecked(false);
						currentItem2 = items2[j];
						currentItem2.setChecked(true);
					}
				}
			});
		}

		int[] idArray3 = new int[] { R.id.item_3_1, R.id.item_3_2,
				R.id.item_3_3, R.id.item_3_4, R.id.item_3_5 };
		items3 = new FilterItem[5];
		for (int i = 0; i < 5; i++) {
			items3[i] = (FilterItem) findViewById(idArray3[i]);
			final int j = i;
			items3[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					item3Id = currentItem3.getId();
					if(item3Id != items3[j].getId()){
						currentItem3.setChecked(false);
						currentItem3 = items3[j];
						currentItem3.setChecked(true);
					}
				}
			});
		}

		// Must run before any item tap, because the tap handlers read currentItemN. The first item
		// of each group is the default that complete leaves out of the map.
		lastItem1 = currentItem1 = items1[0];
		lastItem2 = currentItem2 = items2[0];
		lastItem3 = currentItem3 = items3[0];
		currentItem1.setChecked(true);
		currentItem2.setChecked(true);
		currentItem3.setChecked(true);
		menu1.setOnClickListener(this);
		menu2.setOnClickListener(this);
		menu3.setOnClickListener(this);
		tvReset.setOnClickListener(this);
		tvComplate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab case checks its own menu and shows only its matching content panel.
		case R.id.menu_1:
			menu1.setChecked(true);
			menu2.setChecked(false);
			menu3.setChecked(false);
			content1.setVisibility(View.VISIBLE);
			content2.setVisibility(View.GONE);
			content3.setVisibility(View.GONE);
			break;
		case R.id.menu_2:
			menu1.setChecked(false);
			menu2.setChecked(true);
			menu3.setChecked(false);
			content1.setVisibility(View.GONE);
			content2.setVisibility(View.VISIBLE);
			content3.setVisibility(View.GONE);
			break;
		case R.id.menu_3:
			menu1.setChecked(false);
			menu2.setChecked(false);
			menu3.setChecked(true);
			content1.setVisibility(View.GONE);
			content2.setVisibility(View.GONE);
			content3.setVisibility(View.VISIBLE);
			break;
		// Reset moves only the pending choices. lastItemN stays as confirmed, so a later cancel
		// still restores the confirmed choices.
		case R.id.tv_reset:
			currentItem1.setChecked(false);
			currentItem2.setChecked(false);
			currentItem3.setChecked(false);
			
			currentItem1 = items1[0];
			currentItem2 = items2[0];
			currentItem3 = items3[0];
			
			currentItem1.setChecked(true);
			currentItem2.setChecked(true);
			currentItem3.setChecked(true);
			break;
		case R.id.tv_complate:
			// Confirming here makes a later cancel return to these choices.
			lastItem1 = currentItem1;
			lastItem2 = currentItem2;
			lastItem3 = currentItem3;
			
			Map<String, Object> map = new HashMap<String, Object>();
			// Keys stay absent for default choices. Example: with items1[0], items2[2] and
			// items3[0] pending, the map holds only "length", set to items2[2]'s hint text.
			// "model" uses the item's text, while "length" and "load" use its hint text.
			if(currentItem1.getId() != R.id.item_1_1){
				map.put("model", currentItem1.getText());
			}
			int id = currentItem2.getId();
			if(id != R.id.item_2_1){
				LogUtils.i("id="+id+" R.id.item_2_1="+R.id.item_2_1);
				map.put("length", currentItem2.getHintText());
			}
			if(currentItem3.getId() != R.id.item_3_1){
				map.put("load", currentItem3.getHintText());
			}
			// Without a listener the choices are still confirmed, but no map is sent and the
			// "isFilter" flag is not saved.
			if(mOnFilterListener != null){
				SpUtils.save("isFilter", true);
				mOnFilterListener.onFilter(map);
			}
			break;
		}
	}
	
	public void setOnFilterListener(OnFilterListener onFilterListener){
		mOnFilterListener = onFilterListener;	
	}

	/**
	 * Points the pending choices back at the last confirmed ones, or at the defaults if complete
	 * was never pressed, and checks those again in place of the pending ones.
	 */
	public void cancel() {
		currentItem1.setChecked(false);
		currentItem2.setChecked(false);
		currentItem3.setChecked(false);
		currentItem1 = lastItem1;
		currentItem2 = lastItem2;
		currentItem3 = lastItem3;
		currentItem1.setChecked(true);
		currentItem2.setChecked(true);
		currentItem3.setChecked(true);
	}
	
	/**
	 * Filter调用此接口把集合传出去
	 */
	public interface OnFilterListener{
		void onFilter(Map<String, Object> map);
	}
}
