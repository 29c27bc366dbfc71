package com.brimerex.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Application base: keeps the application context and the open screens.
 */
public abstract class BaseApplication extends Application {

	public static Context appContext;

	/** Release builds log nothing and verify the SMS code on registration. */
	public static boolean isRelease = !BuildConfig.DEBUG;

	private static List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		initSDK();
	}

	/** Sets up the outside SDKs; appContext is set when this runs. */
	public abstract void initSDK();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Finishes every registered screen; the caller starts the next one.
	 */
	public static void finishAllActivity() {
		// A copy, since a finished screen removes itself in onDestroy.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	public static boolean isNetworkOpened() {
		ConnectivityManager cm = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
