/*
 * Builds the emoji catalogue once and shares it through getInstance: an emoji-code-to-drawable map
 * and the ordered list of categories the menu shows. The constructor fills the map with the common
 * emoji, lets each category's init add entries to that same map, then marks the first category
 * selected.
 */
package com.talsanor.xzm.emoji.source;

import android.content.Context;
import android.content.res.Resources;

import com.talsanor.xzm.emoji.EmojiData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情资源：表情菜单的各类表情，和表情码到图片资源的对照表
 */
public class EmojiSource {

	private static EmojiSource instance;

	private List<Source> sourceList = new ArrayList<Source>();
	/**
	 * 常用表情名到图片资源(drawable emoji_1, emoji_2 ...)，各类初始化时再加入表情码"[名]"
	 */
	private Map<String, Integer> emojiMap = new HashMap<String, Integer>();

	private EmojiSource(Context context) {
		Resources res = context.getResources();
		for (int i = 0; i < EmojiData.commonEmoji.length; i++) {
			// Position i maps to drawable "emoji_(i+1)", e.g. index 0 to emoji_1; a drawable that
			// does not exist yields id 0.
			int resId = res.getIdentifier("emoji_" + (i + 1), "drawable", context.getPackageName());
			emojiMap.put(EmojiData.commonEmoji[i], resId);
		}
		// 菜单顺序：常用表情在前，后面依次是EmojiData.emojiKey的三个表情包
		sourceList.add(new EmojiPeople());
		sourceList.add(new EmojiMaQ());
		sourceList.add(new EmojiXiaoBai());
		sourceList.add(new EmojiFeiZao());
		for (Source source : sourceList) {
			source.init(context, emojiMap);
		}
		sourceList.get(0).setSelected(true);
	}

	public static synchronized EmojiSource getInstance(Context context) {
		if (instance == null) {
			// The application context is stored rather than the caller's, since the instance lives
			// on after any activity.
			instance = new EmojiSource(context.getApplicationContext());
		}
		return instance;
	}

	public List<Source> getSourceList() {
		return sourceList;
	}

	/**
	 * 表情码("[哈哈]")到图片资源
	 */
	public Map<String, Integer> getEmojiMap() {
		return emojiMap;
	}
}
