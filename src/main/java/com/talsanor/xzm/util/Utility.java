/*
 * Splits a redirect URL into its parameters. The fragment is cut off first; then the query before
 * it and the fragment are each decoded as name=value pairs into one Bundle.
 */
package com.talsanor.xzm.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import android.os.Bundle;

public class Utility {

	/**
	 * The parameters of a URL's query and fragment as strings, decoded, e.g.
	 * "http://a/cb?code=x#uid=3" gives code=x and uid=3.
	 */
	public static Bundle parseUrl(String url) {
		Bundle bundle = new Bundle();
		if (url == null) {
			return bundle;
		}
		int fragmentStart = url.indexOf('#');
		String fragment = null;
		if (fragmentStart >= 0) {
			fragment = url.substring(fragmentStart + 1);
			// The fragment is removed from url, so a '?' inside it isn't taken for the start of
			// the query.
			url = url.substring(0, fragmentStart);
		}
		int queryStart = url.indexOf('?');
		if (queryStart >= 0) {
			bundle.putAll(decodeUrl(url.substring(queryStart + 1)));
		}
		if (fragment != null) {
			// Added after the query, so a name that appears in both keeps the fragment's value.
			bundle.putAll(decodeUrl(fragment));
		}
		return bundle;
	}

	/**
	 * "a=1&b=2" as a Bundle of decoded strings.
	 */
	private static Bundle decodeUrl(String s) {
		Bundle params = new Bundle();
		if (s == null) {
			return params;
		}
		for (String parameter : s.split("&")) {
			// Skips empty pieces left by "&&" or a trailing '&'.
			if (parameter.length() == 0) {
				continue;
			}
			int eq = parameter.indexOf('=');
			String name = eq >= 0 ? parameter.substring(0, eq) : parameter;
			// A name without '=' maps to an empty string, e.g. "a&b=2" gives a="" and b="2".
			String value = eq >= 0 ? parameter.substring(eq + 1) : "";
			try {
				params.putString(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return params;
	}
}
