/*
 * Reply form for the comment passed in the "comment" extra. The top bar's right button writes the
 * text into the driver or owner reply field, chosen by the current role, and saves it through
 * CommentBiz. Success records an "isUpdate" flag and leaves; Back always asks for confirmation.
 */
package com.brimerex.app.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.R;
import com.brimerex.app.bean.bmob.Comment;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.CommentBiz;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.util.SpUtils;
import com.brimerex.app.view.CustomDialog;
import com.brimerex.app.view.TopBar;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ReplyCommentActivity extends BaseFragmentActivity implements
		View.OnClickListener, OnDoneListener {

	@ViewInject(R.id.top_bar_replay_comment)
	TopBar topbar;
	@ViewInject(R.id.et_reply_comment)
	private EditText etReplay;

	private Comment comment;

	private CommentBiz biz;

	@Override
	public int getLayoutId() {
		// 回复评论界面
		return R.layout.activity_reply_comment;
	}

	@Override
	public void initView() {
		// 设置右边监听事件
		topbar.setRightLinstener(this);
		// Requires the "comment" extra; the reply is written into this object and the same object
		// is saved.
		comment = (Comment) getIntent().getExtras().get("comment");
		
		biz = BizFactory.getBiz(mActivity, CommentBiz.class, this);
	}

	@Override
	public void onClick(View v) {
		String strComment = etReplay.getText().toString();
		// Empty text only shows a prompt; nothing is sent.
		if (TextUtils.isEmpty(strComment)) {
			toast("请填写评论内容");
		} else {
			// Any role other than driver writes the owner reply.
			if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_DRIVER) {
				// 司机回复
				comment.setDriverReply(strComment);
			} else {
				// 车主回复
				comment.setOwnerReply(strComment);
			}
			biz.updateData(comment);
		}

	}

	@Override
	public void onBackPressed() {
		// The leave prompt is shown even when nothing has been typed.
		showDialog();
	}

	private void showDialog() {
		CustomDialog.Builder ctDialog = new CustomDialog.Builder(mActivity,
				false);

		ctDialog.setMessage("你的回复还没完成，确定离开？")

		.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})

		.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				backActivity();
			}
		});

		ctDialog.create().show();
	}

	@Override
	public void onSuccess(int id, Object obj) {
		// Saves a true "isUpdate" flag through SpUtils to mark that a comment changed, then leaves
		// without the confirmation dialog.
		SpUtils.save("isUpdate", true);
		backActivity();
	}

	@Override
	public void onFailure(int id, String msg) {
		// On failure the screen stays open with the typed text, so the user can retry.
		toast(msg);
	}
}
