/*
 * Shows a group or a person as a cover background with up to two small round avatars and a grid of
 * further avatars, all sized from the screen width. Each constructor inflates the layout and
 * caches the child views in init, and callers then call setViewImage. That method picks the cover
 * background by pressedType, derives avatar sizes from Const.screenWidth, and splits the list. The
 * grid takes whole groups of three, and any leftover one or two go to image1 and image2.
 * Visibility is reset on every call, except gap, which is only ever made visible.
 */
package com.talsanor.xzm.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.DiscoverHotGridAdapter;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.CustomerInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 绑定多个圆形控件
 */
public class MRoundImageLayout extends RelativeLayout {
	/**
	 * Kept for the dip conversions and Picasso loads in setViewImage.
	 */
	private Context context;

	private LinearLayout avatarLayout;
	private CustomerGridView gridPersonAvatar;
	private CustomerImageView coverImageView;
	private View lineView;
	private RoundAngleImageView image1;
	private RoundAngleImageView image2;
	private View gap;
	/** 大图片的宽度 */
	private int width = 0;

	public MRoundImageLayout(Context context) {
		super(context);
		init(context, null);
	}

	public MRoundImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MRoundImageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param attrs
	 */
	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.item_round_image_layout,
				this, true);
		// 分割线下面的控件
		avatarLayout = (LinearLayout) findViewById(R.id.avatar_layout);
		// 下方显示更多的图片
		gridPersonAvatar = (CustomerGridView) findViewById(R.id.grid_person_avatar);
		// 上方背景
		coverImageView = (CustomerImageView) findViewById(R.id.iv_circle_pk_cover);
		// 中间的线
		lineView = (View) findViewById(R.id.twixt);
		// 图片1
		image1 = (RoundAngleImageView) findViewById(R.id.image1);
		// 图片2
		image2 = (RoundAngleImageView) findViewById(R.id.image2);
		// 间隔
		gap = (View) findViewById(R.id.gap);
		// Keeps a bitmap of the drawn view that getDrawingCache can return.
		setDrawingCacheEnabled(true);
	}

	/**
	 * 加载圆形图片
	 * 
	 * @param type
	 *            1 为圈，其他为个人
	 * @param cover
	 * @param imgList
	 * @param pressedType
	 *            0 加载圈PK选中的样式 1 为未选中的图片样式
	 */
	public void setViewImage(int type, String cover,
			List<CustomerInfo> imgList, int pressedType) {
		// The cover background is chosen before the empty-list check, so it changes even when
		// imgList is null or empty.
		if (pressedType == 0) {
			// 加载常亮的背景
			coverImageView.setImageResource(R.drawable.sl_btn_pk_group_press_);
		} else {
			coverImageView.setImageResource(R.drawable.bg_group_circle_pk);
		}
		if (imgList == null || imgList.size() == 0) {
			return;
		}
		int size = imgList.size();
		// Example with screenWidth 1080 and getDip giving 120 for 40 and 30 for 10: width = (1080
		// - 120) / 3 = 320, avatarWidth = (320 - 30) / 3 = 96, avatarWidth2 = 86 (10 raw pixels
		// less) and avatarWidth3 = 66 (getDip(10) less).
		int pageMargin = Utils.getDip(context, 40);
		// 屏幕显示的宽度
		width = (Const.screenWidth - pageMargin) / 3;
		// Reuses pageMargin for the smaller inner margin.
		pageMargin = Utils.getDip(context, 10);
		// 根据图片张数 分别进行设置
		int avatarWidth = (width - pageMargin) / 3;
		int avatarWidth2 = (width - pageMargin) / 3 - 10;
		int avatarWidth3 = (width - pageMargin) / 3 - Utils.getDip(context, 10);

		LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(avatarWidth, avatarWidth);
		LinearLayout.LayoutParams avatarParams2 = new LinearLayout.LayoutParams(avatarWidth2, avatarWidth2);
		LinearLayout.LayoutParams avatarParams3 = new LinearLayout.LayoutParams(avatarWidth3, avatarWidth3);

		if (size == 1) {
			// 当只有一张图片的时候
			avatarLayout.setVisibility(View.VISIBLE);
			gridPersonAvatar.setVisibility(View.GONE);
			image1.setVisibility(View.VISIBLE);
			image2.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);

			// A single group shows its cover URL, not a list avatar, at a fixed size of 75 or 90
			// dip chosen by pressedType.
			if (type == 1) {
				int lWidth;
				// 圈 只有一张图片的时候
				if (pressedType == 0) {
					lWidth = Utils.getDip(context, 75);
				} else {
					lWidth = Utils.getDip(context, 90);
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lWidth, lWidth);
				image1.setLayoutParams(params);
				image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image1.setBackgroundResource(R.color.lighter_gray);
				// With an empty cover no load is started, so image1 keeps whatever it showed
				// before.
				if (!TextUtils.isEmpty(cover)) {

					Picasso.with(context)
							.load(cover + ServerHost.QINIU_PHOTO_FORMAT)
							.into(image1);
				}
			} else {
				// 人
				image1.setLayoutParams(avatarParams);
				image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
				if (!TextUtils.isEmpty(imgList.get(0).getAvatar())) {
					Picasso.with(context)
							.load(imgList.get(0).getAvatar() + "_300.jpg")
							.into(image1);
				}
			}
		} else {
			image1.setVisibility(View.VISIBLE);// 显示两个图片
			image2.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
			avatarLayout.setVisibility(View.VISIBLE);
			// Both images start at avatarParams2, and remainder 1 below switches image1 to
			// avatarParams3.
			image1.setLayoutParams(avatarParams2);
			image2.setLayoutParams(avatarParams2);
			// 两张图片以上
			if (size > 2) {
				// 设置小圈的大小
				// 这里显示圈内的用户头像
				// 这里显示个人用户头像n/3 余数 分别显示
				int multiple = imgList.size() / 3;
				int remainder = imgList.size() % 3;
				// 这个余数的个数 0 1 2
				if (multiple > 3) {
					multiple = 3;
					remainder = 0;
				}
				switch (remainder) {
				case 0:
					// With no leftover, the whole avatar row is hidden, including image1 and
					// image2.
					avatarLayout.setVisibility(View.GONE);
					break;
				case 1:
					image1.setVisibility(View.VISIBLE);
					image2.setVisibility(View.GONE);
					image1.setLayoutParams(avatarParams3);
					lineView.setVisibility(View.GONE);
					Picasso.with(context)
							.load(imgList.get(multiple * 3).getAvatar()
									+ "_80.jpg").into(image1);
					gap.setVisibility(VISIBLE);
					break;
				case 2:
					image1.setVisibility(View.VISIBLE);
					image2.setVisibility(View.VISIBLE);
					lineView.setVisibility(View.VISIBLE);
					gap.setVisibility(VISIBLE);
					Picasso.with(context)
							.load(imgList.get(multiple * 3).getAvatar()
									+ "_80.jpg").into(image1);
					Picasso.with(context)
							.load(imgList.get(multiple * 3 + 1).getAvatar()
									+ "_80.jpg").into(image2);
					break;
				default:
					break;
				}

				// The adapter gets the full list together with width and multiple * 3.
				gridPersonAvatar.setVisibility(View.VISIBLE);
				DiscoverHotGridAdapter avataAdapter = new DiscoverHotGridAdapter(
						context, width, multiple * 3, 0);
				gridPersonAvatar.setAdapter(avataAdapter);
				avataAdapter.notifyDataChanged(imgList);
			} else {
				// Exactly two items go into the small images, and the grid stays hidden.
				gridPersonAvatar.setVisibility(View.GONE);
				Picasso.with(context)
						.load(imgList.get(0).getAvatar() + "_80.jpg")
						.into(image1);
				Picasso.with(context)
						.load(imgList.get(1).getAvatar() + "_80.jpg")
						.into(image2);
			}
		}
	}

}
