/*
 * Binds a list of Comments into item_single_post_comment rows: avatar, nickname, emoji-rendered
 * text, relative time, an optional photo and a nested reply list. Data arrives through
 * notifyDataChange, which replaces both the list and the type; the overridden notifyDataChanged
 * does nothing. Taps on a row's text and on comment_item call the registered
 * CommentListenerCallBack with that comment, which=1 and the whole list. The same callback is
 * passed to each nested ReplyCommentsAdapter. Avatar taps open the user page, and photo taps open
 * ViewSingleImageActivity.
 */
package com.talsanor.xzm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.waddr.UIApplication;
import com.talsanor.xzm.ui.ViewSingleImageActivity;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.LinkUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.UserInfoUtils;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.CustomerImageView;
import com.talsanor.xzm.view.LinearLayoutForListView;
import com.talsanor.xzm.vo.Comments;
import com.talsanor.xzm.vo.CustomerInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ASingleCommentAdapter extends BaseViewAdapter {

	public final static int TYPE_COMMENT = 0;
	public final static int TYPE_REPLY = 1;
	private int type = TYPE_COMMENT;
	/**
	 * Each element is cast to Comments in getView; a null list yields zero rows.
	 */
	private List<?> arrList;
	private Activity context;
	/**
	 * Shared by every getView call and refers only to the holder of the row currently being bound.
	 */
	private ViewHolder viewHolder;
	private long serverDt;
	/**
	 * Replaced by a new adapter for each row that has replies, so it refers to the last one
	 * created.
	 */
	private ReplyCommentsAdapter replyCommentAdapter;
	private Comments parentComment;

	public ASingleCommentAdapter(Activity context, int type, Comments parent) {
		super(context);
		this.context = context;
		this.type = type;
		this.parentComment = parent;
	}

	/**
	 * This is the path that actually supplies rows, since notifyDataChanged is empty.
	 */
	public void notifyDataChange(int type, List<?> arrlist) {
		this.type = type;
		this.arrList = arrlist;
		notifyDataSetChanged();
	}

	/**
	 * Stores the given timestamp rather than returning anything.
	 */
	public void getServerDt(long serverDt) {
		this.serverDt = serverDt;

	}

	public CommentListenerCallBack getListenerCallBack() {
		return listenerCallBack;
	}

	public void setListenerCallBack(CommentListenerCallBack listenerCallBack) {
		this.listenerCallBack = listenerCallBack;
	}

	private CommentListenerCallBack listenerCallBack;

	public interface CommentListenerCallBack {
		public void onBind(Comments c, Comments p, int which, List<Comments> arr);
	}

	@Override
	public void notifyDataChanged(List<?> list) {

	}

	@Override
	public int getCount() {
		return arrList != null ? arrList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the comment; the Comments object must be taken from
		// arrList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {

		// A recycled row reuses the holder stored in its tag, so findViewById runs only when a row
		// is first inflated.
		if (view == null) {
			view = getInflaterView(R.layout.item_single_post_comment);
			viewHolder = getViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		Comments tmp = (Comments) arrList.get(position);
		CustomerInfo cusInfo = tmp.getCustomer();

		if (cusInfo != null) {
			if (!TextUtils.isEmpty(cusInfo.getAvatar())) {
				// Appends "_80.jpg" to the avatar value, e.g. "a/b" becomes "a/b_80.jpg".
				Picasso.with(UIApplication.context).load(cusInfo.getAvatar() + "_80.jpg").into(viewHolder.iv_photo);
			} else {
				viewHolder.iv_photo.setImageResource(R.drawable.icon_portrait_n_60);
			}
			viewHolder.tv_nickname.setText(cusInfo.getName());
		} else {
			// Cancels any pending Picasso load for this recycled view so an earlier avatar cannot
			// overwrite the default portrait.
			Picasso.with(UIApplication.context).cancelRequest(viewHolder.iv_photo);
			viewHolder.iv_photo.setImageResource(R.drawable.icon_portrait_n_60);
			viewHolder.tv_nickname.setText("");
		}

		setCommentImgDisplay(tmp, viewHolder.ivComment);
		setCommentReplysListView(tmp, viewHolder.replysListView);

		// getContent() must be non-null for every comment, because it is dereferenced here without
		// a check.
		if (!TextUtils.isEmpty(tmp.getContent().getText())) {

			UserInfoUtils.setEmojiView(tmp.getContent().getText(), viewHolder.tv_content, context);
		} else {
			viewHolder.tv_content.setText("");
		}
		LinkUtils.stripUnderlines(viewHolder.tv_content);

		// Relative time is measured from the creation time to the current device clock.
		String time = Utils.getRecentlyTime(tmp.getCreateDt(), System.currentTimeMillis(), context);
		viewHolder.tv_time.setText(time);
		bindViewAvatarListener(cusInfo, viewHolder.iv_photo);

		bindCommentListener(tmp, viewHolder.tv_commentItems);

		bindCommentListener(tmp, viewHolder.tv_content);
		return view;
	}

	private void setCommentImgDisplay(final Comments comment, ImageView ivComment) {
		// The photo shows only when the text is non-null and the photo path is non-empty. A path
		// ending in ".jpg" is requested with an empty suffix argument; any other path gets
		// "150.jpg".
		if (comment.getContent().getText() != null && comment.getContent().getPhotoPath() != null && !"".equals(comment.getContent().getPhotoPath())) {// 有图就加载图片
			if (comment.getContent().getPhotoPath().endsWith(".jpg")) {
				DownloadManager.getInstance().requestBitmap(comment.getContent().getPhotoPath(), ivComment, "");
			} else {
				DownloadManager.getInstance().requestBitmap(comment.getContent().getPhotoPath(), ivComment, "150.jpg");
			}
			bindPhotoSmallListener(ivComment, comment, 0);
			ivComment.setVisibility(View.VISIBLE);
		} else {
			ivComment.setVisibility(View.GONE);
		}
	}

	private void bindViewAvatarListener(final CustomerInfo comment, View v) {
		if (v != null) {
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 跳转
					if (comment != null) {
						// Passes the customer's Talsanor ID, nickname and the public avatar field.
						ListCommonMethod.getInstance().jumpToUserInfoActivity(comment.getTalsanorID(), comment.getNickName(), comment.avatar, context); // 跳转到个人空间
					}
				}
			});
		}
	}

	private void bindPhotoSmallListener(View v, final Comments comment, final int pos) {
		if (v != null) {
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, ViewSingleImageActivity.class);
					// With a null photo path the activity is still started, just without extras.
					if (comment.getContent().getPhotoPath() != null) {
						i.putExtra("key_imagePath", comment.getContent().getPhotoPath());
						i.putExtra("key_type", 1);
					}
					context.startActivity(i);
				}
			});
		}
	}

	private void setCommentReplysListView(final Comments comment, LinearLayoutForListView replysListView) {
		// A null replys object or an empty reply list hides the nested list.
		if (comment.getReplys() != null && comment.getReplys().getReplyList().size() > 0) {

			// Builds a new adapter on every bind. The callback is set before notifyDataChanged so
			// replies use the same listener as top-level comments.
			replyCommentAdapter = new ReplyCommentsAdapter(context, comment, 1, comment.getReplys().getReplyList());
			replysListView.setAdapter(replyCommentAdapter, null);
			replyCommentAdapter.setListenerCallBack(listenerCallBack);
			replysListView.setVisibility(View.VISIBLE);
			replyCommentAdapter.notifyDataChanged(comment.getReplys().getReplyList());
		} else {
			replysListView.setVisibility(View.GONE);
		}
	}

	private void bindCommentListener(final Comments comment, View v) {
		if (comment != null && v != null) {
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listenerCallBack != null) {
						// The same comment is passed as both c and p, with which fixed at 1; the
						// cast assumes arrList holds only Comments.
						listenerCallBack.onBind(comment, comment, 1, (List<Comments>) arrList);
					}
				}
			});
		}
	}

	/**
	 * Also overwrites the shared viewHolder field. LinkMovementMethod makes links in the content
	 * text clickable.
	 */
	public ViewHolder getViewHolder(View view) {
		viewHolder = new ViewHolder();
		viewHolder.iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
		viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
		viewHolder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
		viewHolder.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
		viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
		viewHolder.tv_commentItems = (TextView) view.findViewById(R.id.comment_item);
		viewHolder.ivComment = (CustomerImageView) view.findViewById(R.id.iv_comment);
		viewHolder.replysListView = (LinearLayoutForListView) view.findViewById(R.id.replysListView);
		return viewHolder;
	}

	class ViewHolder {
		private ImageView iv_photo;
		private TextView tv_content;
		private TextView tv_nickname;
		private TextView tv_time;
		private TextView tv_commentItems;
		private CustomerImageView ivComment;
		private LinearLayoutForListView replysListView;
	}

}
