/*
 * Runs a one-to-one chat screen: it reads the partner from the intent or a profile URI, shows
 * cached rows from PrivateChatMsgService, then asks GroupChatMethod for newer rows or, on
 * pull-to-refresh, older ones. All list changes funnel into arrPrivateMsgList and are redrawn
 * through PersonMsgHandler message 6, which also syncs the notification and block switches from
 * chatStatus. Outgoing text and voice rows are added locally with a provisional status, saved to
 * the database and the home-chat summary, then sent on the thread pool; the network result updates
 * the row through the adapter. Voice recording is driven by VoiceButton callbacks plus handler
 * messages 21, 22, 24 and 26, and a broadcast receiver reloads the list whenever a new private
 * message is announced.
 */
package com.talsanor.xzm.ui.person;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.config.ReturnCode;
import com.talsanor.waddr.R;
import com.talsanor.xzm.chat.network.Commmons;
import com.talsanor.xzm.chat.network.GroupChatMethod;
import com.talsanor.xzm.chat.network.ReturnResult;
import com.talsanor.xzm.chat.util.AudioPlayer;
import com.talsanor.xzm.chat.util.AudioRecord;
import com.talsanor.xzm.chat.util.AudioUtil;
import com.talsanor.xzm.chat.util.RecordTimeTask;
import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.chat.vo.PersonChatStatus;
import com.talsanor.xzm.chat.vo.PersonMsg;
import com.talsanor.xzm.db.service.HomeChatService;
import com.talsanor.xzm.db.service.PrivateChatMsgService;
import com.talsanor.xzm.emoji.IconEntity;
import com.talsanor.xzm.emoji.MyEmojiService;
import com.talsanor.xzm.emoji.MyEmojiView;
import com.talsanor.xzm.network.exception.ILoveGameException;
import com.talsanor.xzm.network.newapi.impl.GroupChatReq;
import com.talsanor.xzm.network.newapi.impl.RequestCallback;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.ChatUtils;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.CustomerImageView;
import com.talsanor.xzm.view.ResizeLayout;
import com.talsanor.xzm.view.VoiceButton;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.groupchat.BaseResp;
import com.talsanor.xzm.vo.home.HomeChat;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Conversation screen for one other user, identified by talsanorId. It shows the cached history
 * first, then fetches from the server, and sends text, voice and picture-emoji messages. Local
 * state lives in arrPrivateMsgList.
 */
public class PersonChatActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {
	private static final Uri PROFILE_URI = Uri.parse("xiaozumi://profile");
	// 消息列表对象
	private List<PersonMsg> arrPrivateMsgList;
	/**
	 * Handler code that makes sendMessage hand the actual send to sendTextMessageSucess on the
	 * handler's thread.
	 */
	private final int MSG_ARG_TEXT_SEND_RESULT = 10;

	private Context context;
	private TextView tvTitle;
	private EditText editMsg;
	private ImageView tvTitleIcon;
	private RelativeLayout msgEditLayout;
	private Button btnSend;

	private RelativeLayout bacKLayout;
	private ResizeLayout resizeLayout;
	/*********** 表情 **************/
	private MyEmojiView emojiView;
	private RelativeLayout emojiLayout;
	/******************** 录音 **********************/
	private TextView recordTimeView;
	private LinearLayout startVoiceLayout;
	private LinearLayout cancelVoiceLayout;
	// 输入状态
	public final int MSG_ARG_EMOJIVISIBLE_MSG = 11;
	public final int MSG_ARG_EMOJIGONE_MSG = 12;

	/**
	 * Passed to every history query; notifyDataChanged reads its refuse flags to set the
	 * notification and block switches.
	 */
	private PersonChatStatus chatStatus;
	private PersonMsgHandler msgHandler;
	/**
	 * Key of the home-chat row whose unread count is reset to 0 on pause and after a first load.
	 */
	private long contentID;
	private PrivateChatAdapter chatAdapter;
	private PrivateChatMsgService privateChatMsgService;
	private RelativeLayout postLayout;
	private RelativeLayout keyBoardBtn;
	private RelativeLayout emotionLayoutBtn;

	private CustomerImageView ivKeyBoardIcon;
	private VoiceButton voiceBtn;
	private CustomerImageView ivVoiceImageView;

	private final int MSG_ARG_INIT_CHAT_DATA = 30;
	private final int MSG_ARG_VISIBLE_LOADING_LAYOUT = 31;
	/**
	 * Last zone reported by VoiceButton: 1 means keep the recording, 0 means the cancel area,
	 * which deletes the file.
	 */
	private int flag = 0;
	private boolean isEditMsg = false;
	private boolean isEmojiView = false;

	private HomeChatService homeChatService;
	private DownloadTask downloadMsgTask;
	/**
	 * Seconds counted by message 26, capped at 60; 0 also means no recording is in progress for
	 * setVoiceButtonBackground.
	 */
	private int recordingTime = 0;
	private boolean isRecorder = false;
	/**
	 * Stays 0 until the first resize, so the initial layout pass never opens the emoji panel.
	 */
	private int isFrist = 0;
	private PrivatePersonMsgBroadcast privateMsgBroadcast;
	/**
	 * 0 while loading the first page, so the list jumps to the bottom; loadData sets it to 1 so
	 * older pages keep the reading position.
	 */
	private int isNext = 0;
	private int talsanorId = 0;
	private String userName = "";
	private String avatar = "";
	private String ceoAvatar = "";
	private boolean isRefresh = false;
	public int visibleItem = 0;
	/**
	 * Size of arrPrivateMsgList after the previous redraw, used to detect that an older page
	 * actually added rows.
	 */
	private int msgSize = 0;
	/**
	 * Page size sent with a history query: 20 for older pages, 1000 for newer rows; also the row
	 * to select after prepending.
	 */
	private int count = 10;
	private int frist = 0;
	private RecordTimeTask recordTimeTask;
	private boolean isNotifOnOrOff = false;
	private boolean isBlackOnOrOff = false;
	private LinearLayout llBlackPersonLayout;
	private LinearLayout llNotifTurnOnLayout;
	private LinearLayout llLookPageLayout;
	private LinearLayout llChatSettingLayout;
	private RelativeLayout moreLayout;
	private LinearLayout loadingLayout;

	private AudioPlayer audioPlayer;
	private String recoderPath = null;
	/**
	 * Wall-clock start of the recording in milliseconds; setVoiceEndGone rejects releases less
	 * than 1000 ms later.
	 */
	private long recordTime = 0;
	private PullToRefreshListView mListView;
	/**
	 * Mirrors the list's transcript mode so onScrollStateChanged only calls setTranscriptMode when
	 * the mode really changes.
	 */
	private boolean isTranscriptMode = true;
	private ImageView ivBlackSwitch;
	private ImageView ivNotifSwitch;
	private TextView tvNotifText;
	private TextView tvBlackText;

	/**
	 * Sets the layout before initView because initView looks up every view by id, then registers
	 * the new-message receiver.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.person_chat_activity);
		initView();
		registerReceiver();
	}

	/**
	 * initIntentData runs first because the title, the adapter and the history queries all need
	 * talsanorId and userName.
	 */
	@SuppressWarnings("deprecation")
	public void initView() {
		initIntentData();
		tvTitle = (TextView) findView(R.id.tvTitle);
		bacKLayout = (RelativeLayout) findView(R.id.btnLayout);
		bacKLayout.setOnClickListener(this);
		tvTitle.setText(userName);
		tvTitleIcon = (ImageView) findView(R.id.tvIcon);

		moreLayout = (RelativeLayout) findViewById(R.id.moreLayout);
		moreLayout.setVisibility(View.VISIBLE);
		moreLayout.setOnClickListener(this);

		ivKeyBoardIcon = (CustomerImageView) findView(R.id.iv_keyboard);
		ivKeyBoardIcon.setImageResource(R.drawable.input_btn_voice);
		keyBoardBtn = (RelativeLayout) findView(R.id.ll_keyboard_layout);
		isEditMsg = true;

		emotionLayoutBtn = (RelativeLayout) findView(R.id.ll_chat_emotion_layout);
		btnSend = (Button) findViewById(R.id.btn_send);
		btnSend.setVisibility(View.VISIBLE);
		btnSend.setOnClickListener(this);
		postLayout = (RelativeLayout) findView(R.id.ll_chat_post_layout);
		postLayout.setVisibility(View.INVISIBLE);

		mListView = (PullToRefreshListView) findView(R.id.mTrackListView);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setPullToRefreshOverScrollEnabled(false);
		((ListView)mListView.getRefreshableView()).setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		mListView.hideFooterView();
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
		});
		chatStatus = new PersonChatStatus();
		msgHandler = new PersonMsgHandler();
		privateChatMsgService = new PrivateChatMsgService(context);
		homeChatService = new HomeChatService(context);

		loadingLayout = (LinearLayout) findView(R.id.ll_loading_layout);

		llChatSettingLayout = (LinearLayout) findView(R.id.ll_person_setting_layout);
		llChatSettingLayout.setBackgroundColor(Color.argb(100, 0, 0, 0));
		llChatSettingLayout.setOnClickListener(this);
		llLookPageLayout = (LinearLayout) findView(R.id.ll_visit_my_page_layout);
		llLookPageLayout.setBackgroundResource(R.drawable.actionbar_btn_bg_blue);
		llLookPageLayout.setOnClickListener(this);
		llNotifTurnOnLayout = (LinearLayout) findView(R.id.ll_nav_notifications_layout);
		llNotifTurnOnLayout
				.setBackgroundResource(R.drawable.actionbar_btn_bg_blue);
		llNotifTurnOnLayout.setOnClickListener(this);
		llBlackPersonLayout = (LinearLayout) findView(R.id.ll_pingbi_user_layout);
		llBlackPersonLayout
				.setBackgroundResource(R.drawable.actionbar_btn_bg_blue);
		llBlackPersonLayout.setOnClickListener(this);
		ivNotifSwitch = (ImageView) findView(R.id.iv_notification);
		ivBlackSwitch = (ImageView) findView(R.id.iv_block);

		tvNotifText = (TextView) findView(R.id.tv_notif_on_txt);
		tvBlackText = (TextView) findView(R.id.tv_block_txt);
		ivNotifSwitch.setImageResource(R.drawable.chat_icon_notifications_off);
		tvNotifText.setText(context.getResources().getString(R.string.notif_off));
		ivBlackSwitch.setImageResource(R.drawable.chat_icon_block_on);
		tvBlackText.setText(context.getResources().getString(R.string.pingbi_person));

		ivVoiceImageView = (CustomerImageView) findView(R.id.tv_voice_icon);
		msgEditLayout = (RelativeLayout) findView(R.id.ll_group_edit);
		editMsg = (EditText) findView(R.id.edit_msg);
		editMsg.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// actionId 0 is EditorInfo.IME_NULL, reported for the Enter key; returning false
				// still lets the editor handle the key itself.
				if (actionId == 0) {
					sendMessage();
				}
				return false;
			}
		});
		resizeLayout = (ResizeLayout) findViewById(R.id.group_chat_layout);
		resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// Opens the emoji panel only when the layout grows, such as the keyboard closing,
				// while editing with the emoji panel requested; any other resize re-enables
				// scrolling to the bottom.
				if (isFrist != 0) {
					if ((h > oldh) && isEditMsg && isEmojiView) {
						msgHandler.sendEmptyMessage(MSG_ARG_EMOJIVISIBLE_MSG);
					} else {
						((ListView)mListView.getRefreshableView()).setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					}
				}
				isFrist = 1;
			}
		});
		audioPlayer = new AudioPlayer();
		chatAdapter = new PrivateChatAdapter(audioPlayer, userName, talsanorId,context);
		mListView.setAdapter(chatAdapter);
		mListView.setOnScrollListener(this);
		mListView.scrollTo(0, mListView.getBottom());
		initStartVoiceLayout();
		initEmojiView();
		// The local load starts after the adapter is attached, so message 6 from its worker thread
		// always finds a list to refresh.
		initLocalMsgData();

		// Hands the input-bar views and the current isEditMsg and isEmojiView values to ChatUtils,
		// which handles switching between keyboard, voice and emoji input.
		new ChatUtils(context, emojiLayout, msgEditLayout, editMsg, voiceBtn,
				ivKeyBoardIcon, btnSend, emotionLayoutBtn, keyBoardBtn,
				isEditMsg, isEmojiView);

	}

	/**
	 * Called from onCreate and onResume; the null check registers the receiver once until onStop
	 * unregisters it and clears the field.
	 */
	public void registerReceiver() {
		if (privateMsgBroadcast == null) {
			privateMsgBroadcast = new PrivatePersonMsgBroadcast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.talsanor.action.privatechatmsgbroadcast");
			registerReceiver(privateMsgBroadcast, filter);
		}
	}

	public void unRegisterReceiver() {
		if (privateMsgBroadcast != null) {
			unregisterReceiver(privateMsgBroadcast);
			privateMsgBroadcast = null;
		}
	}

	/**
	 * Leaving the screen marks this conversation read in the home-chat table and broadcasts the
	 * count action so other screens can refresh unread totals.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (homeChatService != null) {
			homeChatService.updateHomeChatUnCount(Customer.talsanorId, contentID, 0);
		}
		sendIntentBroadcast();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.chat_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Only the delete item acts, after confirmation; every item, including unhandled ones, is
	 * reported as consumed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.delete_msg) {
			DialogUtils.createConfirmDialog(R.string.are_sure_delete_msg,
					context, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							privateChatMsgService.deletePrivateChatMsg(talsanorId);
							if(arrPrivateMsgList != null){
								arrPrivateMsgList.clear();
								chatAdapter.notifyDataChanged(arrPrivateMsgList,ceoAvatar);
							}
						}
					});
		}
		return true;
	}

	/**
	 * Intent extras come first; a talsanorId of 0 means the screen was opened from a profile URI
	 * instead, so it is read from there.
	 */
	private void initIntentData() {
		talsanorId = getIntent().getIntExtra("key_talsanorID", 0);
		userName = getIntent().getStringExtra("key_userName");
		avatar = getIntent().getStringExtra("key_avatar");
		ceoAvatar = getIntent().getStringExtra("key_ceoAvatar");
		contentID = getIntent().getLongExtra("key_contentID", 0);
		
		if(talsanorId == 0){
			extractTalsanorIDFromUri();
		}

	}

	/**
	 * Only the URI scheme is compared, so any host with that scheme is accepted. Appending ""
	 * turns a missing parameter into the string "null", which throws NumberFormatException. That
	 * exception is caught and talsanorId stays 0.
	 */
	private void extractTalsanorIDFromUri() {
		try {
			Uri uri = getIntent().getData();
			if (uri != null && PROFILE_URI.getScheme().equals(uri.getScheme())) {
				talsanorId = Integer.parseInt(uri.getQueryParameter("talsanorID")
						+ "");
				userName = uri.getQueryParameter("userName");
				avatar = uri.getQueryParameter("avatar");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pass -1 to hide the title icon; any other value is used as a drawable resource and shows it.
	 */
	private void setTitleDrawable(int resId) {
		if (resId != -1) {
			tvTitleIcon.setImageResource(resId);
			tvTitleIcon.setVisibility(View.VISIBLE);
		} else {
			tvTitleIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on a worker thread because it reads the database. With cached rows it shows them at
	 * once and then asks only for rows newer than the last cached one; with none it shows the
	 * loading layout and asks for the first page.
	 */
	private void initLocalMsgData() {
		Commmons.getIntances().submit(new Runnable() {
			@Override
			public void run() {
				arrPrivateMsgList = privateChatMsgService.getPrivateChatMsgData(talsanorId);
				if(arrPrivateMsgList != null && arrPrivateMsgList.size() > 0){		
					msgHandler.sendEmptyMessage(6);
					// Moving pageIndex off 0 makes loadPersonChatData take lastDt from the last
					// cached row instead of sending 0.
					pageIndex ++;
					loadPersonChatData(1);
				}else{
					msgHandler.sendEmptyMessage(MSG_ARG_VISIBLE_LOADING_LAYOUT);
					loadPersonChatData(0);
				}	
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver();
	}

	/**
	 * The voice button reports start, move and release through ChatVoiceListener; recordTimeView
	 * shows the seconds counted by message 26.
	 */
	private void initVoiceButton() {
		voiceBtn = (VoiceButton) findView(R.id.group_btn_voice);
		voiceBtn.setOnVoiceListener(new ChatVoiceListener());
		recordTimeView = (TextView) findView(R.id.tv_voice_time);
	}

	private void initStartVoiceLayout() {
		initVoiceButton();
		startVoiceLayout = (LinearLayout) findView(R.id.start_voice_layout);
		cancelVoiceLayout = (LinearLayout) findView(R.id.cancel_voice_layout);
	}

	/**
	 * Builds the emoji picker with a listener that either sends a picture emoji as its own message
	 * or inserts a text emoji at the cursor.
	 */
	private void initEmojiView() {
		emojiLayout = (RelativeLayout) findViewById(R.id.emoji_layout);
		if (emojiView == null) {
			new MyEmojiView(context, 0,
					new MyEmojiView.OnEmojiSelectedListener() {
						@Override
						public void onSelect(IconEntity iconEntity) {
							if (iconEntity != null) {
								String name = iconEntity.getName();
								if (!TextUtils.isEmpty(name)) {
									// The entry named "[]" acts as a delete key: it simulates
									// KEYCODE_DEL on the input so one character or emoji span is
									// removed.
									if (!name.equals("[]")) {
										int index = editMsg
												.getSelectionStart();
										Editable editable = editMsg
												.getEditableText();
										String emojiText = iconEntity
												.getEmojiText();
										if (iconEntity.isEmojiPic()) {
											PersonMsg perMsg = new PersonMsg();
											// Picture emojis travel as a small JSON object, such
											// as {"e":5,"p":2,"v":1} for id 5 in package 2,
											// version 1.
											String data = "{\"e\":"
													+ iconEntity.getId()
													+ ",\"p\":"
													+ iconEntity.getPackageID()
													+ ",\"v\":"
													+ iconEntity.getVersion()
													+ "}";
											perMsg.setData(data);
											perMsg.setDesc(data);
											// emoji picture message type
											perMsg.setType(49);
											perMsg.setNickName(Customer.nickName);
											perMsg.setAvatar(Customer.avatar);
											perMsg.setFromTalsanorID(Customer.talsanorId);
											perMsg.setToTalsanorID(talsanorId);
											sendEmojiPic(iconEntity, perMsg);
										} else {
											SpannableString text = MyEmojiService
													.getInstance(context)
													.replaceEmoji(emojiText);
											editable.insert(index, text);
										}
									} else {
										int action = KeyEvent.ACTION_DOWN;
										int code = KeyEvent.KEYCODE_DEL;
										KeyEvent event = new KeyEvent(action,
												code);
										editMsg.onKeyDown(
												KeyEvent.KEYCODE_DEL, event);
									}
								}
							}
						}
					});
		}
	}

	/**
	 * Sends only the emoji identifiers; the reply's receive status sets the row to 0 on success or
	 * 2 otherwise, and an exception is only logged.
	 */
	private void sendEmojiPic(IconEntity iconEntity, final PersonMsg personMsg) {
		Logs.i("iconEntity", iconEntity.getPackageID() + "packageID"
				+ iconEntity.getId() + "id" + iconEntity.getVersion()
				+ "version");
		GroupChatReq.sendEmojiPic(0, 0,
				talsanorId, 0, iconEntity.getPackageID(), iconEntity.getId(),
				iconEntity.getVersion(), new RequestCallback<BaseResp>() {
					@Override
					public void done(BaseResp t) {
						Logs.i("personChatActivity", (t != null ? t.getCode() : null) + "----------");
						if (t != null) {
							int send;
							if (ReturnCode.SUCESS == t.getReceiveStatus()) {
								send = 0;
							} else {
								send = 2;
							}
							chatAdapter.updateHandlerMessage(send, personMsg,
									System.currentTimeMillis());
						}
					}

					@Override
					public void onException(ILoveGameException iloveGameException) {
						Logs.i("ilovegameException",
								iloveGameException.getMessage() + "----------");
					}
				});
	}

	/**
	 * after 1 asks for rows newer than the last one held, after 0 for rows older than the first.
	 * Example: with 15 rows and pageIndex above 0, after 0 sends the first row's time and count
	 * 20, after 1 sends the last row's time and count 1000.
	 */
	private void loadPersonChatData(int after) {
		if(arrPrivateMsgList == null){
			arrPrivateMsgList = new ArrayList<PersonMsg>();
		}
		if(arrPrivateMsgList != null){
		if(isRefresh){
			arrPrivateMsgList.clear();
		}
		long lastDt = 0;
		try {
			// pageIndex 0 sends lastDt 0, which is the request for the first page.
			if (pageIndex == 0) {
				lastDt = 0;
			} else {
				if (arrPrivateMsgList != null && arrPrivateMsgList.size() > 0) {
					PersonMsg msg;
					if(after == 0){
					 msg = arrPrivateMsgList.get(0);
					 count = 20;
					}else{
					  msg = arrPrivateMsgList.get(arrPrivateMsgList.size() - 1);
					  count = 1000;
					}
					lastDt = msg.getDateTime();
				}
			}

			if (after == 1) {
				GroupChatMethod.getIntance().querySinglePrivateChatMessage(context, chatStatus, pageIndex, talsanorId, count, lastDt,after, new GroupChatMethod.ResultCallBack() {
					@Override
					public void returnValue(final Object obj) {
						if (obj != null) {
							// Appending keeps chronological order, because these rows are newer
							// than the last cached one. The shown list changes on its own thread, with
							// message 6's refresh before any layout.
							msgHandler.post(new Runnable() { public void run() {
							arrPrivateMsgList.addAll(arrPrivateMsgList.size(),(List<PersonMsg>) obj);
							msgHandler.dispatchMessage(msgHandler.obtainMessage(6));
							}});
						}
					}
	
				});	
			} else {
				GroupChatMethod.getIntance().querySinglePrivateChatMessage(context, chatStatus, pageIndex, talsanorId, count, lastDt,after, new GroupChatMethod.ResultCallBack() {
					@Override
					public void returnValue(final Object obj) {
						if (obj != null) {
							// Prepending at index 0 keeps chronological order for older pages.
							// notifyDataChanged relies on exactly count rows being inserted at the
							// top when it restores the position. The shown list changes on its own thread,
							// with message 6's refresh before any layout.
							msgHandler.post(new Runnable() { public void run() {
							arrPrivateMsgList.addAll(0,(List<PersonMsg>) obj);
							msgHandler.dispatchMessage(msgHandler.obtainMessage(6));
							}});
						}
					}
	
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
   }

	/**
	 * Sends the count action that announces the unread totals may have changed.
	 */
	private void sendIntentBroadcast() {
		Intent privateChatIntent = new Intent("com.talsanor.action.privatechatcountbroadcast");
		context.sendBroadcast(privateChatIntent);
	}

	/**
	 * Routes all clicks: send, back with the keyboard hidden, the settings panel toggle and its
	 * three actions.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			sendMessage();
			break;
		case R.id.btnLayout:
			Utils.hideSoftInpuFromWindow(editMsg, context);
			finish();
			break;
		case R.id.moreLayout:
			// The more button toggles the settings panel; tapping the panel's dimmed background
			// hides it again.
			if (llChatSettingLayout.getVisibility() == View.GONE) {
				llChatSettingLayout.setVisibility(View.VISIBLE);
			} else {
				llChatSettingLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.ll_person_setting_layout:
			llChatSettingLayout.setVisibility(View.GONE);
			break;
		case R.id.ll_visit_my_page_layout:
			ListCommonMethod.getInstance().jumpToUserInfoActivity(talsanorId, userName, avatar, context);
			break;
		case R.id.ll_nav_notifications_layout:
			// Each switch flips its own state and pushes the new value to the server through
			// onCheckChanged.
			if (!isNotifOnOrOff) {//提示处于关闭状态
				setNotifOnOrOff(true);
			} else {
				setNotifOnOrOff(false);
			}
			break;
		case R.id.ll_pingbi_user_layout:
			if (!isBlackOnOrOff) {
				setBlackOnorOff(true);
			} else {
				setBlackOnorOff(false);
			}
			break;
		}
	}

	/**
	 * Updates the switch, the label and the title icon, then tells the server. Turning blocking
	 * off falls back to the muted-notifications icon when that switch is on, so the title still
	 * shows a remaining state.
	 */
	private void setBlackOnorOff(boolean isBlack) {
		isBlackOnOrOff = isBlack;
		if (isBlack) {
			ivBlackSwitch.setImageResource(R.drawable.chat_icon_block_off);
			setTitleDrawable(R.drawable.chat_icon_block_s);
			onCheckChanged(isBlackOnOrOff,R.id.ll_pingbi_user_layout);
			tvBlackText.setText(context.getResources().getString(R.string.jiechu_pingbi));
		} else {
			ivBlackSwitch.setImageResource(R.drawable.chat_icon_block_on);
			tvBlackText.setText(context.getResources().getString(R.string.pingbi_person));
			if(isNotifOnOrOff){
				setTitleDrawable(R.drawable.chat_icon_notificatinos_off_s);
			}else{
				setTitleDrawable(-1);
			}
			onCheckChanged(isBlackOnOrOff,R.id.ll_pingbi_user_layout);
		}	
	}

	/**
	 * Mirror of setBlackOnorOff for notifications: turning them off keeps the block icon in the
	 * title when blocking is on.
	 */
	private void setNotifOnOrOff(boolean isOnOrOff) {
		isNotifOnOrOff = isOnOrOff;
		if (isOnOrOff) {
			Picasso.with(context).load(R.drawable.chat_icon_notifications_on).into(ivNotifSwitch);
			tvNotifText.setText(context.getResources().getString(R.string.notif_on));
			setTitleDrawable(R.drawable.chat_icon_notificatinos_off_s);
			onCheckChanged(isNotifOnOrOff,R.id.ll_nav_notifications_layout);
		} else {
			Picasso.with(context).load(R.drawable.chat_icon_notifications_off).into(ivNotifSwitch);
			tvNotifText.setText(context.getResources().getString(R.string.notif_off));
			if(isBlackOnOrOff){
				setTitleDrawable(R.drawable.chat_icon_block_s);
			}else{
				setTitleDrawable(-1);
			}
			onCheckChanged(isNotifOnOrOff,R.id.ll_nav_notifications_layout);
		}

	}

	/**
	 * Turns the switch state into 1 or 0 and picks the endpoint by view id: the block row updates
	 * the message status, any other id the push status. The callbacks ignore the reply, so the
	 * switch is not reverted on failure.
	 */
	public void onCheckChanged(final boolean isChecked, final int id) {
		Commmons.getIntances().getThreadPool().submit(new Runnable() {
			@Override
			public void run() {
				int pushStatus;
				if (isChecked) {
					pushStatus = 1;
				} else {
					pushStatus = 0;
				}
				if (id == R.id.ll_pingbi_user_layout) {
					GroupChatMethod.getIntance().updatePrivateMessageStatus(talsanorId, pushStatus, new GroupChatMethod.ResultCallBack() {
						@Override
						public void returnValue(Object obj) {
						}
					});
				} else {
					GroupChatMethod.getIntance().updatePrivatePushStatus(talsanorId, pushStatus, new GroupChatMethod.ResultCallBack() {
						@Override
						public void returnValue(Object obj) {
						}
					});
				}
			}
		});
	}

	/**
	 * Uploads the file at recoderPath on the thread pool and marks the row 0 on success or 2 on
	 * failure or no reply; recordingTime is reset afterwards so the next recording starts from
	 * zero.
	 */
	public void sendPersonChatVoiceMessage(final PersonMsg personMsg) {
		if (personMsg != null) {
			Commmons.getIntances().getThreadPool().submit(new Runnable() {
				@Override
				public void run() {
					// Falls back to the row's own length when the counter was already reset before
					// this task ran.
					if(recordingTime == 0){
						recordingTime = personMsg.getSoundLength();
					}
					ReturnResult returnResult = GroupChatMethod.getIntance().sendPrivateChatVoiceMessage(talsanorId,recoderPath,recordingTime);
					int send = 2;
					if (returnResult != null) {
						if (ReturnCode.SUCESS == returnResult.getCode()) {
							send = 0;
						} else {
							send = 2;
						}
						chatAdapter.updateHandlerMessage(send,personMsg, returnResult.getDt());
					} else {
						chatAdapter.updateHandlerMessage(send, personMsg, 0);
					}
					recordingTime = 0;
				}
			});
		}

	}

	/**
	 * Sends the row's desc, the raw text, on the thread pool; an empty desc sends nothing and
	 * leaves the row's status unchanged.
	 */
	public void sendPersonChatTextMessage(final PersonMsg personMsg) {
		if (personMsg != null) {
			Commmons.getIntances().getThreadPool().submit(new Runnable() {
				@Override
				public void run() {
					if (personMsg.getDesc() != null	&& !"".equals(personMsg.getDesc())) {
						GroupChatMethod.getIntance().sendPrivateChatTextMessage(talsanorId, personMsg.getDesc(),new GroupChatMethod.ResultCallBack() {
							@Override
							public void returnValue(Object obj) {
								ReturnResult returnResult = (ReturnResult) obj;
								int send = 2;
								if (returnResult != null) {
									if (ReturnCode.SUCESS == returnResult.getCode()) {
										send = 0;
									} else {
										send = 2;
									}
									chatAdapter.updateHandlerMessage(send,personMsg, returnResult.getDt());
								} else {
									chatAdapter.updateHandlerMessage(send,	personMsg, 0);
								}
							}
						});
					}
				}
			});
		}
	}

	/**
	 * The stripped copy is only a test: text made only of spaces and newlines, such as "  \n ",
	 * sends nothing. The real text is read again and trimmed in sendTextMessageSucess on the
	 * handler's thread.
	 */
	private void sendMessage() {
		try {
			String textStr = editMsg.getText().toString();
			if (textStr != null && !"".equals(textStr)) {
				textStr = textStr.replaceAll("\n", "");
				textStr = textStr.replace(" ", "");
				if (textStr != null && !"".equals(textStr)) {
					msgHandler.sendMessage(msgHandler.obtainMessage(MSG_ARG_TEXT_SEND_RESULT));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Called on each VoiceButton zone change. Zone 1 starts a recording only if none is running,
	 * so sliding back from the cancel area does not start a second one; zone 0 stops and deletes
	 * the current file.
	 */
	public void setVoiceButtonBackground() {
		if (flag == 1) {
			voiceBtn.setSelected(true);
			recordTimeView.setVisibility(View.GONE);
			startVoiceLayout.setVisibility(View.VISIBLE);
			cancelVoiceLayout.setVisibility(View.GONE);
			if (!isRecorder && recordingTime == 0) {
				// Playback is stopped before recording so the player and the recorder do not run
				// together.
				audioPlayer.stopPlaying(null);
				AudioUtil.getIntance().highStreamVolume(context);
				Commmons.getIntances().getThreadPool().submit(new Runnable() {
					@Override
					public void run() {
						// recordTime and recoderPath are set on the pool thread, not here, so both
						// are filled in shortly after this call returns.
						recordTime = System.currentTimeMillis();
						recoderPath = AudioRecord.getIntance().startRecording(context, msgHandler);
					}
				});
				isRecorder = true;
			}
		} else if (flag == 0) {
			recordingTime = 0;
			recordTimeView.setText("");
			recordTimeView.setVisibility(View.GONE);
			startVoiceLayout.setVisibility(View.GONE);
			cancelVoiceLayout.setVisibility(View.VISIBLE);
			if (recoderPath != null) {
				AudioRecord.getIntance().stopRecording(msgHandler);
				File file = new File(recoderPath);
				file.delete();				
				recoderPath = null;
			}
		}
	}

	/**
	 * Called when the finger lifts or at the 60-second cap: hides the recording UI, stops the
	 * timer and recorder, then decides what to keep. Example: release after 800 ms shows the
	 * too-short toast and sends nothing; after 3 s in zone 1 with recordingTime 3, message 25
	 * sends the file.
	 */
	public void setVoiceEndGone() {
		startVoiceLayout.setVisibility(View.GONE);
		cancelVoiceLayout.setVisibility(View.GONE);
		voiceBtn.setSelected(false);
		recordTimeView.setText("");
		recordTimeView.setVisibility(View.GONE);
		stopRecordTimeTask();
		AudioRecord.getIntance().stopRecording(msgHandler);
		
		if(System.currentTimeMillis() - recordTime > 1000){
			recordTime = 0;
		// recordingTime above 0 means at least one tick of message 26 was counted; zone 0 at
		// release discards the file.
		if (isRecorder && recordingTime > 0) {
			isRecorder = false;
			if (flag == 1) {
				msgHandler.sendMessage(msgHandler.obtainMessage(25, recoderPath));
			} else {
				if (recoderPath != null) {
					new File(recoderPath).delete();
					recoderPath = null;
				}
				recordingTime = 0;
			}
		}
		}else{
			Toasts.toastMessage(getString(R.string.record_time_short), context);
		}
	}

	/**
	 * Reuses an existing timer and only restarts it, so repeated message 21 never leaves two
	 * timers running.
	 */
	public void startRecordTimeTask(Handler msgHandler, MediaRecorder mediaRecord) {
		if (recordTimeTask == null) {
			recordTimeTask = new RecordTimeTask(msgHandler);
		}
		recordTimeTask.restartTimer(mediaRecord);
	}

	public void stopRecordTimeTask() {
		if (recordTimeTask != null) {
			recordTimeTask.stopTimer();
			recordTimeTask = null;
		}
	}

	/**
	 * Stops recording and playback and unregisters the receiver when the screen is hidden;
	 * onResume registers the receiver again.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		Utils.hideSoftInpuFromWindow(editMsg, context);
		unRegisterReceiver();
		AudioRecord.getIntance().stopRecording(msgHandler);
		if (privateChatMsgService != null) {
			// Trims this conversation's stored history through the service once the screen is no
			// longer visible.
			privateChatMsgService.removeHistoryMessage(context, talsanorId);
		}
		if(chatAdapter != null ){
			chatAdapter.stopAudioPlayer(null);
		}
	}

	/**
	 * Runs every UI update for the screen, including results posted from worker threads, using
	 * numeric message codes.
	 */
	class PersonMsgHandler extends ResultHandler {
		/**
		 * Sets the list selection to msg.arg1; notifyDataChanged also uses it to post the switch
		 * updates to run after the current redraw.
		 */
		private Handler selectionHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				((ListView) mListView.getRefreshableView()).setSelection(msg.arg1);
			}
		};

		/**
		 * Codes 21, 22, 24 and 26 come from the recording path, 6 redraws the list, 25 and
		 * MSG_ARG_TEXT_SEND_RESULT add outgoing rows.
		 */
		@Override
		public void handleMessage(Message msg) {
			// messages 1 and 2 are ignored here
			if (msg.what == 1) {

			} else if (msg.what == 2) {

			} else if (msg.what == 4) {
				Toasts.toastMessage(getString(R.string.update_success),context);
			} else if (msg.what == 6) {
				loadingLayout.setVisibility(View.GONE);
				mListView.onRefreshComplete();
				notifyDataChanged();
			} else if (msg.what == MSG_ARG_TEXT_SEND_RESULT) {
				sendTextMessageSucess();
			} else if (msg.what == 25) {
				sendVoiceMessageSucess(msg);
			} else if (msg.what == 26) {
				// Each tick adds one second to the shown time; the 61st tick ends the recording
				// through setVoiceEndGone.
				if (recordingTime < 60) {
					recordingTime++;
					recordTimeView.setText(getString(R.string.record_voice_time,recordingTime));
					recordTimeView.setVisibility(View.VISIBLE);
				} else {
					setVoiceEndGone();
				}
			} else if (msg.what == MSG_ARG_EMOJIVISIBLE_MSG) {
				emojiLayout.setVisibility(View.VISIBLE);
				isEmojiView = true;
			} else if (msg.what == MSG_ARG_EMOJIGONE_MSG) {
				emojiLayout.setVisibility(View.GONE);
				isEmojiView = false;
			} else if (msg.what == 21) {// 开始录音消息
				startRecordTimeTask(msgHandler, (MediaRecorder) msg.obj);
			} else if (msg.what == 22) {// 结束录音消息
				if (isRecorder) {
					stopRecordTimeTask();
					isRecorder = false;
				}
			} else if (msg.what == 24) {// 音量变化设置Image
				// Volume levels 0 to 3 pick one of four speaking images; other values keep the
				// current image.
				int volume = (Integer) msg.obj;
				if (volume == 0) {
					ivVoiceImageView.setImageResource(R.drawable.group_chat_voicespeak);
				} else if (volume == 1) {
					ivVoiceImageView.setImageResource(R.drawable.group_chat_voicespeak_2);
				} else if (volume == 2) {
					ivVoiceImageView.setImageResource(R.drawable.group_chat_voicespeak_3);
				} else if (volume == 3) {
					ivVoiceImageView.setImageResource(R.drawable.group_chat_voicespeak_4);
				}
			} else if (msg.what == MSG_ARG_INIT_CHAT_DATA) {
				initLocalMsgData();
			} else if(msg.what == MSG_ARG_VISIBLE_LOADING_LAYOUT){
				loadingLayout.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Redraws the list and places the selection: on a first load it selects the last row and
		 * marks the chat read. After an older page, it selects the row at index count. Example: 15
		 * rows plus 20 prepended gives 35 and msgSize 15, so row 20, the previous top row, stays
		 * in view.
		 */
		private void notifyDataChanged() {
			loadingLayout.setVisibility(View.GONE);
			if (arrPrivateMsgList != null && arrPrivateMsgList.size() > 0) {
				chatAdapter.notifyDataChanged(arrPrivateMsgList, ceoAvatar);
				if (isNext == 0) {
					visibleItem = arrPrivateMsgList.size() - 1;
					((ListView) mListView.getRefreshableView()).setSelection(visibleItem);
					homeChatService.updateHomeChatUnCount(Customer.talsanorId,contentID, 0);
					sendIntentBroadcast();
				} else {
					if (msgSize < arrPrivateMsgList.size()) {
						visibleItem = count;
						if(count < arrPrivateMsgList.size()){
							mListView.post(new Runnable() {
								@Override
								public void run() {
									((ListView) mListView.getRefreshableView()).setSelection(count);
								}
							});
						}
					}
				}
			}
			// Recorded after each redraw so the next older page can tell whether it added
			// anything.
			msgSize = arrPrivateMsgList.size();
			// Reflects the server flags in chatStatus on the switches; the block check runs
			// second, so its title icon wins when both flags are 1.
			selectionHandler.post(new Runnable() {
				@Override
				public void run() {
					if (chatStatus.getRefusePushMsg() == 1) {
						isNotifOnOrOff = true;
						Picasso.with(context).load(R.drawable.chat_icon_notifications_on).into(ivNotifSwitch);
						tvNotifText.setText(context.getResources().getString(R.string.notif_on));
						setTitleDrawable(R.drawable.chat_icon_notificatinos_off_s);
					} else {
						isNotifOnOrOff = false;
						Picasso.with(context).load(R.drawable.chat_icon_notifications_off).into(ivNotifSwitch);
						tvNotifText.setText(context.getResources().getString(R.string.notif_off));
						setTitleDrawable(-1);
					}
					if (chatStatus.getRefusePersonMsg() == 1) {
						isBlackOnOrOff = true;
						Picasso.with(context).load(R.drawable.chat_icon_block_off).into(ivBlackSwitch);
						setTitleDrawable(R.drawable.chat_icon_block_s);
						tvBlackText.setText(context.getResources().getString(R.string.jiechu_pingbi));
					} else {
						isBlackOnOrOff = false;
						Picasso.with(context).load(R.drawable.chat_icon_block_on).into(ivBlackSwitch);
						tvBlackText.setText(context.getResources().getString(R.string.pingbi_person));
					}
				}
			});
		}

		/**
		 * Adds the voice row locally with status 1 if the chat client reports a connection and 2
		 * if not, saves the list and updates or creates the home-chat summary. It then plays the
		 * bubble sound and starts the upload.
		 */
		private void sendVoiceMessageSucess(Message msg) {
			try {
				if (arrPrivateMsgList == null) {
					arrPrivateMsgList = new ArrayList<PersonMsg>();
				}
				String recordPath = (String) msg.obj;
				int send;
				if (Commmons.getIntances().getGroupChatClient().isConnectionToService()) {
					send = 1;
				} else {
					send = 2;
				}
				// type 1: voice message
				PersonMsg personMsg = new PersonMsg(Customer.talsanorId, talsanorId, avatar,Customer.nickName,recordPath,recordPath, recordingTime, 1,System.currentTimeMillis(), send);
				arrPrivateMsgList.add(personMsg);
				chatAdapter.notifyDataChanged(arrPrivateMsgList, ceoAvatar);
				privateChatMsgService.saveToDataBase(arrPrivateMsgList, talsanorId);
				HomeChat homeChat = homeChatService.getSingleHomeChatData(	Customer.talsanorId, personMsg.getType(), talsanorId);
				if (homeChat == null) {
					homeChatService	.insertHomeChatContent(	Customer.talsanorId,personMsg.getType(), userName, 	talsanorId,SerializeUtil.serializeObject(personMsg), 0,104, personMsg.getDateTime());
				} else {
					// An existing summary row is rewritten in place with the voice fields and
					// keeps its unread count.
					PersonMsg perMsg = homeChat.getPersonMsg();
					if (perMsg != null) {
						perMsg.setSoundUrl(recordPath);
						perMsg.setLocalSoundUrl(recordPath);
						perMsg.setSoundLength(recordingTime);
						perMsg.setNickName(Customer.nickName);
						perMsg.setType(1);
						homeChatService.updateHomeChatContent(Customer.talsanorId, 	perMsg.getType(), userName, talsanorId,SerializeUtil.serializeObject(perMsg),homeChat.getuCount(),104, personMsg.getDateTime());
					}
				}
				ChatUtils.playBubbleSound(context);
				sendPersonChatVoiceMessage(personMsg);
				sendIntentBroadcast();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Builds a text row from the trimmed input: data holds the emoji-parsed form and desc the
		 * raw text. It saves the row like the voice path, clears the input, then starts the send.
		 */
		private void sendTextMessageSucess() {
			try {
				if (arrPrivateMsgList == null) {
					arrPrivateMsgList = new ArrayList<PersonMsg>();
				}
				String gMsg = editMsg.getText().toString().trim();
				String emojiStr = MyEmojiService.getInstance(context).parseEmoji(gMsg);
				int send;
				if (Commmons.getIntances().getGroupChatClient().isConnectionToService()) {
					send = 1;
				} else {
					send = 2;
				}
				PersonMsg personMsg = new PersonMsg(Customer.talsanorId, talsanorId,avatar, Customer.nickName, emojiStr, gMsg, 0,System.currentTimeMillis(),	send);
				arrPrivateMsgList.add(personMsg);
				chatAdapter.notifyDataChanged(arrPrivateMsgList, ceoAvatar);
				editMsg.setText("");
				privateChatMsgService.saveToDataBase(arrPrivateMsgList, talsanorId);
				HomeChat homeChat = homeChatService.getSingleHomeChatData(Customer.talsanorId, personMsg.getType(),talsanorId);
				if (homeChat == null) {
					homeChatService	.insertHomeChatContent(Customer.talsanorId, personMsg.getType(),userName, talsanorId,SerializeUtil.serializeObject(personMsg), 0,103, personMsg.getDateTime());
				} else {
					PersonMsg perMsg = homeChat.getPersonMsg();
					if (perMsg != null) {
						perMsg.setData(emojiStr);
						perMsg.setDesc(gMsg);
						// type 0: text message
						perMsg.setType(0);
						perMsg.setNickName(Customer.nickName);
						homeChatService.updateHomeChatContent(Customer.talsanorId, perMsg.getType(),userName, talsanorId,SerializeUtil.serializeObject(perMsg),	homeChat.getuCount(),103, personMsg.getDateTime());
					}
				}
				ChatUtils.playBubbleSound(context);
				sendPersonChatTextMessage(personMsg);
				sendIntentBroadcast();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reloads the whole conversation from the database on each announcement instead of merging,
	 * and selects past the last row to scroll to the bottom.
	 */
	class PrivatePersonMsgBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null	&& action.equals("com.talsanor.action.privatechatmsgbroadcast")) {
				ChatUtils.playBubbleSound(context);
				arrPrivateMsgList = privateChatMsgService.getPrivateChatMsgData(talsanorId);
				if (arrPrivateMsgList != null) {
					chatAdapter.notifyDataChanged(arrPrivateMsgList, ceoAvatar);
					((ListView)mListView.getRefreshableView()).setSelection(arrPrivateMsgList.size());
				}
			}
		}

	}

	/**
	 * Translates VoiceButton callbacks into the zone flag and the recording methods above.
	 */
	class ChatVoiceListener implements VoiceButton.OnVoiceListener {

		@Override
		public void onVoiceStart(int flag) {
			PersonChatActivity.this.flag = flag;
			setVoiceButtonBackground();
		}

		@Override
		public void onVoiceEnd() {
			setVoiceEndGone();
		}

		/**
		 * Only changes the visible hint for the zone the finger is in; recording keeps running
		 * until release.
		 */
		@Override
		public void onVoiceCancel(int flag) {
			PersonChatActivity.this.flag = flag;
			if (flag == 0) {
				startVoiceLayout.setVisibility(View.GONE);
				cancelVoiceLayout.setVisibility(View.VISIBLE);
			} else {
				voiceBtn.setSelected(true);
				startVoiceLayout.setVisibility(View.VISIBLE);
				cancelVoiceLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Any scroll hides the keyboard and the emoji panel and restores the text input when editing.
	 * When scrolling stops within two rows of the end, such as last visible 28 of 30, auto-scroll
	 * is turned back on; otherwise it is turned off so new rows do not pull the user down.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Utils.hideSoftInpuFromWindow(editMsg, context);
		if (emojiLayout != null) {
			emojiLayout.setVisibility(View.GONE);
		}
		if (isEditMsg && voiceBtn.getVisibility() != View.VISIBLE) {
			btnSend.setVisibility(View.VISIBLE);
			msgEditLayout.setVisibility(View.VISIBLE);
			voiceBtn.setVisibility(View.GONE);
			ivKeyBoardIcon.setImageResource(R.drawable.input_btn_voice);
		}
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if (view.getLastVisiblePosition() >= view.getCount() - 2) {
				if (isTranscriptMode == false) {
					((ListView)mListView.getRefreshableView()).setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					isTranscriptMode = true;
				}
			}else{
				if (isTranscriptMode == true) {
					((ListView)mListView.getRefreshableView()).setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
					isTranscriptMode = false;
				}
			}
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Back first closes the emoji panel or the settings panel, but only while the list has rows;
	 * otherwise back runs the default action.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& arrPrivateMsgList != null && arrPrivateMsgList.size() > 0) {
			if (emojiLayout != null
					&& emojiLayout.getVisibility() == View.VISIBLE) {
				emojiLayout.setVisibility(View.GONE);
				return true;
			} else if (llChatSettingLayout != null
					&& llChatSettingLayout.getVisibility() == View.VISIBLE) {
				llChatSettingLayout.setVisibility(View.GONE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Pull-to-refresh handler: moves to the next page and sets isNext so notifyDataChanged keeps
	 * the position, then asks for rows older than the first one held.
	 */
	public void loadData() {
		Commmons.getIntances().submit(new Runnable() {
			@Override
			public void run() {
				pageIndex++;
				isNext = 1;
				loadPersonChatData(0);
			}
		});
	}
}
