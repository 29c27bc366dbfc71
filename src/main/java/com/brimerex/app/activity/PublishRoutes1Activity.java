/*
 * Lets the user create or edit a truck route: origin, destination, loading date, truck, frequency
 * and two prices. The static enterFrom, assigned by the launching screen before start, picks the
 * mode. From the personal page it prefills the form from the "myRoute" Routes extra and submits an
 * update; otherwise it submits a new record. Chosen addresses and the picked truck live in the
 * tags of their TextViews, and setBean copies those tags plus the field texts into one Routes
 * object on submit. RoutesBiz reports back through onSuccess/onFailure.
 */
package com.brimerex.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimerex.app.C;
import com.brimerex.app.R;
import com.brimerex.app.bean.AddressInfo;
import com.brimerex.app.bean.AreaBean;
import com.brimerex.app.bean.bmob.Routes;
import com.brimerex.app.bean.bmob.Truck;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.biz.RoutesBiz;
import com.brimerex.app.util.DateUtil;
import com.brimerex.app.view.CityCascadingView;
import com.brimerex.app.view.CitySelectWindow;
import com.brimerex.app.view.MyDatePickerDialog;
import com.brimerex.app.view.popup.MyPopupWindow;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PublishRoutes1Activity extends BaseFragmentActivity implements
		View.OnClickListener, OnDoneListener {
	public static final int ENTER_FROM_ROUTES = 1;
	public static final int ENTER_FROM_PAGER = 2;// 从个人主页跳转进入
	public static final int ENTER_FROM_MAIN = 3;// 从首页跳转过来

	/**
	 * Static, so it must be set before the activity starts; initView, submit and onBackPressed all
	 * read it.
	 */
	public static int enterFrom;

	@ViewInject(R.id.tv_src)
	TextView tvSrc;
	@ViewInject(R.id.tv_desc)
	TextView tvDest;
	@ViewInject(R.id.tv_loading_date)
	TextView tvLoadingDate;
	@ViewInject(R.id.tv_truck_type)
	TextView tvTruckType;
	@ViewInject(R.id.tv_rate)
	TextView tvRate;
	@ViewInject(R.id.et_load_price)
	EditText etLoadPrice;
	@ViewInject(R.id.et_capacity_price)
	EditText etCapacityPrice;
	@ViewInject(R.id.iv_swap)
	ImageView ivSwap;
	@ViewInject(R.id.ll_loading_date)
	LinearLayout llLoadingDate;
	@ViewInject(R.id.ll_submit)
	LinearLayout llSubmit;
	@ViewInject(R.id.btn_submit)
	Button btnSubmit;

	/**
	 * One CitySelectedListener serves both city fields, so this remembers which one opened the
	 * window and setText routes the result by it.
	 */
	private int textId;
	private CitySelectWindow cityWindow = null;
	// 用户默认的常跑城市
	private String defCity;
	/**
	 * Null for a new route until the first submit creates it; in edit mode it is the deserialized
	 * extra, so the update is sent for that same object.
	 */
	private Routes routes;

	@Override
	public void initView() {
		// Today's date is set first so that setContent can overwrite it with the stored date in
		// edit mode.
		tvLoadingDate.setText(DateUtil.getNewDate());
		if (enterFrom == ENTER_FROM_PAGER) {
			setContent();
		}

		tvSrc.setOnClickListener(this);
		tvDest.setOnClickListener(this);
		ivSwap.setOnClickListener(this);
		tvTruckType.setOnClickListener(this);
		tvRate.setOnClickListener(this);
		tvLoadingDate.setOnClickListener(this);
		llSubmit.setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_publish_routes1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_loading_date:
			MyDatePickerDialog myDatePickerDialog = new MyDatePickerDialog(
					mActivity);
			myDatePickerDialog.startDatePickerDialog(tvLoadingDate);
			break;
		case R.id.tv_src:
			textId = R.id.tv_src;
			selectCity(tvSrc);
			break;
		case R.id.tv_truck_type:
			Truck1Activity.enterFrom = Truck1Activity.ENTER_FROM_ROUTES;
			// Request code 1 is the value onActivityResult checks for.
			scrollActivityForResult(Truck1Activity.class, 1);
			break;
		case R.id.tv_rate:
			MyPopupWindow.popupRate(mActivity, tvRate, llLoadingDate);
			break;
		case R.id.tv_desc:
			textId = R.id.tv_desc;
			selectCity(tvDest);
			break;
		case R.id.iv_swap:
			String src = tvSrc.getText().toString();
			String desc = tvDest.getText().toString();
			tvSrc.setText(desc);
			tvDest.setText(src);

			// Tags are swapped along with the texts so that setBean still reads the structured
			// address that matches what each field shows.
			Object tag = tvSrc.getTag();
			tvSrc.setTag(tvDest.getTag());
			tvDest.setTag(tag);
			break;
		case R.id.ll_submit:
			// Blocks repeat submits while the request runs; only onFailure re-enables it, since
			// success leaves the screen.
			llSubmit.setClickable(false);
			RoutesBiz biz = BizFactory.getBiz(mActivity, RoutesBiz.class, this);
			// Builds or refreshes routes before the call, so neither branch sends null or stale
			// values.
			setBean();
			if (enterFrom== ENTER_FROM_PAGER) {
				biz.updateData(routes, C.id.update_data);
			} else {
				biz.addData(routes, C.id.add_data);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 选择地区
	 */
	private void selectCity(View view) {
		// The window is created once and reused; a click while it is showing dismisses it instead
		// of opening it again.
		if (cityWindow == null) {
			cityWindow = new CitySelectWindow(mActivity);
			cityWindow.setOnSelectCityListener(new CitySelectedListener());
			cityWindow.setBackgroundDrawable(null);
			cityWindow.setOutsideTouchable(true);
			cityWindow.showAsDropDown(view, 0, 0);
		} else if (cityWindow != null && cityWindow.isShowing()) {
			cityWindow.dismiss();
		} else {
			cityWindow.showAsDropDown(view, 0, 0);
		}

	}

	class CitySelectedListener implements CityCascadingView.OnSelectCityListener {

		@Override
		public void getValue(AreaBean areaBean, AddressInfo address) {
			setText(textId, address);
		}

	}

	public void setText(int id, AddressInfo address) {
		try {
			switch (id) {
			case R.id.tv_src:
				tvSrc.setText(address.toString());
				// Text is set before the clone, so a CloneNotSupportedException leaves the new
				// text with the previous tag; the exception is only printed.
				tvSrc.setTag(address.clone());
				break;
			case R.id.tv_desc:
				tvDest.setText(address.toString());
				tvDest.setTag(address.clone());
				break;
			}
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or any other request code leaves the current truck and tag unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Truck truck = (Truck) data.getSerializableExtra("truck");
			tvTruckType.setTag(truck);
			tvTruckType.setText(truck.getLicensePlateNumber());
		}
	}

	private void setBean() {
		if (routes == null) {
			routes = new Routes();
		}

		// The tag is null when no city was picked on this screen (setContent sets text only), and
		// then the route keeps its existing province, city and district.
		AddressInfo address = (AddressInfo) tvSrc.getTag();
		if (address != null) {
			routes.setSrcProvince(address.getProvince());
			routes.setSrcCity(address.getCity());
			routes.setSrcDistrict(address.getDistrict());
		}

		AddressInfo address1 = (AddressInfo) tvDest.getTag();
		if (address1 != null) {
			routes.setDestProvince(address1.getProvince());
			routes.setDestCity(address1.getCity());
			routes.setDestDistrict(address1.getDistrict());
		}

		routes.setTruck((Truck) tvTruckType.getTag());

		String rate = tvRate.getText().toString();
		// A loading date is stored only for the one-off rate; for other rates routes keeps
		// whatever date it already had.
		if ("仅一次".equals(rate)) {
			routes.setLoadingDate(tvLoadingDate.getText().toString());
		}
		routes.setRate(rate);
		routes.setLoadPrice(etLoadPrice.getText().toString());
		routes.setCapacityPrice(etCapacityPrice.getText().toString());
	}

	private void setContent() {
		// Requires the "myRoute" extra; without it routes is null and the next line throws.
		routes = (Routes) getIntent().getSerializableExtra("myRoute");

		tvSrc.setText(routes.getSrcAddress());
		tvDest.setText(routes.getDestAddress());
		Truck truck = routes.getTruck();
		if (truck != null) {
			tvTruckType.setText(truck.getLicensePlateNumber());
			tvTruckType.setTag(truck);
		}
		String rate = routes.getRate();
		tvRate.setText(rate);
		// The date row is shown only for the one-off rate, matching the rule setBean applies on
		// submit.
		if (rate.equals("仅一次")) {
			tvLoadingDate.setText(routes.getLoadingDate());
			llLoadingDate.setVisibility(View.VISIBLE);
		} else {
			llLoadingDate.setVisibility(View.GONE);
		}
		etLoadPrice.setText(routes.getLoadPrice());
		etCapacityPrice.setText(routes.getCapacityPrice());
	}

	@Override
	public void onBackPressed() {
		// Coming from the main page, Back goes to Routes1Activity; from anywhere else it returns
		// to the previous screen.
		if (enterFrom == ENTER_FROM_MAIN) {
			backActivity(Routes1Activity.class);
		} else {
			backActivity();

		}
	}

	@Override
	public void onSuccess(int id, Object obj) {
		// Runs for both add and update, so success always closes the screen through the same back
		// path.
		toast("添加数据成功!");
		onBackPressed();
	}

	@Override
	public void onFailure(int id, String msg) {
		toast("添加数据失败:"+msg);
		llSubmit.setClickable(true);
	}

}
