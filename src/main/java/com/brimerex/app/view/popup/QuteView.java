/*
 * Shows a driver's quote form with source and destination, a truck picker, and two price fields
 * whose check icons turn on while the field holds text. Tapping the truck line starts
 * Truck1Activity for a result under the request code given to the constructor. The host must then
 * pass the returned intent to selectTruck. Submit goes through setSubmitLinstener, which blocks
 * submission until a truck is chosen, and getQuote joins the prices for the caller.
 */
package com.brimerex.app.view.popup;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brimerex.app.R;
import com.brimerex.app.activity.BaseFragmentActivity;
import com.brimerex.app.activity.Truck1Activity;
import com.brimerex.app.bean.bmob.Truck;

/**
 * 司机抢单弹框
 */
public class QuteView extends FrameLayout{

	/**
	 * Public so the caller can fill in the addresses directly after construction.
	 */
	public TextView tvSrc;
	public TextView tvDest;
	private TextView tvTruck;
	private EditText etLoadPrice;
	private ImageView ivLoadPrice;
	private EditText etSpacePrice;
	private ImageView ivSpacePrice;
	private Button btnSubmit;
	
	/**
	 * Set by setPopWnd; dismiss() needs it set first.
	 */
	private PopupWindow popWnd;
	private Truck truck;
	private Context context;

	public QuteView(final Context context, final int requestCode) {
		super(context);
		inflate(context, R.layout.pop_quote, this);
		
		this.context = context;
		tvSrc = (TextView)findViewById(R.id.tv_src);
		tvDest = (TextView)findViewById(R.id.tv_dest);
		tvTruck = (TextView)findViewById(R.id.tv_truck);
		etLoadPrice = (EditText)findViewById(R.id.et_load_price);
		ivLoadPrice = (ImageView)findViewById(R.id.iv_load_price);
		etSpacePrice = (EditText)findViewById(R.id.et_space_price);
		ivSpacePrice = (ImageView)findViewById(R.id.iv_space_price);
		btnSubmit = (Button)findViewById(R.id.btn_submit);
		
		tvTruck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Truck1Activity.enterFrom = Truck1Activity.ENTER_FROM_ROUTES;
				if (context instanceof BaseFragmentActivity) {
					BaseFragmentActivity activity = (BaseFragmentActivity) context;
					activity.scrollActivityForResult(Truck1Activity.class, requestCode);
				}
			}
		});
		
		etLoadPrice.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The icon shows only whether the field is empty, not whether the text is a valid
				// number.
				if(TextUtils.isEmpty(etLoadPrice.getText())){
					ivLoadPrice.setImageResource(R.drawable.ic_check_no);
				} else{
					ivLoadPrice.setImageResource(R.drawable.ic_check_yes);
				}
			}
		});
		
		etSpacePrice.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(TextUtils.isEmpty(etSpacePrice.getText())){
					ivSpacePrice.setImageResource(R.drawable.ic_check_no);
				} else{
					ivSpacePrice.setImageResource(R.drawable.ic_check_yes);
				}
			}
		});
	}
	
	public String getQuote(){
		String loadPrice = etLoadPrice.getText().toString();
		String spacePrice = etSpacePrice.getText().toString();
		// Example: load "300" and space "50" give "300元/吨 | 50元/吨"; only space "50" gives "50元/吨"
		// with no separator; both empty give an empty string.
		StringBuilder sb = new StringBuilder();
		if(!TextUtils.isEmpty(loadPrice)){
			sb.append(loadPrice).append("元/吨");
		}
		if(!TextUtils.isEmpty(spacePrice)){
			if(sb.length() != 0){
				sb.append(" | ");
			}
			sb.append(spacePrice).append("元/吨");
		}
		return sb.toString();
	}

	public void selectTruck(Intent intent) {
		// Expects the Truck under the "truck" extra. The chosen plate number then replaces the
		// picker's label.
		truck = (Truck) intent.getSerializableExtra("truck");
		tvTruck.setText(getTruck().getLicensePlateNumber());
	}

	/**
	 * Each call replaces the button's previous click handler.
	 */
	public void setSubmitLinstener(final View.OnClickListener listener) {
		btnSubmit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabled before dispatch to block repeated taps. It is re-enabled in the no-truck
				// branch, and by MyPopupWindow.showQuoteView when the update fails.
				v.setClickable(false);
				// The listener is called only when a truck is chosen, so callers can rely on
				// getTruck() being set.
				if(getTruck() == null){
					v.setClickable(true);
					Toast.makeText(context, "请选择车辆", Toast.LENGTH_SHORT).show();
				} else if(listener != null){
					listener.onClick(v);
				}
			}
		});
	}	
	
	public Truck getTruck(){
		return truck;
	}

	public void setPopWnd(PopupWindow window) {
		popWnd = window;
	}

	public void dismiss() {
		popWnd.dismiss();
	}
}
