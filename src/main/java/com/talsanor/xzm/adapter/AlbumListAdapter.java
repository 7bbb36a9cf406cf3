/*
 * Shows the PostImgFile albums set through notifyDataChanged. Each bind reads the album's photo
 * list once for both the cover and the count. It also resets the cover and the selection mark, so
 * a recycled row never shows another album's state.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.vo.PostContent;
import com.talsanor.xzm.vo.PostImgFile;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * The phone's photo albums: each row shows the album's first photo, its name and photo count, and
 * a mark on the album now chosen.
 */
public class AlbumListAdapter extends BaseViewAdapter {

	private List<?> albumList;
	private ViewHolder holder;
	private Context context;

	public AlbumListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void notifyDataChanged(List<?> albumList) {
		this.albumList = albumList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return albumList != null ? albumList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Needs a list set through notifyDataChanged first; until then getCount returns 0.
		return albumList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflaterView(R.layout.item_album_list);
			holder = getViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PostImgFile album = (PostImgFile) albumList.get(position);
		List<PostContent> photos = album.getFilecontent();
		// The cover is the first photo's local file, cropped to 150 pixels square. A null list, an
		// empty list or a first photo without a local path clears the image instead.
		if (photos != null && photos.size() > 0 && photos.get(0).getLocalPhotoPath() != null) {
			Picasso.with(context).load(new File(photos.get(0).getLocalPhotoPath())).resize(150, 150).centerCrop().into(holder.ivCover);
		} else {
			holder.ivCover.setImageDrawable(null);
		}
		holder.tvName.setText(album.getFilename());
		// A null photo list shows (0), as an empty one does.
		holder.tvCount.setText("(" + (photos != null ? photos.size() : 0) + ")");
		// INVISIBLE rather than GONE keeps the mark's space, so rows keep the same layout whether
		// chosen or not.
		holder.ivSelected.setVisibility(album.isSelected() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	private ViewHolder getViewHolder(View convertView) {
		holder = new ViewHolder();
		holder.ivCover = (ImageView) convertView.findViewById(R.id.iv_album_cover);
		holder.tvName = (TextView) convertView.findViewById(R.id.tv_album_name);
		holder.tvCount = (TextView) convertView.findViewById(R.id.tv_album_count);
		holder.ivSelected = (ImageView) convertView.findViewById(R.id.iv_album_selected);
		return holder;
	}

	class ViewHolder {
		private ImageView ivCover;
		private TextView tvName;
		private TextView tvCount;
		private ImageView ivSelected;
	}
}
