/*
 * Lets the user edit a share's text before it is posted to Sina Weibo, with a cover image taken
 * from the share parameters. initView reads SnsParams and the sns type from the intent, starts a
 * Picasso download when the image path is an http URL, and fills the editor with the share text.
 * Pressing done checks the "weibo" preferences for a stored token: without one it starts
 * WeiboMethod authorization and continues only on success; with one it continues at once. In both
 * cases a code-200 message reaches ShareHandler, which rebuilds the share text and hands it to
 * SnsShareWay.
 */
package com.talsanor.xzm.ui.share;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.xzm.model.impl.WeiboMethod;
import com.talsanor.xzm.model.interfaces.AuthInterface;
import com.talsanor.xzm.model.interfaces.AuthInterface.AuthCallBack;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.ImageFileCache;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.vo.share.SnsParams;
import com.talsanor.xzm.vo.share.SnsUserInfo;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;

import java.io.File;

@SuppressLint("HandlerLeak")
public class CustomTextActivity extends BaseActivity implements OnClickListener {

	public static boolean isUserShare = false;

	private Context context;
	private EditText customText;
	private TextView tvTitle;
	private RelativeLayout btnBack;
	private RelativeLayout btnDone;
	private TextView leftNum;
	
	private RelativeLayout leftLayout;
	
	private ImageView Image;

	private int num;
	private String imagePath;
	private int leftLength;
	private SnsParams snsParams;
	private String shareMsg;// 要来分享的内容
	private String snsType;// 分享类型
	private String snsTitle;
	private LinearLayout customtextLayout;
	private SnsShareWay snsShareWay;
	private SharedPreferences settings;
	private AuthInterface iSinaAuth;

	private ProgressBar mProgressBar;

	private Target mTarget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.custom_text);
		initView();
	}

	public void initView() {
		snsType = getIntent().getStringExtra("snsType");
		// The intent must carry "share_params", because getTitleText is called on it before any
		// null check.
		snsParams = getIntent().getParcelableExtra("share_params");
		snsTitle = snsParams.getTitleText();
		shareMsg = snsParams.getShareText();
		
		leftLayout=(RelativeLayout)findViewById(R.id.rl_left_layout);
		
		Image=(ImageView)findViewById(R.id.image);
		Image.setImageResource(R.drawable.icon_cover_100);
		
		mProgressBar = (ProgressBar)findViewById(R.id.pb_loading);
		mProgressBar.setVisibility(View.VISIBLE);
		
		getCurrLanguage();
		//分享图片
		if (snsParams != null) {
			imagePath = snsParams.getShareImage();
			// Only URLs starting with "http" (which includes https) are downloaded; an empty or
			// local path hides the image row and leaves the share image as it was.
			if(!TextUtils.isEmpty(imagePath)&& imagePath.startsWith("http")){
				leftLayout.setVisibility(View.VISIBLE);
				Image.setVisibility(View.VISIBLE);
				requestBitmap();
			} else {
				Image.setVisibility(View.GONE);
				leftLayout.setVisibility(View.GONE);
			}
			
		}
		
		shareHandler = new ShareHandler();

		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
		btnDone = (RelativeLayout) findViewById(R.id.doneLayout);
		customtextLayout = (LinearLayout) findViewById(R.id.customtext_layout);
		customtextLayout.setBackgroundColor(Color.parseColor("#E6E6E6"));
		customText = (EditText) findViewById(R.id.custom_text);
		leftNum = (TextView) findViewById(R.id.left_num);// 剩余字数
		leftNum.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(snsParams.getTitleText());
		customText.setText(shareMsg);

		btnDone.setVisibility(View.VISIBLE);

		btnBack.setOnClickListener(this);
		btnDone.setOnClickListener(this);

		initLeftNum(shareMsg, snsParams);
	}

	/**
	 * Writes the locale into the shared Const.language: en_US becomes "en", ja_JP becomes "ja",
	 * and any other locale keeps its full string, for example "zh_CN".
	 */
	private void getCurrLanguage() {
		Const.language = getResources().getConfiguration().locale.toString();
		if ("en_us".equals(Const.language.toLowerCase())) {
			Const.language = "en";
		} else if ("ja_jp".equals(Const.language.toLowerCase())) {
			Const.language = "ja";
		}
	}

	private void initLeftNum(String text, SnsParams params) {
		// Starts from 140 and subtracts WeiboMethod.length of the link code with its leading
		// space, since the link is appended to the post; for example, a link measuring 23 leaves
		// 117.
		leftLength = 140;
		leftLength = (int) (leftLength - WeiboMethod.length(" "
				+ params.getLinkCode()));
		leftNum.setText(String.valueOf(leftLength));
		leftNum.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * @return 是否需要绑定
	 */
	private boolean configOrBind() {
		// Starts the share and reports that no binding is needed; onClick ignores the returned
		// value.
		shareToWeibo();
		return false;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnLayout:
			finish();
			break;

		case R.id.doneLayout:
			configOrBind();
			break;
		}
	}

	private void shareToWeibo() {
		// A missing "acess_token" key defaults to "false", so a first-time user goes through
		// authorization before anything is posted.
		snsShareWay = new SnsShareWay(this, true);
		settings = getSharedPreferences("weibo", Context.MODE_PRIVATE);
		if (settings.getString("acess_token", "false").equals("false")) {
			Toasts.toastMessage(getString(R.string.snsFirst), context);
			iSinaAuth = new WeiboMethod(this);
			iSinaAuth.auth(new AuthCallBack() {
				@Override
				public void onSuccess(SnsUserInfo info) {
					// The share continues only after authorization succeeds; the auth object is
					// then released so that onActivityResult no longer forwards results to it.
					Message msg = shareHandler.obtainMessage(200, getString(R.string.weibo));
					shareHandler.sendMessage(msg);
					try {
						if (iSinaAuth != null) {
							iSinaAuth.clearAuthReceiver();
							iSinaAuth = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFail(String result) {
					
					// On failure no message is posted, so nothing is shared until done is pressed
					// again.
					try {
						if (iSinaAuth != null) {
							iSinaAuth.clearAuthReceiver();
							iSinaAuth = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
		} else {
			Message msg = shareHandler.obtainMessage(200, getString(R.string.weibo));
			shareHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the authorization screen's result to the pending auth object, then drops it so
		// that later results are ignored.
		if (iSinaAuth != null) {
			try {
				iSinaAuth.authorizeCallBack(requestCode, resultCode, data);
				iSinaAuth = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private ShareHandler shareHandler;

	/**
	 * Code 1 only dismisses the dialog; code 200 carries the platform name string in obj.
	 */
	private final int MSG_SET_IMAGE = 1;
	class ShareHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			 if(msg.what==200){
				String str = (String) msg.obj;

				// The branch depends on shareMsg, the text the activity opened with. If it had
				// text, the edited text replaces it as it stands. If it was empty and the title is
				// invite_group, the link code is appended. Otherwise both the link and a via tag
				// are appended, so "hi" becomes "hi <link> (via@ShareDemo )".
				if (!TextUtils.isEmpty(shareMsg)) {//设置中，分享内容是自定义的文字

					if (snsShareWay == null) {
						snsShareWay = new SnsShareWay(CustomTextActivity.this,
								true);

					}
					

					shareMsg = customText.getText().toString();
					snsParams.setShareText(shareMsg);
					snsShareWay.shareBySina(snsParams);

				} else {
					String text = customText.getText().toString();
					if (snsTitle != null
							&& context.getString(R.string.invite_group).equals(
									snsTitle)) {
						if (snsShareWay == null) {
							snsShareWay = new SnsShareWay(
									CustomTextActivity.this, true);
						}
						if (getString(R.string.weibo).equals(str)) {
							if(snsParams!=null){
								text = text + " " + snsParams.getLinkCode();
							}
							snsParams.setShareText(text);
							snsShareWay.shareGroupToSinaWeibo(snsParams);
						}

					} else {
						if (snsShareWay == null) {
							snsShareWay = new SnsShareWay(CustomTextActivity.this, true);

						}
						
						if (getString(R.string.weibo).equals(str)) {

							if(snsParams!=null){
								StringBuffer sbWeibo = new StringBuffer();
								sbWeibo.append(text);
								sbWeibo.append(" ");
								sbWeibo.append(snsParams.getLinkCode());
								sbWeibo.append(" ");
								sbWeibo.append("(via@ShareDemo )");
								text = sbWeibo.toString();
							}
							snsParams.setShareText(text);
							snsShareWay.shareBySina(snsParams);
						} 
					}
				}
			} else if (msg.what == MSG_SET_IMAGE) {
				dismssDialog();
			}
		}
	}
	
	/**
	 * 图片处理
	 */
	public void requestBitmap() {
		// Opens the loading dialog first; both Picasso callbacks then close it and hide the
		// progress bar.
		createDialog(R.string.loading);
		try {
			// The Target is stored in a field because Picasso holds targets only weakly, so an
			// unreferenced one could be collected before the bitmap arrives.
			mTarget = new Target() {
				@Override
				public void onPrepareLoad(Drawable arg0) {

				}

				@Override
				public void onBitmapLoaded(Bitmap bitmap, LoadedFrom arg1) {
					Image.setImageBitmap(bitmap);
					saveFileToSdcard(bitmap);
					dismisDialog();

				}

				@Override
				public void onBitmapFailed(Drawable arg0) {
					// When the download fails, the remote image is removed from SnsParams.
					snsParams.setShareImage(null);
					dismisDialog();
				}

				private void dismisDialog() {
					
					DialogUtils.cancelDialog(mDialog);
					mProgressBar.setVisibility(View.GONE);
				}

				private void saveFileToSdcard(Bitmap bitmap) {
					
					File file = new File(ServerHost.LOCAL_PHOTOS_PATH);
					if (!file.exists()) {
						file.mkdirs();
					}
					
					// The file name is the URL's last segment with its leading slash, so
					// ".../a/b.jpg" gives "/b.jpg". An existing file with that name is reused
					// rather than overwritten, so two URLs ending in the same name share one local
					// file.
					String fileName = imagePath.substring(imagePath
							.lastIndexOf("/"),
							imagePath.length());
					
					String localImagePath = ServerHost.LOCAL_PHOTOS_PATH
							+ fileName;
					File f = new File(localImagePath);
					if(!f.exists()){
						ImageFileCache.saveBmpToSd(
								bitmap , localImagePath);
					}
					
					// The local path is recorded whether the file was just written or already
					// existed.
					snsParams.setLocalShareImage(localImagePath);
					
				}
			};
			Picasso.with(context).load(imagePath).into(mTarget);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Dialog mDialog;
	/**
	 * 显示进度对话框
	 * 
	 * @param strR
	 */
	private void createDialog(int strR) {
		// Any failure while building or showing the dialog is only logged; in that case mDialog
		// may be set but never shown.
		try {
			mDialog = DialogUtils.createDialog(this);
			TextView textView = (TextView) mDialog
					.findViewById(R.id.progressbar_text);
			textView.setText(strR);
			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		isUserShare = false;
	}
	/**
	 * Cancels the dialog and clears the field, so a repeated call does nothing.
	 */
	private void dismssDialog() {
		try {
			if (mDialog != null) {
				mDialog.cancel();
				mDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
