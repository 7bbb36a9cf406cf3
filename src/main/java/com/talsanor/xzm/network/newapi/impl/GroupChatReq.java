/*
 * Static helpers for group chat calls. Each helper starts from Const.getBasicParameters, adds its
 * own fields, and hands a request type code and the expected response class to commonRequest.
 * commonRequest tags the type and posts to the shared API host. The call returns at once, and the
 * parsed object or an exception later reaches the given RequestCallback.
 */
package com.talsanor.xzm.network.newapi.impl;

import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.network.tools.BaseNetworkReq;
import com.talsanor.xzm.network.tools.ILoveGameParameters;
import com.talsanor.xzm.vo.groupchat.BaseResp;
import com.talsanor.xzm.vo.groupchat.GroupChatInfoResp;
import com.talsanor.xzm.vo.groupchat.GroupChatResp;

/**
 * 群聊相关请求
 */
public class GroupChatReq extends BaseNetworkReq{

	/**
	 * Codes sent in the requestType parameter; only the emoji code is public, so other classes can
	 * refer to it.
	 */
	private static final String REQUEST_TYPE_CREATE_GROUP_CHATS = "4025";
	private static final String REQUEST_TYPE_INVATE_GROUP_PERSON = "4026";
	private static final String REQUEST_TYPE_REMOVE_GROUP_PERSON = "4028";
	private static final String REQUEST_TYPE_EXIT_GROUP_CHATS = "4029";
	private static final String REQUEST_TYPE_GROUP_CHATS_INFO = "4036";
	private static final String REQUEST_TYPE_GET_GROUP_CHATS = "4035";
	//发送表情消息
	public static final String REQUEST_TYPE_SEND_ENOJI_PIC_4040 = "4040";


	
	/**
	 * Lists the chats the user has joined; time and count are sent as given, and the reply is
	 * parsed into GroupChatResp.
	 */
	public static void getJoinGroupChats(long time,int count,RequestCallback<GroupChatResp> callBack) {
		ILoveGameParameters innerParams = Const.getBasicParameters();

		innerParams.put("time",time);
		innerParams.put("count",count);

		commonRequest(REQUEST_TYPE_GET_GROUP_CHATS, GroupChatResp.class,innerParams, callBack);
	}
	
	
	
	/**
	 * 创建聊天群
	 * @param name 聊天群名称
	 * @param userIDS 群组中成员的用户ID串
	 * */
	public static void createGroupChat(String name,String userIDS,RequestCallback<BaseResp> callBack) {
		// userIDS goes out as one string, so the caller must join the ids before calling.
		ILoveGameParameters innerParams = Const.getBasicParameters();

		innerParams.put("name",name);
		innerParams.put("userIDS",userIDS);
		commonRequest(REQUEST_TYPE_CREATE_GROUP_CHATS, BaseResp.class,innerParams, callBack);
	}
	
	
	/**
	 * 给群组聊天邀请成员加入群组
	 * @param  groupChatID  群组参数Id
	 * 
	 * @param userIDS 群组中成员的用户ID串
	 * */
	public static void invatePersonGroupChat(long groupChatID,String userIDS, RequestCallback<BaseResp> callBack) {
		// Same fields as creation, except the target chat id takes the place of the name; the
		// reply is read as a plain BaseResp.
		ILoveGameParameters innerParams = Const.getBasicParameters();

		innerParams.put("groupChatID", groupChatID);
		innerParams.put("userIDS",userIDS);
		commonRequest(REQUEST_TYPE_INVATE_GROUP_PERSON, BaseResp.class,innerParams, callBack);
	}

	/**
	 * 获取群组聊天信息
	 * @param  groupChatID  群聊id
	 */
	public static void getJoinGroupChatInfo(long groupChatID, RequestCallback<GroupChatInfoResp> callBack) {
		// The reply is parsed into GroupChatInfoResp, so its JSON field names must match that
		// class.
		ILoveGameParameters innerParams = Const.getBasicParameters();

		innerParams.put("groupChatID", groupChatID);
		commonRequest(REQUEST_TYPE_GROUP_CHATS_INFO, GroupChatInfoResp.class, innerParams, callBack);
	}

	/**
	 * 退出聊天群
	 * @param  groupChatID  群聊id
	 */
	public static void exitJoinGroupChat(long groupChatID,
			RequestCallback<BaseResp> callBack) {
		// Only the chat id is added beyond the basic parameters.
		ILoveGameParameters innerParams = Const.getBasicParameters();

		innerParams.put("groupChatID", groupChatID);
		commonRequest(REQUEST_TYPE_EXIT_GROUP_CHATS, BaseResp.class, innerParams,
				callBack);
	}

	
	/**
	 * 移除群组中指定用户
	 **/
	public static void removeGroupChatPerson(long groupChatID, String userIDS,
			RequestCallback<BaseResp> callBack) {
		// Same parameter set as the invite call, but sent with the remove code.
		ILoveGameParameters innerParams = Const.getBasicParameters();

		innerParams.put("groupChatID", groupChatID);
		innerParams.put("userIDS", userIDS);
		commonRequest(REQUEST_TYPE_REMOVE_GROUP_PERSON, BaseResp.class,innerParams, callBack);
	}
	
	
	
	/**
	 * 发送表情 图片
	 */
	public static void sendEmojiPic(int groupChatID,int type,int friendTalsanorID,int challengeID,int packageID,int expressionID,String packageVersion,
			RequestCallback<BaseResp> callBack) {
		// Every field is sent as given, zeros included, so fields that do not apply to the chosen
		// type still appear in the request; groupChatID is an int here, while the other calls take
		// a long.
		ILoveGameParameters innerParams = Const.getBasicParameters();

		innerParams.put("groupChatID", groupChatID);
		innerParams.put("type", type);
		innerParams.put("friendTalsanorID", friendTalsanorID);
		innerParams.put("challengeID", challengeID);
		innerParams.put("packageID", packageID);
		innerParams.put("expressionID", expressionID);
		innerParams.put("packageVersion", packageVersion);
		commonRequest(REQUEST_TYPE_SEND_ENOJI_PIC_4040, BaseResp.class,innerParams, callBack);
	}	
}
