/*
 * Lists share options, drawing each ShareMode as an icon and a text label in a share_mode_item
 * row; notifyDataChanged replaces the list and redraws, and each row keeps its holder in the view
 * tag.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.vo.ShareMode;

import java.util.List;

public class ShareModeAdapter extends BaseViewAdapter {

	private List<?> arrList;
	private ViewHolder viewHolder;

	public ShareModeAdapter(Context context) {
		super(context);
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		this.arrList = arrsList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arrList != null ? arrList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the ShareMode.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflaterView(R.layout.share_mode_item);
			viewHolder = getViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// With no list getCount is zero and no rows are requested, so this check only guards
		// direct calls.
		if (arrList != null) {
			// Cast assumes every element is a ShareMode.
			ShareMode shareMode = (ShareMode) arrList.get(position);
			viewHolder.shareIcon.setImageDrawable(shareMode.getDrawable());
			viewHolder.shareText.setText(shareMode.getText());
		}
		return convertView;
	}

	@Override
	public View getInflaterView(int layoutId) {
		return super.getInflaterView(layoutId);
	}

	public ViewHolder getViewHolder(View convertView) {
		// Also stores the new holder in the viewHolder field, which getView reassigns right after.
		viewHolder = new ViewHolder();
		viewHolder.shareIcon = (ImageView) convertView.findViewById(R.id.icon);
		viewHolder.shareText = (TextView) convertView
				.findViewById(R.id.share_text);
		return viewHolder;
	}

	class ViewHolder {
		private ImageView shareIcon;
		private TextView shareText;
	}
}
