/*
 * Lets the user pick photos from the device's albums and returns the selection to the caller.
 * initView wires up the grid, the album list and the buttons, then calls initData. initData scans
 * the albums on a Commmons worker and merges every album's entries into list. For Camera albums it
 * also rewrites .jpg paths through CameraOrLibrary when shouldTranPic is true. mHandler then shows
 * the first album in the grid and hides the loading layout. Tapping an album in the slide-up list
 * swaps the grid's contents, and the select button or a camera result returns selectedImages in
 * the "selected" extra.
 */
package com.talsanor.xzm.ui.post;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.AlbumListAdapter;
import com.talsanor.xzm.adapter.SelectedPhotosAdapter;
import com.talsanor.xzm.chat.network.Commmons;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.CameraOrLibrary;
import com.talsanor.xzm.util.ImageUtils;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.RandomFile;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.PostContent;
import com.talsanor.xzm.vo.PostImgFile;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectMorePicActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener{
	private Context      context;
	private GridView     grid;
	private Button       select;
	private List<PostContent>  list                ;
	private List<PostImgFile>  locallist           ;
	private AlbumListAdapter albumListAdapter      ;
	private SelectedPhotosAdapter adapter          ;
	private TextView     tvSelectAlbum             ;
	private RelativeLayout rlBaseSecLayout         ;
	private ListView listView                      ;
	private Animation slideUpAnim                  ;
	private Animation slideDownAnim                ;
	private LinearLayout llLoadingLayout           ;
	private List<PostContent> selectedImages       ;
	private RelativeLayout back;
	private int fromAblum;
	private String contentPath;
    /**
     * This handler runs on the main thread for every message the scan posts. Each time, it marks
     * the first album selected and points the grid at that album's photos, so the grid can refresh
     * while a Camera album's paths are still being rewritten.
     */
    private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (locallist != null && locallist.size() > 0) {
				locallist.get(0).setSelected(true);
				adapter.notifyDataChanged(locallist.get(0).getFilecontent());
			}
			llLoadingLayout.setVisibility(View.GONE);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_album);
		context = this;
		initView();
	}
	
	/**
	 * 初始化布局
	 */
	private void initView() {
		initAnimation();
		// "selected" may be null or empty. Both cases leave the button with the plain label and
		// skip setSelectedImage below.
		selectedImages = (List<PostContent>) getIntent().getSerializableExtra("selected");
		// This defaults to 0, and only the value 1 changes the result code returned later.
		fromAblum = getIntent().getIntExtra("fromAlbum", 0);
		Logs.i("fromAlbum", fromAblum +"-------------------");
		grid = (GridView) findViewById(R.id.grid_view);
		select = (Button) findViewById(R.id.inclue_edit);
		select.setVisibility(View.VISIBLE);
		if(selectedImages==null||selectedImages.size()==0){
			select.setText("选择");
		}else{
			// Shows the preselected count against 5. For example, two incoming images give
			// "(2/5)".
			select.setText("选择("+selectedImages.size()
					+ "/5) ");
		}
		
		((TextView) findViewById(R.id.tvTitle)).setText("图库");
		rlBaseSecLayout = (RelativeLayout) findViewById(R.id.rl_base_select);
		rlBaseSecLayout.setOnClickListener(this);
		
		tvSelectAlbum = (TextView) findViewById(R.id.tv_select_album);
		tvSelectAlbum.setOnClickListener(this);
		
		llLoadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		llLoadingLayout.setVisibility(View.VISIBLE);
		
		listView = (ListView) findViewById(R.id.list_view);
		listView.setBackgroundColor(Color.argb(200, 0, 0, 0));
		listView.setOnItemClickListener(this);
		albumListAdapter = new AlbumListAdapter(context);
		listView.setAdapter(albumListAdapter);
		
		select.setOnClickListener(this);
		
		// The listener stores each url the adapter sends in contentPath, which onActivityResult
		// later passes to getCameraBitmap.
		adapter = new SelectedPhotosAdapter(this, select, new SelectedPhotosAdapter.ReceiveDataListener() {
			
			@Override
			public void sendURL(String url) {
				contentPath = url;
				
			}
		});
		
		if (selectedImages != null) {
			adapter.setSelectedImage(selectedImages);
		}
		
		back = (RelativeLayout) findViewById(R.id.btnLayout);
		back.setOnClickListener(this);
		
		grid.setAdapter(adapter);
		initData();
	}
	
	/**
	 * 读取数据
	 */
	private void initData() {
		// The scan runs off the main thread. locallist and list are assigned here and read by the
		// handler and the click handlers on the main thread.
		Commmons.getIntances().submit(new Runnable() {
			@Override
			public void run() {
				locallist = Utils.getFileList(context);
				if (locallist != null) {
					list = new ArrayList<PostContent>();
					for (int i = 0; i < locallist.size(); i++) {
						List<PostContent> pathlist = locallist.get(i).getFilecontent();
						// Each album's photos are inserted at index 0, so list holds albums in
						// reverse scan order. For example, albums A then B give B's photos
						// followed by A's.
						list.addAll(0, pathlist);
						// The rewrite loop walks the whole merged list, not only the Camera album.
						// Any .jpg path already in list from earlier albums is converted as well.
						if (locallist.get(i).getFilename().equals("Camera")&&
								shouldTranPic()) {
							for (int j = 0; j < list.size(); j++) {
								if(list.get(j).getLocalPhotoPath().endsWith(".jpg")){
									String photoPath = CameraOrLibrary.convertPicPath(list.get(j).getLocalPhotoPath());
									list.get(j).setLocalPhotoPath(photoPath);
								}
								// Indexes 5, 10, 15 and so on each post a message, so the grid
								// refreshes during a long conversion.
								if(j != 0 && j%5 == 0){
									mHandler.obtainMessage().sendToTarget();
								}
							}
						}
					}
				}
				// This final message is posted even when getFileList returns null, so the loading
				// layout is hidden in every case.
				mHandler.obtainMessage().sendToTarget();
			}
		});
	}
	
	/**
	 * Returns true only when Const.MANUFACTURER equals one of the two strings exactly. The
	 * comparison is case-sensitive.
	 */
	private boolean shouldTranPic(){
		if(Const.MANUFACTURER.equals("samsung")
				 || Const.MANUFACTURER.equals("meizu")){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 加在动画效果
	 */
	private void initAnimation() {
		slideUpAnim = AnimationUtils.loadAnimation(context, R.anim.slide_up_in);
		slideDownAnim = AnimationUtils.loadAnimation(context, R.anim.slide_down_out);
		// Only the slide-up animation has a listener. The dimmed background appears after the list
		// has slid in, while the slide-down paths hide it directly.
		slideUpAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				rlBaseSecLayout.setVisibility(View.VISIBLE);
				rlBaseSecLayout.setBackgroundColor(Color.argb(180, 0, 0, 0 ));
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the dimmed background closes the album list and leaves the grid showing.
		case R.id.rl_base_select:
			listView.setVisibility(View.GONE);
			rlBaseSecLayout.setVisibility(View.GONE);
			grid.setVisibility(View.VISIBLE);
			listView.startAnimation(slideDownAnim);
			break;
		case R.id.tv_select_album:
			// Album toggling is ignored until the scan has produced a non-empty list, so taps
			// during loading do nothing.
			if (list != null && list.size() > 0) {
				if (listView.getVisibility() == View.GONE) {
					listView.setVisibility(View.VISIBLE);
					grid.setVisibility(View.VISIBLE);
					// The album adapter is refreshed with locallist each time the list opens.
					albumListAdapter.notifyDataChanged(locallist);
					listView.startAnimation(slideUpAnim);
				} else {
					listView.setVisibility(View.GONE);
					grid.setVisibility(View.VISIBLE);
					rlBaseSecLayout.setVisibility(View.GONE);
					listView.startAnimation(slideDownAnim);
				}
			}
			
			break;
		case R.id.btnLayout:
			finish();
			break;
		case R.id.inclue_edit: 
			// The result carries the adapter's current selection, not the list received in the
			// intent.
			selectedImages = adapter.getSelectedImage();
			Intent intent = new Intent();
			intent.putExtra("selected", (Serializable) selectedImages);
			// Returns code 200 when the caller passed fromAlbum 1, and RESULT_OK otherwise.
			// addPostContent applies the same rule.
			if (fromAblum == 1)
				this.setResult(200, intent);
			else
				setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Clears every album's selected flag before marking the tapped one, so only one album
			// is flagged. Exceptions, such as an out-of-range position, are printed and the tap is
			// ignored.
			resetAlbumImageChoice();
			
			listView.setVisibility(View.GONE);
			grid.setVisibility(View.VISIBLE);
			rlBaseSecLayout.setVisibility(View.GONE);
			listView.startAnimation(slideDownAnim);
			tvSelectAlbum.setText(locallist.get(position).getFilename());
			adapter.notifyDataChanged(locallist.get(position).getFilecontent());
			locallist.get(position).setSelected(true);
			albumListAdapter.notifyDataSetChanged();
			// Scrolls the grid back to the first photo of the newly chosen album.
			grid.setSelection(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void resetAlbumImageChoice() {
		if (locallist != null) {
			for (PostImgFile file : locallist) {
				file.setSelected(false);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are dropped, and only the CAMERA request code is handled.
		if (RESULT_OK != resultCode) {
			return;
		}
		
		if (requestCode == CameraOrLibrary.CAMERA) {
			Bitmap bitmap = CameraOrLibrary.getCameraBitmap(contentPath);
			addPostContent(bitmap);
		}
	}
	
	/**
	 * 将拍照得到的图片保存到本地, 计算图片的宽高, 加入已选图片列表并返回结果
	 */
	private void addPostContent(Bitmap bitmap) {
		if (bitmap == null) {
			Toasts.toastMessage("获取图片失败", context);
		} else {
			// The name is methodA of the user id followed by methodA of the current time in
			// milliseconds. The directory is LOCAL_THUMBNAIL_PATH plus the user id and is created
			// on demand.
			String fileName = RandomFile.methodA(Customer.talsanorId) +RandomFile.methodA(System.currentTimeMillis());
			String dirName = ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId +"/";
			File dir = new File(dirName);
			String photoPath = dirName + fileName + ".jpg";
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// 获取图片的宽高
			int photoWidth = bitmap.getWidth();
			// The width and height are read from the bitmap before it is handed to saveImage85.
			int photoHeight = bitmap.getHeight();
			photoPath = ImageUtils.saveImage85(photoPath, bitmap);
			// If saveImage85 returns null, the activity stays open with no toast and no result
			// set.
			if (photoPath != null) {
				PostContent postContent = new PostContent();
				postContent.setPhotoName(fileName);
				postContent.setPhotoWidth(photoWidth);
				postContent.setPhotoHeight(photoHeight);
				postContent.setLocalPhotoPath(photoPath);
				if (selectedImages==null) {
					selectedImages = new ArrayList<PostContent>();
				}
				// The camera photo is appended to the existing selection, and the result is
				// returned at once.
				selectedImages.add(postContent);
				Intent intent = new Intent();
				intent.putExtra("selected", (Serializable) selectedImages);
				if (fromAblum == 1)
					this.setResult(200, intent);
				else
					setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
	
}
