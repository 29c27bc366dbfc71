/*
 * Bottom popup for entering a price, with a count label, a price field, a submit button and two
 * clickable areas. It prefills from static values and closes when touched above its panel.
 */
package com.brimerex.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimerex.app.R;

public class OrderSelectPopupWindow extends PopupWindow {
	private Button btn_submit;
	private RelativeLayout rl;
	private TextView tv;
	private RelativeLayout rl2;
	public EditText et;
	private View mMenuView;
	private Activity activity;
	/**
	 * Static prefill values shared by every instance; the constructor is the only place that reads
	 * them, so set them before building the popup.
	 */
	public static String num;
	public static String money;

	public OrderSelectPopupWindow(Activity context,
			final View.OnClickListener itemsOnClick) {
		super(context);
		this.activity = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.item_popuwingrab, null);
		btn_submit = (Button) mMenuView.findViewById(R.id.btn_popugrab_tijiao);
		rl = (RelativeLayout) mMenuView.findViewById(R.id.rl_pupugrab_car);
		tv = (TextView) mMenuView.findViewById(R.id.tv_popugar_num);
		rl2 = (RelativeLayout) mMenuView.findViewById(R.id.rl_popugrab_false);
		et = (EditText) mMenuView.findViewById(R.id.et_popugrab_price);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		if (num != null) {
			tv.setText(num);
		}
		if (money != null) {
			et.setText(money);
		}
		// All three views report to the one caller listener, which must tell them apart by view.
		btn_submit.setOnClickListener(itemsOnClick);
		rl.setOnClickListener(itemsOnClick);
		rl2.setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the price field receive keyboard input; with the resize mode, the window
		// shrinks when the keyboard opens.
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Lifting a finger above the top of popgrab_layout, over the translucent area,
				// dismisses the popup; returning true consumes every touch on the root.
				int height = mMenuView.findViewById(R.id.popgrab_layout)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}
}
