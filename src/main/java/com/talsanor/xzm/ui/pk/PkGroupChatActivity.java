package com.talsanor.xzm.ui.pk;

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
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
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
 * 该Activity为群组聊天界面
 * 
 * group chat activity
 */
public class PkGroupChatActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, AbsListView.OnScrollListener, BlurTask.Listener {

    /**
     * Set true in onResume and false in onStop, so other code can read it as whether this screen
     * is currently in front.
     */
    public static boolean isGroupChat = false;
    
    /**
     * Posted by sendMessage once the input is non-empty; the handler then reads editMsg itself
     * rather than the message payload.
     */
    private final int MSG_ARG_TEXT_SEND_RESULT = 10;

    /**
     * Handled by showing the emoji panel; posted from the resize listener when the layout grows
     * while the emoji flag is set.
     */
    public final int MSG_ARG_EMOJIVISIBLE_MSG = 11;

    /**
     * Handled by hiding the emoji panel and clearing isEmojiView.
     */
    public final int MSG_ARG_EMOJIGONE_MSG    = 12;
    
    /**
     * Handled by making chatBottomLayout visible.
     */
    public final int MSG_ARG_JOIN_GROUP_MSG    = 13;
    
    /**
     * Posted from the send callbacks when the server answers ADD_BLACK_HOUSE; the handler shows a
     * toast.
     */
    public final int MSG_ARG_BLACK_HOUSE_MSG    = 14;
    
    /**
     * Posted when the local database has no rows for this group, so the loading layout is shown
     * until the first network result arrives as message 6.
     */
    public final int MSG_ARG_LOAD_DATA    = 15;
    
    /**
     * Posted after startChatConnection reports a result, so the reload runs on the handler's
     * thread.
     */
    private final int MSG_ARG_INIT_CHAT_DATA = 30;

    private LinearLayout startVoiceLayout;

    private LinearLayout cancelVoiceLayout;

    /**
     * Written by the VoiceButton callbacks; setVoiceEndGone reads it on release to decide whether
     * the clip is sent (1) or deleted (0).
     */
    private int          flag               = 0; // 1: 录音, 0: 取消录音

    public RelativeLayout chatBottomLayout;
    
    private LinearLayout chatjoinGroupLayout;
    
    /**
     * Primitive, so the copy passed to ChatUtils in initView is a separate value and later changes
     * made there do not reach this field.
     */
    private boolean isEditMsg = false; // 是否为文本编辑状态

    /**
     * Like isEditMsg, passed by value into ChatUtils; here it is changed only by messages 11 and
     * 12.
     */
    private boolean isEmojiView = false; // 表情窗口是否已显示

    private PullToRefreshListView         mListView;

    private Group                  group;

    private String                 groupName;

    private String                 cover;

    private Context                context;

    private GroupChatMsgService    groupChatMsgService;

    private GroupChatService       groupChatService;

    private HomeChatService        homeChatService;

    private RelativeLayout         backLayout;

    private Button                 btnSend;
    
    private LinearLayout pageLoadingLayout;

    private RelativeLayout         emojiLayout;     // 表情列表BottomLayout

    private MyEmojiView            emojiView;

    private GroupChatAdapter       chatAdapter;

    private VoiceButton            voiceBtn;

    private RelativeLayout         emotionLayoutBtn; // 表情键盘按钮

    private RelativeLayout         keyBoardBtn;     // 语音键盘按钮

    private EditText               editMsg;

    private RelativeLayout         msgEditLayout;

    private CustomerImageView      ivVoiceImageView;

    private CustomerImageView      ivKeyBoardIcon;
    
    private TextView recordTimeView;

    private ResizeLayout           resizeLayout;

    private AudioPlayer            audioPlayer;

    private GroupMsgHandler        msgHandler;

    private RecordTimeTask         recordTimeTask;

    private TextView               titleView;

    /**
     * Seconds recorded so far, raised by one for each message 26 and capped at 60; it becomes the
     * sound length of the sent clip and goes back to 0 on cancel and after a voice send finishes.
     */
    private int                    recordingTime      = 0;

    /**
     * Set when a recording is started, so a second start request is ignored until message 22 or
     * setVoiceEndGone clears it.
     */
    private boolean                isRecorder         = false;

    /**
     * Zero until the first resize callback, so the layout's initial sizing never opens the emoji
     * panel.
     */
    private int                    isFrist            = 0;
    
    /**
     * Also decides how notifyDataChanged positions the list: 0 jumps to the last row, 1 keeps the
     * reader near the rows loaded before.
     */
    private int isNext = 0;   //0:加载最新数据  1：加载下拉数据

    /**
     * Read from the "key_groupId" extra with a default of 0; it keys the database rows, the server
     * calls and the entry in HomeChatAdapter.cacheKeysForContentID.
     */
    private long                   challengeID        = 0;

    private DownloadTask           downloadMsgTask;

    /**
     * When true, the download task empties arrGroupMsgList before querying, so the server result
     * replaces the list instead of extending it.
     */
    private boolean               isRefresh            = false;

    /**
     * Makes the unread-count reset and the broadcast in notifyDataChanged happen only on the first
     * refresh that jumps to the bottom.
     */
    private int                   frist                = 0;

    /**
     * Index last passed to setSelection: the last row for new data, or the number of rows the
     * server returned for an older page.
     */
    public int                    visibleItem          = 0;

    /**
     * List size after the previous refresh; an older-page refresh moves the selection only when
     * the list has grown past it.
     */
    private int                   msgSize              = 0;
    
    /**
     * Page size for the server query: the download task sets it to 20 for older pages and 50 for
     * newer ones, and notifyDataChanged falls back to it as a selection index when there is no
     * result.
     */
    private int count = 10;
    
    private GroupChatBroadcast chatBroadcast = null;
    
    /**
     * File of the clip being recorded, returned by AudioRecord.startRecording on a pool thread; it
     * is deleted and set to null when a recording is cancelled.
     */
    private String recoderPath = null;
    
    /**
     * setVoiceEndGone subtracts this from the current time and only treats the clip as usable when
     * more than 1000 ms have passed.
     */
    private long recordTime = 0; //录音开始时间
    
    /**
     * Tracks the transcript mode last set on the ListView, so onScrollStateChanged only calls
     * setTranscriptMode when the mode actually changes.
     */
    private boolean isTranscriptMode = true;

    /**
     * Working list: filled from the database, handed to the server query to be extended, and
     * appended to by every send; it is created on first use in initLocalMsgData and stays null
     * until then.
     */
    private List<GroupMsg> arrGroupMsgList;
    /**
     * Refilled from arrGroupMsgList before each adapter refresh, and passed to the adapter
     * alongside it.
     */
    private List<GroupMsg> copyGroupMsgList;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.group_chat_activity);
        // initView creates chatAdapter, so it must run before the adapter is registered below.
        initView();
        XZMessageHandlerFactory.addMessageHandler(chatAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Replacing the cache entry makes this group's id point at the current adapter while
            // the screen is shown; onStop removes it again.
            HomeChatAdapter.cacheKeysForContentID.remove(challengeID);
            HomeChatAdapter.cacheKeysForContentID.put(challengeID, chatAdapter);
            // Removing before re-adding keeps this from stacking a second registration on the one
            // made in onCreate.
            XZMessageHandlerFactory.removeMessageHandler(chatAdapter);
            XZMessageHandlerFactory.addMessageHandler(chatAdapter);
            // Reconnects only when the group chat timer task is not running and the user has
            // joined the group (isJoin 1).
            if (!GroupChatTimeTask.isRun && group != null) {
                if (group.getIsJoin() == 1) {// 已经加入群组才初始化连接服务器
                    startChatConnection(context);
                }
            }
            isGroupChat = true;
            if (chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    

    private void startChatConnection(Context context) {
        LoadDataToast.showLoadDataToast(context);
        InitChatConnection.startGroupChatTask(context, new InitChatConnection.OnLoginResultListener() {
            @Override
            public void onResult() {
                // initLocalMsgData appends the database rows to this list without clearing it, so
                // it is emptied here first; otherwise every reconnect would show the stored
                // messages twice.
                if (arrGroupMsgList != null) {
                    arrGroupMsgList.clear();
                }
                LoadDataToast.hideLoadDataToast();
                sendBroadcast(new Intent("com.talsanor.action.notifactionbroadcast"));
                // The reload goes through the handler rather than being called directly from this
                // callback.
                msgHandler.sendEmptyMessage(MSG_ARG_INIT_CHAT_DATA);
            }
        });
    }

    public void initView() {
        // The three extras are read independently; a missing group leaves cover null until it is
        // filled from the stored GroupChat when a message is sent.
        challengeID = getIntent().getLongExtra("key_groupId", 0);
        groupName = getIntent().getStringExtra("key_groupName");
        group = (Group) getIntent().getSerializableExtra("key_group");
        
        Logs.i("challengeID", challengeID + "---" + groupName + "--");
        if (group != null) {
            cover = group.getGroupCover();
        }
        // The handler must exist before any step below can post to it, including the background
        // load started at the end of this method.
        msgHandler = new GroupMsgHandler();
        chatBottomLayout = (RelativeLayout) findView(R.id.chat_bottom_layout);
        chatBottomLayout.setDrawingCacheEnabled(true);
        pageLoadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
        // Stays hidden unless message 15 reports that there is no local data.
        pageLoadingLayout.setVisibility(View.GONE);
        ivKeyBoardIcon = (CustomerImageView) findView(R.id.iv_keyboard);
        ivKeyBoardIcon.setImageResource(R.drawable.input_btn_voice);
        
        keyBoardBtn = (RelativeLayout) findView(R.id.ll_keyboard_layout);
        keyBoardBtn.setOnClickListener(this);
        // The screen opens in text-input mode.
        isEditMsg = true;
        backLayout = (RelativeLayout) findViewById(R.id.btnLayout);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(groupName);
        btnSend = (Button) findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
        emotionLayoutBtn = (RelativeLayout) findView(R.id.ll_chat_emotion_layout);
        emotionLayoutBtn.setOnClickListener(this);
        emojiLayout = (RelativeLayout) findView(R.id.emoji_layout);
        mListView = (PullToRefreshListView)findView(R.id.mTrackListView);
        // Pulling from the top calls loadData, which asks for older messages.
        mListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setPullToRefreshOverScrollEnabled(false);
        mListView.hideFooterView();
        
        // Always-scroll keeps new rows in view at the bottom; onScrollStateChanged switches it off
        // while the reader is further up.
        mListView.getRefreshableView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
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
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Action id 0 is EditorInfo.IME_NULL, which an Enter key press reports; returning
                // false still lets the default handling of the event continue.
                if (actionId == 0) {
                    sendMessage();
                }
                return false;
            }
        });
        
        editMsg.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Any change, including the clear done after a send, makes the send button visible
                // again.
                btnSend.setVisibility(View.VISIBLE);
            }
        });
        
        chatjoinGroupLayout = (LinearLayout) findView(R.id.join_chat_layout);
        chatjoinGroupLayout.setClickable(false);
        chatjoinGroupLayout.setFocusable(false);

        audioPlayer = new AudioPlayer();
        homeChatService = new HomeChatService(context);
        // The adapter shares the audio player with this activity, so onStop can stop playback
        // through the adapter.
        chatAdapter = new GroupChatAdapter(mListView.getRefreshableView(), audioPlayer, groupName, challengeID, context, this);
        mListView.setAdapter(chatAdapter);
        mListView.setOnScrollListener(this);
        
        // Creates voiceBtn, so it must run before initChatViewLayout and the ChatUtils call below,
        // which both use it.
        initStartVoiceLayout();
        initEmojiView();
        registerReceiver();
        initChatViewLayout();
       
        // Only the constructor's side effects are used: it is given the input views and the two
        // mode flags, and no reference to it is kept.
        new ChatUtils(context, emojiLayout, msgEditLayout, editMsg, voiceBtn, ivKeyBoardIcon, btnSend, emotionLayoutBtn, keyBoardBtn, isEditMsg, isEmojiView);
        // The database read runs off the main thread; initLocalMsgData reaches the UI only by
        // posting to msgHandler.
        Commmons.getIntances().submit(new Runnable() {
            @Override
            public void run() {
                initLocalMsgData();
            }
        });
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After confirmation the stored rows for this group are deleted and both lists are
        // emptied, so the adapter shows an empty chat.
        if (item.getItemId() == R.id.delete_msg) {
            DialogUtils.createConfirmDialog(R.string.are_sure_delete_msg, context, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    groupChatMsgService.deleteGroupChatData(challengeID);
                    if (arrGroupMsgList != null) {
                        arrGroupMsgList.clear();
                        copyGroupMsgList.clear();
                        // arrGroupMsgList has just been cleared, so this leaves the snapshot empty
                        // too.
                        copyGroupMsgList.addAll(arrGroupMsgList);
                        chatAdapter.notifyDataChanged(arrGroupMsgList, copyGroupMsgList, group);
                    }
                }
            });
        }
        return true;
    }
    
    /**
     * 初始化聊天界面
     */
    private void initChatViewLayout() {
        // Hides the join prompt and turns on every input control, including voiceBtn, which
        // initVoiceButton left disabled.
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

    private void initLocalMsgData() {
        // Runs on a pool thread from initView, or on the handler after a reconnect. The lists are
        // created on first use, and copyGroupMsgList is refilled with the database rows.
        if (arrGroupMsgList == null) {
            arrGroupMsgList = new ArrayList<GroupMsg>();
        }
        if (copyGroupMsgList == null) {
            copyGroupMsgList = new ArrayList<GroupMsg>();
        }
        copyGroupMsgList.clear();
        copyGroupMsgList.addAll(groupChatMsgService.getGroupChatMsgData(context, challengeID));
        if (copyGroupMsgList != null && copyGroupMsgList.size() > 0) {
            // Appends without clearing, so any caller that reloads must empty arrGroupMsgList
            // first, as startChatConnection does.
            arrGroupMsgList.addAll(copyGroupMsgList);
            msgHandler.sendEmptyMessage(6); // 刷新消息列表
        } else { //如果本地没有数据，提示正在加载数据
            // With nothing stored locally, message 15 shows the loading layout until the first
            // network result arrives.
            msgHandler.sendEmptyMessage(MSG_ARG_LOAD_DATA);
        }
        // The server is always queried, whether or not local rows were found.
        requestNetworkMessage();
    }
    
    private void requestNetworkMessage() {
        // 0 makes the next refresh jump to the last row.
        isNext = 0;
        //先发送一个查询消息
        if (arrGroupMsgList != null && arrGroupMsgList.size() > 0) {
            pageIndex = pageIndex + 1;
            startDownloadTask(1);
        } else {
            startDownloadTask(0);
        }
    }
    
    private void initVoiceButton(){
        voiceBtn = (VoiceButton) findView(R.id.group_btn_voice);
        voiceBtn.setOnVoiceListener(new ChatVoiceListener());
        recordTimeView = (TextView) findView(R.id.tv_voice_time);
        // Disabled until initChatViewLayout enables it.
        voiceBtn.setEnabled(false);
        voiceBtn.setClickable(false);
    }

    /**
     * 初始化语音图片显示
     */
    private void initStartVoiceLayout() {
        initVoiceButton();
        startVoiceLayout = (LinearLayout) findView(R.id.start_voice_layout);
        cancelVoiceLayout = (LinearLayout) findView(R.id.cancel_voice_layout);
    }

    /**
     * 初始化表情
     */
    @SuppressWarnings("deprecation")
	private void initEmojiView() {
        // The view is created only for its listener, which inserts the chosen emoji as a span at
        // the cursor of editMsg.
        new MyEmojiView(context, 0, new MyEmojiView.OnEmojiSelectedListener() {
            @Override
            public void onSelect(IconEntity iconEntity) {
                String emojiFileName = iconEntity.getEmojiText();
                int index = editMsg.getSelectionStart();
                Editable editable = editMsg.getEditableText();
                SpannableString text = MyEmojiService.getInstance(context).replaceEmoji(emojiFileName);
                editable.insert(index, text);
            }
        });

        resizeLayout = (ResizeLayout) findViewById(R.id.group_chat_layout);
        resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // The first callback is the initial layout and is skipped. After that, a taller
                // layout in text mode with the emoji flag set reopens the emoji panel, for example
                // when the keyboard closes.
                if (isFrist != 0) {
                    if (h > oldh && isEditMsg && isEmojiView) {
                        msgHandler.sendEmptyMessage(MSG_ARG_EMOJIVISIBLE_MSG);
                    }
                }
                isFrist = 1;
            }
        });
    }

    public void startDownloadTask(int pageType) {
        // Each call builds a new task, since an AsyncTask can run only once; downloadMsgTask keeps
        // the latest one.
        downloadMsgTask = new DownloadGroupMsgTask(pageType);
        downloadMsgTask.execute();
    }

    public void registerReceiver() {
        // The null check keeps a second call from registering the receiver twice.
        if (chatBroadcast == null) {
            chatBroadcast = new GroupChatBroadcast();
            IntentFilter chatFilter = new IntentFilter();
            chatFilter.addAction("com.talsanor.action.updategroupaction");
            chatFilter.addAction("com.talsanor.action.groupchatblackpersonbroadcast");
            chatFilter.addAction("com.talsanor.action.private_group_quit");
            registerReceiver(chatBroadcast, chatFilter);
        }
        
    }

    public void unRegisterReceiver() {
        if (chatBroadcast != null) {
            chatBroadcast.clearAbortBroadcast();
            unregisterReceiver(chatBroadcast);
            // Set to null so registerReceiver can register again later.
            chatBroadcast = null;
        }
    }
    
    /**
     * 发送语音消息
     * @param groupMsg
     */
    public void sendGroupChatVoiceMessage(final GroupMsg groupMsg) {
        Log.i("-----sendGroupChatVoiceMessage---", groupMsg.getLocalSoundUrl() + " ");
        Commmons.getIntances().getThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread and uploads the file at the message's local path with its
                // recorded length.
                ReturnResult result = GroupChatMethod.getIntance().sendPKVoiceMessage(challengeID, groupMsg.getLocalSoundUrl(), groupMsg.getSoundLength());
                // Status 2 is failure and 0 is success. A blacklist reply keeps 2 and shows a
                // toast. recordingTime is reset whether or not a result came back.
                int send = 2; // 发送失败
                if (result != null) {
                    if (ReturnCode.SUCESS == result.getCode()) {
                        send = 0; // 发送成功
                    } else if (ReturnCode.ADD_BLACK_HOUSE == result.getCode()) { //被拉入黑名单
                        send = 2;
                        msgHandler.sendEmptyMessage(MSG_ARG_BLACK_HOUSE_MSG);
                    }
                    // The adapter receives the status and the result's getDt value, or 0L when no
                    // result came back.
                    chatAdapter.updateHandlerMessage(send, groupMsg, result.getDt());
                } else {
                    chatAdapter.updateHandlerMessage(send, groupMsg, 0L);
                }
                recordingTime = 0;
            }
        });
    }
    
    /**
     * 发送文本消息
     * 
     * @param groupMsg
     */
    public void sendGroupChatTextMessage(final GroupMsg groupMsg) {
        // A null message is ignored. A message with an empty description makes no request, so it
        // keeps the status it was built with (1 or 2).
        if (groupMsg != null) {
            Commmons.getIntances().getThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    if (groupMsg.getDesc() != null && !"".equals(groupMsg.getDesc())) {
                        GroupChatMethod.getIntance().sendGroupTextMessage(challengeID, groupMsg.getDesc(), new GroupChatMethod.ResultCallBack() {
                            @Override
                            public void returnValue(Object object) {
                                ReturnResult result = (ReturnResult) object;
                                // Same status rule as the voice send: 0 on SUCESS, 2 otherwise,
                                // plus a toast for ADD_BLACK_HOUSE.
                                int send = 2; // 发送失败
                                if (result != null) {
                                    if (ReturnCode.SUCESS == result.getCode()) {
                                        send = 0; // 发送成功
                                    } else if (ReturnCode.ADD_BLACK_HOUSE == result.getCode()) { //被拉入黑名单
                                        send = 2;
                                        msgHandler.sendEmptyMessage(MSG_ARG_BLACK_HOUSE_MSG);
                                    }
                                    chatAdapter.updateHandlerMessage(send, groupMsg, result.getDt());
                                } else {
                                    chatAdapter.updateHandlerMessage(send, groupMsg, 0L);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        // The push setting is sent as 1 or 0 on a pool thread, and the local group row is only
        // updated when the callback's Integer code is SUCESS.
        Commmons.getIntances().getThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                GroupChatMethod.getIntance().updateGroupPushStatus(challengeID, isChecked ? 1 : 0, new GroupChatMethod.ResultCallBack() {
                    @Override
                    public void returnValue(Object object) {
                        int code = (Integer) object;
                        if (ReturnCode.SUCESS == code) {
                            groupChatService.updateGroupChatPushStatus(challengeID, isChecked ? 1 : 0);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_send: // 发送文本消息
            sendMessage();
            break;
        case R.id.btnLayout: // 返回操作
            finish();
            break;
        default:
            break;
        }
    }

    private void sendMessage() {
        try {
            // Newlines and spaces are removed only to test whether anything remains: "  \n "
            // yields "" and nothing is sent, while "a b" posts "ab" but the handler sends the
            // trimmed editMsg text "a b".
            String textStr =editMsg.getText().toString();
            if(textStr!=null&&!"".equals(textStr)){
                textStr = textStr.replaceAll("\n", "").replace(" ", "");
                if(textStr!=null&&!"".equals(textStr)){
                    String data = textStr.trim();
                    msgHandler.sendMessage(msgHandler.obtainMessage(MSG_ARG_TEXT_SEND_RESULT, data));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setVoiceButtonBackground() {
        // flag 1 means recording. A new recording starts only when none is active and the counter
        // is 0; playback stops, the stream volume is raised, and the file path and start time are
        // set on a pool thread.
        if (flag ==1) {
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
                        recoderPath = AudioRecord.getIntance().startRecording(context, msgHandler);
                    }
                });
                // Set at once on the UI thread, before the worker runs, so a repeated start does
                // not launch a second recording.
                isRecorder = true;
            }
        } else if (flag ==0) {
            recordingTime = 0;
            recordTimeView.setText("");
            recordTimeView.setVisibility(View.GONE);
            startVoiceLayout.setVisibility(View.GONE);
            cancelVoiceLayout.setVisibility(View.VISIBLE);
            if (recoderPath != null) {
                AudioRecord.getIntance().stopRecording(msgHandler);
                //取消录音，停止录音后立即删除文件
                File recoderFile = new File(recoderPath);
                recoderFile.delete();
                recoderPath = null;
            }
        }
    }

    /**
     * Called on release and when the 60-second limit is reached. For example, a 0.8 s press only
     * shows the "too short" toast; a 3 s press with three ticks and flag 1 posts message 25 with
     * recoderPath, and recordingTime 3 becomes the clip length.
     */
    public void setVoiceEndGone() {
        startVoiceLayout.setVisibility(View.GONE);
        cancelVoiceLayout.setVisibility(View.GONE);
        voiceBtn.setSelected(false);
        recordTimeView.setText("");
        recordTimeView.setVisibility(View.GONE);
        stopRecordTimeTask();
        AudioRecord.getIntance().stopRecording(msgHandler);
        long runTime = System.currentTimeMillis() - recordTime;
        if (runTime > 1000) {
            recordTime = 0;
            // recordingTime above 0 means at least one tick of message 26 arrived; without one,
            // nothing is sent or deleted here.
            if (isRecorder && recordingTime > 0) {
                isRecorder = false;
                if (flag == 1) {
                    msgHandler.sendMessage(msgHandler.obtainMessage(25, recoderPath)); // 发送语音
                } else {
                    if (recoderPath != null) {
                        //取消录音，删除录音文件
                        File recoderFile = new File(recoderPath);
                        recoderFile.delete();
                        recoderPath = null;
                    }
                    recordingTime = 0;
                }
            }
        } else { //如果录音时间小于1秒不发送数据
            Toasts.toastMessage(getString(R.string.record_time_short), context);
        }
    }

    public void startRecordTimeTask(Handler msgHandler, MediaRecorder mediaRecord) {
        // The timer is created once and restarted for each recording with the MediaRecorder that
        // came with message 21.
        if (recordTimeTask == null) {
            recordTimeTask = new RecordTimeTask(msgHandler);
        }
        recordTimeTask.restartTimer(mediaRecord);
    }

    public void stopRecordTimeTask() {
        if (recordTimeTask != null)
            recordTimeTask.stopTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with registerReceiver in initView.
        unRegisterReceiver();
        
        Utils.hideSoftInpuFromWindow(editMsg, context);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logs.i("GroupChatActivity", "onStop");
        Utils.hideSoftInpuFromWindow(editMsg, context);
        // Undoes the registration and cache entry made in onResume; both are restored on the next
        // onResume.
        XZMessageHandlerFactory.removeMessageHandler(chatAdapter);
        HomeChatAdapter.cacheKeysForContentID.remove(challengeID);
        AudioRecord.getIntance().stopRecording(msgHandler);

        // 删除本地不需要存储历史消息的数据
        GroupChatMsgService groupChatMsgService = new GroupChatMsgService(context);
        // A fresh service instance drops the stored history for this group that is not meant to be
        // kept.
        groupChatMsgService.removeHistoryMessage(context, challengeID);

        // 关闭语音播放
        if (chatAdapter != null) {
            chatAdapter.stopAudioPlayer(null);
        }

        isGroupChat = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any change of scroll state hides the keyboard and the emoji panel, and puts the text
        // input back when in edit mode and the voice button is hidden.
        Utils.hideSoftInpuFromWindow(editMsg, context);
        emojiLayout.setVisibility(View.GONE);
        if (isEditMsg && voiceBtn.getVisibility() != View.VISIBLE) {
            msgEditLayout.setVisibility(View.VISIBLE);
            btnSend.setVisibility(View.VISIBLE);
            voiceBtn.setVisibility(View.GONE);
            ivKeyBoardIcon.setImageResource(R.drawable.input_btn_voice);
        }
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // When idle within two rows of the end, mode 2 (always scroll) follows new
                // messages; otherwise mode 0 (disabled) leaves the reader in place. For example,
                // with 30 rows and row 28 last visible, 28 ≥ 28 turns following on; with row 20
                // last visible it is turned off.
                if (view.getLastVisiblePosition() >= view.getCount() - 2) { //滚动条在最后一页
                    if (!isTranscriptMode) {
                        mListView.getRefreshableView().setTranscriptMode(2);
                        isTranscriptMode = true;
                    }
                } else { //滚动条不在最后一页
                    if (isTranscriptMode) {
                        mListView.getRefreshableView().setTranscriptMode(0);
                        isTranscriptMode = false;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
    
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back first closes an open emoji panel and consumes the key; only a second press reaches
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && emojiLayout.getVisibility() == View.VISIBLE) {
            emojiLayout.setVisibility(View.GONE);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    
    /**
     * The update action replaces group, refreshes the adapter and queries the server again; the
     * black-person action updates the adapter's stored messages for one member.
     */
    class GroupChatBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("com.talsanor.action.updategroupaction")) {
                    group = (Group) intent.getParcelableExtra("key_group");
                    chatAdapter.notifyDataChanged(arrGroupMsgList, copyGroupMsgList, group);
                    requestNetworkMessage();
                } else if (action.equals("com.talsanor.action.groupchatblackpersonbroadcast")) {
                    // talsanorID defaults to 0 when the extra is missing. Status 0 is written to
                    // that member's messages.
                    int talsanorID = intent.getIntExtra("talsanorID", 0);
                    chatAdapter.updateGroupChatMsgBlackStatus(talsanorID, 0);
                }
            }
        }
    }
    
    class GroupMsgHandler extends ResultHandler {
        /**
         * Created on the thread that builds GroupMsgHandler, so setSelection runs as a later
         * message, after the handling that posted it has finished.
         */
        private Handler selectionHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ((ListView) mListView.getRefreshableView()).setSelection(msg.arg1);
            }
        };

        @Override
        public void handleMessage(Message msg) {
            // Codes 1 and 2 are ignored.
            if (msg.what == 1 || msg.what == 2) {
                return;
            }
            if (msg.what == 4) {
                Toasts.toastMessage(getString(R.string.update_success), context);
            } else if (msg.what == 6) { //刷新消息列表
                mListView.setVisibility(View.VISIBLE);
                pageLoadingLayout.setVisibility(View.GONE);
                notifyDataChanged();
                
            ///////////////////////////////发消息///////////////////////////////////    
            } else if (msg.what == MSG_ARG_TEXT_SEND_RESULT) {
                sendGroupChatTextMessageResult();
            } else if (msg.what == 25) { //发送语音
                sendGroupChatVoiceMessageResult(msg);
            } else if (msg.what == 26) {//录音时间显示
                // Each tick raises the counter and shows it; 59 becomes 60, and the next tick at
                // 60 ends the recording through setVoiceEndGone.
                if (recordingTime < 60) {
                    recordingTime = recordingTime + 1;
                    recordTimeView.setText(getString(R.string.record_voice_time, recordingTime));
                    recordTimeView.setVisibility(View.VISIBLE);
                } else {
                    setVoiceEndGone();
                }
            } else if (msg.what == MSG_ARG_EMOJIVISIBLE_MSG) { //显示表情文件
                emojiLayout.setVisibility(View.VISIBLE);
                isEmojiView = true;
            } else if (msg.what == MSG_ARG_EMOJIGONE_MSG) { //表情隐藏
                emojiLayout.setVisibility(View.GONE);
                isEmojiView = false;
            } else if (msg.what == 21) { //开始录制语音
                // The MediaRecorder carried in the message drives the record timer.
                startRecordTimeTask(msgHandler, (MediaRecorder) msg.obj);
            } else if (msg.what == 22) { //停止录制语音
                if (isRecorder) {
                    stopRecordTimeTask();
                    isRecorder = false;
                }
            } else if (msg.what == 24) { //录音音量
                // Volume levels 0 to 3 pick one of four images; any other value leaves the image
                // unchanged.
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
            } else if (msg.what == MSG_ARG_JOIN_GROUP_MSG) {
                chatBottomLayout.setVisibility(View.VISIBLE);
            } else if (msg.what == MSG_ARG_BLACK_HOUSE_MSG) {//被拉入黑名单
                Toasts.toastMessage(context.getResources().getString(R.string.black_house_info), UIApplication.context);
            } else if (msg.what == MSG_ARG_INIT_CHAT_DATA) { //重新连接后加载数据
                // Runs the database reload on this handler's thread.
                initLocalMsgData();
            } else if (msg.what == MSG_ARG_LOAD_DATA) { //加载数据耗时过长，让用户知道我们在努力加载数据
                pageLoadingLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Does nothing while the list is empty apart from recording its size. Otherwise it
         * refreshes the snapshot and the adapter; for new data it jumps to the last row and, the
         * first time, resets the unread count and sends a broadcast. For an older page that grew
         * the list, it selects the index given by the result's count, or by count, if that index
         * is in range. For example, with msgSize 30, a list of 50 and a result count of 20, row 20
         * is selected.
         */
        private void notifyDataChanged() {
            Log.i("arrGroupMsgList size:", (arrGroupMsgList != null ? arrGroupMsgList.size() : 0) + "--");
            if (arrGroupMsgList != null && arrGroupMsgList.size() > 0) {
                copyGroupMsgList.clear();
                copyGroupMsgList.addAll(arrGroupMsgList);
                chatAdapter.notifyDataChanged(arrGroupMsgList, copyGroupMsgList, group);
                if (isNext == 0) {
                    visibleItem = arrGroupMsgList.size() - 1;
                    ((ListView) mListView.getRefreshableView()).setSelection(visibleItem);
                    if (frist == 0) {
                        frist = 1;
                        homeChatService.updateHomeChatUnCount(Customer.talsanorId, challengeID, 0);
                        context.sendBroadcast(new Intent("com.talsanor.action.pkgroupchatmsgbroadcast"));
                    }
                } else {
                    if (msgSize < arrGroupMsgList.size()) {
                        if (returnReuslt != null) {
                            visibleItem = returnReuslt.getCount();
                        } else {
                            visibleItem = count;
                        }
                        if (visibleItem < arrGroupMsgList.size()) {
                            selectionHandler.obtainMessage(0,visibleItem,0).sendToTarget();
                        }
                    }
                }
            }
            if (arrGroupMsgList != null) {
                // Updated after every refresh, even an empty one, so the next older-page refresh
                // compares against this size.
                msgSize = arrGroupMsgList.size() ;
            }
            
        }

        /**
         * The path comes from the message. cover falls back to the stored GroupChat, and the
         * status is 1 when connected or 2 otherwise. The message is appended to both lists, saved,
         * and mirrored into the home-chat entry with code 102 (101 for text) before it is uploaded
         * and the bubble sound plays.
         */
        private void sendGroupChatVoiceMessageResult(Message msg) {
            try {
                String recordPath = (String) msg.obj;
                GroupChat groupChat = groupChatService.getGroupChatData(challengeID);
                if (cover == null || "".equals(cover))
                    cover = groupChat != null ? groupChat.getCover() : null;
                int send = Commmons.getIntances().getGroupChatClient().isConnectionToService() 
                                ? 1 : 2;
                GroupMsg groupMsg = new GroupMsg(challengeID, cover, Customer.talsanorId, Customer.avatar, Customer.nickName, recordPath, recordPath, recordingTime, 1, System.currentTimeMillis(), send);
                copyGroupMsgList.add(groupMsg);
                arrGroupMsgList.add(groupMsg);
                chatAdapter.notifyDataChanged(arrGroupMsgList, copyGroupMsgList, group);
                groupChatMsgService.insertGroupChatMsg(challengeID, SerializeUtil.serializeObject(groupMsg), groupMsg.getCreateTime());
                HomeChat homeChat = homeChatService.getSingleHomeChatData(Customer.talsanorId, groupMsg.getType(), challengeID);
                // With no home-chat entry yet, one is inserted with an unread count of 0;
                // otherwise the stored message is updated to this clip and the existing unread
                // count is kept.
                if (homeChat == null) {
                    homeChatService.insertHomeChatContent(Customer.talsanorId, groupMsg.getType(), groupName, challengeID, 
                            SerializeUtil.serializeObject(groupMsg), 0, 102, groupMsg.getCreateTime());
                } else {
                    GroupMsg homeGroupMsg = homeChat.getGroupMsg();
                    if (homeGroupMsg != null) {
                        homeGroupMsg.setSoundUrl(recordPath);
                        homeGroupMsg.setLocalSoundUrl(recordPath);
                        homeGroupMsg.setSoundLength(recordingTime);
                        homeGroupMsg.setType(1);
                        homeGroupMsg.setNickName(Customer.nickName);
                        homeChatService.updateHomeChatContent(Customer.talsanorId, homeGroupMsg.getType(), groupName,
                                challengeID, SerializeUtil.serializeObject(homeGroupMsg), homeChat.getuCount(), 102,
                                groupMsg.getDateTime());
                    }
                }
                sendGroupChatVoiceMessage(groupMsg);
                ChatUtils.playBubbleSound(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void sendGroupChatTextMessageResult() {
            try {
                // The text is read again from the input, trimmed; parseEmoji gives the stored
                // data, and the plain text becomes the description.
                String gMsg = editMsg.getText().toString().trim();
                String emojiStr = MyEmojiService.getInstance(context).parseEmoji(gMsg);
                GroupChat groupChat = groupChatService.getGroupChatData(challengeID);
                if (groupChat != null && (cover == null || "".equals(cover))) {
                    cover = groupChat.getCover();
                }
                int send = Commmons.getIntances().getGroupChatClient().isConnectionToService() 
                                ? 1 : 2;
                GroupMsg groupMsg = new GroupMsg(challengeID, cover, Customer.talsanorId, Customer.avatar, Customer.nickName, emojiStr, gMsg, 0, System.currentTimeMillis(), send);
                copyGroupMsgList.add(groupMsg);
                arrGroupMsgList.add(groupMsg);
                chatAdapter.notifyDataChanged(arrGroupMsgList, copyGroupMsgList, group);
                groupChatMsgService.insertGroupChatMsg(challengeID, SerializeUtil.serializeObject(groupMsg), groupMsg.getDateTime());
                groupChatMsgService.closeDB();
                HomeChat homeChat = homeChatService.getSingleHomeChatData(Customer.talsanorId, groupMsg.getType(), challengeID);
                if (homeChat == null) {
                    homeChatService.insertHomeChatContent(Customer.talsanorId, groupMsg.getType(), groupName, challengeID, SerializeUtil.serializeObject(groupMsg), 0, 101, groupMsg.getDateTime());
                } else {
                    GroupMsg homeGroupMsg = homeChat.getGroupMsg();
                    if (homeGroupMsg != null) {
                        homeGroupMsg.setData(emojiStr);
                        homeGroupMsg.setDesc(gMsg);
                        homeGroupMsg.setType(0);
                        homeGroupMsg.setNickName(Customer.nickName);
                        homeChatService.updateHomeChatContent(Customer.talsanorId, homeGroupMsg.getType(), groupName, challengeID, SerializeUtil.serializeObject(homeGroupMsg), homeChat.getuCount(), 101, groupMsg.getDateTime());
                    }
                }
                // Clearing the input fires afterTextChanged, which leaves the send button visible.
                editMsg.setText("");
                homeChatService.closeDB();
                ChatUtils.playBubbleSound(context);
                // The upload runs last, after the list, database and home chat already hold the
                // message with its initial status.
                sendGroupChatTextMessage(groupMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Written by the query callback and read by notifyDataChanged for the older-page selection
     * index.
     */
    private ReturnResult returnReuslt;
    
    /**
     * 查询消息任务
     */
    private class DownloadGroupMsgTask extends DownloadTask {
        private int after = 0;
        
        public DownloadGroupMsgTask(int after) {
            this.after = after;
        }
        
        @Override
        protected Void doInBackground(Void... arg0) {
            GroupMsg dowmLoadMsg = null;
            // Before initLocalMsgData has created the list, the task makes no query and only ends
            // the pull-to-refresh in onPostExecute.
            if (arrGroupMsgList != null) {
                if (isRefresh) {
                    arrGroupMsgList.clear();
                }
                try {
                    long lastCreateTime = 0;
                    if (pageIndex == 0) {
                         lastCreateTime = 0;
                    } else {
                        if (arrGroupMsgList != null && arrGroupMsgList.size() > 0) {
                            if (after == 0) {
                                dowmLoadMsg = arrGroupMsgList.get(0);
                                count = 20;
                            } else {
                                dowmLoadMsg = arrGroupMsgList.get(arrGroupMsgList.size() - 1);
                                count = 50;
                            }
                            lastCreateTime = dowmLoadMsg.getDateTime();
                        }
                    }
                    if (after == 1) {
                     GroupChatMethod.getIntance().querySinglePKMessage(context, arrGroupMsgList, pageIndex, challengeID, count, lastCreateTime, after, new GroupChatMethod.ResultCallBack() {
                        @Override
                        public void returnValue(Object result) {
                            returnReuslt = (ReturnResult) result;
                            msgHandler.sendEmptyMessage(6);
                        }
                    });
                    } else {
                     GroupChatMethod.getIntance().querySinglePKMessage(context, arrGroupMsgList, pageIndex, challengeID, count, lastCreateTime, after, new GroupChatMethod.ResultCallBack() {
                            @Override
                            public void returnValue(Object result) {
                                returnReuslt = (ReturnResult) result;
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
            if (mListView != null) {
                // Ends the pull-to-refresh indicator once doInBackground returns; the refresh of
                // the list itself comes from the callback's message 6.
                mListView.onRefreshComplete();
            }
        }
        
    }
    
    /**
     * Start sets flag and starts or cancels through setVoiceButtonBackground. Cancel only switches
     * the overlay by flag without stopping the recorder, since setVoiceEndGone reads flag on
     * release and deletes or sends the clip.
     */
    class ChatVoiceListener implements VoiceButton.OnVoiceListener{
        
        @Override
        public void onVoiceStart(int voiceFlag) {
            flag = voiceFlag;
            setVoiceButtonBackground();
        }

        @Override
        public void onVoiceEnd() {
            setVoiceEndGone();
        }

        @Override
        public void onVoiceCancel(int voiceFlag) {
            flag = voiceFlag;
            if (voiceFlag == 0) {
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
     * Pull-to-refresh: raises pageIndex and sets isNext to 1, then asks with page type 0 for rows
     * older than the first one, 20 at a time.
     */
    public void loadData() { //获取以前数据
        pageIndex = pageIndex + 1;
        isNext = 1;
        startDownloadTask(0);
    }

    @Override
    public void onBlurOperationFinished() {
        
    }
    
}
