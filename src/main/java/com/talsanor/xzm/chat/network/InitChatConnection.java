/*
 * Static entry points that start or restart the chat session. Each start stops the shared timer.
 * Then, on a pool thread, it calls setGroupChatClientNull and login with the customer's session. A
 * successful login queries unread group messages and then calls the listener.
 * reStartChatConnection announces the reconnect by broadcast and restarts the timer from that
 * listener, so the timer runs again only after a successful login.
 */
package com.talsanor.xzm.chat.network;

import android.content.Context;
import android.content.Intent;

import com.talsanor.config.ReturnCode;
import com.talsanor.xzm.chat.util.LogX;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.util.NetworkStatus;
import com.talsanor.xzm.vo.Customer;

public class InitChatConnection {
	
	
	private static GroupChatTimeTask groupChatTimeTask = null;
	
	/**
	 * The timer is created once, with the context of the first call; later contexts are not
	 * stored.
	 */
	private static void init(Context context){
		if(groupChatTimeTask == null){
			groupChatTimeTask = new GroupChatTimeTask(context);
		}
		groupChatTimeTask.stopTimer();
	}

	public static void startGroupChatTask(Context context,
			OnLoginResultListener onLoginResultListener) {

		init(context);// 初始化groupChat
		startGroupChat(context, onLoginResultListener);
	}
	
	public static void reStartChatConnection(final Context context){
		context.sendBroadcast(new Intent("com.talsanor.action.chatconnectioningbroadcast"));
		startGroupChatTask(context, new OnLoginResultListener() {

			@Override
			public void onResult() {
				groupChatTimeTask.restartTimer();
			}
		});
	}


	private static void startGroupChat(final Context context,
			final OnLoginResultListener onLoginResultListener) {

		Commmons.getIntances().getThreadPool().submit(new Runnable() {

			@Override
			public void run() {
				// Without a network the login is skipped and the listener never runs, so this call
				// does not restart the timer.
				if (!NetworkStatus.isNetworkAvailable(context)) {
					return;
				}
				Commmons.getIntances().setGroupChatClientNull();
				// 判断用户信息是否丢失
				Const.judgeCustomerId(context);

				LogX.e("startGroupChat run", "--");
				
				GroupChatMethod.getIntance().login(context,
						Customer.sessionId, Customer.talsanorId,
						new GroupChatMethod.ResultCallBack() {
							@Override
							public void returnValue(Object obj) {

								if (obj != null) {
									int result = (Integer) obj;
									if (ReturnCode.SUCESS == result) { // 登录成功

										int fristLogin = 0;
										int needHistoryGroup = 0;
										try {
											GroupChatMethod
													.getIntance()
													.queryUnReadGroupMessage(
															context,
															fristLogin,
															needHistoryGroup);
											// The listener runs only when the unread-message query
											// does not throw.
											if (onLoginResultListener != null) {
												onLoginResultListener.onResult();
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}
						});
			}

		});
	}


	public static void stopBackgroundTimer() {
		// Does nothing unless the timer reports that it is running.
		if (GroupChatTimeTask.isRun) {
				if(groupChatTimeTask != null){
					groupChatTimeTask.stopTimer();
				}
		}
	}

	public interface OnLoginResultListener {
		public void onResult();
	}
}
