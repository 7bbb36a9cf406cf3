/*
 * An AsyncTask that holds a group, a content item and the ids for a single comment update. On the
 * background thread it creates a SinglePostReq. On the UI thread it checks baseResult: when the
 * result is "#200" and a callback was supplied, it clears content and baseResult.
 */
package com.talsanor.xzm.task;

import android.content.Context;
import android.os.AsyncTask;

import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.SinglePostReq;
import com.talsanor.xzm.vo.Comment;
import com.talsanor.xzm.vo.Content;
import com.talsanor.xzm.vo.group.Group;

import java.util.List;

public class UpdateASingleCommentTask extends AsyncTask<Void, Void, Void> {

	private SinglePostReq realTimeReq;

	private UpdateASingleCommentCallBack callBack;

	private Content content;
	private int contentType;
	private long contentID;
	private int contentTalsanorID;
	private long timeLineId;
	private Group group;

	private BaseResult baseResult;

	private Context context;
	private long groupID;

	public UpdateASingleCommentTask(Group group, Content content,
			int contentType, long contentID, int contentTalsanorID,
			long timeLineId, long groupID, Context context,
			UpdateASingleCommentCallBack callBack) {

		this.group = group;
		this.content = content;
		this.contentType = contentType;
		this.contentID = contentID;
		this.contentTalsanorID = contentTalsanorID;
		this.timeLineId = timeLineId;
		this.groupID = groupID;

		this.context = context;
		this.callBack = callBack;
	}

	@Override
	protected Void doInBackground(Void... params) {

		// The request object is created here on the background thread, and only when none exists
		// yet.
		if (realTimeReq == null) {

			realTimeReq = new SinglePostReq();
		}

		return null;
	}



	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (baseResult != null) {

			if (baseResult.getResult() != null
					&& "#200".equals(baseResult.getResult())) {
				// Both fields are cleared only when a callback is present, and onBack is not
				// invoked from this method.
				if (callBack != null) {
					content = null;
					baseResult = null;
				}
			}
		}

	}

	/**
	 * The constructor takes an implementation of this callback, which receives a list of comments
	 * together with the server result.
	 */
	public interface UpdateASingleCommentCallBack {

		public void onBack(List<Comment> comments, BaseResult baseResult);
	}

}
