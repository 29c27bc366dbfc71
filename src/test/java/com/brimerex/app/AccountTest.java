/*
 * Robolectric tests that drive the account flow through real activities: the splash screen and its
 * update dialog, registration and its input checks, login, choosing the driver or owner role, and
 * logging out. They use inherited helpers such as launch, click, type, toast, next, nextClass and
 * idle, and call idle after backend calls so that Bmob listener callbacks run before the
 * assertions. Table contents are read back with unfiltered Bmob queries into the static found
 * slot. Two tests call resetSession and then the application's onCreate again to check what
 * survives into a new run.
 */
package com.brimerex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.brimerex.app.activity.FindPwdActivity;
import com.brimerex.app.activity.LoginActivity;
import com.brimerex.app.activity.MainActivity;
import com.brimerex.app.activity.RegisterActivity;
import com.brimerex.app.activity.RolesActivity;
import com.brimerex.app.activity.SettingActivity;
import com.brimerex.app.activity.SplashActivity;
import com.brimerex.app.adapter.DriverContentAdapter;
import com.brimerex.app.adapter.DriverMenuAdapter;
import com.brimerex.app.adapter.OwnerContentAdapter;
import com.brimerex.app.adapter.OwnerMenuAdapter;
import com.brimerex.app.bean.bmob.DriverInfo;
import com.brimerex.app.bean.bmob.MyUser;
import com.brimerex.app.bean.bmob.OwnerInfo;
import com.brimerex.app.bean.bmob.ServerConfig;
import com.brimerex.app.util.LocUtils;
import com.brimerex.app.util.SpUtils;

/** Start, register, log in, choose a role, log out. */
public class AccountTest extends AppTestBase {

	/**
	 * One number shared by the tests; registerChecksInput depends on it already being registered
	 * to get the duplicate-number error.
	 */
	private static final String PHONE = "13800138000";

	// ---- 1. start ----

	@Test
	public void startShowsGuideToGuest() {
		SplashActivity splash = launch(SplashActivity.class);
		// With no user and no differing server version, the splash is expected to toast 最新版本, show
		// the guide, and store the city in its short form without 市.
		assertEquals("最新版本", toast());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_guide).getVisibility());
		assertEquals("深圳", SpUtils.get().getString(LocUtils.KEY_CITY, null));
		// Register and login open their screens while the splash stays; only the guest link also
		// finishes it.
		click(splash, R.id.btn_register);
		assertEquals(RegisterActivity.class, nextClass(splash));
		click(splash, R.id.btn_login);
		assertEquals(LoginActivity.class, nextClass(splash));
		click(splash, R.id.tv_guest);
		assertTrue(next(splash) instanceof RolesActivity);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void otherVersionOffersUpdate() throws Exception {
		// A 50000-byte file with one nonzero byte, so the byte-for-byte check after the download
		// can tell a real copy from an empty or zeroed file.
		byte[] apk = new byte[50000];
		apk[7] = 7;
		File src = new File(RuntimeEnvironment.getApplication().getCacheDir(), "served.apk");
		Files.write(src.toPath(), apk);
		setServerConfig(2, "2.0", "BrimeRex2.apk", "file://" + src.getAbsolutePath());

		SplashActivity splash = launch(SplashActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("最新版本:2.0", shadowOf(dialog).getTitle().toString());
		// The negative button closes the dialog, shows the guide and starts nothing.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_guide).getVisibility());
		assertNull(nextClass(splash));

		// A second launch takes the positive button: the file must land in external storage under
		// the config's appName, progress must read 100%, and an install intent with the package
		// MIME type must follow.
		splash = launch(SplashActivity.class);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		File saved = new File(Environment.getExternalStorageDirectory(), "BrimeRex2.apk");
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		assertEquals("下载进度: 100%", text(splash, R.id.tv_down_load));
		assertEquals("下载成功", toast());
		Intent install = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(saved), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void restoredUserGoesToMainAfterSplash() {
		registerAs("张三", PHONE, R.id.tv_driver);
		// A new run of the app: the session's statics are gone, the stand-in's files remain.
		resetSession();
		RuntimeEnvironment.getApplication().onCreate();
		// onCreate is expected to restore the driver role from what persisted.
		assertEquals(BrimeRexApp.ROLES_DRIVER, BrimeRexApp.currountRoles);

		ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
		idle();
		SplashActivity splash = c.get();
		// A logged-in user skips the guide, and main is not started at once.
		assertEquals(View.GONE, splash.findViewById(R.id.layout_guide).getVisibility());
		assertNull(nextClass(splash));
		// Shown again before the 2 s are up (the screen went off and on): main still opens once.
		c.pause().stop().restart().start().resume();
		// After the restart cycle, 2 s of looper time must start MainActivity, and the following
		// null checks that the reshown splash did not start a second one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(MainActivity.class, nextClass(splash));
		assertNull(nextClass(splash));
		assertEquals("张三", BrimeRexApp.driverInfo.getUserName());
	}

	// ---- 2. register ----

	@Test
	public void registerCreatesLoggedInUser() {
		register("张三", PHONE, "abc123");
		MyUser user = BrimeRexApp.getCurrentUser();
		// The username joins name and phone with a colon; roles stay 0 until a role is chosen.
		assertEquals("张三:" + PHONE, user.getUsername());
		assertEquals(PHONE, user.getMobilePhoneNumber());
		assertEquals(0, user.getRoles());
	}

	@Test
	public void registerChecksInput() {
		register("张三", PHONE, "abc123");
		// The first registration takes the shared number; logging out leaves no session for the
		// checks below.
		BmobUser.logOut();
		RegisterActivity reg = launch(RegisterActivity.class);
		// The first number fails the phone format check and the digit-free password fails the
		// password check, each reported by a toast.
		fill(reg, "李四", "12345678901", "abc123");
		click(reg, R.id.btn_register);
		assertEquals("手机号码格式有误", toast());
		fill(reg, "李四", "13900139000", "abcdef");
		click(reg, R.id.btn_register);
		assertEquals("密码格式有误", toast());

		fill(reg, "李四", "13900139000", "abc123");
		ConnectivityManager cm = (ConnectivityManager) reg.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The shadow connectivity manager reports Wi-Fi as disconnected so registration stops with
		// 网络不可用; it is reconnected right after so later steps reach the backend.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		click(reg, R.id.btn_register);
		assertEquals("网络不可用", toast());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		// Reusing the registered number must fail with a toast naming it, set the button text back
		// to 注册, start nothing, keep nobody logged in and leave a single user row.
		fill(reg, "李四", PHONE, "abc123");
		click(reg, R.id.btn_register);
		assertTrue(toast(), toast().contains(PHONE));
		assertEquals("注册", ((TextView) reg.findViewById(R.id.btn_register)).getText().toString());
		assertNull(nextClass(reg));
		assertNull(BrimeRexApp.getCurrentUser());
		assertEquals(1, rows(new FindListener<MyUser>() {
			@Override
			public void done(List<MyUser> list, BmobException e) {
				found = list;
			}
		}).size());
	}

	// ---- 3. log in ----

	@Test
	public void loginOpensRoles() {
		register("张三", PHONE, "abc123");
		// Kept so the test can check that login restores the same account rather than creating
		// another.
		String id = BrimeRexApp.getCurrentUser().getObjectId();
		BmobUser.logOut();
		LoginActivity login = login(PHONE, "abc123");
		assertTrue(next(login) instanceof RolesActivity);
		assertEquals(id, BrimeRexApp.getCurrentUser().getObjectId());
	}

	@Test
	public void loginChecksAndLinks() {
		register("张三", PHONE, "abc123");
		BmobUser.logOut();
		// A wrong password shows the inline message, leaves the button clickable and logs nobody
		// in.
		LoginActivity login = login(PHONE, "wrong1");
		assertEquals(View.VISIBLE, login.findViewById(R.id.tv_msg).getVisibility());
		assertTrue(login.findViewById(R.id.btn_login).isClickable());
		assertNull(nextClass(login));
		assertNull(BrimeRexApp.getCurrentUser());

		// Ten digits fail the format check, so no screen is started.
		login = login("1380013800", "abc123");
		assertEquals("手机号码格式有误", toast());
		assertNull(nextClass(login));

		// The forgot-password link is found by its visible text in the window's view tree.
		click(viewWithText(login.getWindow().getDecorView(), "忘记密码？"));
		FindPwdActivity find = next(login);
		assertEquals("找回密码", text(find, R.id.tv_title));
		// tv_right on the login screen opens registration and finishes login.
		click(login, R.id.tv_right);
		assertEquals(RegisterActivity.class, nextClass(login));
		assertTrue(login.isFinishing());
	}

	// ---- 4. choose a role ----

	@Test
	public void driverRoleCreatesDriverInfo() {
		MainActivity main = (MainActivity) registerAs("张三", PHONE, R.id.tv_driver);
		MyUser user = BrimeRexApp.getCurrentUser();
		assertEquals(BrimeRexApp.ROLES_DRIVER, user.getRoles());
		DriverInfo info = user.getDriverInfo();
		// A new driver profile starts with state and completed orders at 0 and an average score of
		// 3.5, and copies name and phone from the user.
		assertEquals(0, (int) info.getState());
		assertEquals(0, (int) info.getCompletedOrderCount());
		assertEquals(3.5f, info.getAvgCommentScore(), 0f);
		assertEquals("张三", info.getUserName());
		assertEquals(PHONE, info.getPhone());
		// Exactly one DriverInfo row exists, and the global driverInfo holds its id.
		assertEquals(1, rows(new FindListener<DriverInfo>() {
			@Override
			public void done(List<DriverInfo> list, BmobException e) {
				found = list;
			}
		}).size());
		assertEquals(info.getObjectId(), BrimeRexApp.driverInfo.getObjectId());
		assertEquals(BrimeRexApp.ROLES_DRIVER, BrimeRexApp.currountRoles);
		// Both lists must hold the driver adapters, checked after unwrapping any header adapter.
		assertTrue(wrapped(main, R.id.menu_list_view) instanceof DriverMenuAdapter);
		assertTrue(wrapped(main, R.id.main_list_view) instanceof DriverContentAdapter);
		assertEquals("张三", text(main, R.id.tv_user_name));
		// no photo yet: the circle that opens the menu shows its placeholder
		View left = main.topBar.findViewById(R.id.civ_left);
		assertEquals(View.VISIBLE, left.getVisibility());
		assertNotNull(left.getBackground());
	}

	@Test
	public void ownerRoleCreatesOwnerInfo() {
		MainActivity main = (MainActivity) registerAs("李四", PHONE, R.id.iv_owner);
		MyUser user = BrimeRexApp.getCurrentUser();
		assertEquals(BrimeRexApp.ROLES_OWER, user.getRoles());
		OwnerInfo info = user.getOwnerInfo();
		assertEquals("李四", info.getUserName());
		assertEquals(PHONE, info.getPhone());
		assertEquals(info.getObjectId(), BrimeRexApp.ownerInfo.getObjectId());
		assertEquals("货主", title(main));
		assertTrue(wrapped(main, R.id.menu_list_view) instanceof OwnerMenuAdapter);
		assertTrue(wrapped(main, R.id.main_list_view) instanceof OwnerContentAdapter);
		assertEquals("李四", text(main, R.id.tv_user_name));

		// A second choice of the role keeps its profile.
		RolesActivity roles = launch(RolesActivity.class);
		click(roles, R.id.tv_owner);
		assertTrue(next(roles) instanceof MainActivity);
		// Still one OwnerInfo row, and the global owner profile keeps the same id.
		assertEquals(1, ownerInfos().size());
		assertEquals(info.getObjectId(), BrimeRexApp.ownerInfo.getObjectId());
	}

	@Test
	public void roleChosenAgainHoldsAfterRestart() {
		registerAs("张三", PHONE, R.id.tv_driver);
		// Switch to owner, then back to driver; after a simulated restart the last choice, driver,
		// must be restored.
		click(launch(RolesActivity.class), R.id.tv_owner);
		RolesActivity roles = launch(RolesActivity.class);
		click(roles, R.id.tv_driver);
		assertTrue(next(roles) instanceof MainActivity);
		resetSession();
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals(BrimeRexApp.ROLES_DRIVER, BrimeRexApp.currountRoles);
	}

	@Test
	public void guestChoosesRole() {
		RolesActivity roles = launch(RolesActivity.class);
		// A guest's choice sets only the global role and opens main; no user or profile row is
		// created.
		click(roles, R.id.iv_driver);
		assertEquals(BrimeRexApp.ROLES_DRIVER, BrimeRexApp.currountRoles);
		assertEquals(MainActivity.class, nextClass(roles));
		// Both the icon and the label of a role are clicked across this test, and each selects the
		// role.
		click(roles, R.id.tv_owner);
		MainActivity main = next(roles);
		assertEquals(BrimeRexApp.ROLES_OWER, BrimeRexApp.currountRoles);
		assertEquals("货主", title(main));
		assertNull(BrimeRexApp.getCurrentUser());
		assertTrue(ownerInfos().isEmpty());
	}

	// ---- 5. log out ----

	@Test
	public void logoutShowsGuideAgain() {
		MainActivity main = (MainActivity) registerAs("张三", PHONE, R.id.tv_driver);
		// An extra preference written here must be wiped by logout along with everything else.
		SpUtils.save("truck_num", "粤B12345");
		ListView menu = (ListView) main.findViewById(R.id.menu_list_view);
		ListAdapter menuAdapter = menu.getAdapter();
		// The menu's last item is expected to open settings.
		click(menuAdapter.getView(menuAdapter.getCount() - 1, null, menu));
		SettingActivity setting = next(main);
		click(setting, R.id.btn_exit);
		assertNull(BrimeRexApp.getCurrentUser());
		assertEquals(BrimeRexApp.ROLES_GUEST, BrimeRexApp.currountRoles);
		// Logout must empty the whole preference file, reset the role to guest, finish main and
		// return to the splash guide.
		assertTrue(SpUtils.get().getAll().isEmpty());
		assertTrue(main.isFinishing());
		SplashActivity splash = next(setting);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_guide).getVisibility());
		// The next person in the same run sees only her own profile.
		MainActivity owner = (MainActivity) registerAs("李四", "13900139000", R.id.iv_owner);
		assertEquals("李四", text(owner, R.id.tv_user_name));
		// The previous driver's profile must not linger in the static field after another person
		// registers.
		assertNull(BrimeRexApp.driverInfo);
	}

	// ---- helpers ----

	private static void fill(Activity reg, String name, String phone, String pwd) {
		type(reg, R.id.ret_name, name);
		type(reg, R.id.ret_phone, phone);
		type(reg, R.id.pwd_edit, pwd);
	}

	private static LoginActivity login(String phone, String pwd) {
		// Returns the screen so the caller can inspect toasts, views and the next activity.
		LoginActivity login = loginScreen();
		type(login, R.id.ret_phone, phone);
		type(login, R.id.pwd_edit, pwd);
		click(login, R.id.btn_login);
		return login;
	}

	/** Writes the ServerConfig row the app reads, as the cloud's console would. */
	private static void setServerConfig(int code, String name, String appName, String url) throws Exception {
		ServerConfig config = new ServerConfig();
		Object[] values = { code, name, appName, url };
		String[] keys = { "appVersionCode", "appVersionName", "appName", "appUrl" };
		for (int i = 0; i < keys.length; i++) {
			// Each field is set by reflection, by its declared name.
			Field f = ServerConfig.class.getDeclaredField(keys[i]);
			f.setAccessible(true);
			f.set(config, values[i]);
		}
		// The slot starts non-null so assertNull fails if the callback never runs during idle.
		final BmobException[] error = { new BmobException(0, "no answer") };
		// Updates a row with a fixed object id rather than creating a new one.
		config.update("CRmc444A", new UpdateListener() {
			@Override
			public void done(BmobException e) {
				error[0] = e;
			}
		});
		idle();
		assertNull(error[0]);
	}

	/**
	 * Filled by the anonymous listeners; it is static so listeners created in static helpers and
	 * in test methods can all write to it.
	 */
	private static List<?> found;

	/** The rows of the listener's table. */
	private static <T> List<?> rows(FindListener<T> listener) {
		// Reset first, so a query whose callback never fires returns null instead of the previous
		// result.
		found = null;
		new BmobQuery<T>().findObjects(listener);
		idle();
		return found;
	}

	private static List<?> ownerInfos() {
		return rows(new FindListener<OwnerInfo>() {
			@Override
			public void done(List<OwnerInfo> list, BmobException e) {
				found = list;
			}
		});
	}

	private static String title(MainActivity main) {
		return ((TextView) main.topBar.findViewById(R.id.tv_title)).getText().toString();
	}

	private static ListAdapter wrapped(Activity activity, int listId) {
		ListAdapter adapter = ((ListView) activity.findViewById(listId)).getAdapter();
		// ListView wraps its adapter in a HeaderViewListAdapter when headers or footers are added;
		// this returns the inner adapter.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/**
	 * Depth-first search for the first TextView whose text matches exactly, or null.
	 */
	private static View viewWithText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		// The loop condition ends the loop at once for a view that is not a ViewGroup.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
