/*
 * Lets the user enter a withdrawal amount and passes it to WithdrawCashDetailActivity. initView
 * colors fixed character ranges of two labels' layout text. onClick accepts only a whole number
 * from 0 to 5000, sends it as the "WithdrawCash" extra and finishes this screen.
 */
package com.brimerex.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brimerex.app.R;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WithdrawCashActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	@ViewInject(R.id.btn_wihtdraw_next)
	private Button btnNext;

	@ViewInject(R.id.tv_withdraw_money)
	private TextView tvWithdrawMoney;

	@ViewInject(R.id.tv_withdraw_date)
	private TextView tvwithdrawDate;

	@ViewInject(R.id.tv_withdraw_card_type)
	private TextView tvCardType;

	@ViewInject(R.id.et_withdraw_amount)
	private EditText etWithdrawCash;

	private SpannableString style;

	@Override
	public void initView() {
		// The span covers characters 5 to 9 of the layout's text, so that text must have at least
		// 10 characters or setSpan throws.
		style = new SpannableString(tvWithdrawMoney.getText());
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#FFA133")), 5,
				10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvWithdrawMoney.setText(style);

		style = new SpannableString(tvwithdrawDate.getText());
		// The same applies here with characters 2 to 8, so the date text needs at least 9
		// characters.
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#5C94E2")), 2,
				9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvwithdrawDate.setText(style);

		btnNext.setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_withdraw_cash;
	}

	@Override
	public void onClick(View v) {
		String strCash = etWithdrawCash.getText().toString();
		// The pattern accepts only one or more ASCII digits: "12a", "1.5" and an empty field are
		// all rejected, while "0" passes.
		if (!strCash.matches("^\\d+$")) {//正则
			toast("请正确输入！");
		} else {
			int n;
			try {
				n = Integer.valueOf(strCash);
			} catch (NumberFormatException e) {
				// digits only, so it can only fail by being too large
				toast("单笔最高可提现5000元");
				return;
			}
			// Example: "6000" parses to 6000 and is refused, while "5000" passes and is sent on.
			if (n > 5000) {
				toast("单笔最高可提现5000元");
			}else{
				Intent i = new Intent(mActivity, WithdrawCashDetailActivity.class);
				i.putExtra("WithdrawCash", n);
				startActivity(i);
				// Finishing here means that going back from the detail screen skips this entry
				// screen.
				finish();
			}
		}

	}

}
