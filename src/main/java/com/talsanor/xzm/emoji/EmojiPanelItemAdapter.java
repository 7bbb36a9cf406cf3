/*
 * Splits an emoji list into pages, one adapter item per page, each shown as a GridView backed by a
 * new EmojiItemAdapter over that page's slice. notifyDataChanged(list, index) supplies the list
 * and picks the page size, 21 for the common page and 8 for a pack page, and getCount, getItem and
 * getView all slice with that count.
 */
package com.talsanor.xzm.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.view.BaseViewAdapter;

import java.util.List;

public class EmojiPanelItemAdapter extends BaseViewAdapter
{
	
	private ViewHolder holder;
	/**
	 * getCount and getItem divide by whatever count holds at the moment. It starts at 32, and
	 * notifyDataChanged and getView set it to 21 or 8.
	 */
	private int count = 32;
	private List<?> arrsList;
	private Context context;
	private MyEmojiView.OnEmojiSelectedListener onEmojiSelectedListener;
	private int index;
	
	public EmojiPanelItemAdapter(Context context, MyEmojiView.OnEmojiSelectedListener onEmojiSelectedListener)
	{
		super(context);
		this.context = context;
		this.onEmojiSelectedListener = onEmojiSelectedListener;
	}
	
	public void notifyDataChanged(List<?> arrsList, int index)
	{
		this.arrsList = arrsList;
		this.index = index;
		// 21 fills 7 columns by 3 rows and 8 fills 4 columns by 2 rows, matching the column counts
		// getView sets.
		this.count = index == 0 ? 21 : 8;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		
		// Ceiling division: 45 items with count 21 give 45 / 21 = 2 plus 1 for the remainder, so 3
		// pages; 42 items give exactly 2.
		return arrsList != null ? (arrsList.size() % count == 0 ? arrsList.size() / count : arrsList.size() / count + 1) : 0;
	}
	
	@Override
	public Object getItem(int position)
	{
		// The end index is capped at the list size, so the last page may be short: page 2 of 45
		// items covers positions 42 to 44.
		return arrsList.subList(position * count, (position + 1) * count < arrsList.size() ? (position + 1) * count : arrsList.size());
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = getInflaterView(R.layout.emoji_panel_item);
			holder = getViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Repeats the page-size choice from notifyDataChanged so the slice below matches getCount.
		if (index == 0)
		{
			holder.gridView.setNumColumns(7);
			count = 21;
		}
		else
		{
			holder.gridView.setNumColumns(4);
			count = 8;
		}
		// The last argument, position * count, is the slice's start, which EmojiItemAdapter adds
		// to each cell position to number the emoji files.
		EmojiItemAdapter emojiItemAdapter = new EmojiItemAdapter(context, onEmojiSelectedListener, arrsList.subList(position * count, (position + 1) * count < arrsList.size() ? (position + 1) * count : arrsList.size()), index, position * count);
		holder.gridView.setAdapter(emojiItemAdapter);
		return convertView;
	}
	
	@Override
	public void notifyDataChanged(List<?> arrList)
	{
		
	}
	
	private ViewHolder getViewHolder(final View con)
	{
		holder = new ViewHolder();
		holder.gridView = (GridView) con.findViewById(R.id.gridView);
		return holder;
	}
	
	class ViewHolder
	{
		private GridView gridView;
	}
}
