/*
 * Composes a text post with optional photos, then hands it to PostContentService for sending.
 * onCreate builds the views, and the photo grid, emoji panel, @-friend picker and photo picker all
 * update the shared postContents list or the edit text. On confirm, text is required: a local copy
 * of the post is put at the front of the cached list stored under id 31, a refresh broadcast goes
 * out, and then the service is started and the screen closes. Back presses go through warnDelete,
 * which asks before discarding a draft.
 */
package com.talsanor.xzm.ui.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.GroupPostAdapter;
import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.emoji.IconEntity;
import com.talsanor.xzm.emoji.MyEmojiService;
import com.talsanor.xzm.emoji.MyEmojiView;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.service.PostContentService;
import com.talsanor.xzm.util.CameraOrLibrary;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.UserInfoUtils;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.ContentCusInfo;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.Photo;
import com.talsanor.xzm.vo.PostContent;
import com.talsanor.xzm.vo.SinglePostInfo;
import com.talsanor.xzm.vo.group.Content;
import com.talsanor.xzm.vo.group.Photos;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布文字或照片
 */
public class DeliverStateActivity extends FragmentActivity implements View.OnClickListener {

	private EditText deliverStateEdittext;
	private Context context;
	/**
	 * Photos chosen so far, shared by the grid adapter, the picker result and the send step; its
	 * size is also the grid index that opens the photo picker.
	 */
	private ArrayList<PostContent> postContents=new ArrayList<PostContent>();
	private GridView gridView;
	private GroupPostAdapter deliverPicAdapter;
	private Button confirm;
	private TextView tvTitle;
	private RelativeLayout btnLayout;
	/**
	 * Emoji panel; whether it is visible decides if rlPostBar is anchored above it or at the
	 * bottom of the screen.
	 */
	private View vEmoji;
	/**
	 * 相机按钮
	 * */
	private ImageView ivCamera;
	/**
	 * 相册按钮
	 * */
	private ImageView ivLibrary;
	/**
	 * 表情按钮
	 * */
	private ImageView ivEmoji;
	/**
	 * @用户按钮
	 * */
	private ImageView ivAtUser;
	
	/**
	 * Bar holding the input buttons; its layout params are swapped between bottom-aligned and
	 * above the emoji panel.
	 */
	private RelativeLayout rlPostBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deliver_state);
		context = this;
		initView();
	}

	private void initView() {
		btnLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		btnLayout.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		confirm = (Button)findViewById(R.id.inclue_edit);
		// Shows the first two characters of the deliver_post string, so that resource must hold at
		// least two characters or substring throws.
		confirm.setText(getResources().getString(R.string.deliver_post).substring(0, 2));
		confirm.setVisibility(View.VISIBLE);
		confirm.setOnClickListener(this);
		
		tvTitle.setText(getResources().getString(R.string.deliver_state));
		
		deliverStateEdittext = (EditText) findViewById(R.id.deliver_state_edittext);
		// Pre-fills any text passed in the "contentText" extra; with no extra the field stays
		// empty.
		deliverStateEdittext.setText(getIntent().getStringExtra("contentText"));
		//主要是输入@动作的时候，进行光标的判断
		UserInfoUtils.setSelection(deliverStateEdittext);
		gridView = (GridView) findViewById(R.id.grid);
		
		ivCamera = (ImageView) findViewById(R.id.ivCamera);
		// The camera and library buttons are hidden and get no listener here; photos are added
		// through the grid cell at index postContents.size() instead.
		ivCamera.setVisibility(View.GONE);
		ivLibrary = (ImageView) findViewById(R.id.ivLibrary);
		ivLibrary.setVisibility(View.GONE);
		ivAtUser = (ImageView) findViewById(R.id.ivAtUser);
		ivAtUser.setOnClickListener(this);
		ivEmoji = (ImageView) findViewById(R.id.ivEmoji);
		ivEmoji.setOnClickListener(this);
		vEmoji = findViewById(R.id.emoji_layout);
		
		rlPostBar = (RelativeLayout) findViewById(R.id.rlPostBar);
		
		
		// The adapter starts with the empty list and is refreshed with notifyDataChanged whenever
		// postContents changes.
		deliverPicAdapter = new GroupPostAdapter(context, Customer.talsanorId);
		deliverPicAdapter.notifyDataChanged(postContents);
		
		LinearLayout llTop = (LinearLayout)findViewById(R.id.ll_top);
		llTop.setOnClickListener(this);
		MyEmojiView.OnEmojiSelectedListener emojiSelectedListener = new MyEmojiView.OnEmojiSelectedListener() {
			
			@Override
			public void onSelect(IconEntity name) {
				if (name != null) {
					String iconName = name.getName();
					if (!TextUtils.isEmpty(iconName)) {
						// An icon named "[]" acts as the panel's delete key: it sends a DEL key
						// press so one character before the cursor is removed, while any other
						// icon inserts its emoji text, converted to a SpannableString, at the
						// cursor.
						if (!iconName.equals("[]")) {
							int cursor = deliverStateEdittext.getSelectionStart();
							Editable editable = deliverStateEdittext.getEditableText();
							String iconText = name.getEmojiText();
							SpannableString ss = MyEmojiService.getInstance(context).replaceEmoji(iconText);
							editable.insert(cursor, ss);
						} else {
							KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
							deliverStateEdittext.onKeyDown(KeyEvent.KEYCODE_DEL, event);
						}
					}
				}
			
			}
		};
		//生成表情布局
		new MyEmojiView(context, 0,emojiSelectedListener);

		gridView.setAdapter(deliverPicAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				if(postContents==null){
					return;
				}
				// Tapping index size, one past the last photo, opens the picker; for example, with
				// 3 photos, index 3 opens SelectMorePicActivity and indexes 0 to 2 ask to delete
				// that photo. At 5 photos a toast is shown instead.
				if(position==postContents.size()){
					if(postContents.size()<5){
						//跳转到选择更多图片页面，并将数据传递到那里去
						Intent intent = new Intent();
						intent.setClass(context, SelectMorePicActivity.class);
						intent.putExtra("selected",postContents);
						// The current selection is passed as "selected", and the picker's returned
						// list replaces postContents in onActivityResult.
						startActivityForResult(intent, CameraOrLibrary.LIBRARY);
					}else{
						Toasts.toastMessage("最多可传5张相片", context);
					}
				}else{
					DialogUtils.startConfirm(R.string.delete_album_photo,context, new DialogUtils.DialogClickListener() {
						@Override
						public void doPositive() {
							// Removal shifts later photos down one index, and the adapter is told
							// so the grid matches the list.
							postContents.remove(position);
							deliverPicAdapter.notifyDataChanged(postContents);
						}
						
						@Override
						public void doNegative() {
							
						}
					});
				}
			}
		});
		
		
		// Touching the text while the emoji panel is open closes it, resets the emoji icon and
		// anchors the bar to the bottom; returning false lets the EditText still handle the touch
		// for cursor placement and the keyboard.
		deliverStateEdittext.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (vEmoji.getVisibility() == View.VISIBLE) {
						vEmoji.setVisibility(View.GONE);
						RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);	 
				        ivEmoji.setBackgroundResource(R.drawable.sl_input_btn_emoji);

						rlPostBar.setLayoutParams(rlp);
					}
				}
				return false;
			}

			
		});
		
		// Same panel-closing behaviour for touches on the top area.
		llTop.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (vEmoji.getVisibility() == View.VISIBLE) {
						vEmoji.setVisibility(View.GONE);
						RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);	 
						ivEmoji.setBackgroundResource(R.drawable.sl_input_btn_emoji);

						rlPostBar.setLayoutParams(rlp);
					}
				}
				return false;
			}

			
		});
	}
	
	
	
	
	@Override
	public void onBackPressed() {
		// Both this and onKeyDown send the back action through warnDelete.
		warnDelete();
	}
	
	
	private void warnDelete(){
		
		// A draft needs confirming if any photo is chosen or the text has more than three
		// characters; for example "abc" closes at once, while "abcd" asks first.
		if((postContents != null && postContents.size()>0)|| deliverStateEdittext.getText().toString().length() > 3){
			DialogUtils.startConfirm(R.string.warn_delete, context,new DialogUtils.DialogClickListener() {
				@Override
				public void doPositive() {
					finishActivity();
				}
				
				@Override
				public void doNegative() {
					
				}
			});
		}else{
			finishActivity();
		}
	}
	
	/**
	 * Closes with a slide-down animation; the send path calls finish() directly and does not use
	 * this animation.
	 */
	private void finishActivity(){
		finish();
		overridePendingTransition(R.anim.slide_down_,R.anim.slide_down_out);
	}
	
	 @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	// The BACK key is consumed here, so the back action is handled in this method rather
	    	// than left to the default key handling.
	    	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    		warnDelete();
	    		return true;
			}
    	return super.onKeyDown(keyCode, event);
    }
	

	/**
	 * 处理点击事件，包括发布文字和照片
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top:
			Utils.showSoftInpuFromWindow(deliverStateEdittext, context);
			break;
		case R.id.ivCamera:
			Utils.hideSoftInpuFromWindow(deliverStateEdittext, context);
			// These cases cap photos at 10, while the grid path caps them at 5.
			if(postContents.size()>=10){
				Toast.makeText(this, getString(R.string.max10pic), Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case R.id.ivLibrary:
			Utils.hideSoftInpuFromWindow(deliverStateEdittext, context);
			if(postContents.size()>=10){
				Toast.makeText(this, getString(R.string.max10pic), Toast.LENGTH_SHORT).show();
				return;
			}
			CameraOrLibrary.jumpToLibrary(this,CameraOrLibrary.LIBRARY);
			break;
		case R.id.ivAtUser:
			// Request code 100 matches the onActivityResult branch that appends the chosen names.
			ListCommonMethod.getInstance().jumpToFriendsManagerActivity(this, 0L, 3, 1, 100);
			break;
		case R.id.ivEmoji:
			// Toggles the panel and the soft keyboard in opposite directions, so only one of them
			// is open at a time.
			if (vEmoji.getVisibility() == View.VISIBLE) {
				hideEmojiLayout(v);
				Utils.showSoftInpuFromWindow(deliverStateEdittext, context);
			} else {
				Utils.hideSoftInpuFromWindow(deliverStateEdittext, context);
				showEmojiLayout(v);
			}
			break;

		case R.id.btnLayout:
			Utils.hideSoftInpuFromWindow(deliverStateEdittext, context);
			warnDelete();
			break;
		case R.id.inclue_edit:
			String textContent = deliverStateEdittext.getText().toString();
			if(!TextUtils.isEmpty(textContent)){
				// The preview is written before the text-only entry below is added, so a post
				// without photos is cached with an empty photo list.
				showViewToFirstPage(postContents);
			}
			// With no photos, the text itself becomes the single PostContent sent to the service,
			// so the list handed over is never empty when text exists.
			if(postContents.size()==0&&!textContent.equals("")){
				PostContent postContent = new PostContent(postContents.size(),0L, "", "", 0, 0, textContent, "", 5, System.currentTimeMillis(), 0);
				postContents.add(postContent);
			}
			// Photos without text are not sent; a toast asks for a description and the screen
			// stays open.
			if (!TextUtils.isEmpty(textContent)) {
				Intent	intent=new Intent(context, PostContentService.class);
				intent.putExtra("key_content", textContent);
				intent.putExtra("key_postConents", postContents);
				startService(intent);
				finish();
			} else {
				Toasts.toastMessage(context.getString(R.string.description_is_null), context);
			}
			break;
		}
	}

	
	
	private void showViewToFirstPage(List<PostContent> contents){
		
		CommonService commonService = new CommonService(context);
		// Reads the cached post list under id 31 through an unchecked cast; null means nothing is
		// cached yet.
		List<SinglePostInfo> posts = (List<SinglePostInfo>) commonService .commonGetData(31);
		SinglePostInfo post = new SinglePostInfo();
		List<Photo> photoItems=new ArrayList<Photo>();
		// Each PostContent contributes only its local path and photo name to the preview photo.
		for(int i=0;i<contents.size();i++){
			Photo photo=new Photo();
			photo.setPath(contents.get(i).getLocalPhotoPath());
			photo.setFileName(contents.get(i).getPhotoName());
			photoItems.add(photo);
		}
		Photos photos=new Photos();
		photos.setPhotoItems(photoItems);
		Content c = new Content();
		c.setTemporaryData(true);
		c.setModel(Const.MODEL);
		c.setPostType(5);
		c.setIsLike(-1);
		// The author info is filled from the static Customer fields of the signed-in user, not
		// from server data.
		ContentCusInfo customer=new ContentCusInfo();
		customer.setSys(0);
		customer.setAvatar(Customer.avatar);
		customer.setTalsanorID(Customer.talsanorId);
		customer.setName(Customer.nickName);
		post.setfTitle(Customer.nickName);
		post.setCustomer(customer);
		post.setContent(c);
		post.setPhotos(photos);
		post.setContentText(deliverStateEdittext.getText().toString());
		post.setTime(System.currentTimeMillis());
		post.setSendingMood(true);
		if (posts == null) {
			posts=new ArrayList<SinglePostInfo>();
		} 
		// The new post is put first, and the whole list is re-serialized and written back, reusing
		// the stored count and next values. The broadcast then lets listeners reload from the
		// cache.
		posts.add(0, post);
		commonService.commonInsertSafeData(31, SerializeUtil.serializeObject(posts), commonService.getCount(31), 0L, commonService.getNext(31), System.currentTimeMillis());
		sendBroadcast(new Intent("com.talsanor.action.refreshDatabroadcast"));
	}
	
	/**
	 * 显示表情布局
	 */
	private void showEmojiLayout(View v) {
		// Pins the panel to the bottom, places the bar above it and switches the button icon to
		// the keyboard picture.
		vEmoji.setVisibility(View.VISIBLE);
		if (v != null) {
			v.setBackground(getResources().getDrawable(R.drawable.sl_input_btn_keyboard));
		}

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		vEmoji.setLayoutParams(rlp);
		RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp1.addRule(RelativeLayout.ABOVE, R.id.emoji_layout);
		rlPostBar.setLayoutParams(rlp1);
	}

	/**
	 * 隐藏表情布局
	 */
	private void hideEmojiLayout(View v) {
		// Undoes showEmojiLayout: the panel is gone, the icon shows the emoji picture and the bar
		// returns to the bottom.
		vEmoji.setVisibility(View.GONE);
		if (v != null) {
			v.setBackground(getResources().getDrawable(R.drawable.sl_input_btn_emoji));
		}
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		rlPostBar.setLayoutParams(rlp);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled picker leaves the text and photos unchanged.
		if (RESULT_OK == resultCode) {
			// 选择@好友后返回
			if(requestCode==100){
				String userNames = data.getStringExtra("userNames");
				String contentStr = deliverStateEdittext.getText().toString();
				if (!TextUtils.isEmpty(userNames)) {
					// The names are appended at the end of the text, whatever the cursor position,
					// followed by a space. The whole text is then run through replaceEmoji again
					// so emoji codes still render as images.
					contentStr = contentStr + userNames + " ";
				}
				
				SpannableString ss = MyEmojiService.getInstance(context).replaceEmoji(contentStr);
				deliverStateEdittext.setText(ss);
				//光标移到文字的最后
				deliverStateEdittext.setSelection(deliverStateEdittext.getText().length());
				deliverStateEdittext.requestFocus();
			}else if (requestCode == CameraOrLibrary.LIBRARY ) {//选中图片后返回
				// This local list shadows the field; because the picker received the current
				// selection, its result replaces the field's contents instead of being added to
				// them.
				List<PostContent> postContents = (List<PostContent>) data.getSerializableExtra("selected");// 选中的图片
				if(postContents!=null){
					this.postContents.clear();
					this.postContents.addAll(postContents);
					deliverPicAdapter.notifyDataChanged(this.postContents);
					for(int i=0;i<postContents.size();i++){
						// Logs each selected local path together with Const.MANUFACTURER.
						Logs.i("三星，日你妹啊", postContents.get(i).getLocalPhotoPath()+"-----------"+Const.MANUFACTURER);
					}

				}
			}
		}
	}
}
