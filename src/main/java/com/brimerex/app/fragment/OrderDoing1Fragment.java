/*
 * Fragment with no content: layout id 0 and an empty initView.
 */
package com.brimerex.app.fragment;

public class OrderDoing1Fragment extends BaseFragment {

	@Override
	public int getLayoutId() {
		return 0;
	}

	@Override
	public void initView() {
		
	}

}
