/*
 * Counts down in one-second steps on a daemon thread and shows the seconds left on a TextView; at
 * zero the view turns into a resend link that requests a new code and starts a fresh 60-second
 * countdown. MyTask is both the Runnable and the Handler: the worker thread posts SEC_BEGIN,
 * SEC_UPDATE and SEC_END, and handleMessage applies them to the view. Its run and stop flags are
 * shared between that thread and the EffectiveCountdown methods.
 */
package com.talsanor.xzm.ui.signin;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.Toasts;

import java.lang.ref.SoftReference;
import java.util.concurrent.TimeUnit;

public class EffectiveCountdown {
	private Context context;
	private MyTask task;
	/**
	 * MyTask, a Handler, is created here with its no-argument constructor, so this constructor
	 * must run on a thread with a Looper, normally the UI thread.
	 */
	public EffectiveCountdown(Context context,TextView view, int seconds, int strResId, String phoneNumber, int type){
		this.context = context;
		task = new MyTask(context,this,view,seconds, strResId, phoneNumber, type);
	}
	
	public void start(){
		// A second start while the countdown is running only shows a toast; the daemon flag keeps
		// the thread from holding the process open.
		if(!task.isRun()){
			Thread thread = new Thread(task);
			thread.setDaemon(true);
			thread.start();
		}else{
			Toasts.toastMessage("正在运行中!!!", context);
		}
	}
	public void stop(){
		// The loop sees the flag at its next check, up to one second later; if the count has not
		// reached zero, SEC_END is never posted and the view keeps its last number.
		task.stop = true;
	}
	public boolean isRun(){
		return task.isRun();
	}
	
	static class MyTask extends Handler implements Runnable{
		
		/**开始*/
		private static final int SEC_BEGIN = 1; 
		/**更新*/
		private static final int SEC_UPDATE = 2;
		/**结束*/
		private static final int SEC_END = 3;
		/**
		 * The view is held softly, so once it is reclaimed the loop returns and handleMessage
		 * ignores any messages still queued.
		 */
		private SoftReference<TextView> refView;
		private EffectiveCountdown effetive;
		private int seconds;
		String phoneNumber;//phone number
		private String formatStr;
		private Context context;
		private int strResId;//resource string id
		private int type;

		private boolean run = false;
		private boolean stop;
		
		MyTask(Context context,EffectiveCountdown effetive, TextView view, int seconds, int strResId, String phoneNumber, int type){
			super();
			this.effetive = effetive;
			this.refView = new SoftReference<TextView>(view);
			this.seconds = seconds;
			this.phoneNumber = phoneNumber;
			this.context = context;
			this.strResId = strResId;
			this.type = type;
			// strResId must hold a format specifier for the seconds value, because each update
			// calls String.format with it.
			this.formatStr = context.getResources().getString(strResId);
		}
		
		@Override
		public void run() {
			try{
				run = true;
				// With seconds = 3, the loop posts updates 3, 2 and 1, sleeping one second after
				// each, then times is 0 and SEC_END follows.
				int times = seconds;
				obtainMessage(SEC_BEGIN).sendToTarget();
				while( times >= 1 && !stop){
					if(refView.get() == null){
						return;
					}
					times -= 1;
					// times+1 is the value before this decrement, so the first update shows the
					// full count.
					obtainMessage(SEC_UPDATE, times+1).sendToTarget();
					try {
						TimeUnit.SECONDS.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
						// An interrupt ends the loop early; SEC_END is still posted if the
						// interrupt came during the last sleep, when times is already 0.
						break;
					}
				}
				if(times <= 0){
					obtainMessage(SEC_END).sendToTarget();
				}
			}finally{
				// Resetting both flags lets this task be started again, and it stops an old stop
				// request from ending the next run.
				run = false;
				stop = false;
			}
		}
		
		@Override
		public void handleMessage(Message msg) {
			TextView txtView = refView.get();
			if(txtView == null){
				return;
			}
			switch (msg.what) {
			case SEC_BEGIN:
				// The view is disabled for the countdown, so taps on it are ignored until SEC_END
				// enables it.
				txtView.setEnabled(false);
			    txtView.setVisibility(View.VISIBLE);
				break;
			case SEC_UPDATE:
				txtView.setVisibility(View.VISIBLE);
				// msg.obj is the boxed seconds value from run.
				txtView.setText(String.format(formatStr, msg.obj));
				break;
			case SEC_END:
				txtView.setEnabled(true);
				txtView.setVisibility(View.VISIBLE);
				txtView.setText(Html.fromHtml("未接到验证码, <font color='#4cb9fe'>重新发送</font>"));
				// Each SEC_END installs a new listener, replacing the one set before.
				txtView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//sendCode
						new SendVerificationCodeTask().execute(phoneNumber);
					}
				});
				break;
			}
			
		}
		boolean isRun(){
			return run;
		}
		
		/**
		 * An inner class, so it reads type, context, refView and strResId from the MyTask that
		 * owns it.
		 */
		class SendVerificationCodeTask extends AsyncTask<String, String, String>{
			String account="";
			Dialog mDialog = null;

			@Override
			protected String doInBackground(String... params) {
				account = params[0];
				CustomerReq customerReq = new CustomerReq();
				String loginResult = customerReq.sendVerificationCode(account, type, context);
				return loginResult;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mDialog = DialogUtils.createDialog(context);
				mDialog.show();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				DialogUtils.cancelDialog(mDialog);
				if(!TextUtils.isEmpty(result)){
					if ("#200".equals(result)) {
						// 发送成功，重新开始倒计时
						Toasts.toastMessage(R.string.snsSendSuc, context);
						retrySendCodeCountDown();
					} else if ("#601".equals(result)) {
						Toasts.toastMessage(R.string.email_exist, context);
					}
				}
			}
			
			private void retrySendCodeCountDown(){
				if(effetive != null){
					// A new 60-second MyTask replaces the old one, so start checks the new task's
					// run flag, which is still false; if the view was reclaimed, the new task
					// holds null and stops at its first check.
					effetive.task =  new MyTask(context,effetive,refView.get(),60, strResId, phoneNumber, type);
					effetive.task.stop = false;
					effetive.start();
				}
			}

		}
	}

	
}
