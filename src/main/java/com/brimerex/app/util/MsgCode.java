/*
 * Message constants: numeric codes, bundle keys and action strings. Each action is the class's
 * full name, a colon and a code, and getCode turns an action back into its code.
 */
package com.brimerex.app.util;

public class MsgCode {

	public static final int CODE = 0;
	public static final int STATUS = 0;
	public static final String KEY_CODE = "KEY_CODE";
	public static final String KEY_STATUS = "KEY_STATUS";

	public static final String KEY_LIST = "KEY_LIST";

	/**
	 * Status values for a finished operation, separate from the STATUS default of 0.
	 */
	public static final int STATUS_OK = 1;
	public static final int STATUS_FAIL = 2;
	public static final String kEY_ERROR_CODE = "kEY_ERROR_CODE";
	public static final String kEY_ERROR_MSG = "kEY_ERROR_MSG";

	public static final int CODE_SMS_CODE = 1;
	public static final int CODE_REGISTER = 2;
	public static final int CODE_LOGIN = 3;
	public static final int CODE_ADD_TRUCK = 4;
	public static final int CODE_GET_TRUCK = 5;
	public static final int CODE_UPLOAD_PHOTO = 6;

	public static final String KEY_SMS_CODE = "KEY_CODE1";
	public static final String KEY_REGISTER = "KEY_CODE2";
	public static final String KEY_LOGIN = "KEY_CODE3";

	/**
	 * getName gives the fully qualified name, so ACTION_LOGIN is
	 * "com.brimerex.app.util.MsgCode:3".
	 */
	public static final String ACTION = MsgCode.class.getName() + ":";
	public static final String ACTION_SMS_CODE = ACTION + CODE_SMS_CODE;
	public static final String ACTION_REGISTER = ACTION + CODE_REGISTER;
	public static final String ACTION_LOGIN = ACTION + CODE_LOGIN;
	public static final String ACTION_ADD_TRUCK = ACTION + CODE_ADD_TRUCK;
	public static final String ACTION_GET_TRUCK = ACTION + CODE_GET_TRUCK;

	public static final String ACTION_UPLOAD_PHOTO = ACTION + CODE_UPLOAD_PHOTO;

	// the code is the number after the last ':' of the action
	public static int getCode(String action) {
		// Text after the last colon that is not an integer throws NumberFormatException. An action
		// without any colon has the whole string parsed, because lastIndexOf returns -1.
		return Integer.parseInt(action.substring(action.lastIndexOf(":") + 1));
	}
}
