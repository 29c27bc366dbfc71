/*
 * Static helpers that show full-screen popups over a dimmed backdrop, each anchored at the bottom
 * of a given view. popupRate offers five frequency choices, copies the tapped one into a TextView
 * and toggles a loading-date row. popupQute shows the quote layout with only its truck line wired.
 * showQuoteView wraps a QuteView in a window and, on submit, adds the current driver's quote to
 * the goods and sends the update through GoodsBiz. It reports to the caller's listener or, when
 * none is given, toasts. The QuteView is returned so the caller can feed it the picked truck.
 */
package com.brimerex.app.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.C;
import com.brimerex.app.R;
import com.brimerex.app.activity.BaseFragmentActivity;
import com.brimerex.app.activity.Truck1Activity;
import com.brimerex.app.bean.bmob.DriverInfo;
import com.brimerex.app.bean.bmob.Goods;
import com.brimerex.app.bean.bmob.GoodsDriver;
import com.brimerex.app.bean.bmob.Truck;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.GoodsBiz;
import com.brimerex.app.biz.OnDoneListener;

public class MyPopupWindow extends PopupWindow {
	
	/**
	 * 选择频率
	 * @param context
	 * @param tv 给哪个TextView设置数据
	 * @param llLoadingDate 选择了仅一次的话就显示，否则隐藏
	 */
	public static void popupRate(final Context context, final TextView tv,
			final LinearLayout llLoadingDate) {
		final PopupWindow popWnd = new PopupWindow(context);
		View view = View.inflate(context, R.layout.pop_rate, null);

		// Tapping the blank area around the options closes the window without changing tv.
		view.findViewById(R.id.view_blank).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popWnd.dismiss();
					}
				});

		int[] tvs = new int[] { R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5 };
		for (int i = 0; i < tvs.length; i++) {
			view.findViewById(tvs[i]).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String text = ((TextView)v).getText().toString();
					tv.setText(text);
					// Only the "仅一次" choice shows llLoadingDate; every other choice hides it, so
					// switching away from that choice hides the row again.
					if("仅一次".equals(text)){
						llLoadingDate.setVisibility(View.VISIBLE);
					}else{
						llLoadingDate.setVisibility(View.GONE);
					}
					popWnd.dismiss();
				}
			});
		}

		popWnd.setContentView(view);
		popWnd.setWidth(LayoutParams.MATCH_PARENT);
		popWnd.setHeight(LayoutParams.MATCH_PARENT);
		popWnd.setFocusable(true);
		// ARGB colour: black at alpha 0xb0, which dims the screen behind the options.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popWnd.setBackgroundDrawable(dw);
		popWnd.showAtLocation(tv, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 报价
	 * @param context
	 * @param rootView 弹框显示所依附的View
	 */
	public static void popupQute(final Context context, View rootView) {
		View view = View.inflate(context, R.layout.pop_quote, null);
		final TextView tvTruck = (TextView) view.findViewById(R.id.tv_truck);
		Button button = (Button) view.findViewById(R.id.btn_submit);

		final PopupWindow window = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);
		// ADJUST_RESIZE lets the window resize when the soft keyboard opens over the price fields.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		window.setOutsideTouchable(true);
		window.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		tvTruck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets Truck1Activity's static entry-point flag before the host activity starts
				// it. A context that is not a BaseFragmentActivity opens nothing.
				Truck1Activity.enterFrom = Truck1Activity.ENTER_FROM_ROUTES;
				if (context instanceof BaseFragmentActivity) {
					BaseFragmentActivity activity = (BaseFragmentActivity) context;
					activity.scrollActivity(Truck1Activity.class);
				}
			}
		});
	}
	
	/**
	 * Overload with no listener, so the default toast-and-dismiss handling applies.
	 */
	public static QuteView showQuoteView(Context mActivity, Goods goods, View rootView){
		return showQuoteView(mActivity, goods, rootView, null);
	}

	public static QuteView showQuoteView(final Context mActivity, final Goods goods, View rootView,
			final OnDoneListener onDoneListener) {
		// Request code 1 is the code QuteView passes when it starts the truck picker for a result.
		final QuteView quteView = new QuteView(mActivity, 1);
		quteView.tvSrc.setText(goods.getSrcAddress());
		quteView.tvDest.setText(goods.getDestAddress());
		final PopupWindow window = new PopupWindow(quteView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		window.setOutsideTouchable(true);
		window.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		// Hands the window to QuteView so that its dismiss() can close it.
		quteView.setPopWnd(window);
		quteView.setSubmitLinstener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The driver entry is built from the logged-in user's DriverInfo plus the selected
				// truck's plate, load, phone, picture and model.
				DriverInfo driverInfo = BrimeRexApp.getCurrentUser().getDriverInfo();
				GoodsDriver driver = new GoodsDriver();
				driver.setUserName(driverInfo.getUserName());
				driver.setUserPicUrl(driverInfo.getUserPicUrl());
				driver.setDriverInfo(driverInfo);
				Truck truck = quteView.getTruck();
				if(truck != null){
					driver.setLicensePlateNumber(truck.getLicensePlateNumber());
					driver.setLoad(truck.getLoad());
					driver.setDriverPhone(truck.getPhone());
					driver.setTruckPicUrl(truck.getTruckPicUrl());
					driver.setTruck(truck.getModel());
				}
				driver.setDriverQuote(quteView.getQuote());
				driver.setIsGrap(true);
				// Both arrays are changed on the local goods object and sent by the updateData
				// call below. driverIds takes the object id from BrimeRexApp.driverInfo, not from
				// the user read above.
				goods.addUnique("drivers", driver);
				goods.addUnique("driverIds", BrimeRexApp.driverInfo.getObjectId());
				// A caller-supplied listener owns the result and the dismissal. The default one
				// toasts and dismisses on success, and toasts the message on failure. A failure
				// leaves the window open with submit clickable again, so the quote can be retried.
				if(onDoneListener != null){
					BizFactory.getBiz(mActivity, GoodsBiz.class, new OnDoneListener() {

						@Override
						public void onSuccess(int requestCode, Object object) {
							onDoneListener.onSuccess(requestCode, object);
						}

						@Override
						public void onFailure(int requestCode, String msg) {
							v.setClickable(true);
							onDoneListener.onFailure(requestCode, msg);
						}
					}).updateData(goods, C.id.grap_goods);
				}else{
					BizFactory.getBiz(mActivity, GoodsBiz.class, new OnDoneListener() {
						
						@Override
						public void onSuccess(int requestCode, Object object) {
							if(mActivity instanceof BaseFragmentActivity){
								((BaseFragmentActivity) mActivity).toast("抢单成功");
							}
							window.dismiss();
						}
						
						@Override
						public void onFailure(int requestCode, String msg) {
							v.setClickable(true);
							if(mActivity instanceof BaseFragmentActivity){
								((BaseFragmentActivity) mActivity).toast(msg);
							}
						}
					}).updateData(goods, C.id.grap_goods);
				}
			}
		});
		// Returned so the caller can pass the truck picker's result to selectTruck or close the
		// popup.
		return quteView;
	}
	
	
}
