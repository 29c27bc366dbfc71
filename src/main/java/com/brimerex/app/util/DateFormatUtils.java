package com.brimerex.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtils {

	/** The current time as "yyyy-MM-dd HH:mm". */
	public static String formatDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
