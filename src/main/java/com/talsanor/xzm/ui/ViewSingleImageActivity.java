/*
 * Viewer for one image given by the "key_imagePath" extra: Picasso loads it into a
 * ZoomableImageView while a loading layout is shown, and that layout is hidden on success or
 * failure. Close finishes the activity and save hands the path to Utils.savePhotoToHandset. The
 * save button's bottom margin depends on the device model in Const.MODEL.
 */
package com.talsanor.xzm.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talsanor.waddr.R;
import com.talsanor.waddr.UIApplication;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.ZoomableImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ViewSingleImageActivity extends BaseActivity {
	private ZoomableImageView bigDragView;
	private Context context;
	private Button btnClosePhoto, btnSavePhoto;
	private String imagePath;
	private int bmW;
	private int bmH;
	private LinearLayout loadingLayout;
	private int type = 0;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_single_big_image_activity);
		context = this;
		initView();
	}

	private void initView() {
		imagePath = getIntent().getStringExtra("key_imagePath");
		type = getIntent().getIntExtra("key_type", 0);
		// Missing extras read as 0; a zero height is replaced by 4096 before loading.
		bmW = getIntent().getIntExtra("key_bmW", 0);
		bmH = getIntent().getIntExtra("key_bmH", 0);
		btnSavePhoto = (Button) findViewById(R.id.btn_save_photo);
		btnClosePhoto = (Button) findViewById(R.id.btn_close_photo);
		RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) btnSavePhoto.getLayoutParams();
		// Only the model string "M040" gets the pullMarginTop margin; every other model gets
		// home_left_padding.
		if ("M040".equals(Const.MODEL)) {
			rlParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.pullMarginTop);
		} else {
			rlParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.home_left_padding);
		}
		btnSavePhoto.setLayoutParams(rlParams);
		loadingLayout = (LinearLayout) findViewById(R.id.rl_loaing_layout);
		loadingLayout.setVisibility(View.VISIBLE);
		bigDragView = (ZoomableImageView) findViewById(R.id.btn_drag_view);
		btnClosePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnSavePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same path is passed as both arguments.
				Utils.savePhotoToHandset(imagePath, imagePath, context);
			}
		});
		requestBitmapByPath();
	}

	private void requestBitmapByPath() {
		String imageSuffix = "";
		// With no path nothing is requested and the loading layout stays visible.
		if (imagePath != null) {
			// Matches ".jpg" anywhere in the path: "p/img" becomes "p/img480.jpg", while "p/a.jpg"
			// and "p/x.jpg/y" load unchanged.
			if (!imagePath.contains(".jpg")) {
				imageSuffix = "480.jpg";
			}
			if(bmH == 0){
				bmH = 4096;
			}
			// Fits the image in a box of screen width by height, capped at 4096. Examples: a
			// height of 800 stays 800, a height of 6000 becomes 4096. centerInside keeps the
			// aspect ratio. On error the loading view is hidden and a message is shown.
			Picasso.with(UIApplication.context).load(imagePath + imageSuffix).resize(Const.screenWidth, bmH < 4096 ? bmH : 4096).centerInside().into(bigDragView, new Callback() {
				@Override
				public void onSuccess() {
					loadingLayout.setVisibility(View.GONE);
				}

				@Override
				public void onError() {
					loadingLayout.setVisibility(View.GONE);
					Toast.makeText(context, "Failed to load image", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Always reports false.
	 */
	public boolean getBitImageViewIsVisible() {
		return false;
	}

	/**
	 * Calls the listener's onBigViewGone at once; a null listener is ignored.
	 */
	public void setBigImageViewGone(OnBigViewVisibleListener bigViewListener) {
		if (bigViewListener != null) {
			bigViewListener.onBigViewGone();
		}
	}

	public interface OnBigViewVisibleListener {
		public void onBigViewGone();
	}

}
