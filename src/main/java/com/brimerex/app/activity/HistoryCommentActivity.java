/*
 * Shows the comments stored for one record and lets the current user answer those left about them.
 * initView reads the BmobObject from the "info" extra and asks CommentBiz for comments with that
 * objectId under request id C.id.request_data. onSuccess stores the result and either hides the
 * history block when there are none or attaches ShowCommentAdapter, which reads the comments field
 * directly. onRestart repeats the same query when the shared "isUpdate" flag is set.
 */
package com.brimerex.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobObject;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.C;
import com.brimerex.app.R;
import com.brimerex.app.bean.bmob.Comment;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.CommentBiz;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.util.LogUtils;
import com.brimerex.app.util.SpUtils;
import com.brimerex.app.util.UtilsManager;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class HistoryCommentActivity extends BaseFragmentActivity implements
		OnDoneListener {
	@ViewInject(R.id.rl_no_comment)
	RelativeLayout rlNoComment;
	@ViewInject(R.id.lv_show_history_comment)
	ListView lvShowComment;
	@ViewInject(R.id.ll_history_comment)
	ViewGroup layouthistoryComment;
	LayoutInflater inflater;
	ShowCommentAdapter adapter;
	/**
	 * Its objectId selects the comments, and it is passed to each Comment getter that fills a row.
	 */
	private BmobObject info;
	List<Comment> comments;
	private CommentBiz biz;

	@Override
	public int getLayoutId() {
		return R.layout.activity_history_comment;
	}

	@Override
	public void initView() {
		inflater = LayoutInflater.from(mActivity);
		info = (BmobObject) getIntent().getSerializableExtra("info");
		Comment comment = new Comment();
		comment.setInfoId(info.getObjectId());
		biz = BizFactory.getBiz(mActivity, CommentBiz.class, this);
		biz.requsetGetDatas(comment, C.id.request_data);
		// The adapter is created here but attached only in onSuccess, because getCount reads
		// comments, which is null until the first result arrives.
		adapter = new ShowCommentAdapter();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the shown person's comments when another screen set "isUpdate", and clears it.
		if(SpUtils.get().getBoolean("isUpdate", false)){
			SpUtils.save("isUpdate", false);
			Comment comment = new Comment();
			comment.setInfoId(info.getObjectId());
			biz.requsetGetDatas(comment, C.id.request_data);
		}
	}
	@Override
	public void onSuccess(int id, Object object) {
		switch (id) {
		case C.id.request_data:
			// The cast assumes CommentBiz delivers a List<Comment> for this request id.
			comments = (List<Comment>) object;
			if (comments == null || comments.size() == 0) {
				// An empty or null result hides the whole history block.
				layouthistoryComment.setVisibility(View.GONE);
			} else {
				// Setting the adapter again after a reload makes the list read the new comments.
				lvShowComment.setAdapter(adapter);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(int id, String msg) {
		// A failure only shows the message; the list keeps whatever it showed before.
		toast(msg);
	}
	class ShowCommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Comment getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.item_history_comment_listview, null);
				holder.ivHead = (ImageView) convertView
						.findViewById(R.id.cirimg_comment_user);
				holder.tvUserName = (TextView) convertView
						.findViewById(R.id.tv_user_name);
				holder.rbStar = (RatingBar) convertView
						.findViewById(R.id.rb_star_level);
				holder.ivReplay = (ImageButton) convertView
						.findViewById(R.id.iv_replay_comment);
				holder.tvComment = (TextView) convertView
						.findViewById(R.id.tv_comment_content);
				holder.tvDate = (TextView) convertView
						.findViewById(R.id.tv_comment_date);
				holder.tvTime = (TextView) convertView
						.findViewById(R.id.tv_comment_time);
				holder.tvReplayComment = (TextView) convertView
						.findViewById(R.id.tv_replay_comment);
				holder.rlReplayComment = (RelativeLayout) convertView
						.findViewById(R.id.rl_replay_comment);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				// A reused row is cleared, and its reply views are hidden, before it is filled, so
				// no image, text or reply from the previous comment stays visible.
				holder.ivHead.setImageBitmap(null);
				holder.tvReplayComment.setText(null);
				holder.tvComment.setText(null);
				holder.ivReplay.setImageBitmap(null);
				holder.ivReplay.setVisibility(View.GONE);
				holder.rlReplayComment.setVisibility(View.GONE);
			}
			final Comment comment = comments.get(position);
			String url = comment.getCommnetUserPhotoUrl(info);
			if (!TextUtils.isEmpty(url)) {
				UtilsManager.getBitmapUtils(mActivity).display(holder.ivHead,
						url);
			}
			holder.tvUserName.setText(comment.getCommnetUserName(info));
			holder.rbStar.setRating(comment.getScore(info));
			holder.tvComment.setText(comment.getCommentText(info));
			String replyText = comment.getReplyText(info);
			if (TextUtils.isEmpty(replyText)) {
				// The reply button appears only when the comment's infoId matches the current
				// user's info id; otherwise it stays hidden from the reset above.
				if (BrimeRexApp.getInfoId().equals(comment.getInfoId())) {
					holder.ivReplay.setVisibility(View.VISIBLE);
					holder.ivReplay.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							LogUtils.i("onClick");
							Intent intent = new Intent(mActivity,
									ReplyCommentActivity.class);
							intent.putExtra("comment", comment);
							// The reply screen gets the whole comment under the "comment" extra.
							scrollActivity(intent);
						}
					});
				}

			} else {
				holder.rlReplayComment.setVisibility(View.VISIBLE);
				holder.ivReplay.setVisibility(View.GONE);
				holder.tvReplayComment.setText(mActivity.getResources()
						.getString(R.string.replay_text)
						+ replyText);
			}
			String createTime = comment.getCreatedAt();
			// createdAt must hold a date and a time separated by a space. The part before the
			// space goes to the date view and the part after it to the time view.
			String[] str = createTime.split(" ");
			holder.tvDate.setText(str[0]);
			holder.tvTime.setText(str[1]);
			return convertView;
		}

		class ViewHolder {
			ImageView ivHead;
			TextView tvUserName;
			RatingBar rbStar;
			ImageButton ivReplay;
			TextView tvComment;
			TextView tvDate;
			TextView tvTime;
			TextView tvReplayComment;
			RelativeLayout rlReplayComment;
		}

	}
}
