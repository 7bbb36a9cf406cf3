/*
 * Fetches one post's detail page from the V4 API. The method fills a parameter list that describes
 * the post and the paging position. ContentPullHandler parses the reply with the caller's comment
 * list and page index, and parsePullXml returns the BaseResult.
 */
package com.talsanor.xzm.netwrok.api.impl;

import android.content.Context;

import com.talsanor.config.ServerHost;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.network.NetWorkUtil;
import com.talsanor.xzm.network.handlers.ContentPullHandler;
import com.talsanor.xzm.vo.Comments;
import com.talsanor.xzm.vo.Customer;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SinglePostReq {

	/**
	 * 单个贴子详情（评论列表）
	 * 
	 * @param result
	 * @param from
	 * @param groupID
	 * @param postID
	 * @param fromID
	 * @param timelineID
	 * @param likeCount
	 * @param lastID
	 * @param pageIndex
	 * @param context
	 * @param type
	 */
	public BaseResult schPostedDetails(List<Comments> result, int from,long groupID, long postID,
			int fromID, long timelineID,int likeCount, long lastID, int pageIndex, Context context, int type) {
		// Must run before the Customer session fields are read a few lines below.
		Const.judgeCustomerId(context);
		// 老接口方式（network ）请求服务器
		List<NameValuePair> nameValuePairs = Const.getModelParams();
		nameValuePairs.add(new BasicNameValuePair("requestType", "30083"));
		nameValuePairs.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		nameValuePairs.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		nameValuePairs.add(new BasicNameValuePair("groupID", groupID+""));
		// The caller's from and fromID map to postType and postTalsanorID. The timeline field is
		// spelled "timeLineID" here, unlike "timelineID" in the delete request.
		nameValuePairs.add(new BasicNameValuePair("postType", from + ""));
		nameValuePairs.add(new BasicNameValuePair("postID", postID + ""));
		nameValuePairs.add(new BasicNameValuePair("postTalsanorID", fromID + ""));
		nameValuePairs.add(new BasicNameValuePair("likeCount", likeCount + ""));
		nameValuePairs.add(new BasicNameValuePair("timeLineID", timelineID + ""));
		nameValuePairs.add(new BasicNameValuePair("lastID", lastID + ""));
		// count, time and scoreCount are fixed at 50, 0 and 0, so every page asks for the same
		// size; the paging position comes from lastID and pageIndex.
		nameValuePairs.add(new BasicNameValuePair("count", 50 + ""));
		nameValuePairs.add(new BasicNameValuePair("time", 0+""));
		nameValuePairs.add(new BasicNameValuePair("scoreCount", 0+""));
		nameValuePairs.add(new BasicNameValuePair("type", type + ""));
		// pageIndex goes both to the handler and as the extra last argument of parsePullXml, so
		// the two must carry the same value.
		BaseResult baseResult = NetWorkUtil.getInstance().parsePullXml(
				ServerHost.PHOTOCUS_V4_API, nameValuePairs,
				new ContentPullHandler(context, postID,result,pageIndex), "30083", pageIndex);
		
		return baseResult;
	}
}
