/*
 * Robolectric tests of the order flow between one owner and one driver, each registered or logged
 * in through the app's screens. both() creates the pair and fills the ownerUser, ownerInfo,
 * driverUser and driverInfo fields, which the seeding helpers need. Those helpers (publish, grab,
 * choose, done, follow, comment, truck, route) store rows through the Biz layer much as the app's
 * screens do, then idle so the callbacks run. Each test moves between the two users with switchTo,
 * opens 我的订单 or other side-menu screens through menu and open, and reads stored rows back with the
 * stored, comments and attentions queries. The asserted goods states are 2 待确认, 4 送货中, 7 待签收, 5
 * 已完成 and 6 已取消.
 */
package com.brimerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;

import com.brimerex.app.activity.AttentionActivity;
import com.brimerex.app.activity.CommentSuccessActivity;
import com.brimerex.app.activity.DialogActivity;
import com.brimerex.app.activity.GrabPager2Activity;
import com.brimerex.app.activity.LoginActivity;
import com.brimerex.app.activity.MainActivity;
import com.brimerex.app.activity.OrderActivity;
import com.brimerex.app.activity.RolesActivity;
import com.brimerex.app.activity.UpdateOrder2Activity;
import com.brimerex.app.bean.MenuItemBean;
import com.brimerex.app.bean.bmob.Attention;
import com.brimerex.app.bean.bmob.Comment;
import com.brimerex.app.bean.bmob.DriverInfo;
import com.brimerex.app.bean.bmob.Goods;
import com.brimerex.app.bean.bmob.GoodsDriver;
import com.brimerex.app.bean.bmob.MyUser;
import com.brimerex.app.bean.bmob.OwnerInfo;
import com.brimerex.app.bean.bmob.Routes;
import com.brimerex.app.bean.bmob.Truck;
import com.brimerex.app.biz.AttentionBiz;
import com.brimerex.app.biz.BaseBiz;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.CommentBiz;
import com.brimerex.app.biz.DriverInfoBiz;
import com.brimerex.app.biz.GoodsBiz;
import com.brimerex.app.biz.RoutesBiz;
import com.brimerex.app.biz.TruckBiz;
import com.brimerex.app.biz.impl.bmob.DriverInfoBizImpl;
import com.brimerex.app.util.DateUtil;
import com.brimerex.app.util.LocUtils;
import com.brimerex.app.util.SpUtils;
import com.brimerex.app.view.item.OrderDoing1Item;
import com.brimerex.app.view.item.OrderDoing2Item;
import com.brimerex.app.view.popup.QuteView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Orders, their steps, ratings, comment history and follows, run by an owner and a
 * driver made through the app's own screens.
 */
public class OrderTest extends AppTestBase {
	/**
	 * Phone numbers of the owner and the driver; switchTo logs in with them and seeded goods,
	 * trucks and grabs copy them.
	 */
	private static final String OWNER = "13800000001", DRIVER = "13900000002";

	// ---- jobs ----

	/** Job 1: both sides' order lists, their tabs, states and countdowns. */
	@Test
	public void myOrders() {
		// Ends logged in as the driver, on the driver's main screen.
		Activity main = both();
		Goods a = publish(main, DateUtil.getAddDate(5));
		publish(main, DateUtil.getAddDate(6));
		Goods past = publish(main, "2020-01-01");
		grab(main, a, "300");
		grab(main, past, "290");
		// Three goods go to the same final state: grabbed, chosen, carried, delivered and signed.
		Goods d = done(main);

		OrderActivity orders = orders(main).get();
		List<View> rows = rows(orders);
		// The driver's doing tab lists the goods he grabbed plus the completed one, newest first;
		// the goods only the owner published stays hidden.
		assertEquals(3, rows.size());
		assertTrue(rows.get(0) instanceof OrderDoing1Item);
		assertEquals("已完成", text(rows.get(0), R.id.tv_doing1_state));
		assertEquals("已过时", text(rows.get(1), R.id.tv_doing1_state));
		assertEquals("抢单中", text(rows.get(2), R.id.tv_doing1_state));
		// Only the prefix is checked, so the minutes left do not matter.
		assertTrue(text(rows.get(2), R.id.tv_time).startsWith("剩余时间 4天23时"));
		assertEquals("广东省 | 深圳市 | 福田区", text(rows.get(2), R.id.tv_src));
		assertEquals("钢材 | 10吨 | 平板", text(rows.get(2), R.id.tv_goods_need));
		// btn2 on a grabbing row calls the owner: DialogActivity carries the owner's info.
		click(rows.get(2).findViewById(R.id.btn2));
		Intent call = shadowOf(orders).getNextStartedActivity();
		assertEquals(DialogActivity.class, classOf(call));
		assertEquals(ownerInfo.getObjectId(), ((OwnerInfo) call.getSerializableExtra("info")).getObjectId());
		click(rows.get(2));
		Activity pager = next(orders);
		// The pager for an already-grabbed order shows 已抢单 and the button is not clickable.
		assertEquals("已抢单", text(pager, R.id.btn));
		assertFalse(pager.findViewById(R.id.btn).isClickable());
		assertEquals("已经完成", text(orders, R.id.bt_done_order));
		// The done tab lists only the completed order, whose row offers 评价.
		click(orders, R.id.bt_done_order);
		rows = rows(orders);
		assertEquals(1, rows.size());
		assertEquals("评价", text(rows.get(0), R.id.btn_comment));

		main = switchTo(OWNER, R.id.tv_owner, null);
		orders = orders(main).get();
		rows = rows(orders);
		assertEquals(4, rows.size());
		assertTrue(rows.get(0) instanceof OrderDoing2Item);
		assertEquals("已完成", text(rows.get(0), R.id.tv_state));
		assertEquals("司机乙", text(rows.get(0), R.id.tv_name));
		assertEquals("粤B12345", text(rows.get(0), R.id.tv_number));
		// An order whose loading date has passed reads 已过时 and hides its countdown, though it
		// still counts its grab.
		assertEquals("已过时|已有1人抢单", text(rows.get(1), R.id.tv_state) + "|" + text(rows.get(1), R.id.tv_count));
		assertEquals(View.GONE, rows.get(1).findViewById(R.id.tv_time).getVisibility());
		assertEquals("已有1人抢单", text(rows.get(2), R.id.tv_count));
		assertEquals("暂无人抢单", text(rows.get(3), R.id.tv_count));
		assertTrue(text(rows.get(3), R.id.tv_time).startsWith("剩余时间 6天"));
		// The owner's done tab holds only the state 5 goods, matched by its destination text.
		click(orders, R.id.bt_done_order);
		assertEquals(1, rows(orders).size());
		assertEquals(d.getDestAddress(), text(rows(orders).get(0), R.id.tv_dest));
	}

	/** Job 2 through the rows: push, grab with a quote, choose, confirm, deliver, sign. */
	@Test
	public void orderStepsFromTheRows() {
		Activity main = both();
		Goods goods = publish(main, DateUtil.getAddDate(5));
		// The first driver's route ends in 长沙市, the goods' destination; the second driver's ends
		// in 武汉市, so only the first is pushed to.
		route(main, truck(main, "粤B12345"), "长沙市");
		main = switchTo("13700000003", R.id.tv_driver, "司机丙");
		route(main, truck(main, "粤C67890"), "武汉市");

		// owner: 通知更多 pushes the goods to the driver whose route matches
		main = switchTo(OWNER, R.id.tv_owner, null);
		View row = rows(orders(main).get()).get(0);
		assertEquals("暂无人抢单", text(row, R.id.tv_count));
		assertEquals("通知更多", text(row, R.id.btn));
		// 通知更多 stores pushed and the matching driver's id, then disables the button.
		click(row.findViewById(R.id.btn));
		Goods stored = stored(goods);
		assertTrue(stored.getPushed());
		assertEquals(Arrays.asList(driverInfo.getObjectId()), stored.getDriverIds());
		assertFalse(row.findViewById(R.id.btn).isClickable());

		// driver: nothing done yet, then the pushed goods is offered; grab it with a quote
		main = switchTo(DRIVER, R.id.tv_driver, null);
		OrderActivity orders = orders(main).get();
		// The done tab is empty and shows ll_no_date; going back to the doing tab hides it.
		click(orders, R.id.bt_done_order);
		assertEquals(View.VISIBLE, orders.findViewById(R.id.ll_no_date).getVisibility());
		click(orders, R.id.bt_doing_order);
		assertEquals(View.GONE, orders.findViewById(R.id.ll_no_date).getVisibility());
		row = rows(orders).get(0);
		assertEquals("可抢单", text(row, R.id.tv_doing1_state));
		click(row.findViewById(R.id.btn2));
		QuteView quote = orders.getQuoteView();
		// Submitting before a truck is chosen is refused with a toast.
		click(quote.findViewById(R.id.btn_submit));
		assertEquals("请选择车辆", toast());
		click(quote.findViewById(R.id.tv_truck));
		pickTruck(orders);
		((TextView) quote.findViewById(R.id.et_load_price)).setText("300");
		click(quote.findViewById(R.id.btn_submit));
		assertEquals("抢单中", text(rows(orders).get(0), R.id.tv_doing1_state));
		// The quote is stored on the driver's GoodsDriver entry in the "元/吨" form.
		assertEquals("300元/吨", stored(goods).getGoodsDriver(driverInfo.getObjectId()).getDriverQuote());
		// the list laid out at the screen's own size again, then the done tab comes back empty
		ListView lv = (ListView) orders.findViewById(R.id.list_view);
		// Lays the list out again at the activity's own size rather than the 480×4000 of rows(),
		// then checks that the done tab comes back empty.
		lv.requestLayout();
		idle();
		click(orders, R.id.bt_done_order);
		assertEquals(0, lv.getCount());

		// owner: sees who grabbed and chooses the driver; the list refreshes on return
		main = switchTo(OWNER, R.id.tv_owner, null);
		ActivityController<OrderActivity> ownerOrders = orders(main);
		row = rows(ownerOrders.get()).get(0);
		assertEquals("已有1人抢单", text(row, R.id.tv_count));
		click(row.findViewById(R.id.tv_see));
		Activity grab = next(ownerOrders.get());
		View driverRow = rows(grab, R.id.lv_grabpager).get(0);
		assertEquals("司机乙", text(driverRow, R.id.tv_name));
		assertEquals("粤B12345", text(driverRow, R.id.tv_truck_number));
		assertEquals("300元/吨", text(driverRow, R.id.tv_quote));
		assertEquals("广东省深圳市福田区福中三路", text(driverRow, R.id.tv_detall));
		// tv_push chooses this driver, closes the grab screen, and the order list refreshes when
		// the owner returns to it.
		click(driverRow.findViewById(R.id.tv_push));
		assertEquals("您已成功选择车主", toast());
		assertTrue(grab.isFinishing());
		comeBack(ownerOrders);
		row = rows(ownerOrders.get()).get(0);
		assertEquals("待确认", text(row, R.id.tv_state));
		assertEquals("司机乙", text(row, R.id.tv_name));
		assertEquals("拨打电话", text(row, R.id.btn));
		assertEquals(2, (int) stored(goods).getState());

		// driver: confirms within the window, then delivers
		main = switchTo(DRIVER, R.id.tv_driver, null);
		row = rows(orders(main).get()).get(0);
		assertEquals("待确认", text(row, R.id.tv_doing1_state));
		// Once chosen, the driver has less than a day to confirm; btn2 confirms (state 4) and then
		// delivers (state 7) on the same row.
		assertTrue(text(row, R.id.tv_time).startsWith("剩余时间23时"));
		assertTrue(row.findViewById(R.id.btn2).isClickable());
		click(row.findViewById(R.id.btn2));
		assertEquals("送货中", text(row, R.id.tv_doing1_state));
		assertEquals(4, (int) stored(goods).getState());
		click(row.findViewById(R.id.btn2));
		assertEquals("待签收", text(row, R.id.tv_doing1_state));
		assertEquals(7, (int) stored(goods).getState());

		// owner: signs; the completed count is recounted
		main = switchTo(OWNER, R.id.tv_owner, null);
		row = rows(orders(main).get()).get(0);
		assertEquals("待签收", text(row, R.id.tv_state));
		assertEquals("确认签收", text(row, R.id.btn));
		// Signing sets state 5 and recounts the owner's completed orders to 1.
		click(row.findViewById(R.id.btn));
		assertEquals("已完成", text(row, R.id.tv_state));
		assertEquals(5, (int) stored(goods).getState());
		assertEquals(1, (int) stored(ownerInfo).getCompletedOrderCount());
	}

	/** Job 2 through OrderPagerActivity, opened from the rows. */
	@Test
	public void orderStepsOnTheOrderScreen() {
		Activity main = both();
		// Two orders are grabbed and chosen so one can be cancelled and the other delivered; the
		// third, seven days out, stays open.
		Goods cancel = publish(main, DateUtil.getAddDate(5));
		Goods deliver = publish(main, DateUtil.getAddDate(5));
		Goods open = publish(main, DateUtil.getAddDate(7));
		grab(main, cancel, "300");
		choose(main, cancel);
		grab(main, deliver, "310");
		choose(main, deliver);
		route(main, truck(main, "粤B12345"), "长沙市");

		// owner: a chosen driver's quote beside the owner's; 修改 and 通知更多 on an open order
		main = switchTo(OWNER, R.id.tv_owner, null);
		ActivityController<OrderActivity> orders = orders(main);
		click(rows(orders.get()).get(0));
		Activity pager = next(orders.get());
		assertEquals("等待车主确认", text(pager, R.id.tv_state));
		// The chosen driver's 310 quote is shown beside the owner's 面议 price.
		assertEquals("310元/吨|面议", text(pager, R.id.tv_other_quote) + "|" + text(pager, R.id.tv_my_quote));
		click(rows(orders.get()).get(2));
		pager = next(orders.get());
		assertEquals("暂无人抢单", text(pager, R.id.tv_count));
		// On the open order, tv_right opens UpdateOrder2Activity and btn pushes it to the matching
		// route's driver.
		click(pager, R.id.tv_right);
		assertEquals(UpdateOrder2Activity.class, nextClass(pager));
		click(pager, R.id.btn);
		assertEquals("推送成功", toast());
		assertTrue(stored(open).getDriverIds().contains(driverInfo.getObjectId()));

		// driver: grabs the pushed order with a quote, the screen recreated while the truck picker was open
		main = switchTo(DRIVER, R.id.tv_driver, null);
		orders = orders(main);
		click(rows(orders.get()).get(0));
		// The pager is built through a controller so it can be recreated while the truck picker is
		// open.
		ActivityController<Activity> recreated = open(orders.get());
		click(recreated.get(), R.id.btn);
		click(popup().getContentView().findViewById(R.id.tv_truck));
		// The result arrives at the recreated instance; the quote is then reopened and completed
		// from scratch.
		recreated.recreate();
		shadowOf(recreated.get()).callOnActivityResult(1, Activity.RESULT_OK, new Intent());
		pager = recreated.get();
		click(pager, R.id.btn);
		QuteView quote = (QuteView) popup().getContentView();
		click(quote.findViewById(R.id.tv_truck));
		pickTruck(pager);
		((TextView) quote.findViewById(R.id.et_load_price)).setText("280");
		click(quote.findViewById(R.id.btn_submit));
		assertEquals("280元/吨", text(pager, R.id.tv_my_quote));
		assertFalse(popup().isShowing());
		// Submitting updates my quote on the pager, closes the popup and stores the grab.
		assertTrue(stored(open).isGrap(driverInfo));

		// driver: cancels one chosen order, confirms and delivers the other
		click(rows(orders.get()).get(2));
		pager = next(orders.get());
		// A chosen order asks for confirmation within 23 hours and some minutes.
		assertTrue(text(pager, R.id.tv_time).matches("请在23时\\d+分内确认接单,否则订单失效"));
		// tv_right cancels a chosen order: state 6, title 已取消, and the list shows it after return.
		click(pager, R.id.tv_right);
		assertEquals("订单已取消", toast());
		assertEquals(6, (int) stored(cancel).getState());
		assertEquals("已取消", text(pager, R.id.tv_title));
		comeBack(orders);
		assertEquals("已取消", text(rows(orders.get()).get(0), R.id.tv_doing1_state));

		click(rows(orders.get()).get(2));
		pager = next(orders.get());
		// btn confirms and btn2 delivers; once delivered the main button turns to 评价.
		click(pager, R.id.btn);
		assertEquals("确认接单", toast());
		assertEquals("送货中", text(pager, R.id.tv_title));
		click(pager, R.id.btn2);
		assertEquals("已送达", toast());
		assertEquals(7, (int) stored(deliver).getState());
		assertEquals("待签收", text(pager, R.id.tv_title));
		assertEquals("评价", text(pager, R.id.btn));

		// owner: signs on the order screen; the count is recounted and the list refreshes
		main = switchTo(OWNER, R.id.tv_owner, null);
		orders = orders(main);
		click(rows(orders.get()).get(0));
		pager = next(orders.get());
		assertEquals("待签收", text(pager, R.id.tv_title));
		// Signing disables btn2 and recounts the owner's completed orders.
		click(pager, R.id.btn2);
		assertFalse(pager.findViewById(R.id.btn2).isClickable());
		assertEquals(5, (int) stored(deliver).getState());
		assertEquals(1, (int) stored(ownerInfo).getCompletedOrderCount());
		assertEquals("已完成", text(pager, R.id.tv_title));
		comeBack(orders);
		assertEquals("已完成", text(rows(orders.get()).get(0), R.id.tv_state));
		click(rows(orders.get()).get(2));
		ActivityController<Activity> c = open(orders.get());
		pager = c.get();
		assertEquals("已有1人抢单", text(pager, R.id.tv_count));
		String left = text(pager, R.id.tv_time);
		assertTrue(left.startsWith("剩余时间7天"));
		comeBack(c);
		// Two minutes of simulated time pass, so the countdown text must change.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertNotEquals(left, text(pager, R.id.tv_time));
		click(pager, R.id.tv_see);
		assertEquals(GrabPager2Activity.class, nextClass(pager));
	}

	/** Job 3: each side rates the other; with 关注 a follow is made first. */
	@Test
	public void rateTheOtherSide() {
		Activity main = both();
		Goods goods = done(main);
		// A comment about the owner scored 2 already exists, so the average after the next comment
		// shows how scores combine.
		comment(main, ownerInfo, 2f);

		// driver rates the owner from the done row, 关注 selected
		ActivityController<OrderActivity> orders = orders(main);
		click(orders.get(), R.id.bt_done_order);
		click(rows(orders.get()).get(0).findViewById(R.id.btn_comment));
		Activity comment = next(orders.get());
		// Leaving through the back arrow asks to confirm; the positive button closes the screen.
		click(comment.findViewById(R.id.top_bar).findViewById(R.id.iv_left));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
		assertTrue(comment.isFinishing());
		click(rows(orders.get()).get(0).findViewById(R.id.btn_comment));
		comment = next(orders.get());
		assertEquals("货主甲", text(comment, R.id.tv_name));
		// Submitting with no text is refused with a toast.
		click(comment, R.id.ll_comment_complete);
		assertEquals("请您填写评论", toast());
		type(comment, R.id.et_comment, "货主爽快");
		((RatingBar) comment.findViewById(R.id.rating_bar)).setRating(4);
		click(comment, R.id.ll_comment_complete);
		Activity success = next(comment);
		assertEquals(CommentSuccessActivity.class, success.getClass());
		// Index 1 is the new comment, after the seeded one; the owner's average is (2 + 4) / 2 =
		// 3.
		Comment c = comments(ownerInfo).get(1);
		assertEquals("货主爽快", c.getDriverComment());
		assertEquals(4f, c.getScoreToOwner(), 0);
		assertEquals(c.getObjectId(), stored(goods).getCommentToOwnder().getObjectId());
		assertEquals(3f, stored(ownerInfo).getAvgCommentScore(), 0);
		// 关注 is left on here, so one follow of the driver is stored with the route text.
		List<Attention> follows = attentions();
		assertEquals(1, follows.size());
		assertEquals(driverInfo.getObjectId(), follows.get(0).getInfoId());
		assertEquals("深圳市 到 长沙市", follows.get(0).getRoute());
		click(success, R.id.bt_check_order);
		assertTrue(success.isFinishing());
		comeBack(orders);
		assertEquals("已评价", text(rows(orders.get()).get(0), R.id.btn_comment));

		// owner rates the driver from the order screen, 关注 unselected
		main = switchTo(OWNER, R.id.tv_owner, null);
		orders = orders(main);
		click(rows(orders.get()).get(0));
		ActivityController<Activity> pager = open(orders.get());
		click(pager.get(), R.id.btn);
		comment = next(pager.get());
		assertEquals("司机乙", text(comment, R.id.tv_name));
		// Tapping btn_comment_attention turns 关注 off, so no second follow is stored.
		click(comment, R.id.btn_comment_attention);
		type(comment, R.id.et_comment, "司机准时");
		((RatingBar) comment.findViewById(R.id.rating_bar)).setRating(5);
		click(comment, R.id.ll_comment_complete);
		success = next(comment);
		// The driver's only comment scores 5, so his average is 5.
		assertEquals(5f, comments(driverInfo).get(0).getScoreToDriver(), 0);
		assertEquals(5f, stored(driverInfo).getAvgCommentScore(), 0);
		assertNotNull(stored(goods).getCommentToDriver());
		assertEquals(1, attentions().size());
		click(success, R.id.bt_check_order);
		comeBack(pager);
		assertEquals("已评价", text(pager.get(), R.id.btn));
		click(success, R.id.bt_look_more);
		assertEquals(MainActivity.class, nextClass(success));
	}

	/** Job 4: the history shows what the other side wrote; the user replies to his own. */
	@Test
	public void commentHistoryAndReply() {
		Activity main = both();
		done(main);
		comment(main, ownerInfo, 4f);
		comment(main, driverInfo, 5f);

		// driver: the owner's card on the order screen opens the owner's history, no reply there
		ActivityController<OrderActivity> orders = orders(main);
		click(rows(orders.get()).get(0));
		Activity pager = next(orders.get());
		click(pager.findViewById(R.id.item_info).findViewById(R.id.layout_comment));
		ActivityController<Activity> other = open(pager);
		// a reply elsewhere set the flag; the app is left and opened again
		SpUtils.save("isUpdate", true);
		comeBack(other);
		// Coming back clears the isUpdate flag that was set to true just before.
		assertFalse(SpUtils.get().getBoolean("isUpdate", true));
		List<View> rows = rows(other.get(), R.id.lv_show_history_comment);
		assertEquals(1, rows.size());
		View row = rows.get(0);
		assertEquals("司机乙", text(row, R.id.tv_user_name));
		// Viewing another user's history offers no reply button.
		assertEquals(View.GONE, row.findViewById(R.id.iv_replay_comment).getVisibility());

		// owner: own history from the side menu; reply to the comment
		main = switchTo(OWNER, R.id.tv_owner, null);
		click(main, R.id.historl_comment);
		ActivityController<Activity> own = open(main);
		row = rows(own.get(), R.id.lv_show_history_comment).get(0);
		assertEquals("司机乙", text(row, R.id.tv_user_name));
		assertEquals("好评", text(row, R.id.tv_comment_content));
		assertEquals(4f, ((RatingBar) row.findViewById(R.id.rb_star_level)).getRating(), 0);
		click(row.findViewById(R.id.iv_replay_comment));
		Activity reply = next(own.get());
		// Sending an empty reply is refused; a filled one is stored on the comment and the screen
		// closes.
		click(reply, R.id.tv_right);
		assertEquals("请填写评论内容", toast());
		type(reply, R.id.et_reply_comment, "谢谢");
		click(reply, R.id.tv_right);
		assertTrue(reply.isFinishing());
		assertEquals("谢谢", comments(ownerInfo).get(0).getOwnerReply());
		comeBack(own);
		row = rows(own.get(), R.id.lv_show_history_comment).get(0);
		// After reply the row shows 回复：plus the text and hides the reply button.
		assertEquals("回复：谢谢", text(row, R.id.tv_replay_comment));
		assertEquals(View.GONE, row.findViewById(R.id.iv_replay_comment).getVisibility());
	}

	/** Job 5: 我的关注 and 关注我的 on both sides, then 编辑/完成 deletes the checked rows. */
	@Test
	public void myFollows() {
		Activity main = both();
		Goods goods = done(main);
		// One follow by the owner (state 1) and two by the driver (state 2), three in all.
		follow(main, goods, 1);
		follow(main, goods, 2);
		follow(main, goods, 2);

		Activity atten = menu(main, "我的关注").get();
		View row = rows(atten).get(0);
		assertEquals("货主甲", text(row, R.id.tv_name));
		assertEquals(goods.getSrcAddress(), text(row, R.id.tv_src));
		assertEquals(goods.getDestAddress(), text(row, R.id.tv_dest));
		// ib_call opens DialogActivity with the followed owner's info.
		click(row.findViewById(R.id.ib_call));
		Intent call = shadowOf(atten).getNextStartedActivity();
		assertEquals(DialogActivity.class, classOf(call));
		assertEquals(ownerInfo.getObjectId(), ((OwnerInfo) call.getSerializableExtra("info")).getObjectId());
		click(atten, R.id.bt_attenme);
		assertEquals("货主甲", text(rows(atten).get(0), R.id.tv_name));

		main = switchTo(OWNER, R.id.tv_owner, null);
		atten = menu(main, "我的关注").get();
		row = rows(atten).get(0);
		assertEquals("司机乙", text(row, R.id.tv_name));
		assertEquals("粤B12345", text(row, R.id.tv_number));
		assertEquals("深圳市 到 长沙市", text(row, R.id.tv_route));
		click(atten, R.id.bt_attenme);
		assertEquals("司机乙", text(rows(atten).get(0), R.id.tv_name));

		click(atten, R.id.bt_myatten);
		// In view mode the check boxes are hidden.
		assertEquals(View.GONE, rows(atten).get(0).findViewById(R.id.cb_check).getVisibility());
		click(rows(atten).get(1)); // a tap in view mode chooses nothing
		// tv_right toggles between 编辑 and 完成 and shows the check boxes in edit mode.
		click(atten, R.id.tv_right);
		assertEquals("完成", text(atten, R.id.tv_right));
		row = rows(atten).get(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.cb_check).getVisibility());
		click(row);
		// The row drawn again, as after a scroll, keeps its check.
		ListView lv = (ListView) atten.findViewById(R.id.list_view);
		assertTrue(((CheckBox) lv.getAdapter().getView(0, null, lv).findViewById(R.id.cb_check)).isChecked());
		// 完成 deletes the checked row: one row is left on screen and two follows stay stored.
		click(atten, R.id.tv_right);
		assertEquals("编辑", text(atten, R.id.tv_right));
		assertEquals(1, rows(atten).size());
		assertEquals(2, attentions().size());
	}

	// ---- helpers ----

	private MyUser ownerUser, driverUser;
	/**
	 * Filled by both(); grab, choose, follow and comment read them, so both() must run first.
	 */
	private OwnerInfo ownerInfo;
	private DriverInfo driverInfo;

	/** An owner and a driver registered through the screens; the driver's main screen. */
	private Activity both() {
		// The owner registers first and the driver second, so the driver is the current user when
		// this returns.
		registerAs("货主甲", OWNER, R.id.tv_owner);
		ownerUser = BrimeRexApp.getCurrentUser();
		ownerInfo = BrimeRexApp.ownerInfo;
		Activity main = switchTo(DRIVER, R.id.tv_driver, "司机乙");
		LocUtils.locationCity(main); // as SplashActivity does on the next start
		idle();
		driverUser = BrimeRexApp.getCurrentUser();
		driverInfo = BrimeRexApp.driverInfo;
		return main;
	}

	/** Logs out, then registers (a name given) or logs in through LoginActivity and the role screen. */
	private static Activity switchTo(String phone, int role, String name) {
		// Clears the Bmob session and the app's static role and profile fields before the next
		// user comes in.
		BmobUser.logOut();
		BrimeRexApp.currountRoles = BrimeRexApp.ROLES_GUEST;
		BrimeRexApp.driverInfo = null;
		BrimeRexApp.ownerInfo = null;
		if (name != null) {
			return registerAs(name, phone, role);
		}
		// With no name the phone number logs in, then the role screen is tapped and its next
		// screen returned.
		LoginActivity login = loginScreen();
		type(login, R.id.ret_phone, phone);
		type(login, R.id.pwd_edit, "abc123");
		click(login, R.id.btn_login);
		RolesActivity roles = next(login);
		click(roles, role);
		return next(roles);
	}

	/** The owner's goods as PublishGoods2Activity.publish stores them from the main screen. */
	private Goods publish(Context c, String loadingDate) {
		Goods g = new Goods();
		g.setUser(ownerUser);
		// Published goods start in state 1, with the owner's user and fixed route, load and price
		// fields.
		g.setState(1);
		g.setLoadingDate(loadingDate);
		g.setSrcProvince("广东省");
		g.setSrcCity("深圳市");
		g.setSrcDistrict("福田区");
		g.setSrcDetall("车公庙");
		g.setDestProvince("湖南省");
		g.setDestCity("长沙市");
		g.setDestDistrict("岳麓区");
		g.setDestDetall("");
		g.setType("钢材");
		g.setWeightOrVolume("10吨");
		g.setTurckModel("平板");
		g.setTurckLength("9.6");
		g.setQuotedPrice("面议");
		g.setPhone(OWNER);
		g.setPs("");
		save(c, GoodsBiz.class, g);
		return g;
	}

	/** The driver's grab as the quote popup (MyPopupWindow.showQuoteView) stores it. */
	private void grab(Context c, Goods g, String price) {
		GoodsDriver gd = new GoodsDriver();
		gd.setUserName(driverInfo.getUserName());
		gd.setUserPicUrl(driverInfo.getUserPicUrl());
		gd.setDriverInfo(driverInfo);
		gd.setLicensePlateNumber("粤B12345");
		gd.setLoad("20");
		gd.setDriverPhone(DRIVER);
		gd.setDriverQuote(price + "元/吨");
		gd.setIsGrap(true);
		// addUnique adds the entry and the driver id without repeating ones already present.
		g.addUnique("drivers", gd);
		g.addUnique("driverIds", driverInfo.getObjectId());
		// A null state keeps the goods' current state.
		update(c, g, null);
	}

	/** The owner's choice as GrabPager2Activity stores it. */
	private void choose(Context c, Goods g) {
		// Choosing stores the driver on the goods and moves it to state 2.
		g.setDriverInfo(driverInfo);
		update(c, g, 2);
	}

	/** Goods grabbed, chosen and carried to state 5 as the order screens store them. */
	private Goods done(Context c) {
		// States 2, 4, 7 and 5 are each saved in turn through update().
		Goods g = publish(c, DateUtil.getAddDate(5));
		grab(c, g, "300");
		choose(c, g);
		update(c, g, 4);
		update(c, g, 7);
		update(c, g, 5);
		return g;
	}

	private static void update(Context c, Goods g, Integer state) {
		if (state != null) {
			g.setState(state);
		}
		// Saves the goods through GoodsBiz and idles so the callback has run before the caller
		// goes on.
		BizFactory.getBiz(c, GoodsBiz.class, NONE).updateData(g, 15);
		idle();
	}

	/** A follow as CommentActivity makes it with 关注 selected: state 1 by the driver, 2 by the owner. */
	private void follow(Context c, Goods g, int state) {
		Attention a = new Attention();
		// State 1 is the owner following the driver; any other state is the driver following the
		// owner.
		a.setInfoId(state == 1 ? driverInfo.getObjectId() : ownerInfo.getObjectId());
		a.setState(state);
		a.setUser(state == 1 ? ownerUser : driverUser);
		a.setSrcGoods(g.getSrcAddress());
		a.setDestGoods(g.getDestAddress());
		a.setLicensePlateNumber("粤B12345");
		a.setRoute("深圳市 到 长沙市");
		save(c, AttentionBiz.class, a);
	}

	/** A comment about info as CommentActivity saves it (by the driver about an owner, else by the owner). */
	private void comment(Context c, BmobObject info, float score) {
		Comment comment = new Comment();
		comment.setInfoId(info.getObjectId());
		comment.setDriverInfo(driverInfo);
		comment.setOwnerInfo(ownerInfo);
		// A comment about an owner carries the driver's text and score; any other profile gets the
		// owner's.
		if (info instanceof OwnerInfo) {
			comment.setDriverComment("好评");
			comment.setScoreToOwner(score);
		} else {
			comment.setOwnerComment("好评");
			comment.setScoreToDriver(score);
		}
		save(c, CommentBiz.class, comment);
	}

	/** A truck as NewTruck1Activity stores it. */
	private static Truck truck(Context c, String plate) {
		Truck t = new Truck();
		t.setState(0);
		t.setLicensePlateNumber(plate);
		t.setModel("平板");
		t.setLength("9.6");
		t.setLoad("20");
		t.setCapacity("40");
		// Trucks carry the driver's phone whoever is logged in.
		t.setPhone(DRIVER);
		save(c, TruckBiz.class, t);
		return t;
	}

	/** The driver's route as PublishRoutes1Activity stores it. */
	private static void route(Context c, Truck t, String destCity) {
		Routes r = new Routes();
		// Routes from 深圳市 to the given city in 湖南省, with a fixed load price of 300.
		r.setSrcProvince("广东省");
		r.setSrcCity("深圳市");
		r.setSrcDistrict("福田区");
		r.setDestProvince("湖南省");
		r.setDestCity(destCity);
		r.setDestDistrict("岳麓区");
		r.setTruck(t);
		r.setRate("每天");
		r.setLoadPrice("300");
		r.setCapacityPrice("");
		save(c, RoutesBiz.class, r);
	}

	/**
	 * Raw casts let any Biz class store any Bmob row; the caller must pair them correctly.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void save(Context c, Class<? extends BaseBiz> biz, BmobObject row) {
		((BaseBiz) BizFactory.getBiz(c, biz, NONE)).addData(row, 3);
		idle();
	}

	/** The truck picker the quote popup opens (Truck1Activity): the first truck, 确定. */
	private static void pickTruck(Activity host) {
		// Takes the intent the host started for a result and plays the picker screen.
		Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
		Activity picker = launch(pick);
		ListView lv = (ListView) picker.findViewById(R.id.list_view);
		// The first row is chosen by performItemClick, tv_right confirms, and the picker's result
		// is handed back to the host.
		lv.performItemClick(rows(picker).get(0), 0, 0);
		click(picker, R.id.tv_right);
		shadowOf(host).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		idle();
	}

	// The rows as stored now.

	private static Goods stored(Goods g) {
		// The query callback fills the array while idle() runs; if no row is found the array stays
		// empty and null is returned.
		final Goods[] r = new Goods[1];
		new BmobQuery<Goods>().getObject(g.getObjectId(), new QueryListener<Goods>() {
			@Override
			public void done(Goods o, BmobException e) {
				r[0] = o;
			}
		});
		idle();
		return r[0];
	}

	private static OwnerInfo stored(OwnerInfo g) {
		final OwnerInfo[] r = new OwnerInfo[1];
		new BmobQuery<OwnerInfo>().getObject(g.getObjectId(), new QueryListener<OwnerInfo>() {
			@Override
			public void done(OwnerInfo o, BmobException e) {
				r[0] = o;
			}
		});
		idle();
		return r[0];
	}

	private static DriverInfo stored(DriverInfo g) {
		final DriverInfo[] r = new DriverInfo[1];
		new BmobQuery<DriverInfo>().getObject(g.getObjectId(), new QueryListener<DriverInfo>() {
			@Override
			public void done(DriverInfo o, BmobException e) {
				r[0] = o;
			}
		});
		idle();
		return r[0];
	}

	/** The comments about a profile. */
	private static List<Comment> comments(BmobObject info) {
		// Comments whose infoId is the profile's id, in the order the query returns them.
		final List<Comment> r = new ArrayList<Comment>();
		new BmobQuery<Comment>().addWhereEqualTo("infoId", info.getObjectId()).findObjects(new FindListener<Comment>() {
			@Override
			public void done(List<Comment> list, BmobException e) {
				r.addAll(list);
			}
		});
		idle();
		return r;
	}

	/**
	 * Every stored follow, whoever made it.
	 */
	private static List<Attention> attentions() {
		final List<Attention> r = new ArrayList<Attention>();
		new BmobQuery<Attention>().findObjects(new FindListener<Attention>() {
			@Override
			public void done(List<Attention> list, BmobException e) {
				r.addAll(list);
			}
		});
		idle();
		return r;
	}

	/** A screen started by from, with its controller to bring it back. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> ActivityController<T> open(Activity from) {
		// Builds and sets up the activity from the last intent that from started, then idles so
		// its loads finish.
		Intent intent = shadowOf(from).getNextStartedActivity();
		ActivityController<T> c = Robolectric.buildActivity((Class<T>) classOf(intent), intent).setup();
		idle();
		return c;
	}

	/** The screen comes back to the front after the one it started closed. */
	private static void comeBack(ActivityController<?> c) {
		// Restarts, starts and resumes the activity after pausing and stopping it, so screens that
		// reload on return do so.
		c.pause().stop().restart().start().resume();
		idle();
	}

	/** 我的订单 from the side menu. */
	private static ActivityController<OrderActivity> orders(Activity main) {
		return menu(main, "我的订单");
	}

	/** An entry of the main screen's side menu. */
	private static <T extends Activity> ActivityController<T> menu(Activity main, String title) {
		ListView menu = (ListView) main.findViewById(R.id.menu_list_view);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (title.equals(((MenuItemBean) menu.getAdapter().getItem(i)).title)) {
				// Clicks every entry whose title matches, then opens the screen the last click
				// started.
				click(menu.getAdapter().getView(i, null, menu));
			}
		}
		return open(main);
	}

	/** The rows a list shows, laid out on a tall screen. */
	private static List<View> rows(Activity a) {
		return rows(a, R.id.list_view);
	}

	private static List<View> rows(Activity a, int listId) {
		ListView lv = (ListView) a.findViewById(listId);
		// Measures and lays the list out at 480×4000 so it builds a child view for every row; rows
		// past that height would be missing.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 4000);
		idle();
		List<View> list = new ArrayList<View>();
		// The children are the attached row views, so clicks on them reach the list's listeners.
		for (int i = 0; i < lv.getChildCount(); i++) {
			list.add(lv.getChildAt(i));
		}
		return list;
	}

	/** A quote whose update fails (the goods were withdrawn meanwhile) can be sent again. */
	@Test
	public void aFailedQuoteCanBeSentAgain() {
		Activity main = both();
		Goods goods = publish(main, DateUtil.getAddDate(5));
		truck(main, "粤B12345");
		goods.addUnique("driverIds", driverInfo.getObjectId());
		update(main, goods, null);
		OrderActivity orders = orders(main).get();
		click(rows(orders).get(0).findViewById(R.id.btn2));
		QuteView quote = orders.getQuoteView();
		click(quote.findViewById(R.id.tv_truck));
		pickTruck(orders);
		// The goods are deleted after the truck is picked, so the quote update fails.
		BizFactory.getBiz(main, GoodsBiz.class, NONE).delData(goods);
		idle();
		click(quote.findViewById(R.id.btn_submit));
		// After the failure the submit button stays clickable so the quote can be sent again.
		assertTrue(quote.findViewById(R.id.btn_submit).isClickable());
	}

	/** The server refuses an update: choosing the driver and replying say so, and can be tried again. */
	@Test
	public void refusedUpdatesAreShown() {
		Activity main = both();
		Goods goods = publish(main, DateUtil.getAddDate(5));
		grab(main, goods, "300");
		comment(main, ownerInfo, 4f);

		// owner: the goods is gone from the server when its driver is chosen
		main = switchTo(OWNER, R.id.tv_owner, null);
		ActivityController<OrderActivity> orders = orders(main);
		click(rows(orders.get()).get(0).findViewById(R.id.tv_see));
		Activity grab = next(orders.get());
		// Deleted after the grab screen opened, so choosing the driver fails with the server's
		// not-found message.
		delete(goods);
		View push = rows(grab, R.id.lv_grabpager).get(0).findViewById(R.id.tv_push);
		click(push);
		assertEquals("object not found for " + goods.getObjectId(), toast());
		// The push button stays clickable and the screen stays open.
		assertTrue(push.isClickable());
		assertFalse(grab.isFinishing());

		// owner: the comment is gone when the reply is sent
		click(main, R.id.historl_comment);
		Activity history = next(main);
		click(rows(history, R.id.lv_show_history_comment).get(0).findViewById(R.id.iv_replay_comment));
		Activity reply = next(history);
		Comment comment = comments(ownerInfo).get(0);
		// The comment is removed before the reply is sent; the reply screen shows the error and
		// stays open.
		delete(comment);
		type(reply, R.id.et_reply_comment, "谢谢");
		click(reply, R.id.tv_right);
		assertEquals("object not found for " + comment.getObjectId(), toast());
		assertFalse(reply.isFinishing());
	}

	/** The row is gone from the server. */
	private static void delete(BmobObject row) {
		row.delete(new UpdateListener() {
			@Override
			public void done(BmobException e) {
			}
		});
		idle();
	}

	/** 编辑 tapped before the follows have come back waits for them. */
	@Test
	public void followsEditBeforeTheyLoad() {
		registerAs("货主甲", OWNER, R.id.tv_owner);
		// Only created, so the follows have not loaded when 编辑 is tapped.
		AttentionActivity atten = Robolectric.buildActivity(AttentionActivity.class).create().get();
		// The first tap leaves the title at 编辑; only the second switches it to 完成.
		click(atten, R.id.tv_right);
		assertEquals("编辑", text(atten, R.id.tv_right));
		click(atten, R.id.tv_right);
		assertEquals("完成", text(atten, R.id.tv_right));
	}

	/** Unset scores and grab flags read as none: a zero average, no stars, no grab. */
	@Test
	public void notYetRatedOrGrabbed() {
		Activity main = both();
		GoodsBiz goodsBiz = BizFactory.getBiz(main, GoodsBiz.class, NONE);
		DriverInfoBizImpl driverBiz = (DriverInfoBizImpl) BizFactory.getBiz(main, DriverInfoBiz.class, NONE);
		// With no comments at all, the stored average is 0.
		goodsBiz.updateAvgCommentScore(driverInfo, 11);
		idle();
		assertEquals(0f, stored(driverInfo).getAvgCommentScore(), 0);
		// The average is computed from the stored comments, so a local 3.5 is overwritten with 0.
		driverInfo.setAvgCommentScore(3.5f);
		driverBiz.updateAvgCommentScore(driverInfo, 11);
		idle();
		assertEquals(0f, stored(driverInfo).getAvgCommentScore(), 0);

		// comments about each side with no score yet, and a driver entry whose grab flag was never set
		for (BmobObject info : new BmobObject[] { ownerInfo, driverInfo }) {
			Comment c = new Comment();
			c.setInfoId(info.getObjectId());
			c.setDriverInfo(driverInfo);
			c.setOwnerInfo(ownerInfo);
			save(main, CommentBiz.class, c);
		}
		goodsBiz.updateAvgCommentScore(ownerInfo, 11);
		driverBiz.updateAvgCommentScore(driverInfo, 11);
		idle();
		assertEquals(0f, stored(ownerInfo).getAvgCommentScore(), 0);
		Goods g = publish(main, DateUtil.getAddDate(5));
		// The GoodsDriver entry is built without the grab flag set.
		g.addUnique("drivers", new GoodsDriver(driverInfo));
		g.addUnique("driverIds", driverInfo.getObjectId());
		update(main, g, null);

		main = switchTo(OWNER, R.id.tv_owner, null);
		// An entry whose grab flag was never set does not count as a grab.
		assertEquals("暂无人抢单", text(rows(orders(main).get()).get(0), R.id.tv_count));
		click(main, R.id.historl_comment);
		View row = rows(open(main).get(), R.id.lv_show_history_comment).get(0);
		assertEquals(0f, ((RatingBar) row.findViewById(R.id.rb_star_level)).getRating(), 0);

		// driver: the order screen of his entry with no grab flag offers the grab
		main = switchTo(DRIVER, R.id.tv_driver, null);
		ActivityController<OrderActivity> orders = orders(main);
		click(rows(orders.get()).get(0));
		// For the driver the same entry still offers 抢单.
		assertEquals("抢单", text(open(orders.get()).get(), R.id.btn));
	}
}
