/*
 * Default emoji category with a fixed key and menu icon. Its list is built from
 * EmojiData.commonEmoji, leaving out the last three entries.
 */
package com.talsanor.xzm.emoji.source;

import android.content.Context;

import com.talsanor.waddr.R;
import com.talsanor.xzm.emoji.EmojiData;
import com.talsanor.xzm.emoji.IconEntity;
import com.talsanor.xzm.emoji.MyEmojiService;

import java.util.LinkedHashMap;
import java.util.Map;

public class EmojiPeople extends Source {

	@Override
	public void setEmojiKey() {
		setEmojiKey("ilv_e_1_0");
	}

	@Override
	public void setMenuRes() {
		setMenuResId(R.drawable.emoji_default_root);
	}

	@Override
	public void initIcon(Context ctx, Map<String, Integer> resMap) {
		int del = 0;
		for (int i = 0; i < EmojiData.commonEmoji.length - 3; i++) {// 最后三个表情不在初始化集合
			// Before each emoji i that is a multiple of 20, a delete icon goes in at i + i/20 - 1,
			// so each page holds 20 emoji followed by delete. For example, i=20 inserts at index
			// 20 and i=40 inserts at index 41.
			if (i != 0 && i % 20 == 0) {// 每隔20个表情, 新增一个删除按钮
				int page = i / 20 - 1;
				del = i + page;
				Map<String, Integer> delMap = new LinkedHashMap<String, Integer>();
				delMap.put("", R.drawable.del_btn_nor);
				IconEntity delIcon = MyEmojiService.getInstance(ctx).addEmojiToMap(ctx, "", "", delMap);
				getList().add(del, delIcon);
			}
			IconEntity icon = MyEmojiService.getInstance(ctx).addEmojiToMap(ctx, (i + 1) + "",
					EmojiData.commonEmoji[i], resMap);
			getList().add(icon);
		}
	}

}
