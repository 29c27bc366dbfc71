/*
 * Dialog-style screen that offers to call the person in the info extra. It takes the phone number
 * from a DriverInfo or OwnerInfo and shows the configured price when BrimeRexApp.serverConfig is
 * loaded. The first button closes it, and the second opens the dialer with that number.
 */
package com.brimerex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.R;
import com.brimerex.app.bean.bmob.DriverInfo;
import com.brimerex.app.bean.bmob.OwnerInfo;
import com.brimerex.app.util.LogUtils;

import java.io.Serializable;

public class DialogActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touching outside the dialog finishes the activity, the same as the first button.
		setFinishOnTouchOutside(true);
		setContentView(R.layout.dialog_call);
		Button btn1 = (Button) findViewById(R.id.btn1);
		Button btn2 = (Button) findViewById(R.id.btn2);
		TextView tv_price = (TextView) findViewById(R.id.tv_price);
		TextView tv_call_to = (TextView) findViewById(R.id.tv_call_to);

		Intent intent = getIntent();
		Serializable ser = intent.getSerializableExtra("info");
		// Stays null if info is neither profile type. Only the DriverInfo case changes the prompt
		// text.
		phone = null;
		if (ser instanceof DriverInfo) {
			DriverInfo driverInfo = (DriverInfo) ser;
			phone = driverInfo.getPhone();
			tv_call_to.setText("拨打车主电话需要支付");

		} else if (ser instanceof OwnerInfo) {
			OwnerInfo ownerInfo = (OwnerInfo) ser;
			phone = ownerInfo.getPhone();
		}
		if (BrimeRexApp.serverConfig != null) {
			tv_price.setText("" + BrimeRexApp.serverConfig.getPrice());
		} else {
			LogUtils.i("BrimeRexApp.serverConfig"+BrimeRexApp.serverConfig);
		}

		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL only fills in the dialer; the user still places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + phone));
				startActivity(intent);
			}
		});
	}

	private String phone;
}
