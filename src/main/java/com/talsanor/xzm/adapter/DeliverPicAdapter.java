/*
 * Binds each PostContent in the list passed to notifyDataChanged to one reused image cell,
 * cropping its local file to 150 pixels square through Picasso.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.vo.PostContent;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * Grid of the photos chosen for a post, each loaded from its local file.
 */
public class DeliverPicAdapter extends BaseViewAdapter {

	private List<?> postContents;
	private ViewHolder holder;
	private Context context;

	public DeliverPicAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void notifyDataChanged(List<?> postContents) {
		this.postContents = postContents;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list is null before the first notifyDataChanged, which gives an empty grid.
		return postContents != null ? postContents.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return postContents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflaterView(R.layout.inclue_post_pic);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_post_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The list's element type is not checked, so an item that is not a PostContent throws
		// ClassCastException here.
		PostContent postContent = (PostContent) postContents.get(position);
		// A content without a local path loads nothing, so a recycled cell keeps the picture it
		// showed before.
		if (postContent.getLocalPhotoPath() != null) {
			Picasso.with(context).load(new File(postContent.getLocalPhotoPath())).resize(150, 150).centerCrop().into(holder.imageView);
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView imageView;
	}
}
