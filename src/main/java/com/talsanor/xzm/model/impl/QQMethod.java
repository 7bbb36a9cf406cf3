/*
 * Wraps the Tencent QQ SDK for login, profile lookup and sharing to QQ. auth logs out and starts a
 * fresh login. The SDK result arrives through authorizeCallBack, and BaseUiListener stores the
 * openid and token in fields and reports them to the stored AuthCallBack. getRegisterInfo asks for
 * the profile only while the session is valid, and BaseApiListener puts the nickname, the avatar
 * and the stored openid into the given SnsUserInfo. The context is cast to Activity for login and
 * share calls, so it has to be an Activity.
 */
package com.talsanor.xzm.model.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talsanor.waddr.R;
import com.talsanor.xzm.model.interfaces.AuthInterface;
import com.talsanor.xzm.model.interfaces.ISNSInterface;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.SnsUtil;
import com.talsanor.xzm.vo.share.SnsParams;
import com.talsanor.xzm.vo.share.SnsUserInfo;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQMethod implements ISNSInterface{
	
	private Tencent mTencent;
	private Context context;
	
	private static final String SCOPE = "all";
	
	/**
	 * Set by the latest successful login and read by the profile listener, which copies openId
	 * into the user info it returns.
	 */
	private String openId = "";
	private String access_token = "";
	
	/**
	 * Set by auth; the login listener skips reporting while it is null, as when sendSaying logs in
	 * before any auth call.
	 */
	private AuthInterface.AuthCallBack authCallBack;
	
	public QQMethod(Context context){
		this.context = context;
		mTencent = Tencent.createInstance(SnsUtil.TENCENT_APPID,context);
	}


	@Override
	public void getRegisterInfo(SnsUserInfo snsUserInfo,ISNSInterface.GetUserInfoCallBack userInfoCallBack) {
		// With no valid session nothing is requested and neither callback method is called.
		if(mTencent.isSessionValid()){
			UserInfo mInfo = new UserInfo(context, mTencent.getQQToken());
			mInfo.getUserInfo(new BaseApiListener(snsUserInfo,userInfoCallBack));
		}
	}

	@Override
	public void share(SnsParams params,SnsParams.SnsResponseListener listener) {

	}

	@Override
	public void sendSaying(SnsParams params,SnsParams.SnsResponseListener listener) {
		onClickLogin(params.getTitleText(), params.getShareImage(), params.getLinkCode(), params.getShareText(),listener);
	}
	
	@Override
	public void shareToWeiXinSession(SnsParams params,SnsParams.SnsResponseListener listener) {
		
	}
	
	@Override
	public void shareToWeiXinTimeLine(SnsParams params,SnsParams.SnsResponseListener listener) {
		
	}
	
	public void onClickLogin(String titleText,String shareImage,String shareLink,String shareText,final SnsParams.SnsResponseListener responseListener) {
		final Bundle bundle = new Bundle();
		// Appending "" turns a null value into the text "null" instead of putting null in the
		// bundle.
		bundle.putString("title", titleText+"");
		bundle.putString("imageUrl", shareImage+"");
		bundle.putString("targetUrl", shareLink+"");
		bundle.putString("summary", shareText+"");
		bundle.putString("appName", context.getResources().getString(R.string.app_name));
		// With no valid session, login runs first and the share starts from the login listener,
		// which also records openid and token and reports to authCallBack if one is set.
		if (!mTencent.isSessionValid()) {
			IUiListener listener = new BaseUiListener(){
				@Override
				protected void doComplete(JSONObject values) {
					shareMessageToQQ(bundle,responseListener);
				}
			};
			mTencent.login((Activity)context, SCOPE,listener);
		}else{
			shareMessageToQQ(bundle,responseListener);
		}
	}
	
	private void shareMessageToQQ(Bundle params,final SnsParams.SnsResponseListener responseListener){
		mTencent.shareToQQ((Activity)context, params, new BaseUiListener(){
			@Override
			protected void doComplete(JSONObject values) {
				// Success is reported as the string "Sucess" and an error as "Error"; a cancel
				// reports nothing.
				responseListener.onComplete("Sucess");
			}
			
			@Override
			public void onCancel() {
				
			}
			
			@Override
			public void onError(UiError e) {
				Logs.i("=onError===>","onError code:" + e.errorCode + ", msg:"+ e.errorMessage + ", detail:" + e.errorDetail);
				responseListener.onComplete("Error");
			}
		});
	}
	
	
	@Override
	public void auth(AuthInterface.AuthCallBack authCallBack) {
		this.authCallBack = authCallBack;
		if(mTencent != null){
			try {
				// Logging out first forces a new authorization instead of reusing a saved session;
				// any exception here is only logged.
				mTencent.logout((Activity)context);
				mTencent.login((Activity)context, SCOPE,new BaseUiListener());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private class BaseUiListener implements IUiListener{

		@Override
		public void onComplete(Object arg0) {
			doComplete((JSONObject)arg0);
		}

		protected void doComplete(JSONObject values) {
			try {
				// A reply without openid or access_token throws JSONException, which is logged,
				// and authCallBack is not called.
				openId = values.getString("openid");
				access_token = values.getString("access_token");
				SnsUserInfo weiboUser = new SnsUserInfo();
				weiboUser.setUserId(openId);
				weiboUser.setToken(access_token);
				if(authCallBack != null){
					authCallBack.onSuccess(weiboUser);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(UiError e) {
			// Error and cancel both report the same fixed message.
			if(authCallBack != null){
				authCallBack.onFail("accessSession unavailable");
			}
		}

		@Override
		public void onCancel() {
			if(authCallBack != null){
				authCallBack.onFail("accessSession unavailable");
			}
		}
		
	}
	
	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent data)
			throws Exception {
		if(mTencent != null){
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void clearAuthReceiver() throws Exception {
		
	}

	@Override
	public void invite(SnsParams params,SnsParams.SnsResponseListener listener) {
		
	}
	
	/**
	 * Handles the profile reply by filling the SnsUserInfo it was built with.
	 */
	private class BaseApiListener implements IUiListener{

		private SnsUserInfo snsUserInfo;
		private ISNSInterface.GetUserInfoCallBack userInfoCallBack;
		
		public BaseApiListener(SnsUserInfo snsUserInfo,ISNSInterface.GetUserInfoCallBack userInfoCallBack){
			this.snsUserInfo = snsUserInfo;
			this.userInfoCallBack = userInfoCallBack;
		}
		
		@Override
		public void onCancel() {
			
		}

		@Override
		public void onComplete(Object arg0) {
			doComplete((JSONObject)arg0);
		}

		protected void doComplete(JSONObject response) {
			try {
				String nickName = response.getString("nickname");
				// A missing nickname or figureurl_qq_2 key makes the JSONException's message go to
				// onFail.
				String avatar = response.getString("figureurl_qq_2");
				snsUserInfo.setUserId(openId);
				snsUserInfo.setScreenName(nickName);
				snsUserInfo.setAvatar(avatar);
				if(userInfoCallBack != null){
					userInfoCallBack.onSuccess(snsUserInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if(userInfoCallBack != null){
					userInfoCallBack.onFail(e.getMessage());
				}
			}
		}

		@Override
		public void onError(UiError arg0) {
			if(userInfoCallBack != null){
				userInfoCallBack.onFail(arg0.errorMessage);
			}
		}
	}


}
