/*
 * Builds request parameters for notification, daily-task, fan and @-mention queries and hands each
 * to NetWorkUtil.parsePullXml together with a handler, most of which are given a caller-supplied
 * list to fill. Every method first calls Const.judgeCustomerId, then starts from
 * Const.getModelParams and adds talsanorID and sessionID from the static Customer fields, a
 * requestType code and its own fields. The result of parsePullXml is returned straight to the
 * caller. Only the two notice-detail methods replace a null result with a new BaseResult and mark
 * it as local data; the rest return it without a null check.
 */
package com.talsanor.xzm.netwrok.api.impl;

import android.content.Context;

import com.talsanor.config.ServerHost;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.network.NetWorkUtil;
import com.talsanor.xzm.network.handlers.AtNewDataHandler;
import com.talsanor.xzm.network.handlers.DailyTaskHandler;
import com.talsanor.xzm.network.handlers.NoticePullHandler;
import com.talsanor.xzm.network.handlers.PublicPullHandler;
import com.talsanor.xzm.network.handlers.RequestFansHandler;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.DailyTask;
import com.talsanor.xzm.vo.home.PersonItem;
import com.talsanor.xzm.vo.message.Notification;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NoticeReq {
	/**
	 * 拉取详细的通知信息
	 * @param context
	 * @param noticeID 通知id
	 * @param count 每页需要的记录数
	 * @param page 要加载到第几页
	 */
	public BaseResult schNotifyDetailsByType(Context context, List<Notification> noticesList , long noticeID, int count, boolean isRefresh,int page){
		// Kept ahead of the reads of Customer.talsanorId and Customer.sessionId below.
		Const.judgeCustomerId(context);
		// The base list from Const.getModelParams is extended in place, so the pairs added below
		// follow whatever it already holds.
		List<NameValuePair> params = Const.getModelParams(); 
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		params.add(new BasicNameValuePair("requestType", "30084"));
		params.add(new BasicNameValuePair("noticeID", noticeID+""));
		params.add(new BasicNameValuePair("count", count+""));
		// NoticePullHandler is given noticesList and page, so parsed notices land in the caller's
		// list; the request type "30084" is passed again as the last argument.
		BaseResult result = NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, params, new NoticePullHandler(context, noticesList, page),"30084");
        // A null from parsePullXml becomes an empty BaseResult so the setIsLocalData call below
        // cannot throw.
        if(result == null){
        	result = new BaseResult();
        }
        // The flag is set to 1 on every path, including when the result came back from the server.
        result.setIsLocalData(1);
        return result != null ? result : new BaseResult();
        
	}
   
	/**
	 *
	 * @param context
	 * @param noticeId 通知id
	 * @param prevID
	 * @param count 每页需要的记录数
	 * @param page
	 */
	public BaseResult schSingleNotifyDetailsByType(Context context, List<Notification> noticesList , long noticeId,long prevID, int count, boolean isRefresh,int page){
		Const.judgeCustomerId(context);
		List<NameValuePair> params = Const.getModelParams(); 
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		params.add(new BasicNameValuePair("requestType", "30085"));
		params.add(new BasicNameValuePair("noticeID", noticeId+""));
		// prevID is sent as a decimal string alongside noticeID, for example prevID 120 becomes
		// "120".
		params.add(new BasicNameValuePair("prevID", prevID+""));
		params.add(new BasicNameValuePair("count", count+""));
		// This call uses a different parsePullXml overload from schNotifyDetailsByType: it passes
		// an empty string plus page as the trailing arguments.
		BaseResult result = NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, params, new NoticePullHandler(context, noticesList, page),"",page);
        if(result == null){
        	result = new BaseResult();
        }
        result.setIsLocalData(1);
        return result != null ? result : new BaseResult();
	}
	
	/**
	 * 通知列表通知中 ，评论，点赞等操作
	 * 
	 * @param context
	 * @param pars
	 * @return
	 */
	public String notifyButtonsHandler(Context context,List<BasicNameValuePair> pars){
		Const.judgeCustomerId(context);
		List<NameValuePair> params = Const.getModelParams(); 
		
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		
		// The caller's pairs are appended after the identity fields, so they must carry
		// requestType and any other action fields themselves.
		params.addAll(pars);

		// This request goes to GET_REALTIME_API rather than the V4 API, uses PublicPullHandler,
		// passes null as the last argument and returns a String instead of a BaseResult.
		String result=NetWorkUtil.getInstance().parsePullXml(ServerHost.GET_REALTIME_API, params, new PublicPullHandler(),null);
		return result;
	}
	/**
     * 日常任务
     * @param context
     * @param type
     * @param taskList
     * @return
     */
    public BaseResult dailyTaskHandler(Context context, int type, List<DailyTask> taskList) {
        Const.judgeCustomerId(context);
        List<NameValuePair> params = Const.getModelParams();
        params.add(new BasicNameValuePair("requestType", "30150"));
        params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
        params.add(new BasicNameValuePair("sessionID", Customer.sessionId));
        params.add(new BasicNameValuePair("type", String.valueOf(type)));
        // DailyTaskHandler fills taskList; the BaseResult is returned without a null check.
        BaseResult result = NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, params, new DailyTaskHandler(context, taskList),"30150");
        return result;
    }
	
	
	/**
	 * 新的粉丝接口
	 * @param context
	 * @param customer
	 * @param prevID
	 * @param page
	 * @param count
	 * @return
	 */
	public BaseResult requestFans(Context context, final List<PersonItem> customer, int prevID,final int page,int count){
		Const.judgeCustomerId(context);
		List<NameValuePair> params = Const.getModelParams(); 
		params.add(new BasicNameValuePair("requestType", "30155"));
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		params.add(new BasicNameValuePair("prevID", prevID+""));
		params.add(new BasicNameValuePair("count", count+""));
		// RequestFansHandler receives the caller's PersonItem list and the page number, so page
		// handling is left to that handler.
		BaseResult result = NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, params, new RequestFansHandler(customer, context, page),"30155");
		return result;
	}

	/**
	 * 查询@顶子列表
	 * @param context
	 * @param time
	 * @return
	 */
	public BaseResult requestAtNewData(Context context,long time){
		Const.judgeCustomerId(context);
		List<NameValuePair> params = Const.getModelParams();
		params.add(new BasicNameValuePair("requestType", "30160"));
		params.add(new BasicNameValuePair("talsanorID", Customer.talsanorId+""));
		params.add(new BasicNameValuePair("sessionID", Customer.sessionId));
		// The time value goes out as a decimal string, for example 1500 becomes "1500".
		params.add(new BasicNameValuePair("time",time+""));
		BaseResult result = NetWorkUtil.getInstance().parsePullXml(ServerHost.PHOTOCUS_V4_API, params, new AtNewDataHandler(), "30160");
		return result;
	}

	
}
