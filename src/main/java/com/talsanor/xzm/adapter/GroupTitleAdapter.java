/*
 * Lists a group's title rules, each row showing the title name, post count, comment count and
 * experience value. notifyDataChanged swaps in a list of Title objects and redraws. getView reuses
 * or inflates a row holding a GroupMemberNickSetHolder tag and fills its text fields. It also
 * hides the separator line on the last row.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.vo.group.Title;

import java.util.List;

/**
 * 圈称号规则列表
 */
public class GroupTitleAdapter extends BaseViewAdapter {

	private List<?> arrList;
	
	/**
	 * Holds the holder of the row being bound; getView and the holder factory both assign it.
	 */
	private GroupMemberNickSetHolder gameDynamicHolder;

	private Context context;
	
	public GroupTitleAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return arrList != null?arrList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Title.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	//刷新列表数据
	@Override
	public void notifyDataChanged(List<?> arrsList){
		this.arrList = arrsList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null) {
			convertView = this.getInflaterView(R.layout.group_title_listitem);
			gameDynamicHolder = this.getGroupMemberNickSetHolder(convertView);
			convertView.setTag(gameDynamicHolder);
		} else {
			gameDynamicHolder = (GroupMemberNickSetHolder) convertView.getTag();
		}
		if(arrList != null) {
			Title title =  (Title)arrList.get(position);
			if(title != null) {
				gameDynamicHolder.tvRulesName.setText(title.getTitleName());//title name
				// The numeric values are turned into text by concatenating them with an empty
				// string.
				gameDynamicHolder.tvPostCount.setText(title.getPostCount()+"");
				gameDynamicHolder.tvCommentCount.setText(title.getCommentCount()+"");
				gameDynamicHolder.tvExperience.setText(title.getExperience()+"");
			}
			
			// The separator is hidden only on the last row, so with 5 titles only position 4 hides
			// it; every other row resets it to visible, because recycled views keep their old
			// state.
			if(position ==  arrList.size() - 1) {
				gameDynamicHolder.ivLine.setVisibility(View.GONE);
			} else {
				gameDynamicHolder.ivLine.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
	
	class GroupMemberNickSetHolder {
		//称号规则
		TextView tvRulesName;
		//发表数
		TextView tvPostCount;
		//评论数
		TextView tvCommentCount;
		//经验值
		TextView tvExperience;
		/**
		 * The separator line drawn below the row.
		 */
		ImageView ivLine;
	}
	
	public GroupMemberNickSetHolder getGroupMemberNickSetHolder(View convertView) {
		gameDynamicHolder = new GroupMemberNickSetHolder();
		//称号规则名称
		gameDynamicHolder.tvRulesName = (TextView) convertView.findViewById(R.id.tvRulesName);
		//发表数
		gameDynamicHolder.tvPostCount = (TextView) convertView.findViewById(R.id.tvPostCount);
		//评论数
		gameDynamicHolder.tvCommentCount = (TextView) convertView.findViewById(R.id.tvCommentCount);
		//经验值
		gameDynamicHolder.tvExperience = (TextView) convertView.findViewById(R.id.tvExperience);
		gameDynamicHolder.ivLine = (ImageView) convertView.findViewById(R.id.track_line);
		return gameDynamicHolder;
	}
	
	
}
