/*
 * Shows a web page in a pull-to-refresh WebView under a title bar with a back button, taking the
 * address from the "url" extra or, if that is empty, building it from a pushweb deep link. Links
 * the page follows are routed. Known user, group and photo links open native screens, other http
 * links load in place, and non-http links go to an action-view screen. When the page asks for a
 * file, the callback is kept in mUploadMessage and a dialog offers camera or gallery.
 * onActivityResult then resolves a local image Uri and hands it back. A broadcast, the back key,
 * the back button or a download ends the screen.
 */
package com.talsanor.xzm.ui.web;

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
import android.text.TextUtils;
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
import com.talsanor.xzm.util.ActivitysManager;
import com.talsanor.xzm.util.LinkUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.RandomFile;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 网页浏览界面
 */
public class ViewURLActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout btnBack ;
	private Context context;
	private WebViewHandler viewHandler;
	private WebView webView;
	/**
	 * Pull-to-refresh wrapper that owns webView; onProgressChanged ends its refresh indicator.
	 */
	public PullToRefreshWebView mTrackListView;
	private String url ;
	private TextView tvTitle;
	private TextView followTv;
	private PersonBroadcast personBroadcast;
	/**
	 * Pending upload callback, set by openFileChooser and cleared once it has been answered,
	 * either in onActivityResult or when the dialog is cancelled.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private LinearLayout loadingLayout;
	
	/**
	 * Reused only for bounds decoding; onActivityResult rebuilds it only if it is null.
	 */
	private BitmapFactory.Options options = new BitmapFactory.Options();
	/**
	 * Held only while judgeBitmapDimension checks a file, then reset to null.
	 */
	private InputStream is = null;
	/**
	 * file and fileName are shared between the dialog's camera branch and judgeBitmapDimension, so
	 * both must name the same path: fileName "ab_150" gives "ab.jpg" on each side.
	 */
	private File file;
	private String fileName;
	/**
	 * extractPushWebUri compares only the scheme, so any host or path with this scheme is
	 * accepted.
	 */
	private static final android.net.Uri PROFILE_URI = android.net.Uri.parse("xiaozumi://pushweb");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_url_activity);
		ActivitysManager.Add("ViewURLActivity", this);
		context = this;
		// Registered before initView; unRegisterReceiver undoes it on every exit path.
		registerReceiver();
		initView();
	}

	public void initView(){
		url = getIntent().getStringExtra("url");
		// Deep-link fallback; if the intent data does not match either, url stays empty and is
		// still passed to loadUrl.
		if (TextUtils.isEmpty(url)) {
			extractPushWebUri();
		}
		MainActivity.isKeyBordVisible = true;
		btnBack = (RelativeLayout)findViewById(R.id.btnLayout);
		btnBack.setOnClickListener(this);

		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvTitle.setText(getString(R.string.loading));
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);

		mTrackListView = (PullToRefreshWebView)findViewById(R.id.mTrackListView);
		// Only pull-down is allowed, and overscroll does not trigger the refresh.
		mTrackListView.setPullToRefreshOverScrollEnabled(false);  
		mTrackListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mTrackListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
			@Override
			public void onRefresh(PullToRefreshBase<WebView> refreshView) {
				// A refresh drops the cache and reloads; onProgressChanged later calls
				// onRefreshComplete.
				webView.clearCache(true);
				if (webView!=null) {
					webView.reload();
				}
			}
		});

		followTv = (TextView)findViewById(R.id.follow_tv);
		followTv.setVisibility(View.GONE);
		initWebView();
	}

	
	public void initWebView(){
		viewHandler = new WebViewHandler() ;
		// The WebView is the one created inside the wrapper, not a separate view.
		webView = mTrackListView.getRefreshableView();
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setPluginsEnabled(true);
		ws.setBuiltInZoomControls(false);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		// With LOAD_NO_CACHE every load, refreshes included, goes to the network.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setSupportZoom(false);
		Animation  anim = AnimationUtils.loadAnimation(context, R.anim.transition_in);
		webView.setAnimation(anim);

		ws.setSupportMultipleWindows(false);
		webView.setVerticalScrollBarEnabled(true);
		webView.setFocusableInTouchMode(true);
		webView.setFocusable(true);
		
		webView.setDownloadListener(new MyWebViewDownLoadListener());
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 按下时微调滚动位置以便网页获得焦点
				if(event.getAction()==MotionEvent.ACTION_DOWN){  
					final int temp_ScrollY = webView.getScrollY();  
					// Scrolling one pixel and straight back on touch-down is meant to let the page
					// take focus; returning false leaves the touch to the WebView.
					webView.scrollTo(webView.getScrollX(), webView.getScrollY()+1);

					webView.scrollTo(webView.getScrollX(),temp_ScrollY);  
				}  
				return false;
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logs.i("view url pageoverurl:",url+"");
				if (url!=null && !"".equals(url)) {
					if(url.startsWith("http")){	
						if(url.contains(LinkUtils.PERSON_USER_PATH)){
							ListCommonMethod.getInstance().jumpToUserActivity(context, url);
						}else if(url.contains(LinkUtils.GROUP_PATH)){
							ListCommonMethod.getInstance().jumpToGroupActivity(context, url);
						}else if(url.contains(LinkUtils.SCHEMAPHOTOSTR1)){
							String urlPath = LinkUtils.getUriString(url);
							// A photo link opens the native photo screen only when
							// LinkUtils.getUriString yields the content deep link; otherwise the
							// page loads as usual.
							if (urlPath != null && urlPath.contains("xiaozumi://content")) {
								ListCommonMethod.getInstance().jumpToSinglePhotoActivity(context, urlPath);
							}else {
								webView.loadUrl(url);
							}
						}else{
							webView.loadUrl(url);
						}
					}else{
						ListCommonMethod.getInstance().jumpToActionViewActivity(context, url);
					}
				}
				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Fires for each progress step from 80 up, so the title may be posted several
				// times; each post also hides the loading layout.
				if (newProgress >= 80) {
					String title = view.getTitle();
					if (viewHandler !=null) {
						viewHandler.sendMessage(viewHandler.obtainMessage(WebViewHandler.WERB_TITLE,title));
					}
					mTrackListView.onRefreshComplete();
				}
			}

			// These overloads are not overrides; the one- and three-argument forms funnel into the
			// two-argument form, which ignores acceptType and capture.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {  
				openFileChooser( uploadMsg, "");  
			}  

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {  
				mUploadMessage = uploadMsg;
				showAvatarSettingWaySelect();
			}  

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {            
				openFileChooser(uploadMsg, acceptType);      
			}  

			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				// Android 5.0 and later ask here, for a list of files, instead of through openFileChooser.
				openFileChooser(Utils.oneFileOf(filePathCallback));
				// True tells the WebView the chooser is handled; the answer arrives later through
				// mUploadMessage.
				return true;
			}
		});
		webView.loadUrl(url);
		webView.requestFocus();
	}

	private void extractPushWebUri() {
		Uri uri = getIntent().getData();
		if (uri != null && PROFILE_URI.getScheme().equals(uri.getScheme())) {
			String pushUrl = uri.getQueryParameter("url");
			// For query url "abc" this gives SERVER_WEB + "/abc/none/" + the current millis, e.g.
			// "/abc/none/1234".
			url = new StringBuilder().append(ServerHost.SERVER_WEB).append("/").append(pushUrl).append("/none/").append(System.currentTimeMillis()).toString();
		}
	}

	public void registerReceiver(){
		// The null guard and the reset in unRegisterReceiver let every exit path call
		// unRegisterReceiver without unregistering twice.
		if (personBroadcast == null) {
			personBroadcast = new PersonBroadcast();
			final IntentFilter filter = new IntentFilter();
			filter.addAction("com.talsanor.action.setgamecardeaction");
			registerReceiver(personBroadcast, filter);
		}
	}

	public void unRegisterReceiver(){
		if (personBroadcast !=null) {
			unregisterReceiver(personBroadcast);
			personBroadcast = null ;
		}
	}

	class WebViewHandler extends Handler{
		/**
		 * The only message sent; handleMessage does not check what.
		 */
		public static final int WERB_TITLE = 0;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String title = (String) msg.obj;
			// An empty title keeps the previous text, initially the loading string, but the
			// loading layout is hidden either way.
			if (title !=null && !"".equals(title)) {
				tvTitle.setText(title);
			}
			loadingLayout.setVisibility(View.GONE);
		}
	}

	private class PersonBroadcast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action!=null && action.equals("com.talsanor.action.setgamecardeaction")) {
				unRegisterReceiver();
				finish();
			}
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
		 if(keyCode == KeyEvent.KEYCODE_BACK  ){  
			 unRegisterReceiver();
			 finish();
			 return true;  
		 }  
		 // Other keys return false without reaching the superclass handler.
		 return false;  
	}

	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			// The download goes to whatever app handles ACTION_VIEW, and the screen finishes
			// without unregistering here; onDestroy does that.
			Uri uri = Uri.parse(url);  
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
			startActivity(intent);
			finish();
		}
	}

	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// resultCode is not read: whether the page gets a file depends only on
		// judgeBitmapDimension finding a readable one.
		if(mUploadMessage != null) {
			if (options == null) {
				options = new BitmapFactory.Options();
				options.inPurgeable = true;
				options.inInputShareable = true;
			}
			//确保缩略图目录存在
			File file = new File(ServerHost.LOCAL_THUMBNAIL_PATH+Customer.talsanorId);
			if (!file.exists()) {
				file.mkdirs();
			}
			Uri uri = judgeBitmapDimension(intent,requestCode);
			// Paths of five characters or fewer are answered with null. Either way the callback is
			// answered once, then cleared.
			if (uri !=null && uri.getPath().length()>5) {
				mUploadMessage.onReceiveValue(uri);
			}else {
				mUploadMessage.onReceiveValue(null);
			}
			mUploadMessage = null;
		} 
	}

	/**
	 * For 106 (camera), returns the file the camera was told to write. For 105 (gallery), looks up
	 * the picture's path, copies it into the thumbnail directory under a new name and returns that
	 * copy's Uri. If no path is found or the copy fails, the picker's own Uri is kept. Other codes
	 * give null. The bounds-only decode then acts as a readability check: a file that cannot be
	 * opened yields null.
	 */
	private Uri judgeBitmapDimension(Intent intent,int requestCode)	throws java.lang.OutOfMemoryError {
		Uri uri =null;
		ContentResolver cr = getContentResolver();
		if (requestCode == 106) {
			file = new File(ServerHost.LOCAL_THUMBNAIL_PATH+Customer.talsanorId,fileName.replace("_150","")+".jpg");
			try {
				uri = Uri.fromFile(file);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}else if (requestCode == 105) {
			if (intent !=null) {
				uri = intent.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(uri,filePathColumn, null, null, null);
				String picturePath = null;
				if (cursor != null) {
					try {
						if (cursor.moveToFirst()) {
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							if (columnIndex >= 0) {
								picturePath = cursor.getString(columnIndex);
							}
						}
					} finally {
						cursor.close();
					}
				}
				if (picturePath != null) {
					File tFile = new File(picturePath);
					// Built without "_150", replacing the name set in the dialog's gallery branch.
					fileName = RandomFile.methodA(Customer.talsanorId) + RandomFile.methodA(System.currentTimeMillis());
					file = new File(ServerHost.LOCAL_THUMBNAIL_PATH+Customer.talsanorId,fileName+".jpg");
					try {
						Utils.copyFile(tFile, file);
						uri = Uri.fromFile(file);
					} catch (NullPointerException e) {
						e.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		}

		if (uri == null) {
			return null;
		}else {
			try {
				is = cr.openInputStream(uri);
				// inJustDecodeBounds fills options with the dimensions but builds no bitmap.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(is, null, options);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					is = null;
				}
			}
		}
		return uri;
	}
	/**
	 * Cancelling answers the page with null. Choosing an item dismisses without cancelling, so the
	 * answer then comes from onActivityResult with request code 106 or 105.
	 */
	public void showAvatarSettingWaySelect() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(ViewURLActivity.this);  
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}
		});
		alertDialog.setTitle(R.string.choose_photo);
		alertDialog.setItems(R.array.choice_item,  
				new DialogInterface.OnClickListener() {  
			@Override  
			public void onClick(DialogInterface dialog, int item) {  
				if (item == 0) {  
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

					file = new File(ServerHost.LOCAL_THUMBNAIL_PATH +Customer.talsanorId);
					if (!file.exists()) {
						file.mkdirs();
					}

					fileName = RandomFile.methodA(Customer.talsanorId) + RandomFile.methodA(System.currentTimeMillis())+"_150";
					file = new File(ServerHost.LOCAL_THUMBNAIL_PATH+Customer.talsanorId,fileName.replace("_150","")+".jpg");
					// The camera writes straight to the path that judgeBitmapDimension rebuilds
					// for 106.
					intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(file));
					startActivityForResult(intent, 106);

				}else if (item == 1) {  
					fileName = RandomFile.methodA(Customer.talsanorId) + RandomFile.methodA(System.currentTimeMillis())+"_150";
					//使用intent调用系统提供的相册功能，使用startActivityForResult是为了获取用户选择的图片
					Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);  
					getAlbum.addCategory(Intent.CATEGORY_OPENABLE);  
					getAlbum.setType("image/*");  
					startActivityForResult(Intent.createChooser(getAlbum, ""), 105);  
				}  
			}  
		}).create().show();  
	}

	@Override
	protected void onDestroy() {
		// Unregisters if no earlier exit did, and detaches the WebView's child views.
		super.onDestroy();
		unRegisterReceiver();
		if (webView !=null) {
			webView.removeAllViews();
		}
	}
}
