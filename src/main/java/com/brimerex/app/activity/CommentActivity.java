/*
 * Lets the current user rate and review the other party of the order passed in the "goods" extra.
 * BrimeRexApp.currountRoles decides the direction: a driver reviews the goods owner, and an owner
 * reviews the driver. Submitting starts a chain of asynchronous biz calls continued in onSuccess.
 * The chain runs an optional attention record, then the comment, then the goods record update,
 * then the reviewed party's average score, and finally opens CommentSuccessActivity. A failure at
 * any step shows a toast and re-enables submit.
 */
package com.brimerex.app.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.bmob.v3.BmobObject;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.C;
import com.brimerex.app.R;
import com.brimerex.app.bean.bmob.Attention;
import com.brimerex.app.bean.bmob.Comment;
import com.brimerex.app.bean.bmob.DriverInfo;
import com.brimerex.app.bean.bmob.Goods;
import com.brimerex.app.bean.bmob.OwnerInfo;
import com.brimerex.app.biz.AttentionBiz;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.CommentBiz;
import com.brimerex.app.biz.GoodsBiz;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.util.LogUtils;
import com.brimerex.app.util.UtilsManager;
import com.brimerex.app.view.CircleImageView;
import com.brimerex.app.view.CustomDialog;
import com.brimerex.app.view.TopBar;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Listens both for the submit click and for biz results; each call passes a C.id value so
 * onSuccess knows which step finished.
 */
public class CommentActivity extends BaseFragmentActivity implements View.OnClickListener,OnDoneListener{
	@ViewInject(R.id.top_bar)  
	private TopBar bar;
	
	@ViewInject(R.id.et_comment)
	private EditText etComment;//评价
	@ViewInject(R.id.ll_comment_top)
	private LinearLayout llTop;//信息
	@ViewInject(R.id.rating_bar)
	private RatingBar rtbar; // 评分
	
	@ViewInject(R.id.tv_name)
	private TextView tvName;//用户名
	@ViewInject(R.id.btn_comment_attention)
	private Button btnAttention;//关注该货源



	@ViewInject(R.id.civ_photo)
	CircleImageView civPhoto;//头像
	
	@ViewInject(R.id.ll_comment_complete)
	private LinearLayout llbt;//提交
	@ViewInject(R.id.ll_comment_root)
	private View activityRootView;//处理键盘影响layout
	/**
	 * Created in initView with this as listener, so its results arrive in onSuccess and onFailure.
	 */
	private CommentBiz biz;
	/**
	 * Built in onClick and kept for the later steps; onSuccess links it to goods after it is
	 * saved.
	 */
	private Comment comment;
	private Goods goods;
	//通过获取对方的信息，回显用户的昵称，头像
	private BmobObject info;
	@Override
	public int getLayoutId() {
		return R.layout.activity_comment;
	}
	@Override
	public void initView() {
		biz=BizFactory.getBiz(mActivity, CommentBiz.class,this);
		// Toggle starts selected, so by default submitting also creates an attention record; each
		// tap flips the state.
		btnAttention.setSelected(true);
		btnAttention.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_comment_attention:
					if(btnAttention.isSelected()){
						btnAttention.setSelected(false);
					}else{
						btnAttention.setSelected(true);
					}
					break;

				default:
					break;
				}
				
			}
		});
		// Compares the root view height with this layout's height. A gap over 100 pixels is taken
		// as the soft keyboard being open and hides the top info block. Example: root 1920 and
		// layout 1100 give 820, so it hides; a gap of 60 keeps it visible.
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {  
					
					@Override
					public void onGlobalLayout() {
						//比较Activity根布局与当前布局的大小   
						int heightDiff = activityRootView.getRootView()  
								.getHeight() - activityRootView.getHeight();  
						if(heightDiff>100){
							//大小超过100时，一般为显示虚拟键盘事件   
							 llTop.setVisibility(View.GONE);
						}else{
							//大小小于100时，为不显示虚拟键盘或虚拟键盘隐藏   
							 llTop.setVisibility(View.VISIBLE);
						}
					}
				});  

		llbt.setOnClickListener(this);
		
		// goods must be in the launching Intent; both role branches dereference it.
		goods = (Goods) getIntent().getSerializableExtra("goods");
		String name = null,url = null;
		info=null;
		switch (BrimeRexApp.currountRoles) {
		// A driver sees the owner's name and photo, and the input hint has "车" replaced by "货".
		case BrimeRexApp.ROLES_DRIVER:
			OwnerInfo owner=goods.getUser().getOwnerInfo();
			info=owner;
			name = owner.getUserName();
			url = owner.getUserPicUrl();
			String hint=etComment.getHint().toString().replace("车", "货");
			etComment.setHint(hint);
			break;
		case BrimeRexApp.ROLES_OWER:
			DriverInfo driver = goods.getDriverInfo();
			name = driver.getUserName();
			url = driver.getUserPicUrl();
			info = driver;
			break;
		// For other roles name, url and info stay null; the photo loads only when url is
		// non-empty.
		default:
			break;
		}
		
		
		tvName.setText(name);
		if(!TextUtils.isEmpty(url))
			UtilsManager.getBitmapUtils(mActivity).display(civPhoto, url);
		
		
		// Top bar back asks for confirmation; the hardware back key still leaves at once through
		// backActivity.
		bar.setLeftLinstener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	}



	@Override
	public void onClick(View v) {
		LogUtils.i("点击提交");
		// Submit stays disabled for the whole chain so repeated taps cannot start a second one; it
		// is re-enabled for empty text or in onFailure.
		llbt.setClickable(false);
		String commentText = etComment.getText().toString();
		if(TextUtils.isEmpty(commentText)){
			toast("请您填写评论");
			llbt.setClickable(true);
		}else{
			float score=rtbar.getRating();
			comment = new Comment();
			switch (BrimeRexApp.currountRoles) {
			// Driver reviews owner: infoId is the owner's id, and the text and score go to the
			// driver-side fields.
			case BrimeRexApp.ROLES_DRIVER:
				//司机评价货主
				comment.setInfoId(goods.getUser().getOwnerInfo().getObjectId());
				comment.setDriverInfo(BrimeRexApp.driverInfo);
				comment.setOwnerInfo(goods.getUser().getOwnerInfo());
				comment.setDriverComment(commentText);
				comment.setScoreToOwner(score);
				if(btnAttention.isSelected()){
					Attention attention=new Attention();
					attention.setInfoId( BrimeRexApp.driverInfo.getObjectId());//设置属于谁
					// The driver branch stores state 1 and the owner branch 2.
					attention.setState(1);
					attention.setUser(goods.getUser());
					attention.setSrcGoods(goods.getSrcAddress());
					attention.setDestGoods(goods.getDestAddress());
					
					//获取车牌号
					attention.setLicensePlateNumber(goods.getGoodsDriver(goods.getDriverInfo()
							.getObjectId()).getLicensePlateNumber());
					
					// Each end of the route falls back from city to province to "全国". Example:
					// empty source city, source province X and destination city Y give "X 到 Y".
					String src = goods.getSrcCity();
					if(TextUtils.isEmpty(src))
						src=goods.getSrcProvince();
					if(TextUtils.isEmpty(src))
						src="全国";
					String dest = goods.getDestCity();
					if (TextUtils.isEmpty(dest))
						dest = goods.getDestProvince();
					if(TextUtils.isEmpty(dest))
						dest="全国";
					
					attention.setRoute(src+" 到 "+dest);
					AttentionBiz attentionBiz=BizFactory.getBiz(mActivity, AttentionBiz.class,this);
					// On success, onSuccess for add_attention saves the comment, so the comment is only
					// written after the attention record.
					attentionBiz.addData(attention, C.id.add_attention);
				}else{
					biz.addData(comment,C.id.add_comment);
				}
				break;

			// Mirrors the driver branch: infoId is the driver's id, and the attention belongs to
			// the owner and points at the driver's user.
			case BrimeRexApp.ROLES_OWER:
				//货主评价司机
				comment.setInfoId(goods.getDriverInfo().getObjectId());
				comment.setDriverInfo(goods.getDriverInfo());
				comment.setOwnerInfo(BrimeRexApp.ownerInfo);
				comment.setOwnerComment(commentText);
				comment.setScoreToDriver(score);
				if(btnAttention.isSelected()){
					Attention attention=new Attention();
					attention.setInfoId(BrimeRexApp.ownerInfo.getObjectId());
					attention.setState(2);
					attention.setUser(goods.getDriverInfo().getUser());
					attention.setSrcGoods(goods.getSrcAddress());
					attention.setDestGoods(goods.getDestAddress());
					
					//获取车牌号
					attention.setLicensePlateNumber(goods.getGoodsDriver(goods.getDriverInfo()
							.getObjectId()).getLicensePlateNumber());
					
					String src = goods.getSrcCity();
					if(TextUtils.isEmpty(src))
						src=goods.getSrcProvince();
					if(TextUtils.isEmpty(src))
						src="全国";
					String dest = goods.getDestCity();
					if (TextUtils.isEmpty(dest))
						dest = goods.getDestProvince();
					if(TextUtils.isEmpty(dest))
						dest="全国";
					
					attention.setRoute(src+" 到 "+dest);
					AttentionBiz attentionBiz=BizFactory.getBiz(mActivity, AttentionBiz.class,this);
					attentionBiz.addData(attention, C.id.add_attention);
				}else{
					biz.addData(comment,C.id.add_comment);
				}
				break;
			default:
				// For any other role the comment is saved with none of its fields set.
				biz.addData(comment,C.id.add_comment);
				break;
			}
		}
	}


	@Override
	public void onSuccess(int id, Object obj) {
		// Each case starts the next step with this as listener: add_attention, then add_comment,
		// then update_data, then update_avg_comment_score.
		switch (id) {
		case C.id.add_comment:
			// Links the saved comment on the side matching the current role before the goods
			// record is updated.
			if(BrimeRexApp.currountRoles==BrimeRexApp.ROLES_DRIVER){
				goods.setCommentToOwnder(comment);
			}else{
				goods.setCommentToDriver(comment);
			}
			BizFactory.getBiz(mActivity, GoodsBiz.class,this).updateData(goods,C.id.update_data);
			break;
		case C.id.add_attention:
			biz.addData(comment,C.id.add_comment);
			break;
		case C.id.update_data:
			LogUtils.i("已经更新货物表,准备更新平均评分");
			// info is the reviewed party chosen in initView.
			BizFactory.getBiz(mActivity, GoodsBiz.class,this).updateAvgCommentScore(info,C.id.update_avg_comment_score);
			break;
		case C.id.update_avg_comment_score:
			// Finishes this screen while opening the success page, so back does not return to the
			// form.
			startActivity(CommentSuccessActivity.class,true);
			break;
		default:
			break;
		}
	}
	@Override
	public void onFailure(int id, String msg) {
		// Shows the raw step id and message; a retry runs onClick again from the start with a new
		// comment.
		toast("id:"+id+" msg:"+msg);
		llbt.setClickable(true);
	}
	/**
	 * 提示是否退出
	 */
	private void showDialog() {
		// Confirming runs backActivity, which finishes with the reverse animation; cancelling only
		// closes the dialog.
		new CustomDialog.Builder(mActivity, false)
				.setMessage("你还未完成评价，确认退出吗？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
						backActivity();
					}
				}).create().show();

	}

}
