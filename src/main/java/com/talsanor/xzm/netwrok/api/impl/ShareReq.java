/*
 * Groups requests about posts, friends and groups with one local filter. Four methods build
 * parameter lists from Const.getModelParams and the session fields in Customer, then pass them to
 * NetWorkUtil.parsePullXml with a pull handler; the result is returned as a String or a
 * BaseResult. searchMyFriendsByText makes no request and only filters an in-memory list. The
 * three-digit request types go to GET_REALTIME_API, and 30058 in deletePhotos goes to
 * PHOTOCUS_V4_API.
 */
package com.talsanor.xzm.netwrok.api.impl;

import android.content.Context;
import android.text.TextUtils;

import com.talsanor.config.ServerHost;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.network.NetWorkUtil;
import com.talsanor.xzm.network.handlers.PublicPullHandler;
import com.talsanor.xzm.network.handlers.UserPullHandler;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.group.PersonItem;
import com.talsanor.xzm.vo.home.QuickContent;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShareReq {

	/**
	 * 举报贴子
	 * 
	 * @param trackId
	 * @param trackTalsanorID
	 * @param context
	 * @return
	 */
	public String reportReq(long trackId, int trackTalsanorID, Context context) {
		Const.judgeCustomerId(context);
		// 老接口方式（network ）请求服务器
		List<NameValuePair> nameValuePairs = Const.getModelParams();
		nameValuePairs.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		nameValuePairs.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		nameValuePairs.add(new BasicNameValuePair("trackId", "" + trackId));
		nameValuePairs.add(new BasicNameValuePair("trackTalsanorID", "" + trackTalsanorID));
		nameValuePairs.add(new BasicNameValuePair("requestType", "631"));
		// PublicPullHandler is built with no arguments here, unlike the handlers that receive a
		// caller's list or result.
		return NetWorkUtil.getInstance().parsePullXml(
				ServerHost.GET_REALTIME_API, nameValuePairs,
				new PublicPullHandler(), "631");
	}

	/**
	 * 查找符合条件的好友或者群.
	 * 
	 * @param friends
	 * @param text
	 * @param realFriends
	 * @return
	 */
	public int searchMyFriendsByText(List<QuickContent> friends, String text,
			List<QuickContent> realFriends) {
		// A null or empty source returns 0 without touching realFriends, even if realFriends
		// already holds entries.
		if (friends == null || friends.size() == 0) {
			return 0;
		}
		for (QuickContent content : friends) {
			// 成员类型为1或2时直接加入，其余按名字匹配
			if (content.getMemberType() == 1
					|| content.getMemberType() == 2) {
				realFriends.add(content);
				continue;
			}
			// The match is a case-insensitive substring test: the name "Alice" with the text "LI"
			// gives "alice".contains("li"), so that entry is added. Entries with an empty or null
			// name are skipped, and text must be non-null once such a name is reached.
			if (!TextUtils.isEmpty(content.getName())
					&& content.getName().toLowerCase()
							.contains(text.toLowerCase())) {
				realFriends.add(content);
			}
		}
		// The count is the size of realFriends after appending, so it includes entries that were
		// in the list before the call; the list is never cleared here.
		int size = 0;
		if (realFriends != null) {
			size = realFriends.size();
		}
		return size;
	}

	/**
	 * 取得FOLLOWERS FOLLOWING 列表
	 * 
	 * @param context
	 * @param isCacheData
	 * @param userList
	 * @return
	 */
	public BaseResult schFollowersAndFollowing(Context context,boolean isCacheData, List<PersonItem> userList) {
		Const.judgeCustomerId(context);
		// 老接口方式（network ）请求服务器
		List<NameValuePair> nameValuePairs = Const.getModelParams();
		nameValuePairs.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		nameValuePairs.add(new BasicNameValuePair("sessionID", Customer.sessionId));

		nameValuePairs.add(new BasicNameValuePair("requestType", "823"));

		// UserPullHandler receives the caller's userList and the current Customer.talsanorId for
		// parsing the reply.
		return NetWorkUtil.getInstance().parsePullXml(ServerHost.GET_REALTIME_API, nameValuePairs,
				new UserPullHandler(context,userList, Customer.talsanorId), "823");
	}

	/**
	 * 邀请好友加入多个群.
	 * 
	 * @param context
	 * @param groupIds
	 * @param userIds
	 * @return
	 */
	public String inviteFriendsToGroup(Context context, String groupIds,
			String userIds) {
		Const.judgeCustomerId(context);
		List<NameValuePair> nameValuePairs = Const.getModelParams();
		nameValuePairs.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		nameValuePairs.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		// groupIds and userIds are sent exactly as the caller gives them; any joining of several
		// ids must happen before this call.
		nameValuePairs.add(new BasicNameValuePair("groupIds", groupIds));
		nameValuePairs.add(new BasicNameValuePair("userIds", userIds));
		nameValuePairs.add(new BasicNameValuePair("requestType", "820"));
		String result = NetWorkUtil.getInstance().parsePullXml(ServerHost.GET_REALTIME_API,nameValuePairs, new PublicPullHandler(), "820");
		return result;
	}

	
	
	/**
	 * fromType is sent as postType and fromID as postTalsanorID, the same field names the other
	 * post requests use. count and timelineID are sent as given.
	 */
	public String deletePhotos(int fromType, long postID, int fromID, long groupID, long timelineID, int count, Context context){
		
		Const.judgeCustomerId(context);
		List<NameValuePair> nameValuePairs = Const.getModelParams();	
		nameValuePairs.add(new BasicNameValuePair("requestType", "30058"));
		nameValuePairs.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		nameValuePairs.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		nameValuePairs.add(new BasicNameValuePair("groupID", groupID+""));
		nameValuePairs.add(new BasicNameValuePair("postID", postID+""));
		nameValuePairs.add(new BasicNameValuePair("postTalsanorID", fromID+""));
		nameValuePairs.add(new BasicNameValuePair("postType",fromType+""));
		nameValuePairs.add(new BasicNameValuePair("timelineID", timelineID+""));
		nameValuePairs.add(new BasicNameValuePair("count", count+""));
		String result = NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API,nameValuePairs, new PublicPullHandler(), "30058");
		return result;
	}
}
