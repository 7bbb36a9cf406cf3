/*
 * Publishes a post in the background from the text, group id and PostContent list passed as intent
 * extras, and shows progress in an ongoing notification under id 1060. A single item goes to
 * postText when it has no local photo path and to postPhoto otherwise. Several items are uploaded
 * photo by photo and, once every item of the batch is done, sent together by postPhotoWithText.
 * postPhotoWithText and the text retries read the content, groupId and postContents fields, so
 * those must hold the post's values when they run. Each response handler keeps its own failure
 * counter and retries the same request up to three times before giving up.
 */
package com.talsanor.xzm.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.talsanor.waddr.R;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.network.handlers.PostXmlHandler;
import com.talsanor.xzm.netwrok.api.impl.PostReq;
import com.talsanor.xzm.ui.StartupActivity;
import com.talsanor.xzm.vo.PostContent;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

public class PostContentService extends Service {
	/**
	 * One request object serves every upload, first attempts and retries alike.
	 */
	final PostReq postRequest = new PostReq();
	/** 通知栏上传提醒 */
	private Notification notification;
	private NotificationManager notificationManager;
	/** 上传内容 */
	private String content;
	/**
	 * getLongExtra gives 0 when the extra is missing. A value of 0 sends posts through
	 * sendPostMood and sendPostTextWithPic and skips the upload broadcast; any other value uses
	 * the group endpoints.
	 */
	private long groupId;
	/**
	 * Read by postPhotoWithText both on its first send and on each retry, so a later start that
	 * replaces it changes what a pending retry sends.
	 */
	private ArrayList<PostContent> postContents;
	/**
	 * Reset at the start of each multi-photo branch. Each batch keeps its own count of items done,
	 * and the combined post is sent when that equals the batch size.
	 */
	private int count;
	/**
	 * Set in onCreate and passed to the request calls, which all run after onCreate.
	 */
	private Context context;

	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is not offered; the service is driven only through start intents.
		return null;
	}

	public void onCreate() {
		super.onCreate();
		context = this;
	}

	/**
	 * Runs for every start intent; a null intent does nothing.
	 */
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			content = intent.getStringExtra("key_content");
			groupId = intent.getLongExtra("key_groupId", 0);
			postContents = (ArrayList<PostContent>) intent.getSerializableExtra("key_postConents");
			if (postContents.size() == 1) {//只发文本 或单张图片
				// This is the same object held in postContents, so the photo path that postPhoto
				// sets later ends up in the list that postPhotoWithText sends.
				final PostContent postContent = postContents.get(0);
				postContent.setGroupId(groupId);
				postContent.setContent(content);
				// An empty or null local path means there is no photo, so the post goes out as
				// text only.
				if (TextUtils.isEmpty(postContent.getLocalPhotoPath())) {
					postText(postContent);
				} else {
					postPhoto(postContent);
				}
			} else {//多张图片
				// Each batch keeps its own list, text, group id and count, so a later start does
				// not change a batch that is still uploading.
				final ArrayList<PostContent> batch = postContents;
				final String batchContent = content;
				final long batchGroupId = groupId;
				// A one-element array lets the anonymous handlers below increment a per-batch
				// counter through a final reference.
				final int[] batchCount = new int[1];
				count = 0;
				for (int i = 0; i < postContents.size(); i++) {
					// One-based position for the progress text. For example, the second of three
					// photos shows 2/3 with the bar at 2 of 3.
					final int pos = i + 1;
					final PostContent postContent = postContents.get(i);
					// Only the first item carries the text and group id.
					if (i == 0) {
						postContent.setContent(content);
						postContent.setGroupId(groupId);
					}
					// Items without a local photo path are not uploaded and count as done at once.
					if (!TextUtils.isEmpty(postContent.getLocalPhotoPath())) {
						AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(){
							// Failure count for this photo alone; it survives retries because each
							// retry passes this same handler.
							int postCount = 0;
							
							@Override
							public void onStart() {
								super.onStart();
								createNotifcation(getString(R.string.uploading) + "  " + pos + "/" + batch.size(), batch.size(), pos);
							}
							
							@Override
							public void onSuccess(String content) {
								PostXmlHandler postXmlHandler = new PostXmlHandler(PostContentService.this);
								String photoPath = postXmlHandler.handlePostPhoto(content);
								if (photoPath != null) {
									postContent.setPhotoPath(photoPath);
									// Example: in a batch of three where the second item has no
									// local path, the loop counts that item at once. After photos
									// one and three succeed, the count reaches 3 and the combined
									// post is sent.
									batchCount[0]++;
									if (batch.size() == batchCount[0]){//最后一张图片上传成功后发表
										// postPhotoWithText reads these fields, so the batch's own
										// values are put back first in case a later start replaced
										// them.
										postContents = batch;
										PostContentService.this.content = batchContent;
										groupId = batchGroupId;
										postPhotoWithText();
									}
								} else {
									// A response without a photo path takes the same retry path as
									// a network failure.
									onFailure(null, content);
								}
							}
							
							@Override
							public void onFailure(Throwable error,String content)
							{
								postCount ++;
								// A postCount of 1 to 3 means retry, so a photo gets at most four
								// attempts. On the fourth failure the notification is removed and
								// a failure broadcast is sent.
								if(postCount<=3){
							    	postRequest.postPhoto(postContent, PostContentService.this,this);
								}else{
									if(notificationManager!=null){
										notificationManager.cancel(1060);
									}
									Intent intent=new Intent("com.talsanor.action.uploaddatabroadcast");
									intent.putExtra("failurestate", 1);
									// setAction replaces the action given to the constructor, so
									// the broadcast goes out with the refresh action and
									// failurestate 1.
									intent.setAction("com.talsanor.action.refreshDatabroadcast");
									sendBroadcast(intent);
								}
							}
						};
						postRequest.postPhoto(postContent, this,responseHandler);
					} else {
						batchCount[0]++;
					}
				}
			}
		}
	}
	/**
	 * 通知栏消息
	 * @param msg
	 */
	@SuppressWarnings("deprecation")
	private void createNotifcation(String msg, int max, int pro){
		// Any exception while building or posting the notification is printed and dropped, so the
		// upload carries on.
		try {
			if(notificationManager == null){
				notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			}
			// A new Notification is built on each call, and posting it under the fixed id 1060
			// replaces the previous one.
			notification = new Notification(R.drawable.icon_notification, msg, System.currentTimeMillis());
			notification.defaults = Notification.DEFAULT_LIGHTS;
			// The user cannot swipe it away; only cancel(1060) removes it.
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notification.when = System.currentTimeMillis();
			notification.iconLevel = 5;
			// 进度条设置
			notification.icon = R.drawable.icon_notification;
			notification.contentView = new RemoteViews(getPackageName(), R.layout.notification);
			notification.contentView.setViewVisibility(R.id.uploadpb, View.VISIBLE);
			notification.contentView.setTextViewText(R.id.uploadText,msg);
			// max and pro fill the layout's progress bar; for example, 100 and 100 show it full.
			notification.contentView.setProgressBar(R.id.uploadpb, max, pro, false);
			Intent notificationIntent = new Intent(this, StartupActivity.class);
			// Tapping the notification opens StartupActivity.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);			
			notification.contentIntent = contentIntent;
			notificationManager.notify(1060, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 纯text上传
	 * @param postContent
	 */
	public void postText(final PostContent postContent) {
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(){
			int postCount = 0;
			
			@Override
			public void onStart()
			{
				super.onStart();
				// A lone text post always shows 1/1.
				createNotifcation(getString(R.string.uploading)+ "  " + 1 + "/" + 1, 1, 1);
			}
			
			@Override
			public void onSuccess(String content)
			{
				PostXmlHandler postXmlHandler = new PostXmlHandler(PostContentService.this);
				boolean post = postXmlHandler.handlePostText(content);
				if (post) {
					// The done message is posted and at once cancelled. The delayed runnable
					// repeats this after two seconds and then sends the broadcasts.
					createNotifcation(getString(R.string.uploaddone), 100, 100);
					if(notificationManager!=null){
						notificationManager.cancel(1060);
					}
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run()
						{
							createNotifcation(getString(R.string.uploaddone), 100, 100);
							if(notificationManager!=null){
								notificationManager.cancel(1060);
							}
							
							// The upload broadcast goes out only for group posts; the recommend
							// broadcast is sent every time.
							if (groupId != 0) {
								Intent intent = new Intent("com.talsanor.action.uploaddatabroadcast");
								sendBroadcast(intent);
							}
							Intent recIntent = new Intent("com.talsanor.action.updaterecommendbroadcast");
							sendBroadcast(recIntent);
						}
					}, 2000);
				}
				// Runs on every success response, so when handlePostText returns false the
				// notification is simply removed, with no retry and no broadcast.
				if(notificationManager!=null){
					notificationManager.cancel(1060);
				}
			}
			
		    @Override
		    public void onFailure(Throwable error,String content)
		    {
		    	postCount++;
			    if(postCount<=3){
			    	// The endpoint is chosen from the groupId field at retry time, using the same
			    	// test as the first send below.
			    	if (groupId != 0){
		    	       postRequest.sendPostOnlyText(postContent,context,this);
			    	}else {
			    	   postRequest.sendPostMood(postContent,context,this);
			    	}		    	
			    }else{
			    	// After three retries the refresh broadcast carries failurestate 1, and the
			    	// failure message is posted and then cancelled right away.
			    	Intent intent=new Intent();
				    intent.putExtra("failurestate", 1);
				    intent.setAction("com.talsanor.action.refreshDatabroadcast");
				    sendBroadcast(intent);
			    	createNotifcation("网络不稳定，发帖失败", 100, 100);
				    if(notificationManager!=null){
						notificationManager.cancel(1060);
					}
			    }
		    }
		};
		if (groupId != 0){
		       postRequest.sendPostOnlyText(postContent,context,responseHandler);
    	}else {
    	       postRequest.sendPostMood(postContent,context,responseHandler);
    	}	
	}
	/**
	 * 单图片上传
	 * @param postContent
	 */
	public void postPhoto(final PostContent postContent) {
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(){
			int postCount = 0;
			
			@Override
			public void onStart()
			{
				super.onStart();
				createNotifcation(getString(R.string.uploading)+ "  " + 1 + "/" + 1, 1, 1);
			}
			
			@Override
			public void onSuccess(String content)
			{
				PostXmlHandler postXmlHandler = new PostXmlHandler(PostContentService.this);
				String photoPath = postXmlHandler.handlePostPhoto(content);
				// A parsed path leads on to the combined post; without one, nothing further is
				// sent.
				if (photoPath != null) {
					postContent.setPhotoPath(photoPath);
					// postPhotoWithText sends the postContents list, which holds this same item
					// with its new path, along with the content and groupId fields set in onStart.
					postPhotoWithText();
				}
				// Runs after every success response, whether or not a path was parsed.
				Const.judgeCustomerId(context);
			}
			
		    @Override
		    public void onFailure(Throwable error,String content)
		    {
		    	postCount++;
			    if(postCount<=3){
			    	postRequest.postPhoto(postContent, PostContentService.this,this);
			    }else{
			    	// After three retries only the notification is removed; unlike the other
			    	// handlers, this one sends no failure broadcast.
			    	if(notificationManager!=null){
						notificationManager.cancel(1060);
					}
			    	
			    }
		    }
		};
		postRequest.postPhoto(postContent, this,responseHandler);
	}

	

	private void postPhotoWithText() {
		// There is no onStart here, so the uploading notification from the photo step stays shown
		// until the delayed runnable replaces and cancels it.
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(){
			int postCount = 0;
			
			@Override
			public void onSuccess(String content)
			{
				super.onSuccess(content);
				PostXmlHandler postXmlHandler = new PostXmlHandler(PostContentService.this);
				boolean isSuccess = postXmlHandler.handlePostPhotoWithText(content);
				// Only a true result schedules the done notification and the broadcasts, two
				// seconds later.
				if (isSuccess) {
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run()
						{
							createNotifcation(getString(R.string.uploaddone), 100, 100);
							if(notificationManager!=null){
								notificationManager.cancel(1060);
							}
							
							if (groupId != 0) {
								Intent intent = new Intent("com.talsanor.action.uploaddatabroadcast");
								sendBroadcast(intent);
							}
							Intent recIntent = new Intent("com.talsanor.action.updaterecommendbroadcast");
							sendBroadcast(recIntent);
						}
					}, 2000);
				}
			}
			
		    @Override
		    public void onFailure(Throwable error,String content)
		    {
		    	postCount++;
			    if(postCount<=3){
			    	if (groupId != 0){
				           // Retries reread the content and postContents fields, so they send
				           // whatever those fields hold at that moment.
				           postRequest.postPhotoWithText(PostContentService.this.content, postContents, context, this);
			    	}else {
			    	       postRequest.sendPostTextWithPic(PostContentService.this.content, postContents, context, this);
			    	}
			    }else{
			    	createNotifcation("网络不稳定，发帖失败", 100, 100);
					if(notificationManager!=null){
						notificationManager.cancel(1060);
					}
					Intent intent=new Intent();
				    intent.putExtra("failurestate", 1);
				    intent.setAction("com.talsanor.action.refreshDatabroadcast");
				    sendBroadcast(intent);
			    }
		    }
		};
		// Group posts go through postPhotoWithText and others through sendPostTextWithPic, each
		// with the same content and list.
		if (groupId != 0){
	           postRequest.postPhotoWithText(content, postContents, context, responseHandler);
    	}else {
    	       postRequest.sendPostTextWithPic(content, postContents, context, responseHandler);
    	}
	}
}
