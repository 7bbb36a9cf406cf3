// Stand-in for com.weibo.sdk.android.WeiboParameters of the Sina Weibo Android SDK, which no Maven
// registry serves: the parameters of one Weibo API request.
package com.weibo.sdk.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {

	private Map<String, String> values = new LinkedHashMap<String, String>();

	public void add(String key, String value) {
		values.put(key, value);
	}

	public String getValue(String key) {
		return values.get(key);
	}
}
