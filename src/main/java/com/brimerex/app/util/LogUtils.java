/*
 * Logs at info level only while BaseApplication.isRelease is false. The overloads without a tag
 * use the static tag, which setTag replaces for every later caller.
 */
package com.brimerex.app.util;

import android.util.Log;

import com.brimerex.app.BaseApplication;

public class LogUtils {
	public static String tag = "58BrimeRex";
	
	public static void setTag(String t){
		tag = t;
	}
	
	public static void i(String tag,String msg){
		if(!BaseApplication.isRelease)
			Log.i(tag, msg); 
	} 
	public static void i(String msg){
		if(!BaseApplication.isRelease)
			Log.i(tag, msg);
	}
	public static void i(String tag,Object msg){
		if(!BaseApplication.isRelease)
			Log.i(tag, String.valueOf(msg));
	} 
	/**
	 * String.valueOf makes a null message log as "null".
	 */
	public static void i(Object msg){
		if(!BaseApplication.isRelease)
			Log.i(tag, String.valueOf(msg));
	}
}
