/*
 * Converts between bracketed emoji codes and emoji images. A code is any bracketed run with no
 * brackets inside. It is replaced only when EmojiSource's map gives it a nonzero resource, so
 * unknown codes stay as text. replaceEmoji lays image spans over the codes, and parseEmoji builds
 * escaped HTML with img tags named after each emoji.
 */
package com.talsanor.xzm.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.talsanor.xzm.emoji.source.EmojiSource;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情码("[哈哈]")与表情图片之间的转换
 */
public class MyEmojiService {

	private static MyEmojiService instance;

	/**
	 * This matches '[' followed by non-bracket characters and then ']'. For "[a[b]" it matches
	 * "[b]", and "[]" also matches.
	 */
	private static final Pattern EMOJI_PATTERN = Pattern.compile("\\[[^\\[\\]]*\\]");

	private Context context;

	private MyEmojiService(Context context) {
		this.context = context;
	}

	public static synchronized MyEmojiService getInstance(Context context) {
		if (instance == null) {
			// The application context is kept so the long-lived singleton does not hold on to an
			// Activity.
			instance = new MyEmojiService(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 生成一个常用表情，并把它的表情码"[name]"加入map
	 * 
	 * @param id 表情序号，删除键为""
	 * @param name 表情名，删除键为""
	 * @param map 表情名到图片资源的对照
	 */
	public IconEntity addEmojiToMap(Context ctx, String id, String name, Map<String, Integer> map) {
		IconEntity icon = new IconEntity();
		String emojiCode = "[" + name + "]";
		icon.setName(emojiCode);
		if (!TextUtils.isEmpty(id)) {
			// Integer.parseInt throws NumberFormatException for an id that is not numeric.
			icon.setId(Integer.parseInt(id));
		}
		// The map is looked up by bare name, and the resource is then stored again under the
		// bracketed code, so name "ha" leaves both "ha" and "[ha]" in the map. An unknown name
		// adds nothing.
		Integer res = map.get(name);
		if (res != null) {
			icon.setRes(res);
			map.put(emojiCode, res);
		}
		return icon;
	}

	/**
	 * 把文字中的表情码换成表情图片，用于输入框
	 */
	public SpannableString replaceEmoji(String text) {
		SpannableString spannable = new SpannableString(text);
		Map<String, Integer> emojiMap = EmojiSource.getInstance(context).getEmojiMap();
		Matcher matcher = EMOJI_PATTERN.matcher(text);
		while (matcher.find()) {
			Integer res = emojiMap.get(matcher.group());
			if (res != null && res != 0) {
				Drawable drawable = context.getResources().getDrawable(res);
				// The image is drawn at half its intrinsic size, so a 64×64 drawable shows as
				// 32×32.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
				// The span covers the whole code, brackets included, so the text itself still
				// holds the code.
				spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	/**
	 * 把文字中的表情码换成&lt;img src="表情名"/&gt;，换行换成&lt;br/&gt;，交给Html.fromHtml和EmojiUtil.getImagetGetter显示
	 */
	public String parseEmoji(String text) {
		if (text == null) {
			return "";
		}
		Map<String, Integer> emojiMap = EmojiSource.getInstance(context).getEmojiMap();
		Matcher matcher = EMOJI_PATTERN.matcher(text);
		StringBuffer html = new StringBuffer();
		int last = 0;
		while (matcher.find()) {
			String emojiCode = matcher.group();
			Integer res = emojiMap.get(emojiCode);
			// Only known codes move last forward, so unknown codes are escaped along with the text
			// around them. For example, "a<[ha]" becomes "a&lt;<img src="ha"/>".
			if (res != null && res != 0) {
				String name = emojiCode.substring(1, emojiCode.length() - 1);
				html.append(TextUtils.htmlEncode(text.substring(last, matcher.start())));
				html.append("<img src=\"" + TextUtils.htmlEncode(name) + "\"/>");
				last = matcher.end();
			}
		}
		html.append(TextUtils.htmlEncode(text.substring(last)));
		// Newlines are turned into <br/> after escaping, because Html.fromHtml would otherwise
		// treat them as plain whitespace.
		return html.toString().replace("\n", "<br/>");
	}
}
