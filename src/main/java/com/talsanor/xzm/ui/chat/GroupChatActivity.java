/*
 * Runs one group's chat screen. It reads the group from the launching intent and wires the input
 * bar (text, emoji panel, hold-to-record voice button) and a pull-to-refresh message list. It
 * fills the list first from the local message store on a background thread, then from the network
 * through DownloadGroupMsgTask. arrGroupMsgList is the working list that loads and sends append
 * to; copyGroupMsgList is refilled from it before adapter refreshes, and GroupMsgHandler carries
 * list refreshes, recording ticks, voice-level images and send results back to the main thread. A
 * sent message is shown at once, saved to the group message table and the home-chat summary, then
 * sent on the shared thread pool, whose reply updates the row's status through the adapter.
 */
package com.talsanor.xzm.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.config.ReturnCode;
import com.talsanor.waddr.R;
import com.talsanor.waddr.UIApplication;
import com.talsanor.xzm.adapter.GroupChatAdapter;
import com.talsanor.xzm.adapter.HomeChatAdapter;
import com.talsanor.xzm.chat.network.Commmons;
import com.talsanor.xzm.chat.network.GroupChatMethod;
import com.talsanor.xzm.chat.network.GroupChatTimeTask;
import com.talsanor.xzm.chat.network.InitChatConnection;
import com.talsanor.xzm.chat.network.ReturnResult;
import com.talsanor.xzm.chat.network.XZMessageHandlerFactory;
import com.talsanor.xzm.chat.util.AudioPlayer;
import com.talsanor.xzm.chat.util.AudioRecord;
import com.talsanor.xzm.chat.util.AudioUtil;
import com.talsanor.xzm.chat.util.RecordTimeTask;
import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.chat.vo.GroupMsg;
import com.talsanor.xzm.db.service.GroupChatMsgService;
import com.talsanor.xzm.db.service.GroupChatService;
import com.talsanor.xzm.db.service.HomeChatService;
import com.talsanor.xzm.emoji.IconEntity;
import com.talsanor.xzm.emoji.MyEmojiService;
import com.talsanor.xzm.emoji.MyEmojiView;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.BlurTask;
import com.talsanor.xzm.util.ChatUtils;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.CustomerImageView;
import com.talsanor.xzm.view.LoadDataToast;
import com.talsanor.xzm.view.ResizeLayout;
import com.talsanor.xzm.view.VoiceButton;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.group.Group;
import com.talsanor.xzm.vo.group.GroupChat;
import com.talsanor.xzm.vo.home.HomeChat;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Besides the screen itself, the class serves as the push-toggle listener, the click listener for
 * the send, back and info buttons, and the list scroll listener that switches transcript mode on
 * and off.
 */
public class GroupChatActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
		View.OnClickListener, AbsListView.OnScrollListener, BlurTask.Listener {

	private PullToRefreshListView mListView;
	private GroupChatService groupChatService;
	private GroupChatMsgService groupChatMsgService;

	private LinearLayout chatjoinGroupLayout;
	private ResizeLayout resizeLayout;
	private RelativeLayout emotionLayoutBtn;
	private RelativeLayout emojiLayout;
	private EditText editMsg;
	private Button btnSend;
	private CustomerImageView ivKeyBoardIcon;

	private VoiceButton voiceBtn;
	private MyEmojiView emojiView;
	private LinearLayout startVoiceLayout;
	private LinearLayout cancelVoiceLayout;
	private LinearLayout pageLoadingLayout;
	private RelativeLayout msgEditLayout;

	private ImageView ivMoreView;
	private TextView recordTimeView;
	private CustomerImageView ivVoiceImageView;
	private Context context;

	private GroupChatAdapter chatAdapter;
	private AudioPlayer audioPlayer;
	private TextView titleView;

	private RelativeLayout backLayout;
	private RelativeLayout keyBoardBtn;
	private RelativeLayout rlMoreLayout;

	// 消息内容列表
	private List<GroupMsg> arrGroupMsgList = new ArrayList<GroupMsg>();
	/**
	 * Both lists are always handed to the adapter together; notifyDataChanged in the handler
	 * clears this one and refills it from arrGroupMsgList before each refresh.
	 */
	private List<GroupMsg> copyGroupMsgList = new ArrayList<GroupMsg>();

	private GroupMsgHandler msgHandler;
	/**
	 * These are the handler's what codes; the handler also uses the bare codes 4, 6, 21, 22, 24,
	 * 25 and 26, so new codes must avoid all of these.
	 */
	private final int MSG_ARG_TEXT_SEND_RESULT = 10;
	public final int MSG_ARG_EMOJIVISIBLE_MSG = 11;
	public final int MSG_ARG_EMOJIGONE_MSG = 12;
	public final int MSG_ARG_JOIN_GROUP_MSG = 13;
	public final int MSG_ARG_BLACK_HOUSE_MSG = 14;
	public final int MSG_ARG_LOAD_DATA = 15;
	private final int MSG_ARG_INIT_CHAT_DATA = 30;

	/**
	 * Last state reported by VoiceButton: 1 means the gesture is in the send position and 0 the
	 * cancel position; setVoiceEndGone sends only when it is 1.
	 */
	private int flag = 0;
	private boolean isEditMsg = false;
	private boolean isEmojiView = false;
	private long groupID = 0;
	private String groupName;

	// 录音
	private int recordingTime = 0;
	/**
	 * Set on the main thread as soon as a recording is requested, so a repeated start from the
	 * voice button cannot open a second recording before the first one ends.
	 */
	private boolean isRecorder = false;
	private RecordTimeTask recordTimeTask;
	/**
	 * Stays 0 until the first resize callback, so the initial layout pass never opens the emoji
	 * panel.
	 */
	private int isFrist = 0;
	/**
	 * 0 during the first load, which scrolls to the newest row; loadData sets it to 1 so later
	 * refreshes keep the reading position instead.
	 */
	private int isNext = 0;
	private String cover;

	// 分页下载
	private boolean isRefresh = false;
	/**
	 * Guards the one-time unread-count reset and broadcast done on the first non-empty refresh.
	 */
	private int frist = 0;
	public int visibleItem = 0;
	private DownloadTask downloadMsgTask;
	/**
	 * List size seen at the end of the previous refresh; a larger size now means a page load added
	 * rows.
	 */
	private int msgSize = 0;
	/**
	 * Page size sent with each query: 20 when fetching older messages, 50 for newer ones. The
	 * starting 10 only serves as a fallback scroll position when no result has arrived.
	 */
	private int count = 10;
	/**
	 * Result of the latest download; its getCount gives how many rows that page contributed and is
	 * used to keep the viewed row in place.
	 */
	private ReturnResult returnReuslt;

	private HomeChatService homeChatService;
	private GroupChatBroadcast chatBroadcast = null;
	private Group group;

	/**
	 * File path returned by AudioRecord for the current recording, or null when none is open; the
	 * cancel paths delete this file.
	 */
	private String recoderPath = null;
	/**
	 * Wall-clock start of the current recording in milliseconds, checked against a 1000 ms minimum
	 * when the gesture ends.
	 */
	private long recordTime = 0;
	/**
	 * Static flag that is true from onResume until onStop, so other components can tell whether
	 * this screen is in front.
	 */
	public static boolean isGroupChat = false;
	/**
	 * Mirrors the list's transcript mode so onScrollStateChanged only calls setTranscriptMode when
	 * the mode actually changes.
	 */
	private boolean isTranscriptMode = true;
	public RelativeLayout chatBottomLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.group_chat_activity);
		initView();
		// initView creates chatAdapter, so registering it with the message handler factory must
		// come after initView.
		XZMessageHandlerFactory.addMessageHandler(chatAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The cache entry for this groupID is replaced with the current adapter on every
			// resume; onStop removes it again.
			HomeChatAdapter.cacheKeysForContentID.remove(groupID);
			HomeChatAdapter.cacheKeysForContentID.put(groupID, chatAdapter);
			// Removing before adding leaves one add after a remove on each resume, even though
			// onCreate has already registered the adapter.
			XZMessageHandlerFactory.removeMessageHandler(chatAdapter);
			XZMessageHandlerFactory.addMessageHandler(chatAdapter);
			// The group connection starts only when no group chat task is running and the intent's
			// group is marked joined (isJoin 1); a null group skips it.
			if (!GroupChatTimeTask.isRun && group != null
					&& group.getIsJoin() == 1) {

				startChatConnection(context);
			}
			isGroupChat = true;
			if (chatAdapter != null) {
				chatAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows a loading toast and starts the group chat login. When the login reports back, the
	 * callback reloads stored messages by sending MSG_ARG_INIT_CHAT_DATA, so the reload runs on
	 * the handler's thread.
	 */
	private void startChatConnection(Context context) {
		LoadDataToast.showLoadDataToast(context);
		InitChatConnection.startGroupChatTask(context,
				new InitChatConnection.OnLoginResultListener() {
					@Override
					public void onResult() {
						// The list is emptied first because initLocalMsgData appends stored
						// messages; without this, a reconnect would show every stored message
						// twice.
						if (arrGroupMsgList != null) {
							arrGroupMsgList.clear();
						}
						LoadDataToast.hideLoadDataToast();
						sendBroadcast(new Intent(
								"com.talsanor.action.notifactionbroadcast"));
						msgHandler.sendEmptyMessage(MSG_ARG_INIT_CHAT_DATA);

					}
				});

	}

	/**
	 * Order matters here. The intent extras are read before the title and adapter use groupName
	 * and groupID. initStartVoiceLayout creates voiceBtn before initChatViewLayout and ChatUtils
	 * use it. The adapter exists before the background load posts rows to it.
	 */
	public void initView() {
		// A missing extra leaves groupID at 0, and every query and store call below then uses
		// group 0.
		groupID = getIntent().getLongExtra("key_groupId", 0);
		groupName = getIntent().getStringExtra("key_groupName");
		group = (Group) getIntent().getSerializableExtra("key_group");
		Logs.i("challengeID", groupID + "---" + groupName + "--");
		if (group != null) {
			cover = group.getGroupCover();
		}
		msgHandler = new GroupMsgHandler();
		chatBottomLayout = (RelativeLayout) findView(R.id.chat_bottom_layout);
		chatBottomLayout.setDrawingCacheEnabled(true);

		pageLoadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		pageLoadingLayout.setVisibility(View.GONE);
		ivKeyBoardIcon = (CustomerImageView) findView(R.id.iv_keyboard);
		ivKeyBoardIcon.setImageResource(R.drawable.input_btn_voice);

		keyBoardBtn = (RelativeLayout) findView(R.id.ll_keyboard_layout);
		keyBoardBtn.setOnClickListener(this);
		// The screen starts in text-input mode; onScrollStateChanged and the resize listener read
		// this flag.
		isEditMsg = true;

		backLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(groupName);

		rlMoreLayout = (RelativeLayout) findViewById(R.id.moreLayout);
		rlMoreLayout.setVisibility(View.VISIBLE);
		rlMoreLayout.setOnClickListener(this);
		ivMoreView = (ImageView) findViewById(R.id.iv_more_icon);
		ivMoreView.setImageResource(R.drawable.icon_head_chat_info);

		btnSend = (Button) findViewById(R.id.btn_send);
		btnSend.setOnClickListener(this);
		emotionLayoutBtn = (RelativeLayout) findView(R.id.ll_chat_emotion_layout);
		emotionLayoutBtn.setOnClickListener(this);

		emojiLayout = (RelativeLayout) findView(R.id.emoji_layout);

		mListView = (PullToRefreshListView) findView(R.id.mTrackListView);
		// Only pulling down from the top is enabled; it calls loadData, which fetches the next
		// older page.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setPullToRefreshOverScrollEnabled(false);
		mListView.hideFooterView();

		// Always-scroll keeps the list following new rows at the bottom; onScrollStateChanged
		// turns this off while the user reads older rows.
		mListView.getRefreshableView().setTranscriptMode(
				ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
		});

		groupChatService = new GroupChatService(context);
		groupChatMsgService = new GroupChatMsgService(context);

		ivVoiceImageView = (CustomerImageView) findView(R.id.tv_voice_icon);
		msgEditLayout = (RelativeLayout) findView(R.id.ll_group_edit);
		editMsg = (EditText) findView(R.id.edit_msg);
		editMsg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// A hardware Enter key reports IME_NULL, so Enter sends the message. Returning
				// false still lets the default key handling run.
				if (actionId == EditorInfo.IME_NULL) {
					sendMessage();
				}
				return false;
			}
		});
		editMsg.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit shows the send button, even one that empties the box; sendMessage
				// ignores blank text.
				btnSend.setVisibility(View.VISIBLE);
			}
		});

		chatjoinGroupLayout = (LinearLayout) findView(R.id.join_chat_layout);
		// The join layout takes no clicks; initChatViewLayout hides it and shows the input bar.
		chatjoinGroupLayout.setClickable(false);
		chatjoinGroupLayout.setFocusable(false);

		audioPlayer = new AudioPlayer();
		homeChatService = new HomeChatService(context);
		chatAdapter = new GroupChatAdapter(mListView.getRefreshableView(),
				audioPlayer, groupName, groupID, context, this);
		mListView.setAdapter(chatAdapter);
		mListView.setOnScrollListener(this);

		initStartVoiceLayout();
		initEmojiView();
		registerReceiver();

		initChatViewLayout();

		// The helper is built only for its effect on the passed views. The two booleans are copied
		// by value, so later changes to isEditMsg or isEmojiView here do not reach it.
		new ChatUtils(context, emojiLayout, msgEditLayout, editMsg, voiceBtn,
				ivKeyBoardIcon, btnSend, emotionLayoutBtn, keyBoardBtn,
				isEditMsg, isEmojiView);

		// The stored-message read runs on the Commmons executor; initLocalMsgData then posts the
		// list changes back through msgHandler.
		Commmons.getIntances().submit(new Runnable() {

			@Override
			public void run() {
				initLocalMsgData();
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.chat_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// After confirmation, the stored messages for groupID are deleted and both lists end up
		// empty before the adapter refresh.
		if (item.getItemId() == R.id.delete_msg) {
			DialogUtils.createConfirmDialog(R.string.are_sure_delete_msg,
					context, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							groupChatMsgService.deleteGroupChatData(groupID);
							if (arrGroupMsgList != null) {
								arrGroupMsgList.clear();
								copyGroupMsgList.clear();
								copyGroupMsgList.addAll(arrGroupMsgList);
								chatAdapter.notifyDataChanged(arrGroupMsgList,
										copyGroupMsgList, group);
							}
						}
					});
		}
		// Returns true for every item, including ones that are not handled here.
		return true;
	}

	/**
	 * 初始化群组聊天显示布局
	 */
	private void initChatViewLayout() {
		// Enables the whole input bar regardless of the group's join state; voiceBtn must already
		// exist, which initStartVoiceLayout guarantees earlier in initView.
		chatjoinGroupLayout.setVisibility(View.GONE);
		chatBottomLayout.setVisibility(View.VISIBLE);
		chatBottomLayout.setEnabled(true);
		chatBottomLayout.setClickable(true);
		keyBoardBtn.setEnabled(true);
		keyBoardBtn.setClickable(true);
		emotionLayoutBtn.setEnabled(true);
		emotionLayoutBtn.setClickable(true);
		editMsg.setEnabled(true);
		voiceBtn.setEnabled(true);
		voiceBtn.setClickable(true);
	}

	/**
	 * Runs on a worker thread when called from initView and on the handler's thread when called
	 * for MSG_ARG_INIT_CHAT_DATA; the database read happens on whichever thread calls it.
	 */
	private void initLocalMsgData() {
		if (arrGroupMsgList == null) {
			arrGroupMsgList = new ArrayList<GroupMsg>();
		}
		if (copyGroupMsgList == null) {
			copyGroupMsgList = new ArrayList<GroupMsg>();
		}

		// Stored messages replace the copy list's contents on the main thread. If there are any,
		// they go to the display list and message 6 renders them. Otherwise MSG_ARG_LOAD_DATA is
		// sent, which the handler ignores. The network request follows in both cases.
		final List<GroupMsg> localMsgList = new ArrayList<GroupMsg>(
				groupChatMsgService.getGroupChatMsgData(context, groupID));
		// msgHandler was created in initView on the main thread, so this runnable changes the
		// lists there rather than on the worker thread.
		msgHandler.post(new Runnable() {
			@Override
			public void run() {
				copyGroupMsgList.clear();
				copyGroupMsgList.addAll(localMsgList);
				if (copyGroupMsgList != null && copyGroupMsgList.size() > 0) {
					arrGroupMsgList.addAll(copyGroupMsgList);
					msgHandler.sendEmptyMessage(6);
				} else {
					msgHandler.sendEmptyMessage(MSG_ARG_LOAD_DATA);
				}
				// Called after the stored rows are appended, so requestNetworkMessage sees them
				// and asks for newer messages instead of the first page.
				requestNetworkMessage();
			}
		});
	}

	/**
	 * If the list holds messages (say 12 stored ones), pageIndex is incremented and after is 1, so
	 * the download asks for up to 50 messages anchored on the last row's time. An empty list uses
	 * after 0, and with pageIndex still 0 the anchor time is 0.
	 */
	private void requestNetworkMessage() {
		if (arrGroupMsgList != null && arrGroupMsgList.size() > 0) {
			pageIndex = pageIndex + 1;
			startDownloadTask(1);
		} else {
			startDownloadTask(0);
		}
	}

	/**
	 * The button starts disabled and not clickable; initChatViewLayout enables it once the rest of
	 * the input bar is set up.
	 */
	private void initVoiceButton() {
		// 初始化录音器
		voiceBtn = (VoiceButton) findView(R.id.group_btn_voice);
		voiceBtn.setOnVoiceListener(new ChatVoiceListener());
		recordTimeView = (TextView) findView(R.id.tv_voice_time);
		voiceBtn.setEnabled(false);
		voiceBtn.setClickable(false);
	}

	private void initStartVoiceLayout() {
		initVoiceButton();

		startVoiceLayout = (LinearLayout) findView(R.id.start_voice_layout);
		cancelVoiceLayout = (LinearLayout) findView(R.id.cancel_voice_layout);
	}

	/**
	 * A chosen icon is inserted at the cursor of whichever view holds focus, which the cast
	 * requires to be an EditText. An icon named "[]" acts as a delete key instead.
	 */
	private void initEmojiView() {
		new MyEmojiView(context, 0,
				new MyEmojiView.OnEmojiSelectedListener() {
					@Override
					public void onSelect(IconEntity iconEntity) {
						if (iconEntity != null) {
							String name = iconEntity.getName();
							if (!TextUtils.isEmpty(name)) {
								EditText AtEditText = (EditText) getCurrentFocus();
								// For a normal icon, replaceEmoji turns its emoji text into a
								// SpannableString, which is inserted at the selection start.
								if (!name.equals("[]")) {
									int index = AtEditText
											.getSelectionStart();
									Editable editable = AtEditText
											.getEditableText();
									String emojiText = iconEntity
											.getEmojiText();
									SpannableString text = MyEmojiService
											.getInstance(context)
											.replaceEmoji(emojiText);
									editable.insert(index, text);
								} else {
									// A synthesized KEYCODE_DEL down event makes the field delete
									// the character before the cursor, as a real backspace would.
									KeyEvent event = new KeyEvent(
											KeyEvent.ACTION_DOWN,
											KeyEvent.KEYCODE_DEL);
									AtEditText.onKeyDown(KeyEvent.KEYCODE_DEL,
											event);
								}

							}
						}
					}
				});

		resizeLayout = (ResizeLayout) this.findViewById(R.id.group_chat_layout);
		resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// After the first callback, the emoji panel is shown when the layout grows taller
				// while in text mode with the emoji flag set.
				if (isFrist != 0 && h > oldh && isEditMsg && isEmojiView) {
					msgHandler
							.sendEmptyMessage(MSG_ARG_EMOJIVISIBLE_MSG);
				}
				isFrist = 1;
			}
		});
	}

	/**
	 * A new task is created on each call, because an AsyncTask-style task can run only once. after
	 * 0 fetches older messages and after 1 newer ones.
	 */
	public void startDownloadTask(int after) {
		downloadMsgTask = new DownloadGroupMsgTask(after);
		downloadMsgTask.execute();
	}

	/**
	 * 注册广播
	 */
	public void registerReceiver() {
		// chatBroadcast is non-null exactly while the receiver is registered, so repeated calls
		// register it only once.
		if (chatBroadcast == null) {
			chatBroadcast = new GroupChatBroadcast();
			IntentFilter myIntentFilter = new IntentFilter();
			myIntentFilter.addAction("com.talsanor.action.updategroupaction");
			myIntentFilter.addAction("com.talsanor.action.groupchatblackpersonbroadcast");
			myIntentFilter.addAction("com.talsanor.action.private_group_quit");
			registerReceiver(chatBroadcast, myIntentFilter);
		}
	}

	/**
	 * 取消注册的广播
	 */
	public void unRegisterReceiver() {
		if (chatBroadcast != null) {
			// The field is nulled after unregistering, so onDestroy can run this safely and a
			// later registerReceiver call can register again.
			chatBroadcast.clearAbortBroadcast();
			unregisterReceiver(chatBroadcast);
			chatBroadcast = null;
		}
	}

	/**
	 * Handles broadcasts from other screens: a group update replaces the group and refreshes, and
	 * a blacklist notice updates the status of one member's messages in the adapter.
	 */
	class GroupChatBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				if (action.equals("com.talsanor.action.updategroupaction")) {
					// The new group is given to the adapter before the network request, so rows
					// from the request see the updated group.
					group = (Group) intent.getParcelableExtra("key_group");
					chatAdapter.notifyDataChanged(arrGroupMsgList,
							copyGroupMsgList, group);
					requestNetworkMessage();
				} else if (action.equals("com.talsanor.action.groupchatblackpersonbroadcast")) {
					int talsanorID = intent.getIntExtra("talsanorID", 0);
					// Marks messages from the given talsanorID with black status 0.
					chatAdapter.updateGroupChatMsgBlackStatus(talsanorID, 0);
				}
			}
		}
	}

	class GroupMsgHandler extends ResultHandler {
		/**
		 * Separate handler that applies a list selection from arg1 as its own message, so the
		 * selection runs after the current adapter refresh has returned.
		 */
		private Handler selectionHandler = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				mListView.getRefreshableView().setSelection(msg.arg1);
			}
		};
		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
			} else if (msg.what == 2) {
			} else if (msg.what == 4) {

				Toasts.toastMessage(getString(R.string.update_success),
						context);

			} else if (msg.what == 6) {
				// Message 6 arrives after stored rows are loaded and after each download callback;
				// it hides the loading view and refreshes the list.
				mListView.setVisibility(View.VISIBLE);
				pageLoadingLayout.setVisibility(View.GONE);

				notifyDataChanged();

			} else if (msg.what == MSG_ARG_TEXT_SEND_RESULT) {
				sendGroupChatTextMessageResult();
			} else if (msg.what == 25) {
				sendGroupChatVoiceMessageResult(msg);
			} else if (msg.what == 26) {
				// Each timer tick adds one second until 60. The tick after reaching 60 ends the
				// recording through setVoiceEndGone, which sends it if the gesture is in the send
				// position.
				if (recordingTime < 60) {
					recordingTime = recordingTime + 1;
					recordTimeView.setText(getString(R.string.record_voice_time,
							recordingTime));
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

			} else if (msg.what == 21) {
				// Message 21 carries the active MediaRecorder in obj and starts or restarts the
				// per-second tick timer.
				startRecordTimeTask(msgHandler, (MediaRecorder) msg.obj);
			} else if (msg.what == 22) {
				// Message 22 stops the timer only while a recording is marked open, then clears
				// the mark.
				if (isRecorder) {
					stopRecordTimeTask();
					isRecorder = false;
				}
			} else if (msg.what == 24) {
				// Message 24 carries a level from 0 to 3 that picks one of four voice images; any
				// other value leaves the image unchanged.
				int value = (Integer) msg.obj;
				if (value == 0) {
					ivVoiceImageView
							.setImageResource(R.drawable.group_chat_voicespeak);
				} else if (value == 1) {
					ivVoiceImageView
							.setImageResource(R.drawable.group_chat_voicespeak_2);
				} else if (value == 2) {
					ivVoiceImageView
							.setImageResource(R.drawable.group_chat_voicespeak_3);
				} else if (value == 3) {
					ivVoiceImageView
							.setImageResource(R.drawable.group_chat_voicespeak_4);
				}
			} else if (msg.what == MSG_ARG_JOIN_GROUP_MSG) {
				chatBottomLayout.setVisibility(View.VISIBLE);
			} else if (msg.what == MSG_ARG_BLACK_HOUSE_MSG) {
				Toasts.toastMessage(
						context.getResources().getString(
								R.string.black_house_info), UIApplication.context);
			} else if (msg.what == MSG_ARG_INIT_CHAT_DATA) {
				initLocalMsgData();
			} else if (msg.what == MSG_ARG_LOAD_DATA) {
				;
			}
		}

		/**
		 * With isNext 0 the newest row is selected, and on the first such refresh the home unread
		 * count for the group is reset and a broadcast is sent. With isNext 1, if the list grew,
		 * the row at returnReuslt.getCount() is selected. Example: 20 older rows prepended to 30
		 * gives size 50 and msgSize 30, so position 20 is selected, which is the row shown at the
		 * top before the load.
		 */
		private void notifyDataChanged() {
			Log.i("arrGroupMsgList size:",
					(arrGroupMsgList != null ? arrGroupMsgList.size() : 0)
							+ "--");
			if (arrGroupMsgList != null && arrGroupMsgList.size() > 0) {
				copyGroupMsgList.clear();
				copyGroupMsgList.addAll(arrGroupMsgList);
				chatAdapter.notifyDataChanged(arrGroupMsgList,
						copyGroupMsgList, group);
				if (isNext == 0) {

					GroupChatActivity.this.visibleItem = arrGroupMsgList
							.size() - 1;
					mListView.getRefreshableView().setSelection(
							GroupChatActivity.this.visibleItem);
					if (frist == 0) {
						frist = 1;
						homeChatService.updateHomeChatUnCount(
								Customer.talsanorId, groupID, 0);
						context.sendBroadcast(new Intent(
								"com.talsanor.action.pkgroupchatmsgbroadcast"));
					}
				} else {
					if (GroupChatActivity.this.msgSize < arrGroupMsgList.size()) {
						if (returnReuslt != null) {
							GroupChatActivity.this.visibleItem = returnReuslt
									.getCount();
						} else {
							GroupChatActivity.this.visibleItem = GroupChatActivity.this.count;
						}
						if (GroupChatActivity.this.visibleItem < arrGroupMsgList
								.size()) {
							selectionHandler.obtainMessage(0, visibleItem, 0).sendToTarget();
						}
					}

				}
			}
			// msgSize is updated even when the list is empty, so the next comparison starts from
			// the real size.
			if (arrGroupMsgList != null) {
				msgSize = arrGroupMsgList.size();
			}
		}

		/**
		 * Builds an outgoing voice message from the recording path in obj, using it as both the
		 * sound URL and the local URL, with recordingTime as the length. The send status is 1 when
		 * the group client is connected and 2 when not. The message is shown and stored before it
		 * is sent, and any exception is only printed.
		 */
		private void sendGroupChatVoiceMessageResult(Message msg) {
			try {
				String recordPath = (String) msg.obj;
				GroupChat groupChat = groupChatService.getGroupChatData(groupID);
				// A cover missing from the intent's group falls back to the cover stored for this
				// group chat, if there is one.
				if (cover == null || "".equals(cover)) {
					cover = groupChat != null ? groupChat.getCover() : null;
				}

				GroupMsg groupMsg = null;
				boolean isConnect = Commmons.getIntances()
						.getGroupChatClient().isConnectionToService();
				groupMsg = new GroupMsg(groupID, cover, Customer.talsanorId,
						Customer.avatar, Customer.nickName, recordPath,
						recordPath, recordingTime, 1,
						System.currentTimeMillis(),
						isConnect ? 1 : 2);
				copyGroupMsgList.add(groupMsg);
				arrGroupMsgList.add(groupMsg);
				chatAdapter.notifyDataChanged(arrGroupMsgList,
						copyGroupMsgList, group);
				groupChatMsgService.insertGroupChatMsg(groupID, SerializeUtil
						.serializeObject(groupMsg), groupMsg.getCreateTime()); // 获取消息存储到数据库表中

				HomeChat homeChat = homeChatService.getSingleHomeChatData(
						Customer.talsanorId, groupMsg.getType(), groupID);
				// With no home-chat entry yet, one is created with unread count 0. Otherwise the
				// existing entry's message is overwritten with this voice message and its unread
				// count is kept.
				if (homeChat == null) {
					homeChatService.insertHomeChatContent(Customer.talsanorId,
							groupMsg.getType(), groupName, groupID,
							SerializeUtil.serializeObject(groupMsg),
							0,
							102,
							groupMsg.getCreateTime());
				} else {
					GroupMsg homeGroupMsg = homeChat.getGroupMsg();
					if (homeGroupMsg != null) {
						homeGroupMsg.setSoundUrl(recordPath);
						homeGroupMsg.setLocalSoundUrl(recordPath);
						homeGroupMsg.setSoundLength(recordingTime);
						homeGroupMsg.setType(1);
						homeGroupMsg.setNickName(Customer.nickName);
						homeChatService.updateHomeChatContent(
								Customer.talsanorId, homeGroupMsg.getType(),
								groupName, groupID, SerializeUtil
										.serializeObject(homeGroupMsg),
								homeChat.getuCount(),
								102,
								groupMsg.getDateTime());
					}
				}

				// recordingTime must still hold the length at this point;
				// sendGroupChatVoiceMessage resets it to 0 once the send finishes.
				sendGroupChatVoiceMessage(groupMsg);
				ChatUtils.playBubbleSound(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Reads the text again from editMsg. parseEmoji's result becomes the message data, while
		 * the trimmed plain text becomes desc, which is what sendGroupChatTextMessage sends to the
		 * server.
		 */
		private void sendGroupChatTextMessageResult() {
			try {
				String gMsg = editMsg.getText().toString().trim();
				String emojiStr = MyEmojiService.getInstance(context)
						.parseEmoji(gMsg);
				GroupChat groupChat = groupChatService.getGroupChatData(groupID);
				if (groupChat != null) {
					if (cover == null || "".equals(cover)) {
						cover = groupChat.getCover();
					}
				}

				GroupMsg groupMsg = null;
				boolean isConnect = Commmons.getIntances()
						.getGroupChatClient().isConnectionToService();
				groupMsg = new GroupMsg(groupID, cover, Customer.talsanorId,
						Customer.avatar, Customer.nickName, emojiStr, gMsg,
						0, System.currentTimeMillis(),
						isConnect ? 1 : 2);
				copyGroupMsgList.add(groupMsg);
				arrGroupMsgList.add(groupMsg);
				chatAdapter.notifyDataChanged(arrGroupMsgList,
						copyGroupMsgList, group);

				groupChatMsgService.insertGroupChatMsg(groupID, SerializeUtil
						.serializeObject(groupMsg), groupMsg.getDateTime()); // 获取消息存储到数据库表中
				// The group message database is closed right after the insert; the home-chat
				// database is closed later, after its update.
				groupChatMsgService.closeDB();

				HomeChat homeChat = homeChatService.getSingleHomeChatData(
						Customer.talsanorId, groupMsg.getType(), groupID);
				if (homeChat == null) {
					homeChatService.insertHomeChatContent(Customer.talsanorId,
							groupMsg.getType(), groupName, groupID,
							SerializeUtil.serializeObject(groupMsg),
							0,
							101,
							groupMsg.getDateTime());
				} else {
					GroupMsg homeGroupMsg = homeChat.getGroupMsg();
					if (homeGroupMsg != null) {
						homeGroupMsg.setData(emojiStr);
						homeGroupMsg.setDesc(gMsg);
						homeGroupMsg.setType(0);
						homeGroupMsg.setNickName(Customer.nickName);
						homeChatService.updateHomeChatContent(
								Customer.talsanorId, homeGroupMsg.getType(),
								groupName, groupID, SerializeUtil
										.serializeObject(homeGroupMsg),
								homeChat.getuCount(),
								101,
								groupMsg.getDateTime());
					}
				}
				// The box is cleared only after the message has been stored, so the text is not
				// lost if storing throws first.
				editMsg.setText("");
				homeChatService.closeDB();

				ChatUtils.playBubbleSound(context);

				sendGroupChatTextMessage(groupMsg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs the upload on the shared thread pool. The status given to the adapter is 0 on success
	 * and 2 on any other code or a null result. A blacklist code also shows a toast, and a null
	 * result passes time 0. In every case recordingTime is reset.
	 */
	public void sendGroupChatVoiceMessage(final GroupMsg groupMsg) {
		Log.i("-----sendGroupChatVoiceMessage---",
				groupMsg.getLocalSoundUrl() + " ");
		Commmons.getIntances().getThreadPool().submit(new Runnable() {
			@Override
			public void run() {
				ReturnResult returnResult = GroupChatMethod.getIntance()
						.sendPKVoiceMessage(groupID,
								groupMsg.getLocalSoundUrl(),
								groupMsg.getSoundLength());
				int send = 2;
				if (returnResult != null) {
					if (ReturnCode.SUCESS == returnResult.getCode()) {
						send = 0;
					} else if (ReturnCode.ADD_BLACK_HOUSE == returnResult
							.getCode()) {
						send = 2;
						msgHandler.sendEmptyMessage(MSG_ARG_BLACK_HOUSE_MSG);
					}
					chatAdapter.updateHandlerMessage(send, groupMsg,
							returnResult.getDt());
					// recordingTime is reset once the send has finished.
					recordingTime = 0;
				} else {
					chatAdapter.updateHandlerMessage(send, groupMsg, 0);
					recordingTime = 0;
				}

			}
		});

	}

	/**
	 * Skips the send when desc is null or empty. The server reply arrives through a callback and
	 * sets the row status the same way as for voice: 0 on success, 2 otherwise.
	 */
	public void sendGroupChatTextMessage(final GroupMsg groupMsg) {
		if (groupMsg != null) {
			Commmons.getIntances().getThreadPool().submit(new Runnable() {
				@Override
				public void run() {
					if (groupMsg.getDesc() != null
							&& !"".equals(groupMsg.getDesc())) {
						GroupChatMethod.getIntance().sendGroupTextMessage(
								groupID, groupMsg.getDesc(),
								new GroupChatMethod.ResultCallBack() {

									@Override
									public void returnValue(Object obj) {
										ReturnResult returnResult = (ReturnResult) obj;
										int send = 2;
										if (returnResult != null) {
											if (ReturnCode.SUCESS == returnResult
													.getCode()) {
												send = 0;
											} else if (ReturnCode.ADD_BLACK_HOUSE == returnResult
													.getCode()) {
												send = 2;
												msgHandler
														.sendEmptyMessage(MSG_ARG_BLACK_HOUSE_MSG);
											}
											chatAdapter.updateHandlerMessage(
													send, groupMsg,
													returnResult.getDt());
										} else {
											chatAdapter.updateHandlerMessage(
													send, groupMsg, 0);
										}
									}
								});
					}
				}
			});
		}
	}

	/**
	 * Sends the new push setting (1 on, 0 off) on the thread pool and stores it locally only when
	 * the server callback returns SUCESS as an Integer code.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
		Commmons.getIntances().getThreadPool().submit(new Runnable() {
			public void run() {
				GroupChatMethod.getIntance().updateGroupPushStatus(groupID,
						isChecked ? 1 : 0, new GroupChatMethod.ResultCallBack() {
							@Override
							public void returnValue(Object obj) {
								int code = (Integer) obj;
								if (ReturnCode.SUCESS == code) {
									groupChatService
											.updateGroupChatPushStatus(groupID,
													isChecked ? 1 : 0);
								}
							}

						});
			}
		});
	}

	/**
	 * The info button reads the member count from the intent's group, so that extra must be
	 * present for this case.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			sendMessage();
			break;
		case R.id.btnLayout:
			finish();
			break;
		case R.id.moreLayout:
			ListCommonMethod.getInstance().jumpToGroupChatInfoActivity(
					context, groupID, groupName, group.getMemberCount());
			break;
		default:
			break;
		}
	}

	/**
	 * Newlines and spaces are removed only to decide whether anything is left; for example, " \n "
	 * becomes empty and nothing is sent. The text actually sent is read again from editMsg by the
	 * handler.
	 */
	private void sendMessage() {
		try {
			String textStr = editMsg.getText().toString();
			if (textStr != null && !"".equals(textStr)) {
				textStr = textStr.replaceAll("\n", "").replace(" ", "");
				if (textStr == null || "".equals(textStr)) {
					return;
				}
				String data = textStr.trim();
				msgHandler.sendMessage(msgHandler.obtainMessage(
						MSG_ARG_TEXT_SEND_RESULT, data));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * With flag 1 and no recording open, playback is stopped, the stream volume raised, and
	 * recording started on the thread pool, which also records the start time and file path. With
	 * flag 0 the timer display is reset, any open recording is stopped, and its file is deleted.
	 */
	public void setVoiceButtonBackground() {
		if (flag == 1) {
			voiceBtn.setSelected(true);
			recordTimeView.setVisibility(View.GONE);
			startVoiceLayout.setVisibility(View.VISIBLE);
			cancelVoiceLayout.setVisibility(View.GONE);
			if (!isRecorder && recordingTime == 0) {
				audioPlayer.stopPlaying(null);
				AudioUtil.getIntance().highStreamVolume(context);
				Commmons.getIntances().getThreadPool().submit(new Runnable() {
					@Override
					public void run() {
						recordTime = System.currentTimeMillis();
						recoderPath = AudioRecord.getIntance().startRecording(
								context, msgHandler);
					}
				});
				// Set right away on the main thread instead of inside the worker, so a second call
				// arriving before the worker runs cannot start another recording.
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
				new File(recoderPath).delete();
				recoderPath = null;
			}
		}

	}

	/**
	 * 结束录音并隐藏录音提示，录音时长足够时发送语音
	 */
	public void setVoiceEndGone() {
		startVoiceLayout.setVisibility(View.GONE);
		cancelVoiceLayout.setVisibility(View.GONE);
		voiceBtn.setSelected(false);
		recordTimeView.setText("");
		recordTimeView.setVisibility(View.GONE);
		stopRecordTimeTask();
		AudioRecord.getIntance().stopRecording(msgHandler);
		if ((System.currentTimeMillis() - recordTime) > 1000) {
			recordTime = 0;
			// When no recording was started, recordTime is 0 and the elapsed check passes, but
			// isRecorder is false, so nothing is sent.
			if (isRecorder && recordingTime > 0) {
				isRecorder = false;
				if (flag == 1) {
					msgHandler.sendMessage(msgHandler.obtainMessage(25,
							recoderPath));
				} else {
					if (recoderPath != null) {
						new File(recoderPath).delete();
						recoderPath = null;
					}
					recordingTime = 0;
				}
			}
		} else {
			Toasts.toastMessage(getString(R.string.record_time_short), context);
		}
	}

	/**
	 * The timer is created once, bound to the given handler, and reused; each recording restarts
	 * it with its own MediaRecorder.
	 */
	public void startRecordTimeTask(Handler msgHandler,
			MediaRecorder mediaRecord) {
		if (recordTimeTask == null) {
			recordTimeTask = new RecordTimeTask(msgHandler);
		}
		recordTimeTask.restartTimer(mediaRecord);
	}

	public void stopRecordTimeTask() {
		if (recordTimeTask != null) {
			recordTimeTask.stopTimer();
		}
	}

	/**
	 * Forwards voice-button gestures to the recording methods, storing the flag first because
	 * those methods read it.
	 */
	class ChatVoiceListener implements VoiceButton.OnVoiceListener {
		@Override
		public void onVoiceStart(int flag) {
			GroupChatActivity.this.flag = flag;
			setVoiceButtonBackground();
		}

		@Override
		public void onVoiceEnd() {
			setVoiceEndGone();
		}

		/**
		 * Only swaps the start and cancel hints as the finger moves; the recording itself keeps
		 * running until onVoiceEnd.
		 */
		@Override
		public void onVoiceCancel(int flag) {
			GroupChatActivity.this.flag = flag;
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
     * Unregisters the broadcast receiver and hides the keyboard.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
        Utils.hideSoftInpuFromWindow(editMsg, context);
    }

	@Override
	protected void onStop() {
		super.onStop();
		Logs.i("GroupChatActivity","onStop");
		Utils.hideSoftInpuFromWindow(editMsg, context);
		// The adapter is registered in onCreate and onResume and unregistered here. This also drops the cache
		// entry, stops any recording and audio, and trims stored history for this group.
		XZMessageHandlerFactory.removeMessageHandler(chatAdapter);
		HomeChatAdapter.cacheKeysForContentID.remove(groupID);
		// A recording still open when the screen stops is ended here, so it does not keep running
		// in the background.
		AudioRecord.getIntance().stopRecording(msgHandler);
		GroupChatMsgService groupChatMsgService = new GroupChatMsgService(
				context);
		groupChatMsgService.removeHistoryMessage(context,groupID);
		if(chatAdapter != null){
		chatAdapter.stopAudioPlayer(null);}
		isGroupChat = false;
	}

	/**
	 * Any change of scroll state hides the keyboard and the emoji panel, and restores the text
	 * input when in text mode with the voice button hidden. When scrolling stops, being within the
	 * last two rows turns always-scroll on; otherwise it is turned off. Example: with 40 rows,
	 * last visible 38 turns it on and 30 turns it off.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, final int scrollState) {
		Utils.hideSoftInpuFromWindow(editMsg, context);
		emojiLayout.setVisibility(View.GONE);
		if (isEditMsg && voiceBtn.getVisibility() != View.VISIBLE) {
			msgEditLayout.setVisibility(View.VISIBLE);
			btnSend.setVisibility(View.VISIBLE);
			voiceBtn.setVisibility(View.GONE);
			ivKeyBoardIcon.setImageResource(R.drawable.input_btn_voice);
		}
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if (view.getLastVisiblePosition() >= view.getCount() - 2) {
				if (!isTranscriptMode) {
					mListView.getRefreshableView().setTranscriptMode(
							ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					isTranscriptMode = true;
				}
			} else {
				if (isTranscriptMode) {
					mListView.getRefreshableView().setTranscriptMode(
							ListView.TRANSCRIPT_MODE_DISABLED);
					isTranscriptMode = false;
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Back first closes an open emoji panel and consumes the key; only a second press reaches the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& emojiLayout.getVisibility() == View.VISIBLE) {
			emojiLayout.setVisibility(View.GONE);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Fetches one page of group messages. after 0 anchors on the oldest row and after 1 on the
	 * newest. The result callback stores the reply and sends message 6 so the handler refreshes
	 * the list.
	 */
	private class DownloadGroupMsgTask extends DownloadTask {
		private int after = 0;

		public DownloadGroupMsgTask(int after) {
			this.after = after;
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (arrGroupMsgList != null) {
				// When isRefresh is set, the working list is emptied before the query, so the page
				// replaces the current rows.
				if (isRefresh) {
					arrGroupMsgList.clear();
				}
				long lastDt = 0;
				try {
					// Page 0 uses anchor time 0. Later pages anchor on the first row's time with
					// count 20 when after is 0, or on the last row's time with count 50 when after
					// is 1; an empty list keeps anchor 0.
					if (GroupChatActivity.this.pageIndex == 0) {
						lastDt = 0;
					} else {
						if (arrGroupMsgList != null
								&& arrGroupMsgList.size() > 0) {
							GroupMsg termMsg = null;
							if (after == 0) {
								termMsg = arrGroupMsgList.get(0);
								GroupChatActivity.this.count = 20;
							} else {
								termMsg = arrGroupMsgList
										.get(arrGroupMsgList.size() - 1);
								GroupChatActivity.this.count = 50;
							}
							lastDt = termMsg.getDateTime();

						}
					}
					if (after == 1) {
						// The working list itself is handed to the query, and the refresh after
						// message 6 reads the list as it stands when that message runs.
						GroupChatMethod.getIntance().querySingleGroupMessage(
								context, arrGroupMsgList, GroupChatActivity.this.pageIndex,
								groupID, count, lastDt, after,
								new GroupChatMethod.ResultCallBack() {
									@Override
									public void returnValue(Object obj) {
										returnReuslt = (ReturnResult) obj;
										msgHandler.sendEmptyMessage(6);
									}
								});
					} else {
						GroupChatMethod.getIntance().querySingleGroupMessage(
								context, arrGroupMsgList, GroupChatActivity.this.pageIndex,
								groupID, count, lastDt, after,
								new GroupChatMethod.ResultCallBack() {
									@Override
									public void returnValue(Object obj) {
										returnReuslt = (ReturnResult) obj;
										msgHandler.sendEmptyMessage(6);
									}
								});
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Ends the pull-to-refresh animation once the background step has returned.
			if (GroupChatActivity.this.mListView != null) {
				GroupChatActivity.this.mListView.onRefreshComplete();
			}
		}
	}

	/**
	 * 加载更多数据
	 */
	public void loadData() {
		// Each pull asks for the next older page: the page index goes up, isNext switches
		// refreshes to keep the reading position, and after 0 anchors on the oldest row with count
		// 20.
		pageIndex = pageIndex + 1;
		isNext = 1;
		startDownloadTask(0);
	}

	@Override
	public void onBlurOperationFinished() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the screen started with request code 115 returns RESULT_OK, that result is passed
		// to this screen's caller and this screen closes.
		if (resultCode == RESULT_OK && requestCode == 115) {
			setResult(RESULT_OK);
			finish();
		}
	}

}
