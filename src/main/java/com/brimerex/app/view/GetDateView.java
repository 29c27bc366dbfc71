/*
 * Shows a labelled date field that opens a date picker when tapped, unless editing is turned off
 * with setUpdateable(false). The label comes from the GeneralAttrs attribute at index 1 in layout
 * XML. A new picker dialog is created on each tap and writes into tvDate, and getDate() reads the
 * picked value back from the latest dialog.
 */
package com.brimerex.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brimerex.app.R;

public class GetDateView extends FrameLayout{
	private boolean updateable = true;
	private TextView tvText;
	private TextView tvDate;
	private MyDatePickerDialog myDatePickerDialog;

	public GetDateView(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		View.inflate(context, R.layout.view_get_date, this);
		tvText = (TextView) findViewById(R.id.tv_text);
		tvDate = (TextView) findViewById(R.id.tv_date);
		
		TypedArray a1 = context.obtainStyledAttributes(attrs, R.styleable.GeneralAttrs, defStyle, 0);
		String text = a1.getString(1);
		if (!TextUtils.isEmpty(text)) {
			tvText.setText(text);
		}
		a1.recycle();
		
		tvDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (updateable) {
					myDatePickerDialog = new MyDatePickerDialog(context);
					myDatePickerDialog.startDatePickerDialog(tvDate);
				}
			}
		});
	}

	public GetDateView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GetDateView(Context context) {
		this(context, null, 0);
	}
	
	/**
	 * Returns null until the field has been tapped while updateable; text given to setDate() is
	 * not returned here.
	 */
	public String getDate() {
		return myDatePickerDialog == null ? null : myDatePickerDialog.getPackerTime();
	}
	
	public void setUpdateable(boolean updateable) {
		this.updateable = updateable;
	}

	public void setDate(String date) {
		tvDate.setText(date);
	}
}
