package com.brimerex.app.biz;

import android.content.Context;

/**
 * Makes the biz objects: biz.Xxx is served by biz.impl.bmob.XxxImpl.
 */
public class BizFactory {

	private static final String IMPL_PACKAGE = "com.brimerex.app.biz.impl.bmob.";

	/**
	 * A new instance on every call, bound to the given listener.
	 */
	public static <T> T getBiz(Context context, Class<T> clazz, OnDoneListener listener) {
		String name = IMPL_PACKAGE + clazz.getSimpleName() + "Impl";
		try {
			Object biz = Class.forName(name)
					.getConstructor(Context.class, OnDoneListener.class)
					.newInstance(context, listener);
			return clazz.cast(biz);
		} catch (Exception e) {
			throw new IllegalStateException("no biz " + name, e);
		}
	}
}
