package com.talsanor.xzm.util;

/**
 * The app's registration with the sign-in and share services. The keys are placeholders: put
 * the app's own keys here before it talks to the real services.
 */
public class SnsUtil {

	public static final String TENCENT_APPID = "YOUR_TENCENT_APP_ID";

	public static final String SINA_CONSUMKEY = "YOUR_SINA_APP_KEY";

	public static final String SINA_CONSUMSECRET = "YOUR_SINA_APP_SECRET";

	/** Where Weibo sends the browser back after authorisation. */
	public static final String SINA_CALLBACK = "https://api.weibo.com/oauth2/default.html";
}
