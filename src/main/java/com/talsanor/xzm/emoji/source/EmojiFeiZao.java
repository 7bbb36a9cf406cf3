/*
 * Emoji category whose key is EmojiData.emojiKey[2] and whose menu icon is emoji_feizao_root;
 * initIcon fills this source's list through EmojiData.setEmojiData and ignores resMap.
 */
package com.talsanor.xzm.emoji.source;

import android.content.Context;

import com.talsanor.waddr.R;
import com.talsanor.xzm.emoji.EmojiData;

import java.util.Map;

public class EmojiFeiZao extends Source {

	@Override
	public void setEmojiKey() {
		setEmojiKey(EmojiData.emojiKey[2]);
	}

	@Override
	public void setMenuRes() {
		setMenuResId(R.drawable.emoji_feizao_root);
	}

	@Override
	public void initIcon(Context ctx, Map<String, Integer> resMap) {
			EmojiData.setEmojiData(ctx, getEmojiKey(), getList());
	}

}
