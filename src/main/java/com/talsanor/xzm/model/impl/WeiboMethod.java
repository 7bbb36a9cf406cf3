/*
 * Connects the app to Sina Weibo: it obtains an OAuth2 token, stores it through PreferencesUtil,
 * and later reads it back to post statuses, look up a user's profile and follow a user. auth tries
 * the SDK's SSO flow first. It switches to the SinaActivityAuth screen when SSO is unavailable or
 * fails, and in that case the token arrives by broadcast to AuthBroadcast. Both auth paths share
 * the same fields: authCallBack receives the result, bAuthByWeb records whether the web screen was
 * already tried, and authorizeCallBack must forward activity results for SSO to finish. The
 * posting methods report through SnsParams.SnsResponseListener with the same success rule.
 */
package com.talsanor.xzm.model.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.talsanor.xzm.model.interfaces.AuthInterface;
import com.talsanor.xzm.model.interfaces.ISNSInterface;
import com.talsanor.xzm.ui.share.SinaActivityAuth;
import com.talsanor.xzm.util.PreferencesUtil;
import com.talsanor.xzm.util.SnsUtil;
import com.talsanor.xzm.vo.share.SnsParams;
import com.talsanor.xzm.vo.share.SnsUserInfo;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.AsyncWeiboRunner;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboMethod implements ISNSInterface {

	/**
	 * Must be an Activity for auth, which casts it for the SSO handler; it is also used to
	 * register the receiver, start the web auth screen and read and write preferences.
	 */
	private Context mCtx;

	/**
	 * Created by auth only on the SSO path; authorizeCallBack does nothing while it is null.
	 */
	private SsoHandler mSsoHandler;
	private AuthBroadcast authBroadcast;
	private AuthInterface.AuthCallBack authCallBack;
	/**
	 * False while SSO is in progress and true once the web screen is used, so within one auth call
	 * a failed SSO attempt falls back to the web screen once before later failures reach
	 * authCallBack.
	 */
	private boolean bAuthByWeb = false;

	public WeiboMethod(Context context) {
		this.mCtx = context;
	}

	/**
	 * clearAuthReceiver unregisters the receiver held in authBroadcast, which is the one created
	 * by the latest call here.
	 */
	public void registerReceiver() {
		authBroadcast = new AuthBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talsanor.action.snsauthaction");
		// Only a sender holding the app's own signature permission reaches the receiver.
		mCtx.registerReceiver(authBroadcast, filter, "com.talsanor.waddr.permission.SNS_AUTH", null);
	}

	@Override
	public void auth(AuthInterface.AuthCallBack authCallBack) {
		this.authCallBack = authCallBack;
		Weibo weibo;
		try {
			weibo = Weibo.getInstance(SnsUtil.SINA_CONSUMKEY,
					SnsUtil.SINA_CALLBACK);
			Class<?> clazz = Class
					.forName("com.weibo.sdk.android.sso.SsoHandler"); // 对是否有SSO类进行检测
			mSsoHandler = new SsoHandler((Activity) mCtx, weibo);
			try {
				// Clearing WebView cookies first means a login page starts without any earlier
				// session; failures here are only logged, so authorization still goes ahead.
				CookieSyncManager.createInstance(mCtx);
				CookieSyncManager.getInstance().startSync();

				CookieManager.getInstance().removeSessionCookie();

				CookieManager cm = CookieManager.getInstance();
				cm.removeAllCookie();
			} catch (Exception e) {
				e.printStackTrace();
			}
			bAuthByWeb = false;
			mSsoHandler.authorize(new AuthDialogListener());
		} catch (ClassNotFoundException e) {
			bAuthByWeb = true;
			registerReceiver();
			Intent intent = new Intent();
			intent.setClass(mCtx, SinaActivityAuth.class);
			mCtx.startActivity(intent);
		}
	}

	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void clearAuthReceiver() throws Exception {
		// Nothing was registered if only the SSO path ran, so this is skipped then.
		if (authBroadcast != null) {
			mCtx.unregisterReceiver(authBroadcast);
		}
	}

	@Override
	public void share(final SnsParams params, final SnsParams.SnsResponseListener listener) {

		StatusesAPI statusApi = new StatusesAPI(
				PreferencesUtil.getWeiboOauth2AccessToken(mCtx));

		String tmp = trimText(params.getShareText());

		String shareImage = params.getShareImage();
		// The choice tests the share image, but the upload sends the local file path; with a share
		// image and no local path, the post falls back to text only.
		if (TextUtils.isEmpty(shareImage)) {
			sendSaying(params, listener);
		} else {
			if (!TextUtils.isEmpty(params.getLocalShareImage())) {
				statusApi.upload(tmp, params.getLocalShareImage(), null, null,
						new RequestListener() {

							@Override
							public void onIOException(IOException e) {
								if (listener != null) {
									listener.onException(e.getMessage()
											+ "");
								}
							}

							@Override
							public void onError(WeiboException e) {
								try {
									// Weibo error messages are JSON carrying error_code; if the
									// message is not JSON or lacks that key, the constructor or
									// getString throws and the raw message is passed on instead.
									JSONObject json = new JSONObject(e
											.getMessage());
									String error_code = json
											.getString("error_code");
									if (listener != null) {
										listener.onError(error_code);
									}
								} catch (JSONException e1) {
									e1.printStackTrace();
									if (listener != null) {
										listener.onError(e.getMessage());
									}
								}
							}

							@Override
							public void onComplete(String response) {
								try {
									JSONObject json = new JSONObject(response);
									// A post counts as created only when the response has a
									// non-null id; any other JSON, or unparsable text, is passed
									// whole to onError.
									if (!json.isNull("id")) {
										if (listener != null) {
											listener.onComplete(response);
										}
									} else {
										if (listener != null) {
											listener.onError(response);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									if (listener != null) {
										listener.onError(response);
									}
								}
							}
						});
			} else {
				sendSaying(params, listener);
			}
		}
	}

	@Override
	public void invite(final SnsParams params, final SnsParams.SnsResponseListener listener) {

		StatusesAPI statusApi = new StatusesAPI(
				PreferencesUtil.getWeiboOauth2AccessToken(mCtx));

		String tmp = trimText(params.getShareText());

		String shareImage = params.getShareImage();
		if (TextUtils.isEmpty(shareImage)) {
			sendSaying(params, listener);
		} else {
			// The remote image URL gets the fixed suffix 640.jpg appended before the upload; the
			// result handling matches share.
			statusApi.uploadUrlText(tmp, params.getShareImage() + "640.jpg",
					null, null, new RequestListener() {

						@Override
						public void onIOException(IOException e) {
							if (listener != null) {
								listener.onException(e.getMessage() + "");
							}
						}

						@Override
						public void onError(WeiboException e) {
							try {
								JSONObject json = new JSONObject(
										e.getMessage());
								String error_code = json
										.getString("error_code");
								if (listener != null) {
									listener.onError(error_code);
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
								if (listener != null) {
									listener.onError(e.getMessage());
								}
							}
						}

						@Override
						public void onComplete(String response) {
							try {
								JSONObject json = new JSONObject(response);
								if (!json.isNull("id")) {
									if (listener != null) {
										listener.onComplete(response);
									}
								} else {
									if (listener != null) {
										listener.onError(response);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								if (listener != null) {
									listener.onError(response);
								}
							}
						}
					});
		}
	}

	@Override
	public void sendSaying(SnsParams params, final SnsParams.SnsResponseListener listener) {
		Log.i("send_saying====>", params.getShareText() + " ");
		StatusesAPI statusApi = new StatusesAPI(
				PreferencesUtil.getWeiboOauth2AccessToken(mCtx));
		statusApi.update(trimText(params.getShareText()), null, null, new RequestListener() {

			@Override
			public void onIOException(IOException e) {
				if (listener != null) {
					listener.onException(e.getMessage() + "");
				}
			}

			@Override
			public void onError(WeiboException e) {
				try {
					JSONObject json = new JSONObject(e.getMessage());
					String error_code = json.getString("error_code");
					if (listener != null) {
						listener.onError(error_code);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					if (listener != null) {
						listener.onError(e.getMessage());
					}
				}
			}

			@Override
			public void onComplete(String response) {
				try {
					JSONObject json = new JSONObject(response);
					if (!json.isNull("id")) {
						if (listener != null) {
							listener.onComplete(response);
						}
					} else {
						if (listener != null) {
							listener.onError(response);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (listener != null) {
						listener.onError(response);
					}
				}
			}
		});
	}

	/**
	 * Not supported for Weibo; does nothing.
	 */
	@Override
	public void shareToWeiXinTimeLine(SnsParams params,
			SnsParams.SnsResponseListener listener) {

	}

	/**
	 * Keeps the end of the text and drops characters from the front until the length is at most
	 * 140. Each pass cuts the excess plus one, measured in units where a narrow character counts
	 * half, so it can loop several times. Example: 300 ASCII chars measure 150, start is 11 and
	 * leaves 289; then 144.5 cuts 5, 142 cuts 3, 140.5 cuts 1, ending at 280 chars measuring 140.
	 */
	private static String trimText(String tmp) {
		float le = length(tmp);
		while (le > 140f) {
			int start = (int) (le - 139f);
			// Guards substring against a start past the end by emptying the text.
			if (start >= tmp.length()) {
				tmp = "";
				break;
			}
			tmp = tmp.substring(start);
			le = length(tmp);
		}
		// A null input measures 0, skips the loop and is returned as an empty string.
		if (tmp == null)
			tmp = "";
		return tmp;
	}

	/**
	 * 返回文本的长度
	 */
	public static float length(String value) {
		float valueLength = 0f;
		if (value != null) {
			char[] charArr = value.toCharArray();
			for (char c : charArr) {
				// Any UTF-16 unit at or above 0x100, such as a CJK character, counts 1, and units
				// below count 0.5, so "ab中" measures 2.0.
				if (((0xff00 & c) > 0)) {
					valueLength += 1f;
				} else {
					valueLength += 0.5;
				}
			}
		}
		return valueLength;
	}

	@Override
	public void getRegisterInfo(final SnsUserInfo snsUserInfo,
			final GetUserInfoCallBack getUserInfoCallBack) {

		// The second argument is the stored expires_in, which the auth listeners put into
		// tokenSecret.
		Oauth2AccessToken accessToken = new Oauth2AccessToken(
				snsUserInfo.getToken(), snsUserInfo.getTokenSecret());

		UsersAPI api = new UsersAPI(accessToken);
		// A user id that is not a decimal number throws NumberFormatException here, before any
		// request is sent.
		long uid = Long.parseLong(snsUserInfo.getUserId());

		api.show(uid, new RequestListener() {

			@Override
			public void onIOException(IOException e) {
				e.printStackTrace();
				if (getUserInfoCallBack != null) {
					getUserInfoCallBack.onFail(e.getMessage() + "");
				}
			}

			@Override
			public void onError(WeiboException e) {
				e.printStackTrace();
				if (getUserInfoCallBack != null) {
					getUserInfoCallBack.onFail(e.getMessage() + "");
				}
			}

			@Override
			public void onComplete(String response) {
				try {
					JSONObject obj = new JSONObject(response);
					// Success requires an id; screen_name and profile_image_url must then both be
					// present, or getString throws and onFail receives the raw response.
					if (obj != null && !obj.isNull("id")) {
						String name = obj.getString("screen_name");
						String profile_image_url = obj
								.getString("profile_image_url");
						snsUserInfo.setScreenName(name);
						snsUserInfo.setAvatar(profile_image_url);
						if (getUserInfoCallBack != null) {
							getUserInfoCallBack.onSuccess(snsUserInfo);
						}
					} else {
						if (getUserInfoCallBack != null) {
							getUserInfoCallBack.onFail(response);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (getUserInfoCallBack != null) {
						getUserInfoCallBack.onFail(response);
					}
				}
			}
		});
	}

	/**
	 * Posts a follow request with the given token; all three listener methods are empty, so the
	 * outcome is not reported to the caller.
	 */
	public void followPeople(String screen_name, String access_token) {
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", SnsUtil.SINA_CONSUMKEY);
		bundle.add("access_token", access_token);
		bundle.add("screen_name", screen_name);
		String url = "https://api.weibo.com/2/friendships/create.json";
		AsyncWeiboRunner.request(url, bundle, "POST", new RequestListener() {

			@Override
			public void onIOException(IOException ie) {

			}

			@Override
			public void onError(WeiboException we) {

			}

			@Override
			public void onComplete(String response) {

			}
		});

	}

	/**
	 * Not supported for Weibo; does nothing.
	 */
	@Override
	public void shareToWeiXinSession(SnsParams params,
			SnsParams.SnsResponseListener listener) {
	}

	/**
	 * Receives the token from the web auth screen; it is registered only by auth or
	 * AuthDialogListener, both after authCallBack has been set.
	 */
	private class AuthBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String token = intent.getStringExtra("access_token");
			String expires_in = intent.getStringExtra("expires_in");
			String uid = intent.getStringExtra("uid");

			Oauth2AccessToken accessToken = new Oauth2AccessToken(token,
					expires_in);

			// Only a valid session is saved; saving also resets the sync options: photo, group
			// create and group join on, comments and follows off.
			if (accessToken.isSessionValid()) {
				PreferencesUtil.saveWeiboPreferences(mCtx, token, expires_in,
						uid);
				PreferencesUtil.saveSynchronizePostPhotoPreferences(mCtx, true);
				PreferencesUtil
						.saveSynchronizeCreateGroupPreferences(mCtx, true);
				PreferencesUtil.saveSynchronizeJoinGroupPreferences(mCtx, true);
				PreferencesUtil.saveSynchronizeMakeCommentPreferences(mCtx,
						false);
				PreferencesUtil.saveSynchronizeFollowPeoplePreferences(mCtx,
						false);

				// expires_in travels in tokenSecret, matching what getRegisterInfo reads back.
				SnsUserInfo weiboUser = new SnsUserInfo();
				weiboUser.setUserId(uid);
				weiboUser.setToken(token);
				weiboUser.setTokenSecret(expires_in);

				authCallBack.onSuccess(weiboUser);

			} else {
				authCallBack.onFail("AccessSession unavailable");
			}
		}
	}

	/**
	 * Handles the result of the SSO attempt; unlike AuthBroadcast, it checks authCallBack for null
	 * before using it.
	 */
	private class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			String uid = values.getString("uid");
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");

			Oauth2AccessToken accessToken = new Oauth2AccessToken(token,
					expires_in);

			if (accessToken.isSessionValid()) {
				PreferencesUtil.saveWeiboPreferences(mCtx, token, expires_in,
						uid);
				PreferencesUtil.saveSynchronizePostPhotoPreferences(mCtx, true);
				PreferencesUtil
						.saveSynchronizeCreateGroupPreferences(mCtx, true);
				PreferencesUtil.saveSynchronizeJoinGroupPreferences(mCtx, true);
				PreferencesUtil.saveSynchronizeMakeCommentPreferences(mCtx,
						false);
				PreferencesUtil.saveSynchronizeFollowPeoplePreferences(mCtx,
						false);

				SnsUserInfo weiboUser = new SnsUserInfo();
				weiboUser.setUserId(uid);
				weiboUser.setToken(token);
				weiboUser.setTokenSecret(expires_in);

				if (authCallBack != null) {
					authCallBack.onSuccess(weiboUser);
				}

			} else {
				if (authCallBack != null) {
					authCallBack.onFail("accessSession unavailable");
				}
			}
		}

		@Override
		public void onError(WeiboDialogError e) {
			// On the first SSO error the flag is still false, so the web screen is opened as a
			// fallback; only an error after that goes to authCallBack.
			if (bAuthByWeb) {
				if (authCallBack != null) {
					authCallBack.onFail(e.getMessage() + "");
				}
			} else {
				bAuthByWeb = true;
				registerReceiver();
				Intent intent = new Intent();
				intent.setClass(mCtx, SinaActivityAuth.class);
				mCtx.startActivity(intent);
			}

		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onWeiboException(WeiboException e) {
			if (bAuthByWeb) {
				if (authCallBack != null) {
					authCallBack.onFail(e.getMessage() + "");
				}
			} else {
				bAuthByWeb = true;
				registerReceiver();
				Intent intent = new Intent();
				intent.setClass(mCtx, SinaActivityAuth.class);
				mCtx.startActivity(intent);
			}
		}
	}
}
