/*
 * Screen for composing a post that recommends one game, which arrives in the launching intent
 * together with the target post ids and optional quoted text. It shows the game's logo, name and
 * description. The user types text and can insert emoji or @-mentions at the cursor, then sends
 * the text to the server through PostReq.postRecommendGame. The emoji panel and the soft keyboard
 * are switched by the emoji button, by touches on the edit box and by the back key, and all three
 * use the panel's visibility as shared state. Photo results coming back through onActivityResult
 * are saved to disk and listed in the grid via postContents.
 */
package com.talsanor.xzm.ui.post;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.DeliverPicAdapter;
import com.talsanor.xzm.emoji.IconEntity;
import com.talsanor.xzm.emoji.MyEmojiService;
import com.talsanor.xzm.emoji.MyEmojiView;
import com.talsanor.xzm.network.handlers.PostXmlHandler;
import com.talsanor.xzm.netwrok.api.impl.PostReq;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.ActivitysManager;
import com.talsanor.xzm.util.CameraOrLibrary;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.LinkUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.RandomFile;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.PostContent;
import com.talsanor.xzm.vo.group.Game;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PostRecommendGameActivity extends BaseActivity implements
		View.OnClickListener {

	private DeliverPicAdapter picAdapter;
	/**
	 * Photo entries in the order they were added; the whole list is handed to the grid adapter
	 * after each change.
	 */
	private ArrayList<PostContent> postContents = new ArrayList<PostContent>();
	private PostContent postContent;

	/**
	 * True until the first photo is added. That first entry is the only one that carries the typed
	 * text.
	 */
	private boolean isFirst;

	private ImageView ivCamera, ivLibrary, ivAtUser, ivEmoji;
	private EditText recPostEdit;
	private LinearLayout recPhotoLayout;
	private GridView gridView;
	private RelativeLayout rlPostBar;

	private InputMethodManager inputMethodManager;

	private TextView tvTitle, tvDone;

	private RelativeLayout btnBack;

	private RelativeLayout right_layout;

	private Dialog mDialog;

	private View vEmoji;

	private RoundAngleImageView gameIcon;
	private TextView gameName, gameRecDesc;

	/**
	 * Both default to 0: postTalsanorID when the extra is missing, gameID when no game extra was
	 * passed.
	 */
	private int postTalsanorID, gameID;

	private long postID;

	/**
	 * HTML text shown in the edit box behind a "//" prefix when the screen opens.
	 */
	private String quoteContent;

	private Game game;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_rec_game_content);
		context = this;
		initView();
	}

	private void initView() {
		// Must run first, because quoteContent and game are read further down in this method.
		initIntentData();

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getString(R.string.profile_recgame));
		right_layout = (RelativeLayout) findViewById(R.id.doneLayout);
		right_layout.setVisibility(View.VISIBLE);
		right_layout.setOnClickListener(this);
		tvDone = (TextView) findViewById(R.id.done_tv);
		tvDone.setText(R.string.sendPost);
		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
		btnBack.setOnClickListener(this);

		recPostEdit = (EditText) findViewById(R.id.rec_edittext);

		if (!TextUtils.isEmpty(quoteContent)) {
			// The quoted HTML is rendered into the edit box with a "//" prefix, so it becomes part
			// of the text that is sent.
			recPostEdit.setText(Html.fromHtml("//" + quoteContent));
			LinkUtils.stripUnderlines(recPostEdit);
		}

		gameIcon = (RoundAngleImageView) findViewById(R.id.imgGameIcon);
		gameName = (TextView) findViewById(R.id.tvGameName);
		gameRecDesc = (TextView) findViewById(R.id.tvRecommendDesc);
		if (game != null) {
			if (!TextUtils.isEmpty(game.getLogo())) {
				Picasso.with(context).load(game.getLogo()).into(gameIcon);
			}
			// Falls back to getGameName when getName is null or empty.
			gameName.setText(!TextUtils.isEmpty(game.getName()) ? game.getName()
					: game.getGameName());
			if (!TextUtils.isEmpty(game.getContent())) {
				gameRecDesc.setText(Html.fromHtml(game.getContent()));
			}
		}

		isFirst = true;

		picAdapter = new DeliverPicAdapter(context);
		gridView = (GridView) findViewById(R.id.grid);
		gridView.setAdapter(picAdapter);
		recPhotoLayout = (LinearLayout) findViewById(R.id.rec_grid_layout);

		rlPostBar = (RelativeLayout) findViewById(R.id.rlPostBar);

		ivCamera = (ImageView) findViewById(R.id.ivCamera);
		// The camera and library buttons are hidden, so only the @ and emoji buttons can be used
		// in the bar.
		ivCamera.setVisibility(View.GONE);

		ivLibrary = (ImageView) findViewById(R.id.ivLibrary);
		ivLibrary.setVisibility(View.GONE);

		ivAtUser = (ImageView) findViewById(R.id.ivAtUser);
		ivEmoji = (ImageView) findViewById(R.id.ivEmoji);

		ivAtUser.setOnClickListener(this);

		// The view is created without keeping a reference. Its listener inserts into whatever view
		// has focus, so it expects that view to be an EditText.
		new MyEmojiView(context, 0, new MyEmojiView.OnEmojiSelectedListener() {

			public void onSelect(IconEntity entity) {
				EditText AtEditText = (EditText) getCurrentFocus();
				String emojiText = entity.getEmojiText();
				// Emoji text is turned into a SpannableString and inserted at the selection start,
				// not appended.
				int index = AtEditText.getSelectionStart();
				Editable editable = AtEditText.getEditableText();
				SpannableString atString = MyEmojiService
						.getInstance(PostRecommendGameActivity.this)
						.replaceEmoji(emojiText);
				editable.insert(index, atString);
			}
		});
		vEmoji = findViewById(R.id.emoji_layout);

		ivEmoji.setOnClickListener(this);

		// On touch-down this closes an open emoji panel and pins the post bar back to the bottom
		// of the screen. It returns false so the EditText still handles the touch itself, placing
		// the cursor and bringing up the keyboard.
		recPostEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (vEmoji.getVisibility() == View.VISIBLE) {
						vEmoji.setVisibility(View.GONE);
						android.widget.RelativeLayout.LayoutParams rlp = new android.widget.RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						ivEmoji.setBackgroundResource(R.drawable.sl_input_btn_emoji);
						rlPostBar.setLayoutParams(rlp);
					}
				}
				return false;
			}
		});
	}

	private void initIntentData() {
		postTalsanorID = getIntent().getIntExtra("key_postTalsanorID", 0);
		postID = getIntent().getLongExtra("key_postID", 0);
		quoteContent = getIntent().getStringExtra("key_quoteContent");
		game = (Game) getIntent().getSerializableExtra("key_game");
		if (game != null) {
			gameID = game.getGameID();
		}
	}

	private void initBack() {
		initFinish();
	}

	private void initFinish() {
		hideSoftInputWindow();
		finish();
	}

	/**
	 * Back closes the screen only when the emoji panel is hidden. While the panel is shown, back
	 * returns false and does nothing, so the panel stays open. Every other key goes to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		} else {
			/** 表情框显示时不处理 */
			if (vEmoji.getVisibility() == View.VISIBLE) {
				flag = false;
			} else {
				/** 回退事件 */
				initBack();
			}
		}
		return flag;
	}

	/** 显示软键盘 ***/
	private void showSoftInputWindow() {
		// 切换键盘
		if (inputMethodManager != null)
			inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/** 隐藏软键盘 ***/
	private void hideSoftInputWindow() {
		// Hides the keyboard only when the input method is active and there is a focused view with
		// a window token. Otherwise this does nothing.
		if (inputMethodManager.isActive()) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Writes the bitmap as a JPEG at quality 85 to LOCAL_THUMBNAIL_PATH + talsanorId + "/" + name
	 * + ".jpg", then adds an entry for it and shows the grid. A null bitmap only shows a toast.
	 */
	private void addPostContent(Bitmap photoBitmap) {
		String photoPath;
		if (photoBitmap == null) {
			Toast.makeText(getApplicationContext(), "获取图片失败", Toast.LENGTH_SHORT)
					.show();
		} else {

			String photoName = RandomFile.methodA(Customer.talsanorId)
					+ RandomFile.methodA(System.currentTimeMillis());
			String directory = ServerHost.LOCAL_THUMBNAIL_PATH
					+ Customer.talsanorId + "/";
			File dir = new File(directory);
			photoPath = directory + photoName + ".jpg";
			if (!dir.exists()) {
				dir.mkdirs();
			}

			// Width and height are read here, before compress and recycle, because a recycled
			// bitmap can no longer be queried.
			int photoWidth = photoBitmap.getWidth();
			int photoHeight = photoBitmap.getHeight();

			FileOutputStream stream;
			// If the write fails, only a stack trace is printed, and the entry is still added with
			// the path.
			try {
				stream = new FileOutputStream(photoPath);
				photoBitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
				photoBitmap.recycle();
				stream.flush();
				stream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Index example: the first photo goes into an empty list and gets index 0 with the
			// trimmed edit text. The next photo gets 1 + 1 = 2, and the one after that gets 3.
			if (isFirst) {
				PostContent postContent = new PostContent(postContents.size(),
						0, photoPath, "", photoName, photoWidth, photoHeight,
						recPostEdit.getText().toString().trim(), "",
						5,
						System.currentTimeMillis(), 0);
				postContents.add(postContent);
				picAdapter.notifyDataChanged(postContents);

				isFirst = false;
			} else {
				PostContent postContent = new PostContent(
						postContents.size() + 1, 0, photoPath, "", photoName,
						photoWidth, photoHeight, "", "",
						5,
						System.currentTimeMillis(), 0);
				postContents.add(postContent);
				picAdapter.notifyDataChanged(postContents);
			}
			recPhotoLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Saves the new bitmap the same way as addPostContent and points the given entry at the new
	 * file and its size. The entry is then appended to postContents, not replaced in place.
	 */
	private void updatePostContent(PostContent postContent, Bitmap photoBitmap) {
		String photoPath;
		if (photoBitmap == null) {
			Toast.makeText(getApplicationContext(), "获取图片失败", Toast.LENGTH_SHORT)
					.show();
		} else {

			String photoName = RandomFile.methodA(Customer.talsanorId)
					+ RandomFile.methodA(System.currentTimeMillis());
			String directory = ServerHost.LOCAL_THUMBNAIL_PATH
					+ Customer.talsanorId + "/";
			File dir = new File(directory);
			photoPath = directory + photoName + ".jpg";
			if (!dir.exists()) {
				dir.mkdirs();
			}

			int photoWidth = photoBitmap.getWidth();
			int photoHeight = photoBitmap.getHeight();

			FileOutputStream stream;
			try {
				stream = new FileOutputStream(photoPath);
				photoBitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
				photoBitmap.recycle();
				stream.flush();
				stream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			postContent.setPhotoName(photoName);
			postContent.setPhotoPath(photoPath);
			postContent.setPhotoWidth(photoWidth);
			postContent.setPhotoHeight(photoHeight);

			postContents.add(postContent);
			picAdapter.notifyDataChanged(postContents);
			recPhotoLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Path that getCameraBitmap reads for CAMERA and RETRYCAMERA results.
	 */
	private String cameraPath;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// -1 is Activity.RESULT_OK; cancelled or failed results are ignored.
		if (-1 == resultCode) {
			if (requestCode == CameraOrLibrary.CAMERA) {
				Bitmap photoBitmap = CameraOrLibrary.getCameraBitmap(cameraPath);
				addPostContent(photoBitmap);

			} else if (requestCode == CameraOrLibrary.LIBRARY) {

				Bitmap photoBitmap = CameraOrLibrary.getLibraryBitmap(
						getContentResolver(), data.getData());
				addPostContent(photoBitmap);

			} else if (requestCode == CameraOrLibrary.RETRYCAMERA) {
				Bitmap photoBitmap = CameraOrLibrary.getCameraBitmap(cameraPath);
				updatePostContent(postContent, photoBitmap);
			} else if (requestCode == CameraOrLibrary.RETRYLIBRARY) {
				Bitmap photoBitmap = CameraOrLibrary.getLibraryBitmap(
						getContentResolver(), data.getData());
				updatePostContent(postContent, photoBitmap);
			} else if (requestCode == 100) {
				String atContent = data.getStringExtra("userNames");
				EditText atEditText = (EditText) getCurrentFocus();
				if ((atContent != null) && (!"".equals(atContent))) {
					int index = atEditText.getSelectionStart();
					Editable edit = atEditText.getEditableText();
					// Inserts at the cursor only when it lies inside the text. Otherwise it
					// appends: for example, with 5 characters and the cursor at 5, the index fails
					// the check and the names are appended at the end.
					if (index >= 0 && index < edit.length()) {
						edit.insert(index, atContent);
					} else {
						edit.append(atContent);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivAtUser:
			// The last argument, 100, is the request code that sends the picker's result to the @
			// branch of onActivityResult.
			ListCommonMethod.getInstance().jumpToFriendsManagerActivity(this,
					0, 3, 1, 100);
			break;
		case R.id.ivEmoji:
			// Panel open: close it, restore the emoji icon, pin the bar to the bottom and toggle
			// the keyboard. Panel closed: hide the keyboard first, then pin the panel to the
			// bottom and place the bar above it through ABOVE emoji_layout.
			if (vEmoji.getVisibility() == View.VISIBLE) {
				vEmoji.setVisibility(View.GONE);
				v.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.sl_input_btn_emoji));
				android.widget.RelativeLayout.LayoutParams rlp = new android.widget.RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rlPostBar.setLayoutParams(rlp);
				showSoftInputWindow();
			} else {
				hideSoftInputWindow();
				vEmoji.setVisibility(View.VISIBLE);
				v.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.sl_input_btn_keyboard));
				android.widget.RelativeLayout.LayoutParams rlp = new android.widget.RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				vEmoji.setLayoutParams(rlp);

				android.widget.RelativeLayout.LayoutParams rlp1 = new android.widget.RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlp1.addRule(RelativeLayout.ABOVE, R.id.emoji_layout);
				rlPostBar.setLayoutParams(rlp1);
			}
			break;

		case R.id.doneLayout:
			// A new dialog is created on every tap but shown only when there is text. The response
			// callbacks close it.
			mDialog = DialogUtils.createDialog(context);
			String textContent = recPostEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(textContent)) {
				mDialog.show();
				// The paths argument is always empty here, so no photo paths are sent with the
				// post.
				startPostContent(textContent, "");

			} else {
				Toasts.toastMessage("描述不能为空!", context);
			}
			break;

		case R.id.btnLayout:
			initBack();
			break;
		}

	}

	public static int postDone = 0;

	/** 发布推荐游戏内容 */
	private void startPostContent(String content, String paths) {
		final PostReq postReq = new PostReq();

		postReq.postRecommendGame(gameID, content, postTalsanorID, postID,
				paths, context, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					};

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// The dialog is closed before the response is parsed, so it goes away
						// whether the parse succeeds or fails.
						DialogUtils.cancelDialog(mDialog);
						PostXmlHandler xmlHandler = new PostXmlHandler(context);
						// The post counts as successful only if PostXmlHandler accepts the
						// response body. The body's content is not checked here.
						boolean isSuccess = xmlHandler
								.handlePostPhotoWithText(content);
						if (isSuccess) {
							Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT)
									.show();
							// On success this broadcasts the action, closes
							// RecommendedGamesActivity through ActivitysManager, and then closes
							// this screen.
							sendBroadcast(new Intent(
									"com.talsanor.action.setusercoveraction"));
							ActivitysManager.finish("RecommendedGamesActivity");
							finish();
						} else {
							Toast.makeText(context, "Sorry,Something is wrong",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						DialogUtils.cancelDialog(mDialog);
						Toast.makeText(context, "Sorry,Something is wrong",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}
