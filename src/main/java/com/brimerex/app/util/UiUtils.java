/*
 * When the given text view gains focus, asks for the soft keyboard and then, after a short delay,
 * scrolls the given scroll view to its bottom.
 */
package com.brimerex.app.util;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

public class UiUtils {
	public static void moveLayoutBottom(final Context context, TextView et,
			final ScrollView scrollView) {
		// 将页面的下半部分重新定位置
		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(final View v, boolean hasFocus) {
				if (hasFocus) {
					((InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE))
							.showSoftInput(v, 0);

					// The 400 ms delay runs the scroll after the keyboard request has been made,
					// rather than immediately.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							scrollView.fullScroll(View.FOCUS_DOWN);
						}
					}, 400);
				}
			}
		});
	}
}
