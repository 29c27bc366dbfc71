/*
 * Activity that only shows the no-network layout as its content and has no logic of its own.
 */
package com.brimerex.app.view.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.brimerex.app.R;

public class NoNetworkDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_no_network);
	}

}
