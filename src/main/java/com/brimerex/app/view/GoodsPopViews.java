/*
 * Static helpers that each show a full-screen focusable PopupWindow anchored at the bottom of the
 * given TextView and write the user's choice back into that TextView's text. The weight/volume and
 * freight-quote forms are built here from two EditTexts and a complete button. Goods type, truck
 * type and truck length are delegated to dedicated views that are handed the PopupWindow. In both
 * inline forms, tapping the blank area of the layout dismisses the popup without changing the
 * text.
 */
package com.brimerex.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brimerex.app.R;

public class GoodsPopViews {
	/**
	 * 重量/体积选择框
	 */
	public static void showWeightVolume(Context context, final TextView tv) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_select_weight_or_volume, null);
		View view_blank = view.findViewById(R.id.view_blank);
		Button btnComplete = (Button) view.findViewById(R.id.btn_complete_select);
		final EditText etVolume = (EditText) view.findViewById(R.id.et_cargo_volume);
		final EditText etWeight = (EditText) view.findViewById(R.id.et_cargo_weigth);
		// The focusable flag lets the EditTexts in the popup receive keyboard input; since the
		// popup fills the screen, the blank view stands in for tapping outside.
		final PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		view_blank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});

		btnComplete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String volume = etVolume.getText().toString();
				String weight = etWeight.getText().toString();
				StringBuilder sb = new StringBuilder();
				// Weight comes first, then volume after a separator; weight 5 and volume 3 give
				// "5吨  | 3立方米 ", tonnes then cubic metres, with a double space because the weight
				// suffix already ends in a space.
				if (!TextUtils.isEmpty(weight)) {
					sb.append(weight).append("吨 ");
				}
				if (!TextUtils.isEmpty(volume)) {
					if(sb.length()!=0) {
						sb.append(" | ");
					}
					sb.append(volume).append("立方米 ");
				}

				String text = sb.toString();
				// Both fields empty gives "不限", meaning no limit.
				if(TextUtils.isEmpty(text)) {
					text = "不限";
				}
				tv.setText(text);
				pop.dismiss();
			}
		});

		// Resizes the popup's window for the soft keyboard so the form is not laid out under it.
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Transparent, so only the inflated layout itself is visible.
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pop.setOutsideTouchable(true);
		pop.showAtLocation(tv, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 货物类型选择框
	 */
	public static void showGoodsType(Context context, final TextView tv) {
		SelectGoodsTypeView goodsType = new SelectGoodsTypeView(context, tv);
		PopupWindow pop = new PopupWindow(goodsType, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// Handing the window to the view lets the view dismiss it; the view already holds tv from
		// its constructor.
		goodsType.setPopupWindow(pop);
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pop.setOutsideTouchable(true);
		pop.showAtLocation(tv, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 货物车型选择框
	 */
	public static void showGoodsTruckType(Context context, final TextView tv) {
		SelectGoodsTruckTypeView truckType = new SelectGoodsTruckTypeView(context, tv);
		PopupWindow pop = new PopupWindow(truckType, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		truckType.setPopupWindow(pop);
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pop.setOutsideTouchable(true);
		pop.showAtLocation(tv, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 货物车长选择框
	 */
	public static void showGoodsTruckLength(Context context, final TextView tv) {
		SelectGoodsTruckLengthView truckLength = new SelectGoodsTruckLengthView(context, tv);
		PopupWindow pop = new PopupWindow(truckLength, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		truckLength.setPopupWindow(pop);
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pop.setOutsideTouchable(true);
		pop.showAtLocation(tv, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 运费报价框
	 */
	public static void showQute(Context context, final TextView tv) {
		
		View view = View.inflate(context, R.layout.item_select_qute, null);
		View view_blank = view.findViewById(R.id.view_blank);
		Button btnComplete = (Button) view.findViewById(R.id.btn_complete_select);
		final EditText etLoadPrice = (EditText) view.findViewById(R.id.et_load_price);
		final EditText etSpacePrice = (EditText) view.findViewById(R.id.et_space_price);
		
		final PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		view_blank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});

		btnComplete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String loadPrice = etLoadPrice.getText().toString();
				String spacePrice = etSpacePrice.getText().toString();
				StringBuilder sb = new StringBuilder();
				// Price per tonne comes first, then price per cubic metre; 100 and 50 give "100元/吨
				// | 50元/立方".
				if (!TextUtils.isEmpty(loadPrice)) {
					sb.append(loadPrice).append("元/吨");
				}
				if (!TextUtils.isEmpty(spacePrice)) {
					if(sb.length()!=0) {
						sb.append(" | ");
					}
					sb.append(spacePrice).append("元/立方");
				}
				// Unlike the weight/volume form there is no fallback text, so two empty fields
				// clear the TextView.
				tv.setText(sb.toString());
				pop.dismiss();
			}
		});

		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pop.setOutsideTouchable(true);
		pop.showAtLocation(tv, Gravity.BOTTOM, 0, 0);
	}
}
