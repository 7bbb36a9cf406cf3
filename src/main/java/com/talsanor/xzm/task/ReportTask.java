/*
 * Sends a report for an item id and a user id through ShareReq.reportReq on a background thread.
 * The "reported" toast is shown in onPreExecute, before the request runs, and onPostExecute only
 * calls super, so the user sees the same message whatever the server returns.
 */
package com.talsanor.xzm.task;

import android.content.Context;
import android.os.AsyncTask;

import com.talsanor.waddr.R;
import com.talsanor.xzm.netwrok.api.impl.ShareReq;
import com.talsanor.xzm.util.Toasts;

public class ReportTask extends AsyncTask<Void, Void, Void>{

	private String result = null;
	
	private ShareReq shareReq;
	
	private Context context;
	
	private long id;
	
	private int talsanorId;
	
	public ReportTask(int talsanorId2, long id2, Context c) {
		id = id2;
		talsanorId = talsanorId2;
		context = c;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		if (shareReq == null) {
			shareReq = new ShareReq();
		}
		result = shareReq.reportReq(id, talsanorId, context);
		return null;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Toasts.toastMessage(context.getString(R.string.reported), context);
	}
	

	@Override
	protected void onPostExecute(Void v) {
		super.onPostExecute(v);
	}
}
