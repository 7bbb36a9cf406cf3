/*
 * Lists groups, each row showing a cover image, the group name and an optional description. Data
 * arrives only through notifyDataSetChanged(List<Group>); the inherited notifyDataChanged override
 * does nothing, so a list passed that way is never shown. requestCoverPhoto works on the
 * viewHolder field, so getView must resolve the holder before it calls that method.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.group.Group;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FirstPageGameAdapter extends BaseViewAdapter {

	/**
	 * Read by getCount and getView, and replaced as a whole by notifyDataSetChanged(List).
	 */
	public List<Group> groupList;
	private ViewHolder viewHolder;

	private Context context;

	public FirstPageGameAdapter(Context context) {
		super(context);

		this.context = context;
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {

	}

	public void notifyDataSetChanged(List<Group> groupList) {
		this.groupList = groupList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groupList != null ? groupList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Group.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = getInflaterView(R.layout.item_frist_game);
			viewHolder = getHomeChatHolder(convertView);
			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		Group group = groupList.get(position);

		requestCoverPhoto(group.getGroupCover());

		viewHolder.joingroupName.setText(group.getGroupName());
		viewHolder.joingroupName.setVisibility(View.VISIBLE);

		// Its final visibility comes from the branch below: shown with text for a non-empty
		// description, gone otherwise.
		viewHolder.mygroup_DescTxt.setVisibility(View.VISIBLE);
		String desc = group.getDesc();
		if (!TextUtils.isEmpty(desc)) {
			viewHolder.mygroup_DescTxt.setText(group.getDesc());
			viewHolder.mygroup_DescTxt.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mygroup_DescTxt.setVisibility(View.GONE);
		}
		return convertView;
	}

	private void requestCoverPhoto(String imgUrl) {

		viewHolder.joingroupBgImg.setVisibility(View.VISIBLE);
		// The suffix is appended directly onto the cover URL, with no separator added.
		if (imgUrl != null && !"".equals(imgUrl)) {

			Picasso.with(context).load(imgUrl + "150.jpg")
					.into(viewHolder.joingroupBgImg);
		} else {

			// For a missing cover, any pending Picasso load for this recycled view is cancelled so
			// it cannot overwrite the default; the image is then cleared and the default icon is
			// set as the background.
			Picasso.with(context).cancelRequest(viewHolder.joingroupBgImg);
			viewHolder.joingroupBgImg.setImageDrawable(null);
			viewHolder.joingroupBgImg
					.setBackgroundResource(R.drawable.icon_game_default);
		}
	}

	private ViewHolder getHomeChatHolder(View convertView) {
		viewHolder = new ViewHolder();

		viewHolder.mygroup_DescTxt = (TextView) convertView
				.findViewById(R.id.mygroup_DescTxt);
		viewHolder.joingroupName = (TextView) convertView
				.findViewById(R.id.joingroupName);
		viewHolder.joingroupBgImg = (RoundAngleImageView) convertView
				.findViewById(R.id.joingroupBgImg);
		return viewHolder;
	}

	public class ViewHolder {

		RoundAngleImageView joingroupBgImg;
		TextView joingroupName;
		TextView mygroup_DescTxt;
	}
}
