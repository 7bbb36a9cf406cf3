/*
 * Scans a QR code from a still image rather than a live preview: each button hands off to the
 * camera or album through CameraOrLibrary, and onActivityResult turns the returned image into a
 * Bitmap, shows it and runs DecodeManager on it. The camera photo's path is the only state carried
 * across that round trip, and it is kept in the saved instance state so a recreated activity still
 * has it.
 */
package com.talsanor.xzm.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.CameraOrLibrary;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.zxing.decoding.DecodeManager;

/**
 * QR code scan: the user takes a picture or picks one from the album; the code found in it opens
 * the scan result screen.
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private RelativeLayout btnBack;
	private TextView tvTitle;
	private ImageView ivQrCode;
	private Button btnCamera, btnAlbum;
	private String cameraPath;
	/**
	 * Bundle key under which cameraPath survives recreation of the activity.
	 */
	private static final String KEY_CAMERA_PATH = "cameraPath";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			cameraPath = savedInstanceState.getString(KEY_CAMERA_PATH);
		}
		setContentView(R.layout.sweep);
		context = this;
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CAMERA_PATH, cameraPath);
	}

	private void initView() {
		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
		btnBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(R.string.sweep);
		ivQrCode = (ImageView) findViewById(R.id.iv_qrCode);
		btnCamera = (Button) findViewById(R.id.item_camera);
		btnCamera.setOnClickListener(this);
		btnAlbum = (Button) findViewById(R.id.item_album);
		btnAlbum.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:
			finish();
			break;
		case R.id.item_camera:
			// The returned path is kept because the camera result is read back from it in
			// onActivityResult.
			cameraPath = CameraOrLibrary.jumpToCamera(this, CameraOrLibrary.CAMERA);
			break;
		case R.id.item_album:
			CameraOrLibrary.jumpToLibrary(this, CameraOrLibrary.LIBRARY);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick leaves the screen unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == CameraOrLibrary.CAMERA) {
			bitmap = CameraOrLibrary.getCameraBitmap(cameraPath);
		} else if (requestCode == CameraOrLibrary.LIBRARY && data != null) {
			bitmap = CameraOrLibrary.getLibraryBitmap(getContentResolver(), data.getData());
		}
		if (bitmap == null) {
			return;
		}
		ivQrCode.setImageBitmap(bitmap);
		// A null result means no QR code was found; on success the screen finishes so Back does
		// not return to it.
		String scanInfo = DecodeManager.decodeQRCode(bitmap);
		if (scanInfo != null) {
			ListCommonMethod.getInstance().jumpToCaptureCallBackActivity(context, scanInfo);
			finish();
		} else {
			Toasts.toastMessage(R.string.qr_code_not_found, context);
		}
	}
}
