/*
 * Confirmation screen shown after a review is saved. Checking the order saves "isUpdate" as true
 * and goes back, while looking for more closes every activity through BrimeRexApp and then opens
 * MainActivity.
 */
package com.brimerex.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.R;
import com.brimerex.app.util.SpUtils;
import com.brimerex.app.view.TopBar;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CommentSuccessActivity extends BaseFragmentActivity implements View.OnClickListener{
	@ViewInject(R.id.bt_look_more)
	private Button btnLookMore;
	@ViewInject(R.id.bt_check_order)
	private Button btnCheckOrder;
	@ViewInject(R.id.top_bar)
	private TopBar bar;
	@ViewInject(R.id.tv_core)
	private TextView tv;
	@Override
	public int getLayoutId() {
		return R.layout.activity_comment_success;
	}

	@Override
	public void initView() {
		// Right top bar button opens MainActivity without finishing this screen or earlier ones.
		bar.setRightLinstener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				startActivity(MainActivity.class);
			}
		});
		btnLookMore.setOnClickListener(this);
		btnCheckOrder.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_check_order:
			// Stored before leaving so a later screen can read the flag.
			SpUtils.save("isUpdate", true);
			backActivity();
			break;
		case R.id.bt_look_more:
			BrimeRexApp.finishAllActivity();
			startActivity(MainActivity.class);
			break;

		default:
			break;
		}
	}
}
