/*
 * Shows the static points instructions layout; initView has nothing to bind.
 */
package com.brimerex.app.activity;

import com.brimerex.app.R;

public class PointsInstructionActivity extends BaseFragmentActivity {

	@Override
	public int getLayoutId() {
		return R.layout.activity_points_instruction;
	}

	@Override
	public void initView() {

	}

}
