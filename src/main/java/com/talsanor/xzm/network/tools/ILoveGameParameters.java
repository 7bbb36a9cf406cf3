/*
 * Keeps request parameters as an ordered map of strings and turns them into an
 * application/x-www-form-urlencoded string, which HttpAsyncNetRunner sends.
 */
package com.talsanor.xzm.network.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 新api请求参数：按放入的顺序保存，一个名字只保留最后放入的值
 */
public class ILoveGameParameters {

	private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

	/**
	 * 值以文本形式保存，null值不发送
	 */
	public void put(String key, Object value) {
		// Removing means a key put with null is absent from encode even if set before; putting a
		// key again keeps its first position in the order.
		if (value == null) {
			params.remove(key);
			return;
		}
		params.put(key, String.valueOf(value));
	}

	/**
	 * 按表单格式（UTF-8）编码所有参数
	 */
	public String encode() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				sb.append('=');
				// URLEncoder uses form encoding, e.g. value "a b&c" becomes "a+b%26c"; with no
				// parameters the result is an empty string.
				sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Java guarantees UTF-8 support, so this branch does not occur in practice.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return encode();
	}
}
