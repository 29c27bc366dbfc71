/*
 * Data for one menu row: a title, optional status text, the activity class to open and an icon
 * resource id. All are public fields that adapters read directly.
 */
package com.brimerex.app.bean;

import com.brimerex.app.activity.BaseFragmentActivity;

/**
 * 主页菜单的javabean
 */
public class MenuItemBean {
	public String title;
	public CharSequence textData;
	public Class<? extends BaseFragmentActivity> cls;
	public int resId;

	/**
	 * Leaves textData null and resId 0.
	 */
	public MenuItemBean(String title, Class<? extends BaseFragmentActivity> cls) {
		 this(title,null, cls, 0);
	}
	
	public MenuItemBean(String title,CharSequence textData) {
		 this(title,textData, null, 0);
	}

	/**
	 * Sets textData to an empty string, while the title-and-class form leaves it null.
	 */
	public MenuItemBean(String title, Class<? extends BaseFragmentActivity> cls, int resId) {
		this(title,"", cls, resId);
	}


	public MenuItemBean(String title, CharSequence textData, Class<? extends BaseFragmentActivity> cls, int resId) {
		this.title = title;
		this.textData = textData;
		this.cls = cls;
		this.resId = resId;
	}


}
