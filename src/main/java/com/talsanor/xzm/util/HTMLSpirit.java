package com.talsanor.xzm.util;

import java.util.regex.Pattern;

/**
 * Turns HTML text into plain text.
 */
public class HTMLSpirit {

	private static final Pattern SCRIPT = Pattern.compile("<script[^>]*?>[\\s\\S]*?</script>", Pattern.CASE_INSENSITIVE);
	private static final Pattern STYLE = Pattern.compile("<style[^>]*?>[\\s\\S]*?</style>", Pattern.CASE_INSENSITIVE);
	private static final Pattern TAG = Pattern.compile("<[^>]+>");

	/**
	 * The text without its tags (scripts and styles go with their content), e.g.
	 * "a<br/><b>b</b>" gives "ab". Null stays null.
	 */
	public static String delHTMLTag(String htmlStr) {
		if (htmlStr == null) {
			return null;
		}
		htmlStr = SCRIPT.matcher(htmlStr).replaceAll("");
		htmlStr = STYLE.matcher(htmlStr).replaceAll("");
		htmlStr = TAG.matcher(htmlStr).replaceAll("");
		return htmlStr.trim();
	}
}
