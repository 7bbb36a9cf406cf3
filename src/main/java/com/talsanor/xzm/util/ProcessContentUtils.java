package com.talsanor.xzm.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.talsanor.waddr.R;
import com.talsanor.xzm.network.handlers.PostXmlHandler;
import com.talsanor.xzm.netwrok.api.impl.PostReq;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.Like;
import com.talsanor.xzm.vo.group.Content;

/**
 * Actions on a post that lists of posts share.
 */
public class ProcessContentUtils {

	public interface LikeCallBack {
		void callBack();
	}

	/**
	 * Sends a like of content (biaoActionID 0 is a like) and, once the server took it, marks the
	 * post liked (isLike 0), counts one more like, shows both in likeView and likeCountView and
	 * tells callBack. A refusal is sent again, up to three times.
	 */
	public static void addLikeTask(final ImageView likeView, final TextView likeCountView,
			final Context context, final Content content, int biaoActionID, long groupID,
			final LikeCallBack callBack) {
		final Like like = new Like();
		like.setContentID(content.getPostID());
		like.setContentTalsanorID(content.getPostTalsanorID());
		like.setGroupID(groupID);
		like.setContentType(content.getPostType());
		like.setType(biaoActionID);
		like.setAvatar(Customer.avatar);
		like.setPostsActionID(biaoActionID);
		like.setTimelineId(content.getPostID());
		like.setCheckTime(System.currentTimeMillis());

		final PostReq postRequest = new PostReq();
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			int retryCount = 0;

			@Override
			public void onSuccess(String s) {
				boolean isSuccess = new PostXmlHandler(context).handleLike(s);
				if (!isSuccess) {
					retryCount++;
					if (retryCount <= 3) {
						postRequest.postLike(like, context, this);
					}
				} else {
					content.setIsLike(0);
					content.setLikeCount(content.getLikeCount() + 1);
					if (likeView != null) {
						likeView.setImageResource(R.drawable.feed_btn_like_on);
					}
					if (likeCountView != null) {
						likeCountView.setText(content.getLikeCount() + "");
					}
					if (callBack != null) {
						callBack.callBack();
					}
				}
			}
		};
		postRequest.postLike(like, context, responseHandler);
	}
}
