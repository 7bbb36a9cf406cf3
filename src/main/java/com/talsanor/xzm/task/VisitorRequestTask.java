/*
 * Runs a visitor login through CustomerReq in the background and notifies an optional listener on
 * the UI thread when the result is "#200". Any other result, including null, schedules a new task
 * two seconds later through mHandler. That new task gets the same context and listener, so
 * attempts repeat until one succeeds.
 */
package com.talsanor.xzm.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talsanor.xzm.netwrok.api.impl.CustomerReq;

public class VisitorRequestTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private CustomerReq loginReq;
	private final String TAG = getClass().getSimpleName();

	public	VisitorRequestTask(Context context) {
		this.context = context;
		Log.i(TAG, "visitorRequest...");
	}

	public	VisitorRequestTask(Context context, OnVisitorRequestTaskListener lis) {
		this.context = context;
		this.visitorListener = lis;
		Log.i(TAG, "visitorRequest...");
	}

	@Override
	protected String doInBackground(Void... params) {

		if (loginReq == null) {
			loginReq = new CustomerReq();
		}
		String result = loginReq.visitorsLoginRequest(context);
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (!"#200".equals(result)) {

			// retry the visitor login after a short delay
			if (getStatus() == AsyncTask.Status.RUNNING) {
				cancel(true);
				mHandler.sendEmptyMessageDelayed(0, 2000);
			}
		}else{
			if(visitorListener != null){
			visitorListener.onVisitorRequestTask();}
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the task, so
	 * construction needs a thread with a Looper.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// The retry carries over visitorListener, so a success on any attempt
			// reaches visitorListener.
			VisitorRequestTask visitorRequest = new VisitorRequestTask(context, visitorListener);
			visitorRequest.execute();
		}

	};
	
	/**
	 * This is null when the single-argument constructor was used, in which case a success notifies
	 * no one.
	 */
	private OnVisitorRequestTaskListener visitorListener;
	
	public interface OnVisitorRequestTaskListener{
		public void onVisitorRequestTask();
	}

}
