/*
 * Displays a person's photo, verified badge, name and completed-order count, taken from either a
 * DriverInfo or an OwnerInfo. The constructor with an AttributeSet inflates the layout and looks
 * up its children, so the view can be declared in XML. setContent then fills them in and wires two
 * taps, both passing the same info object on. Tapping the comment area opens
 * HistoryCommentActivity, and tapping the call icon opens DialogActivity.
 */
package com.brimerex.app.view.item;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brimerex.app.R;
import com.brimerex.app.activity.BaseFragmentActivity;
import com.brimerex.app.activity.DialogActivity;
import com.brimerex.app.activity.HistoryCommentActivity;
import com.brimerex.app.bean.bmob.DriverInfo;
import com.brimerex.app.bean.bmob.OwnerInfo;
import com.brimerex.app.util.UtilsManager;
import com.brimerex.app.view.CircleImageView;

import java.io.Serializable;

/**
 * 查看货主更多或者司机更多的自定义控件
 */
public class PhotoCommentPhoneItem extends FrameLayout {
	private Context context;
	private CircleImageView civPhoto;
	private ImageView ivIdentify, ivCall;
	private TextView tvName, tvCount;
	private RatingBar ratingBar;
	private ViewGroup layoutCommnet;
	public PhotoCommentPhoneItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		inflate(context, R.layout.item_photo_comment_phone, this);
		civPhoto=(CircleImageView) findViewById(R.id.civ_photo);
		ivIdentify=(ImageView) findViewById(R.id.iv_identify);
		layoutCommnet=(ViewGroup) findViewById(R.id.layout_comment);
		tvName=(TextView) findViewById(R.id.tv_name);
		ratingBar=(RatingBar) findViewById(R.id.rating_bar);		
		tvCount=(TextView) findViewById(R.id.tv_count);
		ivCall = (ImageView) findViewById(R.id.iv_call);
	}
	
	/**
	 * An info that is neither DriverInfo nor OwnerInfo leaves the name null and the count 0, and
	 * shows no photo.
	 */
	public void setContent(final Serializable info){
		String urlPhoto=null;
		int state=0;
		String userName=null;	
		int count=0;
		if(info instanceof DriverInfo){
			DriverInfo driverInfo = (DriverInfo) info;
			urlPhoto=driverInfo.getUserPicUrl();
			state=driverInfo.getState();
			userName=driverInfo.getUserName();			
			count=driverInfo.getCompletedOrderCount();
		}else if(info instanceof OwnerInfo){
			OwnerInfo ownerInfo = (OwnerInfo) info;
			urlPhoto=ownerInfo.getUserPicUrl();
			state=ownerInfo.getState();
			userName=ownerInfo.getUserName();			
			count=ownerInfo.getCompletedOrderCount();
		}
		if(!TextUtils.isEmpty(urlPhoto)){
			UtilsManager.getBitmapUtils(context).display(civPhoto, urlPhoto);
		}
		// Only state 2 swaps in the verified icon; any other value keeps the layout's default
		// image.
		if(state==2){
			ivIdentify.setImageResource(R.drawable.ic_photo_identify_yes);
		}
		tvName.setText(userName);
		// For example, a count of 5 renders as "当前已完成  5 单" with the number in blue.
		tvCount.setText(Html.fromHtml("<font color='#888888'>当前已完成  </font><font color='#4b8ae0'>"+count+"</font><font color='#888888'> 单</font>"));
		layoutCommnet.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				// The cast below requires the hosting context to be a BaseFragmentActivity, since
				// scrollActivity is called on it.
				Intent intent=new Intent(context, HistoryCommentActivity.class);
				intent.putExtra("info", info);
				((BaseFragmentActivity)context).scrollActivity(intent);
			}
		});
		ivCall.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 拨打电话
				Intent intent = new Intent(context, DialogActivity.class);
				intent.putExtra("info", info);
				context.startActivity(intent);
			}
		});		
	}	
}
