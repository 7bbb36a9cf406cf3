/*
 * Shows the avatars of up to nine CustomerInfo items, one image per cell, loaded through
 * DownloadManager with the "_80.jpg" suffix. Rows are recycled through a ViewHolder kept in the
 * view tag.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.CustomerImageView;
import com.talsanor.xzm.vo.CustomerInfo;

import java.util.List;

public class PKUserAdapter extends BaseViewAdapter {
	private List<?> cusList;
	private ViewHolder holder;
	
	public PKUserAdapter(Context context){
		super(context);
	}
	@Override
	public void notifyDataChanged(List<?> arrsList) {
		this.cusList = arrsList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		if(this.cusList != null){
			// Caps the row count at nine: a list of 12 customers reports 9, so items 10 to 12 are
			// never bound.
			count=this.cusList.size() > 9 ? 9 : this.cusList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return this.cusList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflaterView(R.layout.pk_game_list_item);
			holder = getViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Elements must be CustomerInfo; the avatar value is passed to requestBitmap as is, with
		// no placeholder set first.
		CustomerInfo cusInfo = (CustomerInfo) this.cusList.get(position);
		DownloadManager.getInstance().requestBitmap(cusInfo.getAvatar(), holder.avatarView,"_80.jpg");
		return convertView;
	}
	
	
	private ViewHolder getViewHolder(View convertView){
		holder = new ViewHolder();
		holder.avatarView = (CustomerImageView)convertView.findViewById(R.id.iv_user_avatar);
		return holder;
	}
	
	class  ViewHolder{
		CustomerImageView avatarView;
	}

}
