/*
 * Binds a list of PersonItem members to rows inflated from item_group_member, one row per item.
 * Each row keeps a ViewHolder in its tag, so a recycled row skips the view lookups. The caller
 * must pass a list through notifyDataChanged before any rows appear; until then getCount is 0.
 * Each row shows the avatar loaded through DownloadManager and the nickname. For type 1 or 2 it
 * also shows an experience line.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.view.CustomerImageView;
import com.talsanor.xzm.vo.home.PersonItem;

import java.util.ArrayList;

public class MemberListViewAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater = null;
	private ViewHolder viewHodler;
	private Context context;
	private ArrayList<PersonItem> personItem;
	/**
	 * Fixed at construction; only values 1 and 2 make getView write the experience text, so any
	 * other value leaves tvLikes untouched.
	 */
	private  int type;
	public MemberListViewAdapter(Context context,int type) {
		this.context = context;
		this.type=type;
		mLayoutInflater = LayoutInflater.from(context);
	}

	/**
	 * The reference is replaced even for null, which makes getCount return 0, but a refresh is
	 * requested only for a non-null list.
	 */
	public void notifyDataChanged(ArrayList<PersonItem> gameUserList) {
		this.personItem = gameUserList;
		if (gameUserList != null) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return personItem != null ? personItem.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the PersonItem at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_group_member,
					null);
			// A holder is built only for a freshly inflated row; recycled rows take theirs from
			// the tag.
			viewHodler = getViewHolder(convertView);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) convertView.getTag();
		}
		
		if (personItem != null) {
			PersonItem user = personItem.get(position);
			//设置标签
			viewHodler.imgPortrait.setTag(user.getAvatar());
			viewHodler.tvName.setTag(user.getNickName());
			viewHodler.tvLikes.setTag(user.getExperience());
			// The same avatar value was just set as imgPortrait's tag; the "_80.jpg" argument is
			// passed unchanged to DownloadManager.
			DownloadManager.getInstance().requestBitmap(user.getAvatar(),
					viewHodler.imgPortrait, "_80.jpg");
			if (user.getNickName() != null && !"".equals(user.getNickName())) {
				viewHodler.tvName.setText(user.getNickName());
				viewHodler.tvName.setVisibility(View.VISIBLE);
			} else {
				viewHodler.tvName.setText(user.getNickName());
				viewHodler.tvName.setVisibility(View.VISIBLE);
			}
			if(type==1||type==2){
				// The ranking format is used only when both numbers are positive. For example,
				// experience 120 with ranking 0 falls to the else branch and shows "120" followed
				// by the exp_ string.
				if(user.getExperience()>0&&user.getRanking()>0)
				viewHodler.tvLikes.setText(String.format(context.getResources().getString(R.string.experience_ranking), user.getExperience(),user.getRanking()));
				else{
					viewHodler.tvLikes.setText(user.getExperience()+""+context.getResources().getString(R.string.exp_));
				}
			}
		}
		return convertView;
	}

	private ViewHolder getViewHolder(View convertView) {
		viewHodler = new ViewHolder();
		viewHodler.imgPortrait = (CustomerImageView) convertView
				.findViewById(R.id.imgPortrait);
		viewHodler.tvName = (TextView) convertView.findViewById(R.id.tvName);
		viewHodler.tvLikes = (TextView) convertView.findViewById(R.id.tvLikes);
		viewHodler.tvGroupTitle=(TextView)convertView.findViewById(R.id.tvMemberTitle); 
		// The member title is hidden once per inflated row and is never shown again by this
		// adapter.
		viewHodler.tvGroupTitle.setVisibility(View.GONE);
		return viewHodler;
	}

	class ViewHolder {
		private TextView tvGroupTitle;
		private CustomerImageView imgPortrait;// 头像
		private TextView tvName;// 昵称
		private TextView tvLikes;
	}
}
