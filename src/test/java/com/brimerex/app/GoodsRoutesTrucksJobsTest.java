package com.brimerex.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import com.brimerex.app.activity.ImageShower;
import com.brimerex.app.activity.OrderActivity;
import com.brimerex.app.activity.PublishGoods2Activity;
import com.brimerex.app.bean.bmob.Goods;
import com.brimerex.app.activity.PublishRoutes1Activity;
import com.brimerex.app.activity.Routes1Activity;
import com.brimerex.app.activity.RoutesPager1Activity;
import com.brimerex.app.bean.bmob.Routes;
import com.brimerex.app.activity.TruckPager1Activity;
import com.brimerex.app.activity.NewTruck1Activity;
import com.brimerex.app.activity.Truck1Activity;
import com.brimerex.app.bean.bmob.Truck;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

/** Issue 10: goods, routes and trucks, run as a driver and an owner run them. */
public class GoodsRoutesTrucksJobsTest extends AppTestBase {

	@Test
	public void job1_addTruck() {
		Activity main = registerAs("王师傅", "13800000001", R.id.tv_driver);
		ActivityController<Truck1Activity> list = menu(main, 1);
		assertEquals(View.VISIBLE, list.get().findViewById(R.id.rl_no_data).getVisibility());
		NewTruck1Activity add = topRight(list);
		click(add, R.id.btn_submit);
		assertEquals("请选择车型", toast());
		click(add, R.id.tv_model);
		View types = popup().getContentView();
		click(types.findViewById(R.id.tv_pingban));
		click(types.findViewById(R.id.btn_complete_select_type));
		assertEquals("平板", text(add, R.id.tv_model));
		click(add, R.id.btn_submit);
		assertEquals("请填写车辆长度", toast());
		fillTruck(add, "粤B12345");
		camera(add, add.findViewById(R.id.iiv_driving_license).findViewById(R.id.iv_photo));
		click(add, R.id.btn_submit);
		assertEquals("提交成功", toast());
		assertTrue(add.isFinishing());
		List<Truck> rows = trucks();
		assertEquals(1, rows.size());
		Truck t = rows.get(0);
		assertEquals("粤B12345", t.getLicensePlateNumber());
		assertEquals("平板", t.getModel());
		assertEquals("9.6", t.getLength());
		assertEquals("20", t.getLoad());
		assertEquals("13800000001", t.getPhone());
		assertEquals(0, (int) t.getState());
		assertEquals(BrimeRexApp.getCurrentUser().getObjectId(), t.getUser().getObjectId());
		assertTrue(new File(Uri.parse(t.getTruckPicUrl()).getPath()).length() > 0);
		assertNotNull(t.getDrivingLicensePicUrl());
		assertNotEquals(t.getTruckPicUrl(), t.getDrivingLicensePicUrl());
		assertNull(t.getInsurancePicUrl());
		back(list);
		assertEquals("粤B12345|平板 | 9.6米|待审核", row(list.get(), 0));
	}

	@Test
	public void job2_myTrucks() {
		Activity main = registerAs("李师傅", "13800000002", R.id.tv_driver);
		addTruck(main, "粤B00001");
		addTruck(main, "粤B00002");
		ActivityController<Truck1Activity> list = menu(main, 1);
		ListView lv = (ListView) list.get().findViewById(R.id.list_view);
		assertEquals(2, lv.getAdapter().getCount());
		int i = row(list.get(), 0).startsWith("粤B00001") ? 0 : 1;
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		list.pause().stop();
		TruckPager1Activity pager = next(list.get());
		assertEquals("粤B00001", text(pager, R.id.et_licensePlate_number));
		assertEquals("待审核", text(pager, R.id.tv_state));
		assertFalse(pager.findViewById(R.id.et_length).isEnabled());
		assertEquals(View.GONE, pager.findViewById(R.id.btn_submit).getVisibility());
		click(pager.findViewById(R.id.iiv_truck_photo).findViewById(R.id.iv_photo));
		Intent show = shadowOf(pager).getNextStartedActivity();
		assertEquals(ImageShower.class, classOf(show));
		assertTrue(show.getStringExtra("uri").startsWith("file://"));
		clickRight(pager);
		assertEquals("该车辆删除成功", toast());
		assertTrue(pager.isFinishing());
		back(list);
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(row(list.get(), 0).startsWith("粤B00002"));
		assertEquals(1, trucks().size());
	}

	@Test
	public void job3_publishRoute() {
		Activity main = registerAs("张师傅", "13800000003", R.id.tv_driver);
		addTruck(main, "粤B30000");
		click(main, R.id.main_publish);
		PublishRoutes1Activity pub = next(main);
		click(pub, R.id.tv_src);
		pickArea("广东", "深圳", "南山区");
		click(pub, R.id.tv_desc);
		pickArea("湖南", "长沙", null);
		assertEquals("广东 | 深圳 | 南山区", text(pub, R.id.tv_src));
		click(pub, R.id.iv_swap);
		assertEquals("湖南 | 长沙", text(pub, R.id.tv_src));
		assertEquals("广东 | 深圳 | 南山区", text(pub, R.id.tv_desc));
		pickTruck(pub, "粤B30000");
		click(pub, R.id.tv_rate);
		click(popup().getContentView().findViewById(R.id.tv3));
		assertEquals("每周", text(pub, R.id.tv_rate));
		assertEquals(View.GONE, pub.findViewById(R.id.ll_loading_date).getVisibility());
		click(pub, R.id.tv_rate);
		click(popup().getContentView().findViewById(R.id.tv1));
		assertEquals(View.VISIBLE, pub.findViewById(R.id.ll_loading_date).getVisibility());
		String date = text(pub, R.id.tv_loading_date);
		type(pub, R.id.et_load_price, "120");
		type(pub, R.id.et_capacity_price, "40");
		click(pub, R.id.ll_submit);
		assertEquals("添加数据成功!", toast());
		Routes r = routes().get(0);
		assertEquals("湖南/长沙/", r.getSrcProvince() + "/" + r.getSrcCity() + "/" + r.getSrcDistrict());
		assertEquals("广东/深圳/南山区", r.getDestProvince() + "/" + r.getDestCity() + "/" + r.getDestDistrict());
		assertEquals("粤B30000", r.getTruck().getLicensePlateNumber());
		assertEquals("仅一次", r.getRate());
		assertEquals(date, r.getLoadingDate());
		assertEquals("120", r.getLoadPrice());
		assertEquals(BrimeRexApp.getCurrentUser().getObjectId(), r.getUser().getObjectId());
		Routes1Activity list = next(pub);
		assertEquals("顺风路线|湖南长沙|广东深圳南山区|粤B30000|120元/吨 | 40元/立方|" + date, row(list, 0));
	}

	@Test
	public void job4_myRoutes() {
		Activity main = registerAs("赵师傅", "13800000004", R.id.tv_driver);
		addTruck(main, "粤B40000");
		ActivityController<Routes1Activity> list = menu(main, 6);
		assertEquals(View.VISIBLE, list.get().findViewById(R.id.rl_no_data).getVisibility());
		PublishRoutes1Activity pub = topRight(list);
		route(pub, "深圳", "长沙", "粤B40000", R.id.tv2, "", "");
		back(list);
		assertEquals("常跑路线|广东深圳|湖南长沙|粤B40000|暂无报价|每天", row(list.get(), 0));
		pub = topRight(list);
		route(pub, "广州", "株洲", "粤B40000", R.id.tv4, "100", "30");
		back(list);
		ListView lv = (ListView) list.get().findViewById(R.id.list_view);
		assertEquals(2, lv.getAdapter().getCount());
		int i = row(list.get(), 0).contains("广州") ? 0 : 1;
		lv.performItemClick(null, i, i);
		list.pause().stop();
		RoutesPager1Activity pager = next(list.get());
		assertEquals("广东 | 广州", text(pager, R.id.tv_src));
		assertEquals("粤B40000", text(pager, R.id.tv_truck));
		assertEquals("每月", text(pager, R.id.tv_rate));
		assertEquals("100元/吨 | 30元/立方", text(pager, R.id.tv_money));
		clickRight(pager);
		assertTrue(pager.isFinishing());
		PublishRoutes1Activity edit = next(pager);
		assertEquals("广东 | 广州", text(edit, R.id.tv_src));
		assertEquals("湖南 | 株洲", text(edit, R.id.tv_desc));
		assertEquals("粤B40000", text(edit, R.id.tv_truck_type));
		assertEquals("每月", text(edit, R.id.tv_rate));
		assertEquals("100", text(edit, R.id.et_load_price));
		type(edit, R.id.et_load_price, "88");
		click(edit, R.id.ll_submit);
		assertEquals("添加数据成功!", toast());
		assertTrue(edit.isFinishing());
		assertEquals(2, routes().size());
		back(list);
		i = row(list.get(), 0).contains("广州") ? 0 : 1;
		assertEquals("常跑路线|广东广州|湖南株洲|粤B40000|88元/吨 | 30元/立方|每月", row(list.get(), i));
		lv.performItemClick(null, i, i);
		list.pause().stop();
		pager = next(list.get());
		click(pager, R.id.btn_del);
		assertEquals("删除成功", toast());
		assertTrue(pager.isFinishing());
		back(list);
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(row(list.get(), 0).contains("深圳"));
		assertEquals(1, routes().size());
	}

	@Test
	public void job6_publishGoods() {
		Activity main = registerAs("陈老板", "13900000006", R.id.tv_owner);
		click(main, R.id.main_publish);
		PublishGoods2Activity pub = next(main);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -1);
		assertNull(pickDate(pub, R.id.tv_pbgoods_date, day));
		assertEquals("不能选择今天之前的日期！", toast());
		day.add(Calendar.DAY_OF_MONTH, 4);
		String date = pickDate(pub, R.id.tv_pbgoods_date, day);
		assertEquals(date, text(pub, R.id.tv_pbgoods_date));
		click(pub, R.id.tv_pbgoods_src_addr);
		pickArea("广东", "深圳", "南山区");
		type(pub, R.id.et_pbgoods_src_addr_detail, "科技园1号");
		click(pub, R.id.tv_pbgoods_desc_addr);
		pickArea("湖南", "长沙", null);
		type(pub, R.id.et_pbgoods_desc_addr_detail, "岳麓大道2号");
		click(pub, R.id.tv_pbgoods_type);
		View v = popup().getContentView();
		type(v, R.id.et_goods_type_other, "x");
		type(v, R.id.et_goods_type_other, "");
		click(v.findViewById(R.id.btn_complete_select_type));
		assertEquals("请选择或输入货物类型", toast());
		assertTrue(popup().isShowing());
		click(v.findViewById(R.id.tv_jiancai));
		click(v.findViewById(R.id.btn_complete_select_type));
		assertFalse(popup().isShowing());
		String goodsType = text(pub, R.id.tv_pbgoods_type);
		click(pub, R.id.tv_pbgoods_weight_or_volume);
		v = popup().getContentView();
		type(v, R.id.et_cargo_weigth, "5");
		type(v, R.id.et_cargo_volume, "20");
		click(v.findViewById(R.id.btn_complete_select));
		assertEquals("5吨  | 20立方米 ", text(pub, R.id.tv_pbgoods_weight_or_volume));
		click(pub, R.id.tv_pbgoods_truck_type);
		v = popup().getContentView();
		type(v, R.id.et_goods_truck_type_other, "x");
		type(v, R.id.et_goods_truck_type_other, "");
		click(v.findViewById(R.id.btn_complete_select_type));
		assertEquals("请选择或输入车辆类型", toast());
		click(v.findViewById(R.id.tv_pingban));
		click(v.findViewById(R.id.btn_complete_select_type));
		assertEquals("平板", text(pub, R.id.tv_pbgoods_truck_type));
		click(pub, R.id.tv_pbgoods_truck_length);
		v = popup().getContentView();
		click(v.findViewById(R.id.tv_8to12));
		click(v.findViewById(R.id.btn_complete_select_type));
		assertEquals("8-12米", text(pub, R.id.tv_pbgoods_truck_length));
		click(pub, R.id.tv_price);
		v = popup().getContentView();
		type(v, R.id.et_load_price, "200");
		click(v.findViewById(R.id.btn_complete_select));
		assertEquals("200元/吨", text(pub, R.id.tv_price));
		assertEquals("13900000006", text(pub, R.id.et_phone));
		type(pub, R.id.et_ps, "小心轻放");
		album(pub, pub.findViewById(R.id.iv_photo));
		assertTrue(((String) pub.findViewById(R.id.iv_photo).getTag()).endsWith(".png"));
		click(pub, R.id.ll_fabu);
		assertEquals("添加货物成功", toast());
		assertTrue(pub.isFinishing());
		Goods g = goods().get(0);
		assertEquals(1, (int) g.getState());
		assertEquals(BrimeRexApp.getCurrentUser().getObjectId(), g.getUser().getObjectId());
		assertEquals(date, g.getLoadingDate());
		assertEquals("广东 | 深圳 | 南山区", g.getSrcAddress());
		assertEquals("科技园1号", g.getSrcDetall());
		assertEquals("湖南 | 长沙", g.getDestAddress());
		assertEquals(goodsType, g.getType());
		assertEquals("5吨  | 20立方米 ", g.getWeightOrVolume());
		assertEquals("平板/8-12米", g.getTurckModel() + "/" + g.getTurckLength());
		assertEquals("200元/吨", g.getQuotedPrice());
		assertEquals("小心轻放", g.getPs());
		assertTrue(new File(Uri.parse(g.getGoodsPicUrl()).getPath()).length() > 0);
		OrderActivity orders = next(pub);
		ListView lv = (ListView) orders.findViewById(R.id.list_view);
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(texts(lv.getAdapter().getView(0, null, lv)).contains("新订单"));
	}

	// ---- helpers ----

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps a photo, picks 从相册选择 in SelectPicPopupWindow and answers with a picture file. */
	private static void album(Activity a, View photo) {
		click(photo);
		click(popup().getContentView().findViewById(R.id.btn_pick_photo));
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File f = writePng(new File(a.getCacheDir(), "goods" + System.nanoTime() + ".png"));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		idle();
	}

	/** Taps a photo, picks 拍照 in SelectPicPopupWindow and answers the camera with a picture. */
	private static void camera(Activity a, View photo) {
		click(photo);
		click(popup().getContentView().findViewById(R.id.btn_take_photo));
		Intent cam = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePng(new File(out.getPath()));
		shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
		idle();
	}

	private static File writePng(File f) {
		Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return f;
	}

	private static List<Routes> routes() {
		final List<List<Routes>> got = new java.util.ArrayList<>();
		new BmobQuery<Routes>().findObjects(new FindListener<Routes>() {
			@Override
			public void done(List<Routes> list, BmobException e) {
				got.add(list);
			}
		});
		idle();
		return got.get(0);
	}

	private static List<Goods> goods() {
		final List<List<Goods>> got = new java.util.ArrayList<>();
		new BmobQuery<Goods>().findObjects(new FindListener<Goods>() {
			@Override
			public void done(List<Goods> list, BmobException e) {
				got.add(list);
			}
		});
		idle();
		return got.get(0);
	}

	private static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	/** The rows of a table, read through the cloud stand-in as the app reads them. */
	private static List<Truck> trucks() {
		final List<List<Truck>> got = new java.util.ArrayList<>();
		new BmobQuery<Truck>().findObjects(new FindListener<Truck>() {
			@Override
			public void done(List<Truck> list, BmobException e) {
				got.add(list);
			}
		});
		idle();
		return got.get(0);
	}

	/** Opens an entry of the side menu; the screen stays driven so that it can be returned to. */
	private static <T extends Activity> ActivityController<T> menu(Activity main, int position) {
		ListView menu = (ListView) main.findViewById(R.id.menu_list_view);
		click(menu.getAdapter().getView(position, null, menu));
		return open(main);
	}

	/** Starts the intent the activity started last and keeps its controller. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> ActivityController<T> open(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
		ActivityController<T> c = Robolectric.buildActivity((Class<T>) classOf(intent), intent).setup();
		idle();
		return c;
	}

	/** Taps the top bar's right side and starts what it opens, leaving this screen stopped. */
	private static <T extends Activity> T topRight(ActivityController<?> c) {
		clickRight(c.get());
		c.pause().stop();
		return next(c.get());
	}

	private static void clickRight(Activity a) {
		View bar = a.findViewById(R.id.top_bar);
		View right = bar.findViewById(R.id.tv_right);
		if (right.getVisibility() != View.VISIBLE) {
			right = bar.findViewById(R.id.iv_right);
		}
		click(right);
	}

	/** The user comes back to a stopped screen. */
	private static void back(ActivityController<?> c) {
		c.restart().resume();
		idle();
	}

	/** The texts of a list row, joined by "|". */
	private static String row(Activity a, int position) {
		ListView lv = (ListView) a.findViewById(R.id.list_view);
		return texts(lv.getAdapter().getView(position, null, lv));
	}

	private static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = texts(((ViewGroup) v).getChildAt(i));
				if (!t.isEmpty()) {
					sb.append(sb.length() == 0 ? "" : "|").append(t);
				}
			}
		}
		return sb.toString();
	}

	/** Fills and submits PublishRoutes1Activity. */
	private static void route(PublishRoutes1Activity pub, String from, String to, String plate, int rate,
			String load, String cap) {
		click(pub, R.id.tv_src);
		pickArea("广东", from, null);
		click(pub, R.id.tv_desc);
		pickArea("湖南", to, null);
		pickTruck(pub, plate);
		click(pub, R.id.tv_rate);
		click(popup().getContentView().findViewById(rate));
		type(pub, R.id.et_load_price, load);
		type(pub, R.id.et_capacity_price, cap);
		click(pub, R.id.ll_submit);
		assertEquals("添加数据成功!", toast());
		assertTrue(pub.isFinishing());
	}

	/** Opens the date picker of a field, sets the day and confirms; returns the day's text if taken. */
	private static String pickDate(Activity a, int field, Calendar day) {
		click(a, field);
		AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
		DatePicker picker = (DatePicker) dlg.findViewById(R.id.datePicker);
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		click(dlg.getButton(DialogInterface.BUTTON_POSITIVE));
		if (dlg.isShowing()) {
			return null;
		}
		return String.format("%d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
				day.get(Calendar.DAY_OF_MONTH));
	}

	/** Picks a province, a city and (when given) a district in the shown CitySelectWindow. */
	private static void pickArea(String province, String city, String district) {
		View v = popup().getContentView();
		clickRow((ListView) v.findViewById(R.id.listView), province);
		clickRow((ListView) v.findViewById(R.id.listView2), city);
		if (district != null) {
			clickRow((ListView) v.findViewById(R.id.listView3), district);
		}
		click(v.findViewById(R.id.btn_select_city));
	}

	private static void clickRow(ListView lv, String text) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if (texts(row).equals(text)) {
				click(row);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Taps the truck field, checks the truck in Truck1Activity's picker and confirms it. */
	private static void pickTruck(Activity form, String plate) {
		click(form, R.id.tv_truck_type);
		Intent req = shadowOf(form).getNextStartedActivityForResult().intent;
		Truck1Activity picker = launch(req);
		ListView lv = (ListView) picker.findViewById(R.id.list_view);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (row(picker, i).startsWith(plate)) {
				lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
			}
		}
		clickRight(picker);
		assertTrue(picker.isFinishing());
		shadowOf(form).receiveResult(req, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		idle();
		assertEquals(plate, text(form, R.id.tv_truck_type));
	}

	private static void fillTruck(Activity add, String plate) {
		type(add, R.id.et_licensePlate_number, plate);
		click(add, R.id.tv_model);
		click(popup().getContentView().findViewById(R.id.tv_pingban));
		click(popup().getContentView().findViewById(R.id.btn_complete_select_type));
		type(add, R.id.et_length, "9.6");
		type(add, R.id.et_load, "20");
		type(add, R.id.et_capacity, "50");
		camera(add, add.findViewById(R.id.iiv_truck_photo).findViewById(R.id.iv_photo));
	}

	/** Adds a truck through 我的车辆 and NewTruck1Activity. */
	private static void addTruck(Activity main, String plate) {
		ActivityController<Truck1Activity> list = menu(main, 1);
		NewTruck1Activity add = topRight(list);
		fillTruck(add, plate);
		click(add, R.id.btn_submit);
		assertEquals("提交成功", toast());
		list.pause().stop().destroy();
	}
}
