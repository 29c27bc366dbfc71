/*
 * Lists the user's bank cards from `TestDateUtil` test data in a `ListView` and opens
 * `AddBankCardActivity` from the top bar's right button. `initView` loads the shared `bankCards`
 * list once. The list decides whether the `ll_mybankcard` layout stays visible, and the inner
 * adapter reads it for every row. Each row's unwrap text routes its click back to this activity's
 * `onClick`, which answers with a toast.
 */
package com.brimerex.app.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brimerex.app.R;
import com.brimerex.app.bean.BankCardBean;
import com.brimerex.app.util.TestDateUtil;
import com.brimerex.app.view.TopBar;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class MyBankCardActivity extends BaseFragmentActivity implements View.OnClickListener{

	@ViewInject(R.id.top_mybankcard_bar)
	private TopBar bar;
	@ViewInject(R.id.ll_mybankcard)
	private LinearLayout ll;
	@ViewInject(R.id.lv_mybankcard)
	private ListView lv;

	private LayoutInflater inflater;
	private MyBankCardAdapter adapter;
	List<BankCardBean> bankCards;

	@Override
	public void initView() {
		inflater = LayoutInflater.from(mActivity);
		// The list must be set before the adapter is attached, because `getCount` and `getView`
		// read this field directly.
		bankCards = TestDateUtil.getBankCardBeanDate();
		// The `ll` layout stays visible only when there are zero cards. Once hidden here it is not
		// shown again, since this check runs only in `initView`.
		if (bankCards.size()!= 0) {
			ll.setVisibility(View.GONE);
		}
		adapter = new MyBankCardAdapter();
		lv.setAdapter(adapter);

		bar.setRightLinstener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(AddBankCardActivity.class);
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_mybankcard;
	}

	class MyBankCardAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return bankCards.size();
		}

		@Override
		public BankCardBean getItem(int position) {
			return bankCards.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Rows are recycled. A null `convertView` means inflating the row and caching its four
			// child views in a `ViewHolder` tag; otherwise the tag is reused, which skips the
			// `findViewById` lookups.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_mybankcardlistview, null);
				vh.cardType = (TextView) convertView.findViewById(R.id.tv_bankdeal);
				vh.bankIcon = (ImageView) convertView.findViewById(R.id.img_bank);
				vh.bankName = (TextView) convertView.findViewById(R.id.tv_bankname);
				vh.unwrap = (TextView) convertView.findViewById(R.id.tv_bankunwrap);
				convertView.setTag(vh);
			}else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.bankName.setText(bankCards.get(position).getBankName());
			// Every card gets the same drawable, whatever its bank name.
			vh.bankIcon.setImageResource(R.drawable.bankicon);
			vh.cardType.setText(bankCards.get(position).getBankCardType());
			// All rows share the activity as their listener, so the click reaches `onClick` with
			// only the view id and no row position.
			vh.unwrap.setOnClickListener(MyBankCardActivity.this);
			return convertView;
		}
	}

	class ViewHolder{
		TextView cardType;
		ImageView bankIcon;
		TextView unwrap;
		TextView bankName;
	}

	@Override
	public void onClick(View v) {
		// Only the unwrap id is handled; any other view id falls to `default` and does nothing.
		switch (v.getId()) {
		case R.id.tv_bankunwrap:

			toast("\u70b9\u51fb\u4e86\u89e3\u7ed1\uff01");
			break;

		default:
			break;
		}
	}
}
