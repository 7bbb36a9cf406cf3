/*
 * Shows a user's card web page in a pull-to-refresh WebView and connects the page to Android for
 * links, file uploads, downloads and sharing. onCreate registers a broadcast receiver and then
 * builds the views. initWebView configures the WebView and loads the "url" extra; once loading
 * passes 80 percent, WebViewHandler replaces the nickname title with the page title. When the page
 * asks for a file, its callback is kept in mUploadMessage and a dialog starts either the camera
 * (request 106) or a gallery pick (105). onActivityResult then turns the result into a file Uri
 * through judgeBitmapDimension and answers the callback. Broadcasts either close the screen or
 * fill the share panel.
 */
package com.talsanor.xzm.ui.person;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.share.ShareContainerView;
import com.talsanor.xzm.util.ActivitysManager;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.RandomFile;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.share.SnsParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class UserCardURLViewActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private RelativeLayout btnBack;
	private TextView tvTitle;
	private LinearLayout loadingLayout;
	private String url;
	private String nickName;
	public PullToRefreshWebView mTrackListView;
	private WebView webView;
	private WebViewHandler viewHandler;
	private PersonBroadcast personBroadcast;
	private ShareContainerView shareView;

	//拍照选择图片等默认参数
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Target file of the current capture or copy; the dialog sets it and judgeBitmapDimension sets
	 * it again, so a result is read from the file the latest step chose.
	 */
	private File file;
	/**
	 * Random name for the pending image; the camera branch appends "_150", and every path built
	 * from it strips that suffix again, so "X_150" maps to X.jpg.
	 */
	private String fileName;
	/**
	 * Receives only the picture's bounds when judgeBitmapDimension decodes with
	 * inJustDecodeBounds.
	 */
	private BitmapFactory.Options options = new BitmapFactory.Options();
	private InputStream is = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_url_activity);
		ActivitysManager.Add("ViewURLActivity", this);
		context = this;
		registerReceiver();
		initView();
	}

	public void initView() {
		url = getIntent().getStringExtra("url");
		nickName = getIntent().getStringExtra("nickName");
		MainActivity.isKeyBordVisible = true;
		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
		btnBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(nickName);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		mTrackListView = (PullToRefreshWebView) findViewById(R.id.mTrackListView);
		mTrackListView.setPullToRefreshOverScrollEnabled(false);
		mTrackListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mTrackListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
			@Override
			public void onRefresh(PullToRefreshBase<WebView> refreshView) {
				// A pull clears the cache and reloads the current page; onProgressChanged stops
				// the pull indicator once progress reaches 80.
				webView.clearCache(true);
				if (webView != null) {
					webView.reload();
				}
			}
		});
		shareView = new ShareContainerView(context);
		initWebView();
	}

	public void initWebView() {
		viewHandler = new WebViewHandler();
		// The WebView is owned by the pull-to-refresh container, so pulling and page loading share
		// one view.
		webView = mTrackListView.getRefreshableView();
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setPluginsEnabled(true);
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// LOAD_NO_CACHE, together with clearCache on refresh, makes loads go to the network rather
		// than the cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setSupportZoom(false);
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.transition_in);
		webView.setAnimation(animation);
		settings.setSupportMultipleWindows(false);

		webView.setVerticalScrollBarEnabled(true);
		webView.setFocusableInTouchMode(true);
		webView.setFocusable(true);

		webView.setDownloadListener(new MyWebViewDownLoadListener());
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On each touch-down the scroll position moves one pixel and is put back, ending
				// where it began; returning false leaves the touch to the WebView's own handling.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int temp_ScrollY = webView.getScrollY();
					webView.scrollTo(webView.getScrollX(), webView.getScrollY() + 1);
					webView.scrollTo(webView.getScrollX(), temp_ScrollY);
				}
				return false;
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("pageoverurl:",url+"");
					// Null or empty links are ignored; links starting with "http" open in this
					// same WebView, and any other scheme is handed to ListCommonMethod.
					if (url != null && !"".equals(url)) {
						if(url.startsWith("http")){
							webView.loadUrl(url);
						}else{
							ListCommonMethod.getInstance().jumpToActionViewActivity(context, url);
						}
					}

				// Returning true stops the WebView from loading the link itself, since the
				// branches above already dealt with it.
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Every call at 80 or more sends the current title to viewHandler, which sets it
				// and hides the loading layout, and ends any pull refresh, so these steps can run
				// several times per page.
				if (progress >= 80) {
					String view_title = view.getTitle();
					if (viewHandler != null) {
						viewHandler.sendMessage(viewHandler.obtainMessage(0, view_title));
					}
					mTrackListView.onRefreshComplete();
				}
			}

			// WebViews before Android 5.0 call these openFileChooser overloads by name; all three
			// end here, keep the callback and open the photo source dialog.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				mUploadMessage = uploadMsg;
				showAvatarSettingWaySelect();
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				openFileChooser(uploadMsg, "");
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				openFileChooser(uploadMsg, acceptType);
			}

			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				// Android 5.0 and later ask here, for a list of files, instead of through openFileChooser.
				openFileChooser(Utils.oneFileOf(filePathCallback));
				// Returning true tells the WebView the request is handled, so the callback must
				// still get a value, which onActivityResult or the dialog's cancel listener
				// supplies.
				return true;
			}
		});
		// The url extra is loaded only after all clients and listeners are set, so the first page
		// already goes through them.
		webView.loadUrl(url);
		webView.requestFocus();
	}

	/** 注册广播接收器 */
	public void registerReceiver() {
		// The null check keeps a second call from registering twice; the two-argument
		// registerReceiver below is the platform method, not this one.
		if (personBroadcast == null) {
			personBroadcast = new PersonBroadcast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.talsanor.action.setgamecardeaction");
			filter.addAction(ServerHost.SET_USER_SHARE_COVER);
			registerReceiver(personBroadcast, filter);
		}
	}

	/** 注销广播接收器 */
	public void unRegisterReceiver() {
		// Setting the field to null makes repeat calls do nothing, so the back button, the back
		// key, the broadcast and onDestroy can each call it.
		if (personBroadcast != null) {
			unregisterReceiver(personBroadcast);
			personBroadcast = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:
			unRegisterReceiver();
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen and is consumed; any other key returns false without
		// calling super, reporting it as not handled.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			unRegisterReceiver();
			finish();
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only while a page file request is pending; resultCode is not checked, so a
		// cancelled pick or capture is turned into null by judgeBitmapDimension.
		if (mUploadMessage != null) {
			if (options == null) {
				options = new BitmapFactory.Options();
				options.inPurgeable = true;
				options.inInputShareable = true;
			}
			// Makes sure the per-user thumbnail folder exists before a copy is written into it.
			File file = new File(ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId);
			if (!file.exists()) {
				file.mkdirs();
			}
			Uri uri = judgeBitmapDimension(data, requestCode);
			Log.i("uri====>",uri+" ");
			// A Uri is passed on only if its path is longer than five characters; otherwise null
			// is sent so the page's file input gets an answer. Clearing the field afterwards makes
			// any later result ignored.
			if (uri != null && uri.getPath().length() > 5) {
				mUploadMessage.onReceiveValue(uri);
			} else {
				mUploadMessage.onReceiveValue(null);
			}
			mUploadMessage = null;
		}
	}

	/**
	 * Request 106 points at the camera's output file, 105 copies the picked image into the
	 * thumbnail folder, and any other code gives null. The file is then opened and decoded with
	 * inJustDecodeBounds, which reads only its size. A missing file, as after a cancelled capture,
	 * throws FileNotFoundException and returns null.
	 */
	private Uri judgeBitmapDimension(Intent data, int requestCode) throws OutOfMemoryError {
		Uri uri = null;
		ContentResolver cr = getContentResolver();
		if (requestCode == 106) {
			// Rebuilds the path the camera was given: with fileName "X_150" this is X.jpg in the
			// user's folder, the same file passed as EXTRA_OUTPUT in the dialog.
			file = new File(ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId, fileName.replace("_150", "") + ".jpg");

			try {
				uri = Uri.fromFile(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 105 && data != null) {
			uri = data.getData();
			// The picked content Uri is resolved to a file path through MediaStore's DATA column;
			// a null cursor, empty cursor, missing column or null path each returns null, closing
			// the cursor where one exists.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
			if (cursor == null) { return null; }
			if (!cursor.moveToFirst()) {
				cursor.close();
				return null;
			}
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
			if (picturePath == null) {
				cursor.close();
				return null;
			}
			File pictureFile = new File(picturePath);

			// The copy gets a fresh random name in place of the one the dialog set; if copying
			// throws, uri still holds the picked content Uri and is checked below.
			fileName = RandomFile.methodA(Customer.talsanorId) + RandomFile.methodA(System.currentTimeMillis());
			file = new File(ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId, fileName + ".jpg");

			try {
				Utils.copyFile(pictureFile, file);
				uri = Uri.fromFile(file);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}

		}
		if (uri == null) { return null; }

		try {
			is = cr.openInputStream(uri);
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			// The stream is closed and the field reset whether or not decoding succeeded.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				is = null;
			}
		}
		return uri;
	}

	/**
	 * Item 0 starts the camera and item 1 the gallery, so the order of R.array.choice_item decides
	 * which entry does what.
	 */
	public void showAvatarSettingWaySelect() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog answers the pending callback with null, closing the page's
				// request.
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}
		});
		
		builder.setTitle(R.string.choose_photo);
		builder.setItems(R.array.choice_item, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The thumbnail folder must exist before the camera is told to write into it.
					file = new File(ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId);
					if (!file.exists()) {
						file.mkdirs();
					}
					//拍照
					fileName = RandomFile.methodA(Customer.talsanorId) + RandomFile.methodA(System.currentTimeMillis()) + "_150";

					file = new File(ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId, fileName.replace("_150", "") + ".jpg");
					// The camera writes the picture to X.jpg, without "_150", and request 106
					// reads back the same path.
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					startActivityForResult(intent, 106);
				} else if (item == 1) {
					// The name set here is replaced by a new one in judgeBitmapDimension before
					// request 105 copies the image.
					fileName = RandomFile.methodA(Customer.talsanorId) + RandomFile.methodA(System.currentTimeMillis()) + "_150";
					//图库选择
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("image/*");
					// Always show the chooser (if there are multiple options available)
					startActivityForResult(Intent.createChooser(intent, ""), 105);
				}
				
			}
		}).create().show();
	}

	private class PersonBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// The receiver runs on the main thread after onCreate has created shareView; the first
			// action closes this screen, and the share action takes its remaining fields from the
			// nickname and string resources.
			if (action != null && action.equals("com.talsanor.action.setgamecardeaction")) {
				unRegisterReceiver();
				finish();
			} else if (ServerHost.SET_USER_SHARE_COVER.equals(action)) {
				// the card page's share link: its address and picture go to the share panel
				shareView.onBind(ShareContainerView.TYPE_GAME_CARD_PAGE, new SnsParams(intent.getStringExtra("key_cover"),
						intent.getStringExtra("key_url"), nickName, getString(R.string.game_card_invite, nickName), nickName,
						getString(R.string.share_user_card)));
			}
		}
	}

	/**
	 * Applies the title sent from onProgressChanged on the main thread; a null or empty title
	 * keeps the nickname, and the loading layout is hidden either way.
	 */
	class WebViewHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String view_title = (String) msg.obj;
			if (view_title != null && !"".equals(view_title)) {
				tvTitle.setText(view_title);
			}
			loadingLayout.setVisibility(View.GONE);
		}
	}

	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			// A download link is opened by another app through ACTION_VIEW and this screen closes,
			// after which onDestroy unregisters the receiver.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
		// The receiver call does nothing if a close path already unregistered it; the WebView's
		// child views are removed before it is destroyed.
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
		}
	}
}
