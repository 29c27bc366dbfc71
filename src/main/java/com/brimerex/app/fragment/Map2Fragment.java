/*
 * An empty fragment: its layout id is 0 and initView does nothing.
 */
package com.brimerex.app.fragment;

public class Map2Fragment extends BaseFragment{
	
	@Override
	public int getLayoutId() {
		return 0;
	}
	
	@Override
	public void initView() {
		
	}
}
