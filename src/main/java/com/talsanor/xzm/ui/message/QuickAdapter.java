/*
 * Shows contact entries as list rows, each with an optional letter heading, name, description,
 * avatar, selection mark and a second image. The caller hands in the list through
 * notifyDataChanged. getView then casts each element to QuickContent and fills a row, reusing rows
 * through a ViewHolder kept in the view's tag. A row shows its letter heading only when its letter
 * differs from the row above, so the list must already be grouped by letter. getPositionForSection
 * scans that same list to find where a letter's group starts.
 */
package com.talsanor.xzm.ui.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.UserInfoUtils;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.home.QuickContent;

import java.util.List;

public class QuickAdapter extends BaseViewAdapter implements SectionIndexer {
	private List<?> list;
	private Context mContext;
	/**
	 * Reassigned on every getView call and read by setItemSelected, so setItemSelected only works
	 * inside getView after this field holds the current row's holder.
	 */
	private ViewHolder viewHolder = null;
	public QuickAdapter(Context mContext){
		this.mContext = mContext;
	}

	/**
	 * Swaps in the caller's list reference and redraws; a null list gives zero rows through
	 * getCount.
	 */
	public void notifyDataChanged(List<?> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		// A fresh row stores its holder as its tag, so a recycled row can skip the findViewById
		// lookups.
		if(view==null){
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.quick_search_listitem, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.ivAvatar = (RoundAngleImageView) view.findViewById(R.id.imgPortrait);
			viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.imgSelected = (ImageView) view.findViewById(R.id.imgSelected);
			viewHolder.tvDesc = (TextView) view.findViewById(R.id.tv_description);
			viewHolder.ivSubImage = (ImageView) view.findViewById(R.id.iv_sub_user);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) view.getTag();
		}
		
		if(list!=null){
			QuickContent mContent = (QuickContent) list.get(position);
			// Headings compare each letter with the previous item's, e.g. letters A, A, B show
			// headings on rows 0 and 2 and hide it on row 1.
			if(position == 0){
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(mContent.getLetter());
			}else{
				String lastCatalog = ((QuickContent)list.get(position - 1)).getLetter();
				if(mContent.getLetter().equals(lastCatalog)){
					viewHolder.tvLetter.setVisibility(View.GONE);
				}else{
					viewHolder.tvLetter.setVisibility(View.VISIBLE);
					viewHolder.tvLetter.setText(mContent.getLetter());
				}
			}
			
			// The second image appears only when getSys() is exactly 1.
			viewHolder.ivSubImage.setVisibility(mContent.getSys() == 1 ? View.VISIBLE : View.GONE);
			setItemSelected(mContent);
			
			viewHolder.tvName.setText(mContent.getName());
			// The text is cleared before hiding because a recycled row may still hold the previous
			// entry's description.
			if(TextUtils.isEmpty(mContent.getIdiograph())){
				UserInfoUtils.setHtmlText("", viewHolder.tvDesc );
				viewHolder.tvDesc.setVisibility(View.GONE);
			}else{
				UserInfoUtils.setHtmlText(mContent.getIdiograph(), viewHolder.tvDesc );
				viewHolder.tvDesc.setVisibility(View.VISIBLE);
			}
			
			if(!TextUtils.isEmpty(mContent.getCover())){
				viewHolder.ivAvatar.setVisibility(View.VISIBLE);
				// Passes the "_150.jpg" suffix along with the cover to the download manager, which
				// fills the avatar view.
				DownloadManager.getInstance().requestBitmap(mContent.getCover(), viewHolder.ivAvatar, "_150.jpg");
			}else{
				viewHolder.ivAvatar.setVisibility(View.GONE);
			}
		}
		return view;
	}
	
	private void setItemSelected(QuickContent mContent){
	
		if(mContent.isSelected()){
			viewHolder.imgSelected.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the mark's space in the layout, so rows line up
			// whether or not they are selected.
			viewHolder.imgSelected.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public int getPositionForSection(int section) {
		// Section 33 always maps to the top of the list.
		if(section == 33){
			return 0;
		}
		// Returns one past the index of the first item whose uppercased first letter equals the
		// section code, e.g. a first "b" entry at index 3 gives 4; -1 when no item matches.
		for (int i = 0; i < getCount(); i++) {
			QuickContent mContent = (QuickContent) list.get(i);
			String l = mContent.getLetter();
			char firstChar = l.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i + 1;
			}
		}
		return  -1;
	}

	class ViewHolder {
		TextView tvLetter;
		TextView tvName;
		TextView tvDesc;
		RoundAngleImageView ivAvatar;
		ImageView imgSelected;
		ImageView ivSubImage;
	}
}
