/*
 * An adapter for the category menu that shows one image row per Source with its menu icon. The
 * selected source gets a gray background and the others a transparent one. addList appends to the
 * held list and then redraws.
 */
package com.talsanor.xzm.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.emoji.source.Source;
import com.talsanor.xzm.view.BaseViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板底部的表情分类菜单
 */
public class IconMenuAdapter extends BaseViewAdapter
{
	private List<Source> sourceList = new ArrayList<Source>();
	
	public IconMenuAdapter(Context context)
	{
		super(context);
	}
	
	public void addList(List<Source> list)
	{
		// This appends rather than replaces, so calling addList twice with the same sources shows
		// each of them twice.
		sourceList.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return sourceList.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return sourceList.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView menuView;
		if (convertView == null)
		{
			convertView = getInflaterView(R.layout.emojicon_item);
		}
		menuView = (ImageView) convertView.findViewById(R.id.iv_emoji_menu);
		Source source = sourceList.get(position);
		menuView.setImageResource(source.getMenuResId());
		// The background is set on every bind, so a recycled row never keeps the highlight of the
		// source it showed before.
		convertView.setBackgroundResource(source.isSelected() ? android.R.color.darker_gray : android.R.color.transparent);
		return convertView;
	}
}
