/*
 * Base for one emoji category: init runs the two abstract no-argument hooks and then initIcon, in
 * that order, so initIcon runs after both hooks. getList returns the live list that initIcon
 * fills, and selected is a plain flag that EmojiSource sets on its first category.
 */
package com.talsanor.xzm.emoji.source;

import android.content.Context;

import com.talsanor.xzm.emoji.IconEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一类表情：菜单图标、表情包目录名和该类的表情列表
 */
public abstract class Source {

	private String emojiKey;
	private int menuResId;
	private List<IconEntity> list = new ArrayList<IconEntity>();
	/** 在表情菜单中选中 */
	private boolean selected;

	public abstract void setEmojiKey();

	public abstract void setMenuRes();

	/**
	 * 把这一类的表情加入getList()
	 * 
	 * @param resMap 常用表情名到图片资源的对照
	 */
	public abstract void initIcon(Context ctx, Map<String, Integer> resMap);

	public void init(Context ctx, Map<String, Integer> resMap) {
		setEmojiKey();
		setMenuRes();
		initIcon(ctx, resMap);
	}

	public String getEmojiKey() {
		return emojiKey;
	}

	public void setEmojiKey(String emojiKey) {
		this.emojiKey = emojiKey;
	}

	public int getMenuResId() {
		return menuResId;
	}

	public void setMenuResId(int menuResId) {
		this.menuResId = menuResId;
	}

	public List<IconEntity> getList() {
		return list;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
