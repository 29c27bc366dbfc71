/*
 * Shows a date picker in an AlertDialog and writes the chosen date into a given TextView only when
 * it is today or later. The constructor inflates the picker layout once. Each
 * startDatePickerDialog call resets the picker to the current date, reattaches that same view to a
 * new dialog and wires its two buttons. A rejected date shows a toast and keeps the dialog open
 * through disMissDialog, which sets the dialog's showing flag by reflection before dismissing. An
 * accepted date is formatted by formatDate.
 */
package com.brimerex.app.bean;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.brimerex.app.R;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * 日期选择对话框，只允许选择今天及之后的日期
 */
public class MyDatePickerDialogBean {
	/**
	 * Reset to the current time each time the dialog opens; the OK handler compares against this
	 * value, not against the time of the click.
	 */
	private Calendar calendar = Calendar.getInstance();
	private LayoutInflater inflater;
	private View dialogView;
	private DatePicker datePicker;
	private Context context;
	private Field field;

	public MyDatePickerDialogBean(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// Inflated once with a null parent and reused by every dialog this object opens.
		dialogView = inflater.inflate(
				R.layout.view_date_picker_dialog, null);
		datePicker = (DatePicker) dialogView.findViewById(R.id.datePicker);
	}

	@SuppressLint("DefaultLocale")
	public void startDatePickerDialog(final TextView showDate) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT);
		calendar.setTimeInMillis(System.currentTimeMillis());
		// No change listener: the picker's fields are read only when OK is pressed.
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		// A View can have only one parent, so the view is detached from the previous dialog before
		// being placed in a new one.
		if (dialogView.getParent() != null) {
			((ViewGroup) dialogView.getParent()).removeView(dialogView);
		}
		builder.setView(dialogView);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				disMissDialog(dialog, true);
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Checks year, then month, then day against calendar; Calendar and DatePicker
				// months are both 0-based, so they compare directly. A later year is accepted at
				// once in the else branch.
				if (datePicker.getYear() <= calendar.get(Calendar.YEAR)) {
					if (datePicker.getYear() < calendar.get(Calendar.YEAR)) {
						disMissDialog(dialog, false);
						Toast.makeText(context, "不能选择今天之前的日期！",
								Toast.LENGTH_LONG).show();
					} else {
						// Within the same year, exactly one of the three month tests below
						// matches: earlier is rejected, equal goes on to the day test, and later
						// is accepted.
						if (datePicker.getMonth() < calendar.get(Calendar.MONTH)) {
							disMissDialog(dialog, false);
							Toast.makeText(context, "不能选择今天之前的日期！",
									Toast.LENGTH_LONG).show();
						}
						if (datePicker.getMonth() == calendar.get(Calendar.MONTH)) {
							// In the same month a day equal to today passes, so today itself is
							// allowed.
							if (datePicker.getDayOfMonth() < calendar
									.get(Calendar.DAY_OF_MONTH)) {
								disMissDialog(dialog, false);
								Toast.makeText(context, "不能选择今天之前的日期！",
										Toast.LENGTH_LONG).show();
							} else {
								disMissDialog(dialog, true);
								// getMonth is 0-based, hence the +1 before formatting.
								showDate.setText(formatDate(
										datePicker.getYear(),
										datePicker.getMonth() + 1,
										datePicker.getDayOfMonth()));
							}
						}
						if (datePicker.getMonth() > calendar.get(Calendar.MONTH)) {
							disMissDialog(dialog, true);
							showDate.setText(formatDate(
									datePicker.getYear(),
									datePicker.getMonth() + 1,
									datePicker.getDayOfMonth()));
						}
					}
				} else {
					disMissDialog(dialog, true);
					showDate.setText(formatDate(
							datePicker.getYear(),
							datePicker.getMonth() + 1,
							datePicker.getDayOfMonth()));
				}
			}
		});

		// A new dialog is built on every call; only the view and the picker are shared between
		// dialogs.
		builder.create().show();
	}

	/**
	 * 通过反射设置 mShowing，false 时对话框在 dismiss 后仍保持显示
	 */
	public void disMissDialog(DialogInterface dialog, boolean isDismiss) {
		try {
			// The field is looked up on the direct superclass of the dialog's runtime class, so
			// this depends on that class hierarchy.
			field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, isDismiss);
			// If any step above throws, the exception is swallowed and dismiss is never reached,
			// so the dialog stays open even when true was passed.
			dialog.dismiss();
		} catch (Exception e) {
		}
	}

	@SuppressLint("DefaultLocale")
	public String formatDate(int year, int month, int day) {
		// Pads month and day to two digits, so a month of 3 and a day of 5 come out as 03 and 05.
		return String.format("%d-%02d-%02d", year, month, day);
	}

}
