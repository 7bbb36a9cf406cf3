/*
 * Composes a recommendation of an existing post: a preview of that post (icon, title and HTML
 * description) sits above an edit box, which starts with a quoted reply when one is supplied.
 * Everything about the target post comes from intent extras, which initIntentData reads before any
 * view is filled. Sending posts the trimmed text through CustomerReq behind a progress dialog;
 * when the response parses as a success, the screen broadcasts an update action and finishes. The
 * emoji button and touches on the edit box switch the emoji panel, the keyboard and the bottom
 * input bar together.
 */
package com.talsanor.xzm.ui.post;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsanor.waddr.R;
import com.talsanor.xzm.emoji.IconEntity;
import com.talsanor.xzm.emoji.MyEmojiView;
import com.talsanor.xzm.network.handlers.PostXmlHandler;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.LinkUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

public class PostRecommendActivity extends BaseActivity implements
		View.OnClickListener {


	private ImageView ivAtUser;
	private ImageView ivEmoji;
	private InputMethodManager mt;
	private RelativeLayout btnBack, right_layout;
	private TextView tvTitle,tvDone;
	private RelativeLayout rlPostBar;
	private Context context;
	private Dialog mDialog;
	private View vEmoji;

	/**
	 * These identify the post being recommended; each defaults to 0 when its extra is missing, and
	 * all are sent unchanged with the request.
	 */
	private int postTalsanorID;
	private long postID;
	private int postType;
	private String title;
	private String description;
	private String imgPath;

	private RoundAngleImageView gameIcon;
	private TextView tvName;
	private TextView tvRecDesc;
	private EditText recPostEdit;
	private String quoteContent;
	private String postName;
	public static int postDone = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_rec_game_content);
		context = this;
		initView();
	}

	private void initView() {
		// Must run first, because the view setup below reads title, description, imgPath and the
		// quote fields.
		initIntentData();
		mt = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getString(R.string.post_recommend));
		right_layout = (RelativeLayout) findViewById(R.id.doneLayout);
		right_layout.setVisibility(View.VISIBLE);
		right_layout.setOnClickListener(this);
		tvDone = (TextView) findViewById(R.id.done_tv);
		tvDone.setText(R.string.sendPost);

		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
		btnBack.setOnClickListener(this);

		recPostEdit = (EditText) findViewById(R.id.rec_edittext);
		// The listener reads vEmoji and ivEmoji only when touched, so it works even though those
		// fields are assigned further down. Returning false leaves normal touch handling to the
		// EditText.
		recPostEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (vEmoji.getVisibility() == View.VISIBLE) {
						vEmoji.setVisibility(View.GONE);
						RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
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

		// The quote is parsed as HTML, so any markup in it shows formatted; underlines are then
		// removed from the links.
		if (!TextUtils.isEmpty(quoteContent)) {
			recPostEdit.setText(Html.fromHtml("//@" + postName + " : "
					+ quoteContent));
			LinkUtils.stripUnderlines(recPostEdit);
		}

		gameIcon = (RoundAngleImageView) findViewById(R.id.imgGameIcon);
		tvName = (TextView) findViewById(R.id.tvGameName);
		tvRecDesc = (TextView) findViewById(R.id.tvRecommendDesc);
		// Lets links inside the HTML description respond to taps.
		tvRecDesc.setMovementMethod(LinkMovementMethod.getInstance());

		// The fixed suffix is appended to imgPath to form the address that Picasso loads; without
		// a path, the icon is hidden.
		if (!TextUtils.isEmpty(imgPath)) {
			Picasso.with(context).load(imgPath + "150.jpg").into(gameIcon);
			gameIcon.setVisibility(View.VISIBLE);
		} else {
			gameIcon.setVisibility(View.GONE);
		}
		tvName.setText(title);
		// Without a description the view keeps its layout text; stripUnderlines runs either way.
		if (!TextUtils.isEmpty(description)) {
			tvRecDesc.setText(Html.fromHtml(description));
		}
		LinkUtils.stripUnderlines(tvRecDesc);

		rlPostBar = (RelativeLayout) findViewById(R.id.rlPostBar);

		ivAtUser = (ImageView) findViewById(R.id.ivAtUser);
		ivEmoji = (ImageView) findViewById(R.id.ivEmoji);

		ivAtUser.setOnClickListener(this);

		// The chosen emoji's text is inserted as plain text at the cursor of the focused view,
		// which is cast to EditText.
		new MyEmojiView(context, 0,
				new MyEmojiView.OnEmojiSelectedListener() {

					@Override
					public void onSelect(IconEntity iconEntity) {
						EditText AtEditText = (EditText) getCurrentFocus();
						String emojiText = iconEntity.getEmojiText();
						int index = AtEditText.getSelectionStart();
						Editable editable = AtEditText.getEditableText();
						editable.insert(index, emojiText);
					}
				});
		vEmoji = findViewById(R.id.emoji_layout);
		ivEmoji.setOnClickListener(this);
	}

	/** 获取Intent传递过来的数据 **/
	private void initIntentData() {
		Intent intent = getIntent();
		postTalsanorID = intent.getIntExtra("key_postTalsanorID", 0);
		postID = intent.getLongExtra("key_postID", 0);
		postType = intent.getIntExtra("key_postType", 0);
		imgPath = intent.getStringExtra("key_imgPath");
		title = intent.getStringExtra("key_title");
		description = intent.getStringExtra("key_description");
		quoteContent = intent.getStringExtra("key_quoteContent");
		postName = intent.getStringExtra("key_name");
	}

	// 返回
	private void initBack() {
		// Hides the keyboard while the window still has focus, then closes with the slide-down
		// transition; there is no draft check first.
		hideSoftInputWindow();
		finish();
		overridePendingTransition(R.anim.slide_down_, R.anim.slide_down_out);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(vEmoji.getVisibility()==View.VISIBLE)
			{
				// Leave the key unhandled while the emoji panel is shown
				result = false;
			}
			else
			{
				// With the panel closed, back exits through initBack and is reported as handled.
				initBack();
				result = true;
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void showSoftInputWindow() {
		/* 显示软件盘 */
		if (mt != null) {
			// toggleSoftInput flips the keyboard state, so this shows the keyboard only when it is
			// hidden at the time of the call.
			mt.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	private void hideSoftInputWindow() {
		// The hide call is skipped unless a focused view with a window token exists.
		if (mt.isActive()) {
			/* 影藏键盘 */
			if (getCurrentFocus() != null) {
				if (getCurrentFocus().getWindowToken() != null) {
					mt.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the mention picker, request code 100, is handled here; the names go into whichever
		// EditText has focus.
		if (RESULT_OK == resultCode) {
			// 添加@人
			if (requestCode == 100) {
				String atContent = data.getStringExtra("userNames");
				if (getCurrentFocus() != null) {
					EditText atEditText = (EditText) getCurrentFocus();
					if (atContent != null && !"".equals(atContent)) {
						int index = atEditText.getSelectionStart();
						Editable edit = atEditText.getEditableText();
						// Inserts at the cursor when it lies inside the text, otherwise appends.
						// In "hello", a cursor at 0 inserts in front, while a cursor at 5 (the
						// end) or -1 (no selection) appends.
						if (index >= 0 && index < edit.length()) {
							edit.insert(index, atContent);
						} else {
							edit.append(atContent);
						}
					}

				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		String textContent;
		switch (v.getId()) {
		// 返回
		case R.id.btnLayout:
			initBack();
			break;
		case R.id.ivAtUser:
			ListCommonMethod.getInstance().jumpToFriendsManagerActivity(this,
					0, 3, 1, 100);
			break;
		case R.id.ivEmoji:
			// 弹出emojiLayout
			if (vEmoji.getVisibility() == View.VISIBLE) {
				vEmoji.setVisibility(View.GONE);
				v.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.sl_input_btn_emoji));
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rlPostBar.setLayoutParams(rlp);

				// 显示键盘
				showSoftInputWindow();
			} else {
				hideSoftInputWindow();

				vEmoji.setVisibility(View.VISIBLE);
				v.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.sl_input_btn_keyboard));
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				vEmoji.setLayoutParams(rlp);

				RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlp1.addRule(RelativeLayout.ABOVE, R.id.emoji_layout);
				rlPostBar.setLayoutParams(rlp1);
			}
			break;
		// 发送
		case R.id.doneLayout:
			// The text is trimmed, so text made only of spaces is refused with a toast.
			textContent = recPostEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(textContent)) {
				// The fields read from the intent are passed on, with the type fixed at 1.
				postRecommend(context, postID, postTalsanorID, postType,
						1, textContent);
			} else {
				Toasts.toastMessage("转发内容不能为空!", context);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 发送推荐接口
	 * 
	 * @param context
	 */
	private void postRecommend(final Context context, long postID,
			int postTalsanorID, int postType, int type, String content) {
		CustomerReq postRequest = new CustomerReq();
		// The progress dialog opens before the request and is closed in onSuccess before the
		// response is parsed, or in onFailure.
		final Dialog dialog = DialogUtils.createDialog(context);
		dialog.show();
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				// The dialog is cancelled before parsing, and the boolean from
				// handlePostPhotoWithText chooses between the success path and the error toast.
				PostXmlHandler postXmlHandler = new PostXmlHandler(context);
				DialogUtils.cancelDialog(dialog);
				// 如果发送成功 就结束此Activity
				boolean isSuccess = postXmlHandler
						.handlePostPhotoWithText(content);
				// On success the update action is broadcast and the screen closes without the
				// slide transition.
				if (isSuccess) {
					Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
					// 发送更新广播
					sendBroadcast(new Intent(
							"com.talsanor.action.updaterecommendbroadcast"));
					finish();
				} else {
					Toast.makeText(context, "Sorry,Something is wrong",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				DialogUtils.cancelDialog(dialog);
				Toast.makeText(context, "Sorry,Something is wrong",
						Toast.LENGTH_SHORT).show();
			}
		};
		// The request runs asynchronously, and the handler above receives its result.
		postRequest.setRecommendPost(postID, postTalsanorID, postType, type,
				content, context, responseHandler);

	}

}
