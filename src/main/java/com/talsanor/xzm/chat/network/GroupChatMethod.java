/*
 * Wraps the chat server's request types behind one shared instance. Each socket method takes the
 * shared client from Commmons, checks that it is connected, packs a JSON payload into an XZMessage
 * and sends it with a callback that parses the JSON reply; most then hand the caller's
 * ResultCallBack a code, a ReturnResult, a list or null. Voice methods instead post a multipart
 * HTTP upload and return their ReturnResult directly. History and unread replies are written into
 * local database services, which are created on first use and cached in fields. On a not-logged-in
 * reply, several handlers call login again with the stored Customer session and discard its
 * outcome.
 */
package com.talsanor.xzm.chat.network;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talsanor.config.GroupChatReqType;
import com.talsanor.config.ReturnCode;
import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.waddr.UIApplication;
import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.chat.vo.GroupMsg;
import com.talsanor.xzm.chat.vo.NoticeMsg;
import com.talsanor.xzm.chat.vo.PersonChatStatus;
import com.talsanor.xzm.chat.vo.PersonMsg;
import com.talsanor.xzm.db.service.GroupChatMsgService;
import com.talsanor.xzm.db.service.GroupChatService;
import com.talsanor.xzm.db.service.HomeChatService;
import com.talsanor.xzm.db.service.PrivateChatMsgService;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.service.UploadFile;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.group.GroupChat;
import com.talsanor.xzm.vo.home.HomeChat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatMethod {

	/**
	 * Log tag taken from the runtime class name, shared by every log line in this class.
	 */
	private final String TAG = getClass().getSimpleName();

	/**
	 * Database services are built lazily from whichever Context the first caller passes and then
	 * reused by every later call and reply callback on this singleton, so they outlive the
	 * Context's caller.
	 */
	private GroupChatService chatService;
	private GroupChatMsgService chatMsgService;
	private HomeChatService homeChatService;
	private PrivateChatMsgService privateChatMsgService;

	/**
	 * 单例模式
	 */
	private final static GroupChatMethod intance = new GroupChatMethod();

	/**
	 * 返回单例
	 */
	public static GroupChatMethod getIntance() {
		// The instance is created when the class loads, so all callers share the same cached
		// service fields.
		return intance;
	}

	/**
	 * 登录
	 */
	public void login(final Context context, String sessionID, int talsanorID,
			final ResultCallBack callBack) {
		if (context == null) {
			callBack.returnValue(-1);
		}
		try {
			Logs.i(TAG, "login");
			// The shared socket client is fetched on each call rather than stored, so a client
			// that Commmons has replaced or reset is picked up by the next request.
			GroupChatClient client = Commmons.getIntances().getGroupChatClient();
			if (client.isConnectionToService()) {
				// The payload carries the session ID and talsanorID given by the caller, plus the
				// fixed device description from Const.
				JSONObject js = new JSONObject();
				js.put("sessionID", sessionID);
				js.put("talsanorID", talsanorID);
				js.put("manufacturer", Const.MANUFACTURER);
				js.put("model", Const.MODEL);
				js.put("os", Const.OS);
				js.put("osVersion", Const.VERSION_OS);
				// The first argument keeps only the low 15 bits of the clock, so it stays in
				// 0..32767 and never turns negative as a short; at 100000 ms it is 100000 & 32767
				// = 1696. The third argument, 100 here, is the value that differs between the
				// request methods.
				XZMessage xzmessage = new XZMessage((short) (System
						.currentTimeMillis() & 0x7FFF), (byte) 0, 100,
						(short) Commmons.version, js.toString());
				// The reply arrives later through this callback; this method itself returns as
				// soon as the send has been issued.
				client.send(xzmessage, new GroupChatClient.MSGCallback() {

					@Override
					public void callback(XZMessage msg) {
						try {
							JSONObject json = new JSONObject(msg.getMsgText());
							int code = json.getInt("code");
							if (ReturnCode.SUCESS == code) {
								JSONObject data = json.getJSONObject("data");
								// The "login" field of a successful reply is only logged and is
								// not passed to the caller.
								int login = data.getInt("login");
								Logs.i(TAG, "login:" + login);
							} else {
								Logs.i(TAG, json.getString("msg"));
							}
							// The server code is forwarded as an Integer whether or not it equals
							// ReturnCode.SUCESS; only an unparsable reply or a missing "code"
							// field gives -1.
							callBack.returnValue(code);
						} catch (JSONException e) {
							e.printStackTrace();
							callBack.returnValue(-1);
						}
					}
				});
			} else {
				// When the client reports no connection, nothing is sent and the caller gets -1 at
				// once.
				callBack.returnValue(-1);
			}
		} catch (IOException e) {
			// An I/O failure during login triggers a reconnect to ServerHost.CHATSERVER on
			// Commmons.port before reporting -1; an error from the reconnect itself is only
			// printed.
			Logs.e(TAG, e.getMessage());
			try {
				Commmons.getIntances().getGroupChatClient()
						.reConnectToServer(ServerHost.CHATSERVER, Commmons.port);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			callBack.returnValue(-1);
		} catch (JSONException e) {
			// A JSONException here can only come from building the request payload, so no
			// reconnect is tried.
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(-1);
		} catch (InterruptedException e) {
			Logs.e(TAG, e.getMessage());
			try {
				Commmons.getIntances().getGroupChatClient()
						.reConnectToServer(ServerHost.CHATSERVER, Commmons.port);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			callBack.returnValue(-1);
		} catch (ExecutionException e) {
			Logs.e(TAG, e.getMessage());
			try {
				Commmons.getIntances().getGroupChatClient()
						.reConnectToServer(ServerHost.CHATSERVER, Commmons.port);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			callBack.returnValue(-1);
		}
	}

	/**
	 * 处理聊天登录后返回的群聊消息数据
	 */

	public void handlerLoginGroupChatData(Context context, JSONObject data) {
		try {

			// The "groups" array is required; if it is missing the JSONException is printed and
			// the local table is left unchanged.
			JSONArray groupJson = data.getJSONArray("groups");
			if (chatService == null) {
				chatService = new GroupChatService(context);
			}
			// The local table is rebuilt only when its row count differs from the server's array
			// length. For example, 5 stored rows and 5 groups in the reply mean no writes at all,
			// even if the groups themselves differ.
			int tempCount = chatService.getAllGroupChatCount();
			int lenth = groupJson.length();

			if (!(tempCount == lenth)) {
				// All rows are removed before the transaction opens, so the delete is not part of
				// the batched inserts that follow.
				chatService.deleteAllGroupChat();
				chatService.beginTransaction();
				for (int i = 0; i < lenth; i++) {
					GroupChat groupChat = GroupChat.parse(groupJson
							.getJSONObject(i));
					// Each group's package name and URL come from the first entry of its game's
					// download list, so that list must hold at least one entry; an empty list
					// throws an exception that the JSONException handler does not catch.
					chatService.insertGroupChat(groupChat.getId(),
							groupChat.getGroupName(), groupChat.getCover(),
							groupChat.getTalsanorID(), groupChat.getPageType(),
							groupChat.getPushStatus(), groupChat.getGame()
									.getGameID(), groupChat.getGame().getName(),
							groupChat.getGame().getOnlineStatus(), groupChat
									.getGame().getDownlinkList().get(0)
									.getPackageName(), groupChat.getGame()
									.getDownlinkList().get(0).getUrl());
				}
				// Closes the batch opened before the loop, so all inserts are written in one
				// transaction.
				chatService.endTransaction();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 群聊游戏小助手检测接口
	 */

	public void groupChatCheck(final ResultCallBack callBack) {
		try {
			Logs.i(TAG, "groupChatCheck");
			GroupChatClient client = Commmons.getIntances().getGroupChatClient();
			if (client.isConnectionToService()) {
				// This check request sends an empty text body, and the request type value is the
				// only thing that selects it.
				XZMessage xzmessage = new XZMessage((short) (System
						.currentTimeMillis() & 0x7FFF), (byte) 0, 102,
						(short) Commmons.version, "");
				client.send(xzmessage, new GroupChatClient.MSGCallback() {
					@Override
					public void callback(XZMessage message) {
						try {
							JSONObject json = new JSONObject(
									message.getMsgText());
							int code = json.getInt("code");
							Logs.e(TAG, "group chat check :" + code);
							// The caller receives the server's code as an Integer, or -1 when the
							// reply cannot be parsed.
							callBack.returnValue(code);
						} catch (JSONException e) {

							e.printStackTrace();
							callBack.returnValue(-1);
						}
					}
				});
			} else {
				callBack.returnValue(-1);
			}
		} catch (IOException e) {
			Logs.e(TAG, e.getMessage());
			// I/O and interrupt failures only report -1; unlike an ExecutionException, they leave
			// the shared client in place.
			callBack.returnValue(-1);
		} catch (InterruptedException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(-1);
		} catch (ExecutionException e) {
			Commmons.getIntances().setGroupChatClientNull();// 重新设置一下,连接时会再次判断连接是否为空
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(-1);
		}
	}

	/**
	 * 发送群消息类表
	 */
	public void sendGroupTextMessage(final long groupID, String messageStr,
			final ResultCallBack callBack) {
		try {
			Logs.i(TAG, "sendGCMessage:" + groupID + " " + messageStr);
			GroupChatClient client = Commmons.getIntances().getGroupChatClient();
			if (client.isConnectionToService()) {
				JSONObject obj = new JSONObject();
				// The group ID is sent under the key "challengeID", the same key that the PK
				// history query uses.
				obj.put("challengeID", groupID);
				obj.put("data", messageStr);
				XZMessage xzmessage = new XZMessage((short) (System
						.currentTimeMillis() & 0x7FFF), (byte) 0, 119,
						(short) Commmons.version, obj.toString());
				client.send(xzmessage, new GroupChatClient.MSGCallback() {
					@Override
					public void callback(XZMessage msg) {
						try {
							JSONObject obj = new JSONObject(msg.getMsgText());
							int code = obj.getInt("code");
							// dt stays 0 when the reply has no "dt" or it is JSON null, so callers
							// cannot tell a missing timestamp from a real zero.
							long dt = 0;
							if (!obj.isNull("dt")) {
								dt = obj.getLong("dt");
							}

							ReturnResult result = new ReturnResult(code, dt);

							// A not-logged-in code starts a background login that uses the
							// application context and the stored Customer credentials. The text is
							// not resent, and the caller still receives the NO_LOGIN result.
							if (ReturnCode.NO_LOGIN == code) {
								login(UIApplication.context, Customer.sessionId,
										Customer.talsanorId, new ResultCallBack() {

											@Override
											public void returnValue(Object value) {
											}
										});
							}
							Logs.i(TAG, "sendGCMessage:" + code);
							// Successful replies deliver a ReturnResult, but every failure path
							// delivers the Integer -1, so the callback must check the type before
							// casting.
							callBack.returnValue(result);
						} catch (JSONException e) {
							Logs.e(TAG, e.getMessage());
							callBack.returnValue(-1);
						}
					}
				});
			} else {
				callBack.returnValue(-1);
			}
		} catch (IOException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(-1);
		} catch (JSONException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(-1);
		} catch (InterruptedException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(-1);
		} catch (ExecutionException e) {
			Commmons.getIntances().setGroupChatClientNull();// 重新设置一下,连接时会再次判断连接是否为空
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(-1);
		}
	}

	/**
	 * 上传群聊天声音
	 * 
	 * @param groupID
	 */

	public ReturnResult sendGroupVoiceMessage(long groupID, String dataPath,
			int soundLength) {
		try {
			// The log line records whether the file exists, but the upload is attempted either
			// way; a missing file surfaces as an exception and a null return.
			Logs.i(TAG, "sendGroupVoiceMessage:" + groupID + " dataPath:"
					+ dataPath + "------" + new File(dataPath).exists()
					+ " soundLength:" + soundLength);
			// The upload goes to the voice HTTP host with the "/102" path, which this method
			// shares with the PK voice upload below.
			UploadFile httppost = new UploadFile(
					ServerHost.CHAT_VOICE_HTTP_HOST + "/102");
			// Credentials come from the static Customer fields, not from parameters, so a login
			// must have stored them first.
			httppost.addTextParameter("talsanorID", Customer.talsanorId + "");
			httppost.addTextParameter("sessionID", Customer.sessionId + "");
			httppost.addTextParameter("groupID", groupID + "");
			httppost.addFileParameter("upload", dataPath);
			httppost.addTextParameter("soundLength", soundLength + "");
			// send() and readStream() finish before this method returns, so the call blocks for
			// the whole upload and response.
			InputStream is = httppost.send();
			JSONObject json = new JSONObject(httppost.readStream(is));
			int code = json.getInt("code");
			long dt = 0;
			if (!json.isNull("dt")) {
				dt = json.getLong("dt");
			}
			// The result pairs the server code with the reply's "dt", which defaults to 0 when
			// absent.
			ReturnResult result = new ReturnResult(code, dt);
			Logs.i(TAG, "sendGroupVoiceMessage:" + code);
			return result;
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
			return null;
		}

	}

	/**
	 * 上传PK聊天声音
	 * 
	 * @param challengeID
	 */

	public ReturnResult sendPKVoiceMessage(long challengeID, String dataPath,
			int soundLength) {
		try {
			Logs.i(TAG, "sendGroupVoiceMessage:" + challengeID + " dataPath:"
					+ dataPath + "------" + new File(dataPath).exists()
					+ " soundLength:" + soundLength);
			// This uses the same "/102" endpoint as the group voice upload; only the "challengeID"
			// field in place of "groupID" distinguishes the two requests.
			UploadFile httppost = new UploadFile(
					ServerHost.CHAT_VOICE_HTTP_HOST + "/102");
			httppost.addTextParameter("talsanorID", Customer.talsanorId + "");
			httppost.addTextParameter("sessionID", Customer.sessionId + "");
			httppost.addTextParameter("challengeID", challengeID + "");
			httppost.addFileParameter("upload", dataPath);
			httppost.addTextParameter("soundLength", soundLength + "");
			InputStream is = httppost.send();
			JSONObject json = new JSONObject(httppost.readStream(is));
			int code = json.getInt("code");
			long dt = 0;
			if (!json.isNull("dt")) {
				dt = json.getLong("dt");
			}
			ReturnResult result = new ReturnResult(code, dt);
			// Unlike the group variant, this method does not log the returned code.
			return result;
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
			return null;
		}
	}

	/**
	 * 退出、加入群
	 */

	public void joinOrQuitGroup(final Context context, final long groupID,
			final ResultCallBack callBack) {
		try {
			Logs.i(TAG, "joinOrQuitGroup:" + groupID);
			// The request carries only the group ID; whether it joins or leaves is decided by the
			// server and reported back in "status".
			GroupChatClient client = Commmons.getIntances().getGroupChatClient();
			if (client.isConnectionToService()) {
				JSONObject obj = new JSONObject();
				obj.put("groupID", groupID);
				XZMessage xzmessage = new XZMessage((short) (System
						.currentTimeMillis() & 0x7FFF), (byte) 0, 103,
						(short) Commmons.version, obj.toString());
				client.send(xzmessage, new GroupChatClient.MSGCallback() {
					@Override
					public void callback(XZMessage msg) {
						try {
							JSONObject json = new JSONObject(msg.getMsgText());
							int code = json.getInt("code");
							if (ReturnCode.SUCESS == code) {
								// Services are created with the Context captured by this call if
								// no earlier call has created them.
								if (chatService == null) {
									chatService = new GroupChatService(context);
								}
								if (chatMsgService == null) {
									chatMsgService = new GroupChatMsgService(context);
								}
								JSONObject dataJson = json.getJSONObject("data");
								int status = dataJson.getInt("status"); // 加群,退群标识
								// Status 0 removes the stored group row, status 1 stores the group
								// from the reply, and any other value leaves the database
								// unchanged.
								if (status == 0) { // 退群
									// 设置数据库
									chatService.deleteGroupChatData(groupID);
								} else if (status == 1) { // 加群
									/********************************* 处理群聊消息 ********************************/
									JSONObject groupJson = dataJson
											.getJSONObject("group"); // 群聊天信息
									// The group is inserted only when the local message list for
									// it exists and is empty; a group that already has cached
									// messages is not inserted again.
									List<GroupMsg> arrGMsgList = chatMsgService
											.getGroupChatMsgData(context,
													groupID);
									if (arrGMsgList != null && arrGMsgList.size() == 0) {
										{
											// As in the login handler, the insert reads the first
											// download entry, so the reply's game must list at
											// least one.
											GroupChat groupChat = GroupChat
													.parse(groupJson);
											chatService.insertGroupChat(
													groupChat.getId(),
													groupChat.getGroupName(),
													groupChat.getCover(),
													groupChat.getTalsanorID(),
													groupChat.getPageType(),
													groupChat.getPushStatus(),
													groupChat.getGame()
															.getGameID(),
													groupChat.getGame()
															.getName(),
													groupChat.getGame()
															.getOnlineStatus(),
													groupChat.getGame()
															.getDownlinkList()
															.get(0)
															.getPackageName(),
													groupChat.getGame()
															.getDownlinkList()
															.get(0).getUrl());
										}
									}
								}
							} else if (ReturnCode.NO_LOGIN == code) {
								// A not-logged-in reply starts a background login whose result is
								// ignored; the caller still receives the NO_LOGIN code.
								login(context, Customer.sessionId,
										Customer.talsanorId, new ResultCallBack() {

											@Override
											public void returnValue(Object value) {
											}
										});
							}
							Logs.i(TAG, "joinOrQuitGroup:" + code);
							// The caller receives the raw server code as an Integer, or -1 when
							// parsing fails.
							callBack.returnValue(code);
						} catch (JSONException e) {
							e.printStackTrace();
							callBack.returnValue(-1);
						}
					}
				});
			} else {
				callBack.returnValue(-1);
			}
		} catch (IOException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(-1);
		} catch (JSONException e) {
			e.printStackTrace();
			callBack.returnValue(-1);
		} catch (InterruptedException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(-1);
		} catch (ExecutionException e) {
			Commmons.getIntances().setGroupChatClientNull();// 重新设置一下,连接时会再次判断连接是否为空
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(-1);
		}
	}

	/**
	 * 群消息列表(一个群下)
	 */
	public void querySingleGroupMessage(final Context context,
			final List<GroupMsg> arrGroupMsgList, final int pageIndex,
			final long groupID, int count, long lastDt, final int after, 
			final ResultCallBack callBack) {
		try {
			// The caller's list is changed in place: a reply with after == 1 appends newer
			// messages at its end, and any other value prepends older ones. lastDt is the
			// timestamp that the server pages from.
			Logs.i(TAG, "querySingleGroupMessage:" + groupID + " count:"
					+ count + " lastDt:" + lastDt + " after:" + after);
			// Request type 118 is shared with the PK query; the payload key, "groupID" here and
			// "challengeID" there, is the only difference.
			GroupChatClient client = Commmons.getIntances().getGroupChatClient();
			if (client.isConnectionToService()) {
				final JSONObject js = new JSONObject();
				js.put("groupID", groupID);
				js.put("count", count);
				js.put("dt", lastDt);
				js.put("after", after);
				XZMessage xzmessage = new XZMessage((short) (System
						.currentTimeMillis() & 0x7FFF), (byte) 0, 118,
						(short) Commmons.version, js.toString());
				client.send(xzmessage, new GroupChatClient.MSGCallback() {
					@Override
					public void callback(XZMessage msg) {
						// The messages that pass the merge step collect here first and are spliced
						// into the caller's list only after the whole reply is processed.
						List<GroupMsg> tempMsgList = new ArrayList<GroupMsg>();
						// Starts with default fields; the code is set once a reply is parsed, and
						// the count is set only on the normal page path.
						final ReturnResult result = new ReturnResult();
						try {
							if (msg != null) {
								JSONObject json = new JSONObject(
										msg.getMsgText());
								final int code = json.getInt("code");
								result.setCode(code);
								Logs.i(TAG, "querySingleGroupMessage:" + code);
								if (ReturnCode.SUCESS == code) {
									JSONObject dataJson = json
											.getJSONObject("data");
									// The group ID used for storage comes from the reply's
									// "challengeID" field, not from the requested groupID.
									final int groupId = dataJson
											.getInt("challengeID");// 群id
									// When "next" is 0, the page is stored and merged normally.
									// Any other value wipes the stored messages for the group and
									// the caller's list, then restarts with page 0, 20 messages,
									// dt 0 and after 0, using the same callback.
									if (json.getInt("next") == 0) {//已经最后一页的数据
										GroupMsg lastGroupMsg = null;
										// The anchor is the caller's message at the end where new
										// messages will join: the last one for newer pages, the
										// first one for older pages, or null when the list is
										// empty.
										if (arrGroupMsgList != null && arrGroupMsgList.size() > 0) {
											if (after == 1) {//请求最近记录
												lastGroupMsg = arrGroupMsgList
														.get(arrGroupMsgList
																.size() - 1);
											} else {
												lastGroupMsg = arrGroupMsgList
														.get(0);
											}
										}
										// The reply's request type is passed through so
										// GroupMsg.parse can interpret each message for this
										// request.
										handlerGroupMsgData(context, pageIndex,
												msg.getRequestType(),
												tempMsgList, lastGroupMsg,
												groupId, dataJson, after, result);
									}else{
										if (chatMsgService == null) {
											chatMsgService = new GroupChatMsgService(
													context);
										}
										chatMsgService.deleteGroupChatData(groupId);
										if (arrGroupMsgList != null) {
											arrGroupMsgList.clear();
										}
										// This callback still continues to the merge below with an
										// empty temporary list and reports its own result; the
										// restarted query reports separately when its reply
										// arrives.
										querySingleGroupMessage(context,
												arrGroupMsgList, 0, groupId,
												20, 0, 0, callBack);
									}
								} else if (ReturnCode.NO_LOGIN == code) {
									login(context, Customer.sessionId,
											Customer.talsanorId,
											new ResultCallBack() {
												@Override
												public void returnValue(
														Object value) {
												}
											});
								}
							}
							// Example: with the caller's list [m5, m6] and new messages [m3, m4],
							// after == 0 gives [m3, m4, m5, m6], and after == 1 with [m7] gives
							// [m5, m6, m7].
							if (after == 1) { // 往结尾加数据
								arrGroupMsgList.addAll(arrGroupMsgList.size(),
										tempMsgList);
							} else { // 往开始加入数据
								arrGroupMsgList.addAll(0,tempMsgList);
							}
							callBack.returnValue(result);
						} catch (JSONException e) {
							// A parse failure delivers null, not a ReturnResult, so callers must
							// handle both.
							callBack.returnValue(null);
						}
					}
				});
			} else {
				// Failures in this method deliver null rather than -1, unlike the status and check
				// requests.
				callBack.returnValue(null);
			}
		} catch (IOException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(null);
		} catch (JSONException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(null);
		} catch (InterruptedException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(null);
		} catch (ExecutionException e) {
			Commmons.getIntances().setGroupChatClientNull();// 重新设置一下,连接时会再次判断连接是否为空
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(null);
		}
	}

	/**
	 * Loads a page of PK chat history keyed by challengeID. It follows the same protocol as
	 * querySingleGroupMessage: request type 118, the same restart on a non-zero "next", the same
	 * anchor and merge into the caller's list, and the same storage through handlerGroupMsgData.
	 * The PK messages are kept in the group message tables under the challenge ID returned in the
	 * reply.
	 */
	public void querySinglePKMessage(final Context context,
			final List<GroupMsg> arrGroupMsgList, final int pageIndex,
			final long challengeID, int count, long lastDt, final int after,
			final ResultCallBack callBack) {
		try {
			Logs.i(TAG, "querySingleGroupMessage:" + challengeID + " count:"
					+ count + " lastDt:" + lastDt + " after:" + after);
			GroupChatClient client = Commmons.getIntances().getGroupChatClient();
			if (client.isConnectionToService()) {
				final JSONObject js = new JSONObject();
				js.put("challengeID", challengeID);
				js.put("count", count);
				js.put("dt", lastDt);
				js.put("after", after);
				XZMessage xzmessage = new XZMessage((short) (System
						.currentTimeMillis() & 0x7FFF), (byte) 0, 118,
						(short) Commmons.version, js.toString());
				client.send(xzmessage, new GroupChatClient.MSGCallback() {
					@Override
					public void callback(XZMessage msg) {
						List<GroupMsg> tempMsgList = new ArrayList<GroupMsg>();
						final ReturnResult result = new ReturnResult();
						try {
							if (msg != null) {
								JSONObject json = new JSONObject(
										msg.getMsgText());
								final int code = json.getInt("code");
								result.setCode(code);
								Logs.i(TAG, "querySingleGroupMessage:" + code);
								if (ReturnCode.SUCESS == code) {
									JSONObject dataJson = json
											.getJSONObject("data");
									final int groupId = dataJson
											.getInt("challengeID");// 群id
									if (json.getInt("next") == 0) {// 已经最后一页的数据
										GroupMsg lastGroupMsg = null;
										if (arrGroupMsgList != null
												&& arrGroupMsgList.size() > 0) {
											if (after == 1) {// 请求最近记录
												lastGroupMsg = arrGroupMsgList
														.get(arrGroupMsgList
																.size() - 1);
											} else {
												lastGroupMsg = arrGroupMsgList
														.get(0);
											}
										}
										handlerGroupMsgData(context, pageIndex,
												msg.getRequestType(),
												tempMsgList, lastGroupMsg,
												groupId, dataJson, after,
												result);
									} else {
										if (chatMsgService == null) {
											chatMsgService = new GroupChatMsgService(
													context);
										}
										chatMsgService
												.deleteGroupChatData(groupId);
										if (arrGroupMsgList != null) {
											arrGroupMsgList.clear();
										}
										// The restart calls this PK query again, so a repeated
										// non-zero "next" keeps wiping and requesting from the
										// beginning.
										querySinglePKMessage(context,
												arrGroupMsgList, 0, groupId, 20,
												0, 0, callBack);
									}
								} else if (ReturnCode.NO_LOGIN == code) {
									login(context, Customer.sessionId,
											Customer.talsanorId,
											new ResultCallBack() {
												@Override
												public void returnValue(
														Object value) {
												}
											});
								}
							}
							if (after == 1) { // 往结尾加数据
								arrGroupMsgList.addAll(arrGroupMsgList.size(),
										tempMsgList);
							} else { // 往开始加入数据
								arrGroupMsgList.addAll(0, tempMsgList);
							}
							callBack.returnValue(result);
						} catch (JSONException e) {
							callBack.returnValue(null);
						}
					}
				});
			} else {
				callBack.returnValue(null);
			}
		} catch (IOException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(null);
		} catch (JSONException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(null);
		} catch (InterruptedException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(null);
		} catch (ExecutionException e) {
			Commmons.getIntances().setGroupChatClientNull();// 重新设置一下,连接时会再次判断连接是否为空
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(null);
		}
	}

	/*
	 * 处理群消息返回的数据
	 */
	public void handlerGroupMsgData(Context context, int pageIndex,
			int requestType, List<GroupMsg> tempMsgList, GroupMsg lastGroupMsg,
			long groupId, JSONObject dataJson, int after,
			ReturnResult returnResult) {
		try {
			GroupMsg groupMsg;
			// The "msgs" array is required; without it the JSONException is printed, tempMsgList
			// stays empty and the count is not set.
			JSONArray groupJson = dataJson.getJSONArray("msgs");// 群消息列表
			if (chatMsgService == null) {
				chatMsgService = new GroupChatMsgService(context);
			}
			int length = groupJson.length();
			for (int i = 0; i < length; i++) {
				groupMsg = GroupMsg.parse(requestType,
						groupJson.getJSONObject(i));
				// Messages from a newer page (after == 1) are marked unread; messages from older
				// pages are marked read.
				if (after == 1) {
					groupMsg.setRead(false);
				} else {
					groupMsg.setRead(true);
				}
				GroupMsg msg = null;
				// The merge anchor is the last message already kept in this batch, or the caller's
				// anchor before any has been kept, so runs of mergeable messages fold into one
				// entry.
				if (tempMsgList.size() > 0) {
					msg = tempMsgList.get(tempMsgList.size() - 1);
					setLastGroupMsg(context, pageIndex, tempMsgList, groupId,
							after, groupMsg, msg, i, length);
				} else {
					setLastGroupMsg(context, pageIndex, tempMsgList, groupId,
							after, groupMsg, lastGroupMsg, i, length);
				}
			}
			// The count covers only standalone messages; those folded into an anchor are not
			// counted.
			if (returnResult != null) {
				returnResult.setCount(tempMsgList.size());
			}
			Log.i("msgList size()", tempMsgList.size() + "---");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Folds a message into the anchor when both have type 6: the message is added to the anchor's
	 * join list, and the anchor's stored row is rewritten. For example, with the anchor at 1000
	 * and the new message at 1005, the row at 1000 is deleted and the anchor is stored again at
	 * 1005. Any other message is kept in tempMsgList and saved on its own. When the anchor comes
	 * from the caller's list, that list element is changed in place.
	 */
	private void setLastGroupMsg(Context context, int pageIndex,
			List<GroupMsg> tempMsgList, long groupId, int after,
			GroupMsg groupMsg, GroupMsg msg, int i, int length) {

		if ((msg != null) && msg.getType() == 6 && groupMsg.getType() == 6) {
			// Both branches open the transaction at the first item and close it at the last, so
			// the batch forms one transaction whichever branch each item takes.
			if (i == 0) {
				chatMsgService.beginTransaction();
			}
			long createTime = msg.getDateTime();
			msg.getJoinGroupMsgList().add(groupMsg);
			// The old row is deleted before the timestamp changes, because it is located by the
			// anchor's previous time.
			chatMsgService.deleteSingleGroupChatData(groupId, createTime);
			msg.setDateTime(groupMsg.getDateTime());
			chatMsgService.insertGroupChatMsg(groupId,
					SerializeUtil.serializeObject(msg), groupMsg.getDateTime());
			if (i == length - 1) {
				chatMsgService.endTransaction();
			}
		} else {
			tempMsgList.add(groupMsg);
			insertChatDataMsgToDB(context, pageIndex, groupId, after, groupMsg,
					i, length);
		}
	}

	/*
	 * 最近记录或第一页直接保存，更早的记录仅在本地不足20条时保存
	 */
	private void insertChatDataMsgToDB(Context context, int pageIndex,
			long groupId, int after, GroupMsg groupMsg, int i, int length) {
		// The transaction begins on the first message of the batch and ends on the last, matching
		// the merge branch so that one transaction spans the loop.
		if (i == 0) {
			chatMsgService.beginTransaction();
		}
		if (after == 1 || pageIndex == 0) {
			chatMsgService.insertGroupChatMsg(groupId,
					SerializeUtil.serializeObject(groupMsg),
					groupMsg.getDateTime());
		} else {
			// The local count is read again for each message. Example: with 25 stored rows, an
			// older message is skipped; with 12 rows, it is saved.
			if (chatMsgService.getGroupChatMsgCount(context, groupId) < 20) {
				chatMsgService.insertGroupChatMsg(groupId,
						SerializeUtil.serializeObject(groupMsg),
						groupMsg.getDateTime());
			}
		}
		if (i == length - 1) {
			chatMsgService.endTransaction();
		}
	}

	/**
	 * 推送选择(大分类群推送)
	 */

	public void updateGroupPushStatus(long groupID, int status,
			final ResultCallBack callBack) {
		try {
			Logs.i(TAG, "updateGroupPushStatus:" + groupID + " status:" + status);
			GroupChatClient client = Commmons.getIntances().getGroupChatClient();
			if (client.isConnectionToService()) {
				JSONObject obj = new JSONObject();
				// The group ID is sent under "challengeID" together with the chosen status, and
				// the server's code is returned through the callback.
				obj.put("challengeID", groupID);
				obj.put("status", status);
				XZMessage xzmessage = new XZMessage((short) (System
						.currentTimeMillis() & 0x7FFF), (byte) 0, 105,
						(short) Commmons.version, obj.toString());
				client.send(xzmessage, new GroupChatClient.MSGCallback() {
					@Override
					public void callback(XZMessage msg) {
						try {
							// An empty or null reply ends the callback without calling the
							// caller's callback at all, so the caller must not wait on it
							// indefinitely.
							if (msg.getMsgText() == null
									|| "".equals(msg.getMsgText())) {
								return;
							}
							JSONObject json;
							json = new JSONObject(msg.getMsgText());
							int code = json.getInt("code");
							Logs.i(TAG, "updateGroupPushStatus:" + code);
							callBack.returnValue(code);
						} catch (JSONException e) {
							e.printStackTrace();
							callBack.returnValue(-1);
						}
					}
				});
			} else {
				callBack.returnValue(-1);
			}
		} catch (IOException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(-1);
		} catch (JSONException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(-1);
		} catch (InterruptedException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(-1);
		} catch (ExecutionException e) {
			Commmons.getIntances().setGroupChatClientNull();// 重新设置一下,连接时会再次判断连接是否为空
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(-1);
		}
	}

	/**
	 * 发送个人消息table
	 */
	public void sendPrivateChatTextMessage(final int destTalsanorID,
			String dataStr, final ResultCallBack callBack) {
		try {
			Logs.i(TAG, "sendPrivateChatTextMessage:" + destTalsanorID + " "
					+ dataStr);
			GroupChatClient client = Commmons.getIntances().getGroupChatClient();
			if (client.isConnectionToService()) {
				JSONObject obj = new JSONObject();
				// The recipient goes under "toTalsanorID", and the text is sent as given in
				// "data".
				obj.put("toTalsanorID", destTalsanorID);
				obj.put("data", dataStr);
				XZMessage xzmessage = new XZMessage((short) (System
						.currentTimeMillis() & 0x7FFF), (byte) 0, 106,
						(short) Commmons.version, obj.toString());
				client.send(xzmessage, new GroupChatClient.MSGCallback() {
					@Override
					public void callback(XZMessage msg) {
						JSONObject obj;
						try {
							obj = new JSONObject(msg.getMsgText());
							int code = obj.getInt("code");
							long dt = 0;
							if (!obj.isNull("dt")) {
								dt = obj.getLong("dt");
							}
							// A not-logged-in reply starts a background login with the application
							// context; the caller still gets a ReturnResult carrying NO_LOGIN.
							if (ReturnCode.NO_LOGIN == code) {
								login(UIApplication.context, Customer.sessionId,
										Customer.talsanorId, new ResultCallBack() {

											@Override
											public void returnValue(Object value) {
											}
										});
							}
							Logs.i(TAG, "sendGCMessage:" + code);
							ReturnResult result = new ReturnResult(code, dt);
							// The caller gets a ReturnResult on any parsed reply, and null on
							// every failure path, unlike group text sends, which report -1.
							callBack.returnValue(result);
						} catch (JSONException e) {
							e.printStackTrace();
							callBack.returnValue(null);
						}
					}
				});
			} else {
				callBack.returnValue(null);
			}
		} catch (IOException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(null);
		} catch (JSONException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(null);
		} catch (InterruptedException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(null);
		} catch (ExecutionException e) {
			Commmons.getIntances().setGroupChatClientNull();// 重新设置一下,连接时会再次判断连接是否为空
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(null);
		}
	}

	/**
	 * Uploads a private voice clip synchronously to the voice host's "/101" path with the sender's
	 * stored credentials, the recipient ID and the clip length. It returns the server code and
	 * "dt" (0 when absent) as a ReturnResult, and returns null on any exception, including a
	 * missing file.
	 */
	public ReturnResult sendPrivateChatVoiceMessage(int destTalsanorID,
			String dataPath, int soundLength) {
		try {
			Logs.i(TAG, "sendPrivateChatMessage:  toTalsanorID：" + destTalsanorID
					+ " dataPath:" + dataPath + "------"
					+ new File(dataPath).exists() + "--- soundLength:"
					+ soundLength);
			UploadFile httppost = new UploadFile(
					ServerHost.CHAT_VOICE_HTTP_HOST + "/101");
			httppost.addTextParameter("talsanorID", Customer.talsanorId + "");
			httppost.addTextParameter("sessionID", Customer.sessionId + "");
			httppost.addFileParameter("upload", dataPath);
			httppost.addTextParameter("toTalsanorID", destTalsanorID + "");
			httppost.addTextParameter("soundLength", soundLength + "");
			InputStream is = httppost.send();
			JSONObject obj = new JSONObject(httppost.readStream(is));
			int code = obj.getInt("code");
			long dt = 0;
			if (!obj.isNull("dt")) {
				dt = obj.getLong("dt");
			}
			Logs.i(TAG, "sendPrivateChatMessage:" + code);
			ReturnResult result = new ReturnResult(code, dt);
			return result;
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
			return null;
		}
	}

	/**
	 * 系统推送选择(系统推送设置)
	 */

	public void updateSystemPushStatus(int push, int status, int beginHour,
			int beginMinute, int endHour, int endMinute,
			final ResultCallBack callBack) {
		try {
			Logs.i(TAG, "updateSystemPushStatus:" + push + " status:" + status);
			GroupChatClient client = Commmons.getIntances().getGroupChatClient();
			if (client.isConnectionToService()) {
				// All six values are sent exactly as given; no range check is made on the hours or
				// minutes.
				JSONObject obj = new JSONObject();
				obj.put("push", push);
				obj.put("status", status);
				obj.put("beginHour", beginHour);
				obj.put("beginMinute", beginMinute);
				obj.put("endHour", endHour);
				obj.put("endMinute", endMinute);
				XZMessage xzmessage = new XZMessage((short) (System
						.currentTimeMillis() & 0x7FFF), (byte) 0, 113,
						(short) Commmons.version, obj.toString());
				client.send(xzmessage, new GroupChatClient.MSGCallback() {
					@Override
					public void callback(XZMessage msg) {
						try {
							// An empty or null reply returns without calling the callback.
							if (msg.getMsgText() == null
									|| "".equals(msg.getMsgText())) {
								return;
							}

							JSONObject json = new JSONObject(msg.getMsgText());
							int code = json.getInt("code");
							Logs.i(TAG, "updateSystemPushStatus:" + code);
							callBack.returnValue(code);
						} catch (JSONException e) {
							callBack.returnValue(-1);
						}
					}
				});
			}
		} catch (IOException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(-1);
		} catch (JSONException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(-1);
		} catch (InterruptedException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(-1);
		} catch (ExecutionException e) {
			Commmons.getIntances().setGroupChatClientNull();// 重新设置一下,连接时会再次判断连接是否为空
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(-1);
		}
	}

	/**
	 * 个人消息列表(一个人下)
	 */
	public void querySinglePrivateChatMessage(final Context context,
			final PersonChatStatus chatStatus, final int pageIndex,
			final int talsanorID, int count, long lastDt, final int after,
			final ResultCallBack callBack) {
		try {
			GroupChatClient client = Commmons.getIntances().getGroupChatClient();
			if (client.isConnectionToService()) {
				// The payload pages one private conversation from lastDt, with after selecting
				// newer (1) or older messages.
				JSONObject js = new JSONObject();
				js.put("toTalsanorID", talsanorID);
				js.put("count", count);
				js.put("dt", lastDt);
				js.put("after", after);
				XZMessage xzmessage = new XZMessage((short) (System
						.currentTimeMillis() & 0x7FFF), (byte) 0, 110,
						(short) Commmons.version, js.toString());
				client.send(xzmessage, new GroupChatClient.MSGCallback() {
					@Override
					public void callback(XZMessage msg) {
						try {
							// A null reply message calls no callback at all.
							if (msg != null) {
								// The caller receives this list for any parsed reply, including
								// failure codes, so an empty list can mean either no messages or
								// an error code.
								List<PersonMsg> msgList = new ArrayList<PersonMsg>();
								JSONObject json;
								json = new JSONObject(msg.getMsgText());
								int code = json.getInt("code");
								Logs.i(TAG, "querySinglePrivateChatMessage:"
										+ code);
								if (ReturnCode.SUCESS == code) {
									JSONObject data = json.getJSONObject("data");
									// An empty "data" object skips both the status update and
									// message handling, so the caller gets an empty list.
									if (data.length() != 0) {
										Logs.i(TAG,
												"querySinglePrivateChatMessage:"
														+ data.toString());
										// 聊天用户状态
										JSONObject statusJson = data.getJSONObject("status");
										int refusePersonMsg = statusJson.getInt("refusePersonMsg"); // 拒收个人聊天0:false 1
										int refusePushMsg = statusJson.getInt("refusePushMsg"); // 拒收所有推送 0:false 1是
										// The refuse flags are written into the caller's
										// chatStatus object before the messages are handled.
										chatStatus.setRefusePersonMsg(refusePersonMsg);
										chatStatus.setRefusePushMsg(refusePushMsg);
										// 接收到的消息
										handlerPrivateMsgData(context, pageIndex,
												msg.getRequestType(), msgList, talsanorID, data, after);
									}
								} else if (ReturnCode.NO_LOGIN == code) {
									login(context, Customer.sessionId,
											Customer.talsanorId,
											new ResultCallBack() {
												@Override
												public void returnValue(
														Object value) {
												}
											});
								}
								callBack.returnValue(msgList);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							callBack.returnValue(null);
						}
					}
				});
			} else {
				callBack.returnValue(null);
			}
		} catch (IOException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(null);
		} catch (JSONException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(null);
		} catch (InterruptedException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(null);
		} catch (ExecutionException e) {
			Commmons.getIntances().setGroupChatClientNull();// 重新设置一下,连接时会再次判断连接是否为空
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(null);
		}

	}

	/*
	 * 处理个人消息返回的数据
	 */
	public void handlerPrivateMsgData(Context context, int pageIndex,
			int requestType, List<PersonMsg> msgList, int talsanorID,
			JSONObject data, int after) {

		if (data != null) {
			Logs.i("data_println________", data.toString());
		}

		try {
			PersonMsg privateMsg;
			// The IDs default to 0 and the profiles to null when a person block is missing, so a
			// message from ID 0 would take person1's null profile.
			int talsanorID1 = 0, talsanorID2 = 0;
			String avatar1 = null, avatar2 = null;
			String nickName1 = null, nickName2 = null;
			if (!data.isNull("person1")) {
				JSONObject person1 = data.getJSONObject("person1");
				talsanorID1 = person1.getInt("talsanorID");
				avatar1 = person1.getString("avatar");
				nickName1 = person1.getString("nickName");
			}

			if (!data.isNull("person2")) {
				JSONObject person2 = data.getJSONObject("person2");
				talsanorID2 = person2.getInt("talsanorID");
				avatar2 = person2.getString("avatar");
				nickName2 = person2.getString("nickName");
			}

			if (!data.isNull("msgs")) {
				JSONArray groupJson = data.getJSONArray("msgs");// 消息列表
				if (privateChatMsgService == null) {
					privateChatMsgService = new PrivateChatMsgService(context);
				}
				int length = groupJson.length();
				for (int i = 0; i < length; i++) {
					privateMsg = PersonMsg.parse(requestType,
							groupJson.getJSONObject(i));

					int type = privateMsg.getType();
					// The sender's avatar and nickname are copied onto each message by matching
					// its sender ID against the two profiles; a sender matching neither keeps
					// whatever parse set.
					if (privateMsg.getFromTalsanorID() == talsanorID1) {
						privateMsg.setAvatar(avatar1);
						privateMsg.setNickName(nickName1);
					} else if (privateMsg.getFromTalsanorID() == talsanorID2) {
						privateMsg.setAvatar(avatar2);
						privateMsg.setNickName(nickName2);
					}
					if (after == 1) {
						privateMsg.setRead(false);
					} else {
						privateMsg.setRead(true);
					}
					// Messages of type 31 or 32 are kept only when another user sent them; the
					// current user's own ones are dropped. All other types are always kept.
					if (type == 32 || type == 31) {
						if (privateMsg.getFromTalsanorID() != Customer.talsanorId) {
							msgList.add(privateMsg);
						}
					} else {
						msgList.add(privateMsg);
					}
				}
				// Newer pages and the first page are saved in full. For older pages, the local
				// count is read once for the whole batch, so 19 stored rows allow a whole page of
				// 20 to be saved, giving 39.
				if (after == 1 || pageIndex == 0) {
					privateChatMsgService.saveToDataBase( msgList, talsanorID);
				} else {
					if (privateChatMsgService.getPersonChatMsgCount(context,
							talsanorID) < 20) {
						privateChatMsgService.saveToDataBase(msgList, talsanorID);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否拒绝个人接收信息
	 * 
	 */
	public void updatePrivateMessageStatus(int talsanorID, int status,
			final ResultCallBack callBack) {
		try {
			Logs.i(TAG, "updatePrivateMessageStatus:" + talsanorID + " status:"
					+ status);
			GroupChatClient client = Commmons.getIntances().getGroupChatClient();
			if (client.isConnectionToService()) {
				JSONObject obj = new JSONObject();
				// The target user and the refuse flag are sent under "talsanorID" and "refuse";
				// the server's code comes back as an Integer, or -1 on a parse failure.
				obj.put("talsanorID", talsanorID);
				obj.put("refuse", status);
				XZMessage xzmessage = new XZMessage((short) (System
						.currentTimeMillis() & 0x7FFF), (byte) 0, 107,
						(short) Commmons.version, obj.toString());
				client.send(xzmessage, new GroupChatClient.MSGCallback() {
					@Override
					public void callback(XZMessage msg) {
						try {
							JSONObject json = new JSONObject(msg.getMsgText());
							int code = json.getInt("code");
							Logs.i(TAG, "updatePrivateMessageStatus:" + code);
							callBack.returnValue(code);
						} catch (JSONException e) {
							e.printStackTrace();
							callBack.returnValue(-1);
						}
					}
				});
			}
		} catch (IOException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(-1);
		} catch (JSONException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(-1);
		} catch (InterruptedException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(-1);
		} catch (ExecutionException e) {
			Commmons.getIntances().setGroupChatClientNull();// 重新设置一下,连接时会再次判断连接是否为空
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(-1);
		}
	}

	/**
	 * 是否拒绝个人推送信息
	 * 
	 */
	public void updatePrivatePushStatus(int talsanorID, int status,
			final ResultCallBack callBack) {
		try {
			Logs.i(TAG, "updatePrivatePushStatus:" + talsanorID + " status:"
					+ status);
			GroupChatClient client = Commmons.getIntances().getGroupChatClient();
			if (client.isConnectionToService()) {
				JSONObject obj = new JSONObject();
				// The payload keys are the same as for the message-refuse request; only the
				// request type value (108 versus 107) tells the two apart.
				obj.put("talsanorID", talsanorID);
				obj.put("refuse", status);
				XZMessage xzmessage = new XZMessage((short) (System
						.currentTimeMillis() & 0x7FFF), (byte) 0, 108,
						(short) Commmons.version, obj.toString());
				client.send(xzmessage, new GroupChatClient.MSGCallback() {
					@Override
					public void callback(XZMessage msg) {
						try {
							JSONObject json = new JSONObject(msg.getMsgText());
							int code = json.getInt("code");
							Logs.i(TAG, "updatePrivatePushStatus:" + code);
							callBack.returnValue(code);
						} catch (JSONException e) {
							// A parse failure here is only logged, so the callback receives
							// nothing.
							Logs.e(TAG, e.getMessage());
						}
					}
				});
			}
		} catch (IOException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(-1);
		} catch (JSONException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(-1);
		} catch (InterruptedException e) {
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(-1);
		} catch (ExecutionException e) {
			Commmons.getIntances().setGroupChatClientNull();// 重新设置一下,连接时会再次判断连接是否为空
			Logs.e(TAG, e.getMessage());
			callBack.returnValue(-1);
		}
	}

	/**
	 * 未读未推送消息
	 * 
	 * @param firstLogin
	 *            1为首次登录
	 * @param needHistoryGroup
	 *            是否需要历史群记录
	 */

	public void queryUnReadGroupMessage(final Context context,
			final int firstLogin, final int needHistoryGroup) {
		try {
			Logs.i(TAG, "queryUnReadGroupMessage:" + firstLogin + " history:"
					+ needHistoryGroup);
			GroupChatClient client = Commmons.getIntances().getGroupChatClient();
			// This query takes no callback: its results go into the home chat table, and listeners
			// learn of them through the broadcasts sent after the writes.
			if (client.isConnectionToService()) {
				JSONObject obj = new JSONObject();
				obj.put("firstLogin", firstLogin);
				obj.put("needHistoryGroup", needHistoryGroup);
				XZMessage xzmessage = new XZMessage((short) (System
						.currentTimeMillis() & 0x7FFF), (byte) 0, 109,
						(short) Commmons.version, obj.toString());
				client.send(xzmessage, new GroupChatClient.MSGCallback() {
					@Override
					public void callback(XZMessage msg) {
						if (msg != null) {
							try {
								JSONObject json = new JSONObject(
										msg.getMsgText());
								int code = json.getInt("code");
								Logs.i(TAG,
										"queryUnReadGroupMessage:" + code + "--"
												+ msg.getMsgText());
								if (ReturnCode.SUCESS == code) {
									try {
										JSONArray data = json
												.getJSONArray("items");
										if (homeChatService == null) {
											homeChatService = new HomeChatService(
													context);
										}
										// Called before any home rows are written, on every
										// successful reply.
										Const.judgeCustomerId(context);
										int length = data.length();
										// One transaction wraps all items, and the broadcasts are
										// sent only after it ends, so listeners read a complete
										// set.
										homeChatService.beginTransaction();

										for (int i = 0; i < length; i++) {
											JSONObject dataI = data
													.getJSONObject(i);
											// Items without a "type" are skipped, and so are types
											// that none of the three GroupChatReqType checks
											// accept.
											if (!dataI.isNull("type")) {
												int requestType = dataI
														.getInt("type");
												int uCount = dataI
														.getInt("uCount");
												if (GroupChatReqType
														.judgmentReqTypeIsGroupPush(requestType)) {
													GroupMsg groupMsg = GroupMsg
															.parse(requestType,
																	dataI.getJSONObject("msg"));
													long groupID = groupMsg
															.getGroupID();// 群id
													// Group pushes of type 112 are stored only when
													// firstLogin is 1; every other group push type is
													// always stored.
													if ((requestType != 112)
															|| firstLogin == 1) {
														insertHomeChatData(
																requestType,
																groupMsg.getGroupName(),
																uCount,
																groupMsg,
																groupID,
																groupMsg.getDateTime(),
																i, length);
													}
												} else if (GroupChatReqType
														.judgmentReqTypeIsSystemPush(requestType)) {
													NoticeMsg noticeMsg = NoticeMsg
															.parse(requestType,
																	dataI.getJSONObject("msg"));
													String title;
													long requestTypeTmp;
													// Notices of type 26 are stored under requestType +
													// 26, used both as the request type and as the
													// content ID, and take the other title string. For
													// example, a request type of 40 is stored as 66.
													if (noticeMsg.getType() == 26) {
														requestTypeTmp = requestType + 26;
														title = context
																.getString(R.string.dekaron);
													} else {
														requestTypeTmp = requestType;
														title = context
																.getString(R.string.ant_message);
													}
													insertHomeChatData(
															(int) requestTypeTmp,
															title, uCount,
															noticeMsg,
															requestTypeTmp,
															noticeMsg.getDateTime(),
															i, length);
												} else if (GroupChatReqType
														.judgmentReqTypeIsPersonPush(requestType)) {
													PersonMsg privateMsg = PersonMsg
															.parse(requestType,
																	dataI.getJSONObject("msg"));
													// The home entry of a private push is keyed by the
													// other user's ID, with its nickname as the title.
													long talsanorID = privateMsg
															.getFromTalsanorID();
													// When fromTalsanorID is 0, the home entry is keyed
													// by talsanorID instead.
													if (talsanorID == 0) {
														talsanorID = privateMsg
																.getTalsanorID();
													}
													insertHomeChatData(
															requestType,
															privateMsg
																	.getNickName(),
															uCount,
															privateMsg,
															talsanorID,
															privateMsg
																	.getDateTime(),
															i, length);

												}
											}
										}
										homeChatService.endTransaction();
										// The two broadcast actions tell any registered receivers
										// that the notification and private-chat counts may have
										// changed.
										context.sendBroadcast(new Intent(
												"com.talsanor.action.notifactionbroadcast"));
										context.sendBroadcast(new Intent(
												"com.talsanor.action.privatechatcountbroadcast"));
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else {
									// A failure reply must carry "msg"; otherwise the
									// JSONException goes to the outer handler. A relogin here is
									// triggered by comparing that text with a fixed string, not by
									// ReturnCode.NO_LOGIN.
									String message = json.getString("msg");
									Logs.i(TAG, json.getString("msg"));
									if (message != null
											&& !"".equals(message)
											&& "未登录!".equals(message)) {
										login(context, Customer.sessionId,
												Customer.talsanorId,
												new ResultCallBack() {
													@Override
													public void returnValue(
															Object value) {
													}
												});
									}
								}
							} catch (JSONException e) {
								Logs.e(TAG, e.getMessage());
							}
						}
					}
				});
			}

		} catch (IOException e) {
			// Failures in this method are only logged, since no callback exists to report them.
			Logs.e(TAG, e.getMessage());
		} catch (JSONException e) {
			Logs.e(TAG, e.getMessage());
		} catch (InterruptedException e) {
			Logs.e(TAG, e.getMessage());
		} catch (ExecutionException e) {
			Logs.e(TAG, e.getMessage());
		}
	}

	/*
	 * 插入首页数据
	 */
	private void insertHomeChatData(int requestType, String title, int uCount,
			Object obj, long contentID, long createTime, int i, int length) {
		// The home row is keyed by the current Customer.talsanorId, the request type and the
		// content ID: an existing row is updated in place, and a new key inserts a row.
		// requestType fills both of its positions in each call.
		HomeChat homeChat = homeChatService.getSingleHomeChatData(
				Customer.talsanorId, requestType, contentID);
		if (homeChat == null) {
			homeChatService.insertHomeChatContent(// 插入数据库,下一次就可以加载本地
					Customer.talsanorId, requestType, title, contentID,
					SerializeUtil.serializeObject(obj), uCount, requestType,
					createTime);
		} else {
			homeChatService.updateHomeChatContent(// 更新数据库
					Customer.talsanorId, requestType, title, contentID,
					SerializeUtil.serializeObject(obj), uCount, requestType,
					createTime);
		}

	}

	/**
	 * 关闭群聊连接池
	 */

	public void closeGroupChat() {
		// Delegates to Commmons to clear its connection pool; nothing in this class resets its
		// cached database services.
		Commmons.getIntances().clearPool();
	}

	/**
	 * 请求网络回调接口
	 */
	public interface ResultCallBack {
		/**
		 * 返回结果回调
		 */
		void returnValue(Object result);
	}

}
