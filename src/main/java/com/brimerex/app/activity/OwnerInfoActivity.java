/*
 * Shows a cargo owner's profile passed in by the launching screen. initView reads the OwnerInfo
 * from the "info" intent extra and fills the summary item and the company name. It then marks the
 * ID card and business licence items as provided or not, depending on whether the matching field
 * is empty.
 */
package com.brimerex.app.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.brimerex.app.R;
import com.brimerex.app.bean.bmob.OwnerInfo;
import com.brimerex.app.view.item.InfoProvideItem;
import com.brimerex.app.view.item.PhotoCommentPhoneItem;
import com.lidroid.xutils.view.annotation.ViewInject;

public class OwnerInfoActivity extends BaseFragmentActivity {
	@ViewInject(R.id.item_info)
	private PhotoCommentPhoneItem itemInfo;
	@ViewInject(R.id.tv_company_name)
	private TextView tvCompanyName;
	@ViewInject(R.id.item_provide_ID_card)
	private InfoProvideItem ipIDCard;
	@ViewInject(R.id.item_provide_business_license)
	private InfoProvideItem ipBusinessLicense;

	private OwnerInfo ownerInfo;

	@Override
	public int getLayoutId() {
		return R.layout.activity_ownerinfo;
	}

	@Override
	public void initView() {
		// 获取数据
		ownerInfo = (OwnerInfo) getIntent().getSerializableExtra("info");
		itemInfo.setContent(ownerInfo);
		tvCompanyName.setText(ownerInfo.getCompanyName());

		// TextUtils.isEmpty counts both null and "" as not provided.
		if (TextUtils.isEmpty(ownerInfo.getIDCardNumber())) {
			ipIDCard.setProvided(false);
		} else {
			ipIDCard.setProvided(true);
		}
		if (TextUtils.isEmpty(ownerInfo.getBusinessLicensePicUrl())) {
			ipBusinessLicense.setProvided(false);
		} else {
			ipBusinessLicense.setProvided(true);
		}
	}

}
