/*
 * Sends post, like, comment, upload and group requests, creating a new AsyncHttpClient for each
 * call and delivering the reply to the caller's AsyncHttpResponseHandler. Every method starts from
 * Const.getBasicRequestParams(context), adds a requestType or other routing field plus its own
 * values converted to strings, and posts to a ServerHost endpoint. The file-upload methods put a
 * File into the parameters, and on FileNotFoundException they call the handler's onFailure
 * themselves. The two postRequestWithGroupPath overloads chain requestGroupIDByGroupNo with an
 * inline handler that parses the reply through PostXmlHandler and opens a group screen.
 */
package com.talsanor.xzm.netwrok.api.impl;

import android.app.Activity;
import android.content.Context;

import com.talsanor.config.ServerHost;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.network.handlers.PostXmlHandler;
import com.talsanor.xzm.network.xmlcenter.GroupCenter;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.Like;
import com.talsanor.xzm.vo.PostContent;
import com.talsanor.xzm.vo.group.Group;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class PostReq {
	
	/**
	 * 
	 * @param postID :帖子的ID
	 * @param postTalsanorID:帖子作者的customerID
	 * @param postType
	 * @param groupID: 所属的群的群id
	 * @param commentID:评论的ID
	 * @param content:评论内容
	 * @param timeLineID
	 * @param path
	 * @param context
	 * @param responseHandler :回调
	 */
	public void postComment(long postID,int postTalsanorID,int postType,long groupID,long commentID,String content,long timeLineID, String path,
		Context context, AsyncHttpResponseHandler responseHandler){
		// A fresh client is created on every call, so no connection state or settings carry over
		// from one request to the next.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = Const.getBasicRequestParams(context);
		params.put("requestType", "1006");
		params.put("postID", postID+"");
		params.put("postTalsanorID", postTalsanorID+"");
		params.put("postType", postType+"");
		params.put("groupID", groupID+"");
		params.put("commentID", commentID+"");
		params.put("content", content);
		// checkTime is the device clock in milliseconds at the moment the request is built.
		params.put("checkTime", System.currentTimeMillis()+"");
		params.put("timeLineID",timeLineID+"");
		params.put("path", path);
		client.post(ServerHost.PHOTOCUS_V4_API, params, responseHandler);
		// getRequestPath is called after the post has been queued, using the same client and
		// params.
		Const.getRequestPath(client, params);
	}
	/**
	 * 点赞接口
	 * @param like
	 * @param context
	 * @param responseHandler
	 */
	public void postLike(Like like,Context context, AsyncHttpResponseHandler responseHandler){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = Const.getBasicRequestParams(context);
		params.put("requestType", "10084");
		params.put("postsActionID", like.getPostsActionID()+"");
		params.put("groupID", like.getGroupID()+"");
		params.put("checkTime", like.getCheckTime()+"");
		params.put("contentID", like.getContentID()+"");
		params.put("contentTalsanorID", like.getContentTalsanorID()+"");
		params.put("contentType", like.getContentType()+"");
		params.put("timelineID", like.getContentID()+"");
		// Likes are posted to the V3 endpoint, unlike the comment request, which goes to V4.
		client.post(ServerHost.PHOTOCUS_V3_API, params, responseHandler);
	}
	
	/**
	 * 发布图文接口
	 * @param stateContent
	 * @param postContents
	 * @param context
	 * @param responseHandler
	 */
	public void postPhotoWithText(String stateContent,ArrayList<PostContent> postContents,Context context,AsyncHttpResponseHandler responseHandler){
		String content="<content><files>";
		PostContent postContent=null;
		for(int i=0;i<postContents.size();i++){
			postContent=postContents.get(i);
			content+="<"+"file type=\"0\" "+"w=\""+postContent.getPhotoWidth()+"\""+" h=\""+postContent.getPhotoHeight()+"\""+" path=\""+postContent.getPhotoPath()+"\""+" order=\""+postContent.getCreateDate()+"\"><![CDATA["+postContent.getContent()+"]]><"+"/file>";
		}
		content+="</files></content>";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = Const.getBasicRequestParams(context);
		params.put("requestType", "1008");
		//暂时只传递一个
		params.put("groupID",postContents.get(0).getGroupId()+"");
		params.put("moduleID", postContents.get(0).getModuleID()+"");
		params.put("postType", "0");
		params.put("checkTime", System.currentTimeMillis()+"");
		params.put("content",content);
		params.put("title", "");
		client.post(ServerHost.PHOTOCUS_V4_API, params, responseHandler);
	}
	/**
	 * 同步到达人/顶子带图的接口
	 * @param stateContent
	 * @param postContents
	 * @param context
	 * @param responseHandler
	 */
	public void sendPostTextWithPic(String stateContent,ArrayList<PostContent> postContents,Context context,AsyncHttpResponseHandler responseHandler){
		
		// Builds the same file-element XML as postPhotoWithText.
		String content="<content><files>";
		PostContent postContent=null;
		for(int i=0;i<postContents.size();i++){
			postContent=postContents.get(i);
			content+="<"+"file type=\"0\" "+"w=\""+postContent.getPhotoWidth()+"\""+" h=\""+postContent.getPhotoHeight()+"\""+" path=\""+postContent.getPhotoPath()+"\""+" order=\""+postContent.getCreateDate()+"\"><![CDATA["+postContent.getContent()+"]]><"+"/file>";
		
		}
		content+="</files></content>";
		// postContent still holds the last item from the loop; if the list is empty it stays null
		// and this line throws a NullPointerException.
		Logs.i("postPhotoWithText===>", postContent.getPhotoPath()+"----");
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = Const.getBasicRequestParams(context);
		params.put("requestType", "1008");
		// moduleID, postType, title and contentID all come from the last item in the list, and no
		// groupID is sent.
		params.put("moduleID", postContent.getModuleID()+"");
		params.put("postType", postContent.getPostType()+"");
		params.put("checkTime", System.currentTimeMillis()+"");
		params.put("content",content);
		params.put("title",postContent.getTitle());
		params.put("text", stateContent);
		// userID is read from the static Customer.talsanorId.
		params.put("userID", Customer.talsanorId+"");
		params.put("contentID",postContent.getContentId()+"");
		
		
		client.post(ServerHost.PHOTOCUS_V4_API, params, responseHandler);
		
		
	}
	/**
	 * 同步到达人/顶子只带文字的接口
	 * @param postContent
	 * @param context
	 * @param responseHandler
	 */
	private static String escapeXmlText(String s){
		// A null input returns null, which the string concatenation in sendPostOnlyText turns into
		// the literal text "null".
		if(s==null){
			return null;
		}
		// & is replaced first so the ampersands added by the &lt; replacement are not escaped
		// twice; for example a<b&c becomes a&lt;b&amp;c. The > character is left unchanged.
		return s.replace("&", "&amp;").replace("<", "&lt;");
	}
	public void sendPostOnlyText(PostContent postContent,Context context,AsyncHttpResponseHandler responseHandler){
		String content="<content>";
		
		// Text goes into <text> with & and < escaped. The same text is also sent separately
		// as the "text" field.
		content+="<text>"+escapeXmlText(postContent.getContent())+"</text>";
		
		content+="</content>";
		
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = Const.getBasicRequestParams(context);
		// Uses the same request type as the photo posts, but the body holds a text element and no
		// files element.
		params.put("requestType", "1008");
		params.put("groupID",postContent.getGroupId()+"");
		params.put("moduleID", postContent.getModuleID()+"");
		params.put("postType", postContent.getPostType()+"");
		params.put("checkTime", System.currentTimeMillis()+"");
		params.put("content",content);
		params.put("title",postContent.getTitle());
		params.put("text", postContent.getContent());
		// contentID is sent with groupID, which sendPostMood does not send.
		params.put("contentID",postContent.getContentId()+"");
		
		
		client.post(ServerHost.PHOTOCUS_V4_API, params, responseHandler);
		// This overload of getRequestPath also receives the endpoint URL.
		Const.getRequestPath(client, params, ServerHost.PHOTOCUS_V4_API);
		
	}
	/**
	 * 发布达人/顶子的接口 ，只带文字
	 * @param postContent
	 * @param context 
	 * @param responseHandler
	 */
	public void sendPostMood(PostContent postContent,Context context,AsyncHttpResponseHandler responseHandler){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = Const.getBasicRequestParams(context);
		params.put("requestType", "1008");
		params.put("moduleID", postContent.getModuleID()+"");
		params.put("postType",postContent.getPostType()+"");
		params.put("checkTime", System.currentTimeMillis()+"");
		// content is sent empty, so the mood text goes only through the text field, with userID
		// taken from Customer.
		params.put("content", "");
		params.put("title", postContent.getTitle());
		params.put("text", postContent.getContent());
		params.put("userID", Customer.talsanorId+"");
		client.post(ServerHost.PHOTOCUS_V4_API, params, responseHandler);
		Const.getRequestPath(client, params, ServerHost.PHOTOCUS_V4_API);
		// Logs the endpoint URL after the request has been queued.
		Logs.i("serverHost", ServerHost.PHOTOCUS_V4_API+"------------------");
	}
	
	public void postPhoto(PostContent postContent,Context context,AsyncHttpResponseHandler responseHandler){
		AsyncHttpClient client = new AsyncHttpClient();
		// The client timeout is 20000 ms, which applies only to this photo upload; the other
		// methods keep the library default.
		client.setTimeout(20000);
		RequestParams params = Const.getBasicRequestParams(context);
		try {
			params.put("requestType", "10021");
			// ".jpg" is always appended to the photo name, whatever the file's actual format.
			params.put("name", postContent.getPhotoName()+".jpg");
			params.put("type", "0");
			params.put("width", postContent.getPhotoWidth()+"");
			params.put("height", postContent.getPhotoHeight()+"");
			
			// A missing local file throws here. The trace is printed, no request is sent, and
			// responseHandler gets onFailure. The same applies to setUserCover, setUserAvatar
			// and setGroupCover.
			params.put("upload", new File(postContent.getLocalPhotoPath()));
			// Photo uploads go to V3_API with request type 10021.
			client.post(ServerHost.V3_API, params, responseHandler);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			responseHandler.onFailure(e, null);
		}
	}
	
	public void setUserCover(String photoName,String photoPath,Context context,AsyncHttpResponseHandler responseHandler){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = Const.getBasicRequestParams(context);
		try {
			params.put("requestType", "10010");
			// The cover upload uses the field names uploadName and upload and goes to V3_API.
			params.put("uploadName", photoName+".jpg");
			params.put("upload", new File(photoPath));
			client.post(ServerHost.V3_API, params, responseHandler);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			responseHandler.onFailure(e, null);
		}
	}
	public void setUserAvatar(String photoName,String photoPath,Context context,AsyncHttpResponseHandler responseHandler){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = Const.getBasicRequestParams(context);
		try {
			// The avatar upload uses fileName and file, and goes to the V4 endpoint with request
			// type 1001.
			params.put("requestType", "1001");
			params.put("fileName", photoName+".jpg");
			params.put("file", new File(photoPath));
			client.post(ServerHost.PHOTOCUS_V4_API, params, responseHandler);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			responseHandler.onFailure(e, null);
		}
	}
	public void selectRecommendGame(String gameIDS,Context context,AsyncHttpResponseHandler responseHandler){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = Const.getBasicRequestParams(context);
		params.put("requestType", "30092");
		params.put("gameIDS", gameIDS+"");
		client.post(ServerHost.PHOTOCUS_V4_API, params, responseHandler);
	}
	
	public void setGroupCover(String photoPath,Context context,AsyncHttpResponseHandler responseHandler){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = Const.getBasicRequestParams(context);
		try {
			// No requestType is added here; the group cover goes to its own endpoint,
			// V4_API_ADD_GROUP_COVER.
			params.put("somethingID", "3");
			params.put("file", new File(photoPath));
			client.post(ServerHost.V4_API_ADD_GROUP_COVER, params, responseHandler);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			responseHandler.onFailure(e, null);
		}
	}
	
	public void createGroup(String groupName,String groupNo,String groupToken,String cover,String latitude,String longitude,int pageType,Context context,AsyncHttpResponseHandler responseHandler){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = Const.getBasicRequestParams(context);
		params.put("requestType", "30038");
		params.put("groupName", groupName);
		params.put("groupNo", groupNo);
		params.put("groupToken", groupToken);
		params.put("cover", cover);
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		// isConsortia is fixed to "0" on creation, whereas editGroup takes it as a parameter.
		params.put("isConsortia", "0");
		params.put("pageType", pageType+"");
		client.post(ServerHost.PHOTOCUS_V4_API, params, responseHandler);
		
	}
	public void editGroup(String groupName,long groupID,String cover,String latitude,String longitude,int isPrivate,int verify,String description,int isConsortia,long gameID,String city,int pageType,Context context,AsyncHttpResponseHandler responseHandler){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = Const.getBasicRequestParams(context);
		params.put("requestType", "30039");
		params.put("groupName", groupName);
		params.put("groupID", groupID+"");
		params.put("cover", cover);
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		params.put("isPrivate", isPrivate+"");
		params.put("verify", verify+"");
		// Appending "" turns a null description or city into the text "null" instead of leaving
		// the field out.
		params.put("description", description+"");
		params.put("isConsortia", isConsortia+"");
		params.put("gameID", gameID+"");
		params.put("city", city+"");
		params.put("pageType", pageType+"");
		
		
		client.post(ServerHost.PHOTOCUS_V4_API, params, responseHandler);
		
	}
	
	/**根据群号获取群信息**/
	public void requestGroupIDByGroupNo(String path,Context context,AsyncHttpResponseHandler responseHandler){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = Const.getBasicRequestParams(context);
		// The path carries the group number lookup that both postRequestWithGroupPath overloads
		// rely on.
		params.put("requestType", "30047");
		params.put("path", path);
		client.post(ServerHost.PHOTOCUS_V4_API, params, responseHandler);
		
	}
	/**关注后发送key**/
	public void requestFollowedGameZone(int zoneID,int type,Context context,AsyncHttpResponseHandler responseHandler){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = Const.getBasicRequestParams(context);
		params.put("requestType", "30070");
		params.put("zoneID", zoneID+"");
		params.put("type", type+"");
		client.post(ServerHost.PHOTOCUS_V4_API, params, responseHandler);
		
	}
	public void requestGameZoneIsFollowed(int zoneID,Context context,AsyncHttpResponseHandler responseHandler){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = Const.getBasicRequestParams(context);
		params.put("requestType", "30071");
		params.put("zoneID", zoneID+"");
		client.post(ServerHost.PHOTOCUS_V4_API, params, responseHandler);
	}
	/**
	 * 显示推荐
	 * @param gameID
	 * @param content
	 * @param postTalsanorID:帖子作者的customerID
	 * @param postID :帖子的ID
	 * @param paths
	 * @param context
	 * @param responseHandler :回调
	 */
		public void postRecommendGame(int gameID,String content,int  postTalsanorID,long postID,String paths,Context context, AsyncHttpResponseHandler responseHandler){
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = Const.getBasicRequestParams(context);
			params.put("requestType", "30111");
			// This request adds talsanorID and sessionID itself; a null sessionId is sent as the
			// text "null".
			params.put("talsanorID", Customer.talsanorId+"");
			params.put("sessionID", Customer.sessionId+"");
			params.put("postTalsanorID", postTalsanorID+"");
			params.put("postID", postID+"");
			params.put("gameID", gameID+"");
			params.put("content", content);
			params.put("paths", paths);
			client.post(ServerHost.PHOTOCUS_V4_API, params, responseHandler);
			
		}
	
	/**
	 * 根据群号跳转到相应的群邀请页面
	 * @param path
	 * @param context
	 */
	public void postRequestWithGroupPath(final Context context, String path ) {
		// A new PostReq is used instead of this; the class keeps no fields, so the result is the
		// same.
		PostReq postRequest = new PostReq();
		AsyncHttpResponseHandler postResponseHandler = new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				PostXmlHandler handler = new PostXmlHandler(context);
				// handleGroup parses the reply; if it returns null or has no group item, the
				// success path ends silently without navigating.
				GroupCenter c =  handler.handleGroup(content);
				if (c!=null) {
					Group group = c.getGroupItem();
					if (group!=null) {
						long groupID = group.getId();
						String groupName = group.getGroupName();
						int pageType = group.getPageType();
						// Opens the group manager screen using the group's id, getGroupName and
						// pageType.
						ListCommonMethod.getInstance().jumpToGroupManagerActivity(context, groupID, groupName, pageType);
					}
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
			}
		};
		postRequest.requestGroupIDByGroupNo(path, context, postResponseHandler);
	}

	public void postRequestWithGroupPath(final Context context, String path, final int i) {
		PostReq postRequest = new PostReq();
		AsyncHttpResponseHandler postResponseHandler = new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				PostXmlHandler handler = new PostXmlHandler(context);
				GroupCenter c =  handler.handleGroup(content);
				if (c!=null) {
					Group group = c.getGroupItem();
					if (group!=null) {
						long groupID = group.getId();
						// This overload reads the name through getName rather than getGroupName,
						// and it passes i on to jumpToGroupActivity.
						String groupName = group.getName();
						ListCommonMethod.getInstance().jumpToGroupActivity(context, groupID, groupName,i);
					}
				}
				// When i is 1, the context is cast to Activity and finished after every reply,
				// even if no group was parsed. A context that is not an Activity throws
				// ClassCastException here.
				if (i==1) {
					((Activity)context).finish();
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				// On failure the Activity is also finished when i is 1, so the calling screen
				// closes whether or not the lookup succeeded.
				if (i==1) {
					((Activity)context).finish();
				}
			}
		};
		postRequest.requestGroupIDByGroupNo(path, context, postResponseHandler);
	}
}
