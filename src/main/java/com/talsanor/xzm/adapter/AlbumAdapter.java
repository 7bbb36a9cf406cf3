/*
 * Takes the album paths through notifyDataChanged. When talsanorID equals Customer.talsanorId it
 * counts one extra cell for the add tile and shifts photo indices down by one. getItem returns the
 * position itself, not a Path. Each bind sets the visibility of the add tile, the image and the
 * progress bar, since a reused view may move between the add cell and a photo cell.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.group.Path;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * A user's album grid. On the signed-in user's own album cell 0 is the add tile and the photos
 * follow from cell 1; on anyone else's album the photos start at cell 0.
 */
public class AlbumAdapter extends BaseViewAdapter {

	private List<?> albumItem;
	private ViewHolder holder;
	private Context context;
	private int talsanorID;

	public AlbumAdapter(Context context, int talsanorID) {
		super(context);
		this.context = context;
		this.talsanorID = talsanorID;
	}

	@Override
	public void notifyDataChanged(List<?> albumItem) {
		this.albumItem = albumItem;
		notifyDataSetChanged();
	}

	private boolean isOwnAlbum() {
		return talsanorID == Customer.talsanorId;
	}

	@Override
	public int getCount() {
		if (albumItem == null) {
			return 0;
		}
		// A null list counts 0 cells, without even the add tile. An empty list on the own album
		// counts 1 cell, the add tile alone.
		return isOwnAlbum() ? albumItem.size() + 1 : albumItem.size();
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
			convertView = getInflaterView(R.layout.item_album);
			holder = getViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (isOwnAlbum() && position == 0) {
			holder.imageAddView.setVisibility(View.VISIBLE);
			holder.imageView.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			// Returns early without loading an image, so the hidden image view keeps whatever the
			// recycled view last showed.
			return convertView;
		}
		holder.imageAddView.setVisibility(View.GONE);
		holder.imageView.setVisibility(View.VISIBLE);

		// Photos from the server have an http path; a local path is a photo added on this device,
		// which is still uploading while its status is 0.
		Path path = (Path) albumItem.get(isOwnAlbum() ? position - 1 : position);
		String photoPath = path.getPath();
		if (photoPath != null && photoPath.startsWith("http")) {
			// Remote photos go through DownloadManager with the 150.jpg suffix, and their progress
			// bar is hidden.
			DownloadManager.getInstance().requestSquareBitmap(photoPath, holder.imageView, "150.jpg");
			holder.progressBar.setVisibility(View.GONE);
		} else {
			if (photoPath != null) {
				// A null local path loads nothing, leaving the recycled image in place.
				Picasso.with(context).load(new File(photoPath)).resize(150, 150).centerCrop().into(holder.imageView);
			}
			holder.progressBar.setVisibility(path.getStatus() == 0 ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}

	private ViewHolder getViewHolder(View convertView) {
		holder = new ViewHolder();
		holder.imageView = (ImageView) convertView.findViewById(R.id.item_album);
		holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
		holder.imageAddView = (ImageView) convertView.findViewById(R.id.item_add);
		return holder;
	}

	class ViewHolder {
		ImageView imageView;
		ProgressBar progressBar;
		ImageView imageAddView;
	}
}
