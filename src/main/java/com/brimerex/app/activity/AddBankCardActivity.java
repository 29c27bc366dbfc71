/*
 * First step of adding a bank card. It checks the holder name and card number the user typed and
 * stores them in a BankCardBean. It then hands that bean to BankCardDateActivity under the
 * "bankCard" extra and closes itself.
 */
package com.brimerex.app.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brimerex.app.R;
import com.brimerex.app.bean.BankCardBean;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 添加银行卡界面
 */

public class AddBankCardActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    @ViewInject(R.id.et_put_cardholder)
    private EditText etcardholder;
    @ViewInject(R.id.et_put_cardid)
    private EditText etcardid;
    @ViewInject(R.id.tv_check_banklist)
    private TextView tvbanklist;
    @ViewInject(R.id.bt_addbanknext)
    private Button btnext;

    public void initView() {
        // Sets the underline paint flag so the bank list text reads as a link.
        tvbanklist.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnext.setOnClickListener(this);
        tvbanklist.setOnClickListener(this);
    }

    public int getLayoutId() {
        return R.layout.activity_addbankcard;
    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_addbanknext:

                BankCardBean bankCard = new BankCardBean();

                String cardid = etcardid.getText().toString();

                String holder = etcardholder.getText().toString();

                // Checks run in order: holder name, then an empty card number, then a length under
                // 6. With a name and "12345", the card-number toast shows.
                if (!TextUtils.isEmpty(holder)) {
                    bankCard.setCardholder(holder);

                    if (!TextUtils.isEmpty(cardid)) {
                        if (cardid.length() < 6) {
                            toast("请输入正确的卡号");
                            // Leaves the switch without starting the next screen.
                            break;
                        }

                        bankCard.setCardNumber(cardid);

                        Intent i = new Intent(this, BankCardDateActivity.class);

                        i.putExtra("bankCard", bankCard);

                        startActivity(i);

                        // Closes this step so Back from the next screen skips it.
                        finish();
                    } else {
                        toast("请输入正确的卡号");
                    }
                } else {
                    toast("请输入持卡人姓名");
                }

                break;
        }
    }
}
