/*
 * Shows a user's photo album in a pull-to-refresh grid, first from rows kept by CommonService and
 * then from the server, and lets the album's owner add photos from the camera or a picker. Paging
 * state (pageIndex, preId, moreData) and the isRefresh flag are shared by the grid listeners,
 * refresh() and DownloadAlbumTask. That task fetches a page in the background and passes the
 * result code to CommonHandler, which rereads the stored rows and redraws the grid. New photos go
 * to the front of albumItem with status 0, are uploaded by postPhoto, and are then registered by
 * updateAlbumItem, which sets status 1. While isUpload is set, refresh() only stops the pull
 * indicator, so returning from the camera or picker does not reload over pending items.
 */
package com.talsanor.xzm.ui.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.AlbumAdapter;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.network.handlers.PostXmlHandler;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.post.SelectMorePicActivity;
import com.talsanor.xzm.util.CameraOrLibrary;
import com.talsanor.xzm.util.ImageUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.RandomFile;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.PostContent;
import com.talsanor.xzm.vo.group.Path;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumAddActivity extends Activity implements View.OnClickListener{

	private Context context;
	private ArrayList<Path> albumItem = new ArrayList<Path>();
	private TextView title;
	private PullToRefreshGridView gridView;
	private BaseResult result = null;
	/**
	 * Zero-based page number; it is reset to 0 by refresh() and incremented when the last grid
	 * item becomes visible.
	 */
	private int pageIndex= 0;
	private RelativeLayout btnBack;
	private CustomerReq customerReq;
 	private RelativeLayout noPhotoHint;
 	private LinearLayout albumLayout;
 	private Button addPic;
 	
 	
 	private String cameraPath; //相机图片
 	private String fileName; //图片文件名
	
	private CommonService service;
	private CommonHandler commonHandler;
	private ResultHandler resultHandler;
	private DownloadAlbumTask downloadTask;
	
	/**
	 * Whose album is shown; it is compared with Customer.talsanorId to decide owner or visitor
	 * behaviour.
	 */
	private int talsanorID;
	/**
	 * Set by getNext(); 1 lets the last-item listener request another page.
	 */
	private int moreData = 0;
	/**
	 * Guards against overlapping loads; it is set before a task starts and cleared in
	 * onPostExecute.
	 */
	private boolean isRefresh = false;
	/**
	 * pID of the last loaded item, sent with each page request; 0 for the first page.
	 */
	private int preId =0;
	/**
	 * Page size passed to reqUserAlbum.
	 */
	private int pageColumn=20;
	private AlbumAdapter mAlbumAdapter;
	private int photoCount;
	/**
	 * True from the start of an add-photo flow until updateAlbumItem finishes; it blocks refresh()
	 * and the refresh in onResume.
	 */
	private boolean isUpload = false;
	private ArrayList<PostContent> postContents = new ArrayList<PostContent>();
	private int currentPos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		context = this;
		initView();
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		
		Intent intent = getIntent();
		talsanorID = intent.getIntExtra("key_talsanorID", 0);
		photoCount = intent.getIntExtra("key_count",0);
		
		resultHandler = new ResultHandler();
		commonHandler = new CommonHandler();
		service =  new CommonService(context);
		
		title = (TextView) findViewById(R.id.tvTitle);
		title.setText(R.string.album_titlename);
		
		noPhotoHint = (RelativeLayout)findViewById(R.id.user_no_photo_hint);
    	
		albumLayout = (LinearLayout) findViewById(R.id.album_layout);
		addPic = (Button) findViewById(R.id.add_pic);
		addPic.setOnClickListener(this);
		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
		btnBack.setOnClickListener(this);
		
		mAlbumAdapter = new AlbumAdapter(context, talsanorID);
		gridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		gridView.setPullToRefreshOverScrollEnabled(true);
		
		gridView.setAdapter(mAlbumAdapter);
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>(){

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				refresh();
			}
		});
		
		gridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener(){

			@Override
			public void onLastItemVisible() {
				// Both checks are needed: moreData stops paging past the end, and isRefresh stops
				// repeated scroll events from starting several page loads.
				if (moreData == 1 && !isRefresh) {
					isRefresh = true;
					pageIndex++;
					startDownLoadTask();
				}
			}
		});
		
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			   // For the owner, position 0 opens the multi-picture picker and other positions open
			   // the pager with flags 1, 1; visitors always open the pager with 0, 1.
			   if(talsanorID == Customer.talsanorId){
				  if(position == 0 ){
					  	// Caps the picker at 5 selections already held in postContents.
					  	if(postContents.size() < 5){
						  	Intent intent = new Intent();
							intent.setClass(context, SelectMorePicActivity.class);
							intent.putExtra("selected", postContents);
							intent.putExtra("fromAlbum", 1);
							startActivityForResult(intent, CameraOrLibrary.LIBRARY);
						  
					}else{
						Toasts.toastMessage("最多可传5张相片", context);
					}
					 // Set even when the cap toast is shown, so the next onResume does not
					 // refresh.
					 isUpload = true;
				  }else{
					  	if(albumItem != null && albumItem.size() !=0){
					  		ListCommonMethod.getInstance().jumpToAlbumImagePagerActivity(context, albumItem, position, talsanorID, 1, 1);
					  	}	
				  }
				}else{
					if(albumItem != null && albumItem.size() !=0){
						ListCommonMethod.getInstance().jumpToAlbumImagePagerActivity(context, albumItem, position, talsanorID, 0, 1);
					}
			  }  
			}
		});
	
		// With no photos the network is skipped and the empty state is shown; isUpload is set so
		// onResume also skips refresh().
		if(photoCount == 0){
			isUpload = true;
			showNothing();
		}else{
			// Cached rows are shown at once, then the server load starts. onResume follows and,
			// because isRefresh is still false, refresh() restarts from page 0, and
			// startDownLoadTask cancels this first task.
			getData();
			// The service result is cast directly and may be null.
			if(albumItem != null){
				showAlbum();
			}
			startDownLoadTask();
		}
	}
	/**
	 * 数据库获取数据
	 */
	private void getData() {
		// The same first argument goes to both calls, so albumItem and moreData come from the same
		// stored data.
		albumItem = (ArrayList<Path>) service.commonGetData(10, talsanorID);
		moreData = service.getNext(10, talsanorID);
	}
	/**
	 * 刷新
	 */
	private void refresh() {
		// A pull while a load or an upload is in progress is ignored, but onRefreshComplete is
		// still needed or the indicator would keep spinning.
		if(!isRefresh && !isUpload){
			moreData =0;
			pageIndex =0;
			preId =0;
			isRefresh = true;
			startDownLoadTask();
		}else{
			gridView.onRefreshComplete();
		}
	}
	
	private void showNothing(){
		gridView.setVisibility(View.GONE);
		// The owner sees the add-photo layout; a visitor sees the no-photo hint.
		if(talsanorID == Customer.talsanorId){
			albumLayout.setVisibility(View.VISIBLE);
			noPhotoHint.setVisibility(View.GONE);
		}else{
			albumLayout.setVisibility(View.GONE);
			noPhotoHint.setVisibility(View.VISIBLE);
		}
	}
	
	private void showAlbum(){
		noPhotoHint.setVisibility(View.GONE);
		albumLayout.setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);
		mAlbumAdapter.notifyDataChanged(albumItem);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_pic:
				takePic();
				isUpload = true;
			break;
		case R.id.btnLayout:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 处理相册数据请求结果
	 */
	class CommonHandler extends ResultHandler {

		@Override
		public void handleMessage(Message msg) {
			// msg.what carries the result code sent from DownloadAlbumTask through ResultHandler.
			switch (msg.what) {
			case 1:// 请求网络失败
				// On network failure, a grid that already shows items stays visible with a toast;
				// an empty grid is hidden.
				if (albumItem != null && albumItem.size() > 0) {
					Toasts.toastMessage(
							context.getString(R.string.net_error), context);
				}else{
					gridView.setVisibility(View.GONE);
				}

				break;

			case 2:// 未返回数据
				Toasts.toastMessage(
						context.getString(R.string.no_data_return), context);
				gridView.setVisibility(View.GONE);
				break;

			case 6:
				// Code 6 rereads the stored rows and chooses the album or the empty state by their
				// count.
				getData();
				if (albumItem != null && albumItem.size() > 0) {
					showAlbum();
				}else{			
					showNothing();
				}
				break;

			case 11:// 参数错误
				Logs.i("友情提示", "参数错误啦-------------");
				break;
			
			case 18:
				Toasts.toastMessage("您的权限不够！", context);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 网络获取接口
	 */
	private class DownloadAlbumTask extends DownloadTask {

		// Built on the main thread, which is also where items are added to albumItem.
		private final ArrayList<Path> copy = new ArrayList<Path>();

		DownloadAlbumTask() {
			// Only later pages send a cursor: preId becomes the last item's pID and copy holds the
			// items loaded so far. Page 0 sends an empty copy and the preId that refresh() reset.
			if (albumItem != null && albumItem.size() > 0 && pageIndex != 0) {
				preId = albumItem.get(albumItem.size() - 1).getpID();
				copy.addAll(albumItem);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
				customerReq = new CustomerReq();
					// Marks paging loads as busy even if the task was started without going
					// through the listener.
					if (!isRefresh && pageIndex >0) {
						isRefresh = true;
					}

						result = customerReq.reqUserAlbum(context, copy, talsanorID, preId,pageColumn ,pageIndex);

				// A null result sends nothing, so the grid only stops refreshing in onPostExecute.
				if (result != null) {
					resultHandler.sendResultHandler(result.getResult(),
							commonHandler, 0);
				}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Ends the pull indicator and reopens both refresh() and paging for the next load.
			gridView.onRefreshComplete();
			isRefresh = false;
		}
	}
	/**
	 * 启动数据加载
	 */
	private void startDownLoadTask() {

		// Cancels the previous task before starting a new one, so only one download task is held
		// at a time.
		if (downloadTask != null) {
			downloadTask.cancel(true);
			downloadTask = null;
		}

		downloadTask = new DownloadAlbumTask();
		downloadTask.execute();
	}
	
	private void takePic(){
		//相机拍摄
		new AlertDialog.Builder(context)
	    .setTitle(context.getResources().getString(R.string.choose_photo) )
	    .setItems(context.getResources().getStringArray(R.array.choice_item),
	    new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) {
	    	if(which == 0){
		    //相机拍摄
				String approxUuid =  new StringBuilder(String.valueOf(RandomFile.methodA(Customer.talsanorId))).append(RandomFile.methodA(System.currentTimeMillis())).toString();
				String tempArr = new StringBuilder(String.valueOf(ServerHost.LOCAL_THUMBNAIL_PATH)).append(Customer.talsanorId).append("/").toString();
				File dir = new File(tempArr);
				// The per-user thumbnail folder is created on first use so the camera can write
				// into it.
				if(!dir.exists()){
					dir.mkdirs();
				}
				//生成一个随机文件名
				File tempFile = new File(dir,new StringBuilder(String.valueOf(approxUuid)).append(".jpg").toString());
				//保证将路径返回
				cameraPath = tempFile.getAbsolutePath();
				// With EXTRA_OUTPUT the camera writes the full image to tempFile, which is why
				// onActivityResult reads cameraPath instead of the returned Intent.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
			    startActivityForResult(intent, CameraOrLibrary.CAMERA);	
	    	}else if(which == 1){
				//手机本地存在的照片发送出去
	    		if(postContents.size() < 5){
					  	Intent intent = new Intent();
						intent.setClass(context, SelectMorePicActivity.class);
						intent.putExtra("selected", postContents);
						intent.putExtra("fromAlbum", 1);
						startActivityForResult(intent, CameraOrLibrary.LIBRARY);
					  
				}else{
					Toasts.toastMessage("最多可传5张相片", context);
				}
	    		
	    	}
		}
	    }).setNegativeButton(context.getResources().getString(R.string.tv_cancel),
	    new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) {
	    }
	}).show();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
			// Stops any pull indicator still spinning when the screen leaves the foreground.
			if (gridView != null) {
				gridView.onRefreshComplete();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//返回成功的
		if(resultCode == -1){
			if(requestCode == CameraOrLibrary.CAMERA){//代表是相机返回
				Bitmap camaraBitmap = CameraOrLibrary.getCameraBitmap(cameraPath);
				 addPostContent(camaraBitmap);
			}else if(requestCode == CameraOrLibrary.LIBRARY ){//代表是图库
				// A single library pick returns the image Uri in data.
				Bitmap libraryBitmap = CameraOrLibrary.getLibraryBitmap(getContentResolver(), data.getData());
				 addPostContent(libraryBitmap);
			}
		}else if(resultCode == 200){//多张
			if(requestCode == CameraOrLibrary.LIBRARY){//选取多张照片
				// The picker returns its choices as a serializable list under "selected".
				List<PostContent> postContent = (List<PostContent>)data.getSerializableExtra("selected");
				if(postContent != null && postContent.size()> 0){
					showAlbum();	
				for(int i =0 , length = postContent.size(); i < length ; i ++){
					Path path = new Path();
					path.setStatus(0);
					path.setPath(postContent.get(i).getLocalPhotoPath());
					path.setName(postContent.get(i).getPhotoName());
					// Each chosen photo is put at the front with status 0 and uploaded separately,
					// so one failure does not stop the others.
					albumItem.add(0, path);
					mAlbumAdapter.notifyDataChanged(albumItem);
					Logs.i("发出的图片格式",path.getPath()+"--------------------");
					postPhoto(path);
				}
				
				}
			}else if(requestCode == CameraOrLibrary.CAMERA){
				Bitmap camaraBitmap = CameraOrLibrary.getCameraBitmap(cameraPath);
				 addPostContent(camaraBitmap);
			}
		}
	}
	
	private void addPostContent(Bitmap imageBitmap){
		
		// A null bitmap means the image could not be read, so nothing is saved or uploaded.
		if(imageBitmap == null){
			Toasts.toastMessage("获取图片失败", context );
			return;
		}
	
		fileName =  new StringBuilder(String.valueOf(RandomFile.methodA(Customer.talsanorId))).append(RandomFile.methodA(System.currentTimeMillis())).toString();
		String tempArr = new StringBuilder(String.valueOf(ServerHost.LOCAL_THUMBNAIL_PATH)).append(Customer.talsanorId).append("/").toString();
		File dir = new File(tempArr);
		
		String path = new StringBuilder(String.valueOf(tempArr)).append(fileName).append(".jpg").toString();
			if(!dir.exists()){
				dir.mkdirs();
			}
			// Width and height are read from the bitmap before saving and stored with the new
			// Path.
			int width = imageBitmap.getWidth();
			int height = imageBitmap.getHeight();	
			// saveImage85 returns the saved path, or null when the image cannot be saved, which
			// leads to the format toast below.
			path = ImageUtils.saveImage85(path, imageBitmap);
			if(path != null){
				Path postContent = new Path(path, width, height);
				postContent.setStatus(0);    
				albumItem.add(0, postContent);
				showAlbum();
				currentPos = albumItem.size()-1;
				postPhoto(postContent);
		}else{
			Toasts.toastMessage("不能上传该格式图片！", context );
		}
	}
	
	
	
	/**
	 * Uploads the file, and on success registers the returned server path through updateAlbumItem.
	 */
	public void postPhoto(final Path path){
		final CustomerReq postRequest = new CustomerReq();
    	AsyncHttpResponseHandler postPhotoHandler = new AsyncHttpResponseHandler() {
    		
    		// The counter belongs to this handler instance, and each retry passes the same
    		// instance, so the count grows across attempts.
    		int postCount=0;
    		
    		@Override
    		public void onStart() { 
    			super.onStart();             
    		}

    		@Override
    		public void onSuccess(String postResult) { 
    			PostXmlHandler postXmlHandler = new PostXmlHandler(context);
    			String getPath = postXmlHandler.handlePostPhoto(postResult);
    			// An empty parsed path means the upload was not accepted; the item then keeps
    			// status 0.
    			if(!TextUtils.isEmpty(getPath) ){
    				path.setPhotoPath(getPath);
    				if(path != null){
    				updateAlbumItem(path);
    				Logs.i("返回的图片格式",path.getPath()+"--------------------");
    				}
    			}
    		}

    		@Override
    		public void onFailure(Throwable error, String content) {
    			postCount ++;
    		// Failures 1, 2 and 3 resend the photo and the fourth shows the toast, so there are at
    		// most four attempts.
    		if(postCount<=3){
     				postRequest.postAlbumPhoto(path,path.getName(), context, this);
     			}else{
     				Toasts.toastMessage("上传失败...", context);
     			}
    			
    		}
        };
        
        postRequest.postAlbumPhoto(path,path.getName(), context, postPhotoHandler);
	}   
	
	private void updateAlbumItem(final Path paths){
		CustomerReq postRequest = new CustomerReq();
		// Adds the uploaded photo to the user's album record; the two empty strings are sent as
		// they are.
		postRequest.addUserAblum(paths, context, "", "",new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				PostXmlHandler handler = new PostXmlHandler(context);
				boolean isSuccess = handler.handlePostAlbumPhoto(content);
				// Only a parsed success marks the item done and reopens refreshing; otherwise
				// isUpload stays set.
				if(isSuccess){
					paths.setStatus(1);
					isUpload = false;
					mAlbumAdapter.notifyDataChanged(albumItem);
				}
			}
			
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				// A failed registration still sets status 1 and clears isUpload, so the grid
				// redraws and refreshing works again, with a toast.
				paths.setStatus(1);
				isUpload = false;
				mAlbumAdapter.notifyDataChanged(albumItem);
				Toasts.toastMessage("添加失败", context);
			}
			
			
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Screen metrics are reloaded on every resume before any refresh.
		Const.initScreenDisplayMetrics(this);
		// Skipped while an add-photo flow is in progress, so returning from the camera or picker
		// keeps the local items at the front.
		if(!isUpload){
			refresh();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

}
