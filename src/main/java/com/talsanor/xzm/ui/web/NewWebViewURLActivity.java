/*
 * Shows a web page in a pull-to-refresh WebView, taking the address from the "path" query
 * parameter of the launching intent's data URI when that URI's scheme matches PROFILE_URI.
 * onCreate registers a broadcast receiver and calls initView, which reads the URL and wires the
 * back button and refresh, then initWebView configures the WebView and loads the page. Clicked
 * links either load in place or go to ListCommonMethod for user, group, photo or non-http targets.
 * A page file request opens a camera-or-gallery dialog, and onActivityResult returns the stored
 * picture's URI through mUploadMessage.
 */
package com.talsanor.xzm.ui.web;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class NewWebViewURLActivity extends BaseActivity implements OnClickListener{
	
	private Context context;
	public PullToRefreshWebView mTrackListView;	
	private RelativeLayout btnBack;
	private LinearLayout loadingLayout;
	private TextView tvTitle;
	private String url;
	private WebView webView;
	private WebViewHandler viewHandler;
	private PersonBroadcast personBroadcast;
	private TextView followTv;
	/**
	 * Pending callback from the page's file chooser; set in openFileChooser and answered then
	 * cleared either in onActivityResult or when the dialog is cancelled.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * file and fileName are shared between the chooser dialog and judgeBitmapDimension, so the
	 * camera result can rebuild the same output path later.
	 */
	private File file;
	private String fileName;
	private Options options = new Options();
	private InputStream is = null;
	
	/**
	 * Only the scheme of this URI is compared in extractPushWebUri.
	 */
	private static final Uri PROFILE_URI = Uri.parse("xiaozumi://new_web");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_url_activity);
		ActivitysManager.Add("ViewURLActivity", this);
		context = this;
		// Registered before the page loads, so the broadcast can close the screen at any point.
		registerReceiver();
		initView();
	}
	
	public void initView(){
		// Must run before initWebView, whose loadUrl uses url; without matching intent data url
		// stays null.
		extractPushWebUri();
		MainActivity.isKeyBordVisible = true;
		btnBack = (RelativeLayout)findViewById(R.id.btnLayout);
		btnBack.setOnClickListener(this);
		
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvTitle.setText(getString(R.string.loading));
		
		loadingLayout = (LinearLayout)findViewById(R.id.ll_loading_layout);
		mTrackListView = (PullToRefreshWebView) findViewById(R.id.mTrackListView);
		mTrackListView.setPullToRefreshOverScrollEnabled(false);//设置没有到头有弹劾的效果
		mTrackListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		// A pull clears the cache and reloads; the refresh indicator is stopped later by
		// onProgressChanged, not here.
		mTrackListView.setOnRefreshListener(new OnRefreshListener<WebView>() {
			@Override
			public void onRefresh(PullToRefreshBase<WebView> refreshView) {
				webView.clearCache(true);//清除缓存数据
				if(webView != null)
					webView.reload();
			}
		});
		
		followTv = (TextView)findViewById(R.id.follow_tv);
		followTv.setVisibility(View.GONE);
		
		initWebView();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView(){
		viewHandler = new WebViewHandler();
		webView = mTrackListView.getRefreshableView();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginsEnabled(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSupportZoom(false);//不支持缩放
		webView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.transition_in));
		webSettings.setSupportMultipleWindows(false);
		webView.setVerticalScrollBarEnabled(true);//显示垂直滚动条
		webView.setFocusableInTouchMode(true);
		webView.setFocusable(true);
		webView.setDownloadListener(new MyWebViewDownLoadListener());
		
		webView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){//加载的时候，有时滑动条不见消失，处理了之后移动一像素就可以出现滑动条
					int temp_ScrollY = webView.getScrollY();
					// Moves down one pixel and straight back, so the net scroll position is
					// unchanged; returning false lets the WebView still handle the touch.
					webView.scrollTo(webView.getScrollX(), webView.getScrollY() + 1);
					webView.scrollTo(webView.getScrollX(), temp_ScrollY);
				}
				
				return false;
			}
		});
		
		webView.setWebViewClient(new WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logs.i("view url pageoverurl:", url+"");
				
				// A null or empty URL falls through to return true, so nothing loads.
				if (url != null && !"".equals(url)) {
					if (url.startsWith("http")) {
						if (url.contains(LinkUtils.PERSON_USER_PATH)) {
							//跳转到个人主页
							ListCommonMethod.getInstance().jumpToUserActivity(context, url);
						} else if (url.contains(LinkUtils.GROUP_PATH) ) {
							//如果是跳转到群组
							ListCommonMethod.getInstance().jumpToGroupActivity(context, url);
						} else if(url.contains(LinkUtils.SCHEMAPHOTOSTR1)){
							// A photo link opens the photo screen only when the extracted string
							// contains the content scheme tested here; otherwise it loads like any
							// page.
							String urlPath = LinkUtils.getUriString(url);
							if(urlPath != null && urlPath.contains("xiaozumi://content")){
								ListCommonMethod.getInstance().jumpToSinglePhotoActivity(context, urlPath);
							}else{
								webView.loadUrl(url);//保证网页在本View里进行跳转
							}
						}else {
							webView.loadUrl(url);//保证网页在本View里进行跳转
						}
					} else {
						ListCommonMethod.getInstance().jumpToActionViewActivity(context, url);
					}
				}
				
				// Always true, so the WebView never navigates by itself; every in-page load goes
				// through the loadUrl calls above.
				return true;
			}
		});
		
		webView.setWebChromeClient(new WebChromeClient(){
		
			public void onProgressChanged(WebView view, int progress) {
				// Can fire several times per load (for example at 80, 90 and 100), and each time
				// posts the current title to the handler and ends the refresh.
				if (progress >= 80) {
					String title = view.getTitle();
					if(viewHandler != null){
						Message msg = viewHandler.obtainMessage(0,title);  
						viewHandler.sendMessage(msg);
					}
					mTrackListView.onRefreshComplete();
				}
			}
			
			 // The one- and three-argument overloads forward here, so every chooser request ends
			 // in storing the callback and showing the dialog.
			 public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {  
	            mUploadMessage = uploadMsg;  
	            showAvatarSettingWaySelect();  
	        }  
	  
	        public void openFileChooser(ValueCallback<Uri> uploadMsg) {  
	            this.openFileChooser(uploadMsg, "");  
	        }  
	  
	        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {  
	            this.openFileChooser(uploadMsg, acceptType);  
	        }

			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				// Android 5.0 and later ask here, for a list of files, instead of through openFileChooser.
				openFileChooser(Utils.oneFileOf(filePathCallback));
				// True tells the WebView the callback will be answered by this activity.
				return true;
			}
		});
		
		webView.loadUrl(url);
		webView.requestFocus();
	}
	
	private void extractPushWebUri() {
		Intent intent = getIntent();
		Uri uri = intent.getData();
		// url comes from the "path" query parameter and is null when that parameter is absent.
		if (uri != null && PROFILE_URI.getScheme().equals(uri.getScheme())) {
			url = uri.getQueryParameter("path");
		} 
	}
	
	public void registerReceiver() {
		// The null check makes registration happen once; unRegisterReceiver nulls the field, so
		// the back button, back key, broadcast and onDestroy unregister only once between them.
		if (personBroadcast == null) {
			personBroadcast = new PersonBroadcast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.talsanor.action.setgamecardeaction");
			registerReceiver(personBroadcast, filter);
		}
	}

	public void unRegisterReceiver() {
		if (personBroadcast != null) {
			unregisterReceiver(personBroadcast);
			personBroadcast = null;
		}
	}
	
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
		// Back always closes the activity rather than stepping back through web history; other
		// keys return false.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			unRegisterReceiver();
			finish();
			return true;
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Acts only when a chooser request is pending; resultCode is not read, so the outcome
		// depends on the URI judgeBitmapDimension produces.
		if (mUploadMessage != null) {
			
			if(options == null){
				options = new Options();
				options.inPurgeable = true;
				options.inInputShareable = true;
			}
			
			//存放图片的目录  
		    File file = new File(ServerHost.LOCAL_THUMBNAIL_PATH+Customer.talsanorId); 
			if(!file.exists()){
				file.mkdirs();
			}  
			
	        Uri uri = judgeBitmapDimension(intent, requestCode);
	        
	        // A null URI or a path of five characters or fewer is answered with null.
	        if(uri!=null && uri.getPath().length()>5){
	        	mUploadMessage.onReceiveValue(uri);
	        }else{
	        	mUploadMessage.onReceiveValue(null);
	        }

			// Cleared so a later result with no pending request is ignored.
			mUploadMessage = null;
		}
	}
	
	/**
	 * 判断Bitmap的大小.
	 */
	private Uri judgeBitmapDimension(Intent intent, int type) throws OutOfMemoryError{
		// Request code 106 is the camera and 105 the gallery, as started by
		// showAvatarSettingWaySelect; either way the URI is then opened to decode only the image
		// bounds, and null is returned if it cannot be opened.
		Uri uri = null;
		ContentResolver cr = getContentResolver();  

		//拍照  
		if (type == 106) {  
		    // Rebuilds the camera output path: removing "_150" from fileName gives the same name
		    // the dialog passed as EXTRA_OUTPUT.
		    file = new File(ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId
					, fileName.replace("_150", "")+".jpg");
        	try {
				uri = Uri.fromFile(file);
			} catch (Exception e1) {
				e1.printStackTrace();
			}  
		} else if (type == 105) {  
		    //相册  
			if(intent!=null){
				uri = intent.getData();  
	    		String picturePath = null;
	    		//取得图片路径  
	    		String[] filePathColumn = { MediaStore.Images.Media.DATA };  
	    		// A null cursor from the provider returns null with no callback value.
	    		Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);  
	    		if (cursor == null) {
	    			return null;
	    		}
	    		// Only the first row's DATA column is read as the file path.
	    		cursor.moveToFirst();  
	    		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);  
	    		picturePath = cursor.getString(columnIndex);  
	    		if (picturePath == null) {
	    			cursor.close();
	    			return null;
	    		}
	    		
	    		File picFile = new File(picturePath);
	    		
	    		// A fresh random name without the "_150" suffix, so gallery copies get a name
	    		// unrelated to the one set in the dialog.
	    		fileName = RandomFile.methodA(Customer.talsanorId)+RandomFile.methodA(System.currentTimeMillis());
	    		file = new File(ServerHost.LOCAL_THUMBNAIL_PATH+Customer.talsanorId, fileName+".jpg");
	    		
	    		try {
					// If the copy throws, uri still holds the picked content URI and is checked by
					// the bounds decode below.
					Utils.copyFile(picFile, file);
					uri = Uri.fromFile(file);
					
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					cursor.close(); 
				}
    		}
		}
		
		if(uri==null){
			return null;
		}
		
		try {
			is  = cr.openInputStream(uri);
			// inJustDecodeBounds fills in the size fields of options without allocating a bitmap.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Closes and nulls the shared stream field so it is not left open between calls.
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
	
	public void showAvatarSettingWaySelect() {

		AlertDialog.Builder builder = new Builder(this);
		// Cancelling the dialog answers the page with null so its request does not stay pending.
		builder.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mUploadMessage.onReceiveValue(null);  
	            mUploadMessage = null;
			}
		});
		builder.setTitle(R.string.choose_photo);
		builder.setItems(R.array.choice_item,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						// The camera branch creates the folder, builds a name ending in "_150" and
						// writes to the file without that suffix, then starts request 106.
						if (item == 0)// 拍照
						{
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							file = new File(ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId);
							
							if(!file.exists()){
								file.mkdirs();
							}
							
							fileName = RandomFile.methodA(Customer.talsanorId)+RandomFile.methodA(System.currentTimeMillis())+"_150";
							file = new File(ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId
									, fileName.replace("_150", "")+".jpg");
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(file));

							startActivityForResult(intent, 106);
						} else if (item == 1) {// 相册
							// The gallery branch sets fileName too, but the 105 branch of
							// judgeBitmapDimension replaces it with its own name.
							fileName = RandomFile.methodA(Customer.talsanorId)+RandomFile.methodA(System.currentTimeMillis())+"_150";
							
							Intent i = new Intent(Intent.ACTION_GET_CONTENT);
							i.addCategory(Intent.CATEGORY_OPENABLE);
							i.setType("image/*");  
							startActivityForResult(Intent.createChooser(i, ""), 105);
						}
					}
				}).create().show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters again in case the activity closed without passing through the back button,
		// back key or broadcast.
		unRegisterReceiver();
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
		}
	}
	
	class WebViewHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null or empty title keeps the "loading" text, but the loading layout is hidden in
			// every case.
			String title = (String)msg.obj;
			if(title!=null){
				if(!"".equals(title)){
					tvTitle.setText(title);
				}
			}

			loadingLayout.setVisibility(View.GONE);
		}
	}
	
	private class MyWebViewDownLoadListener implements DownloadListener {  
	        @Override  
	        public void onDownloadStart(String url, String userAgent,  
	                String contentDisposition, String mimetype, long contentLength) {
	            // Any download is handed to an ACTION_VIEW intent for its URL and this screen
	            // closes.
	            Uri uri = Uri.parse(url);
	            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	            startActivity(intent);
	            finish();
	        }  
	    }  
	
	private class PersonBroadcast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			if(action != null){
				
				// This action closes the screen after unregistering the receiver.
				if(action.equals("com.talsanor.action.setgamecardeaction")){
					unRegisterReceiver();
					finish();
				}
				
			}
			
		}
		
	}
	
}
