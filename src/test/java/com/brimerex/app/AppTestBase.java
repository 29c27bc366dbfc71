package com.brimerex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.brimerex.app.activity.LoginActivity;
import com.brimerex.app.activity.RegisterActivity;
import com.brimerex.app.activity.RolesActivity;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.view.PwdEdit;
import com.brimerex.app.view.ResetEditText;

/**
 * Runs the app as a person does: screens started through their intents, views of the real
 * layouts tapped, and the main looper run until the stand-ins' answers have arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void resetSession() {
		// The session lives in static fields, which outlast one test in Robolectric.
		BrimeRexApp.currountRoles = BrimeRexApp.ROLES_GUEST;
		BrimeRexApp.driverInfo = null;
		BrimeRexApp.ownerInfo = null;
		BrimeRexApp.serverConfig = null;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static <T extends Activity> T launch(Class<T> cls) {
		T activity = Robolectric.buildActivity(cls).setup().get();
		idle();
		return activity;
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		Class<T> cls;
		try {
			cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	/** The screen this one started last, started in its turn. */
	public static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		}
		return launch(intent);
	}

	public static Class<?> nextClass(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : classOf(intent);
	}

	static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	public static void click(View view) {
		if (!view.performClick()) {
			throw new AssertionError("no click handler on " + view);
		}
		idle();
	}

	public static void type(Activity activity, int id, String text) {
		View view = activity.findViewById(id);
		EditText edit;
		if (view instanceof ResetEditText) {
			edit = (EditText) view.findViewById(R.id.et_reset);
		} else if (view instanceof PwdEdit) {
			edit = (EditText) view.findViewById(R.id.et_reset);
		} else {
			edit = (EditText) view;
		}
		edit.setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	/** The popup window shown last. */
	public static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Writes a picture w pixels wide to f, as a camera or the album would leave it. */
	public static File png(File f, int w) {
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(w, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		return f;
	}

	/** For biz calls whose result the test reads from the store: a failure fails the test. */
	public static final OnDoneListener NONE = new OnDoneListener() {
		@Override
		public void onSuccess(int id, Object obj) {
		}

		@Override
		public void onFailure(int id, String msg) {
			throw new AssertionError(id + ": " + msg);
		}
	};

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Registers a new user through RegisterActivity and returns the role screen it opens. */
	public static RolesActivity register(String name, String phone, String pwd) {
		RegisterActivity register = launch(RegisterActivity.class);
		type(register, R.id.ret_name, name);
		type(register, R.id.ret_phone, phone);
		type(register, R.id.pwd_edit, pwd);
		click(register, R.id.btn_register);
		return next(register);
	}

	/** Registers and picks a role through the role screen; returns the main screen it opens. */
	public static Activity registerAs(String name, String phone, int roleViewId) {
		RolesActivity roles = register(name, phone, "abc123");
		click(roles, roleViewId);
		return next(roles);
	}

	public static LoginActivity loginScreen() {
		return launch(LoginActivity.class);
	}
}
