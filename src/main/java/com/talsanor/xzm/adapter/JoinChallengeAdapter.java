/*
 * Shows participant avatars from a list of CustomerInfo items, loading each image with Picasso by
 * appending "_80.jpg" to the avatar URL. Each holder keeps the drawable that the inflated layout
 * starts with, and that drawable is put back for entries without an avatar.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.talsanor.waddr.R;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.CustomerInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class JoinChallengeAdapter extends BaseViewAdapter {

	private Holder holder;
	private List<?> arrList;
    private Context context;
	
	
	public JoinChallengeAdapter(Context context) {
		super(context);
        this.context = context;
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		this.arrList = arrsList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (arrList != null) ? arrList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the element itself; getView relies on this to get the CustomerInfo for a row.
		return arrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			convertView = getInflaterView(R.layout.item_single_angle_photo);
			holder = getViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

        CustomerInfo cusInfo = (CustomerInfo) getItem(position);
        // A null element would fail here, so every list entry must be a non-null CustomerInfo.
        String avatar = cusInfo.getAvatar();
        if (TextUtils.isEmpty(avatar)) {
            // Cancelling first stops a pending load for an earlier item from replacing the default
            // image after the view has been recycled.
            Picasso.with(context).cancelRequest(holder.imageView);
            holder.imageView.setImageDrawable(holder.defaultAvatar);
        } else {
            Picasso.with(context).load(avatar + "_80.jpg").into(holder.imageView);
        }

		return convertView;
	}
	
	private Holder getViewHolder(View convertView){

		holder = new Holder();
		holder.imageView = (RoundAngleImageView) convertView.findViewById(R.id.item_album);
		// The layout's initial drawable is captured before any Picasso load replaces it, so each
		// holder keeps its own fallback image.
		holder.defaultAvatar = holder.imageView.getDrawable();
		return holder;
	}
	

	class Holder {
		private RoundAngleImageView imageView;
		private Drawable defaultAvatar;
	}
}
