package com.talsanor.xzm.adapter;

import android.content.Context;
import android.content.Intent;

import com.talsanor.config.GroupChatReqType;
import com.talsanor.waddr.R;
import com.talsanor.xzm.chat.network.XZMessage;
import com.talsanor.xzm.chat.network.XZMessageHandler;
import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.chat.vo.GroupMsg;
import com.talsanor.xzm.chat.vo.NoticeMsg;
import com.talsanor.xzm.chat.vo.PersonMsg;
import com.talsanor.xzm.db.service.GroupChatMsgService;
import com.talsanor.xzm.db.service.HomeChatService;
import com.talsanor.xzm.db.service.PrivateChatMsgService;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.home.HomeChat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the home chat list up to date with the chat server's pushes: each group, PK, private or
 * system push becomes the latest message of its conversation's row, whose unread count grows by
 * one unless that conversation is open. Private and group messages are also stored with the
 * conversation's messages, except those of an open group chat, whose own adapter stores them.
 */
public class HomeChatAdapter implements XZMessageHandler {

	/**
	 * The adapters of the group and PK chats now open, by group or challenge id.
	 */
	public static final Map<Long, BaseViewAdapter> cacheKeysForContentID = Collections.synchronizedMap(new HashMap<Long, BaseViewAdapter>());

	private Context context;
	private HomeChatService homeChatService;
	private GroupChatMsgService groupChatMsgService;
	private PrivateChatMsgService privateChatMsgService;

	public HomeChatAdapter(Context context) {
		this.context = context.getApplicationContext();
		homeChatService = new HomeChatService(this.context);
		groupChatMsgService = new GroupChatMsgService(this.context);
		privateChatMsgService = new PrivateChatMsgService(this.context);
	}

	/**
	 * Runs on the chat client's thread. Always returns false.
	 */
	@Override
	public boolean handler(XZMessage xzMessage) {
		int requestType = xzMessage.getRequestType();
		try {
			JSONObject obj = new JSONObject(xzMessage.getMsgText());
			if (GroupChatReqType.judgmentReqTypeIsGroupPush(requestType)) {
				GroupMsg groupMsg = GroupMsg.parse(requestType, obj);
				long contentID = !obj.isNull("groupID") ? obj.getLong("groupID") : obj.getLong("challengeID");
				boolean isOpen = cacheKeysForContentID.containsKey(contentID);
				if (!isOpen) {
					groupChatMsgService.insertGroupChatMsg(contentID, SerializeUtil.serializeObject(groupMsg), groupMsg.getDateTime());
				}
				saveHomeChat(requestType, groupMsg.getGroupName(), contentID, groupMsg, groupMsg.getDateTime(), !isOpen);
				context.sendBroadcast(new Intent("com.talsanor.action.pkgroupchatmsgbroadcast"));
				context.sendBroadcast(new Intent("com.talsanor.action.notifactionbroadcast"));
			} else if (GroupChatReqType.judgmentReqTypeIsPersonPush(requestType)) {
				PersonMsg personMsg = PersonMsg.parse(requestType, obj);
				// The conversation is the other person's: the sender, or the talsanorID when no
				// sender is given.
				int talsanorID = personMsg.getFromTalsanorID();
				if (talsanorID == 0) {
					talsanorID = personMsg.getTalsanorID();
				}
				List<PersonMsg> msgList = new ArrayList<PersonMsg>();
				msgList.add(personMsg);
				privateChatMsgService.saveToDataBase(msgList, talsanorID);
				saveHomeChat(requestType, personMsg.getNickName(), talsanorID, personMsg, personMsg.getDateTime(), true);
				context.sendBroadcast(new Intent("com.talsanor.action.privatechatmsgbroadcast"));
				context.sendBroadcast(new Intent("com.talsanor.action.privatechatcountbroadcast"));
			} else if (GroupChatReqType.judgmentReqTypeIsSystemPush(requestType)) {
				NoticeMsg noticeMsg = NoticeMsg.parse(requestType, obj);
				// A challenge notice (type 26) has a row of its own, under the request type
				// shifted by 26, as the unread summary stores it.
				int contentType;
				String title;
				if (noticeMsg.getType() == 26) {
					contentType = requestType + 26;
					title = context.getString(R.string.dekaron);
				} else {
					contentType = requestType;
					title = context.getString(R.string.ant_message);
				}
				saveHomeChat(contentType, title, contentType, noticeMsg, noticeMsg.getDateTime(), true);
				context.sendBroadcast(new Intent("com.talsanor.action.notifactionbroadcast"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Makes msg the latest message of the conversation's row, creating the row if there is none. A
	 * message without a name keeps the row's name.
	 */
	private void saveHomeChat(int requestType, String name, long contentID, Object msg, long updateDt, boolean isUnread) {
		HomeChat homeChat = homeChatService.getSingleHomeChatData(Customer.talsanorId, requestType, contentID);
		if (homeChat == null) {
			homeChatService.insertHomeChatContent(Customer.talsanorId, requestType, name, contentID,
					SerializeUtil.serializeObject(msg), isUnread ? 1 : 0, requestType, updateDt);
		} else {
			int uCount = isUnread ? homeChat.getuCount() + 1 : homeChat.getuCount();
			homeChatService.updateHomeChatContent(Customer.talsanorId, requestType, name != null ? name : homeChat.getName(), contentID,
					SerializeUtil.serializeObject(msg), uCount, requestType, updateDt);
		}
	}
}
