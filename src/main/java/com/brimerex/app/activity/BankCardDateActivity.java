/*
 * Second step of adding a bank card. It reads the BankCardBean passed as "bankCard" and shows the
 * bank name looked up from the card number's BIN. It then requires an identity number and a
 * reserved phone number before passing the bean on to VerificationActivity.
 */
package com.brimerex.app.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brimerex.app.R;
import com.brimerex.app.bean.BankCardBean;
import com.brimerex.app.util.BankInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 添加银行卡界面(查询信息)
 */

public class BankCardDateActivity extends BaseFragmentActivity implements
		OnClickListener {
	@ViewInject(R.id.tv_approve)
	private TextView tvservice;
	@ViewInject(R.id.bt_bankdatenext)
	private Button btnext;
	@ViewInject(R.id.et_identyid)
	private EditText etidentyid;
	@ViewInject(R.id.et_phone_bankdate)
	private EditText etphone;
	@ViewInject(R.id.tv_cardtype_carddate)
	private TextView tvcardtype;
	private BankCardBean bankCard;

	@Override
	public void initView() {
		// The extra must be present, as when started from AddBankCardActivity; a null bean would
		// make the next line throw NullPointerException.
		bankCard = (BankCardBean) getIntent().getSerializableExtra("bankCard");
		String cardBin = BankInfo.getCharBin(bankCard.getCardNumber());
		String bankname = BankInfo.getNameOfBank(cardBin, 0);
		tvcardtype.setText(bankname);
		// The bank name is also stored on the bean so later steps receive it.
		bankCard.setBankCardType(bankname);
		btnext.setOnClickListener(this);
		tvservice.setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_bankcarddate;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_bankdatenext:
			
			String identy = etidentyid.getText().toString();
			String phone = etphone.getText().toString();
			// Identity is checked before phone, so with both empty only the identity toast shows.
			if(!TextUtils.isEmpty(identy)){
				bankCard.setIdentityId(identy);
				if(!TextUtils.isEmpty(phone)){
					bankCard.setPhone(phone);
					Intent i =new Intent(this, VerificationActivity.class);
					i.putExtra("bankCard", bankCard);
					startActivity(i);
					// Closes this step so Back from verification does not return here.
					finish();
				}else{
					toast("预留手机号不能为空");
				}
			}else{
				toast("身份证不能为空");
			}	
			break;
		}
	}
}
