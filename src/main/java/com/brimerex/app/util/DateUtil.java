/*
 * Date helpers built on SimpleDateFormat, plus a countdown that reports the time left until a
 * deadline as day, hour and minute text. The countdown parses a "yyyy-MM-dd HH:mm:ss" start,
 * shifts it by a number of hours to get the deadline, and starts an Android CountDownTimer. That
 * timer calls the supplied OnCountDownTimer once a second with the formatted text and once when it
 * ends.
 */
package com.brimerex.app.util;

import android.os.CountDownTimer;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/**
	 * The ParsePosition overload returns null instead of throwing when the text does not start
	 * with a "yyyy-MM-dd" date.
	 */
	public static Date stringToDate(String strDate) {
		ParsePosition pos = new ParsePosition(0);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return simpleDateFormat.parse(strDate, pos);
	}

	/* 获取当前日期 */
	public static String getNewDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance()
				.getTime());
	}

	/* 获取当前日期的后 days 日 */
	public static String getAddDate(int days) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			// Formatting and reparsing today's date drops the time of day, so the shift starts
			// from midnight; a negative days counts backwards.
			date = format.parse(getNewDate());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (date == null)
			return "";
		System.out.println("front:" + format.format(date)); // 显示输入的日期
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_YEAR, days);
		date = cal.getTime();
		System.out.println("after:" + format.format(date)); // 显示更新后的日期
		return format.format(date);

	}

	public static void countdownTime(String strdate, OnCountDownTimer t) {
		// Uses a 24-hour shift, so the deadline is one day after the given time.
		countdownTime(strdate, 24, t);
	}

	public static void countdownTime(String strdate, int hourOfDay,
			final OnCountDownTimer t) {

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = simpleDateFormat.parse(strdate);
			// A zero or negative hourOfDay skips the shift, and the parsed time itself becomes the
			// deadline.
			if (hourOfDay > 0) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				LogUtils.i("front:" + simpleDateFormat.format(date)); // 显示输入的日期
				cal.add(Calendar.HOUR, hourOfDay);
				date = cal.getTime();
				LogUtils.i("after:" + simpleDateFormat.format(date)); // 显示更新后的日期
			}

			Date dateNow = new Date();
			// Once the deadline has passed, d is zero or negative, and CountDownTimer then calls
			// onFinish at start without any tick.
			final long d = date.getTime() - dateNow.getTime();
			new CountDownTimer(d, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Whole days, hours and minutes are taken off in turn and seconds are dropped;
					// 90,061,000 ms gives 1 day, 1 hour, 1 minute, shown as "1天1时1分".
					int days = (int) (millisUntilFinished * 1.0 / 86400000);
					millisUntilFinished = millisUntilFinished - 86400000 * days;
					int hours = (int) (millisUntilFinished * 1.0 / (3600000));
					millisUntilFinished = millisUntilFinished - 3600000 * hours;
					int min = (int) (millisUntilFinished * 1.0 / (60 * 1000));
					String time = hours + "时" + min + "分";
					if (days > 0) {
						time = days + "天" + time;
					}
					LogUtils.i("time:" + time);
					t.onTick(time);
				}

				@Override
				public void onFinish() {
					t.onFinish();
				}
			}.start();
		} catch (ParseException e) {
			// On a parse failure no timer starts, so the callback never receives onTick or
			// onFinish.
			e.printStackTrace();
		}

	}

	/**
	 * Callbacks the countdown forwards to: onTick gets the formatted text each second, and
	 * onFinish runs when the timer ends.
	 */
	public abstract static class OnCountDownTimer {
		public abstract void onTick(String time);

		public abstract void onFinish();
	}

}
