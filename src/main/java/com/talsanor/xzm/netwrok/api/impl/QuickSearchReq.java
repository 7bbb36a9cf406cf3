/*
 * Builds parameter lists for two paged searches, one over groups and one over people, and posts
 * each to the realtime API through NetWorkUtil.parsePullXml. A pull handler turns the reply into
 * the typed list that is returned. Both methods follow the same order: Const.judgeCustomerId, then
 * the model parameters from Const.getModelParams, the session fields from Customer, the search
 * fields and the request type.
 */
package com.talsanor.xzm.netwrok.api.impl;

import android.content.Context;

import com.talsanor.config.ServerHost;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.network.NetWorkUtil;
import com.talsanor.xzm.network.handlers.SearchGroupPullHandler;
import com.talsanor.xzm.network.handlers.SearchUserPullHandler;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.group.User;
import com.talsanor.xzm.vo.home.GroupItem;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 群、个人搜索
 * 
 */
public class QuickSearchReq {

	/**
	 * 群搜索
	 * 
	 * @param result
	 * @param groupName
	 *            : 群名
	 * @param pageRecords
	 *            : 每页记录数
	 * @param context
	 * @return
	 */
	public List<GroupItem> seachGroup(BaseResult result, String groupName,
			int pageRecords, Context context) {
		// Runs before Customer.talsanorId and Customer.sessionId are read into the parameters
		// below.
		Const.judgeCustomerId(context);
		// 老接口方式（network ）请求服务器
		List<NameValuePair> nameValuePairs = Const.getModelParams();
		nameValuePairs.add(new BasicNameValuePair("talsanorID", Customer.talsanorId + ""));
		nameValuePairs.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		nameValuePairs.add(new BasicNameValuePair("pageRecords", pageRecords + ""));
		nameValuePairs.add(new BasicNameValuePair("groupName", groupName));
		// The request type is written twice, here and as the last argument of parsePullXml, so the
		// two strings must stay equal when either is changed.
		nameValuePairs.add(new BasicNameValuePair("requestType", "641"));
		return NetWorkUtil.getInstance().parsePullXml(
				ServerHost.GET_REALTIME_API, nameValuePairs,
				new SearchGroupPullHandler(context, result), "641");
	}

	/**
	 * 人搜索
	 * 
	 * @param result
	 * @param personName
	 *            : 人名
	 * @param pageRecords
	 *            : 每页记录数
	 * @param context
	 * @return
	 */
	public List<User> seachPerson(BaseResult result, String personName,
			int pageRecords, Context context) {
		Const.judgeCustomerId(context);
		// 老接口方式（network ）请求服务器
		List<NameValuePair> nameValuePairs = Const.getModelParams();
		nameValuePairs.add(new BasicNameValuePair("talsanorID", Customer.talsanorId + ""));
		nameValuePairs.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		nameValuePairs.add(new BasicNameValuePair("pageRecords", pageRecords + ""));
		nameValuePairs.add(new BasicNameValuePair("name", personName));
		// Person search sends its text under "name" rather than "groupName", and the caller's
		// BaseResult is passed on to SearchUserPullHandler.
		nameValuePairs.add(new BasicNameValuePair("requestType", "815"));
		return NetWorkUtil.getInstance().parsePullXml(
				ServerHost.GET_REALTIME_API, nameValuePairs,
				new SearchUserPullHandler(context, result), "815");
	}

}
