/*
 * Base activity whose two menu methods throw unless a subclass overrides them, plus a text compare
 * that accepts null.
 */
package com.brimerex.app.activity;

import android.support.v4.app.FragmentActivity;

public class ApiFragmentActivity extends FragmentActivity {

	public void openLeftMenu() {
		throw new UnsupportedOperationException("用此方法的fragment,必须关联MainActivity");
	}

	public void closeLeftMenu() {
		throw new UnsupportedOperationException("用此方法的fragment,必须关联MainActivity");
	}

	/**
	 * 是否是新的值
	 */
	public boolean hasNewText(String value, String newValue) {
		// Null counts as "", so null against "" is not new, while "a" against null is.
		String oldStr = value == null ? "" : value;
		String newStr = newValue == null ? "" : newValue;
		return !oldStr.equals(newStr);
	}

}
