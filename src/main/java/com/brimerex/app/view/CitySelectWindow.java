/*
 * Wraps CityCascadingView in a wrap-content popup window, loads the provinces from DBhelper when
 * it is constructed, and passes each selection on to the caller's listener before dismissing
 * itself.
 */
package com.brimerex.app.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brimerex.app.bean.AddressInfo;
import com.brimerex.app.bean.AreaBean;
import com.brimerex.app.util.DBhelper;

import java.util.ArrayList;

public class CitySelectWindow extends PopupWindow{
	
	private Context context;
	private ArrayList<AreaBean> areaBeans = null;
	private CityCascadingView.OnSelectCityListener mOnSelectCityListener;
	private CityCascadingView cityCascadingView;
	public CitySelectWindow(Context context){
		super(context);
		this.context = context;
		areaBeans = new DBhelper(context).getProvince();
		init();
	}
	
	/**
	 * areaBeans is read only in init, so a new list reaches the popup's content only if init is
	 * called again.
	 */
	public void setProvinces(ArrayList<AreaBean> areaBeans) {
		this.areaBeans = areaBeans;
	}

	public void setOnSelectCityListener(CityCascadingView.OnSelectCityListener citySelectedListener) {
		mOnSelectCityListener = citySelectedListener;
	}

	public void init() {
		cityCascadingView = new CityCascadingView(context, areaBeans);
		setContentView(cityCascadingView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);	
		cityCascadingView.setOnSelectCityListener(new CitySelectedListener());
	}
	
	class CitySelectedListener implements CityCascadingView.OnSelectCityListener{

		@Override
		public void getValue(AreaBean areaBean, AddressInfo addressBean) {
			// The popup closes only when a caller listener is registered; otherwise the selection
			// is dropped and the window stays open.
			if(mOnSelectCityListener != null){
				mOnSelectCityListener.getValue(areaBean, addressBean);
				dismiss();
			}
		}
		
	}
}
