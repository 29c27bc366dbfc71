/*
 * Robolectric tests of the main hall, which lists open goods for a driver and truck routes for an
 * owner, filtered by origin and destination. Most tests seed data through the Biz layer under a
 * logged-in user, log out or switch user, and then drive MainActivity through its views. The
 * device fix is set as "brimerex.location.*" system properties that SplashActivity reads, so a
 * test calls place() before startApp(), and clearPlace() wipes them after each test. Later tests
 * cover the city picker and truck filter popups, the side menu, the back key and the two map
 * screens, whose private map state is read by reflection.
 */
package com.brimerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.baidu.location.BDLocationListener;
import com.baidu.location.PlaceSetting;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.brimerex.app.activity.*;
import com.brimerex.app.bean.AreaBean;
import com.brimerex.app.bean.bmob.DriverInfo;
import com.brimerex.app.bean.bmob.Goods;
import com.brimerex.app.bean.bmob.GoodsDriver;
import com.brimerex.app.bean.bmob.Routes;
import com.brimerex.app.bean.bmob.Truck;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.DriverInfoBiz;
import com.brimerex.app.biz.GoodsBiz;
import com.brimerex.app.biz.RoutesBiz;
import com.brimerex.app.biz.TruckBiz;
import com.brimerex.app.view.MainDragLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The main hall, the city picker, the truck filter, the side menu and the maps. */
public class MainHallTest extends AppTestBase {

	/**
	 * Suffixes of the "brimerex.location." system properties, in the same order as the values
	 * place() writes.
	 */
	private static final String[] PLACE = { "lat", "lng", "province", "city" };

	/**
	 * Runs after every test so that a fix set by one test cannot leak into the next; a test that
	 * never calls place() therefore starts with no fix at all.
	 */
	@After
	public void clearPlace() {
		for (String key : PLACE) {
			System.clearProperty("brimerex.location." + key);
		}
	}

	/** The device's location fix points at this place from now on. */
	private static void place(double lat, double lng, String province, String city) {
		// Index i of values pairs with PLACE[i], so the two arrays must stay in the same order.
		String[] values = { String.valueOf(lat), String.valueOf(lng), province, city };
		for (int i = 0; i < PLACE.length; i++) {
			System.setProperty("brimerex.location." + PLACE[i], values[i]);
		}
	}

	/** The app started again: the splash takes the fix; a logged-in user goes on to the hall. */
	private static Activity startApp() {
		SplashActivity splash = launch(SplashActivity.class);
		// With no user logged in the splash itself is returned, so the caller sees no hall.
		if (BrimeRexApp.getCurrentUser() == null) {
			return splash;
		}
		// Advances the main looper by two seconds of simulated time so the splash's delayed step
		// runs before next() reads the screen it started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return next(splash);
	}

	/** Logs out through the settings screen (which also clears the stored place). */
	private static void logout() {
		// Taps btn_exit on SettingActivity and asserts that no current user is left.
		SettingActivity setting = launch(SettingActivity.class);
		click(setting, R.id.btn_exit);
		assertNull(BrimeRexApp.getCurrentUser());
	}

	/** A guest who picks a role on the role screen. */
	private static MainActivity guest(int roleViewId) {
		// Taps the given role view on RolesActivity and returns the screen that tap starts, with
		// no user logged in.
		RolesActivity roles = launch(RolesActivity.class);
		click(roles, roleViewId);
		return next(roles);
	}

	private static <T> T biz(Class<T> cls) {
		// Every test Biz is obtained through BizFactory with the application context and the NONE
		// argument from the base class.
		return BizFactory.getBiz(BrimeRexApp.appContext, cls, NONE);
	}

	private static String day(int offset) {
		// Date offset days from now as yyyy-MM-dd; for example, day(-1) gives yesterday's date,
		// which the driver's hall leaves out.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Goods of the logged-in owner from src to dest ("province/city/district"), through GoodsBiz. */
	private static Goods goods(String src, String dest, String date, int state, String ps) {
		// Two slashes are appended so there are always at least three parts: "北京" gives ["北京", "",
		// ""] (empty city and district), and "广东/广州/天河区" gives ["广东", "广州", "天河区", "", ""], of
		// which only the first three are used.
		String[] s = (src + "//").split("/", -1);
		String[] d = (dest + "//").split("/", -1);
		Goods g = new Goods();
		g.setSrcProvince(s[0]);
		g.setSrcCity(s[1]);
		g.setSrcDistrict(s[2]);
		g.setDestProvince(d[0]);
		g.setDestCity(d[1]);
		g.setDestDistrict(d[2]);
		g.setLoadingDate(date);
		g.setState(state);
		g.setType("食品");
		g.setWeightOrVolume("10吨");
		g.setPs(ps);
		// idle() lets the save callback run, so the goods are stored before the next step reads
		// them.
		biz(GoodsBiz.class).addData(g, 0);
		idle();
		return g;
	}

	/** A truck of the logged-in driver and a route of it from src, through TruckBiz and RoutesBiz. */
	private static void route(String plate, String model, String length, String load, String src,
			String srcCity) {
		Truck t = new Truck();
		t.setLicensePlateNumber(plate);
		t.setModel(model);
		t.setLength(length);
		t.setLoad(load);
		// The truck is saved first so the route saved below refers to a stored truck.
		biz(TruckBiz.class).addData(t, 0);
		idle();
		Routes r = new Routes();
		r.setTruck(t);
		r.setSrcProvince(src);
		r.setSrcCity(srcCity);
		// Every seeded route goes to 上海, with fixed load and capacity prices that the owner's hall
		// shows as "200元/吨 | 50元/立方".
		r.setDestProvince("上海");
		r.setLoadPrice("200");
		r.setCapacityPrice("50");
		biz(RoutesBiz.class).addData(r, 0);
		idle();
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	private static ListAdapter rows(MainActivity main) {
		ListAdapter a = list(main, R.id.main_list_view).getAdapter();
		// Unwraps a header-wrapped adapter so positions and counts cover data rows only, not
		// header views.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static View row(ListView list, int position) {
		ListAdapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		// Passing null as convertView makes the adapter build a new row view each time, not the
		// one attached to the list.
		return a.getView(position, null, list);
	}

	private static View row(MainActivity main, int position) {
		return row(list(main, R.id.main_list_view), position);
	}

	/** The remarks of the hall's rows, in order. */
	private static List<String> hall(MainActivity main) {
		List<String> ps = new ArrayList<>();
		// Goods rows have tv_ps and route rows do not, so the driver's hall reports remarks and
		// the owner's hall reports plate numbers.
		for (int i = 0; i < rows(main).getCount(); i++) {
			View row = row(main, i);
			ps.add(row.findViewById(R.id.tv_ps) != null ? text(row, R.id.tv_ps)
					: text(row, R.id.tv_truck_number));
		}
		return ps;
	}

	private static int resOf(Drawable d) {
		// The Robolectric shadow records the resource a drawable was loaded from, which lets icons
		// be compared by resource id.
		return shadowOf(d).getCreatedFromResId();
	}

	/** Taps the row named name in one column of the city picker. */
	private static void pick(View picker, int listId, String name) {
		ListView lv = (ListView) picker.findViewById(listId);
		// Scans the column's AreaBean items by name and clicks the first match; an absent name
		// fails the test.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (((AreaBean) lv.getAdapter().getItem(i)).getName().equals(name)) {
				click(row(lv, i));
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String name) {
		try {
			// getDeclaredField sees only fields declared by the object's own class, so a field
			// inherited from a superclass fails with AssertionError.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	// ---- 1. driver's hall ----

	@Test
	public void driverHallListsOpenGoodsFromTheStoredPlace() {
		// The owner's fix is at 39.90 and the driver's at 39.99; 0.09 degrees of latitude is about
		// 10 km, which the row shows as "相距10.0公里".
		place(39.90, 116.40, "北京市", "北京市");
		registerAs("货主甲", "13800000001", R.id.iv_owner);
		startApp();
		goods("北京", "广东/深圳", day(0), 0, "易碎");
		Goods grabbed = goods("北京", "广东/深圳", day(1), 1, "轻放");
		goods("北京", "广东/深圳", day(0), 2, "已确认");
		goods("北京", "广东/深圳", day(-1), 0, "昨天");
		goods("上海", "广东/深圳", day(0), 0, "别处");

		// The driver registers at a fix 0.09 degrees north, from which the distance on each row is
		// measured.
		place(39.99, 116.40, "北京市", "北京市");
		registerAs("司机乙", "13800000002", R.id.iv_driver);
		// Marks the day(1) goods as grabbed by this driver, so its row shows the already-grabbed
		// icon and cannot be clicked.
		GoodsDriver gd = new GoodsDriver(BrimeRexApp.driverInfo);
		gd.setIsGrap(true);
		grabbed.setDrivers(new ArrayList<>(Arrays.asList(gd)));
		biz(GoodsBiz.class).updateData(grabbed, 0);
		idle();

		MainActivity main = (MainActivity) startApp();
		assertEquals("北京", text(main, R.id.tv_src));
		assertEquals("全国", text(main, R.id.tv_dest));
		// Only the state 0 and 1 goods from 北京 dated today or later are listed: state 2,
		// yesterday's and the 上海 goods are left out.
		assertEquals(Arrays.asList("备注:易碎", "备注:轻放"), hall(main));
		View first = row(main, 0);
		assertEquals("北京", text(first, R.id.tv_src));
		assertEquals("广东 | 深圳", text(first, R.id.tv_dest));
		assertEquals(day(0), text(first, R.id.tv_date));
		assertEquals("相距10.0公里", text(first, R.id.tv_distances));
		assertEquals("食品 | 10吨", text(first, R.id.tv_truck));
		assertTrue(first.findViewById(R.id.ib_grab).isClickable());
		View second = row(main, 1);
		assertEquals(R.drawable.ic_grab_already,
				resOf(((ImageView) second.findViewById(R.id.ib_grab)).getDrawable()));
		assertFalse(second.findViewById(R.id.ib_grab).isClickable());
		// the grabbed row's view, reused for the open goods, looks open again
		View reused = rows(main).getView(0, second, list(main, R.id.main_list_view)).findViewById(R.id.ib_grab);
		assertEquals(android.R.drawable.ic_input_add, resOf(((ImageView) reused).getDrawable()));
		assertEquals(resOf(first.findViewById(R.id.ib_grab).getBackground()), resOf(reused.getBackground()));

		// A row tap opens Goods1Activity with the tapped goods in the "goods" extra.
		click(first);
		Goods1Activity detail = next(main);
		assertEquals("易碎", ((Goods) detail.getIntent().getSerializableExtra("goods")).getPs());
	}

	/** Origin rule: the stored city; the province alone for a municipality; "上海" with none stored. */
	@Test
	public void hallOriginComesFromTheStoredPlace() {
		// No place() call here, so every guest start below reads whatever fix the previous
		// startApp() stored.
		registerAs("货主丙", "13800000003", R.id.iv_owner);
		goods("上海", "北京", day(0), 0, "沪");
		goods("广东/深圳", "北京", day(0), 0, "深");
		goods("广东/广州", "北京", day(0), 0, "穗");
		goods("天津/和平区", "北京", day(0), 0, "津");
		logout();

		// With no stored fix the origin falls back to 上海 and the distance shows as unknown.
		MainActivity main = guest(R.id.iv_driver);
		assertEquals("上海", text(main, R.id.tv_src));
		assertEquals(Arrays.asList("备注:沪"), hall(main));
		assertEquals("距离未知", text(row(main, 0), R.id.tv_distances));

		// The stored city 深圳市 shows as 深圳, and only goods from that city match; the 广州 goods in
		// the same province are left out.
		place(22.55, 114.06, "广东省", "深圳市");
		startApp();
		main = guest(R.id.iv_driver);
		assertEquals("深圳", text(main, R.id.tv_src));
		assertEquals(Arrays.asList("备注:深"), hall(main));

		// For 天津市 the province and city are the same, so the origin shows the province, 天津, and
		// the goods stored with province 天津 match.
		place(39.12, 117.20, "天津市", "天津市");
		startApp();
		main = guest(R.id.iv_driver);
		assertEquals("天津", text(main, R.id.tv_src));
		assertEquals(Arrays.asList("备注:津"), hall(main));
	}

	// ---- 2. owner's hall ----

	@Test
	public void ownerHallListsRoutesWithCallInviteAndDetail() {
		// The driver's two routes start in 北京 and 上海, and the owner's fix in 北京 keeps only the
		// first.
		place(39.99, 116.40, "北京市", "北京市");
		registerAs("司机丁", "13800000004", R.id.iv_driver);
		startApp();
		route("京A12345", "厢式", "5.0", "8", "北京", null);
		route("沪B00001", "高栏", "9.6", "20", "上海", null);

		place(39.90, 116.40, "北京市", "北京市");
		registerAs("货主戊", "13800000005", R.id.iv_owner);
		MainActivity main = (MainActivity) startApp();
		assertEquals("北京", text(main, R.id.tv_src));
		assertEquals(1, rows(main).getCount());
		View row = row(main, 0);
		assertEquals("司机丁", text(row, R.id.tv_name));
		assertEquals("京A12345", text(row, R.id.tv_truck_number));
		assertEquals("厢式 | 5.0米", text(row, R.id.tv_truck));
		assertEquals("200元/吨 | 50元/立方", text(row, R.id.tv_quote));
		assertEquals("相距10.0公里", text(row, R.id.tv_distances));

		// tv_call opens DialogActivity with the driver's info, tv_push opens PublishGoods2Activity
		// in invite mode, and a row tap opens Truck2Activity with the route.
		click(row.findViewById(R.id.tv_call));
		DialogActivity call = next(main);
		assertEquals("司机丁", ((DriverInfo) call.getIntent().getSerializableExtra("info")).getUserName());
		click(row.findViewById(R.id.tv_push));
		PublishGoods2Activity invite = next(main);
		assertEquals("邀他送货", text(invite, R.id.tv_publish));
		click(row);
		Truck2Activity truck = next(main);
		assertEquals("京A12345", ((Routes) truck.getIntent().getSerializableExtra("routes")).getTruck()
				.getLicensePlateNumber());
	}

	// ---- 3. origin and destination ----

	@Test
	public void cityPickerChangesOriginAndDestinationAndSwaps() {
		place(22.55, 114.06, "广东省", "深圳市");
		registerAs("货主己", "13800000006", R.id.iv_owner);
		startApp();
		goods("广东/深圳", "上海", day(0), 0, "深沪");
		goods("广东/广州/天河区", "北京", day(0), 0, "穗京");
		goods("广东/广州/海珠区", "上海", day(0), 0, "穗沪");
		goods("北京", "广东/广州/天河区", day(0), 0, "京穗");
		goods("广东/佛山", "广东/广州/天河区", day(0), 0, "佛穗");
		logout();
		startApp();
		MainActivity main = guest(R.id.iv_driver);
		// From the 深圳 fix only goods leaving 深圳 are listed, before any pick.
		assertEquals(Arrays.asList("备注:深沪"), hall(main));

		click(main, R.id.tv_src);
		PopupWindow window = popup();
		assertTrue(window.isShowing());
		View picker = window.getContentView();
		ListView cities = (ListView) picker.findViewById(R.id.listView2);
		// The city column starts at 广州 because the picker opens on the province of the fix, 广东.
		assertEquals("广州", ((AreaBean) cities.getAdapter().getItem(0)).getName());
		pick(picker, R.id.listView2, "广州");
		click(picker.findViewById(R.id.btn_select_city));
		assertFalse(window.isShowing());
		assertEquals("广州", text(main, R.id.tv_src));
		// A city origin keeps the goods from both of its districts but drops those from 佛山.
		assertEquals(Arrays.asList("备注:穗京", "备注:穗沪"), hall(main));
		click(main, R.id.tv_src);
		// The picker opens again on the same popup and content view, so the second pick narrows to
		// a district.
		pick(picker, R.id.listView3, "天河区");
		click(picker.findViewById(R.id.btn_select_city));
		assertEquals("天河区", text(main, R.id.tv_src));
		assertEquals(Arrays.asList("备注:穗京"), hall(main));

		click(main, R.id.tv_dest);
		// The destination uses the same popup instance as the origin.
		assertSame(window, popup());
		pick(picker, R.id.listView, "北京");
		click(picker.findViewById(R.id.btn_select_city));
		assertEquals("北京", text(main, R.id.tv_dest));
		assertEquals(Arrays.asList("备注:穗京"), hall(main));

		// The swap exchanges the labels and the filter, so the list now holds goods from 北京 to
		// 天河区.
		click(main, R.id.iv_exchange);
		assertEquals("北京", text(main, R.id.tv_src));
		assertEquals("天河区", text(main, R.id.tv_dest));
		assertEquals(Arrays.asList("备注:京穗"), hall(main));

		click(main, R.id.tv_src);
		pick(picker, R.id.listView, "浙江");
		// After a province is picked, reset and confirm leave 广东 as the origin while the
		// destination stays 天河区, so only the 佛山 goods match.
		click(picker.findViewById(R.id.btn_reset_city));
		click(picker.findViewById(R.id.btn_select_city));
		assertEquals("广东", text(main, R.id.tv_src));
		assertEquals(Arrays.asList("备注:佛穗"), hall(main));
	}

	// ---- 4. truck filter ----

	@Test
	public void filterKeepsRoutesWhoseTruckMatchesAndResetClearsIt() {
		registerAs("司机庚", "13800000007", R.id.iv_driver);
		route("沪A00001", "厢式", "3.8", "4", "上海", null);
		route("沪A00002", "厢式", "5.0", "8", "上海", null);
		route("沪A00003", "高栏", "6.8", "12", "上海", null);
		route("沪A00004", "高栏", "9.6", "30", "上海", null);
		logout();
		MainActivity main = guest(R.id.iv_owner);
		// The guest has no fix, so the origin is 上海 and all four routes are listed.
		assertEquals(4, rows(main).getCount());

		click(main, R.id.iv_filter);
		PopupWindow window = popup();
		View filter = window.getContentView();
		// The chosen item under menu_2 keeps the trucks of 5.0 and 6.8 metres, and confirming
		// closes the popup and swaps the filter icon.
		click(filter.findViewById(R.id.menu_2));
		click(filter.findViewById(R.id.item_2_3));
		click(filter.findViewById(R.id.tv_complate));
		assertFalse(window.isShowing());
		assertEquals(Arrays.asList("沪A00002", "沪A00003"), hall(main));
		ImageView icon = (ImageView) main.findViewById(R.id.iv_filter);
		assertEquals(R.drawable.ic_filter_already, resOf(icon.getDrawable()));

		// A second choice under a different menu narrows the list further, so the two choices
		// combine.
		click(icon);
		click(filter.findViewById(R.id.item_1_7));
		click(filter.findViewById(R.id.tv_complate));
		assertEquals(Arrays.asList("沪A00003"), hall(main));

		click(icon);
		// Reset, then confirm, drops every choice, restores all four routes and the plain icon.
		click(filter.findViewById(R.id.tv_reset));
		click(filter.findViewById(R.id.tv_complate));
		assertEquals(4, rows(main).getCount());
		assertEquals(R.drawable.ic_filter, resOf(icon.getDrawable()));
	}

	// ---- 5. side menu ----

	@Test
	public void sideMenuShowsTheUserAndOpensTheDriversTenScreens() throws Exception {
		registerAs("司机辛", "13800000008", R.id.iv_driver);
		// Writes a 7×5 PNG to the app's files folder; a photo 7 pixels wide proves the side menu
		// loaded this file.
		File pic = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.png");
		try (FileOutputStream out = new FileOutputStream(pic)) {
			Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		DriverInfo info = BrimeRexApp.driverInfo;
		// State 2 is the state the side menu shows with the identify-yes icon, as the assertion
		// further down checks.
		info.setState(2);
		info.setUserPicUrl(pic.getAbsolutePath());
		info.setCompletedOrderCount(3);
		info.setAvgCommentScore(4.5f);
		biz(DriverInfoBiz.class).updateData(info, 0);
		idle();
		MainActivity main = (MainActivity) startApp();

		MainDragLayout drag = (MainDragLayout) main.findViewById(R.id.main_drag_layout);
		// civ_left opens the drag layout, which shows the saved name, order count, rating and
		// photo.
		click(main, R.id.civ_left);
		assertEquals(MainDragLayout.Status.Open, drag.getStatus());
		assertEquals("司机辛", text(main, R.id.tv_user_name));
		assertEquals("当前已完成 3 单", text(main, R.id.tv_completed_order_count));
		assertEquals(4.5f, ((RatingBar) main.findViewById(R.id.rating_bar)).getRating(), 0f);
		assertEquals(R.drawable.ic_photo_identify_yes,
				resOf(main.findViewById(R.id.iv_identify).getBackground()));
		Drawable photo = ((ImageView) main.findViewById(R.id.civ_photo)).getDrawable();
		assertEquals(7, ((BitmapDrawable) photo).getBitmap().getWidth());

		// The driver's menu rows in list order; each tap must start exactly the class at the same
		// index.
		Class<?>[] screens = { IdentifyActivity.class, Truck1Activity.class, OrderActivity.class,
				WalletActivity.class, PointsActivity.class, AttentionActivity.class,
				Routes1Activity.class, InviteActivity.class, CustomServiceActivity.class,
				SettingActivity.class };
		ListView menu = list(main, R.id.menu_list_view);
		assertEquals(screens.length, menu.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			click(row(menu, i));
			Activity screen = next(main);
			assertSame(screens[i], screen.getClass());
		}
		// The card and history entries are views outside the menu list.
		click(main, R.id.menu_card);
		assertSame(DatumActivity.class, next(main).getClass());
		click(main, R.id.historl_comment);
		assertSame(HistoryCommentActivity.class, next(main).getClass());

		// With the menu open, back closes it and leaves the activity running.
		main.onBackPressed();
		assertEquals(MainDragLayout.Status.Close, drag.getStatus());
		assertFalse(main.isFinishing());
	}

	@Test
	public void ownersMenuHasEightScreensAndAGuestIsSentToRegister() {
		registerAs("货主壬", "13800000009", R.id.iv_owner);
		MainActivity main = (MainActivity) startApp();
		Class<?>[] screens = { IdentifyActivity.class, OrderActivity.class, WalletActivity.class,
				PointsActivity.class, AttentionActivity.class, InviteActivity.class,
				CustomServiceActivity.class, SettingActivity.class };
		// An owner's role icon is ic_owner, and the menu has eight rows, without the driver's
		// truck and route entries.
		assertEquals(R.drawable.ic_owner, resOf(((ImageView) main.findViewById(R.id.iv_role)).getDrawable()));
		ListView menu = list(main, R.id.menu_list_view);
		assertEquals(screens.length, menu.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			click(row(menu, i));
			assertSame(screens[i], next(main).getClass());
		}
		logout();

		main = guest(R.id.iv_owner);
		click(main, R.id.civ_left);
		// A guest tapping a menu entry gets a toast and is sent to RegisterActivity.
		click(row(list(main, R.id.menu_list_view), 2));
		assertEquals("请注册或登录", toast());
		assertSame(RegisterActivity.class, nextClass(main));
	}

	// ---- 6. publish ----

	@Test
	public void publishOpensTheRolesScreenOrRegistration() {
		MainActivity main = guest(R.id.iv_driver);
		click(main, R.id.main_publish);
		assertEquals("请注册或登录", toast());
		assertSame(RegisterActivity.class, nextClass(main));

		main = (MainActivity) registerAs("司机癸", "13800000010", R.id.iv_driver);
		// Preset to another entry point so the test proves the publish tap sets ENTER_FROM_MAIN
		// itself.
		PublishRoutes1Activity.enterFrom = PublishRoutes1Activity.ENTER_FROM_PAGER;
		click(main, R.id.main_publish);
		assertSame(PublishRoutes1Activity.class, next(main).getClass());
		assertEquals(PublishRoutes1Activity.ENTER_FROM_MAIN, PublishRoutes1Activity.enterFrom);
		logout();

		main = (MainActivity) registerAs("货主子", "13800000011", R.id.iv_owner);
		PublishGoods2Activity.enterFrom = PublishGoods2Activity.ENTER_FROM_ITEM;
		click(main, R.id.main_publish);
		PublishGoods2Activity publish = next(main);
		assertEquals(PublishGoods2Activity.ENTER_FROM_MAIN, PublishGoods2Activity.enterFrom);
		// The owner's publish screen is not in the invite mode that a route row opens.
		assertFalse("邀他送货".equals(text(publish, R.id.tv_publish)));
	}

	// ---- 7. list or map; back ----

	@Test
	public void rightIconTogglesTheMapAndBackTwiceLeaves() throws Exception {
		MainActivity main = guest(R.id.iv_driver);
		View mapView = main.findViewById(R.id.mapView);
		View listView = main.findViewById(R.id.main_list_view);
		// iv_right shows the map and hides the list; the next back returns to the list without any
		// toast.
		click(main, R.id.iv_right);
		assertEquals(View.VISIBLE, mapView.getVisibility());
		assertEquals(View.GONE, listView.getVisibility());
		main.onBackPressed();
		assertEquals(View.GONE, mapView.getVisibility());
		assertEquals(View.VISIBLE, listView.getVisibility());
		assertFalse(main.isFinishing());
		assertNull(toast());

		// The first back on the list only shows the exit toast.
		main.onBackPressed();
		assertEquals("再按一次退出程序", toast());
		assertFalse(main.isFinishing());
		Thread.sleep(2100); // MainActivity reads the wall clock
		// After the wait the earlier press no longer counts, so this press only warns again and
		// the one right after it finishes.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	// ---- 8. maps ----

	private static BaiduMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.mapView)).getMap();
	}

	private static List<Object> overlays(BaiduMap map, String type) {
		List<Object> found = new ArrayList<>();
		// Collects overlays whose simple class name equals type, read from the map's private
		// "overlays" list.
		for (Object o : MainHallTest.<List<?>>field(map, "overlays")) {
			if (o.getClass().getSimpleName().equals(type)) {
				found.add(o);
			}
		}
		return found;
	}

	/** Taps a marker through the map's kept listener; returns the info window's view. */
	private static View tap(BaiduMap map, Object marker) {
		// Calls the listener stored on the map directly, then reads the info window it set; the
		// window holds either a view or a bitmap descriptor that carries the view.
		BaiduMap.OnMarkerClickListener l = field(map, "onMarkerClickListener");
		assertTrue(l.onMarkerClick((Marker) marker));
		InfoWindow w = field(map, "infoWindow");
		View v = field(w, "view");
		return v != null ? v : (View) field(field(w, "bitmapDescriptor"), "view");
	}

	@Test
	public void goodsMapPutsMarkersAroundTheFix() {
		Map1Activity a = launch(Map1Activity.class);
		BaiduMap map = map(a);
		List<Object> markers = overlays(map, "Marker");
		// Five markers, one dotted polyline and one distance label are drawn around the fix.
		assertEquals(5, markers.size());
		assertTrue((Boolean) field(overlays(map, "Polyline").get(0), "dottedLine"));
		assertEquals("距离6公里", field(overlays(map, "Text").get(0), "text"));

		// The fifth marker is the user's own position, and its window is a plain TextView with the
		// address.
		View me = tap(map, markers.get(4));
		assertEquals("广东省深圳市福田区福中三路", ((TextView) me).getText().toString());
		View first = tap(map, markers.get(0));
		assertEquals("张三", text(first, R.id.tv_name));
		assertEquals("约<1公里", text(first, R.id.tv_distance));
		InfoWindow w = field(map, "infoWindow");
		InfoWindow.OnInfoWindowClickListener l = field(w, "listener");
		// Clicking the info window shows a toast and removes the window from the map.
		l.onInfoWindowClick();
		assertEquals("点击进入详情页", toast());
		assertNull(field(map, "infoWindow"));
	}

	@Test
	public void trucksMapPutsMarkersAroundTheFix() {
		Map2Activity a = launch(Map2Activity.class);
		BaiduMap map = map(a);
		List<Object> markers = overlays(map, "Marker");
		assertEquals(5, markers.size());
		assertEquals("距离6公里", field(overlays(map, "Text").get(0), "text"));
		// Marker index 3 carries a truck whose name, type, length and distance appear in the info
		// window.
		View last = tap(map, markers.get(3));
		assertEquals("王五", text(last, R.id.tv_name));
		assertEquals("冷冻车", text(last, R.id.tv_car_type));
		assertEquals("4.5米", text(last, R.id.tv_car_height));
		assertEquals("距离6公里", text(last, R.id.tv_distance));
		InfoWindow w = field(map, "infoWindow");
		((InfoWindow.OnInfoWindowClickListener) field(w, "listener")).onInfoWindowClick();
		assertEquals("点击进入详情页", toast());
	}

	/** A hall row reused for a route without truck or prices keeps nothing of the earlier route. */
	@Test
	public void ownerHallRowReusedForABareRoute() {
		registerAs("司机辛", "13800000021", R.id.iv_driver);
		Truck t = new Truck();
		t.setLicensePlateNumber("沪C11111");
		t.setModel("厢式");
		// The truck has a picture, so the first row shows an image that the reused row must drop.
		t.setTruckPicUrl(png(new File(RuntimeEnvironment.getApplication().getFilesDir(), "t.png"), 4).getPath());
		biz(TruckBiz.class).addData(t, 0);
		idle();
		// Saves two routes: one with the truck and a load price, one with neither.
		for (Truck truck : new Truck[] { t, null }) {
			Routes r = new Routes();
			r.setTruck(truck);
			r.setSrcProvince("上海");
			r.setDestProvince("北京");
			r.setLoadPrice(truck == null ? null : "200");
			biz(RoutesBiz.class).addData(r, 0);
			idle();
		}
		logout();
		MainActivity main = guest(R.id.iv_owner);
		View row = row(main, 0);
		assertEquals("沪C11111厢式200元/吨", text(row, R.id.tv_truck_number) + text(row, R.id.tv_truck)
				+ text(row, R.id.tv_quote));
		assertTrue(((ImageView) row.findViewById(R.id.iv_truck)).getDrawable() != null);
		// Row 0's view is passed as convertView for row 1, so every truck field must be cleared to
		// empty text and no image.
		row = rows(main).getView(1, row, list(main, R.id.main_list_view));
		assertEquals("", text(row, R.id.tv_truck_number) + text(row, R.id.tv_truck) + text(row, R.id.tv_quote));
		assertNull(((ImageView) row.findViewById(R.id.iv_truck)).getDrawable());
	}

	/** A choice left without 完成 is dropped from view, so a later tap checks one item. */
	@Test
	public void filterLeftWithoutConfirmShowsTheConfirmedChoice() {
		MainActivity main = guest(R.id.iv_owner);
		click(main, R.id.iv_filter);
		PopupWindow window = popup();
		View filter = window.getContentView();
		click(filter.findViewById(R.id.menu_2));
		click(filter.findViewById(R.id.item_2_3));
		// Dismissed without 完成, so the pending item_2_3 choice must not stay checked when item_2_2
		// is tapped.
		window.dismiss();
		click(main, R.id.iv_filter);
		click(filter.findViewById(R.id.item_2_2));
		assertEquals(View.INVISIBLE, filter.findViewById(R.id.item_2_3).findViewById(R.id.iv_check).getVisibility());
	}

	/** A second fix, then leaving: each map screen releases every geocoder it made. */
	@Test
	public void mapsReleaseTheirGeocoders() {
		for (Class<? extends Activity> cls : Arrays.asList(Map1Activity.class, Map2Activity.class)) {
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls).setup();
			idle();
			Object first = field(c.get(), "mSearch");
			// Feeds a second fix straight to the activity's location listener; the marker count
			// stays at five and mSearch is replaced.
			MainHallTest.<BDLocationListener>field(c.get(), "myListener").onReceiveLocation(PlaceSetting.current());
			idle();
			assertEquals(5, overlays(map(c.get()), "Marker").size());
			Object second = field(c.get(), "mSearch");
			// After destroy, both the first and second mSearch objects must have their listener
			// cleared.
			c.pause().stop().destroy();
			assertNull(field(first, "listener"));
			assertNull(field(second, "listener"));
		}
	}
}
