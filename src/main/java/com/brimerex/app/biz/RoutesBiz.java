package com.brimerex.app.biz;

import android.content.Context;

import com.brimerex.app.C;
import com.brimerex.app.bean.bmob.Routes;

import java.util.Map;

/**
 * 线路管理; a change marks the route list for reloading (C.key.update_routes).
 */
public abstract class RoutesBiz extends BaseBiz<Routes> {

	public RoutesBiz(Context context, OnDoneListener listener) {
		super(context, listener);
		updateKey = C.key.update_routes;
	}

	/**
	 * Routes matching every condition of the map (field name to value; "truck" holds a map of
	 * truck filters).
	 */
	public abstract void requestFindNewRoutes(int id, Map<String, Object> conditionMap);
}
