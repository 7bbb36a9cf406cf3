/*
 * Turns one group's chat messages into list rows. Each row shows one of four things, chosen by
 * message type and sender: a bubble from the signed-in user, a bubble from another member, a
 * shared-post card, or a one-line notice. getView binds a recycled row through the shared
 * chatHolder field, and parserVoiceAndTextMessage and the show methods fill it in. Row listeners
 * play voice, open posts or profiles, copy text, resend failed messages or put a member in the
 * black house. Pushed messages, send-status changes and pool results all reach msgList through
 * mHandelr, which changes the list and redraws on the thread that built the adapter. Read, status
 * and black-house changes are written back through GroupChatMsgService and MembersDBService.
 */
package com.talsanor.xzm.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.chat.network.Commmons;
import com.talsanor.xzm.chat.network.XZMessage;
import com.talsanor.xzm.chat.network.XZMessageHandler;
import com.talsanor.xzm.chat.util.AudioPlayer;
import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.chat.vo.GroupMsg;
import com.talsanor.xzm.db.service.GroupChatMsgService;
import com.talsanor.xzm.db.service.MembersDBService;
import com.talsanor.xzm.network.handlers.BlackHouseReq;
import com.talsanor.xzm.ui.chat.GroupChatActivity;
import com.talsanor.xzm.ui.pk.PkGroupChatActivity;
import com.talsanor.xzm.util.ChatUtils;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.EmojiUtil;
import com.talsanor.xzm.util.LinkUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.CustomerImageView;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.group.Group;
import com.talsanor.xzm.vo.group.PersonItem;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the ListView adapter and an XZMessageHandler; one instance holds one group's
 * message list, identified by groupId.
 */
public class GroupChatAdapter extends BaseViewAdapter implements XZMessageHandler {
    /**
     * Message codes for mHandelr: 0 reloads the data and redraws, 1 only redraws, 2 shows the
     * black-house result toast, 3 scrolls to the end; handleMessage treats any other code like 3.
     */
    private final int UPDATE_GROUP_CHAT_DATA = 0;
    private final int NOTIFY_CHAT_DATA_CHANGED = 1;
    private final int UPDATE_PERSON_TO_BLACK_HOUSE = 2;
    private final int UPDATE_GROUP_CHAT_POSITION = 3;
    /**
     * Maps a message's sound URL to the voice icon view playing it; an entry is added when
     * playback starts and removed when the user stops it by tapping again.
     */
    private final Map<String, CustomerImageView> cacheKeysForProgressViews = Collections.synchronizedMap(new HashMap<String, CustomerImageView>());
    private ListView msgListView;
    private Context context;
    private Group group;
    /**
     * msgList drives the row count and every index lookup; arrMsgList is a second list that
     * handler() appends to in step with msgList. Both are the caller's own list objects, so
     * changes made here appear in the caller's lists as well.
     */
    private List<GroupMsg> arrMsgList, msgList;
    /**
     * Holder of the row getView is binding right now. parserVoiceAndTextMessage, showMyLayout and
     * showFriendLayout write into it, so they give correct results only when called from getView
     * after it is set.
     */
    private GroupChatStreamHolder chatHolder;
    private Activity activity;
    /**
     * Pushes for any other group or challenge ID are dropped by comparing against this, and it
     * keys every message and member row written to storage.
     */
    private long groupId = 0;
    /**
     * Customer ID of the current group, copied in notifyDataChanged; stays 0 until a group with a
     * customer arrives, and decides in bindAvatarClickListener whether the avatar menu appears.
     */
    private int talsanorID = 0;
    private int isJoined = 0;
    private AudioPlayer audioPlayer;
    /**
     * Loading dialog shown by addPersonInBlackHouse; handleMessage cancels it on every message it
     * processes, whatever the code.
     */
    private Dialog mDialog = null;
    private BlackHouseReq blackHouseReq;
    private MembersDBService membersDBService;
    private GroupChatMsgService chatMsgService;
    private ImageView imageView;

    public GroupChatAdapter() {
        super();
    }

    /**
     * The services and the black-house request object are created once here and shared by every
     * row. mHandelr is a field initializer, so it is built during this call and bound to the
     * calling thread's Looper.
     */
    public GroupChatAdapter(ListView listView,
                            AudioPlayer audioPlayer,
                            String groupName,
                            long groupId,
                            Context context,
                            Activity activity) {
        super(context);
        this.msgListView = listView;
        this.audioPlayer = audioPlayer;
        this.groupId = groupId;
        this.context = context;
        this.activity = activity;

        blackHouseReq = new BlackHouseReq();
        membersDBService = new MembersDBService(context);
        chatMsgService = new GroupChatMsgService(context);

        imageView = new ImageView(context);
        RelativeLayout.LayoutParams imgViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(imgViewParams);
    }

    /**
     * Stores the caller's list references as they are. A null group keeps the previous group,
     * talsanorID and isJoined values, so only the lists are replaced.
     */
    public void notifyDataChanged(List<GroupMsg> arrMsgList, List<GroupMsg> msgList, Group group) {
        this.arrMsgList = arrMsgList;
        this.msgList = msgList;

        if (group != null) {
            this.group = group;
            if (this.group.getCustomer() != null) {
                this.talsanorID = this.group.getCustomer().getTalsanorID();
            }
            this.isJoined = group.getIsJoin();
        }

        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // A null msgList gives an empty list, and resetProgressView relies on this bound when it
        // loops.
        return this.msgList != null ? this.msgList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position itself, not the GroupMsg at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // Holder reuse: a new row is inflated and its views looked up once, while a recycled row
        // brings its holder back from the tag. Either way chatHolder now points at this row for
        // the helpers called below.
        if (convertView == null) {
            convertView = getInflaterView(R.layout.group_chat_list_item);
            chatHolder = initGroupChatStreamHolder(convertView);
            convertView.setTag(chatHolder);
        } else {
            chatHolder = (GroupChatStreamHolder) convertView.getTag();
        }


        if (this.msgList != null) {
            final GroupMsg msg = msgList.get(position);
            long dateTime = msg.getDateTime();
            // A row shows its own time only when the next message is more than five minutes
            // (300000 ms) later; e.g. messages at 10:00:00 and 10:06:00 differ by 360000 ms, so
            // the first row shows 10:00. The last row never shows a time, and hidden time text is
            // cleared so a recycled row carries no old value.
            if ((position + 1) < msgList.size()) {
                long dateTime1 = msgList.get(position + 1).getDateTime();
                if ((dateTime1 - dateTime) > 5 * 60 * 1000) {
                    chatHolder.tvMsgCreateTime.setVisibility(View.VISIBLE);
                    String formatStr = Utils.getFormatDateStr(dateTime);
                    chatHolder.tvMsgCreateTime.setText(formatStr);
                } else {
                    chatHolder.tvMsgCreateTime.setVisibility(View.GONE);
                    chatHolder.tvMsgCreateTime.setText("");
                }
            } else {
                chatHolder.tvMsgCreateTime.setVisibility(View.GONE);
                chatHolder.tvMsgCreateTime.setText("");
            }

            // Rows that are not playing get the static play icons back; a playing row keeps
            // whatever the player last put on its icon.
            if (!msg.isPlay()) {
                chatHolder.ivMeVoiceIcon.setImageDrawable(null);
                chatHolder.ivMeVoiceIcon.setImageResource(R.drawable.group_btn_voiceplay_r);
                chatHolder.ivFriVoiceIcon.setImageDrawable(null);
                chatHolder.ivFriVoiceIcon.setImageResource(R.drawable.group_btn_voiceplay_l);
            }
            if (msg.getBlackStatus() == 1) {
                chatHolder.rlFriBlackHouseLayout.setVisibility(View.VISIBLE);
            } else {
                chatHolder.rlFriBlackHouseLayout.setVisibility(View.GONE);
            }

            // Rows from the signed-in user (static Customer.talsanorId) use the right-hand layout
            // and the user's own avatar, requested square; all others use the left-hand layout and
            // the sender's avatar. Avatar strings of five characters or fewer count as absent and
            // show the default portrait.
            if (msg.getTalsanorID() == Customer.talsanorId) {
                parserVoiceAndTextMessage(msg, msg.getType(), 0);
                if (Customer.avatar != null && Customer.avatar.length() > 5) {
                    String url = Customer.avatar;
                    DownloadManager.getInstance().requestSquareBitmap(url, chatHolder.meAvatarView, "150.jpg");
                } else {
                    chatHolder.meAvatarView.setImageResource(R.drawable.icon_portrait_n_60);
                }

                if (msg.isSend() == 1) {//发送中...
                    chatHolder.pbSendStatus.setVisibility(View.VISIBLE);
                    chatHolder.btnSendFail.setVisibility(View.INVISIBLE);
                } else if (msg.isSend() == 2) {//发送失败
                    chatHolder.pbSendStatus.setVisibility(View.INVISIBLE);
                    chatHolder.btnSendFail.setVisibility(View.VISIBLE);
                } else {//发送成功
                    chatHolder.pbSendStatus.setVisibility(View.INVISIBLE);
                    chatHolder.btnSendFail.setVisibility(View.INVISIBLE);
                }

            } else {
                parserVoiceAndTextMessage(msg, msg.getType(), 1);
                if (msg.getAvatar() != null && msg.getAvatar().length() > 5) {
                    String url = msg.getAvatar();
                    DownloadManager.getInstance().requestBitmap(url, chatHolder.friAvatarView, "_50.jpg");
                } else {
                    chatHolder.friAvatarView.setImageResource(R.drawable.icon_portrait_n_60);
                }
            }

            // Both voice icons carry the message's sound URL as their tag, which is the same
            // string used as the key in cacheKeysForProgressViews.
            chatHolder.ivFriVoiceIcon.setTag(msg.getSoundUrl());
            chatHolder.ivMeVoiceIcon.setTag(msg.getSoundUrl());

            //语音播放事件
            bindContentClickListener(chatHolder.friMsgContentLayout, chatHolder.ivFriVoiceIcon, msg);
            // Listeners are rebound on every call because rows are recycled and each closure
            // captures this row's msg; both the left and right views get them even though only one
            // side is visible.
            bindContentClickListener(chatHolder.meMsgContentLayout, chatHolder.ivMeVoiceIcon, msg);
            //复制文字消息
            bindContentLongClickListener(chatHolder.tvMeContentView, msg);
            bindContentLongClickListener(chatHolder.tvFriContentView, msg);
            //查看用户信息事件
            bindAvatarClickListener(chatHolder.friAvatarView, msg);
            bindMeAvatarClickListener(chatHolder.meAvatarView, msg);
            // The retry button is bound on every row, but only own messages with send state 2 make
            // it visible.
            bindRetryButtonClickListener(chatHolder.btnSendFail, msg);
        }

        return convertView;
    }

    /**
     * A member's avatar opens a choice menu when the current group's customer ID equals the
     * signed-in user and the sender's blackStatus is 0; otherwise it goes straight to the sender's
     * profile. Single-join notice rows use the same listener.
     */
    private void bindAvatarClickListener(View view, final GroupMsg groupMsg) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((GroupChatAdapter.this.talsanorID == Customer.talsanorId) && (groupMsg.getBlackStatus() == 0)) {
                        clickAvatarShowMenuLayout(groupMsg);
                    } else {
                        ListCommonMethod.getInstance().jumpToUserInfoActivity(groupMsg.getTalsanorID(), groupMsg.getNickName(),
                                groupMsg.getAvatar(), context);
                    }
                }
            });
        }
    }

    /**
     * 查看 自己的信息
     */
    private void bindMeAvatarClickListener(View view, final GroupMsg groupMsg) {
        // Opens the profile from the message's own ID, nickname and avatar, not from Customer's
        // static fields.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListCommonMethod.getInstance().jumpToUserInfoActivity(groupMsg.getTalsanorID(), groupMsg.getNickName(),
                            groupMsg.getAvatar(), context);
                }
            });
        }
    }

    /**
     * The chosen entry is matched by its text against the add_to_xiaoheiwu string, so the array
     * entry and that string must stay identical; every other entry opens the profile. The dialog
     * is cancelled before either action.
     */
    private void clickAvatarShowMenuLayout(final GroupMsg groupMsg) {
        Dialog dialog = DialogUtils.createListDialog(context, R.drawable.ic_launcher,
                context.getResources().getString(R.string.option), R.array.select_avatar_choice,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        final String hoddy = context.getResources().getStringArray(R.array.select_avatar_choice)[which];
                        String xiaoheiwu = context.getResources().getString(R.string.add_to_xiaoheiwu);
                        if (xiaoheiwu.equals(hoddy)) {
                            addPersonInBlackHouse(groupMsg);
                        } else {
                            ListCommonMethod.getInstance().jumpToUserInfoActivity(groupMsg.getTalsanorID(), groupMsg.getNickName(),
                                    groupMsg.getAvatar(), context);
                        }
                    }
                });
        dialog.show();
    }

    private void bindRetryButtonClickListener(View view, final GroupMsg groupmsg) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryMessageSendDialog(groupmsg);
                }
            });
        }
    }

    private void retryMessageSendDialog(final GroupMsg groupMsg) {
        DialogUtils.createConfirmDialog(R.string.are_sure_retry_msg, context, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The message is marked as sending and the list redrawn before it is resent by the
                // chat screen it is in, a group or a PK chat. Type 0 resends as text and every
                // other type as voice.
                groupMsg.setSend(1);
                // Code 1 is NOTIFY_CHAT_DATA_CHANGED, so getView redraws with send state 1 and
                // shows the progress bar while the resend runs.
                mHandelr.sendEmptyMessage(1);
                if (groupMsg.getType() == 0 && context instanceof GroupChatActivity) {
                    ((GroupChatActivity) context).sendGroupChatTextMessage(groupMsg);
                } else if (context instanceof GroupChatActivity) {
                    ((GroupChatActivity) context).sendGroupChatVoiceMessage(groupMsg);
                } else if (groupMsg.getType() == 0) {
                    ((PkGroupChatActivity) context).sendGroupChatTextMessage(groupMsg);
                } else {
                    ((PkGroupChatActivity) context).sendGroupChatVoiceMessage(groupMsg);
                }
            }
        });
    }

    /**
     * Only text messages (type 0) are copied, as the raw data string rather than the rendered
     * text, followed by a vibration. Returning false leaves the long click unconsumed.
     */
    private void bindContentLongClickListener(View view, final GroupMsg groupMsg) {
        if (view != null) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (groupMsg != null && groupMsg.getType() == 0) {
                        Utils.clipboardLink(groupMsg.getData(), context);
                        Utils.vibratorPhone(context);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Bound to both content bubbles. Type 1 toggles voice playback on the given icon, types 2 to 5
     * open the shared post, and any other type ignores the click.
     */
    private void bindContentClickListener(View view, final CustomerImageView mProgress, final GroupMsg groupMsg) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int type = groupMsg.getType();
                    if (type == 1) {
                        playVoiceMessage(mProgress, groupMsg);
                    } else if (type == 2 || type == 3 || type == 4 || type == 5) {
                        // Type 3 is passed on as 0 and type 4 as 2; types 2 and 5 pass unchanged.
                        // The owner falls back to fromTalsanorID when talsanorID is 0, and the post
                        // ID fills two arguments.
                        ListCommonMethod.getInstance().jumpToSinglePhotoInfoActivity(
                                activity,
                                groupMsg.getType() == 3 ? 0 : (groupMsg.getType() == 4 ? 2 : groupMsg.getType()),
                                groupMsg.getPostID(),
                                groupMsg.getTalsanorID() != 0 ? groupMsg.getTalsanorID() : groupMsg.getFromTalsanorID(),
                                groupMsg.getGroupID(),
                                groupMsg.getPostID(),
                                false, -1, 0);
                    }

                }
            });
        }


    }

    /**
     * Toggles playback for this message. resetProgressView first clears the play flag on every
     * other message, so at most one message is flagged as playing; this message's own flag then
     * decides whether to start or stop.
     */
    private void playVoiceMessage(final CustomerImageView mProgress, final GroupMsg groupMsg) {
        resetProgressView(groupMsg);
        if (!groupMsg.isPlay()) {
            groupMsg.setPlay(true);
            cacheKeysForProgressViews.put(groupMsg.getSoundUrl(), mProgress);
            Commmons.getIntances().getThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    // Runs on the shared pool. The local recording is used when its path is set
                    // and the file exists; otherwise the remote sound URL is played.
                    String playUrl = null;
                    if (groupMsg.getLocalSoundUrl() != null) {
                        playUrl = groupMsg.getLocalSoundUrl();
                        if (!new File(playUrl).exists()) {
                            playUrl = groupMsg.getSoundUrl();
                        }
                    } else {
                        playUrl = groupMsg.getSoundUrl();
                    }

                    audioPlayer.startPlaying(playUrl, mProgress, new AudioPlayer.OnAudioPlayerProgressListener() {
                        public void onAudioPlayerStart(CustomerImageView progress, int maxDuration) {

                        }

                        public void onAudioPlayerProgress(CustomerImageView progress, int maxDuration, int currentDuration) {
                        }

                        // On completion the play flag and icon are reset, and the redraw is queued
                        // through mHandelr rather than called directly.
                        public void onAudioPlayerComplete(CustomerImageView progress) {
                            groupMsg.setPlay(false);
                            progress.setImageDrawable(null);
                            progress.setImageResource(R.drawable.voice_play_loading);
                            mHandelr.sendEmptyMessage(NOTIFY_CHAT_DATA_CHANGED);
                        }
                    });
                }
            });

            // The first play marks the message read and rewrites its stored row, keyed by
            // createTime, so the unread dot stays hidden after a reload.
            if (!groupMsg.isRead()) {
                groupMsg.setRead(true);
                chatMsgService.updateGroupChatMsg(groupId, groupMsg.getCreateTime(), SerializeUtil.serializeObject(groupMsg));
            }

        } else {
            // A second tap on a playing message stops it, restores the idle icon, drops the cache
            // entry and redraws.
            groupMsg.setPlay(false);
            if (audioPlayer != null) {
                audioPlayer.stopPlaying(mProgress);
            }
            mProgress.setImageDrawable(null);
            mProgress.setImageResource(R.drawable.voice_play_loading);
            cacheKeysForProgressViews.remove(groupMsg.getSoundUrl());
            mHandelr.sendEmptyMessage(NOTIFY_CHAT_DATA_CHANGED);
        }
    }

    /**
     * getCount is the loop bound, so a null msgList loops zero times; the message passed in keeps
     * its own flag.
     */
    private void resetProgressView(GroupMsg gMsg) {
        for (int i = 0; i < getCount(); i++) {
            GroupMsg groupMsg = msgList.get(i);
            if (groupMsg != gMsg) {
                groupMsg.setPlay(false);
            }
        }
        mHandelr.sendEmptyMessage(NOTIFY_CHAT_DATA_CHANGED);
    }

    /**
     * Right-hand layout for the signed-in user: type 0 shows the text view and any other type
     * shows the voice block. The name always comes from the static Customer.nickName.
     */
    private void showMyLayout(int type) {
        chatHolder.rlFriMsgLayout.setVisibility(View.GONE);
        chatHolder.rlMeMsgLayout.setVisibility(View.VISIBLE);
        chatHolder.tvMeUserName.setText(Customer.nickName);
        if (type == 0) {
            chatHolder.tvMeContentView.setVisibility(View.VISIBLE);
            chatHolder.meMsgVoiceContentLayout.setVisibility(View.GONE);
        } else {
            chatHolder.tvMeContentView.setVisibility(View.GONE);
            chatHolder.meMsgVoiceContentLayout.setVisibility(View.VISIBLE);
        }
        chatHolder.meMsgContentLayout.setBackgroundResource(R.drawable.sl_btn_group_chat_buble_blue);

    }

    /**
     * Left-hand layout with the gray bubble; the caller decides which inner views show.
     */
    private void showFriendLayout() {
        chatHolder.rlFriMsgLayout.setVisibility(View.VISIBLE);
        chatHolder.rlMeMsgLayout.setVisibility(View.GONE);
        chatHolder.friMsgContentLayout.setBackgroundResource(R.drawable.sl_btn_group_chat_buble_gray);
    }

    /**
     * Fills chatHolder's row for one message; me_or_fri 0 means the signed-in user's row and 1
     * another member's. Because rows are recycled, each branch hides the layouts it does not use.
     * Type 0 is text, 1 voice, 2 to 5 post cards, 6 a join notice, 16 a black-house notice, and 18
     * and 19 notices naming a member; other types change nothing.
     */
    private void parserVoiceAndTextMessage(GroupMsg msg, int type, int me_or_fri) {
        if (type == 0) {//文字消息
            if (me_or_fri == 0) {
                showMyLayout(0);
                // Text is parsed as HTML with emoji images, then mention links are extracted and
                // underlines removed; the LinkMovementMethod set in initGroupChatStreamHolder
                // makes those links tappable.
                chatHolder.tvMeContentView.setText(Html.fromHtml(msg.getData(), EmojiUtil.getImagetGetter(context), null));
                LinkUtils.extractMentionLink(chatHolder.tvMeContentView);
                LinkUtils.stripUnderlines(chatHolder.tvMeContentView);
            } else {
                showFriendLayout();
                chatHolder.tvFriContentView.setVisibility(View.VISIBLE);
                chatHolder.rlFriVoiceLayout.setVisibility(View.GONE);
                chatHolder.ivReadIcon.setVisibility(View.INVISIBLE);
                chatHolder.tvFriUserName.setText(msg.getNickName());
                chatHolder.tvFriContentView.setText(Html.fromHtml(msg.getData(), EmojiUtil.getImagetGetter(context), null));
                LinkUtils.extractMentionLink(chatHolder.tvFriContentView);
                LinkUtils.stripUnderlines(chatHolder.tvFriContentView);

            }
            chatHolder.rlFriPostLayout.setVisibility(View.GONE);
            chatHolder.rlMePostLayout.setVisibility(View.GONE);
            chatHolder.tvJoinQuitView.setVisibility(View.GONE);
        } else if (type == 1) {//语音消息
            if (me_or_fri == 0) {
                showMyLayout(1);
                // Duration shows as the number followed by a double quote, so a sound length of 7
                // displays as 7".
                chatHolder.tvMeVoiceTime.setText(new StringBuilder().append(msg.getSoundLength()).append("\""));
            } else {
                showFriendLayout();
                // The unread dot shows on members' voice messages until they are played, which is
                // when playVoiceMessage sets the read flag.
                if (msg.isRead()) {
                    chatHolder.ivReadIcon.setVisibility(View.INVISIBLE);
                } else {
                    chatHolder.ivReadIcon.setVisibility(View.VISIBLE);
                }
                chatHolder.tvFriContentView.setVisibility(View.GONE);
                chatHolder.rlFriVoiceLayout.setVisibility(View.VISIBLE);
                chatHolder.tvFriUserName.setText(msg.getNickName());
                chatHolder.tvFriVoiceTime.setText(new StringBuilder().append(msg.getSoundLength()).append("\""));
            }
            chatHolder.rlFriPostLayout.setVisibility(View.GONE);

            chatHolder.rlMePostLayout.setVisibility(View.GONE);

            // While no local path is set, DownloadManager is asked to fetch the sound, and this
            // happens again on every bind of the row.
            if (msg.getLocalSoundUrl() == null) {
                DownloadManager.getInstance().requestSound(context, msg);
            }
            chatHolder.tvJoinQuitView.setVisibility(View.GONE);
        } else if (type == 2 || type == 3 || type == 4 || type == 5) {// 2   帖子消息    3：分享      4：文字帖子   5：文字新公告
            if (me_or_fri == 0) {
                chatHolder.rlFriMsgLayout.setVisibility(View.GONE);
                chatHolder.rlMeMsgLayout.setVisibility(View.VISIBLE);
                chatHolder.tvMeContentView.setVisibility(View.GONE);
                chatHolder.meMsgVoiceContentLayout.setVisibility(View.GONE);
                chatHolder.tvMeContentView.setText("");
                chatHolder.meMsgContentLayout.setBackgroundResource(R.drawable.sl_btn_group_chat_buble_blue_post);
                chatHolder.rlFriPostLayout.setVisibility(View.GONE);
                chatHolder.rlMePostLayout.setVisibility(View.VISIBLE);
                chatHolder.tvMeUserName.setText(Customer.nickName);
                // Type 4 and type 5 cards get text titles and hide the photo; types 2 and 3 show
                // the post title and the photo.
                if (type == 4) {
                    chatHolder.tvMePostNameView.setText(context.getResources().getString(R.string.post_new_text));
                    chatHolder.ivMePostPhoto.setVisibility(View.GONE);
                } else if (type == 5) {
                    chatHolder.tvMePostNameView.setText(context.getResources().getString(R.string.post_new_notice));
                    chatHolder.ivMePostPhoto.setVisibility(View.GONE);
                } else {
                    chatHolder.tvMePostNameView.setText(context.getResources().getString(R.string.post_new_tie));
                    chatHolder.ivMePostPhoto.setVisibility(View.VISIBLE);
                }
                // A null or empty description clears the text, so a recycled row shows nothing
                // old.
                if (msg.getDesc() != null && !"".equals(msg.getDesc())) {
                    chatHolder.tvMePostDesc.setText(Html.fromHtml(msg.getDesc(), EmojiUtil.getImagetGetter(context), null));
                } else {
                    chatHolder.tvMePostDesc.setText("");
                }
                DownloadManager.getInstance().requestBitmap(msg.getPicUrl(), chatHolder.ivMePostPhoto, "150.jpg");

            } else {
                showFriendLayout();
                chatHolder.rlFriMsgLayout.setVisibility(View.VISIBLE);
                chatHolder.rlMeMsgLayout.setVisibility(View.GONE);
                chatHolder.tvFriContentView.setVisibility(View.GONE);
                chatHolder.rlFriVoiceLayout.setVisibility(View.GONE);
                chatHolder.ivReadIcon.setVisibility(View.GONE);
                chatHolder.tvFriUserName.setText(msg.getNickName());
                chatHolder.tvFriContentView.setText("");
                chatHolder.rlFriPostLayout.setVisibility(View.VISIBLE);
                chatHolder.rlMePostLayout.setVisibility(View.GONE);
                chatHolder.friMsgContentLayout.setBackgroundResource(R.drawable.sl_btn_group_chat_buble_gray_post);
                if (type == 4) {
                    chatHolder.tvFriPostNameView.setText(context.getResources().getString(R.string.post_new_text));
                    chatHolder.ivFriPostPhoto.setVisibility(View.GONE);
                } else if (type == 5) {
                    chatHolder.tvFriPostNameView.setText(context.getResources().getString(R.string.post_new_notice));
                    chatHolder.ivFriPostPhoto.setVisibility(View.GONE);
                } else {
                    chatHolder.tvFriPostNameView.setText(context.getResources().getString(R.string.post_new_tie));
                    chatHolder.ivFriPostPhoto.setVisibility(View.VISIBLE);
                }

                if (msg.getDesc() != null && !"".equals(msg.getDesc())) {
                    chatHolder.tvFriPostDesc.setText(Html.fromHtml(msg.getDesc(), EmojiUtil.getImagetGetter(context), null));
                } else {
                    chatHolder.tvFriPostDesc.setText("");
                }

            }
            // Runs for both directions and loads the picture into the left-hand card's photo view.
            DownloadManager.getInstance().requestBitmap(msg.getPicUrl(), chatHolder.ivFriPostPhoto, "150.jpg");
            chatHolder.tvJoinQuitView.setVisibility(View.GONE);
        } else if (type == 6) {//系统消息全体成员进吧新成员的提示
            chatHolder.tvJoinQuitView.setVisibility(View.VISIBLE);
            chatHolder.rlFriMsgLayout.setVisibility(View.GONE);
            chatHolder.rlFriPostLayout.setVisibility(View.GONE);
            chatHolder.rlMePostLayout.setVisibility(View.GONE);
            chatHolder.rlMeMsgLayout.setVisibility(View.GONE);
            List<GroupMsg> joinGroupMsgList = msg.getJoinGroupMsgList();
            String joinGroupName = msg.getNickName();
            // One joiner, or no list, shows the nickname plus the Join string and makes the notice
            // open the avatar action. Several joiners are grouped: e.g. a list of 3 formats
            // more_one_Joined with the nickname and 3.
            if (joinGroupMsgList == null || joinGroupMsgList.size() <= 1) {
                chatHolder.tvJoinQuitView.setText(new StringBuilder().append(joinGroupName).append(" ").append(context.getResources().getString(R.string.Join)).toString());
                bindAvatarClickListener(chatHolder.tvJoinQuitView, msg);
            } else {
                int count = joinGroupMsgList.size();
                String formatStr = String.format(context.getResources().getString(R.string.more_one_Joined), joinGroupName, count);
                chatHolder.tvJoinQuitView.setText(formatStr);
            }
        } else if (type == 16) {
            //处理黑屋消息
            chatHolder.tvJoinQuitView.setVisibility(View.VISIBLE);
            chatHolder.rlFriMsgLayout.setVisibility(View.GONE);
            chatHolder.rlFriPostLayout.setVisibility(View.GONE);
            chatHolder.rlMePostLayout.setVisibility(View.GONE);
            chatHolder.rlMeMsgLayout.setVisibility(View.GONE);
            String formatStr = null;
            // blackStatus 1 selects the added text and any other value the removed text, both
            // naming blackNickName.
            if (msg.getBlackStatus() == 1) {
                // The nickname is substituted by Resources.getString.
                formatStr = context.getResources().getString(R.string.add_to_blackhouse, msg.getBlackNickName());

            } else {
                formatStr = context.getResources().getString(R.string.remove_by_blackhouse, msg.getBlackNickName());
            }
            chatHolder.tvJoinQuitView.setText(formatStr);
        } else if ((type == 18) || (type == 19)) {
            //处理设置副组长
            chatHolder.tvJoinQuitView.setVisibility(View.VISIBLE);
            chatHolder.rlFriMsgLayout.setVisibility(View.GONE);
            chatHolder.rlFriPostLayout.setVisibility(View.GONE);
            chatHolder.rlMePostLayout.setVisibility(View.GONE);
            chatHolder.rlMeMsgLayout.setVisibility(View.GONE);
            String formatStr = "";
            if (msg.getType() == 18) {
                formatStr = context.getResources().getString(R.string.set_to_fuzuzhang, msg.getNickName());
            } else if (msg.getType() == 19) {
                formatStr = context.getResources().getString(R.string.set_jiecu_fuzuzhang, msg.getNickName());
            }
            chatHolder.tvJoinQuitView.setText(formatStr);
        }
    }

/*
*初始化ViewHodle
*/

    private GroupChatStreamHolder initGroupChatStreamHolder(View convertView) {
        // Looks each view up once per inflated row and applies the settings that never change per
        // message: the join-notice background, a black overlay at alpha 100 of 255 for blacked-out
        // members, tappable links in both text views, and the default voice icons.
        GroupChatStreamHolder chatHolder = new GroupChatStreamHolder();

        chatHolder.tvMsgCreateTime = (TextView) convertView.findViewById(R.id.tv_createTime);
        chatHolder.tvJoinQuitView = (TextView) convertView.findViewById(R.id.tv_join_quit_group);
        chatHolder.tvJoinQuitView.setBackgroundResource(R.drawable.group_bg_newmember);

        chatHolder.rlFriMsgLayout = (RelativeLayout) convertView.findViewById(R.id.rl_fri_msg_layout);
        chatHolder.friMsgContentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_fri_contentLayout);

        chatHolder.rlFriAvatarLayout = (RelativeLayout) convertView.findViewById(R.id.fri_avatarLayout);
        chatHolder.rlFriBlackHouseLayout = (RelativeLayout) convertView.findViewById(R.id.fri_blackHouseLayout);
        chatHolder.rlFriBlackHouseLayout.setBackgroundColor(Color.argb(100, 0, 0, 0));
        chatHolder.friAvatarView = (RoundAngleImageView) convertView.findViewById(R.id.fri_avatar);

        chatHolder.tvFriUserName = (TextView) convertView.findViewById(R.id.tv_fri_userName);
        chatHolder.tvFriContentView = (TextView) convertView.findViewById(R.id.tv_content_fri);
        chatHolder.tvFriContentView.setMovementMethod(LinkMovementMethod.getInstance());

        chatHolder.rlFriVoiceLayout = (LinearLayout) convertView.findViewById(R.id.ll_fri_content_layout_voice);
        chatHolder.ivFriVoiceIcon = (CustomerImageView) convertView.findViewById(R.id.iv_voice_icon);
        chatHolder.ivFriVoiceIcon.setImageResource(R.drawable.group_btn_voiceplay_l);
        chatHolder.tvFriVoiceTime = (TextView) convertView.findViewById(R.id.tv_content_voice);

        chatHolder.ivReadIcon = (CustomerImageView) convertView.findViewById(R.id.iv_unReadIcon);
        chatHolder.rlFriPostLayout = (RelativeLayout) convertView.findViewById(R.id.ll_fri_post_layout);
        chatHolder.tvFriPostNameView = (TextView) convertView.findViewById(R.id.tv_fri_post_name);
        chatHolder.ivFriPostPhoto = (CustomerImageView) convertView.findViewById(R.id.iv_fri_post_photo);
        chatHolder.tvFriPostDesc = (TextView) convertView.findViewById(R.id.tv_fri_post_desc);


        chatHolder.tvMeUserName = (TextView) convertView.findViewById(R.id.tv_me_username);
        chatHolder.rlMeMsgLayout = (RelativeLayout) convertView.findViewById(R.id.rl_me_right_layout);
        chatHolder.meMsgContentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_me_contentLayout);
        chatHolder.tvMeContentView = (TextView) convertView.findViewById(R.id.tv_content_me);
        chatHolder.tvMeContentView.setMovementMethod(LinkMovementMethod.getInstance());

        chatHolder.meMsgVoiceContentLayout = (LinearLayout) convertView.findViewById(R.id.me_content_layout_voice);
        chatHolder.rlMeAvatarLayout = (RelativeLayout) convertView.findViewById(R.id.me_avatarLayout);
        chatHolder.meAvatarView = (RoundAngleImageView) convertView.findViewById(R.id.me_avatar);
        chatHolder.ivMeVoiceIcon = (CustomerImageView) convertView.findViewById(R.id.iv_me_voice_icon);
        chatHolder.ivMeVoiceIcon.setImageResource(R.drawable.group_btn_voiceplay_r);
        chatHolder.tvMeVoiceTime = (TextView) convertView.findViewById(R.id.tv_me_content_voice);
        chatHolder.pbSendStatus = (ProgressBar) convertView.findViewById(R.id.pb_send_status);
        chatHolder.btnSendFail = (ImageButton) convertView.findViewById(R.id.btn_send_fail);
        chatHolder.rlMePostLayout = (RelativeLayout) convertView.findViewById(R.id.ll_me_post_layout);
        chatHolder.tvMePostNameView = (TextView) convertView.findViewById(R.id.tv_me_post_name);
        chatHolder.ivMePostPhoto = (CustomerImageView) convertView.findViewById(R.id.iv_me_post_photo);
        chatHolder.tvMePostDesc = (TextView) convertView.findViewById(R.id.tv_me_post_desc);
        return chatHolder;
    }

    @Override
    public synchronized boolean handler(XZMessage msg) {
        try {
            // A body that is not JSON, or that lacks both groupID and challengeID, throws
            // JSONException, which is logged before the method returns false.
            JSONObject obj = new JSONObject(msg.getMsgText());
            Logs.i("groupChatAdapter:", msg.getRequestType() + "----");
            // Only request type 130 is handled; the ID is read from groupID, falling back to
            // challengeID when groupID is absent or null.
            if (msg.getRequestType() == 130) {

                long groupID = 0;

                if (!obj.isNull("groupID")) {
                    groupID = obj.getLong("groupID");
                } else
                    groupID = obj.getLong("challengeID");
                // A push for another group returns false here, and an accepted push also ends with
                // false, because every path through the method returns false.
                if (groupID != groupId) {
                    return false;
                }

                // 服务器推送的群组消息
                GroupMsg m = GroupMsg.parse(msg.getRequestType(), obj);
                // New pushes start unread, so a member's voice row shows the dot.
                m.setRead(false);
                // Pushes come on the chat's threads; the list that the ListView shows changes on its own.
                mHandelr.post(new Runnable() { public void run() {
                if (msgList != null && m != null) {
                    // Duplicates are skipped using GroupMsg's equals; a new message goes to the
                    // end of both lists and is stored with the current time.
                    if (!msgList.contains(m)) {
                        arrMsgList.add(msgList.size(), m);
                        msgList.add(msgList.size(), m);

                        chatMsgService.insertGroupChatMsg(groupId, SerializeUtil.serializeObject(m), System.currentTimeMillis());
                    }
                }
                }});

                // These are queued after the posted Runnable on the same handler, so the list
                // already holds the message when code 0 reloads and code 3 scrolls. The bubble
                // sound plays even when the push turns out to be a duplicate.
                ChatUtils.playBubbleSound(context);
                mHandelr.sendEmptyMessage(UPDATE_GROUP_CHAT_DATA);
                mHandelr.sendEmptyMessage(UPDATE_GROUP_CHAT_POSITION);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Created in a field initializer, so it uses the Looper of the thread that constructs the
     * adapter; list changes and redraws from other threads are funneled here. Every message
     * cancels mDialog first.
     */
    private Handler mHandelr = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogUtils.cancelDialog(mDialog);

            if (msg.what == UPDATE_GROUP_CHAT_DATA) {
                if (msgList != null) {
                    GroupChatAdapter.this.notifyDataChanged(arrMsgList, msgList, group);
                }
            } else if (msg.what == NOTIFY_CHAT_DATA_CHANGED) {
                GroupChatAdapter.this.notifyDataSetChanged();
            } else if (msg.what == UPDATE_PERSON_TO_BLACK_HOUSE) {
                int result = msg.arg1;
                if (result == 1) {//添加黑屋成功
                    Toasts.toastMessage(context.getResources().getString(R.string.opeSuccess), context);
                } else {//添加失败
                    Toasts.toastMessage(context.getResources().getString(R.string.opeFail), context);
                }

            } else {
                if (msgList != null) {
                    // Selects position msgList.size(), the end of the list, so the newest message
                    // comes into view.
                    msgListView.setSelection(msgList.size());
                }
            }
        }
    };

    /********
     * 更新信息状态
     *
     * @param updateMsg 需要更新的信息
     * @param newTime   修改后的时间
     */
    public synchronized void updateHandlerMessage(int send, GroupMsg updateMsg, long newTime) {

        // Callers answer on the chat's threads; the list that the ListView shows changes on its own.
        mHandelr.post(new Runnable() { public void run() {
        if (msgList != null) {
            msgList.remove(updateMsg);
            long msgDateTime = updateMsg.getDateTime();
            if (newTime != 0) {
                updateMsg.setDateTime(newTime);
            }
            updateMsg.setSend(send);
            msgList.add(updateMsg);

            mHandelr.obtainMessage(0).sendToTarget();

            chatMsgService.updateGroupChatMsg(groupId, msgDateTime, SerializeUtil.serializeObject(updateMsg));
        }
        }});

    }

    /**
     * Shows a loading dialog, then calls the black-house request on the pool. Only the reply
     * "#200" counts as success; null or any other reply sends code 2 with arg1 0 for the failure
     * toast.
     */
    private void addPersonInBlackHouse(final GroupMsg groupMsg) {
        mDialog = DialogUtils.createDialog(context, R.string.loading);
        mDialog.show();
        Commmons.getIntances().getThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                String result = blackHouseReq.addPersonToBlackHouse(groupId, groupMsg.getTalsanorID(), context);
                if ((result != null) && ("#200".equals(result))) {
                    PersonItem person = new PersonItem(groupMsg.getTalsanorID(), groupMsg.getNickName(),
                            groupMsg.getCover(), "", 0, 0, 0, 0, 0, 0, System.currentTimeMillis());

                    //删除群组用户信息，将其添加到黑屋中
                    membersDBService.deleteMembersData(groupId, groupMsg.getTalsanorID(), 1);
                    // The member's row stored with flag 1 is replaced by a PersonItem built from
                    // the message, with its other fields empty or zero and the current time as
                    // stamp.
                    membersDBService.insertMembersData(groupId, groupMsg.getTalsanorID(), 1, SerializeUtil.serializeObject(person), System.currentTimeMillis());
                    // Runs on the handler's thread, where msgList is changed.
                    mHandelr.post(new Runnable() {
                        @Override
                        public void run() {
                            updateGroupChatMsgBlackStatus(groupMsg.getTalsanorID(), 1);
                        }
                    });
                    // The status update was posted first, so it runs before this toast message on
                    // the same queue, and handling this message also closes the loading dialog.
                    mHandelr.sendMessage(mHandelr.obtainMessage(UPDATE_PERSON_TO_BLACK_HOUSE, 1, 0));
                } else {//添加失败
                    mHandelr.sendMessage(mHandelr.obtainMessage(UPDATE_PERSON_TO_BLACK_HOUSE, 0, 0));
                }
            }
        });
    }


    /**
     * Stops the player for that icon only; play flags on messages are left unchanged.
     */
    public void stopAudioPlayer(CustomerImageView progress) {
        //停止播放语音
        if (audioPlayer != null) {
            audioPlayer.stopPlaying(progress);
        }

    }


    /**
     * Type 1 sets blackStatus 1 on every message from talsanorID, and any other type sets 0; only
     * those messages are rewritten to storage, keyed by dateTime. Messages from anyone else are
     * set to 0 in memory only. E.g. marking member 42 sets 42's rows to 1 and clears a mark left
     * on member 7's rows without storing that change.
     */
    public void updateGroupChatMsgBlackStatus(int talsanorID, int type) {
        if (msgList != null) {
            for (GroupMsg groupMsg : msgList) {
                if (talsanorID == groupMsg.getTalsanorID()) {
                    if (type == 1) {
                        groupMsg.setBlackStatus(1);
                    } else {
                        groupMsg.setBlackStatus(0);
                    }

                    chatMsgService.updateGroupChatMsg(groupId, groupMsg.getDateTime(), SerializeUtil.serializeObject(groupMsg));

                } else
                    groupMsg.setBlackStatus(0);
            }
            mHandelr.sendEmptyMessage(NOTIFY_CHAT_DATA_CHANGED);
        }

    }

    @Override
    public void notifyDataChanged(List<?> arrsList) {

    }

    /**
     * View references for one row, stored as the row's tag. The left-hand (fri) and right-hand
     * (me) sets both exist in every row, and the binding code switches between them with
     * visibility.
     */
    class GroupChatStreamHolder {
        TextView tvMsgCreateTime, tvJoinQuitView;
        RelativeLayout rlFriMsgLayout, friMsgContentLayout;
        RelativeLayout rlFriAvatarLayout, rlFriBlackHouseLayout;
        RoundAngleImageView friAvatarView;
        TextView tvFriUserName, tvFriContentView, tvFriVoiceTime, tvFriPostNameView, tvFriPostDesc;
        RelativeLayout rlMeMsgLayout, meMsgContentLayout, rlMeAvatarLayout, rlFriPostLayout, rlMePostLayout;
        RoundAngleImageView meAvatarView;
        TextView tvMeUserName, tvMeContentView, tvMeVoiceTime, tvMePostNameView, tvMePostDesc;
        LinearLayout meMsgVoiceContentLayout, rlFriVoiceLayout;
        CustomerImageView ivReadIcon, ivFriVoiceIcon, ivMeVoiceIcon, ivFriPostPhoto, ivMePostPhoto;
        ProgressBar pbSendStatus;
        ImageButton btnSendFail;
    }
}
