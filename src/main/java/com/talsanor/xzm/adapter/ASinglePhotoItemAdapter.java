/*
 * Holds the photo list and the click mode set by notifyDataChanged, and binds one row per photo,
 * reusing row views through a ViewHolder kept in the view's tag. Each bind sets the text, its
 * visibility and the click listener again, because a recycled row may still carry another photo's
 * state. Remote photos load a sized copy from the server and local ones load their file, both
 * through Picasso, cropped to the computed box.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.vo.Photo;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * The photos of a post, one under the other at the width of the screen, each with its own text.
 * When clickable, tapping a photo opens the photo viewer at that photo.
 */
public class ASinglePhotoItemAdapter extends BaseViewAdapter {

	private List<Photo> photoList;
	private boolean isClickable;
	private Context context;
	private ViewHolder holder;

	public ASinglePhotoItemAdapter(Context context, Handler handler) {
		super(context);
		this.context = context;
	}

	public void notifyDataChanged(List<Photo> photoList, boolean isClickable) {
		this.photoList = photoList;
		this.isClickable = isClickable;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return photoList != null ? photoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return photoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflaterView(R.layout.item_single_photo);
			holder = new ViewHolder();
			holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_single_photo);
			holder.tvText = (TextView) convertView.findViewById(R.id.tv_photo_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Photo photo = photoList.get(position);

		// The photo keeps its own proportions at the row's width; one without a size is square.
		int width = context.getResources().getDisplayMetrics().widthPixels - Utils.getDip(context, 20);
		// Height follows H/W at the row width; for example, a 1000×750 photo in a 700-pixel row
		// gets 700*750/1000 = 525, with int division truncating.
		int height = photo.getW() > 0 && photo.getH() > 0 ? width * photo.getH() / photo.getW() : width;
		holder.ivPhoto.setLayoutParams(new LinearLayout.LayoutParams(width, height));

		String path = photo.getPath();
		if (!TextUtils.isEmpty(path)) {
			// An http path gets 480.jpg appended to request a sized copy, and any other path is
			// read as a file. An empty path loads nothing, leaving the image view as it was.
			if (path.startsWith("http")) {
				Picasso.with(context).load(path + "480.jpg").resize(width, height).centerCrop().into(holder.ivPhoto);
			} else {
				Picasso.with(context).load(new File(path)).resize(width, height).centerCrop().into(holder.ivPhoto);
			}
		}

		if (!TextUtils.isEmpty(photo.getText())) {
			holder.tvText.setText(photo.getText());
			holder.tvText.setVisibility(View.VISIBLE);
		} else {
			holder.tvText.setText("");
			holder.tvText.setVisibility(View.GONE);
		}

		// The listener keeps this bind's position and passes the whole list, so the viewer gets
		// every photo together with the tapped index.
		if (isClickable) {
			holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ListCommonMethod.getInstance().jumpToPostContentPhotoActivity(context, photoList, position, 0);
				}
			});
		} else {
			// Clearing it stops a recycled row from keeping a listener from an earlier clickable
			// bind.
			holder.ivPhoto.setOnClickListener(null);
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView ivPhoto;
		private TextView tvText;
	}
}
