/*
 * Drives the side-menu screens under Robolectric, using the base class's helpers to register
 * users, tap views, type text and read toasts and started screens. Most tests open a screen by its
 * side-menu title, though some launch it directly. Each test then checks the toasts, dialogs, list
 * rows and intents that taps produce. Background AsyncTask work goes through a paused executor, so
 * a test can check the loading state before running the queued work. The call-prompt and
 * photo-viewer tests share the listener, which stores the last success payload in `done`; the
 * photo test reads the uploaded picture's address from it.
 */
package com.brimerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.brimerex.app.activity.AboutActivity;
import com.brimerex.app.activity.AccountSecurityActivity;
import com.brimerex.app.activity.AddBankCardActivity;
import com.brimerex.app.activity.BankCardDateActivity;
import com.brimerex.app.activity.CustomServiceActivity;
import com.brimerex.app.activity.DialogActivity;
import com.brimerex.app.activity.ImageShower;
import com.brimerex.app.activity.InviteActivity;
import com.brimerex.app.activity.MyBankCardActivity;
import com.brimerex.app.activity.PointsActivity;
import com.brimerex.app.activity.PointsInstructionActivity;
import com.brimerex.app.activity.RechargeActivity;
import com.brimerex.app.activity.RecommendActivity;
import com.brimerex.app.activity.SettingActivity;
import com.brimerex.app.activity.SplashActivity;
import com.brimerex.app.activity.SuggestionsActivity;
import com.brimerex.app.activity.UpdateLoginPwdActivity;
import com.brimerex.app.activity.UpdatePayPwdActivity;
import com.brimerex.app.activity.VerificationActivity;
import com.brimerex.app.activity.WalletActivity;
import com.brimerex.app.activity.WithdrawCashActivity;
import com.brimerex.app.activity.WithdrawCashDetailActivity;
import com.brimerex.app.bean.MenuItemBean;
import com.brimerex.app.bean.bmob.Goods;
import com.brimerex.app.bean.bmob.Routes;
import com.brimerex.app.bean.bmob.ServerConfig;
import com.brimerex.app.bean.bmob.Truck;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.GoodsBiz;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.biz.RoutesBiz;
import com.brimerex.app.biz.TruckBiz;
import com.brimerex.app.view.ImageLoadingDialog;

/**
 * The side menu's screens: settings, customer service, invitations, points, wallet,
 * bank cards, the call prompt and the photo viewer, run as their users run them.
 */
public class SideMenuTest extends AppTestBase {

	/** A driver's main screen, reached through registration and the role screen. */
	private static Activity driver(String name, String phone) {
		// Passing the driver image id makes registerAs choose the driver role, so the returned
		// activity is the driver's main screen.
		return registerAs(name, phone, R.id.iv_driver);
	}

	/** Taps the side menu's row with this title and returns the screen it opens. */
	private static <T extends Activity> T menu(Activity main, String title) {
		// Rows are matched on MenuItemBean.title rather than position, so reordering the menu
		// keeps the tests valid. The tap goes to a freshly built row view, so it reaches the
		// screen through that view's own listener and not through the ListView's item click.
		ListView list = (ListView) main.findViewById(R.id.menu_list_view);
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (title.equals(((MenuItemBean) adapter.getItem(i)).title)) {
				click(adapter.getView(i, null, list));
				return next(main);
			}
		}
		// An unmatched title fails here and names the missing title, instead of failing later in a
		// cast or on null.
		throw new AssertionError("no menu row " + title);
	}

	/** Taps the right-hand part of a TopBar, whichever of its image or text shows. */
	private static void topRight(Activity activity, int barId) {
		// A TopBar shows either an image or a text on its right. Any visibility of iv_right other
		// than VISIBLE, whether INVISIBLE or GONE, falls back to tv_right.
		View bar = activity.findViewById(barId);
		View right = bar.findViewById(R.id.iv_right);
		click(right.getVisibility() == View.VISIBLE ? right : bar.findViewById(R.id.tv_right));
	}

	private static Dialog dialog() {
		// Robolectric keeps the most recently shown dialog after it is dismissed, so tests can
		// still assert that it is no longer showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", dialog);
		return dialog;
	}

	private static String dialogMessage() {
		// Reads the message view of the latest dialog and fails with "no dialog" when none has
		// been shown in this test.
		return ((TextView) dialog().findViewById(R.id.tv_dialog_message)).getText().toString();
	}

	private static void dialogButton(int id) {
		click(dialog().findViewById(id));
	}

	private static String row(ListView list, int position, int textId) {
		// The row is built with a null convertView, so its text comes from the adapter's binding
		// for that position, whatever is laid out on screen.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(textId)).getText().toString();
	}

	private static String repeat(char c, int n) {
		// A new char array is filled with '\0', and each of those is replaced by c; for example
		// repeat('好', 3) gives "好好好" and n = 0 gives "".
		return new String(new char[n]).replace('\0', c);
	}

	// ---- 1. settings ----

	@Test
	public void settingsOpenSecurityAboutUpdateAndFeedback() {
		SettingActivity setting = menu(driver("设置甲", "13800000101"), "设置");

		click(setting, R.id.ll_security);
		AccountSecurityActivity security = next(setting);
		click(security, R.id.ll_update_login_password);
		UpdateLoginPwdActivity login = next(security);
		click(login, R.id.btn_update_login_pwd);
		assertEquals("点击了修改密码", toast());
		click(security, R.id.ll_update_pay_password);
		UpdatePayPwdActivity pay = next(security);
		click(pay, R.id.btn_update_pay_pwd);
		assertEquals("点击了修改支付密码", toast());

		click(setting, R.id.ll_about);
		assertEquals(AboutActivity.class, nextClass(setting));

		click(setting, R.id.ll_update_version);
		// The version check answers with a question dialog, and its positive button closes it with
		// a toast.
		assertEquals("检测到有最新版本 V1.01\n现在更新吗？", dialogMessage());
		dialogButton(R.id.positiveButton);
		assertEquals("正在为您更新，请稍等...", toast());
		assertFalse(dialog().isShowing());

		// 意见反馈: the counter, the submit button and the question before leaving.
		click(setting, R.id.ll_suggestion);
		SuggestionsActivity s = next(setting);
		TextView counter = (TextView) s.findViewById(R.id.tv_sugges);
		View submit = s.findViewById(R.id.bt_suggest_submit);
		// Submit starts disabled because the field is empty.
		assertFalse(submit.isEnabled());

		// At 110 characters the counter reads 110/120 in black and submit is enabled; one more
		// character turns it red. The colour therefore changes after 110, below the 120 shown as
		// the limit.
		type(s, R.id.et_sugges, repeat('好', 110));
		assertEquals("110/120", counter.getText().toString());
		assertEquals(Color.BLACK, counter.getCurrentTextColor());
		assertTrue(submit.isEnabled());
		type(s, R.id.et_sugges, repeat('好', 111));
		assertEquals("111/120", counter.getText().toString());
		assertEquals(Color.RED, counter.getCurrentTextColor());
		// Emptying the field resets the counter to 0/120 and disables submit again.
		type(s, R.id.et_sugges, "");
		assertEquals("0/120", counter.getText().toString());
		assertFalse(submit.isEnabled());

		// With text in the field, back asks first.
		type(s, R.id.et_sugges, "路线太少");
		// idle runs queued main-looper work before the test checks that the screen stays open and
		// the question is shown.
		s.onBackPressed();
		idle();
		assertFalse(s.isFinishing());
		assertEquals("你的反馈还没写完呢，确定离开？", dialogMessage());
		// The negative button keeps the screen open; a second back followed by the positive button
		// finishes it.
		dialogButton(R.id.negativeButton);
		assertFalse(s.isFinishing());
		s.onBackPressed();
		dialogButton(R.id.positiveButton);
		assertTrue(s.isFinishing());
	}

	// ---- 2. customer service ----

	@Test
	public void customServiceCopiesTheAccountAndDialsTheHotline() {
		CustomServiceActivity service = menu(driver("客服甲", "13800000201"), "客服");
		// The account and hotline are read off the screen, so the test does not fix their values.
		String account = text(service, R.id.tv_weixin_server_number);
		String hotline = text(service, R.id.tv_phone_number);

		click(service, R.id.btn_copy_server_number);
		assertEquals("已复制", toast());
		ClipboardManager clipboard = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(account, clipboard.getText().toString());

		click(service, R.id.btn_dial);
		assertEquals(hotline, dialogMessage());
		dialogButton(R.id.positiveButton);
		Intent dial = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dialled URI is the shown hotline with its spaces removed, so a number displayed in
		// spaced groups dials as one run of digits.
		assertEquals("tel:" + hotline.replace(" ", ""), dial.getDataString());
	}

	// ---- 5. points ----

	@Test
	public void pointsListTheRowsAndOpenTheInstructions() {
		PointsActivity points = menu(driver("积分甲", "13800000501"), "我的积分");
		ListView list = (ListView) points.findViewById(R.id.lv_points_mingxi);
		// The points list has five rows: row 0 is a gift of +100 and row 3 a deduction of -100.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("活动赠送", row(list, 0, R.id.tv_pointsitem_chongzhi));
		assertEquals("+100", row(list, 0, R.id.tv_pointsitem_updatemoney));
		assertEquals("虚假交易扣减", row(list, 3, R.id.tv_pointsitem_chongzhi));
		assertEquals("-100", row(list, 3, R.id.tv_pointsitem_updatemoney));

		// The right part of the points TopBar opens the instructions screen.
		topRight(points, R.id.my_points_top_bar);
		assertEquals(PointsInstructionActivity.class, nextClass(points));
	}

	// ---- 6. wallet ----

	@Test
	public void walletListsTheStatementAndOpensCardsRechargeAndWithdraw() {
		WalletActivity wallet = menu(driver("钱包甲", "13800000601"), "我的钱包");
		ListView list = (ListView) wallet.findViewById(R.id.lv_wallet_mingxi);
		// The statement shows seven rows, with signed amounts to two decimals followed by 元.
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("提现", row(list, 2, R.id.tv_item_chongzhi));
		assertEquals("-50.50元", row(list, 2, R.id.tv_item_updatemoney));
		assertEquals("+100.00元", row(list, 6, R.id.tv_item_updatemoney));

		// For each wallet button, only the class of the started screen is checked.
		click(wallet, R.id.bt_wallet_card);
		assertEquals(MyBankCardActivity.class, nextClass(wallet));
		click(wallet, R.id.bt_wallet_chongzhi);
		assertEquals(RechargeActivity.class, nextClass(wallet));
		click(wallet, R.id.bt_wallet_tixian);
		assertEquals(WithdrawCashActivity.class, nextClass(wallet));
	}

	// ---- 7. recharge ----

	@Test
	public void rechargeNeedsAMethodAndAPassword() {
		// The wallet is launched directly here rather than reached through the side menu.
		WalletActivity wallet = launch(WalletActivity.class);
		click(wallet, R.id.bt_wallet_chongzhi);
		RechargeActivity recharge = next(wallet);
		// With no payment type chosen, the button only toasts; a null latest dialog shows that no
		// password dialog has opened in this test.
		click(recharge, R.id.btn_recharge);
		assertEquals("请选择支付类型！", toast());
		assertEquals(null, ShadowDialog.getLatestDialog());

		click(recharge, R.id.ll_recharge_zhifubao);
		click(recharge, R.id.btn_recharge);
		// Confirming with an empty password toasts and leaves the dialog open. After typing
		// 123456, the dialog closes and the verification screen starts.
		dialogButton(R.id.positiveButton);
		assertEquals("请输入密码！", toast());
		assertTrue(dialog().isShowing());
		((TextView) dialog().findViewById(R.id.et_dialog_input_pwd)).setText("123456");
		dialogButton(R.id.positiveButton);
		assertFalse(dialog().isShowing());
		assertEquals(VerificationActivity.class, nextClass(recharge));
	}

	// ---- 8. withdraw ----

	@Test
	public void withdrawTakesWholeAmountsUpTo5000() {
		WalletActivity wallet = launch(WalletActivity.class);
		click(wallet, R.id.bt_wallet_tixian);
		WithdrawCashActivity withdraw = next(wallet);
		// Empty, fractional and negative amounts all get the same toast; the message argument of
		// assertEquals names the input that failed.
		for (String wrong : new String[] { "", "12.5", "-3" }) {
			type(withdraw, R.id.et_withdraw_amount, wrong);
			click(withdraw, R.id.btn_wihtdraw_next);
			assertEquals(wrong, "请正确输入！", toast());
		}
		// 99999999999 is larger than Integer.MAX_VALUE, yet it still gets the cap message rather
		// than the format message.
		for (String tooMuch : new String[] { "5001", "99999999999" }) {
			type(withdraw, R.id.et_withdraw_amount, tooMuch);
			click(withdraw, R.id.btn_wihtdraw_next);
			assertEquals(tooMuch, "单笔最高可提现5000元", toast());
		}
		// Exactly 5000 is accepted; the detail screen shows it as "5000.0元", and the withdraw
		// screen finishes.
		type(withdraw, R.id.et_withdraw_amount, "5000");
		click(withdraw, R.id.btn_wihtdraw_next);
		WithdrawCashDetailActivity detail = next(withdraw);
		assertTrue(withdraw.isFinishing());
		assertEquals("5000.0元", text(detail, R.id.tv_withdraw_detail_cash));
	}

	// ---- 9. bank cards ----

	@Test
	public void bankCardsListAndAddACardThroughItsChecks() {
		WalletActivity wallet = launch(WalletActivity.class);
		click(wallet, R.id.bt_wallet_card);
		MyBankCardActivity cards = next(wallet);
		ListView list = (ListView) cards.findViewById(R.id.lv_mybankcard);
		// The card list has five rows, and ll_mybankcard stays hidden while the list has rows.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("建设银行", row(list, 0, R.id.tv_bankname));
		assertEquals("借记卡", row(list, 0, R.id.tv_bankdeal));
		assertEquals(View.GONE, cards.findViewById(R.id.ll_mybankcard).getVisibility());

		topRight(cards, R.id.top_mybankcard_bar);
		AddBankCardActivity add = next(cards);
		// The checks run in order. The holder name is asked for first, even when the card number
		// is valid. After that, an empty number and a 5-digit number each get the card-number
		// toast.
		type(add, R.id.et_put_cardid, "6222021234567890");
		click(add, R.id.bt_addbanknext);
		assertEquals("请输入持卡人姓名", toast());
		type(add, R.id.et_put_cardholder, "张三");
		type(add, R.id.et_put_cardid, "");
		click(add, R.id.bt_addbanknext);
		assertEquals("请输入正确的卡号", toast());
		type(add, R.id.et_put_cardid, "62220");
		click(add, R.id.bt_addbanknext);
		assertEquals("请输入正确的卡号", toast());
		type(add, R.id.et_put_cardid, "6222021234567890");
		click(add, R.id.bt_addbanknext);
		BankCardDateActivity date = next(add);
		assertEquals("工商银行", text(date, R.id.tv_cardtype_carddate));

		// The ID number is checked before the reserved phone.
		click(date, R.id.bt_bankdatenext);
		assertEquals("身份证不能为空", toast());
		type(date, R.id.et_identyid, "440301199001011234");
		click(date, R.id.bt_bankdatenext);
		assertEquals("预留手机号不能为空", toast());
		type(date, R.id.et_phone_bankdate, "13800000901");
		click(date, R.id.bt_bankdatenext);
		// getNextStartedActivity is used here instead of next, so that the intent's extras can be
		// read.
		Intent verify = shadowOf(date).getNextStartedActivity();
		assertEquals(VerificationActivity.class, classOf(verify));
		// The card goes on with both the ID number and the reserved phone.
		Object card = verify.getSerializableExtra("bankCard");
		assertEquals("440301199001011234", beanField(card, "identityId"));
		assertEquals("13800000901", beanField(card, "phone"));
		assertTrue(date.isFinishing());
	}

	// ---- 3. invite ----

	@Test
	public void inviteSendsTheSmsAndOpensTheContacts() throws Exception {
		InviteActivity invite = menu(driver("邀请甲", "13800000301"), "邀请有奖");
		ImageView ownerCheck = (ImageView) invite.findViewById(R.id.iv_invite_owner_check);
		ImageView driverCheck = (ImageView) invite.findViewById(R.id.iv_invite_driver_check);
		// Tapping the owner layout shows its check and makes the driver's check INVISIBLE rather
		// than GONE.
		click(invite, R.id.layout_owner);
		assertEquals(View.VISIBLE, ownerCheck.getVisibility());
		assertEquals(View.INVISIBLE, driverCheck.getVisibility());

		type(invite, R.id.et_invite_phonenumber, "13900000302");
		// This button sends the SMS. The test reads the message back from bmob/sms.txt in the
		// app's files dir and from the BmobSMS log tag.
		click(invite, R.id.bt_invite_kuaisutongdao2);
		// The inviter's name and the code made from the inviter's phone 13800000301.
		String sms = new String(Files.readAllBytes(new File(invite.getFilesDir(), "bmob/sms.txt").toPath()),
				StandardCharsets.UTF_8);
		assertTrue(sms, sms.contains("message to 13900000302 at "));
		assertTrue(sms, sms.contains(" 邀请甲 ") && sms.contains(" N5JYU3P "));
		// get(0) takes the first BmobSMS entry, so this send must be the first one logged in the
		// test.
		String logged = ShadowLog.getLogsForTag("BmobSMS").get(0).msg;
		assertTrue(logged, logged.startsWith("message to 13900000302 ") && logged.contains("N5JYU3P"));

		// The other button opens the recommend screen; the false default of getBooleanExtra makes
		// a missing isOwnerChecked extra fail the assertion.
		click(invite, R.id.bt_invite_kuaisutongdao);
		Intent recommend = shadowOf(invite).getNextStartedActivity();
		assertEquals(RecommendActivity.class, classOf(recommend));
		assertTrue(recommend.getBooleanExtra("isOwnerChecked", false));
		// Choosing the driver layout swaps the two check visibilities.
		click(invite, R.id.layout_driver);
		assertEquals(View.INVISIBLE, ownerCheck.getVisibility());
		assertEquals(View.VISIBLE, driverCheck.getVisibility());
	}

	// ---- 4. recommend from contacts ----

	/** The phone's contacts as the contacts provider holds them: name, number. */
	private static class PhoneContacts extends ContentProvider {
		/**
		 * The twelve names are in no pinyin order, so any sorted order the screen shows comes from
		 * the screen itself.
		 */
		static final String[][] ROWS = { { "张三", "13900000401" }, { "李四", "13900000402" },
				{ "王五", "13900000403" }, { "阿明", "13900000404" }, { "赵六", "13900000405" },
				{ "陈东", "13900000406" }, { "吴十", "13900000407" }, { "孙八", "13900000408" },
				{ "周九", "13900000409" }, { "郑一", "13900000410" }, { "冯二", "13900000411" },
				{ "钱七", "13900000412" } };

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor takes whatever projection the caller asks for. Selection, args and sort
			// order are ignored, so every query on any URI returns all twelve rows.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < ROWS.length; i++) {
				Object[] row = new Object[projection.length];
				for (int c = 0; c < projection.length; c++) {
					String column = projection[c];
					// DISPLAY_NAME and NUMBER come from ROWS, and CONTACT_ID is the 1-based row
					// index as a Long, so 张三 gets 1 and 钱七 gets 12. Any other column is null.
					row[c] = column.equals(Phone.DISPLAY_NAME) ? ROWS[i][0] : column.equals(Phone.NUMBER)
							? ROWS[i][1] : column.equals(Phone.CONTACT_ID) ? (Object) (i + 1L) : null;
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded; the write methods below do nothing
			// and report nothing changed.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void recommendListsTheContactsByPinyinWithLetters() {
		// Registering under ContactsContract.AUTHORITY sends the screen's contact queries to
		// PhoneContacts. The paused executor holds the contact loading until runAll, so the
		// loading dialog can be seen while it is still showing.
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		InviteActivity invite = menu(driver("推荐甲", "13800000401"), "邀请有奖");
		click(invite, R.id.bt_invite_kuaisutongdao);
		RecommendActivity recommend = next(invite);
		// mDialog is a static field of RecommendActivity, read here without any instance.
		assertTrue(RecommendActivity.mDialog.isShowing());
		background.runAll();
		idle();
		assertFalse(RecommendActivity.mDialog.isShowing());

		ListView contacts = (ListView) recommend.findViewById(R.id.lv_contact_list);
		// This is pinyin order, with the Z names sorted on their full syllables: 张 zhang, 赵 zhao,
		// 郑 zheng, 周 zhou.
		String[] names = { "阿明", "陈东", "冯二", "李四", "钱七", "孙八", "王五", "吴十", "张三", "赵六", "郑一", "周九" };
		assertEquals(names.length, contacts.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], row(contacts, i, R.id.tv_name_contact));
		}
		// Row 0's number shows that each number stays with its name after sorting.
		assertEquals("13900000404", row(contacts, 0, R.id.tv_phone_contact));
		// A letter header heads each letter's first row only.
		assertEquals("A", row(contacts, 0, R.id.tv_sort_key));
		assertEquals("W", row(contacts, 6, R.id.tv_sort_key));
		// Row 7 (吴十) shares W with row 6 (王五), so its header is GONE.
		assertEquals(View.GONE, contacts.getAdapter().getView(7, null, contacts).findViewById(R.id.tv_sort_key)
				.getVisibility());
		assertEquals("Z", row(contacts, 8, R.id.tv_sort_key));

		// The side bar lists each first letter once: eight letters for twelve names.
		ListView bar = (ListView) recommend.findViewById(R.id.lv_side_bar);
		String[] letters = { "A", "C", "F", "L", "Q", "S", "W", "Z" };
		assertEquals(letters.length, bar.getAdapter().getCount());
		for (int i = 0; i < letters.length; i++) {
			assertEquals(letters[i], row(bar, i, R.id.tv_side_bar_item_sort_key));
		}
		// Bar item 6 is W, so the list jumps to row 6, the first W row; item 1 (C) jumps to row 1.
		// layout runs between the click and the check so that the list applies the new position
		// before getFirstVisiblePosition is read.
		bar.performItemClick(null, 6, 6);
		layout(contacts);
		assertEquals(6, contacts.getFirstVisiblePosition());
		bar.performItemClick(null, 1, 1);
		layout(contacts);
		assertEquals(1, contacts.getFirstVisiblePosition());

		// A freshly built row 2 is still checked while row 3 is not, so the adapter keeps the
		// check state per position rather than in the view.
		CheckBox check = (CheckBox) contacts.getAdapter().getView(2, null, contacts).findViewById(R.id.cb_flag);
		check.performClick();
		assertTrue(check.isChecked());
		assertTrue(((CheckBox) contacts.getAdapter().getView(2, null, contacts).findViewById(R.id.cb_flag)).isChecked());
		assertFalse(((CheckBox) contacts.getAdapter().getView(3, null, contacts).findViewById(R.id.cb_flag)).isChecked());
	}

	private static void layout(View view) {
		// The fixed 480×120 size lets measure and layout run on a list that has no parent to size
		// it.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 120);
	}

	// ---- 10. the call prompt ----

	private Object done;

	/**
	 * onSuccess keeps the payload for later steps, while onFailure throws, so a failing biz call
	 * surfaces as an AssertionError.
	 */
	private final OnDoneListener listener = new OnDoneListener() {
		@Override
		public void onSuccess(int id, Object obj) {
			done = obj;
		}

		@Override
		public void onFailure(int id, String msg) {
			throw new AssertionError(msg);
		}
	};

	/**
	 * btn2 dials the given number and leaves the prompt open; btn1 then finishes it.
	 */
	private static void assertDials(DialogActivity prompt, String phone) {
		click(prompt, R.id.btn2);
		Intent dial = shadowOf(prompt).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + phone, dial.getDataString());
		assertFalse(prompt.isFinishing());
		click(prompt, R.id.btn1);
		assertTrue(prompt.isFinishing());
	}

	@Test
	public void callPromptShowsThePriceAndDialsTheOwnerOrTheDriver() throws Exception {
		// The operator sets the price of a call in the cloud's ServerConfig row; the app reads
		// it at its start.
		ServerConfig config = new ServerConfig();
		// The price is set by reflection on the declared field, so the config row stores 3, and
		// the prompt later shows "3".
		Field price = ServerConfig.class.getDeclaredField("price");
		price.setAccessible(true);
		price.set(config, 3);
		// This updates the cloud row with the given object id; the callback asserts that no error
		// came back, and idle lets it run.
		config.update("CRmc444A", new UpdateListener() {
			@Override
			public void done(BmobException e) {
				assertEquals(null, e);
			}
		});
		idle();
		launch(SplashActivity.class);

		// An owner publishes goods from the city of the phone's location fix (深圳), a driver a
		// route from there.
		registerAs("货主丙", "13800001001", R.id.iv_owner);
		// The loading date is today in yyyy-MM-dd, and every remaining filter field is 不限.
		Goods goods = new Goods();
		goods.setSrcProvince("广东");
		goods.setSrcCity("深圳");
		goods.setDestProvince("北京");
		goods.setState(0);
		goods.setLoadingDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		goods.setType("不限");
		goods.setWeightOrVolume("不限");
		goods.setTurckModel("不限");
		goods.setTurckLength("不限");
		BizFactory.getBiz(RuntimeEnvironment.getApplication(), GoodsBiz.class, listener).addData(goods, 1);
		idle();
		// The driver registers after the goods exist, and hall is that driver's main screen.
		Activity hall = driver("司机丙", "13800001002");
		Routes route = new Routes();
		route.setSrcProvince("广东");
		route.setSrcCity("深圳");
		route.setDestProvince("北京");
		BizFactory.getBiz(RuntimeEnvironment.getApplication(), RoutesBiz.class, listener).addData(route, 1);
		idle();

		// The driver opens the goods in the hall and calls its owner.
		ListView goodsList = (ListView) hall.findViewById(R.id.main_list_view);
		// Skipping the header views makes the tap land on the first data row.
		click(goodsList.getAdapter().getView(goodsList.getHeaderViewsCount(), null, goodsList));
		Activity goodsScreen = next(hall);
		// The prompt names the owner, shows the price 3 and dials the owner's number registered
		// above.
		click(goodsScreen.findViewById(R.id.item_info).findViewById(R.id.iv_call));
		DialogActivity prompt = next(goodsScreen);
		assertEquals("拨打货主电话需要支付", text(prompt, R.id.tv_call_to));
		assertEquals("3", text(prompt, R.id.tv_price));
		assertDials(prompt, "13800001001");

		// Another owner calls the driver from the route in the hall.
		Activity ownerHall = registerAs("货主丁", "13800001003", R.id.iv_owner);
		ListView routes = (ListView) ownerHall.findViewById(R.id.main_list_view);
		click(routes.getAdapter().getView(routes.getHeaderViewsCount(), null, routes).findViewById(R.id.tv_call));
		prompt = next(ownerHall);
		assertEquals("拨打车主电话需要支付", text(prompt, R.id.tv_call_to));
		assertEquals("3", text(prompt, R.id.tv_price));
		assertDials(prompt, "13800001002");
	}

	// ---- 11. the photo viewer ----

	@Test
	public void photoViewerShowsThePictureAndClosesOnATouch() throws Exception {
		Activity main = driver("看图甲", "13800001101");
		// A 40×30 PNG is written to the cache dir and uploaded. The listener puts the result list
		// in done, and its first element becomes the truck's picture address.
		File png = new File(main.getCacheDir(), "truck.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		TruckBiz biz = BizFactory.getBiz(main, TruckBiz.class, listener);
		biz.requestUploadPic(new String[] { png.getAbsolutePath() }, 1);
		idle();
		Truck truck = new Truck();
		truck.setState(0);
		truck.setLicensePlateNumber("沪A12345");
		truck.setTruckPicUrl(((List<?>) done).get(0).toString());
		biz.addData(truck, 2);
		idle();

		Activity trucks = menu(main, "我的车辆");
		ListView list = (ListView) trucks.findViewById(R.id.list_view);
		// Unlike the menu rows, this row is opened through the list's item click.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Activity pager = next(trucks);
		click(pager.findViewById(R.id.iiv_truck_photo).findViewById(R.id.iv_photo));
		ImageShower shower = next(pager);

		// The loading dialog is an ImageLoadingDialog and is showing, even though the
		// 40-pixel-wide picture is already set.
		Dialog loading = dialog();
		assertTrue(loading instanceof ImageLoadingDialog);
		assertTrue(loading.isShowing());
		Drawable picture = ((ImageView) shower.findViewById(R.id.img_bitmap)).getDrawable();
		assertEquals(40, ((BitmapDrawable) picture).getBitmap().getWidth());
		// The dialog still shows after 1999 ms of main-looper time and is gone after one more
		// millisecond, so it closes at 2000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
		assertTrue(loading.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertFalse(loading.isShowing());

		// A single ACTION_DOWN at (10, 10) is enough to finish the viewer.
		shower.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(shower.isFinishing());
	}

	/** A field of a bean that the screens hand on and that no screen reads back. */
	private static Object beanField(Object bean, String name) {
		try {
			// getDeclaredField sees only fields declared on the bean's own class; a missing or
			// inherited name raises NoSuchFieldException, which becomes an AssertionError.
			Field f = bean.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(bean);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Back closes the loading dialog; 发送 before the contacts have come does nothing. */
	@Test
	public void recommendSendBeforeTheContactsLoad() {
		// The paused executor keeps the contact loading queued, so the send tap lands before any
		// contacts have arrived.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		RecommendActivity recommend = launch(RecommendActivity.class);
		// cancel stands for the back press that closes the loading dialog.
		RecommendActivity.mDialog.cancel();
		topRight(recommend, R.id.top_recommend_bar);
		// After the queued work runs, the list still gets its adapter, which shows that the early
		// send did not stop the loading.
		background.runAll();
		idle();
		assertNotNull(((ListView) recommend.findViewById(R.id.lv_contact_list)).getAdapter());
	}
}
