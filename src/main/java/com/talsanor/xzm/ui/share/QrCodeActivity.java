/*
 * Shows a group's share card (name, link, description, number, leader, cover and a QR code of the
 * group link) and lets the user save it. initView reads the intent extras, inflates the card into
 * a detached view, measures it at 256 by 256, fills its fields, adds it to the page and starts
 * loading the cover. The QR bitmap is built in onResume and recycled in onStop, so it exists only
 * while the screen is visible. The save button passes the card's drawing-cache bitmap and a file
 * path to DecodeManager.saveQRCodeToTuku.
 */
package com.talsanor.xzm.ui.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.view.CustomerImageView;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.zxing.decoding.DecodeManager;
import com.google.zxing.WriterException;
import com.squareup.picasso.Picasso;

import java.io.File;

public class QrCodeActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * These fields are filled from intent extras in initView, and their keys must match the ones
	 * ShareContainerMethod.jump2QrCodeActivity puts.
	 */
	private String groupLinkCode;
	private String groupName;
	private String groupCreater;
	private String groupNo;
	private String groupCover;
	private String groupInfo;
	/**
	 * A value of 1 shows the society badge; any other value hides it, including the default 0 when
	 * the extra is absent.
	 */
	private int isSociaty;
	
	private RelativeLayout backLayout;
	private TextView tvGroupName;
	private TextView tvGroupInfo;
	private TextView tvGroupCreater;
	private TextView tvIsSoicaty;
	private TextView tvGroupNo;
	private TextView tvGroupLink;
	private CustomerImageView ivCodeView;
	private TextView tvTitle;
	/**
	 * Holds the live QR bitmap, or null after onStop; onStop recycles it, so it must not be reused
	 * after that.
	 */
	private Bitmap codeBitmap;
	private RoundAngleImageView tvGroupCover;
	private RoundAngleImageView tvGroupCover2;
	private Button btnSaveCode;
	/**
	 * The card view is inflated in initView, and the save button renders it through its drawing
	 * cache.
	 */
	private View view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_scancode);
		initView();
	}
	
	
	/**
	 * 初始化视图
	 */
	public void initView() {
		// A missing string extra leaves its field null; the StringBuilder appends below then show
		// the text "null", while description and number are checked first.
		groupLinkCode = getIntent().getStringExtra("key_linkCode");
		groupName = getIntent().getStringExtra("key_groupName");
		groupCreater = getIntent().getStringExtra("key_groupCreater");
		groupNo = getIntent().getStringExtra("key_groupNo");
		groupCover = getIntent().getStringExtra("key_groupCover");
		groupInfo = getIntent().getStringExtra("key_groupInfo");
		isSociaty = getIntent().getIntExtra("key_isSociaty", 0);
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvTitle.setText(getString(R.string.group_qr_code));
		backLayout = (RelativeLayout)findViewById(R.id.btnLayout);
		backLayout.setOnClickListener(this);
		
		btnSaveCode = (Button)findViewById(R.id.btn_save_qrcode);
		btnSaveCode.setOnClickListener(this);
		
		RelativeLayout rlCodeViewLayout = (RelativeLayout)findViewById(R.id.rl_code_view_layout);
		view = LayoutInflater.from(this).inflate(R.layout.include_share_scancode, null);
		view.layout(0,0,view.getMeasuredWidth(),view.getMeasuredHeight());
		tvGroupName = (TextView)view.findViewById(R.id.tv_groupName);
		tvGroupCover = (RoundAngleImageView)view.findViewById(R.id.iv_group_cover);
		tvGroupCover2 = (RoundAngleImageView)view.findViewById(R.id.iv_group_cover2);
		ivCodeView = (CustomerImageView)view.findViewById(R.id.iv_qrCode);
		tvGroupInfo = (TextView)view.findViewById(R.id.groupinfo);
		tvGroupCreater = (TextView)view.findViewById(R.id.tv_groupCreateName);
		tvIsSoicaty = (TextView)view.findViewById(R.id.tv_IsConsortia);
		tvGroupNo = (TextView)view.findViewById(R.id.tv_sociaty_no);
		tvGroupLink = (TextView)view.findViewById(R.id.tv_group_link);
		// The drawing cache is enabled here so that onClick can later call buildDrawingCache and
		// getDrawingCache on this view.
		view.setDrawingCacheEnabled(true);
		// Measuring and laying out at exactly 256 by 256 pixels gives the detached view a size
		// before it is attached; once it is added, the layout params below govern its size in the
		// page.
		view.measure(
				View.MeasureSpec.makeMeasureSpec(256,
						View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(256,
						View.MeasureSpec.EXACTLY));
		view.layout(0, 0, view.getMeasuredWidth(),
				view.getMeasuredHeight());
		// The card fills its parent, centred, with the new_width dimension as its left, right and
		// top margin; no bottom margin is set.
		RelativeLayout.LayoutParams codeViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		codeViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		codeViewLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.new_width);
		codeViewLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.new_width);
		codeViewLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.new_width);
		view.setLayoutParams(codeViewLayoutParams);
		rlCodeViewLayout.addView(view);
		tvGroupName.setText(new StringBuilder().append(groupName).toString());
		tvGroupLink.setText(new StringBuilder().append(groupLinkCode).toString());
		if(groupInfo != null && !"".equals(groupInfo))
		{
			// The description is parsed as HTML and flattened by toString, so tags are removed and
			// their styling is dropped, leaving plain text after the localized label and a colon.
			tvGroupInfo.setText(new StringBuilder().append(getString(R.string.description)).append(":").append(Html.fromHtml(groupInfo)).toString());
			tvGroupInfo.setVisibility(View.VISIBLE);
		}
		else
		{
			tvGroupInfo.setVisibility(View.GONE);
		}
		
		if(groupNo != null && !"".equals(groupNo))
		{
			// group_no is a format string that takes the number as its argument; when the number
			// is null or empty, the view keeps its layout text.
			String formatStr = String.format(getString(R.string.group_no), groupNo);
			tvGroupNo.setText(formatStr);
		}
		tvGroupCreater.setText(new StringBuilder().append(getString(R.string.group_headman)).append(":").append(groupCreater).toString());
		if(isSociaty == 1)
		{
			tvIsSoicaty.setVisibility(View.VISIBLE);
		}
		else 
		{
			tvIsSoicaty.setVisibility(View.GONE);
		}
		requestCoverBitmapByPath();
	}
	
	/**
	 * Builds the image path by appending "230.jpg" to groupCover, so "covers/a_" becomes
	 * "covers/a_230.jpg". A null or empty cover loads nothing and leaves both views as the layout
	 * set them.
	 */
	private void requestCoverBitmapByPath()
	{
		
		if (groupCover != null && !"".equals(groupCover)) {
			String path = new StringBuilder().append(groupCover)
			.append(230).append(".").append("jpg").toString();
			if(tvGroupCover != null && path != null)
			{
				tvGroupCover.setTag(path);
				// Only paths starting with "http:" or "https:" go through DownloadManager. Anything else is
				// read as a local file by Picasso. Both cover views get the same image.
				if(path.startsWith("http:") || path.startsWith("https:"))
				{
					DownloadManager.getInstance().requestBitmap(
							path, tvGroupCover, "");
				}
				else
				{
					Picasso.with(this).load(new File(path)).into(tvGroupCover);
				}
				
				if(path.startsWith("http:") || path.startsWith("https:"))
				{
					DownloadManager.getInstance().requestBitmap(
							path, tvGroupCover2, "");
				}
				else
				{
					Picasso.with(this).load(new File(path)).into(tvGroupCover2);
				}
			}
			else
			{
				tvGroupCover.setImageResource(R.drawable.icon_cover_100);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume because onStop recycles the bitmap; the first onResume follows
		// initView, so ivCodeView already exists.
		setQRCodeDisplay();
	}

	/**
	 * Creates the QR code from the group link and shows it. With no link nothing is drawn, and a
	 * WriterException is only printed, leaving the view as it was.
	 */
	public void setQRCodeDisplay() {
		if (groupLinkCode != null) {
			try {
				codeBitmap = DecodeManager.createQRCode(groupLinkCode, 600);

				// A recycled bitmap cannot be drawn, so only a live one is set on the view.
				if (codeBitmap != null && !codeBitmap.isRecycled()) {
					ivCodeView.setImageBitmap(codeBitmap);
				}
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		 // Recycling frees the pixel memory while the screen is hidden. The view is cleared so it
		 // never draws the recycled bitmap, and the null lets the next onResume build a fresh one.
		 if (codeBitmap != null) {
			 codeBitmap.recycle();
			 codeBitmap = null;
			 ivCodeView.setImageBitmap(null);
		 }
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:
			finish();
			break;
		case R.id.btn_save_qrcode:
			// The drawing cache holds the card as currently laid out, QR code and cover included.
			// Group number "88" gives the file name qr_code_88.png after ServerHost.LOCAL_PATH,
			// and a null number gives qr_code_null.png.
			view.buildDrawingCache();
			Bitmap bitmap = view.getDrawingCache();
			DecodeManager.saveQRCodeToTuku(this, bitmap, new StringBuilder().append(ServerHost.LOCAL_PATH).
					append("qr_code_").append(groupNo).append(".").append("png").toString());
			break;

		default:
			break;
		}
	}

	
	/**
	 * Drawable转Bitmap
	 * 
	 * @param drawable
	 * @return
	 */
	private Bitmap drawableToBitamp(Drawable drawable) {
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap
				.createBitmap(
						w,
						h,
						drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
								: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

}
