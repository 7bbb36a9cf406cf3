/*
 * Lists the user's group chats from GroupChat entries. Each row shows the group name, the member
 * count as "(N人)" and an image built from the chat's avatars. Tapping a row opens that group's
 * chat through ListCommonMethod, and the type fixed at construction decides whether the host
 * Activity is closed first. Data comes in through notifyDataChanged, and rows are reused through a
 * ViewHolder kept in the tag.
 */
package com.talsanor.xzm.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.MSquareImageLayout;
import com.talsanor.xzm.vo.group.Group;
import com.talsanor.xzm.vo.groupchat.GroupChat;

import java.util.List;

/**
 * 我群聊Adapter
 * 
 */

public class MyGroupChatAdapter extends BaseViewAdapter {
	private ViewHolder viewHolder;
	private List<?> arrList;
	private Context context;
	/**
	 * Value 1 makes a tap finish the context before jumping, which requires the context to be an
	 * Activity.
	 */
	private int type;

	public MyGroupChatAdapter(Context context, int type) {
		super(context);
		this.context = context;
		this.type = type;
	}

	@Override
	public int getCount() {
		return arrList != null ? arrList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the entry itself and assumes a list has been set.
		return arrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflaterView(R.layout.item_list_my_group_chat);
			viewHolder = getViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Entries must be GroupChat; a null entry skips all binding for the row.
		GroupChat groupChat = (GroupChat) arrList.get(position);
		if (groupChat != null) {
			viewHolder.tvNameView.setText(groupChat.getGroup().getName());
			viewHolder.tvPersonNum.setText("("+groupChat.getGroup().getMemberCount()+"人)");
			viewHolder.tvRoundAvatarView.setViewImage("",
					groupChat.getAvatars(), 1);
			// The listener is rebound each time, so a recycled row opens the group it currently
			// shows.
			bindChatOnClickListener(viewHolder.rlChatLayout, groupChat);
		}

		return convertView;
	}

	private void bindChatOnClickListener(View view, final GroupChat groupChat) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Group group = groupChat.getGroup();
				// finish() does not stop this method, so the jump below still runs with the
				// finishing Activity as context.
				if (type == 1) {
					((Activity) context).finish();
				}
				ListCommonMethod.getInstance().jumpToGroupChatActivity(context,
						group.getGroupID(), group.getName(), group);

			}
		});
	}

	private ViewHolder getViewHolder(View convertView) {
		viewHolder = new ViewHolder();
		viewHolder.rlChatLayout = (LinearLayout) convertView.findViewById(R.id.rl_chat_layout);
		viewHolder.tvRoundAvatarView = (MSquareImageLayout) convertView.findViewById(R.id.iv_chat_activitys_icon);
		viewHolder.tvNameView = (TextView) convertView.findViewById(R.id.tv_chat_name);
		viewHolder.tvPersonNum = (TextView)convertView.findViewById(R.id.tv_personNum);
		viewHolder.llChatnumLayout = (LinearLayout) convertView
				.findViewById(R.id.chat_numLayout);
		viewHolder.tvChatNumView = (TextView) convertView
				.findViewById(R.id.tv_chat_numTxt);
		return viewHolder;
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		this.arrList = arrsList;
		// Replaces the list and refreshes even when the list is null, in which case getCount
		// returns 0.
		notifyDataSetChanged();
	}

	final class ViewHolder {
		private LinearLayout rlChatLayout;
		private MSquareImageLayout tvRoundAvatarView;// 头像
		private TextView tvNameView;// 标题
		private LinearLayout llChatnumLayout;
		private TextView tvChatNumView;
		private TextView tvPersonNum;
	}
}
