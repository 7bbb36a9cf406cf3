/*
 * Shares a web link to WeChat, either to a chat session or to the timeline, through the Tencent
 * SDK's IWXAPI, which the constructor creates and registers. Both share methods can fetch an http
 * image on a worker thread and shrink it to a thumbnail. They then build a WXMediaMessage with
 * bindData and hand it to sendMessage, whose boolean result becomes onComplete or onError on the
 * listener. A progress dialog is shown only for the image path, and each share path then posts an
 * empty message to mHandler, which cancels whatever mDialog holds. onResp only toasts the SDK's
 * error code.
 */
package com.talsanor.xzm.model.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talsanor.xzm.model.interfaces.AuthInterface;
import com.talsanor.xzm.model.interfaces.ISNSInterface;
import com.talsanor.xzm.util.BitmapUtil;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.vo.share.SnsParams;
import com.talsanor.xzm.vo.share.SnsUserInfo;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.URL;

public class WeiXinMethod implements ISNSInterface,IWXAPIEventHandler {
	private Context context;
	private Dialog mDialog;
	private IWXAPI api;
	/**
	 * Pixel size passed to BitmapUtil.scaleBitmap as both the width and the height of the
	 * thumbnail.
	 */
	private final static int THUMB_SIZE = 80;

	/**
	 * The context must be an Activity, because it is cast so that its intent can go to
	 * handleIntent; onReq and onResp then receive any SDK callback that intent carries, and any
	 * other context throws ClassCastException.
	 */
	public WeiXinMethod(Context context) {
		this.context = context;
		api = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID", false);//注册appid
		api.registerApp("YOUR_WEIXIN_APP_ID");
		api.handleIntent(((Activity) context).getIntent(), this);
	}

	@Override
	public void share(SnsParams params, SnsParams.SnsResponseListener sinaResponseListener) {
		
	}

	@Override
	public void shareToWeiXinSession(final SnsParams params, final SnsParams.SnsResponseListener listener) {
		// Null params fail fast, before any dialog is shown or any thread is started.
		if (params == null) {
			throw new NullPointerException("SnsParmas实列化对象为空");
		}
		String imagePath = params.getShareImage();
		// Only a non-empty value starting with http counts as a remote image; anything else, null
		// included, takes the text-only branch with no thumbnail.
		if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("http")) {
			Logs.i("shareToWeiXinSession:", "=" + imagePath);
			mDialog = DialogUtils.createDialog(context);
			mDialog.show();
			// The network fetch and the decoding run off the calling thread, so the listener
			// callbacks in this branch arrive on the worker thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						InputStream in = new URL(imagePath).openStream();
						Bitmap bmp;
						try {
							bmp = BitmapFactory.decodeStream(in);
						} finally {
							in.close();
						}
						// Whatever size was decoded, scaleBitmap is asked for 80 by 80, and
						// bindData encodes that result into thumbData.
						Bitmap thumbBmp = BitmapUtil.scaleBitmap(bmp, THUMB_SIZE, THUMB_SIZE);
						Logs.i("shareToWeiXinSession sendMessage:", thumbBmp.getWidth()+"---"+thumbBmp.getHeight());
						WXMediaMessage msg = bindData(params.getTitleText(), params.getShareText(), params.getLinkCode(),
								thumbBmp, 0);
						boolean result = sendMessage(msg, 0);
						Logs.i("shareToWeiXinSession sendMessage:", result + "---");
						if (result) {
							listener.onComplete("Sucess");
						} else {
							listener.onError("Error");
						}
					} catch (Exception e) {
						listener.onException(e.getMessage());
					}
					// Reached after either success or a caught exception, so the dialog shown
					// above is cancelled in both cases.
					mHandler.obtainMessage().sendToTarget();
				}
			}).start();
		} else {
			WXMediaMessage msg = bindData(params.getTitleText(), params.getShareText(), params.getLinkCode(), null, 0);
			boolean result = sendMessage(msg, 0);
			Logs.i("shareToWeiXinSession TEXT sendMessage:", result + "---");
			if (result) {
				listener.onComplete("Sucess");
			} else {
				listener.onError("Error");
			}
			// This branch created no dialog, but the message still reaches mHandler, which cancels
			// whatever mDialog currently refers to.
			mHandler.obtainMessage().sendToTarget();
		}
	}

	@Override
	public void shareToWeiXinTimeLine(final SnsParams params, final SnsParams.SnsResponseListener listener) {
		if (params == null) {
			throw new NullPointerException("SnsParmas实列化对象为空");
		}
		String imagePath = params.getShareImage();
		if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("http")) {
			Logs.i("shareToWeiXinTimeLine:", "=" + imagePath);
			mDialog = DialogUtils.createDialog(context);
			mDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						InputStream in = new URL(imagePath).openStream();
						Bitmap bmp;
						try {
							bmp = BitmapFactory.decodeStream(in);
						} finally {
							in.close();
						}
						Bitmap thumbBmp = BitmapUtil.scaleBitmap(bmp, THUMB_SIZE, THUMB_SIZE);
						Logs.i("shareToWeiXinSession sendMessage:", thumbBmp.getWidth()+"---"+thumbBmp.getHeight());
						WXMediaMessage msg = bindData(params.getTitleText(), params.getShareText(), params.getLinkCode(),
								thumbBmp, 1);
						boolean result = sendMessage(msg, 1);
						Logs.i("shareToWeiXinTimeLine sendMessage:", result + "---");
						if (result) {
							listener.onComplete("Sucess");
						} else {
							listener.onError("Error");
						}
						// The full-size decoded bitmap is recycled only after the thumbnail made
						// from it has been encoded into the message.
						if(bmp != null){
							bmp.recycle();
						}
					} catch (Exception e) {
						listener.onException(e.getMessage());
					}
					mHandler.obtainMessage().sendToTarget();
				}
			}).start();
		} else {
			Logs.i("shareToWeiXinTimeLine:", "=" + params.getTitleText());
			WXMediaMessage msg = bindData(params.getTitleText(), params.getShareText(), params.getLinkCode(), null, 1);
			boolean result = sendMessage(msg, 1);
			Logs.i("shareToWeiXinTimeLine TEXT sendMessage:", result + "---");
			if (result) {
				listener.onComplete("Sucess");
			} else {
				listener.onError("Error");
			}
			 mHandler.obtainMessage().sendToTarget();
		}
	}

	@Override
	public void invite(SnsParams params, SnsParams.SnsResponseListener sinaResponseListener) {
		
	}

	@Override
	public void auth(AuthInterface.AuthCallBack authCallBack) {
		
	}

	@Override
	public void getRegisterInfo(SnsUserInfo snsUserInfo, ISNSInterface.GetUserInfoCallBack getUserInfoCallBack) {
		
	}

	@Override
	public void clearAuthReceiver() throws Exception{
		
	}

	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) throws Exception{
		
	}
	

	@Override
	public void sendSaying(SnsParams params, SnsParams.SnsResponseListener weiXinResponseListener) {
		
	}


	@Override
	public void onReq(BaseReq arg0) {
		
	}

	/**
	 * Shows the SDK's result code as a toast and nothing more; no share listener is told.
	 */
	@Override
	public void onResp(BaseResp resp){
		Toasts.toastMessage(resp.errCode + "-----",context);
	}
	/**
	 * With scene 0, title and description are both set; with any other value, the content goes
	 * into the title and description stays unset.
	 */
	private WXMediaMessage bindData(String title,String content,String linkUrl,Bitmap thumbBmp,int scene){
		if(api == null){
			throw new NullPointerException("没有实列化微信对象");
		}
		WXWebpageObject webObj = new WXWebpageObject();
		if (!TextUtils.isEmpty(linkUrl)) {
			webObj.webpageUrl = linkUrl+"/";
		}
		Logs.i("bindData:", title+"---"+content);
		WXMediaMessage msg = new WXMediaMessage(webObj);
		if(scene == 0){
			msg.title = title;
			if (!TextUtils.isEmpty(content)) {
				// Every <br/> is removed, so a<br/>b becomes ab.
				msg.description = content.replaceAll("<br/>", "");
			}
		}else{
			msg.title = content;
		}
		if(thumbBmp != null){
			msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);
		}
		return msg;
	}
	private boolean sendMessage(WXMediaMessage msg,int flag){
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		// Only 0 selects a chat session; 1 or any other value selects the timeline.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		// The returned value only reflects the hand-off of the request, since the actual share
		// outcome arrives separately through onResp.
		return api.sendReq(req);
	}
	private String buildTransaction(String type){
		return type == null ? String.valueOf(System.currentTimeMillis()) : type+System.currentTimeMillis();
	}
	/**
	 * Created with no looper argument, so it binds to the looper of the thread that constructs
	 * this object, and the dialog is cancelled there rather than on the share worker thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			DialogUtils.cancelDialog(mDialog);
		};
	};
}
