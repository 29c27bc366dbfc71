/*
 * Customer service screen acting on two numbers shown in its layout. The dial button opens a
 * confirmation dialog and then the system dialer, and the copy button puts the text of
 * tvWeixinServerNum on the clipboard.
 */
package com.brimerex.app.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brimerex.app.R;
import com.brimerex.app.view.CustomDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class CustomServiceActivity extends BaseFragmentActivity {
	@ViewInject(R.id.tv_weixin_server_number)
    TextView tvWeixinServerNum;
	@ViewInject(R.id.tv_phone_number)
	TextView tvPhoneNumber;
	@ViewInject(R.id.btn_copy_server_number)
    Button btnCopy;
	
	@SuppressWarnings("deprecation")
	@OnClick(R.id.btn_dial)
	public void dialog(View v){
		final String str=tvPhoneNumber.getText().toString();
		final String phoneNumber=str.replace(" ", "");
		CustomDialog.Builder ctDialog=new CustomDialog.Builder(mActivity, false);
		ctDialog.setMessage(str).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton("拨打", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = Uri.parse("tel:"+phoneNumber);  
				   Intent intent = new Intent(Intent.ACTION_DIAL, uri);  
				   startActivity(intent);  
				dialog.dismiss();
			}
		});

		ctDialog.setMessageColor(Color.parseColor("#3399FF"));
		ctDialog.create().show();
	}
	
	/**
	 * Uses the setText of android.content.ClipboardManager, which copies the number as plain text.
	 */
	public void copyServerNum(){
		String str=tvWeixinServerNum.getText().toString();
		// 得到剪贴板管理器
		ClipboardManager cbm = (ClipboardManager) mActivity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// 通过setText传参String方式设置获取复制的内容
		cbm.setText(str);
		toast("已复制");
	}
	
	/**
	 * Empty like the base default; this screen holds no fragments.
	 */
	@Override
	public void addFragment() {
	}
	@Override
	public int getLayoutId() {
		return R.layout.activity_custom_service;
	}

	@Override
	public void initView() {
		// Copy is wired with a listener here, while dialing is bound through the @OnClick
		// annotation.
		btnCopy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
		copyServerNum();
			}
		});
		
		
	}
	
}
