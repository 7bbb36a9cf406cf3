/*
 * Shows an editor's posts as full-width square cards, each holding a relative time and either an
 * image, when the post content has a path, or a text panel of the same size. getView first
 * resolves the holder field, and loadDataToView and jumpToSinglePost both read that field, so it
 * must be set before either call. Tapping a card opens the single-post screen for that post.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.UserInfoUtils;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.vo.SinglePostInfo;
import com.talsanor.xzm.vo.group.Content;

import java.util.List;

public class EditorCenterAdapter extends BaseViewAdapter {

	private List<?> arrList;
	private ViewHolder holder;
	private RelativeLayout.LayoutParams params;
	/**
	 * Overwritten on each getView; the click listener captures the method's final parameter rather
	 * than this field, so each card keeps its own post.
	 */
	private SinglePostInfo timeLine;
	private Context context;

	public EditorCenterAdapter(Context context) {
		super(context);

		this.context = context;
	}

	@Override
	public int getCount() {
		return arrList != null ? arrList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return arrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		arrList = arrsList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {

		if (view == null) {

			view = getInflaterView(R.layout.item_editor_center);
			// getHolder assigns the holder field as well as returning it.
			holder = getHolder(view);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		timeLine = (SinglePostInfo) arrList.get(position);

		loadDataToView(timeLine.getContent());

		jumpToSinglePost(timeLine);

		return view;
	}

	private void jumpToSinglePost(final SinglePostInfo timeLine) {

		holder.flFather.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Passes the content's post type, post ID and owner ID plus the timeline ID; the
				// remaining arguments are fixed values.
				ListCommonMethod.getInstance().jumpToSinglePhotoInfoActivity(
						context, timeLine.getContent().getPostType(),
						timeLine.getContent().getPostID(),
						timeLine.getContent().getPostTalsanorID(), 0,
						timeLine.gettID(), false, -1, 0);
			}
		});
	}

	private void loadDataToView(Content content) {

		// Elapsed time is measured against the clock at bind time, so the label changes only when
		// the row is bound again.
		String time = Utils.getRecentlyTime(content.getCreateDt(),
				System.currentTimeMillis(), context);
		UserInfoUtils.setNotEmptyText(time, holder.tvTime);

		// Image and text panel exclude each other: each branch shows one and hides the other,
		// which also resets a recycled row that showed the other kind.
		if (!TextUtils.isEmpty(content.getPath())) {

			DownloadManager.getInstance().requestBitmap(content.getPath(),
					holder.ivImg, "");
			holder.ivImg.setVisibility(View.VISIBLE);
			holder.rlTextLayout.setVisibility(View.GONE);
		} else {

			holder.ivImg.setVisibility(View.GONE);
			holder.rlTextLayout.setVisibility(View.VISIBLE);
			UserInfoUtils
					.setNotEmptyText(content.getContentText(), holder.tvText);
		}
	}

	public ViewHolder getHolder(View view) {

		holder = new ViewHolder();

		holder.tvTime = (TextView) view.findViewById(R.id.time);
		holder.flFather = (RelativeLayout) view.findViewById(R.id.ll_father);
		holder.ivImg = (ImageView) view.findViewById(R.id.iv_img);
		holder.tvText = (TextView) view.findViewById(R.id.tv_text);
		holder.rlTextLayout = (RelativeLayout) view
				.findViewById(R.id.rl_text_layout);

		// One params object sizes both the image and the text panel to the same square: a 1080 px
		// screen with getDip returning 60 gives 1020 px per side.
		int padding = Utils.getDip(context, 20);
		int photo_width = Const.screenWidth - padding;
		params = new RelativeLayout.LayoutParams(photo_width, photo_width);
		holder.ivImg.setLayoutParams(params);
		holder.rlTextLayout.setLayoutParams(params);

		return holder;
	}

	class ViewHolder {
		private TextView tvTime;
		private RelativeLayout flFather;
		private ImageView ivImg;
		private TextView tvText;
		private RelativeLayout rlTextLayout;
	}
}
