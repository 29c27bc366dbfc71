/*
 * Banner slide data: a resource id set by the constructor and an optional picture URL.
 */
package com.brimerex.app.bean;

public class BannerBean {
	public String picUrl;
	public int resId;
	public BannerBean(int resId){
		this.resId = resId;
	}

}
