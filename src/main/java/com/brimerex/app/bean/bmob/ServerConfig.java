package com.brimerex.app.bean.bmob;

import cn.bmob.v3.BmobObject;

/**
 * The server's settings row: the newest app version and the price of a call.
 */
public class ServerConfig extends BmobObject {

	private static final long serialVersionUID = 1L;

	private Integer appVersionCode;
	private String appVersionName;
	private String appName; // apk 文件名
	private String appUrl; // apk 下载地址
	private Integer price; // 拨打电话的费用

	public Integer getAppVersionCode() {
		return appVersionCode;
	}

	public String getAppVersionName() {
		return appVersionName;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public Integer getPrice() {
		return price;
	}
}
