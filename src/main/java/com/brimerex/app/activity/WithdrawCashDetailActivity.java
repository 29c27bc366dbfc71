/*
 * Shows the withdrawal amount passed from WithdrawCashActivity as the "WithdrawCash" int extra,
 * colored orange, with a "元" suffix. The top bar's right action closes the screen.
 */
package com.brimerex.app.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.brimerex.app.R;
import com.brimerex.app.view.TopBar;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WithdrawCashDetailActivity extends BaseFragmentActivity{
	@ViewInject(R.id.tv_withdraw_detail_cash)
	private TextView tvCash;
	@ViewInject(R.id.tv_withdraw_detail_cost)
	private TextView tvCost;
	@ViewInject(R.id.tv_withdraw_detail_name)
	private TextView tvName;
	@ViewInject(R.id.tv_withdraw_detail_cardnum)
	private TextView tvCardNum;
	@ViewInject(R.id.top_bar_withdraw_detail)
	private TopBar topBar;
	@ViewInject(R.id.tv_withdraw_detail_order)
	private TextView tvOrder;
	@Override
	public void initView() {
		// When the extra is missing, the amount defaults to 100.
		int n = mActivity.getIntent().getIntExtra("WithdrawCash", 100);
		
		String str=n+".0";
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9C27")), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The span was set on the number alone before the append, and an exclusive span does not
		// grow over inserted text, so for 250 the screen shows "250.0元" with only "250.0" colored.
		style.append("元");
		tvCash.setText(style);
		topBar.setRightLinstener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	

	@Override
	public int getLayoutId() {
		return R.layout.activity_withdraw_cash_detail;
	}
}
