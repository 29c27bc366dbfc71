/*
 * Menu row view that inflates an icon, a title and a data label and forwards each setter to the
 * matching child.
 */
package com.brimerex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimerex.app.R;

public class MenuItemView extends FrameLayout {
	
	private ImageView ivIcon;
	private RedTipTextView tvTitle;
	private TextView tvData;
	
	/**
	 * Both shorter constructors delegate here with defStyle 0, so inflation and child lookup
	 * happen in one place.
	 */
	public MenuItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		View.inflate(context, R.layout.view_menu_item, this);
		ivIcon = (ImageView) findViewById(R.id.iv_icon);
		tvTitle = (RedTipTextView) findViewById(R.id.tv_title);
		tvData = (TextView) findViewById(R.id.tv_data);
	}
	
	public MenuItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MenuItemView(Context context) {
		this(context, null, 0);
	}
	
	public void setIcon(int resId) {
		ivIcon.setImageResource(resId);
	}
	
	public void setTitle(String str) {
		tvTitle.setText(str);
	}
	
	public void showRedTip(boolean show) {
		if(show) {
			tvTitle.setVisibility(1);
		} else {
			tvTitle.setVisibility(0);
		}
	}
	
	/**
	 * Takes a CharSequence, so styled text reaches the data label unchanged.
	 */
	public void setData(CharSequence text) {
		tvData.setText(text);
	}
}
