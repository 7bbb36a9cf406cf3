/*
 * Lets the user compose a group post from text, emoji, mentioned users and up to five pictures,
 * then hands it to PostContentService and closes. The launching intent supplies the group id, the
 * module id, the prefilled text and the module list. Three pickers report back through
 * onActivityResult by request code: the title bar opens the module picker, the mention button the
 * friend picker and the grid the picture picker. The postContents list is shared by the grid
 * adapter, the picture picker round trip and the send step, where its first entry or a new
 * text-only entry carries the text. The emoji panel and the bottom input bar are moved together
 * whenever the panel is shown or hidden.
 */
package com.talsanor.xzm.ui.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.GroupPostAdapter;
import com.talsanor.xzm.emoji.IconEntity;
import com.talsanor.xzm.emoji.MyEmojiService;
import com.talsanor.xzm.emoji.MyEmojiView;
import com.talsanor.xzm.service.PostContentService;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.CameraOrLibrary;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.UserInfoUtils;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.PostContent;

import java.util.ArrayList;
import java.util.List;

public class PostContentActivity extends BaseActivity implements
		View.OnClickListener {

	private GridView gridView;
	private GroupPostAdapter deliverPicAdapter;
	private EditText deliverStateEdittext;
	/**
	 * Pictures picked for the post, in grid order; at send time the first entry also carries the
	 * body text, and a text-only post gets a single new entry here.
	 */
	private ArrayList<PostContent> postContents = new ArrayList<PostContent>();
	private ImageView ivCamera;
	private ImageView ivLibrary;
	private ImageView ivEmoji;
	private ImageView ivAtUser;
	private PostContent postContent;
	private TextView tvTitle;
	private Button confirm;
	private EditText etTitle;
	private InputMethodManager mt;
	private Context context;
	private RelativeLayout btnLayout;// 返回按钮
	/**
	 * Both come from the launching intent and default to 0 when absent; moduleID is replaced later
	 * if the module picker returns a choice.
	 */
	private long groupId;
	private int moduleID;
	private View vEmoji;
	private RelativeLayout rlPostBar;
	/**
	 * Prefill for the body, taken from the "contentText" extra; getStringExtra gives null when
	 * that extra is missing.
	 */
	private String taskText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_post);
		context = this;
		initView();
	}

	private void initView() {
		groupId = getIntent().getLongExtra("groupId", 0);
		moduleID = getIntent().getIntExtra("moduleID", 0);
		taskText = getIntent().getStringExtra("contentText");
		btnLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		btnLayout.setOnClickListener(this);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		confirm = (Button) findViewById(R.id.inclue_edit);
		confirm.setText(getResources().getString(R.string.send).substring(0, 2));
		confirm.setVisibility(View.VISIBLE);
		confirm.setOnClickListener(this);
		tvTitle.setText(getResources().getString(R.string.post_to));
		tvTitle.setOnClickListener(this);
		etTitle = (EditText) findViewById(R.id.edit_title_txt);
		UserInfoUtils.setSelection(etTitle);
		mt = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		deliverStateEdittext = (EditText) findViewById(R.id.deliver_state_edittext);
		deliverStateEdittext.setText(taskText);
		UserInfoUtils.setSelection(deliverStateEdittext);

		gridView = (GridView) findViewById(R.id.grid);
		ivCamera = (ImageView) findViewById(R.id.ivCamera);
		ivCamera.setVisibility(View.GONE);
		ivLibrary = (ImageView) findViewById(R.id.ivLibrary);
		ivLibrary.setVisibility(View.GONE);
		ivAtUser = (ImageView) findViewById(R.id.ivAtUser);
		ivAtUser.setOnClickListener(this);
		ivEmoji = (ImageView) findViewById(R.id.ivEmoji);
		ivEmoji.setOnClickListener(this);
		vEmoji = findViewById(R.id.emoji_layout);
		rlPostBar = (RelativeLayout) findViewById(R.id.rlPostBar);
		deliverPicAdapter = new GroupPostAdapter(context,
				Customer.talsanorId);

		LinearLayout llTop = (LinearLayout) findViewById(R.id.ll_top);
		llTop.setOnClickListener(this);

		if (mt.isActive()) {
			vEmoji.setVisibility(View.GONE);
		}

		// The panel inserts into whichever view has focus, so an emoji can land in the title or in
		// the body. The focused view is cast to EditText, and replaceEmoji turns the emoji text
		// into a styled span before it is inserted at the cursor.
		new MyEmojiView(context, 0,
				new MyEmojiView.OnEmojiSelectedListener() {

					@Override
					public void onSelect(IconEntity iconEntity) {
						EditText AtEditText = (EditText) getCurrentFocus();
						String emojiText = iconEntity.getEmojiText();
						int index = AtEditText.getSelectionStart();
						Editable editable = AtEditText.getEditableText();
						SpannableString text = MyEmojiService
								.getInstance(PostContentActivity.this)
								.replaceEmoji(emojiText);
						editable.insert(index, text);
					}
				});

		gridView.setAdapter(deliverPicAdapter);
		// The adapter gets the same list instance that the click handlers and onActivityResult
		// change later, and each of those changes is followed by notifyDataChanged.
		deliverPicAdapter.notifyDataChanged(postContents);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				if (postContents != null) {
					// A position below the list size is an existing picture, and tapping it asks
					// whether to delete it; a position equal to the size is the cell after the
					// last picture and opens the picker. With three pictures, positions 0 to 2
					// delete and position 3 opens the picker.
					if (position != postContents.size()) {
						DialogUtils.startConfirm(R.string.delete_album_photo,
								context, new DialogUtils.DialogClickListener() {

									@Override
									public void doPositive() {
										// Removing an entry shifts the later pictures down by one
										// index, and the grid is then refreshed from the same
										// list.
										postContents.remove(position);
										deliverPicAdapter
												.notifyDataChanged(postContents);
									}

									@Override
									public void doNegative() {
									}
								});
					} else {
						// At most five pictures: with five already chosen, a toast is shown
						// instead of the picker. The current selection is passed along so that the
						// picker can return the full new set.
						if (postContents.size() < 5) {
							Intent intent = new Intent();
							intent.setClass(context,
									SelectMorePicActivity.class);
							// 传递 已经选中的list
							intent.putExtra("selected", postContents);
							startActivityForResult(intent,
									CameraOrLibrary.LIBRARY);
						} else {
							Toasts.toastMessage("最多可传5张相片", context);
						}
					}
				}
			}
		});

		// On touch down, an open emoji panel closes, its button gets the emoji icon back and the
		// input bar drops to the bottom. Returning false leaves normal touch handling to the
		// EditText.
		deliverStateEdittext.setOnTouchListener(new View.OnTouchListener() {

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
		
		// Same panel-closing step for the area above the input bar; that area's click listener
		// then opens the keyboard for the body.
		llTop.setOnTouchListener(new View.OnTouchListener() {
			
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
	}

	@Override
	public void onBackPressed() {
		warnDelete();
	}

	/**
	 * Asks before discarding a draft that has at least one picture or more than three characters
	 * of body text. For example, "abcd" prompts while "abc" closes at once; the title field is not
	 * checked.
	 */
	private void warnDelete() {
		if ((postContents != null && postContents.size() > 0)
				|| deliverStateEdittext.getText().toString().length() > 3) {
			DialogUtils.startConfirm(R.string.warn_delete, context,
					new DialogUtils.DialogClickListener() {

						@Override
						public void doPositive() {
							finishActivity();
						}

						@Override
						public void doNegative() {
						}
					});
		} else {
			finishActivity();
		}
	}

	/**
	 * Used by the back key and the back button through warnDelete; sending closes through
	 * initFinish instead, without this transition.
	 */
	private void finishActivity() {
		finish();
		overridePendingTransition(R.anim.slide_down_, R.anim.slide_down_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back is consumed here so that the draft check in warnDelete decides whether the screen
		// closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			warnDelete();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top:
			Utils.showSoftInpuFromWindow(deliverStateEdittext, context);
			break;
		case R.id.ivAtUser:
			// Request code 100 is matched in onActivityResult, which appends the chosen names to
			// the body.
			ListCommonMethod.getInstance().jumpToFriendsManagerActivity(
					context, 0, 3, 1, 100);
			break;
		case R.id.ivEmoji:
			// 弹出emojiLayout
			if (vEmoji.getVisibility() == View.VISIBLE) {
				hideEmojiLayout(v);
				// 显示键盘
				Utils.showSoftInpuFromWindow(deliverStateEdittext, context);
			} else {
				Utils.hideSoftInpuFromWindow(deliverStateEdittext, context);
				showEmojiLayout(v);
			}
			break;
		case R.id.btnLayout:
			warnDelete();
			break;
		case R.id.tvTitle:
			// The module list from the launching intent is passed through unchanged; result 101
			// updates moduleID and the title text.
			startActivityForResult(new Intent(context, SelectModuleActivity.class).putExtra("moduleList",
					getIntent().getSerializableExtra("moduleList")), 101);
			break;
		case R.id.inclue_edit:
			// Only the body is read when sending; etTitle is not.
			String content = deliverStateEdittext.getText().toString();
			// With pictures, the first entry carries the text, type 0, the group and the module,
			// and the other entries are sent as they are.
			if (postContents != null && postContents.size() > 0) {
				PostContent postContent = postContents.get(0);
				postContent.setContent(content);
				postContent.setPostType(0);
				postContent.setGroupId(groupId);
				postContent.setModuleID(moduleID);
			} else if (postContents.size() == 0) {
				if (!"".equals(content)) {
					PostContent postContent = new PostContent(postContents.size(), groupId,
							"", "", "", 0, 0, content, "", 2,
							System.currentTimeMillis(), 0);
					postContent.setModuleID(moduleID);
					postContents.add(postContent);
				}
			}
			// Text is required even when pictures are chosen. The list and the text go to the
			// service as intent extras, and the screen closes right after the service is started.
			if (!TextUtils.isEmpty(content)) {
				Intent intent = new Intent(context, PostContentService.class);
				intent.putExtra("key_groupId", groupId);
				intent.putExtra("key_content", content);
				intent.putExtra("key_postConents", postContents);
				startService(intent);
				initFinish();
			} else {
				Toasts.toastMessage(
						context.getString(R.string.description_is_null),
						context);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Pins the panel to the bottom and places the input bar directly above it through the ABOVE
	 * rule on emoji_layout; when the passed view is not null, it switches to the keyboard icon.
	 */
	private void showEmojiLayout(View v) {
		vEmoji.setVisibility(View.VISIBLE);
		if (v != null)
			v.setBackground(getResources().getDrawable(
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

	/**
	 * Reverses showEmojiLayout: the panel is hidden and the bar is pinned back to the bottom.
	 */
	private void hideEmojiLayout(View v) {
		vEmoji.setVisibility(View.GONE);

		if (v != null)
			v.setBackground(getResources().getDrawable(
					R.drawable.sl_input_btn_emoji));
		RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlPostBar.setLayoutParams(rlp1);
	}

	/**
	 * Hides the keyboard before finishing, with no slide transition.
	 */
	private void initFinish() {
		Utils.hideSoftInpuFromWindow(deliverStateEdittext, context);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than RESULT_OK, such as a cancelled picker, leaves the draft unchanged.
		if (RESULT_OK == resultCode) {
			// 添加@人
			if (requestCode == 100) {
				// Mentions are appended at the end of the body, followed by a space, whatever the
				// cursor position. The whole text goes through replaceEmoji again because toString
				// dropped the emoji spans, and the cursor is then moved to the end.
				String atContent = data.getStringExtra("userNames");
				String content = deliverStateEdittext.getText().toString();
				if (!TextUtils.isEmpty(atContent)) {
					content += atContent + " ";
				}
				SpannableString text = MyEmojiService.getInstance(context)
						.replaceEmoji(content);
				deliverStateEdittext.setText(text);
				deliverStateEdittext
						.setSelection(deliverStateEdittext.getText().length());
				deliverStateEdittext.requestFocus();
			} else if (requestCode == 101) {
				// moduleID falls back to 0 if the picker returns no id.
				moduleID = data.getIntExtra("moduleId", 0);
				tvTitle.setText(data.getStringExtra("moduleName"));
			} else
			// 多选返回
			if (requestCode == CameraOrLibrary.LIBRARY) {
				// The picker returns the complete selection, so the list is replaced rather than
				// extended; a missing extra keeps the current pictures.
				List<PostContent> lists = (List<PostContent>) data
						.getSerializableExtra("selected");
				if (lists != null) {
					postContents.clear();
					postContents.addAll(lists);
					deliverPicAdapter.notifyDataChanged(postContents);
				}
			}
		}
	}

}
