/*
 * Robolectric tests click through the identity check, profile, one-field editor and owner card
 * screens, then read the stored profile row back through the app's biz layer to check what was
 * saved. Each test starts by registering a new user as driver or owner, and reaches screens
 * through the side menu (menu) or the profile card entry. Pictures are PNG files of a chosen pixel
 * width, written to the camera output path or picked from the album. A saved URL or a shown bitmap
 * is traced back to its source by its width. Biz helpers store callback results in one-element
 * arrays and read them after idle(), and any onFailure becomes an AssertionError.
 */
package com.brimerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import com.brimerex.app.activity.BaseFragmentActivity;
import com.brimerex.app.activity.DatumActivity;
import com.brimerex.app.activity.DatumDateActivity;
import com.brimerex.app.activity.DialogActivity;
import com.brimerex.app.activity.HistoryCommentActivity;
import com.brimerex.app.activity.IdentifyActivity;
import com.brimerex.app.activity.ImageShower;
import com.brimerex.app.activity.OrderActivity;
import com.brimerex.app.activity.OwnerInfoActivity;
import com.brimerex.app.bean.bmob.DriverInfo;
import com.brimerex.app.bean.bmob.Goods;
import com.brimerex.app.bean.bmob.OwnerInfo;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.DriverInfoBiz;
import com.brimerex.app.biz.GoodsBiz;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.biz.OwnerInfoBiz;

/**
 * Identity checks of driver and owner, the profile and its one-field editor, and an
 * owner's card seen from a driver's order.
 */
public class IdentityProfileTest extends AppTestBase {

	@Test
	public void driverSubmitsIdentity() throws IOException {
		// A new driver has no identity data, so a submit with nothing changed is refused with a
		// toast and submit stays clickable. Reopening the screen still shows "未上传", so nothing was
		// stored.
		Activity main = registerAs("张三", "13800000001", R.id.tv_driver);
		IdentifyActivity identify = menu(main, 0);
		assertEquals("未上传", text(identify, R.id.tv_state));
		assertEquals("张三", text(identify, R.id.et_user_name));
		click(identify, R.id.btn_submit);
		assertEquals("没有新的信息需要更新", toast());
		assertTrue(identify.findViewById(R.id.btn_submit).isClickable());
		identify.finish();
		identify = menu(main, 0);
		assertEquals("未上传", text(identify, R.id.tv_state));

		// A date one year ahead keeps the license and insurance dates in the future, and
		// LocalDate's yyyy-MM-dd text is both what date() splits and what the row is expected to
		// hold.
		String day = LocalDate.now().plusYears(1).toString();
		type(identify, R.id.et_user_name, "张三丰");
		headText(identify, R.id.iiv_id_card, "440101199001011234");
		int[] items = { R.id.iiv_id_card, R.id.iiv_affiliated_company, R.id.iiv_driving_license,
				R.id.iiv_business_licence, R.id.iiv_logistics_liability_insurance, R.id.iiv_cargo_insurance,
				R.id.iiv_other_insurance };
		// Widths 2 to 8 give each of the seven items its own picture: the id card gets width 2 and
		// other insurance gets width 8. A URL saved in the wrong field then fails the width check
		// below.
		for (int i = 0; i < items.length; i++) {
			shoot(identify, identify.findViewById(items[i]), i + 2);
		}
		date(identify, R.id.iiv_driving_license, day);
		date(identify, R.id.iiv_cargo_insurance, day);
		money(identify, R.id.iiv_cargo_insurance, "50000");
		click(identify, R.id.btn_submit);
		assertEquals("提交成功", toast());
		assertFalse(identify.findViewById(R.id.btn_submit).isClickable());
		assertEquals("待审核", text(identify, R.id.tv_state));
		assertFalse(identify.findViewById(R.id.et_user_name).isEnabled());

		// After a successful submit the row's state is 1, the same moment the screen shows "待审核"
		// and locks the form.
		DriverInfo saved = (DriverInfo) fetch(DriverInfoBiz.class);
		assertEquals(1, saved.getState().intValue());
		assertEquals("张三丰", saved.getUserName());
		assertEquals("440101199001011234", saved.getIDCardNumber());
		assertEquals(day, saved.getDrivingLicenseDate());
		assertEquals(day, saved.getCargoInsuranceDate());
		assertEquals("50000", saved.getCargoInsuranceMoney());
		// each picture in its own field
		String[] urls = { saved.getIDCardPicUrl(), saved.getAffiliatedCompanyPicUrl(), saved.getDrivingLicensePicUrl(),
				saved.getBusinessLicencePicUrl(), saved.getLogisticsLiabilityInsurancePicUrl(),
				saved.getCargoInsurancePicUrl(), saved.getOtherInsurancePicUrl() };
		for (int i = 0; i < urls.length; i++) {
			// urls is in the same order as items, so urls[i] must decode to width i + 2, the width
			// shoot() gave items[i].
			assertEquals("picture " + i, i + 2, width(urls[i]));
		}

		// opened again: read-only with the saved values
		identify.finish();
		identify = menu(main, 0);
		assertEquals("待审核", text(identify, R.id.tv_state));
		assertEquals("张三丰", text(identify, R.id.et_user_name));
		assertFalse(identify.findViewById(R.id.et_user_name).isEnabled());
		assertFalse(identify.findViewById(R.id.btn_submit).isClickable());
		View idCard = identify.findViewById(R.id.iiv_id_card);
		assertEquals("440101199001011234", ((TextView) idCard.findViewById(R.id.et_head_content)).getText().toString());
		assertEquals(day, ((TextView) identify.findViewById(R.id.iiv_driving_license)
				.findViewById(R.id.tv_head_content)).getText().toString());
		// The id card thumbnail shows the width-2 picture. Tapping it opens ImageShower with the
		// saved URL in the "uri" extra.
		assertEquals(2, shown(idCard.findViewById(R.id.iv_photo)));
		click(idCard.findViewById(R.id.iv_photo));
		Intent show = shadowOf(identify).getNextStartedActivity();
		assertEquals(ImageShower.class.getName(), show.getComponent().getClassName());
		assertEquals(saved.getIDCardPicUrl(), show.getStringExtra("uri"));
	}

	@Test
	public void ownerSubmitsIdentity() throws IOException {
		Activity main = registerAs("李四", "13800000002", R.id.tv_owner);
		IdentifyActivity identify = menu(main, 0);
		assertEquals("未上传", text(identify, R.id.tv_state));
		click(identify, R.id.btn_submit);
		assertEquals("没有新的信息需要更新", toast());
		identify.finish();
		identify = menu(main, 0);
		assertEquals("未上传", text(identify, R.id.tv_state));
		// With the name cleared, submit stops on the empty-name check with its own toast.
		type(identify, R.id.et_user_name, "");
		click(identify, R.id.btn_submit);
		assertEquals("用户名不能为空", toast());

		String day = LocalDate.now().plusMonths(6).toString();
		type(identify, R.id.et_user_name, "李四海");
		headText(identify, R.id.iiv_id_card, "440101198502023456");
		type(identify, R.id.et_company_name, "深圳货运");
		// Only the id card and business license get pictures here, widths 5 and 6, which the saved
		// URL fields are checked against.
		shoot(identify, identify.findViewById(R.id.iiv_id_card), 5);
		shoot(identify, identify.findViewById(R.id.iiv_business_license), 6);
		date(identify, R.id.iiv_business_license, day);
		click(identify, R.id.btn_submit);
		assertEquals("提交成功", toast());
		assertEquals("待审核", text(identify, R.id.tv_state));
		assertFalse(identify.findViewById(R.id.et_company_name).isEnabled());

		OwnerInfo saved = (OwnerInfo) fetch(OwnerInfoBiz.class);
		assertEquals(1, saved.getState().intValue());
		assertEquals("李四海", saved.getUserName());
		assertEquals("440101198502023456", saved.getIDCardNumber());
		assertEquals("深圳货运", saved.getCompanyName());
		assertEquals(day, saved.getBusinessLicenseDate());
		assertEquals(5, width(saved.getIDCardPicUrl()));
		assertEquals(6, width(saved.getBusinessLicensePicUrl()));

		identify.finish();
		identify = menu(main, 0);
		assertEquals("待审核", text(identify, R.id.tv_state));
		assertFalse(identify.findViewById(R.id.et_company_name).isEnabled());
		assertFalse(identify.findViewById(R.id.btn_submit).isClickable());
		// the profile shows what the identity check saved
		click(main, R.id.menu_card);
		DatumActivity datum = next(main);
		assertEquals("李四海", text(datum, R.id.tv_user_name));
		assertEquals("深圳货运", text(datum, R.id.tv_compay_name));
	}

	@Test
	public void profilePhotoAndLinks() throws IOException {
		Activity main = registerAs("王五", "13800000003", R.id.tv_owner);
		click(main, R.id.menu_card);
		DatumActivity datum = next(main);
		assertEquals("王五", text(datum, R.id.tv_user_name));
		assertEquals("13800000003", text(datum, R.id.tv_phone));

		// Width 7 follows one picture from the album pick through the crop to the shown avatar and
		// the stored user picture URL.
		profilePhoto(datum, 7);
		assertEquals("头像上传成功", toast());
		assertEquals(7, shown(datum.findViewById(R.id.civ_photo)));
		String url = ((OwnerInfo) fetch(OwnerInfoBiz.class)).getUserPicUrl();
		assertEquals(7, width(url));
		// Reopening the profile checks that a new screen still shows the width-7 avatar.
		datum.finish();
		click(main, R.id.menu_card);
		datum = next(main);
		assertEquals(7, shown(datum.findViewById(R.id.civ_photo)));

		// The name and company rows lead to the identity check; the QQ and WeChat rows lead to the
		// one-field editor.
		click(datum, R.id.ll_user_name);
		assertEquals(IdentifyActivity.class, nextClass(datum));
		click(datum, R.id.ll_compay_name);
		assertEquals(IdentifyActivity.class, nextClass(datum));
		click(datum, R.id.ll_qq);
		assertEquals(DatumDateActivity.class, nextClass(datum));
		click(datum, R.id.ll_weixin);
		assertEquals(DatumDateActivity.class, nextClass(datum));
	}

	@Test
	public void editOneProfileField() {
		Activity main = registerAs("赵六", "13800000004", R.id.tv_driver);
		click(main, R.id.menu_card);
		DatumActivity datum = next(main);
		assertEquals("", text(datum, R.id.tv_qq));

		// The QQ row starts the editor for a result with request code REQUSETQQ. Launching that
		// same intent builds the editor with the extras the profile sent.
		click(datum, R.id.ll_qq);
		IntentForResult qq = shadowOf(datum).getNextStartedActivityForResult();
		assertEquals(DatumActivity.REQUSETQQ, qq.requestCode);
		DatumDateActivity edit = launch(qq.intent);
		assertEquals("编辑QQ号", text(edit, R.id.tv_title));
		assertEquals("QQ号", text(edit, R.id.tv_datumdate));
		assertEquals("请填写QQ号", ((TextView) edit.findViewById(R.id.tv_datumdate)).getHint().toString());
		// tv_right stays empty while the field is empty and shows "保存" once it holds text.
		// img_false_flag clears both the field and the label.
		assertEquals("", text(edit, R.id.tv_right));
		type(edit, R.id.et_datumdate, "123456");
		assertEquals("保存", text(edit, R.id.tv_right));
		click(edit, R.id.img_false_flag);
		assertEquals("", text(edit, R.id.et_datumdate));
		assertEquals("", text(edit, R.id.tv_right));
		type(edit, R.id.et_datumdate, "123456");
		// Saving writes the QQ number to the server row and finishes the editor. The editor's
		// result is then handed to the profile by hand, which must refresh tv_qq and the app-wide
		// driverInfo.
		click(edit, R.id.tv_right);
		assertTrue(edit.isFinishing());
		assertEquals("123456", ((DriverInfo) fetch(DriverInfoBiz.class)).getQqNumber());
		shadowOf(datum).receiveResult(qq.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		idle();
		assertEquals("123456", text(datum, R.id.tv_qq));
		assertEquals("123456", BrimeRexApp.driverInfo.getQqNumber());

		// The same editor class serves WeChat and company name; only the title, label and hint
		// change.
		click(datum, R.id.ll_weixin);
		edit = next(datum);
		assertEquals("编辑微信号", text(edit, R.id.tv_title));
		assertEquals("请填写微信号", ((TextView) edit.findViewById(R.id.tv_datumdate)).getHint().toString());
		click(datum, R.id.ll_compay_name);
		edit = next(datum);
		assertEquals("编辑公司名称", text(edit, R.id.tv_title));
		assertEquals("公司名称", text(edit, R.id.tv_datumdate));
	}

	@Test
	public void ownerCardFromDriverOrder() throws IOException {
		// The owner enters an id card number and a company but no business license, sets an avatar
		// of width 8 and publishes goods. These are the values the driver later sees on the
		// owner's card.
		Activity owner = registerAs("钱七", "13800000005", R.id.tv_owner);
		IdentifyActivity identify = menu(owner, 0);
		headText(identify, R.id.iiv_id_card, "440101197003034567");
		type(identify, R.id.et_company_name, "钱氏物流");
		click(identify, R.id.btn_submit);
		assertEquals("提交成功", toast());
		click(owner, R.id.menu_card);
		profilePhoto((DatumActivity) next(owner), 8);
		click(owner, R.id.main_publish);
		click(next(owner), R.id.ll_fabu);
		assertEquals("添加货物成功", toast());

		// A driver registered next grabs the only open goods, so it becomes the first row of that
		// driver's order list (menu position 2).
		Activity main = registerAs("孙八", "13800000006", R.id.tv_driver);
		grab();
		OrderActivity orders = menu(main, 2);
		ListView list = (ListView) orders.findViewById(R.id.list_view);
		View row = list.getAdapter().getView(0, null, list);
		// btn1 of that row opens the owner's card, which must show the owner's width-8 avatar,
		// name, zero finished orders, company and which papers were provided.
		click(row.findViewById(R.id.btn1));
		OwnerInfoActivity card = next(orders);
		assertEquals(8, shown(card.findViewById(R.id.civ_photo)));
		assertEquals("钱七", text(card, R.id.tv_name));
		// Whitespace is removed before comparing, so only the words and the count must match.
		assertEquals("当前已完成0单", text(card, R.id.tv_count).replaceAll("\\s", ""));
		assertEquals("钱氏物流", text(card, R.id.tv_company_name));
		assertEquals("已提供", ((TextView) card.findViewById(R.id.item_provide_ID_card).findViewById(R.id.tv_provide)).getText().toString());
		assertEquals("未提供", ((TextView) card.findViewById(R.id.item_provide_business_license).findViewById(R.id.tv_provide)).getText().toString());

		click(card, R.id.layout_comment);
		assertEquals(HistoryCommentActivity.class, nextClass(card));
		// The call icon opens DialogActivity first; its btn2 starts a dial intent with the owner's
		// phone as a tel: URI.
		click(card, R.id.iv_call);
		Activity dialog = next(card);
		assertEquals(DialogActivity.class, dialog.getClass());
		click(dialog, R.id.btn2);
		assertEquals("tel:13800000005", shadowOf(dialog).getNextStartedActivity().getDataString());
	}

	// ---- helpers ----

	/** Opens row position of the main screen's side menu. */
	private static <T extends Activity> T menu(Activity main, int position) {
		// Builds the row view at position from the menu adapter, clicks it and returns the
		// activity that click started. In these tests, 0 is the identity check and 2 is the order
		// list.
		ListView list = (ListView) main.findViewById(R.id.menu_list_view);
		click(list.getAdapter().getView(position, null, list));
		return next(main);
	}

	private static void headText(Activity a, int item, String text) {
		((EditText) a.findViewById(item).findViewById(R.id.et_head_content)).setText(text);
	}

	private static void money(Activity a, int item, String text) {
		((EditText) a.findViewById(item).findViewById(R.id.et_money)).setText(text);
	}

	/** Picks day (yyyy-MM-dd) in the date dialog of the item. */
	private static void date(Activity a, int item, String day) {
		click(a.findViewById(item).findViewById(R.id.tv_head_content));
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// Splits yyyy-MM-dd into year, month and day. DatePicker months start at 0, so a month
		// part of 07 is passed as 6, and the positive button applies the choice.
		String[] p = day.split("-");
		((DatePicker) d.findViewById(R.id.datePicker)).updateDate(Integer.parseInt(p[0]),
				Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
		click(d.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	private static View sheetButton(int id) {
		// The photo choices appear in the application's latest popup window, not in a dialog, so
		// buttons are looked up in its content view.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** Taps the item's photo, then 拍照 on the sheet; the camera writes a picture w pixels wide. */
	private static void shoot(Activity a, View item, int w) throws IOException {
		click(item.findViewById(R.id.iv_photo));
		click(sheetButton(R.id.btn_take_photo));
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(BaseFragmentActivity.CODE_CAMERA_IMAGE, r.requestCode);
		// The PNG is written to the path from EXTRA_OUTPUT before RESULT_OK is delivered, so the
		// file exists when the result arrives; the result intent itself is null.
		Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		png(new File(out.getPath()), w);
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
		// a person takes a while between two pictures
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** civ_photo, 从相册选择 a picture w pixels wide, and the crop hands it back. */
	private static void profilePhoto(DatumActivity datum, int w) throws IOException {
		click(datum, R.id.civ_photo);
		click(sheetButton(R.id.btn_pick_photo));
		IntentForResult album = shadowOf(datum).getNextStartedActivityForResult();
		assertEquals(BaseFragmentActivity.CODE_LOCAL_IMAGE, album.requestCode);
		File picked = new File(datum.getCacheDir(), "picked.png");
		png(picked, w);
		// The album result carries the picked file as its data URI, and the app must then start a
		// crop on that same URI.
		shadowOf(datum).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		IntentForResult crop = shadowOf(datum).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(Uri.fromFile(picked), crop.intent.getData());
		// The crop result returns the picked file, decoded at width w, in the "data" extra; idle
		// then lets the upload and its toast run.
		shadowOf(datum).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", BitmapFactory.decodeFile(picked.getPath())));
		idle();
	}

	private static int width(String url) {
		assertNotNull(url);
		return BitmapFactory.decodeFile(url.replaceFirst("^file://", "")).getWidth();
	}

	/** The width of the picture an ImageView shows. */
	private static int shown(View image) {
		// Expects an ImageView holding a BitmapDrawable; any other view or drawable throws
		// ClassCastException.
		return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth();
	}

	/** The driver's grab of the one open goods, as the quote sheet stores it (without a truck). */
	private static void grab() {
		// The result goes into a one-element array because the anonymous listener can only capture
		// final locals.
		final Goods[] goods = new Goods[1];
		GoodsBiz biz = BizFactory.getBiz(RuntimeEnvironment.getApplication(), GoodsBiz.class, new Listener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int id, Object obj) {
				// Only callback id 1 fills goods[0], taking the first goods of the list; other ids
				// leave it as it is.
				if (id == 1) {
					goods[0] = ((List<Goods>) obj).get(0);
				}
			}
		});
		biz.requestFindNewGoods(1);
		idle();
		// addUnique adds the current driver's objectId to driverIds without repeating it, and
		// updateData sends the goods with id 15.
		goods[0].addUnique("driverIds", BrimeRexApp.driverInfo.getObjectId());
		biz.updateData(goods[0], 15);
		idle();
	}

	/** The current user's profile row as the app's biz reads it. */
	private static Object fetch(Class<?> type) {
		final Object[] got = new Object[1];
		Listener l = new Listener() {
			@Override
			public void onSuccess(int id, Object obj) {
				got[0] = obj;
			}
		};
		// Any type other than DriverInfoBiz is read through OwnerInfoBiz.
		if (type == DriverInfoBiz.class) {
			BizFactory.getBiz(RuntimeEnvironment.getApplication(), DriverInfoBiz.class, l).requsetGetDatas(0);
		} else {
			BizFactory.getBiz(RuntimeEnvironment.getApplication(), OwnerInfoBiz.class, l).requsetGetDatas(0);
		}
		idle();
		// Stays null if no success callback ran before idle returned.
		return got[0];
	}

	private abstract static class Listener implements OnDoneListener {
		@Override
		public void onFailure(int id, String msg) {
			// Any biz failure becomes an AssertionError carrying the server message, so the test
			// fails there.
			throw new AssertionError(msg);
		}
	}

	/** A failed update is told and leaves submit on; submitting again sends it (driver, owner). */
	@Test
	public void identityUpdateFailsThenIsSentAgain() throws ReflectiveOperationException {
		int[] roles = { R.id.tv_driver, R.id.tv_owner };
		for (int i = 0; i < roles.length; i++) {
			// Phone numbers end in 0 for the driver pass and 1 for the owner pass, so each pass
			// registers a different user.
			Activity main = registerAs("周九", "1380000002" + i, roles[i]);
			IdentifyActivity identify = menu(main, 0);
			Object info = i == 0 ? BrimeRexApp.driverInfo : BrimeRexApp.ownerInfo;
			// With objectId set to "gone", the update targets a row the server lacks. The toast
			// must contain "object not found", and submit must stay clickable.
			String id = objectId(info, "gone");
			type(identify, R.id.et_user_name, "周九九");
			click(identify, R.id.btn_submit);
			assertTrue(String.valueOf(toast()).contains("object not found"));
			assertTrue(identify.findViewById(R.id.btn_submit).isClickable());
			// Putting the old id back lets the same edited form be submitted again, this time
			// successfully.
			objectId(info, id);
			click(identify, R.id.btn_submit);
			assertEquals("提交成功", toast());
			Object saved = fetch(i == 0 ? DriverInfoBiz.class : OwnerInfoBiz.class);
			assertEquals("周九九", i == 0 ? ((DriverInfo) saved).getUserName() : ((OwnerInfo) saved).getUserName());
		}
	}

	/** Gives the app's profile row info another objectId, as if the server lost it; returns the old. */
	private static String objectId(Object info, String id) throws ReflectiveOperationException {
		// objectId is a private field declared on BmobObject, so reflection reads it and swaps it
		// on the app's shared profile object.
		java.lang.reflect.Field f = cn.bmob.v3.BmobObject.class.getDeclaredField("objectId");
		f.setAccessible(true);
		String old = (String) f.get(info);
		f.set(info, id);
		return old;
	}
}
