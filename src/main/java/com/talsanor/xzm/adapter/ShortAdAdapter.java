/*
 * Shows a list of ad banners: each row loads the ad's logo through DownloadManager and, when
 * tapped, opens a screen chosen by the ad's type in jumpToADDetails, such as a group, a challenge,
 * a post, a web page or a user profile.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.vo.home.AdvertiseResp;

import java.util.List;

public class ShortAdAdapter extends BaseViewAdapter {

	private List<?> arrsList;
	private ViewHolder viewHolder;
	/**
	 * Kept for the navigation calls in jumpToADDetails.
	 */
	private Context context;

	public ShortAdAdapter(Context context) {
		super(context);
		this.context = context;

	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		this.arrsList = arrsList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arrsList != null ? arrsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return arrsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = getInflaterView(R.layout.item_short_ad);
			viewHolder.ivShortAd = (ImageView) convertView
					.findViewById(R.id.iv_short_ad);
			viewHolder.parent = (LinearLayout) convertView
					.findViewById(R.id.ll_short_ad);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Final so the click listener below captures this row's ad.
		final AdvertiseResp adInfo = (AdvertiseResp) arrsList.get(position);

		// Loads the logo URL into the row's image view, with an empty string as the third
		// argument.
		DownloadManager.getInstance().requestBitmap(adInfo.getLogo(),
				viewHolder.ivShortAd, "");

		/**
		 * 点击事件监听
		 */
		viewHolder.parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToADDetails(adInfo);
			}
		});
		return convertView;
	}

	/**
	 * 判断跳转路径
	 * 
	 * @param ad
	 */
	void jumpToADDetails(AdvertiseResp ad) {
		// Type 1 opens a group by groupID, 2 a group by gameID or groupID, 3 a challenge, 4 and 7
		// a post, 5 a URL and 6 a user profile; any other type does nothing.
		switch (ad.getType()) {
		case 1:
			ListCommonMethod.getInstance().jumpToGroupActivity(context,
					ad.getGroupID(), "", 0);
			break;
		case 2:
			// Type 2 with groupType 0 opens the group screen with the gameID; any other groupType
			// uses the groupID.
			if (ad.getGroupType() == 0) {
				ListCommonMethod.getInstance().jumpToGroupActivity(context,
						ad.getGameID(), "", 0);
			} else {
				ListCommonMethod.getInstance().jumpToGroupActivity(context,
						ad.getGroupID(), "", 0);
			}
			break;
		case 3:
			ListCommonMethod.getInstance().jumpToPKGroupActivity(context,
					ad.getChallengeID(), 0L, "", "");
			break;
		case 4:
			// Same call as type 7 except the last argument, 1 here and 0 there.
			ListCommonMethod.getInstance().jumpToSinglePhotoInfoActivity(
					context, ad.getPostType(), ad.getPostID(),
					ad.getPostTalsanorID(), 0L, 0L, false, 0,
					1);
			break;
		case 5:
			ListCommonMethod.getInstance().jumpToViewUrlActivity(
					ad.getUrl(), context);
			break;
		case 6:
			ListCommonMethod.getInstance().jumpToUserInfoActivity(
					ad.getTalsanorID(), "", "", context);
			break;
		case 7:
			ListCommonMethod.getInstance().jumpToSinglePhotoInfoActivity(
					context, ad.getPostType(), ad.getPostID(),
					ad.getPostTalsanorID(), 0L, 0L, false, 0,
					0);
			break;

		default:
			break;
		}
	}

	class ViewHolder {
		private ImageView ivShortAd;
		private LinearLayout parent;
	}
}
