/*
 * Handles two login routes: account plus password, and third-party authorization through Weibo or
 * QQ followed by a server login that also registers the user. The account route checks and hashes
 * its input, then LoginWithEmailTask calls CustomerReq.login off the UI thread and passes the raw
 * reply to the stored LoginCallBack. The third-party route picks an ISNSInterface by type code,
 * wipes stored preferences and customer data, and authorizes. It then saves the platform user id,
 * fetches the profile, and lets LoginAndRegisterTask derive a password and call
 * CustomerReq.snsLogin. The handler and both callbacks are fields, so each new login call replaces
 * the earlier ones, and authorizeCallBack and clearAuthReceiver act on the platform picked by the
 * latest Snslogin.
 */
package com.talsanor.xzm.model.impl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.talsanor.waddr.R;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.model.interfaces.AuthInterface;
import com.talsanor.xzm.model.interfaces.ILoginInterface;
import com.talsanor.xzm.model.interfaces.ISNSInterface;
import com.talsanor.xzm.model.interfaces.UpLoadAvatarInterface;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.util.PreferencesUtil;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.share.SnsUserInfo;

import java.util.regex.Pattern;

public class LoginModel implements ILoginInterface{

	/**
	 * Platform handler chosen by the latest Snslogin call; it is null until then, which
	 * authorizeCallBack checks for.
	 */
	private ISNSInterface ISNS;
	private Context mCtx;
	/**
	 * Created by whichever background task needs it first, then reused by later requests.
	 */
	private CustomerReq customerReq;
	/**
	 * Profile from the latest successful authorization; failure reports pass it as it is, so it
	 * may be null or left over from an earlier login.
	 */
	private SnsUserInfo userInfo;
	private LoginCallBack emailLoginCallBack;
	private SnsLoginCallBack snsLoginCallBack;
	
	private UpLoadAvatarInterface uploadAvatar;
	
	public LoginModel(Context ctx){
		this.mCtx = ctx;
	}

	/**
	 * 第三方授权登录
	 */
	@Override
	public void Snslogin(final String authorizeType,
			SnsLoginCallBack loginCallBack) {
		this.snsLoginCallBack = loginCallBack;
		// Type code "111" selects Weibo and "113" selects QQ; the same codes choose the preference
		// file and the platform name in the failure text.
		if ("111".equals(authorizeType)) {
			ISNS = new WeiboMethod(mCtx);
		} else if ("113".equals(authorizeType)) {
			ISNS = new QQMethod(mCtx);
		}
		// Without a network only a toast is shown, and no SnsLoginCallBack method is called for
		// this attempt.
		if (!Utils.isNetworkAvailable(mCtx)) {
			Toasts.toastMessage(mCtx.getString(R.string.net_error), mCtx);
		} else {
			// Preferences and customer data are wiped before authorizing, so the earlier session
			// is gone even if this authorization fails.
			PreferencesUtil proUtil = new PreferencesUtil(mCtx);
			proUtil.clearAllPreferences();
			Utils.clearCustomerData(mCtx);
			ISNS.auth(new AuthInterface.AuthCallBack() {

				@Override
				public void onSuccess(SnsUserInfo snsUserInfo) {
					// A failure while clearing the receiver is only logged and does not stop the
					// login.
					try {
						ISNS.clearAuthReceiver();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Log.i("====>onSuccess===>", snsUserInfo.getToken()+"---");
					// The field is set and tagged here because the nested profile callback reads
					// the field, not its own argument, when it starts registration.
					userInfo = snsUserInfo;
					userInfo.setAuthorizeType(authorizeType);
					saveSNSLoginPreferences(authorizeType, snsUserInfo);
					// Fires before the profile request, so the caller can show progress while the
					// profile fetch and the server login run.
					snsLoginCallBack.onStartRegister();
					ISNS.getRegisterInfo(snsUserInfo, new ISNSInterface.GetUserInfoCallBack() {

						@Override
						public void onSuccess(SnsUserInfo snsUserInfo) {
							// Arguments go in the order doInBackground reads them: user id, type
							// code, screen name, token.
							LoginAndRegisterTask registerTask = new LoginAndRegisterTask();
							registerTask.execute(userInfo.getUserId(),
									userInfo.getAuthorizeType(),
									userInfo.getsScreenName(), userInfo.getToken());
						}

						@Override
						public void onFail(final String response) {
							snsLoginCallBack.onSnsLoginResult(new BaseResult(response,0), userInfo);
						}
					});
				}

				@Override
				public void onFail(String response) {
					try {
						ISNS.clearAuthReceiver();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Fills the platform name into a format string from resources and reports it
					// in a BaseResult with 0.
					String snsName = null;
					if ("111".equals(authorizeType)) {
						snsName = mCtx.getString(R.string.weibo);
					} else if ("113".equals(authorizeType)) {
						snsName = mCtx.getString(R.string.qq);
					}
					String format = mCtx.getResources().getString(R.string.try_to_login_with_another_manager);
					String text = String.format(format, snsName);
					snsLoginCallBack.onSnsLoginResult(new BaseResult(text,0), userInfo);
				}
			});
		}
	}
	
	/**
	 * Any exception from the current platform handler is logged instead of thrown.
	 */
	public void clearAuthReceiver(){
		try {
			ISNS.clearAuthReceiver();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * QQMethod hands this to the Tencent SDK's onActivityResult, which delivers its login result;
	 * nothing happens before the first Snslogin.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data){
		if(ISNS != null){
			try {
				ISNS.authorizeCallBack(requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 保存授权登录参数
	 */
	private void saveSNSLoginPreferences(String authorizeType,
			SnsUserInfo snsUserInfo) {
		// Stores the platform user id in file "weibo" under "weibo_login_state" or in file "qq"
		// under "tencent_login_state"; any other type code stores nothing.
		if ("111".equals(authorizeType)) {
			SharedPreferences settings = mCtx.getSharedPreferences("weibo",
					Context.MODE_PRIVATE);
			settings.edit().putString("weibo_login_state",snsUserInfo.getUserId()).commit();
			
			settings.edit();
		} else if ("113".equals(authorizeType)){
			SharedPreferences settings = mCtx.getSharedPreferences("qq",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("tencent_login_state",snsUserInfo.getUserId()).commit();
		}
	}
	
	/**
	 * 登录回调接口
	 */
	public interface LoginCallBack{
		void onFail();
		
		void onLoginResult(String result);
	}
	
	/**
	 * Reports third-party login progress: onStartRegister once authorization succeeds, then
	 * onSnsLoginResult for a profile failure, an authorization failure or the server reply.
	 */
	public interface SnsLoginCallBack{
		
		void onStartRegister();
		
		void onSnsLoginResult(BaseResult result, SnsUserInfo userInfo);
		
		void onUploadAvatarSuccess();
		
		void onUploadAvatarFail();
	}

	/**
	 * 邮箱登录
	 */
	@Override
	public void loginWithAccount(String account, String password,
			LoginCallBack loginCallBack) {
		this.emailLoginCallBack = loginCallBack;
		String trimmedAccount = Utils.replaceBlank(account);
		String trimmedPassword = Utils.replaceBlank(password);
		// The checks run in the order account, password, format; the first one that fails calls
		// onFail and shows its own toast, and no request is sent.
		if(!"".equals(trimmedAccount)){
			if(!"".equals(trimmedPassword)){
				// The account must be an email address or digits only, so "12345" passes and
				// "12a45" is rejected.
				if(Utils.isEmail(trimmedAccount) || Pattern.matches("^\\d+$", trimmedAccount)){
					String md5Hash = Utils.getMd5Hash(trimmedPassword);
					LoginWithEmailTask loginWithEmailTask = new LoginWithEmailTask();
					loginWithEmailTask.execute(trimmedAccount,md5Hash);
				}else{
					loginCallBack.onFail();
					Toast.makeText(mCtx, R.string.input_ero, Toast.LENGTH_LONG).show();
				}
			}else{
				loginCallBack.onFail();
				Toast.makeText(mCtx, R.string.pwd_error, Toast.LENGTH_LONG).show();
			}
		}else{
			loginCallBack.onFail();
			Toast.makeText(mCtx, R.string.account_error, Toast.LENGTH_LONG).show();
		}
	}
	
	protected class LoginWithEmailTask extends AsyncTask<String, String, String>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		

		@Override
		protected String doInBackground(String... params) {
			String account = params[0];
			String md5Hash = params[1];
			if(customerReq == null){
				customerReq = new CustomerReq();
			}
			// Preferences are cleared on the background thread right before the request, on every
			// account login attempt.
			PreferencesUtil proUtil = new PreferencesUtil(mCtx);
			proUtil.clearAllPreferences();
			String result = customerReq.login(account, md5Hash, mCtx, 1);
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The server string is handed back unparsed; the callback decides what it means.
			emailLoginCallBack.onLoginResult(result);
		}
	}
	
	/**
	 * 第三方账号登录，并注册
	 * @param authorizeKey 微博或者qq帐号
	 * @param authorizeType 授权平台类型
	 */
	private BaseResult loginAndRegister(String token,String authorizeKey,String authorizeType){
		// Derives a repeatable password from the platform account id. The id is MD5-hashed, the
		// type code is followed by the hash characters at indexes 1, 3, 4, 5, length-1, length-5
		// and length-2, and that string is hashed again. For a 32-character hash the indexes are
		// 1, 3, 4, 5, 31, 27 and 30, so the same id and type always give the same password.
		String strMd5 = Utils.getMd5Hash(authorizeKey);
		int length = strMd5.length();
		StringBuffer sb = null;
		if(strMd5 != null && strMd5.length() >= 6){
			sb = new StringBuffer();
			sb.append(authorizeType);
			sb.append(strMd5.charAt(1));
			sb.append(strMd5.charAt(3));
			sb.append(strMd5.charAt(4));
			sb.append(strMd5.charAt(5));
			sb.append(strMd5.charAt(length - 1));
			sb.append(strMd5.charAt(length - 5));
			sb.append(strMd5.charAt(length - 2));
		}
		String password = Utils.getMd5Hash(sb.toString());
		if(customerReq == null){
			customerReq = new CustomerReq();
		}
		// Runs synchronously on the calling task's background thread.
		BaseResult result = customerReq.snsLogin(token, authorizeKey, password, authorizeType, mCtx);
		return result;
	}
	
	/**
	 * Does the server login and registration off the UI thread, then reports the result together
	 * with the shared userInfo on the UI thread.
	 */
	protected class LoginAndRegisterTask extends AsyncTask<String, String, BaseResult>{

		private String authorizeKey;
		private String authorizeType;
		private String name;
		private String token;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected BaseResult doInBackground(String... params) {
			authorizeKey = params[0];
			authorizeType = params[1];
			name = params[2];
			token = params[3];
			if(name == null){
				name = "";
			}	
			BaseResult result = loginAndRegister(token, authorizeKey, authorizeType);
			return result;
		}
		
		@Override
		protected void onPostExecute(BaseResult result) {
			super.onPostExecute(result);
			snsLoginCallBack.onSnsLoginResult(result,userInfo);
		}
	}
	
}
