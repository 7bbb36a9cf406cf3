/*
 * Shows a group's sub-module titles as a navigation list whose rows are plain TextViews. The list
 * is taken from the Group passed to the constructor and never replaced, since notifyDataChanged
 * does nothing. setModuleSelected moves the selected flag from one title to another and redraws.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.vo.group.Group;
import com.talsanor.xzm.vo.group.Title;

import java.util.List;

/**
 * 与圈子有关的子模块
 */
public class GroupSubSectionAdapter extends BaseViewAdapter {

	//列表数据
	private List<Title> titleList = null;
	
	public GroupSubSectionAdapter(Context context, Group group) {
		super(context);
		if(group != null) {
			//关于圈相关的二级模块标题名称
			titleList = group.getTitleList();
		}
		this.notifyDataSetChanged();
		
		// Passes 1 to the base adapter's setType.
		setType(1);
	}
	

	/**
	 * Clears the flag at oldPositon and sets it at position. Only position is checked against the
	 * list size before use.
	 */
	public void setModuleSelected(int position, int oldPositon) {
		if(titleList != null && position < titleList.size()) {
			
			titleList.get(oldPositon).setSelected(false);
			//点中状态
			titleList.get(position).setSelected(true);
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public void notifyDataChanged(List<?> arrsList) {
		
	}

	@Override
	public int getCount() {
		return (titleList != null ? titleList.size():0);
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row layout's root view must be a TextView, because it is cast that way below.
			convertView = this.getInflaterView(R.layout.group_navigation_item);
		}
		//设置 二级模块标题名称
		if(titleList != null) {
			//二级标题中的名称
			Title title = titleList.get(position);
			if(title != null) {
				((TextView)convertView).setText(title.getName());
			}
		}
		return convertView;
	}

    
}
