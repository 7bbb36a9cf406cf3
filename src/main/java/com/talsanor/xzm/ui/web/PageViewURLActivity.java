/*
 * Shows a game-zone web page in a pull-to-refresh WebView, with a follow button whose state comes
 * from the server. onCreate registers a close broadcast and calls initView, which reads the page
 * url and zone id from the intent extras or from a custom-scheme Uri, asks the server whether the
 * zone is followed, and sets up the WebView. Network callbacks and page-load progress post
 * messages to WebViewHandler, which sets the title, hides the loading view and shows the follow
 * label. isFollowed is the shared state that decides whether a tap follows or unfollows. A page's
 * file-upload request opens a camera-or-gallery dialog, and onActivityResult hands the chosen
 * image Uri back through mUploadMessage.
 */
package com.talsanor.xzm.ui.web;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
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
import com.talsanor.xzm.db.service.GameZoneDBService;
import com.talsanor.xzm.network.handlers.PostXmlHandler;
import com.talsanor.xzm.network.xmlcenter.GroupCenter;
import com.talsanor.xzm.netwrok.api.impl.PostReq;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.util.ActivitysManager;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.LinkUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.RandomFile;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 游戏专区网页，带关注按钮
 */
public class PageViewURLActivity extends BaseActivity implements OnClickListener, OnTouchListener{

	private RelativeLayout btnBack;
	private String url;
	public PullToRefreshWebView mTrackListView;
	private WebView webView;
	private LinearLayout loading;
	/**
	 * Progress dialog shown while a follow change is in flight; both callbacks of followedGamePage
	 * cancel it.
	 */
	private Dialog mDialog = null;
	private final PostReq postRequest = new PostReq();
	private PersonBroadcast personBroadcast;
	private Context context;
	private TextView tvTitle;
	private RelativeLayout followLayout;
	private TextView tvFollow;
	/**
	 * 1 when the zone is followed, otherwise 0; only WebViewHandler writes it, and onClick reads
	 * it to pick the request type.
	 */
	private int isFollowed=0;
	/**
	 * Comes from the "zoneID" extra or the scheme Uri's id parameter; stays 0 when neither
	 * supplies one.
	 */
	private int zoneID=0;
	private WebViewHandler viewHandler;
	
	/**
	 * extractPushWebUri compares only its scheme with the incoming Uri.
	 */
	private static final Uri PROFILE_URI = Uri.parse("xiaozumi://app_game_area");
	/**
	 * Pending callback from the page's file chooser; it must get exactly one value (a Uri or null)
	 * and then be cleared, either in onActivityResult or in the dialog's cancel listener.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * file and fileName carry state from showAvatarSettingWaySelect to judgeBitmapDimension, so
	 * the camera result can rebuild the path the camera was told to write.
	 */
	private File file;
	private String fileName;
	/**
	 * Created here, so the null branch in onActivityResult does not run on the first result;
	 * judgeBitmapDimension reuses it for bounds-only decoding.
	 */
	private BitmapFactory.Options options = new BitmapFactory.Options();;
	private InputStream is = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_url_activity);
		ActivitysManager.Add("ViewURLActivity", this);
		// Registered before any loading starts, so the close broadcast can end the page at any
		// point.
		registerReceiver();
		initView();
	}
	
	public void initView() {
		
		url = this.getIntent().getStringExtra("url");
		zoneID = this.getIntent().getIntExtra("zoneID", 0);
		// Intent extras win; the scheme Uri is read only when no non-empty url extra was given.
		if(url==null || "".equals(url)){
			extractPushWebUri();
		}
		Log.i("url:", url);
		//页面是否被关注，和读取数据
		requestGamePageIsFollowed(zoneID);
		
		MainActivity.isKeyBordVisible = true;
		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
		btnBack.setOnClickListener(this);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getString(R.string.loading));
		followLayout = (RelativeLayout) findViewById(R.id.followLayout);
		followLayout.setOnClickListener(this);
		// Kept hidden until WebViewHandler receives the first follow state.
		followLayout.setVisibility(View.INVISIBLE);
		followLayout.setOnTouchListener(this);
		tvFollow = (TextView) findViewById(R.id.follow_tv);
		
		loading = (LinearLayout)findViewById(R.id.ll_loading_layout);
		mTrackListView = (PullToRefreshWebView) findViewById(R.id.mTrackListView);
		mTrackListView.setPullToRefreshOverScrollEnabled(false);
		mTrackListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
		loading = (LinearLayout)findViewById(R.id.ll_loading_layout);
		loading.setVisibility(View.VISIBLE);
		mDialog = DialogUtils.createDialog(context);
		// A pull clears the cache and reloads; onProgressChanged ends the pull animation once
		// progress reaches 100.
		mTrackListView.setOnRefreshListener(new OnRefreshListener<WebView>() {
			@Override
			public void onRefresh(PullToRefreshBase<WebView> refreshView) {
				webView.clearCache(true);
				if(webView!=null){
					webView.reload();
				}
			}
		});
		initWebView();
	}
	
	
	/**
	 * 初始化webView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void  initWebView(){
		// Created before the first load so progress messages always have a target.
		viewHandler = new WebViewHandler();
		webView = mTrackListView.getRefreshableView();
		WebSettings settings = webView.getSettings();
		// 设置与Js交互的权限 
		settings.setJavaScriptEnabled(true);
		//支持插件
		settings.setPluginsEnabled(true);
		// 设置是否支持缩放
		settings.setBuiltInZoomControls(false);
		// 扩大比例的缩放
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// 设置缓存模式
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//是支持缩放 
		settings.setSupportZoom(false);
		//设置动画效果
		webView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.transition_in));
		settings.setSupportMultipleWindows(false);
		webView.setVerticalScrollBarEnabled(true);
		
		webView.setFocusableInTouchMode(true);
		webView.setFocusable(true);
		webView.setDownloadListener(new MyWebViewDownLoadListener());
		webView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On each touch-down the view is scrolled one pixel down and straight back,
				// leaving the position unchanged; returning false lets the WebView handle the
				// event as usual.
				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					int temp_ScrollY = webView.getScrollY();
					webView.scrollTo(webView.getScrollX(), webView.getScrollY()+1); 
					webView.scrollTo(webView.getScrollX(), temp_ScrollY); 
				} 
				return false;
			}
		});
		// 内置WebView.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String pageUrl) {
				Logs.i("pageoverurl:", pageUrl+"");
				if(pageUrl!=null && !"".equals(pageUrl)){
					if(pageUrl.startsWith("http")){
						if(pageUrl.contains(LinkUtils.PERSON_USER_PATH)){
							ListCommonMethod.getInstance().jumpToUserActivity(context, pageUrl);
						}else if(pageUrl.contains(LinkUtils.GROUP_PATH)){
							ListCommonMethod.getInstance().jumpToGroupActivity(context, pageUrl);
						}else if(pageUrl.contains(LinkUtils.SCHEMAPHOTOSTR1)){
							String urlPath = LinkUtils.getUriString(pageUrl) ;
							if(urlPath != null && urlPath.contains("xiaozumi://content")){
								ListCommonMethod.getInstance().jumpToSinglePhotoActivity(context, urlPath);
							}else{
								webView.loadUrl(pageUrl);
							}
						}else{
							webView.loadUrl(pageUrl);
						}
					} else{
						ListCommonMethod.getInstance().jumpToActionViewActivity(context, pageUrl); 
					}
				}
				return true;
			}
		});
		
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only full progress counts as loaded; the title is passed as what 0 so the
				// handler can replace the loading text.
				if(newProgress == 100){
					String title = view.getTitle();
					if(viewHandler!=null){
						viewHandler.sendMessage(viewHandler.obtainMessage(0, title));
					}
					mTrackListView.onRefreshComplete();
				}
			}
			
			// The three openFileChooser overloads funnel into this one, which stores the callback
			// and shows the source dialog; acceptType and capture are not used.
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
				return true;
			}

		});
		
		// url must already be resolved, from the extra or from extractPushWebUri, before this
		// load.
		webView.loadUrl(url);
		webView.requestFocus();
	}
    
    /**
     * 请求关注状态
     */
	public void requestGamePageIsFollowed(int zoneID){
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String data) {
				PostXmlHandler postXmlHandler=new PostXmlHandler(context);
				GroupCenter groupCenter=postXmlHandler.handleGroup(data);
				
				if (null!=groupCenter&&null!=groupCenter.getOther()) {
					int isFollow=groupCenter.getOther().getIsFollow();
					viewHandler.sendMessage(viewHandler.obtainMessage(1, isFollow));
				} else {
					viewHandler.sendMessage(viewHandler.obtainMessage(1, 0));
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {

			}
		};
		postRequest.requestGameZoneIsFollowed(zoneID, context, responseHandler);
		
   }
	
	 /**
     * 关注改变状态
     */
    public void followedGamePage(final int zoneID, final int type){
    	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(){
    		@Override
    		public void onSuccess(String data) {
    			DialogUtils.cancelDialog(mDialog);
    			PostXmlHandler postXmlHandler=new PostXmlHandler(context);
    			GroupCenter groupCenter=postXmlHandler.handleGroup(data);
    			
    			if (null!=groupCenter&&null!=groupCenter.getMessage()) {
    				GameZoneDBService gameZoneService = new GameZoneDBService(context);
    				String result = groupCenter.getMessage().getResult();
    				if ("#200".equals(result)) {
    					viewHandler.sendMessage(viewHandler.obtainMessage(1, type==1 ? 1:0));
    					if(type == 0){
    						gameZoneService.deleteSingleGameZoneData(Customer.talsanorId,zoneID);
    					}
    					context.sendBroadcast(new Intent("com.talsanor.action.gamezonebroadcast"));
        			} else {
        				viewHandler.sendMessage(viewHandler.obtainMessage(1, isFollowed));
        			}
				} else {
					viewHandler.sendMessage(viewHandler.obtainMessage(1, 0));
				}
    		}
    		@Override
    		public void onFailure(Throwable error, String content) {
    			// Re-posting the old state makes tvFollow visible again after onClick hid it.
    			DialogUtils.cancelDialog(mDialog);
    			viewHandler.sendMessage(viewHandler.obtainMessage(1, isFollowed));
    		}
    	};
    	postRequest.requestFollowedGameZone(zoneID, type, context, responseHandler);
    }
    
    /**
     * 
     * @Description:通过url_schema 进入PageViewURLActivity提取参数
     */
    private void extractPushWebUri(){
    	try {
    		Uri uri = getIntent().getData();
        	if(uri==null||!PROFILE_URI.getScheme().equals(uri.getScheme())){
        	} else {
        		String pushUrl = uri.getQueryParameter("url");
        		url = ServerHost.SERVER_WEB
        				+ "/" + pushUrl;
        		zoneID = Integer.parseInt(uri.getQueryParameter("id"));
        	}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
    }

    /**
	 * @Title: registerReceiver
	 * @Description: 注册广播
	 */
    public void registerReceiver(){
		// The null check makes repeated calls register only once.
		if(personBroadcast==null){
			personBroadcast = new PersonBroadcast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.talsanor.action.setgamecardeaction");
			registerReceiver(personBroadcast, filter);
		}
	}
	
	/**
	 * @Title: unRegisterReceiver
	 * @Description: 卸载广播
	 */
	public void unRegisterReceiver(){
		if(personBroadcast != null){
			unregisterReceiver(personBroadcast);
			// Clearing the field lets later calls, such as the one in onDestroy, skip a second
			// unregister.
			personBroadcast=null;
		}
	}
    
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:
			unRegisterReceiver();
			finish();
			break;
		case R.id.followLayout:
			// The label stays hidden until the handler posts the new or unchanged state.
			tvFollow.setVisibility(View.GONE);
			mDialog.show();
			// A zone that is not followed gets a follow request; any other value sends an
			// unfollow.
			if(isFollowed == 0){
				followedGamePage(zoneID,1);
			} else {
				followedGamePage(zoneID,0);
			}
			break;
		}
	}
	
	private class PersonBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action != null && action.equals("com.talsanor.action.setgamecardeaction")){
				unRegisterReceiver();
				finish();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back always closes the page rather than stepping back through web history; other keys
		// return false and are not handled here.
		if((keyCode == KeyEvent.KEYCODE_BACK)){
			unRegisterReceiver();
			finish();
			return true;
		}
		return false;
	}
	

	private class MyWebViewDownLoadListener implements DownloadListener{
        
        @Override
        public void onDownloadStart(String url, String userAgent,
                String contentDisposition, String mimetype, long contentLength) {                 
            // The download url is handed to another app through ACTION_VIEW, and this page is
            // closed.
            Uri uri =   Uri.parse(url);
            Intent intent =   new  Intent(Intent.ACTION_VIEW,uri);
            startActivity(intent);   
			finish();
        }
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				// Runs only while a chooser callback is pending; resultCode is not read, so a
				// request code other than 105 or 106 yields a null answer.
				if (mUploadMessage != null) {
					if (options == null) {
						options = new BitmapFactory.Options();  
				        options.inPurgeable = true;  
				        options.inInputShareable = true;
					}
					File file = new File(ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId); 
					if (!file.exists()) {  
						file.mkdirs();
					}  
					Uri uri =  judgeBitmapDimension(data, requestCode);
					
					// A Uri with a path of five characters or fewer is answered as null.
					if (uri != null && uri.getPath().length()>5) {
						mUploadMessage.onReceiveValue(uri);
					} else {
						mUploadMessage.onReceiveValue(null);
					}
					// Clearing the callback lets the next file chooser request start fresh.
					mUploadMessage = null;
				}
	}

	/**
	  *图片
	  * @Description: 
	 */
	private Uri judgeBitmapDimension(Intent data, int requestCode) throws OutOfMemoryError {
		Uri bitmapUri = null;
		ContentResolver cr = getContentResolver();
		if (requestCode == 106) {
			// A fileName "X_150" gives X.jpg, the same name showAvatarSettingWaySelect passed as
			// the camera output.
			file = new File(ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId, fileName.replace("_150","") + ".jpg");
			try {
				bitmapUri = Uri.fromFile(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 105 && data != null) {
			bitmapUri = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(bitmapUri,
					filePathColumn, null, null, null);
			if (cursor == null) return null;
			int columnIndex = cursor.moveToFirst() ? cursor.getColumnIndex(filePathColumn[0]) : -1;
			String picturePath = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
			if (picturePath == null) {
				cursor.close();
				return null;
			}
			File pictureFile = new File(picturePath);
			// A fresh name replaces the one set when the dialog was shown.
			fileName = RandomFile.methodA(Customer.talsanorId)+RandomFile.methodA(System.currentTimeMillis());
			file = new File(ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId, fileName + ".jpg");
			try {
				Utils.copyFile(pictureFile, file);
				// If the copy throws, bitmapUri still holds the gallery's own Uri, which is then
				// returned if it opens.
				bitmapUri = Uri.fromFile(file);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				cursor.close();
			}
		}
		
		if (bitmapUri == null) return null;
		try {
			is = cr.openInputStream(bitmapUri);
			// inJustDecodeBounds stays true on the shared options after this call.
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
			return bitmapUri;
		}
	
	
	/**
	 * Item 0 starts the camera (request 106) and item 1 starts a gallery picker (request 105).
	 * Cancelling the dialog answers the callback with null.
	 */
	public void showAvatarSettingWaySelect() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}
		});
		alert.setTitle(R.string.choose_photo);
		alert.setItems(R.array.choice_item,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						if (item == 0) {
							Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The directory is created first so the camera can write its output
							// file into it.
							file = new File(ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId);
							if (!file.exists()) {
								file.mkdirs();
							}
							fileName = RandomFile.methodA(Customer.talsanorId)+RandomFile.methodA(System.currentTimeMillis())+"_150";
							file = new File(ServerHost.LOCAL_THUMBNAIL_PATH
									+ Customer.talsanorId, fileName.replace("_150","") + ".jpg");
							// The file name drops the "_150" suffix, matching what
							// judgeBitmapDimension rebuilds for request 106.
							camera.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(file));
							startActivityForResult(camera,106);
						} else if (item == 1) {
							fileName = RandomFile.methodA(Customer.talsanorId)+RandomFile.methodA(System.currentTimeMillis())+"_150";
							Intent picture = new Intent(Intent.ACTION_GET_CONTENT);
							picture.addCategory(Intent.CATEGORY_OPENABLE);
							picture.setType("image/*");
							startActivityForResult(
									Intent.createChooser(picture, ""),
									105);
						}
					}
				}).create().show();
	}
	
	/**
	 * what 0 carries a page title once loading completes; any other what carries a follow state,
	 * read through String.valueOf so an Integer obj parses.
	 */
	class WebViewHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				String title = (String)msg.obj;
				// A null or empty title keeps the current text, but the loading view is hidden
				// either way.
				if(title!=null &&  !"".equals(title)){
					tvTitle.setText(title);
				}
				loading.setVisibility(View.GONE);
				mTrackListView.bringToFront();
				mTrackListView.requestFocus();
			}else {
				// Stores the state, sets the label text to match, and shows both the layout and
				// the label.
				isFollowed = Integer.parseInt(String.valueOf(msg.obj));
			    if(isFollowed==1){
			    	tvFollow.setText(context.getString(R.string.followed));
			    }else {
			    	tvFollow.setText(context.getString(R.string.follow));
			    }
			    followLayout.setVisibility(View.VISIBLE);
			    tvFollow.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.followLayout:
			setTEXTColor(tvFollow, event);
			break;
	    }
		return false;
	}

	private void setTEXTColor(TextView tvFollow, MotionEvent event) {
		// The label is white while pressed and returns to red on release or cancel.
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			 tvFollow.setTextColor(context.getResources().getColor(R.color.white));
			break;
		case MotionEvent.ACTION_UP:
			tvFollow.setTextColor(context.getResources().getColor(R.color.red));
			break;
		case MotionEvent.ACTION_CANCEL:
			tvFollow.setTextColor(context.getResources().getColor(R.color.red));
			break;
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters again for exits that did not go through back or the close broadcast, then
		// tears down the WebView.
		unRegisterReceiver();
		if(webView!=null){
			webView.removeAllViews();
			webView.destroy();
		}
	}
	
	
}
