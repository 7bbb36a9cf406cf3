/*
 * Sends two POSTs to the V4 API with the loopj AsyncHttpClient. One adds a graded rate to a post
 * and the other sets a post's hot state. Each method returns at once, and the reply reaches only
 * the caller's AsyncHttpResponseHandler.
 */
package com.talsanor.xzm.netwrok.api.impl;

import android.content.Context;

import com.talsanor.config.ServerHost;
import com.talsanor.xzm.network.Const;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class RateReq {

	/**
	 * 分级赞
	 * @param content   赞内容
	 * @param experience    
	 * @param postID
	 * @param postTalsanorID
	 * @param postType
	 * @param money
	 * @param context
	 * @param dataHandler
	 */
	public void reqAddRate(String content,String experience,long postID,int postTalsanorID,int postType,String money,Context context,AsyncHttpResponseHandler dataHandler){
		
		// A new client is built on every call, so calls made through this class share no client
		// state.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = Const.getBasicRequestParams(context);
		params.put("requestType", "30053");
		params.put("content", content);
		params.put("experience", experience);
		params.put("postID", postID+"");
		params.put("postTalsanorID", postTalsanorID+"");
		params.put("postType", postType + "");
		// money is sent as the caller's string without conversion, while the numeric ids become
		// decimal strings through concatenation.
		params.put("money",money);
		
		client.post(ServerHost.PHOTOCUS_V4_API,params, dataHandler);
	}
	
	/**
	 * 设为热帖
	 * @param groupID
	 * @param postID
	 * @param postTalsanorID
	 * @param postType
	 * @param type
	 * @param context
	 * @param dataHandler
	 */
	public void reqSetHotPost(long groupID,long postID,int postTalsanorID,int postType,int type,Context context,AsyncHttpResponseHandler dataHandler){
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = Const.getBasicRequestParams(context);
		params.put("requestType", "30068");
		params.put("groupID", groupID+"");
		params.put("postID", postID+"");
		params.put("postTalsanorID", postTalsanorID+"");
		params.put("postType", postType + "");
		// type is a separate field from postType, and both are plain ints, so callers must keep
		// the two arguments in their declared order.
		params.put("type",type+"");
		client.post(ServerHost.PHOTOCUS_V4_API,params, dataHandler);
	}

}
