/*
 * Drives the truck, route and goods flows through the app's real screens. Each test registers
 * drivers or owners through the register and role screens, taps views, runs the main looper, and
 * then checks both the screen texts and the rows read back with BmobQuery. List screens are kept
 * as ActivityControllers: they are paused and stopped before the next screen is launched, so that
 * back() can restart and resume them and the test can see the reloaded list. Every started intent
 * is taken from the shadow's queue and copied through a Parcel before it is launched. Pickers are
 * answered with receiveResult or callOnActivityResult. The location used by restart(lat, lng) is
 * passed through system properties that are set and cleared around that one call.
 */
package com.brimerex.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.brimerex.app.activity.*;
import com.brimerex.app.bean.bmob.Goods;
import com.brimerex.app.bean.bmob.GoodsDriver;
import com.brimerex.app.bean.bmob.Routes;
import com.brimerex.app.bean.bmob.Truck;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

/**
 * Trucks, routes and goods, run by drivers and owners made through the register and
 * role screens. Screens get their intents through a Parcel, as on a device.
 */
public class GoodsRoutesTrucksTest extends AppTestBase {

	/**
	 * Submits an empty form to check the validation order (model first, then length), then fills
	 * everything, leaving the insurance photo empty, and checks the stored row and the list row.
	 */
	@Test
	public void addTruck() {
		// The role screen's tv_driver view makes this user a driver; the activity returned is
		// whatever the role screen started.
		Activity main = registerAs("王师傅", "13800000001", R.id.tv_driver);
		ActivityController<Truck1Activity> list = menu(main, 1);
		// A driver with no trucks sees the rl_no_data view in the list.
		assertEquals(View.VISIBLE, list.get().findViewById(R.id.rl_no_data).getVisibility());
		NewTruck1Activity add = topRight(list);
		click(add, R.id.btn_submit);
		assertEquals("请选择车型", toast());
		click(add, R.id.tv_model);
		pop(R.id.tv_pingban);
		pop(R.id.btn_complete_select_type);
		assertEquals("平板", text(add, R.id.tv_model));
		// With a model chosen, the next field checked is the length.
		click(add, R.id.btn_submit);
		assertEquals("请填写车辆长度", toast());
		fillTruck(add, "粤B12345");
		// fillTruck has already taken the truck photo; this second camera answer fills the
		// driving-licence photo, so the two stored URLs must point to different files.
		camera(add, add.findViewById(R.id.iiv_driving_license).findViewById(R.id.iv_photo));
		click(add, R.id.btn_submit);
		assertEquals("提交成功", toast());
		assertTrue(add.isFinishing());
		List<Truck> rows = trucks();
		assertEquals(1, rows.size());
		Truck t = rows.get(0);
		assertEquals("粤B12345|平板|9.6|20|13800000001|0", t.getLicensePlateNumber() + "|" + t.getModel() + "|"
				+ t.getLength() + "|" + t.getLoad() + "|" + t.getPhone() + "|" + t.getState());
		assertEquals(BrimeRexApp.getCurrentUser().getObjectId(), t.getUser().getObjectId());
		// The stored picture URL is a file Uri, and the PNG written by camera() must have reached
		// that file with some bytes.
		assertTrue(new File(Uri.parse(t.getTruckPicUrl()).getPath()).length() > 0);
		assertNotNull(t.getDrivingLicensePicUrl());
		assertNotEquals(t.getTruckPicUrl(), t.getDrivingLicensePicUrl());
		assertNull(t.getInsurancePicUrl());
		// Restarting and resuming the stopped list must reload it, because the new row only
		// appears after this step.
		back(list);
		assertEquals("粤B12345|平板 | 9.6米|待审核", row(list.get(), 0));
	}

	@Test
	public void myTrucks() {
		Activity main = registerAs("李师傅", "13800000002", R.id.tv_driver);
		addTruck(main, "粤B00001");
		addTruck(main, "粤B00002");
		ActivityController<Truck1Activity> list = menu(main, 1);
		ListView lv = (ListView) list.get().findViewById(R.id.list_view);
		assertEquals(2, lv.getAdapter().getCount());
		// The order of the two rows is not fixed, so the index is chosen by plate: if row 0 starts
		// with 粤B00001 it is 0, otherwise 1.
		int i = row(list.get(), 0).startsWith("粤B00001") ? 0 : 1;
		lv.performItemClick(null, i, i);
		// The list is paused and stopped before the pager launches, as a device would do, so that
		// back() can bring it round again later.
		list.pause().stop();
		TruckPager1Activity pager = go(list.get());
		assertEquals("粤B00001", text(pager, R.id.et_licensePlate_number));
		assertEquals("待审核", text(pager, R.id.tv_state));
		// A truck that is still pending is shown read-only: the length field is disabled and the
		// submit button is gone.
		assertFalse(pager.findViewById(R.id.et_length).isEnabled());
		assertEquals(View.GONE, pager.findViewById(R.id.btn_submit).getVisibility());
		click(pager.findViewById(R.id.iiv_truck_photo).findViewById(R.id.iv_photo));
		Intent show = shadowOf(pager).getNextStartedActivity();
		assertEquals(ImageShower.class, classOf(show));
		assertTrue(show.getStringExtra("uri").startsWith("file://"));
		// On the truck pager the top bar's right control deletes the truck.
		clickRight(pager);
		assertEquals("该车辆删除成功", toast());
		assertTrue(pager.isFinishing());
		back(list);
		// After deletion, both the reloaded list and the table hold only the other truck.
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(row(list.get(), 0).startsWith("粤B00002"));
		assertEquals(1, trucks().size());
	}

	/**
	 * Covers swapping the two areas and both rate choices: 每周 (tv3) hides the loading date, and
	 * 仅一次 (tv1) shows it again with a default date that the test captures and expects back in the
	 * stored route.
	 */
	@Test
	public void publishRoute() {
		Activity main = registerAs("张师傅", "13800000003", R.id.tv_driver);
		addTruck(main, "粤B30000");
		click(main, R.id.main_publish);
		PublishRoutes1Activity pub = go(main);
		click(pub, R.id.tv_src);
		pickArea("广东", "深圳", "南山区");
		click(pub, R.id.tv_desc);
		pickArea("湖南", "长沙", null);
		assertEquals("广东 | 深圳 | 南山区", text(pub, R.id.tv_src));
		// iv_swap exchanges the source and destination texts, so the route is then stored as 湖南 to
		// 广东.
		click(pub, R.id.iv_swap);
		assertEquals("湖南 | 长沙", text(pub, R.id.tv_src));
		assertEquals("广东 | 深圳 | 南山区", text(pub, R.id.tv_desc));
		pickTruck(pub, "粤B30000");
		click(pub, R.id.tv_rate);
		pop(R.id.tv3);
		assertEquals("每周", text(pub, R.id.tv_rate));
		assertEquals(View.GONE, pub.findViewById(R.id.ll_loading_date).getVisibility());
		click(pub, R.id.tv_rate);
		pop(R.id.tv1);
		assertEquals(View.VISIBLE, pub.findViewById(R.id.ll_loading_date).getVisibility());
		// The default loading date text is read as shown, without the test picking a day.
		String date = text(pub, R.id.tv_loading_date);
		type(pub, R.id.et_load_price, "120");
		type(pub, R.id.et_capacity_price, "40");
		click(pub, R.id.ll_submit);
		assertEquals("添加数据成功!", toast());
		Routes r = routes().get(0);
		assertEquals("湖南 | 长沙", r.getSrcAddress());
		assertEquals("广东 | 深圳 | 南山区", r.getDestAddress());
		assertEquals("粤B30000|仅一次|" + date + "|120|40", r.getTruck().getLicensePlateNumber() + "|" + r.getRate()
				+ "|" + r.getLoadingDate() + "|" + r.getLoadPrice() + "|" + r.getCapacityPrice());
		assertEquals(BrimeRexApp.getCurrentUser().getObjectId(), r.getUser().getObjectId());
		// After a successful submit, the publish screen has started the route list; its row joins
		// a kind label, the areas without separators, the plate, both prices and the date.
		Routes1Activity list = go(pub);
		assertEquals("顺风路线|湖南长沙|广东深圳南山区|粤B30000|120元/吨 | 40元/立方|" + date, row(list, 0));
	}

	/**
	 * Adds a recurring route with no prices and a one-off route with a picked date, edits the
	 * one-off route's load price from the pager, and then deletes it.
	 */
	@Test
	public void myRoutes() {
		Activity main = registerAs("赵师傅", "13800000004", R.id.tv_driver);
		addTruck(main, "粤B40000");
		ActivityController<Routes1Activity> list = menu(main, 6);
		assertEquals(View.VISIBLE, list.get().findViewById(R.id.rl_no_data).getVisibility());
		// The rate tv2 is stored as 每天; empty prices are listed as 暂无报价 and the row is labelled
		// 常跑路线 rather than 顺风路线.
		route(topRight(list), "深圳", "长沙", "粤B40000", R.id.tv2, "", "");
		back(list);
		assertEquals("常跑路线|广东深圳|湖南长沙|粤B40000|暂无报价|每天", row(list.get(), 0));
		PublishRoutes1Activity pub = topRight(list);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 3);
		// The date is picked before route() fills the other fields, and it must survive those
		// steps to appear in the pager and the edit screen.
		String date = pickDate(pub, R.id.tv_loading_date, day);
		route(pub, "广州", "株洲", "粤B40000", R.id.tv1, "100", "30");
		back(list);
		ListView lv = (ListView) list.get().findViewById(R.id.list_view);
		assertEquals(2, lv.getAdapter().getCount());
		int i = row(list.get(), 0).contains("广州") ? 0 : 1;
		lv.performItemClick(null, i, i);
		list.pause().stop();
		RoutesPager1Activity pager = go(list.get());
		// tv_money joins the two prices as "100元/吨 | 30元/立方".
		assertEquals("广东 | 广州|粤B40000|仅一次|" + date + "|100元/吨 | 30元/立方", text(pager, R.id.tv_src) + "|"
				+ text(pager, R.id.tv_truck) + "|" + text(pager, R.id.tv_rate) + "|"
				+ text(pager, R.id.tv_loading_date) + "|" + text(pager, R.id.tv_money));
		// Here the right control opens the edit screen and finishes the pager, unlike the truck
		// pager, where it deletes.
		clickRight(pager);
		assertTrue(pager.isFinishing());
		PublishRoutes1Activity edit = go(pager);
		// The edit screen is filled from the route: the areas, the plate in tv_truck_type, the
		// rate, the date and the load price as plain text.
		assertEquals("广东 | 广州|湖南 | 株洲|粤B40000|仅一次|" + date + "|100", text(edit, R.id.tv_src) + "|"
				+ text(edit, R.id.tv_desc) + "|" + text(edit, R.id.tv_truck_type) + "|" + text(edit, R.id.tv_rate)
				+ "|" + text(edit, R.id.tv_loading_date) + "|" + text(edit, R.id.et_load_price));
		type(edit, R.id.et_load_price, "88");
		click(edit, R.id.ll_submit);
		assertEquals("添加数据成功!", toast());
		assertTrue(edit.isFinishing());
		// There are still two rows, so saving from the edit screen changed the existing route
		// instead of adding one.
		assertEquals(2, routes().size());
		back(list);
		// The index is worked out again, because the reload may have changed the row order.
		i = row(list.get(), 0).contains("广州") ? 0 : 1;
		assertEquals("顺风路线|广东广州|湖南株洲|粤B40000|88元/吨 | 30元/立方|" + date, row(list.get(), i));
		lv.performItemClick(null, i, i);
		list.pause().stop();
		pager = go(list.get());
		click(pager, R.id.btn_del);
		assertEquals("删除成功", toast());
		assertTrue(pager.isFinishing());
		back(list);
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(row(list.get(), 0).contains("深圳"));
		assertEquals(1, routes().size());
	}

	/**
	 * An owner posts goods and a driver adds a truck; after restart the session belongs to the
	 * driver registered last, who grabs the goods from the detail screen.
	 */
	@Test
	public void goodsDetailAndGrab() {
		postGoods(registerAs("周老板", "13900000005", R.id.tv_owner), "大米");
		addTruck(registerAs("孙师傅", "13800000005", R.id.tv_driver), "粤B50000");
		// restart() opens MainActivity through SplashActivity, as the logged-in driver.
		ActivityController<MainActivity> main = restart();
		ListView hall = (ListView) main.get().findViewById(R.id.main_list_view);
		View row = hallRow(hall);
		assertTrue(texts(row).startsWith("广东 | 深圳 | 南山区|湖南 | 长沙|"));
		click(row);
		// main is stopped so that back(main) can later show the hall again before the detail is
		// reopened.
		main.pause().stop();
		Goods1Activity detail = go(main.get());
		assertEquals("广东 | 深圳 | 南山区|湖南 | 长沙|大米", text(detail, R.id.tv_src) + "|"
				+ text(detail, R.id.tv_dest) + "|" + text(detail, R.id.tv_goods_type));
		assertEquals("周老板", text(detail.findViewById(R.id.item_info), R.id.tv_name));
		click(detail, R.id.bt_qiangdan_hyxq);
		View quote = popup().getContentView();
		// Submitting the quote popup without a truck is refused, and the stored grab count stays
		// 0.
		click(quote.findViewById(R.id.btn_submit));
		assertEquals("请选择车辆", toast());
		assertEquals(0, goods().get(0).getGrapCount());
		pickTruck(detail, quote.findViewById(R.id.tv_truck), "粤B50000");
		assertEquals("粤B50000", text(quote, R.id.tv_truck));
		type(quote, R.id.et_load_price, "150");
		click(quote.findViewById(R.id.btn_submit));
		assertEquals("抢单成功", toast());
		Goods g = goods().get(0);
		// The grab records the driver's info id in driverIds and adds a GoodsDriver holding the
		// plate and a quote built as "<price>元/吨".
		assertEquals(Arrays.asList(BrimeRexApp.driverInfo.getObjectId()), g.getDriverIds());
		GoodsDriver d = g.getDrivers().get(0);
		assertEquals("粤B50000|150元/吨", d.getLicensePlateNumber() + "|" + d.getDriverQuote());
		assertTrue(g.isGrap(BrimeRexApp.driverInfo));
		assertTrue(detail.isFinishing());
		OrderActivity orders = go(detail);
		ListView lv = (ListView) orders.findViewById(R.id.list_view);
		// After grabbing, the detail screen opens OrderActivity, where the first order row is
		// marked 抢单中.
		assertTrue(texts(lv.getAdapter().getView(0, null, lv)).contains("抢单中"));
		orders.finish();
		back(main);
		click(hallRow(hall));
		// Reopening the same goods from the hall shows the grab button as 已抢单.
		assertEquals("已抢单", text(go(main.get()), R.id.bt_qiangdan_hyxq));
	}

	/**
	 * Walks every field of the goods form, including the refused cases: a past date, an empty
	 * goods type and an empty truck type. The photo is taken once across a recreation of the
	 * screen and once more through album().
	 */
	@Test
	public void publishGoods() {
		Activity main = registerAs("陈老板", "13900000006", R.id.tv_owner);
		click(main, R.id.main_publish);
		PublishGoods2Activity pub = albumToRecreated(main);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -1);
		// Yesterday is refused with a toast; the dialog stays open, so pickDate returns null.
		assertNull(pickDate(pub, R.id.tv_pbgoods_date, day));
		assertEquals("不能选择今天之前的日期！", toast());
		// -1 + 4 leaves the day three days after today, which is accepted.
		day.add(Calendar.DAY_OF_MONTH, 4);
		String date = pickDate(pub, R.id.tv_pbgoods_date, day);
		assertEquals(date, text(pub, R.id.tv_pbgoods_date));
		click(pub, R.id.tv_pbgoods_src_addr);
		pickArea("广东", "深圳", "南山区");
		type(pub, R.id.et_pbgoods_src_addr_detail, "科技园1号");
		click(pub, R.id.tv_pbgoods_desc_addr);
		pickArea("湖南", "长沙", null);
		click(pub, R.id.tv_pbgoods_type);
		View v = popup().getContentView();
		type(v, R.id.et_goods_type_other, "x");
		// The other-type field ends empty, and completing is then refused with a toast while the
		// popup stays open.
		type(v, R.id.et_goods_type_other, "");
		pop(R.id.btn_complete_select_type);
		assertEquals("请选择或输入货物类型", toast());
		assertTrue(popup().isShowing());
		pop(R.id.tv_jiancai);
		pop(R.id.btn_complete_select_type);
		assertFalse(popup().isShowing());
		String goodsType = text(pub, R.id.tv_pbgoods_type);
		click(pub, R.id.tv_pbgoods_weight_or_volume);
		type(popup().getContentView(), R.id.et_cargo_weigth, "5");
		type(popup().getContentView(), R.id.et_cargo_volume, "20");
		pop(R.id.btn_complete_select);
		// The weight and volume text keeps its exact spacing: two spaces before the bar and one
		// trailing space.
		assertEquals("5吨  | 20立方米 ", text(pub, R.id.tv_pbgoods_weight_or_volume));
		click(pub, R.id.tv_pbgoods_truck_type);
		v = popup().getContentView();
		type(v, R.id.et_goods_truck_type_other, "x");
		type(v, R.id.et_goods_truck_type_other, "");
		pop(R.id.btn_complete_select_type);
		assertEquals("请选择或输入车辆类型", toast());
		// Tapping view_blank closes the popup without making a choice; the truck type is then
		// chosen on a second try.
		pop(R.id.view_blank);
		assertFalse(popup().isShowing());
		click(pub, R.id.tv_pbgoods_truck_type);
		pop(R.id.tv_pingban);
		pop(R.id.btn_complete_select_type);
		click(pub, R.id.tv_pbgoods_truck_length);
		pop(R.id.tv_8to12);
		pop(R.id.btn_complete_select_type);
		assertEquals("平板|8-12", text(pub, R.id.tv_pbgoods_truck_type) + "|" + text(pub, R.id.tv_pbgoods_truck_length));
		click(pub, R.id.tv_price);
		type(popup().getContentView(), R.id.et_load_price, "200");
		pop(R.id.btn_complete_select);
		assertEquals("200元/吨", text(pub, R.id.tv_price));
		// The phone field is filled in advance with the registered user's phone.
		assertEquals("13900000006", text(pub, R.id.et_phone));
		type(pub, R.id.et_ps, "小心轻放");
		album(pub, pub.findViewById(R.id.iv_photo));
		assertTrue(((String) pub.findViewById(R.id.iv_photo).getTag()).endsWith(".png"));
		click(pub, R.id.ll_fabu);
		assertEquals("添加货物成功", toast());
		assertTrue(pub.isFinishing());
		Goods g = goods().get(0);
		// Goods posted from the main screen are stored with state 1; goods sent as an invitation
		// get state 2 (see inviteRouteDriver).
		assertEquals(1, (int) g.getState());
		assertEquals(BrimeRexApp.getCurrentUser().getObjectId(), g.getUser().getObjectId());
		assertEquals(date + "|广东 | 深圳 | 南山区|科技园1号|湖南 | 长沙|" + goodsType + "|5吨  | 20立方米 |平板|8-12|200元/吨|小心轻放",
				g.getLoadingDate() + "|" + g.getSrcAddress() + "|" + g.getSrcDetall() + "|" + g.getDestAddress() + "|"
						+ g.getType() + "|" + g.getWeightOrVolume() + "|" + g.getTurckModel() + "|"
						+ g.getTurckLength() + "|" + g.getQuotedPrice() + "|" + g.getPs());
		assertTrue(new File(Uri.parse(g.getGoodsPicUrl()).getPath()).length() > 0);
		OrderActivity orders = go(pub);
		ListView lv = (ListView) orders.findViewById(R.id.list_view);
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(texts(lv.getAdapter().getView(0, null, lv)).contains("新订单"));
	}

	/**
	 * An owner invites a driver from that driver's route in the hall; the goods form is filled
	 * from the route, and the stored goods are already assigned to that driver.
	 */
	@Test
	public void inviteRouteDriver() {
		driverWithRoute("吴师傅", "13800000007", "粤B70000");
		// Read before the owner registers, while the session still holds the driver.
		String driverInfoId = BrimeRexApp.driverInfo.getObjectId();
		registerAs("郑老板", "13900000007", R.id.tv_owner);
		// The hall is loaded with the location fix at 22.60, 114.10 for the owner.
		ActivityController<MainActivity> main = restart("22.60", "114.10");
		View row = hallRow((ListView) main.get().findViewById(R.id.main_list_view));
		assertEquals("粤B70000", text(row, R.id.tv_truck_number));
		// tv_push in the route row opens PublishGoods2Activity in invite mode, titled 货物信息 with
		// the 邀他送货 button.
		click(row.findViewById(R.id.tv_push));
		PublishGoods2Activity pub = go(main.get());
		assertEquals("货物信息", text(pub.findViewById(R.id.top_bar), R.id.tv_title));
		assertEquals("邀他送货|广东 | 深圳|湖南 | 长沙|平板", text(pub, R.id.tv_publish) + "|"
				+ text(pub, R.id.tv_pbgoods_src_addr) + "|" + text(pub, R.id.tv_pbgoods_desc_addr) + "|"
				+ text(pub, R.id.tv_pbgoods_truck_type));
		click(pub, R.id.ll_fabu);
		assertEquals("添加货物成功", toast());
		assertTrue(pub.isFinishing());
		// nextClass is used because only the class of the next screen is checked; that screen is
		// not launched.
		assertEquals(OrderActivity.class, nextClass(pub));
		Goods g = goods().get(0);
		assertEquals(2, (int) g.getState());
		assertEquals("深圳/长沙", g.getSrcCity() + "/" + g.getDestCity());
		assertEquals(BrimeRexApp.getCurrentUser().getObjectId(), g.getUser().getObjectId());
		// The invited driver is set as the goods' driver, listed in driverIds, and their
		// GoodsDriver entry is already marked as grabbed.
		assertEquals(driverInfoId, g.getDriverInfo().getObjectId());
		assertEquals(Arrays.asList(driverInfoId), g.getDriverIds());
		assertEquals("粤B70000", g.getGoodsDriver(driverInfoId).getLicensePlateNumber());
		assertTrue(g.getDrivers().get(0).getIsGrap());
	}

	@Test
	public void routeDriverAndTruck() {
		Activity driver = driverWithRoute("冯师傅", "13800000008", "粤B80000");
		// Menu position 0 opens the identity screen for a driver; only the ID card number is
		// filled, so the detail below shows the ID card as 已提供 and the driving licence as 未提供.
		Activity identify = go(menuClick(driver, 0));
		type(identify.findViewById(R.id.iiv_id_card), R.id.et_head_content, "440300199001011234");
		click(identify, R.id.btn_submit);
		assertEquals("提交成功", toast());
		registerAs("卫老板", "13900000008", R.id.tv_owner);
		ActivityController<MainActivity> main = restart("22.60", "114.10");
		click(hallRow((ListView) main.get().findViewById(R.id.main_list_view)));
		Truck2Activity t = go(main.get());
		assertEquals("冯师傅", text(t.findViewById(R.id.item_info), R.id.tv_name));
		assertEquals("广东省深圳市福田区福中三路", text(t, R.id.tv_location));
		// The distance must have a non-zero whole part and one decimal, for example 相距12.5公里;
		// 相距0.5公里 would fail. The text itself is the failure message.
		assertTrue(text(t, R.id.tv_distance), text(t, R.id.tv_distance).matches("相距[1-9]\\d*\\.\\d公里"));
		assertEquals("每天|平板|9.6 米|20 吨|100元/吨 | 30元/立方", text(t, R.id.tv_rate) + "|"
				+ text(t, R.id.tv_truck_model) + "|" + text(t, R.id.tv_truck_length) + "|"
				+ text(t, R.id.tv_truck_load) + "|" + text(t, R.id.tv_quate));
		assertEquals("已提供", text(t.findViewById(R.id.item_provide_ID_card), R.id.tv_provide));
		assertEquals("未提供", text(t.findViewById(R.id.item_provide_driver_license), R.id.tv_provide));
		// more is the expanded section and seeMore the collapsed link; the two taps below switch
		// which of them is visible.
		View more = t.findViewById(R.id.ll_see_more), seeMore = t.findViewById(R.id.rl_see_more);
		assertEquals(View.GONE, more.getVisibility());
		click(t, R.id.tv_see_more);
		assertEquals(View.VISIBLE + "|" + View.GONE, more.getVisibility() + "|" + seeMore.getVisibility());
		click(t, R.id.tv_see_more_pack_up);
		assertEquals(View.GONE + "|" + View.VISIBLE, more.getVisibility() + "|" + seeMore.getVisibility());
		click(t, R.id.btn_push);
		assertEquals("邀他送货", text(go(t), R.id.tv_publish));
	}

	/**
	 * Two drivers grab the same goods with different quotes; the owner logs back in, opens the
	 * grab list and picks 沈师傅.
	 */
	@Test
	public void chooseGrabbingDriver() {
		registerAs("褚老板", "13900000009", R.id.tv_owner);
		// The owner's goods are posted from a main screen restarted at the given location, so the
		// grab list later shows distances from that place.
		postGoods(restart("22.60", "114.10").get(), "钢材");
		grabFromHall("蒋师傅", "13800000091", "粤B91000", "300");
		grabFromHall("沈师傅", "13800000092", "粤B92000", "280");
		// Logging in uses the password abc123 that registerAs sets.
		Activity main = login("13900000009", R.id.tv_owner);
		ActivityController<OrderActivity> orders = menu(main, 1);
		ListView lv = (ListView) orders.get().findViewById(R.id.list_view);
		View row = lv.getAdapter().getView(0, null, lv);
		// The order row shows the grab count as 已有2人抢单.
		assertTrue(texts(row), texts(row).contains("已有2人抢单"));
		click(row.findViewById(R.id.tv_see));
		orders.pause().stop();
		GrabPager2Activity grab = go(orders.get());
		// Lets posted work due within 100 ms run before the list's children are counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView drivers = (ListView) grab.findViewById(R.id.lv_grabpager);
		assertEquals(2, drivers.getChildCount());
		View shen = null;
		for (int i = 0; i < drivers.getChildCount(); i++) {
			String t = texts(drivers.getChildAt(i));
			// Each driver row must read: a one-character name and 师傅, 粤B91000 or 粤B92000, 平板, a
			// quote of 300 or 280, the location, a distance, and the two button texts. Buttons are
			// TextViews, so texts() includes 打电话 and 就他了.
			assertTrue(t, t.matches(".师傅\\|粤B9[12]000\\|平板\\|(300|280)元/吨\\|广东省深圳市福田区福中三路\\|相距[1-9][0-9.]*公里\\|打电话\\|就他了"));
			// Keeps the row of 沈师傅, whichever position it has in the list.
			shen = t.startsWith("沈师傅") ? drivers.getChildAt(i) : shen;
		}
		click(shen.findViewById(R.id.tv_call));
		// tv_call does not dial; it opens DialogActivity, which asks the owner to pay for the
		// call.
		Activity call = go(grab);
		assertEquals(DialogActivity.class, call.getClass());
		assertEquals("拨打车主电话需要支付", text(call, R.id.tv_call_to));
		click(shen.findViewById(R.id.tv_push));
		assertEquals("您已成功选择车主", toast());
		assertTrue(grab.isFinishing());
		Goods g = goods().get(0);
		// Choosing a driver moves the goods to state 2 and stores that driver's info.
		assertEquals(2, (int) g.getState());
		assertEquals("沈师傅", g.getDriverInfo().getUserName());
		back(orders);
		row = lv.getAdapter().getView(0, null, lv);
		// After reload, the order row shows the chosen driver, the plate and a call button.
		assertEquals("沈师傅|粤B92000|拨打电话", text(row, R.id.tv_name) + "|" + text(row, R.id.tv_number) + "|"
				+ text(row, R.id.btn));
	}

	/**
	 * Posts goods with every optional field set, reopens them through the order pager's edit
	 * screen, changes the destination and the note, and checks that the one stored row is updated
	 * with all other fields kept.
	 */
	@Test
	public void editPostedGoods() {
		Activity main = registerAs("杨老板", "13900000010", R.id.tv_owner);
		PublishGoods2Activity pub = fillGoods(main, "木材");
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 9);
		String date = pickDate(pub, R.id.tv_pbgoods_date, day);
		type(pub, R.id.et_pbgoods_src_addr_detail, "科技园1号");
		type(pub, R.id.et_pbgoods_desc_addr_detail, "岳麓山下");
		type(pub, R.id.et_phone, "13900000011");
		click(pub, R.id.ll_fabu);
		// For an owner, menu position 1 opens the order list.
		ActivityController<OrderActivity> orders = menu(main, 1);
		ListView lv = (ListView) orders.get().findViewById(R.id.list_view);
		click(lv.getAdapter().getView(0, null, lv));
		orders.pause().stop();
		OrderPagerActivity pager = go(orders.get());
		assertEquals("木材", text(pager, R.id.tv_goods_type));
		clickRight(pager);
		// The edit screen is opened through albumToRecreated, so its fields are checked after the
		// screen has been recreated.
		UpdateOrder2Activity edit = albumToRecreated(pager);
		assertEquals("更新发布", text(edit.findViewById(R.id.top_bar), R.id.tv_title));
		assertEquals("确认|广东 | 深圳 | 南山区|湖南 | 长沙|木材|200元/吨|13900000011", text(edit, R.id.tv_publish) + "|"
				+ text(edit, R.id.tv_pbgoods_src_addr) + "|" + text(edit, R.id.tv_pbgoods_desc_addr) + "|"
				+ text(edit, R.id.tv_pbgoods_type) + "|" + text(edit, R.id.tv_price) + "|" + text(edit, R.id.et_phone));
		assertEquals(date + "|科技园1号|岳麓山下", text(edit, R.id.tv_pbgoods_date) + "|"
				+ text(edit, R.id.et_pbgoods_src_addr_detail) + "|" + text(edit, R.id.et_pbgoods_desc_addr_detail));
		click(edit, R.id.tv_pbgoods_desc_addr);
		pickArea("湖南", "株洲", null);
		type(edit, R.id.et_ps, "改到株洲");
		click(edit, R.id.ll_fabu);
		assertEquals("添加货物成功", toast());
		assertTrue(edit.isFinishing());
		assertEquals(OrderActivity.class, nextClass(edit));
		List<Goods> all = goods();
		// Only one goods row exists, so saving from UpdateOrder2Activity updated the goods instead
		// of adding new ones.
		assertEquals(1, all.size());
		Goods g = all.get(0);
		assertEquals("1|广东 | 深圳 | 南山区|湖南 | 株洲|改到株洲|木材|200元/吨", g.getState() + "|" + g.getSrcAddress() + "|"
				+ g.getDestAddress() + "|" + g.getPs() + "|" + g.getType() + "|" + g.getQuotedPrice());
		assertEquals(date + "|科技园1号|岳麓山下|13900000011", g.getLoadingDate() + "|" + g.getSrcDetall() + "|"
				+ g.getDestDetall() + "|" + g.getPhone());
	}

	// ---- helpers ----

	/** Taps a view of the popup shown last. */
	private static void pop(int id) {
		// click() throws if the view has no click handler, so a wrong id fails here with a
		// NullPointerException or an AssertionError.
		click(popup().getContentView().findViewById(id));
	}

	/** Taps 从相册选择 in SelectPicPopupWindow and answers the album with a picture file's Uri. */
	private static void album(Activity a, View photo) {
		click(photo);
		pop(R.id.btn_pick_photo);
		// The album request must be started for result, with ACTION_PICK.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A 4-pixel-wide PNG; System.nanoTime in the name keeps the files of one test apart.
		File f = png(new File(a.getCacheDir(), "goods" + System.nanoTime() + ".png"), 4);
		// receiveResult delivers the answer to onActivityResult with the request code the activity
		// used; idle() then lets any posted work finish.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		idle();
	}

	/** Taps 拍照 in SelectPicPopupWindow and answers the camera, writing a picture to its output. */
	private static void camera(Activity a, View photo) {
		click(photo);
		pop(R.id.btn_take_photo);
		Intent cam = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		// The picture is written at the path of the EXTRA_OUTPUT Uri, which is where the screen
		// will look for it.
		png(new File(((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 4);
		// A camera that writes to EXTRA_OUTPUT returns no data intent, so the result carries null.
		shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
		idle();
	}

	// The rows of the tables, read through the cloud stand-in.
	private static List<Truck> trucks() {
		// The callback may run later on the main looper, so the list is filled only after the
		// idle() below.
		final List<Truck> got = new ArrayList<>();
		// A query with no conditions, so every row of the table is returned.
		new BmobQuery<Truck>().findObjects(new FindListener<Truck>() {
			@Override
			public void done(List<Truck> list, BmobException e) {
				got.addAll(list);
			}
		});
		// Without this idle() the method could return before done() had run.
		idle();
		return got;
	}

	private static List<Routes> routes() {
		final List<Routes> got = new ArrayList<>();
		new BmobQuery<Routes>().findObjects(new FindListener<Routes>() {
			@Override
			public void done(List<Routes> list, BmobException e) {
				got.addAll(list);
			}
		});
		idle();
		return got;
	}

	private static List<Goods> goods() {
		final List<Goods> got = new ArrayList<>();
		new BmobQuery<Goods>().findObjects(new FindListener<Goods>() {
			@Override
			public void done(List<Goods> list, BmobException e) {
				got.addAll(list);
			}
		});
		idle();
		return got;
	}

	private static Activity menuClick(Activity main, int position) {
		ListView menu = (ListView) main.findViewById(R.id.menu_list_view);
		// A fresh row view is built from the adapter and tapped; the tap must have a click
		// listener, or click() fails.
		click(menu.getAdapter().getView(position, null, menu));
		// Returns the main screen so that the caller can read the intent the tap started.
		return main;
	}

	/** Opens an entry of the side menu; the screen stays driven so that it can be returned to. */
	private static <T extends Activity> ActivityController<T> menu(Activity main, int position) {
		return open(menuClick(main, position));
	}

	/** Starts the intent the activity started last and keeps its controller. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> ActivityController<T> open(Activity from) {
		Intent intent = started(from);
		// Unlike launch(), the controller is returned, so the test can later pause, stop, restart
		// or recreate the screen.
		ActivityController<T> c = Robolectric.buildActivity((Class<T>) classOf(intent), intent).setup();
		idle();
		return c;
	}

	/** Starts the intent the activity started last, as AppTestBase.next does. */
	private static <T extends Activity> T go(Activity from) {
		return launch(started(from));
	}

	private static Intent started(Activity from) {
		// Each call takes an entry off the shadow's queue of started intents, so a second call
		// sees an earlier start or none.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
		// Launching a copy rather than the sent intent means the screens share no bean objects, as
		// on a device.
		return parcelled(intent);
	}

	/** A copy through a Parcel, as a device passes intents: the beans in it are copies too. */
	private static Intent parcelled(Intent intent) {
		Parcel p = Parcel.obtain();
		try {
			intent.writeToParcel(p, 0);
			// Writing leaves the position at the end; it must be rewound before the copy can be
			// read.
			p.setDataPosition(0);
			return Intent.CREATOR.createFromParcel(p);
		} finally {
			// The Parcel is recycled even when createFromParcel throws.
			p.recycle();
		}
	}

	/** Taps the top bar's right side and starts what it opens, leaving this screen stopped. */
	private static <T extends Activity> T topRight(ActivityController<?> c) {
		clickRight(c.get());
		// The list is stopped before the new screen starts, so that back() can resume it later.
		c.pause().stop();
		return go(c.get());
	}

	private static void clickRight(Activity a) {
		View bar = a.findViewById(R.id.top_bar);
		View right = bar.findViewById(R.id.tv_right);
		// Some top bars show the text button tv_right and others the icon iv_right; the visible
		// text button is tapped first.
		click(right.getVisibility() == View.VISIBLE ? right : bar.findViewById(R.id.iv_right));
	}

	/** The user comes back to a stopped screen. */
	private static void back(ActivityController<?> c) {
		// restart() followed by resume() follows a return to a stopped activity: onRestart,
		// onStart, then onResume.
		c.restart().resume();
		idle();
	}

	/** The texts of a row of the screen's list_view, joined by "|". */
	private static String row(Activity a, int position) {
		ListView lv = (ListView) a.findViewById(R.id.list_view);
		// getView with a null convertView builds a new row each time, so it reflects the adapter's
		// current data.
		return texts(lv.getAdapter().getView(position, null, lv));
	}

	private static String texts(View v) {
		// Hidden views and all their children count as empty, so they add no separator.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Buttons and EditTexts are TextViews too, so their texts are read here.
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		// A view that is neither a TextView nor a ViewGroup adds nothing. Empty texts are skipped,
		// so TextViews "粤B1", "" and "平板" give "粤B1|平板".
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = texts(((ViewGroup) v).getChildAt(i));
			if (!t.isEmpty()) {
				sb.append(sb.length() == 0 ? "" : "|").append(t);
			}
		}
		return sb.toString();
	}

	/** The first row of the main screen's hall (the list has header views). */
	private static View hallRow(ListView hall) {
		// Unwrapping the adapter skips the header views, so position 0 is the first data row.
		return ((HeaderViewListAdapter) hall.getAdapter()).getWrappedAdapter().getView(0, null, hall);
	}

	/** The logged-in user starts the app again: SplashActivity takes the location and opens the main screen. */
	private static ActivityController<MainActivity> restart() {
		SplashActivity splash = launch(SplashActivity.class);
		// Three seconds of looper time let the splash's delayed steps run before its started
		// intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return open(splash);
	}

	/** restart() with the location fix at another place. */
	private static ActivityController<MainActivity> restart(String lat, String lng) {
		System.setProperty("brimerex.location.lat", lat);
		System.setProperty("brimerex.location.lng", lng);
		// The properties are cleared in finally, so a failing restart does not leave this location
		// for later tests in the same JVM.
		try {
			return restart();
		} finally {
			System.clearProperty("brimerex.location.lat");
			System.clearProperty("brimerex.location.lng");
		}
	}

	/** Fills and submits PublishRoutes1Activity: 广东 from to 湖南 to. */
	private static void route(PublishRoutes1Activity pub, String from, String to, String plate, int rate,
			String load, String cap) {
		click(pub, R.id.tv_src);
		pickArea("广东", from, null);
		click(pub, R.id.tv_desc);
		pickArea("湖南", to, null);
		pickTruck(pub, plate);
		click(pub, R.id.tv_rate);
		// rate is the id of a view in the rate popup, for example tv1 or tv2.
		pop(rate);
		// Empty strings leave the price fields blank, which myRoutes lists as 暂无报价.
		type(pub, R.id.et_load_price, load);
		type(pub, R.id.et_capacity_price, cap);
		click(pub, R.id.ll_submit);
		assertEquals("添加数据成功!", toast());
		assertTrue(pub.isFinishing());
	}

	/**
	 * A new driver adds a truck, starts the app again (which records the location) and publishes
	 * a route 广东 深圳 to 湖南 长沙 with it, 每天, 100元/吨 and 30元/立方; returns the main screen.
	 */
	private static Activity driverWithRoute(String name, String phone, String plate) {
		addTruck(registerAs(name, phone, R.id.tv_driver), plate);
		// The driver restarts after adding the truck and before publishing the route, so that the
		// route is linked to the recorded location.
		MainActivity main = restart().get();
		click(main, R.id.main_publish);
		route(go(main), "深圳", "长沙", plate, R.id.tv2, "100", "30");
		return main;
	}

	/** An owner posts goods from the main screen: 广东 深圳 南山区 to 湖南 长沙, 200元/吨. */
	private static void postGoods(Activity main, String goodsType) {
		click(fillGoods(main, goodsType), R.id.ll_fabu);
		assertEquals("添加货物成功", toast());
	}

	/** Opens PublishGoods2Activity from the main screen and fills the areas, the type and the price. */
	private static PublishGoods2Activity fillGoods(Activity main, String goodsType) {
		click(main, R.id.main_publish);
		PublishGoods2Activity pub = go(main);
		click(pub, R.id.tv_pbgoods_src_addr);
		pickArea("广东", "深圳", "南山区");
		click(pub, R.id.tv_pbgoods_desc_addr);
		pickArea("湖南", "长沙", null);
		click(pub, R.id.tv_pbgoods_type);
		// The goods type is typed into the popup's other field instead of being picked from the
		// listed types.
		type(popup().getContentView(), R.id.et_goods_type_other, goodsType);
		pop(R.id.btn_complete_select_type);
		click(pub, R.id.tv_price);
		type(popup().getContentView(), R.id.et_load_price, "200");
		pop(R.id.btn_complete_select);
		// The form is returned unsubmitted, so that callers can fill more fields first.
		return pub;
	}

	/** A new driver with a truck grabs the first goods of the hall from its row, quoting a load price. */
	private static void grabFromHall(String name, String phone, String plate, String price) {
		// Each call registers a new driver, who becomes the session's user before restart().
		addTruck(registerAs(name, phone, R.id.tv_driver), plate);
		MainActivity main = restart().get();
		// The grab starts from ib_grab in the hall row rather than from the detail screen.
		click(hallRow((ListView) main.findViewById(R.id.main_list_view)).findViewById(R.id.ib_grab));
		View quote = popup().getContentView();
		pickTruck(main, quote.findViewById(R.id.tv_truck), plate);
		type(quote, R.id.et_load_price, price);
		click(quote.findViewById(R.id.btn_submit));
		assertEquals("抢单成功", toast());
	}

	/** Logs in through LoginActivity and picks the role; returns the main screen. */
	private static Activity login(String phone, int roleViewId) {
		LoginActivity login = loginScreen();
		type(login, R.id.ret_phone, phone);
		type(login, R.id.pwd_edit, "abc123");
		click(login, R.id.btn_login);
		// The login screen starts the role screen, which then opens the main screen for the chosen
		// role.
		Activity roles = go(login);
		click(roles, roleViewId);
		return go(roles);
	}

	/** Opens a date field's picker, sets the day and confirms; the day's text if it was taken. */
	private static String pickDate(Activity a, int field, Calendar day) {
		click(a, field);
		// The date field is expected to show an AlertDialog holding a DatePicker with id
		// datePicker.
		AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) dlg.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR),
				day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		click(dlg.getButton(DialogInterface.BUTTON_POSITIVE));
		// A dialog still showing after OK means the day was refused. Calendar months start at 0,
		// so a MONTH of 0 is printed as 01, and day 5 as 05.
		return dlg.isShowing() ? null : String.format("%d-%02d-%02d", day.get(Calendar.YEAR),
				day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
	}

	/** Picks a province, a city and (when given) a district in the shown CitySelectWindow. */
	private static void pickArea(String province, String city, String district) {
		View v = popup().getContentView();
		// Each list is filled after a tap on the one before it, so the order of the taps matters.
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
			// Only an exact match of the row's joined texts counts, and only the first match is
			// tapped.
			if (texts(row).equals(text)) {
				click(row);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static void pickTruck(Activity form, String plate) {
		pickTruck(form, form.findViewById(R.id.tv_truck_type), plate);
		// With this overload, the form's tv_truck_type field must show the plate afterwards.
		assertEquals(plate, text(form, R.id.tv_truck_type));
	}

	/** Taps the truck field, checks the truck in Truck1Activity's picker and confirms it. */
	private static void pickTruck(Activity form, View field, String plate) {
		click(field);
		// The truck field starts Truck1Activity for a result; that request is launched as a Parcel
		// copy, just like other screens.
		Intent req = shadowOf(form).getNextStartedActivityForResult().intent;
		Truck1Activity picker = launch(parcelled(req));
		ListView lv = (ListView) picker.findViewById(R.id.list_view);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Every row whose text starts with the plate is clicked, not only the first.
			if (row(picker, i).startsWith(plate)) {
				lv.performItemClick(null, i, i);
			}
		}
		// The picker's right control confirms the choice and must finish the picker.
		clickRight(picker);
		assertTrue(picker.isFinishing());
		// The picker's result code and a Parcel copy of its result intent are delivered to the
		// form under the original request.
		shadowOf(form).receiveResult(req, shadowOf(picker).getResultCode(), parcelled(shadowOf(picker).getResultIntent()));
		idle();
	}

	private static void fillTruck(Activity add, String plate) {
		type(add, R.id.et_licensePlate_number, plate);
		click(add, R.id.tv_model);
		pop(R.id.tv_pingban);
		pop(R.id.btn_complete_select_type);
		type(add, R.id.et_length, "9.6");
		type(add, R.id.et_load, "20");
		// The capacity is stored, but no assertion in this class reads it back.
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
		// The list is destroyed, since the caller never returns to it.
		list.pause().stop().destroy();
	}

	/** Opens the screen that from started; it is recreated while the album is open, and the album answers the new one. */
	private static <T extends Activity> T albumToRecreated(Activity from) {
		// The controller is kept so that the screen can be recreated.
		ActivityController<T> c = open(from);
		click(c.get(), R.id.iv_photo);
		pop(R.id.btn_pick_photo);
		// Recreating the screen while the album is open stands for the screen being destroyed in
		// the meantime; the answer must reach the new instance.
		c.recreate();
		File f = png(new File(c.get().getCacheDir(), "goods" + System.nanoTime() + ".png"), 4);
		// The result is sent with CODE_LOCAL_IMAGE straight to the recreated instance, because
		// that instance has no recorded request for receiveResult to match.
		shadowOf(c.get()).callOnActivityResult(BaseFragmentActivity.CODE_LOCAL_IMAGE, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(f)));
		idle();
		return c.get();
	}
}
