package com.brimerex.app.task;

import android.view.View;

import com.brimerex.app.task.CountDownTimers.OnCountDownListener;
import com.brimerex.app.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Countdowns to a date, one per view (a new one replaces the view's old one), like
 * DateUtil.countdownTime.
 */
public class CountDownTask {

	private final Map<View, CountDownTimers> timers = new HashMap<View, CountDownTimers>();

	public static CountDownTask create() {
		return new CountDownTask();
	}

	public CountDownTask() {
	}

	/**
	 * Counts down to 24 hours after date ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss").
	 */
	public void until(View view, String date, OnCountDownListener listener) {
		until(view, date, 24, listener);
	}

	/**
	 * Counts down to hours after date; with 0 hours to the date itself. A target already past
	 * calls onFinish at once.
	 */
	public void until(View view, String date, int hours, OnCountDownListener listener) {
		cancel(view);
		Date target = parse(date);
		if (target == null) {
			return;
		}
		if (hours > 0) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(target);
			cal.add(Calendar.HOUR, hours);
			target = cal.getTime();
		}
		long millis = target.getTime() - System.currentTimeMillis();
		CountDownTimers timer = new CountDownTimers(view, millis, listener);
		timers.put(view, timer);
		timer.start();
	}

	private static Date parse(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
		} catch (ParseException e) {
			try {
				return new SimpleDateFormat("yyyy-MM-dd").parse(date);
			} catch (ParseException e1) {
				LogUtils.i("日期格式有误:" + date);
				return null;
			}
		}
	}

	/** Stops every countdown. */
	public void cancel() {
		for (CountDownTimers timer : timers.values()) {
			timer.cancel();
		}
		timers.clear();
	}

	/** Stops the view's countdown. */
	public void cancel(View view) {
		CountDownTimers timer = timers.remove(view);
		if (timer != null) {
			timer.cancel();
		}
	}
}
