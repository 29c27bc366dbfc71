package com.brimerex.app.biz;

import android.content.Context;

import com.brimerex.app.C;
import com.brimerex.app.bean.bmob.Truck;

/**
 * 车辆管理; a change marks the truck list for reloading (C.key.update_truck).
 */
public abstract class TruckBiz extends BaseBiz<Truck> {

	public TruckBiz(Context context, OnDoneListener listener) {
		super(context, listener);
		updateKey = C.key.update_truck;
	}
}
