package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.vo.home.AdvertiseResp;

/**
 * Pages of the advert banner: each page shows one AdvertiseResp's picture and opens the advert's
 * target when tapped, as ShortAdAdapter's rows do.
 */
public class AdvertiseAdapter extends ShortAdAdapter {

	public AdvertiseAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflaterView(R.layout.item_advertise);
		}
		ImageView ivAdvertise = (ImageView) convertView.findViewById(R.id.iv_advertise);
		final AdvertiseResp adInfo = (AdvertiseResp) getItem(position);
		DownloadManager.getInstance().requestBitmap(adInfo.getLogo(), ivAdvertise, "");

		ivAdvertise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToADDetails(adInfo);
			}
		});
		return convertView;
	}
}
