/*
 * Shows one goods listing passed in the goods extra and lets a driver grab it. initView fills in
 * the owner item and the route, truck, goods, note and date fields. It disables the grab button
 * when the listing is already grabbed for the current driver. Grabbing opens a quote popup whose
 * truck picker result is routed back through onActivityResult. A successful grab flags
 * MainActivity to refresh and moves to OrderActivity.
 */
package com.brimerex.app.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.C;
import com.brimerex.app.R;
import com.brimerex.app.bean.bmob.Goods;
import com.brimerex.app.bean.bmob.MyUser;
import com.brimerex.app.bean.bmob.OwnerInfo;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.GoodsBiz;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.view.TopBar;
import com.brimerex.app.view.item.PhotoCommentPhoneItem;
import com.brimerex.app.view.popup.MyPopupWindow;
import com.brimerex.app.view.popup.QuteView;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Goods1Activity extends BaseFragmentActivity implements
		View.OnClickListener, OnDoneListener {
	@ViewInject(R.id.root)
	ViewGroup rootView;
	@ViewInject(R.id.item_info)
	PhotoCommentPhoneItem itemInfo;
	@ViewInject(R.id.tv_src)
	TextView tvSrc;
	@ViewInject(R.id.tv_dest)
	TextView tvDest;
	@ViewInject(R.id.tv_loading_date)
	TextView tvLoadingDate;
	@ViewInject(R.id.tv_truck_type)
	TextView tvTruckType;
	@ViewInject(R.id.tv_goods_type)
	TextView tvGoodsType;
	@ViewInject(R.id.tv_ps)
	TextView tvPs;
	@ViewInject(R.id.tv_publish_date)
	TextView tvPublishDate;
	@ViewInject(R.id.bt_qiangdan_hyxq)
	private Button btnGrab;

	@ViewInject(R.id.top_bar)
	TopBar topBar;

	@Override
	public void initView() {
		biz = BizFactory.getBiz(mActivity, GoodsBiz.class, this);
		Intent intent = getIntent();
		// The extra must be present, as must its user and owner info, since each is dereferenced
		// directly.
		goods = (Goods) intent.getSerializableExtra("goods");
		position = intent.getIntExtra("position", -1);
		MyUser user = goods.getUser();
		OwnerInfo ownerInfo = user.getOwnerInfo();
		itemInfo.setContent(ownerInfo);
		tvSrc.setText(goods.getSrcAddress());
		tvDest.setText(goods.getDestAddress());
		tvLoadingDate.setText(goods.getLoadingDate());

		// 不限 marks a field with no restriction and is left out of the combined label, and length
		// gets the 米 unit. For example, model 不限 with length 9.6 gives 9.6米, while a named model
		// with length 9.6 gives that model followed by | 9.6米.
		String turckModel = goods.getTurckModel();
		String turckLength = goods.getTurckLength();
		if ("不限".equals(turckModel) && "不限".equals(turckLength)) {
			tvTruckType.setText("不限");
		} else if ("不限".equals(turckModel)) {
			tvTruckType.setText(turckLength + "米");
		} else if ("不限".equals(turckLength)) {
			tvTruckType.setText(turckModel);
		} else {
			tvTruckType.setText(turckModel + " | " + turckLength + "米");
		}
		// Goods type and weight or volume follow the same rule without a unit; when both are 不限
		// the label is 不限.
		String type = goods.getType();
		String weightOrVolume = goods.getWeightOrVolume();
		if ("不限".equals(type) && "不限".equals(weightOrVolume)) {
			tvGoodsType.setText("不限");
		} else if ("不限".equals(type)) {
			tvGoodsType.setText(weightOrVolume);
		} else if ("不限".equals(weightOrVolume)) {
			tvGoodsType.setText(type);
		} else {
			tvGoodsType.setText(type + " | " + weightOrVolume);
		}
		String ps = goods.getPs();
		if (TextUtils.isEmpty(ps)) {
			tvPs.setText("无");
		} else {
			tvPs.setText(ps);
		}
		tvPublishDate.setText(goods.getCreatedAt());
		
		// isGrap checks the listing against the current driver's profile. When it is already
		// grabbed, the button gets no listener and is also made unclickable and recoloured.
		if (goods.isGrap(BrimeRexApp.driverInfo)) {
			btnGrab.setText("已抢单");
			btnGrab.setClickable(false);
			btnGrab.setBackgroundResource(R.color.btn_grab_already);
		} else {
			btnGrab.setOnClickListener(this);
		}

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_1_goods;
	}

	private GoodsBiz biz;
	private Goods goods;
	private int position;
	private QuteView quteView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_qiangdan_hyxq:
			// The popup reference is kept because its truck selection result arrives later in
			// onActivityResult.
			quteView = MyPopupWindow.showQuoteView(mActivity, goods, v, this);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1: truck selection result
		if (requestCode == 1
				&& resultCode == RESULT_OK) {
			// Hands the chosen truck to the open quote popup. quteView exists only after the grab
			// button has been clicked.
			quteView.selectTruck(data);
		}
	}

	@Override
	public void onSuccess(int id, Object obj) {
		switch (id) {
		// The grab succeeded (the quote popup updates with C.id.grap_goods). MainActivity is
		// flagged to refresh its content before moving to the orders screen.
		case C.id.grap_goods:
			MainActivity.isContentUpdate = true;
			toast("抢单成功");
			scrollActivity(OrderActivity.class, true);
			break;
		
		default:
			break;
		}
	}

	@Override
	public void onFailure(int id, String msg) {
	}
}
