/*
 * Shows a wallet screen with buttons that open the bank card, recharge and withdraw screens, plus
 * a list of wallet entries. initView fills walletBeans with fixed sample entries, and
 * MywalletAdapter reads that list directly for its count, its items and each row's text. The
 * adapter inflates a row only when no convertView is passed in and caches its views in a
 * ViewHolder kept in the row's tag. Rows for recharges get an orange amount and all others a blue
 * one.
 */
package com.brimerex.app.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brimerex.app.R;
import com.brimerex.app.bean.WalletBean;
import com.brimerex.app.util.DateFormatUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	@ViewInject(R.id.tv_wallet_money)
	private TextView moneydis;
	@ViewInject(R.id.bt_wallet_chongzhi)
	private Button chongzhi;
	@ViewInject(R.id.bt_wallet_tixian)
	private Button tixian;
	@ViewInject(R.id.lv_wallet_mingxi)
	private ListView lv;
	@ViewInject(R.id.bt_wallet_card)
	private Button card;
	private MywalletAdapter adapter;
	private List<WalletBean> walletBeans;
	private LayoutInflater inflater;

	@Override
	public void initView() {
		walletBeans = new ArrayList<WalletBean>();
		inflater = LayoutInflater.from(mActivity);
		// Every later add inserts at index 0, so the list shows entries in reverse order of
		// insertion: this first recharge ends up at the bottom, and the last one added is at the
		// top.
		walletBeans.add(new WalletBean("充值", "支付宝充值", DateFormatUtils.formatDate(), "+100.00元", true));
		walletBeans.add(
				0,
				new WalletBean("支付", "订单号:232356552", DateFormatUtils
						.formatDate(), "-25.00元", false));
		walletBeans.add(0, new WalletBean("提现", "提现至xx的中国银行",
				DateFormatUtils.formatDate(), "-50.00元", false));
		walletBeans.add(0, new WalletBean("充值", "支付宝充值",
				DateFormatUtils.formatDate(), "+100.00元", true));
		walletBeans.add(0, new WalletBean("提现", "提现至**的银行账户",
				DateFormatUtils.formatDate(), "-50.50元", false));
		walletBeans.add(0, new WalletBean("充值", "支付宝充值",
				DateFormatUtils.formatDate(), "+100.00元", true));
		walletBeans.add(0, new WalletBean("充值", "支付宝充值",
				DateFormatUtils.formatDate(), "+100.00元", true));

		chongzhi.setOnClickListener(this);
		tixian.setOnClickListener(this);
		card.setOnClickListener(this);

		// The adapter reads walletBeans and inflater from the activity, so both must be set before
		// setAdapter runs, as they are above.
		adapter = new MywalletAdapter();
		lv.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_wallet_card:
			startActivity(MyBankCardActivity.class);
			break;
		case R.id.bt_wallet_chongzhi:
			// Each button shows a short toast and then opens its screen.
			Toast.makeText(mActivity, "充值", Toast.LENGTH_SHORT).show();
			startActivity(RechargeActivity.class);
			break;
		case R.id.bt_wallet_tixian:
			Toast.makeText(mActivity, "提现", Toast.LENGTH_SHORT).show();
			startActivity(WithdrawCashActivity.class);
			break;

		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_wallet;
	}

	class MywalletAdapter extends BaseAdapter {
		/**
		 * A single holder field is shared by all rows and reassigned on every getView call, so it
		 * is only valid within one call.
		 */
		ViewHolder vh;
		
		@Override
		public int getCount() {
			return walletBeans.size();
		}

		@Override
		public WalletBean getItem(int position) {
			return walletBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids follow the list order rather than the entries
			// themselves.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if (convertView == null) {
				vh = new ViewHolder();
				// Passing a null parent inflates the row without parent layout params.
				convertView = inflater.inflate(R.layout.item_walletlistview,
						null);
				vh.chongzhi = (TextView) convertView
						.findViewById(R.id.tv_item_chongzhi);
				vh.type = (TextView) convertView.findViewById(R.id.tv_item_type);
				vh.time = (TextView) convertView.findViewById(R.id.tv_item_time);
				vh.money = (TextView) convertView
						.findViewById(R.id.tv_item_updatemoney);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// isRecharge decides the amount's color: true gives orange and false gives blue, and
			// the color is set on every call because recycled rows keep their old color.
			if (walletBeans.get(position).isRecharge()) {
				vh.money.setTextColor(Color.parseColor("#FFBC75"));
			} else {
				vh.money.setTextColor(Color.parseColor("#5F97E3"));
			}

			vh.chongzhi.setText(walletBeans.get(position).getChongzhi());
			vh.type.setText(walletBeans.get(position).getType());
			vh.time.setText(walletBeans.get(position).getTime());
			vh.money.setText(walletBeans.get(position).getMoney());
			return convertView;
		}

		class ViewHolder {
			TextView chongzhi;
			TextView type;
			TextView time;
			TextView money;
		}

	}
}
