/*
 * Holds a contact's name, number, pinyin sort key and photo, all fixed by the constructor. The
 * checked flag is the only mutable field, and only through its setter.
 */
package com.brimerex.app.bean;

import android.graphics.Bitmap;

/**
 * A phone contact in the recommend list.
 */
public class ContactBean {
	private String name;
	private String phone;
	private String pinyin; // 排序用的拼音
	private Bitmap bitmap; // 头像，没有时为null
	private boolean flag; // 是否勾选

	/**
	 * flag starts false.
	 */
	public ContactBean(String name, String phone, String pinyin, Bitmap bitmap) {
		this.name = name;
		this.phone = phone;
		this.pinyin = pinyin;
		this.bitmap = bitmap;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getPinyin() {
		return pinyin;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
