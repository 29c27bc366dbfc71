/*
 * Empty FrameLayout that only passes its context to the superclass.
 */
package com.brimerex.app.view.item;

import android.content.Context;
import android.widget.FrameLayout;

public class OrderPager1Item extends FrameLayout {

	public OrderPager1Item(Context context) {
		super(context);
	}

}
