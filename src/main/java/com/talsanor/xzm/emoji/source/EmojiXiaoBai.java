/*
 * Emoji category keyed by EmojiData.emojiKey[1] with menu icon emoji_xiaobai_root; initIcon loads
 * its icons into this source's list through EmojiData.setEmojiData and does not use resMap.
 */
package com.talsanor.xzm.emoji.source;

import android.content.Context;

import com.talsanor.waddr.R;
import com.talsanor.xzm.emoji.EmojiData;

import java.util.Map;

public class EmojiXiaoBai extends Source {

	@Override
	public void setEmojiKey() {
		setEmojiKey(EmojiData.emojiKey[1]);
	}

	@Override
	public void setMenuRes() {
		setMenuResId(R.drawable.emoji_xiaobai_root);
	}

	@Override
	public void initIcon(Context ctx, Map<String, Integer> resMap) {
			EmojiData.setEmojiData(ctx, getEmojiKey(), getList());
	}

}
