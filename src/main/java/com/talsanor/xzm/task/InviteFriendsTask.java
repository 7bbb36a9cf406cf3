/*
 * Invites users to groups through ShareReq.inviteFriendsToGroup on a background thread while a
 * progress dialog is shown. It then reports the result with a toast and with Handler messages
 * chosen by substrings of the type string. onPreExecute creates the dialog, doInBackground stores
 * the result code in a field, and onPostExecute cancels the dialog and dispatches on that code.
 */
package com.talsanor.xzm.task;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.netwrok.api.impl.ShareReq;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.Toasts;

public class InviteFriendsTask extends AsyncTask<Void, Void, Void>{

	private Context context;
	
	private ShareReq shareReq;
	
	private String userIds;
	
	private String groupIds;
	
	private Handler handler;
	
	private String result;
	
	private Dialog mDialog;
	
	private String type;
	
	private String content;
	
	
	public InviteFriendsTask(Context c, String g, String u, String content, Handler handler, String type) {
		this.context = c;
		this.userIds = u;
		this.content = content;
		this.groupIds = g;
		this.handler = handler;
		this.type = type;
	}
	
	public InviteFriendsTask(){
		
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		if (shareReq == null) {
			shareReq = new ShareReq();
		}
		// Only groupIds and userIds are sent.
		result = shareReq.inviteFriendsToGroup(context,groupIds, userIds);
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mDialog = DialogUtils.createDialog(context);
		TextView textView = (TextView) mDialog
				.findViewById(R.id.progressbar_text);
		textView
		.setText(context.getResources()
				.getString(R.string.inviting));
		mDialog.show();
	}

	@Override
	protected void onPostExecute(Void rst) {
		super.onPostExecute(rst);
		if (mDialog != null) {
			mDialog.cancel();
		}
		if ("#200".equals(result)) {
			Toasts.toastMessage(context.getResources()
					.getString(R.string.done), context);
			// The two checks are independent, so a type that contains both "820" and "819" sends
			// message 4 and then message 300.
			if(type.contains("820")){
				handler.sendEmptyMessage(4);
			}
			if(type.contains("819")){
				handler.sendEmptyMessage(300);
			}
		} else {
			// On failure, only a type containing "819" sends a message (301). Any other type gets
			// just the fail toast.
			if(type.contains("819")){
				handler.sendEmptyMessage(301);
			}
			Toasts.toastMessage(context.getResources()
					.getString(R.string.fail), context);
		}
	}
}
