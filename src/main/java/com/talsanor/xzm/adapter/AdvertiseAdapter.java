package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.vo.home.AdvertiseResp;

import java.util.List;

/**
 * Pages of the advert banner: each page shows one AdvertiseResp's picture and opens the advert's
 * target when tapped.
 */
public class AdvertiseAdapter extends BaseViewAdapter {

	private List<?> arrsList;
	private ViewHolder viewHolder;
	private Context context;

	public AdvertiseAdapter(Context context) {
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
			convertView = getInflaterView(R.layout.item_advertise);
			viewHolder = new ViewHolder();
			viewHolder.ivAdvertise = (ImageView) convertView.findViewById(R.id.iv_advertise);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final AdvertiseResp adInfo = (AdvertiseResp) arrsList.get(position);
		DownloadManager.getInstance().requestBitmap(adInfo.getLogo(), viewHolder.ivAdvertise, "");

		viewHolder.ivAdvertise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToADDetails(adInfo);
			}
		});
		return convertView;
	}

	/**
	 * Opens what the advert points at: 1 a group, 2 a game's or a group's page, 3 a challenge, 4
	 * and 7 a post, 5 a web page, 6 a user. Any other type does nothing.
	 */
	private void jumpToADDetails(AdvertiseResp ad) {
		switch (ad.getType()) {
		case 1:
			ListCommonMethod.getInstance().jumpToGroupActivity(context,
					ad.getGroupID(), "", 0);
			break;
		case 2:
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
		private ImageView ivAdvertise;
	}
}
