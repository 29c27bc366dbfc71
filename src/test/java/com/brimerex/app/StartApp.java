package com.brimerex.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import com.brimerex.app.activity.SplashActivity;

/**
 * The start command (README): Robolectric creates BrimeRexApp and launches SplashActivity, the
 * manifest's launcher, then this prints the texts of the views that the screen shows.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() {
		SplashActivity splash = launch(SplashActivity.class);
		System.out.println("BrimeRex started: " + splash.getClass().getSimpleName()
				+ ", application " + splash.getApplication().getClass().getSimpleName());
		print(splash.getWindow().getDecorView(), "");
		System.out.println("toast: " + toast());
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
			System.out.println(indent + id + " [" + ((TextView) view).getText() + "]");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
