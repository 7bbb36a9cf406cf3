/*
 * Invites a set of users to a PK game through GameReq.inviteFriendsToJoinGamePK on a background
 * thread, while a progress dialog is shown. The result code sets the toast. "#200" also finishes
 * the calling Activity, and "#217" shows an insufficient-privileges message. The no-argument
 * constructor sets no fields, and both onPreExecute and doInBackground read the activity.
 */
package com.talsanor.xzm.task;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.netwrok.api.impl.GameReq;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.Toasts;

/**
 * 邀请好友们参加PK游戏异步请求类
 */
public class InviteFriendsJoinGamePKTask extends AsyncTask<Void, Void, Void>{

	private Activity activity;
	
	private GameReq gameReq;
	
	private String userIds;
	
	private String pid;
	
	private String result;
	
	private Dialog mDialog;
	private String content;
	private String remark;
	
	public InviteFriendsJoinGamePKTask(Activity a, String pid, String userIds, String content, String remark) {
		this.activity = a;
		this.userIds = userIds;
		this.pid = pid;
		this.content = content;
		this.remark = remark;
	}
	
	public InviteFriendsJoinGamePKTask(){
		
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		if (gameReq == null) {
			gameReq = new GameReq();
		}
		// pid, userIds, content and remark are passed unchanged. The result is kept in a field
		// because the task's result type is Void.
		result = gameReq.inviteFriendsToJoinGamePK(activity, pid, userIds, content, remark);
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mDialog = DialogUtils.createDialog(activity);
		TextView textView = (TextView) mDialog
				.findViewById(R.id.progressbar_text);
		textView
		.setText(activity.getResources()
				.getString(R.string.inviting));
		mDialog.show();
	}

	@Override
	protected void onPostExecute(Void rst) {
		super.onPostExecute(rst);
		// The null check covers the case where no dialog was created.
		if (mDialog != null) {
			mDialog.cancel();
		}
		if ("#200".equals(result)) {
			Toasts.toastMessage(activity.getResources()
					.getString(R.string.done), activity);
			// The Activity is closed only after a successful invite, so the user stays on the
			// screen after a failure.
			activity.finish();
		} else if("#217".equals(result)){
			Toasts.toastMessage(activity.getResources().getString(R.string.insuf_privileges), activity);
		}else{
			Toasts.toastMessage(activity.getResources().getString(R.string.fail), activity);
		}
	}
}
