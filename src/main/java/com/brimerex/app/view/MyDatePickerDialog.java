/*
 * Opens a date picker dialog that accepts only today or a later day, and writes the accepted day
 * as year-month-day text into a given TextView. The picker view is inflated once in the
 * constructor and reused, reset to today, on each opening. On confirm both days go through
 * formatDate and datePackertoMillis before they are compared.
 */
package com.brimerex.app.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.brimerex.app.R;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyDatePickerDialog {

	private DatePicker datePicker;

	private Calendar calendar = Calendar.getInstance();

	private Field field;

	private Context context;

	/**
	 * Last confirmed date text; it is cleared on cancel, but it is also filled when the picked day
	 * is then rejected.
	 */
	private String packerTime;

	public String getPackerTime() {
		return packerTime;
	}

	public MyDatePickerDialog(Context context) {
		calendar.set(Calendar.HOUR, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		this.context = context;
		dialogView = View.inflate(context, R.layout.view_date_picker_dialog,
				null);
		datePicker = (DatePicker) dialogView.findViewById(R.id.datePicker);
	}

	private View dialogView;

	@SuppressLint("DefaultLocale")
	public void startDatePickerDialog(final TextView showDate) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT);
		calendar.setTimeInMillis(System.currentTimeMillis());
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		// A second opening takes the view back from the dialog it was shown in before.
		if (dialogView.getParent() != null) {
			((ViewGroup) dialogView.getParent()).removeView(dialogView);
		}
		builder.setView(dialogView);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				packerTime = null;
				disMissDialog(dialog, true);
			}

		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// DatePicker and Calendar months count from 0, hence the +1. Both strings parse to
				// midnight, so picking today passes, and any earlier day shows the toast and keeps
				// the dialog open.
				packerTime = formatDate(datePicker.getYear(),
						datePicker.getMonth() + 1, datePicker.getDayOfMonth());
				String toDay = formatDate(calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH) + 1,
						calendar.get(Calendar.DAY_OF_MONTH));
				if (datePackertoMillis(toDay) > datePackertoMillis(packerTime)) {
					Toast.makeText(context, "不能选择今天之前的日期！",
							Toast.LENGTH_LONG).show();
					disMissDialog(dialog, false);
				} else {
					disMissDialog(dialog, true);
					showDate.setText(packerTime);
				}
			}
		});
		builder.create().show();
	}

	// 将字符串时间转换获取毫秒
	private long datePackertoMillis(String dateStr) {
		// A parse failure is only logged and yields 0.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		long millis = 0;
		try {
			Date date = format.parse(dateStr);
			millis = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millis;
	}

	/**
	 * Writes isDismiss into the private mShowing flag of the dialog's superclass before dismiss.
	 * With false the dialog counts as already hidden and stays on screen; with true it closes. Any
	 * reflection error is swallowed, and then dismiss never runs.
	 */
	public void disMissDialog(DialogInterface dialog, boolean isDismiss) {
		try {
			field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, isDismiss);
			dialog.dismiss();
		} catch (Exception e) {
		}
	}

	@SuppressLint("DefaultLocale")
	public String formatDate(int year, int month, int day) {
		return String.format("%d-%02d-%02d", year, month, day);
	}
}
