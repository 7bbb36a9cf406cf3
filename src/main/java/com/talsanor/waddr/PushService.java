/*
 * Adds itself to the chat message handlers in onCreate and removes itself in onDestroy, so it sees
 * pushes only while the service exists. Each start restarts the chat connection when
 * Const.judgeCustomerId holds and GroupChatTimeTask.isRun is false. Group and private pushes go
 * through its own HomeChatAdapter before the notification is raised, while system pushes only
 * raise a notification.
 */
package com.talsanor.waddr;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talsanor.config.GroupChatReqType;
import com.talsanor.xzm.adapter.HomeChatAdapter;
import com.talsanor.xzm.chat.network.GroupChatTimeTask;
import com.talsanor.xzm.chat.network.InitChatConnection;
import com.talsanor.xzm.chat.network.XZMessage;
import com.talsanor.xzm.chat.network.XZMessageHandler;
import com.talsanor.xzm.chat.network.XZMessageHandlerFactory;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.util.NotificationUtil;

/**
 * Runs while the main screen is gone: keeps the signed-in user's chat connection and turns the
 * group, private and system pushes it receives into notifications that open the message tab;
 * group and private messages are kept for that tab as its own handler (HomeChatAdapter) keeps them.
 */
public class PushService extends Service implements XZMessageHandler {

	/**
	 * There is one notification id per push family, so a second push of the same family is posted
	 * under the same id as the first.
	 */
	private static final int NOTIFY_GROUP = 10;
	private static final int NOTIFY_PRIVATE = 11;
	private static final int NOTIFY_SYSTEM = 12;

	private HomeChatAdapter homeChat;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		homeChat = new HomeChatAdapter(this);
		XZMessageHandlerFactory.addMessageHandler(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// reStartChatConnection runs only while isRun is false, so start commands that arrive
		// while it is true do nothing but return.
		if (Const.judgeCustomerId(this) && !GroupChatTimeTask.isRun) {
			InitChatConnection.reStartChatConnection(this);
		}
		// START_STICKY asks the system to recreate the service after killing it, calling this
		// method again, possibly with a null intent, which this method never reads.
		return START_STICKY;
	}

	/**
	 * Returns true for the three push families it notifies about, and false for any other request
	 * type.
	 */
	@Override
	public boolean handler(XZMessage msg) {
		int requestType = msg.getRequestType();
		if (GroupChatReqType.judgmentReqTypeIsGroupPush(requestType)) {
			homeChat.handler(msg);
			notifyMessage(NOTIFY_GROUP, R.string.group_chat);
		} else if (GroupChatReqType.judgmentReqTypeIsPersonPush(requestType)) {
			homeChat.handler(msg);
			notifyMessage(NOTIFY_PRIVATE, R.string.person_chat_message);
		} else if (GroupChatReqType.judgmentReqTypeIsSystemPush(requestType)) {
			notifyMessage(NOTIFY_SYSTEM, R.string.system_message);
		} else {
			return false;
		}
		return true;
	}

	private void notifyMessage(int notifyId, int textId) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("specialtag", 1);
		// NEW_TASK is needed to start an activity from a service context. CLEAR_TOP closes
		// activities above an existing MainActivity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		NotificationUtil.notify(this, getString(R.string.new_message), getString(textId), notifyId, intent, 15);
	}

	@Override
	public void onDestroy() {
		XZMessageHandlerFactory.removeMessageHandler(this);
		super.onDestroy();
	}
}
