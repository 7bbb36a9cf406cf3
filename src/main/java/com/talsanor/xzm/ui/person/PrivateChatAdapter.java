/*
 * Binds a one-to-one chat, held as a list of PersonMsg, to list rows that all inflate the same
 * layout, and handles taps on those rows. getView picks the row holder and decides the time
 * header. It then calls parserVoiceAndTextMessage to show the sections for the message's type and
 * side, and rebinds every click listener to the current message. Voice playback runs through the
 * shared AudioPlayer on the Commmons thread pool, and playVoiceMessage first clears the playing
 * flag on every other message. Send and read changes are written to PrivateChatMsgService under
 * the adapter's talsanorId, and redraws are requested through mHandelr, which calls
 * notifyDataSetChanged after each message or runnable it dispatches.
 */
package com.talsanor.xzm.ui.person;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.chat.network.Commmons;
import com.talsanor.xzm.chat.util.AudioPlayer;
import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.chat.vo.PersonMsg;
import com.talsanor.xzm.chat.vo.PicsData;
import com.talsanor.xzm.db.service.PrivateChatMsgService;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.EmojiUtil;
import com.talsanor.xzm.util.LinkUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.CustomerImageView;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.Customer;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Suppresses warnings for deprecated platform calls used below, such as Resources.getColor(int),
 * Html.fromHtml(String) and the no-argument Handler constructor.
 */
@SuppressWarnings("deprecation")
public class PrivateChatAdapter extends BaseViewAdapter{
	
	/**
	 * The caller's list, held by reference rather than copied. resetProgressView and
	 * updateHandlerMessage change its flags and order in place, so the caller sees those changes.
	 * It is null until notifyDataChanged(List, String) is first called, and getCount reports 0
	 * until then.
	 */
	private List<PersonMsg> msgList;
	/**
	 * Holder of the row being bound right now. getView sets it before calling
	 * parserVoiceAndTextMessage, and every branch there writes through this field, so that method
	 * gives correct results only inside a getView call for the same row.
	 */
	private PrivateChatStreamHolder chatHolder;
	/**
	 * Avatar URL used for every message from the other side when it is non-empty. Only when it is
	 * null or empty does such a row fall back to the message's own avatar.
	 */
	private String ceoAvatar ;
	private PrivateChatMsgService privateChatMsgService;
	/**
	 * Key for the local message store: the read-state update, the full delete and the full save
	 * all pass this id.
	 */
	private int talsanorId=0;
 	private Context context;
 	private RelativeLayout.LayoutParams params;
	/**
	 * Voice icon views keyed by sound URL. An entry is added when playback of that URL starts and
	 * removed when the user stops it by tapping again. It is wrapped with
	 * Collections.synchronizedMap, so each single put or remove is atomic.
	 */
	private final Map<String, CustomerImageView> cacheKeysForProgressViews = Collections.synchronizedMap(new HashMap<String, CustomerImageView>());
 	/**
 	 * The no-argument Handler binds to the looper of the thread that builds the adapter. Plain
 	 * messages and posted runnables both pass through dispatchMessage, so each one handled ends in
 	 * a redraw. sendEmptyMessage(1) elsewhere is only a request to redraw, and the what value is
 	 * never read.
 	 */
 	private  Handler mHandelr = new Handler() {
		public void dispatchMessage(Message msg) {
			// super runs a posted Runnable, or handleMessage, first, so the list edits in
			// updateHandlerMessage are complete before the redraw that follows.
			super.dispatchMessage(msg);
			notifyDataSetChanged();
		}
	};
	
	/**
	 * Shared player passed in by the caller. playVoiceMessage starts and stops clips on it, and
	 * stopAudioPlayer lets the owner stop it.
	 */
	private AudioPlayer audioPlayer;
	
  	/**
  	 * talsanorId is the id passed to every PrivateChatMsgService call in this adapter. context must
  	 * be a PersonChatActivity for message retry to work.
  	 */
  	public PrivateChatAdapter(AudioPlayer audioPlayer, String userName,final int talsanorId ,final Context context){
		// The store service is built from the same context. No messages are shown until
		// notifyDataChanged(List, String) supplies a list.
		super(context);
		this.audioPlayer= audioPlayer;
		this.talsanorId = talsanorId;
		this.context = context;
		this.privateChatMsgService  = new PrivateChatMsgService(context); 
	}
	
	/**
	 * Replaces the list and the other side's avatar in one step, then redraws. It calls
	 * notifyDataSetChanged directly rather than through mHandelr, so it belongs on the thread that
	 * owns the ListView, as adapter updates on Android require.
	 */
	public void notifyDataChanged(List<PersonMsg> msgList,String ceoAvatar){
		this.msgList = msgList;
		this.ceoAvatar = ceoAvatar;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView can be attached before any data arrives.
		return msgList == null ? 0:msgList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the PersonMsg. Code that needs the message reads
		// msgList directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so ids shift whenever updateHandlerMessage moves a message
		// to the tail.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Row recycling: a new row is inflated, and its holder cached in the view's tag, only when
		// there is no view to reuse. A reused row gets its cached holder back, so every visibility
		// below must be set again for each message.
		if(convertView == null){
			convertView   = getInflaterView(R.layout.group_chat_list_item);
			chatHolder    = initPrivateChatStreamHolder(convertView);
			convertView.setTag(chatHolder);
		}else{
			chatHolder = (PrivateChatStreamHolder) convertView.getTag();
		}
		if(msgList != null){ 
			final PersonMsg msg = msgList.get(position);
			if(msg!=null){
				long dateTime= msg.getDateTime();
				// A row shows its own time only when the next message is more than five minutes
				// later (5*60*1000 = 300000 ms). Example: this row at 1000000 and the next at
				// 1400000 differ by 400000, which exceeds 300000, so the time shows. A next
				// message at 1200000 differs by 200000, and the header is hidden. The last row has
				// no next message and always hides it.
				if(position+1 < msgList.size()){
					final PersonMsg msg1= msgList.get(position+1);
					long dateTime2= msg1.getDateTime(); 
					if(dateTime2-dateTime > (5*60*1000)){
						chatHolder.tvMsgCreateTime.setVisibility(View.VISIBLE);
						chatHolder.tvMsgCreateTime.setText(Utils.getFormatDateStr(dateTime));
					}else{
						chatHolder.tvMsgCreateTime.setText("");
						chatHolder.tvMsgCreateTime.setVisibility(View.GONE);
					}
				}else{
					chatHolder.tvMsgCreateTime.setText("");
					chatHolder.tvMsgCreateTime.setVisibility(View.GONE);
				}
				// Icons of a message that is not playing are reset to the still play images. While
				// a message plays, its icons are left as they are, so a redraw does not reset them
				// mid-playback.
				if(!msg.isPlay()){
					chatHolder.ivMeVoiceIcon.setImageDrawable(null);
					chatHolder.ivMeVoiceIcon.setImageResource(R.drawable.group_btn_voiceplay_r);
					
					chatHolder.ivFriVoiceIcon.setImageDrawable(null);
					chatHolder.ivFriVoiceIcon.setImageResource(R.drawable.group_btn_voiceplay_l);
				}
				// A message is the user's own exactly when its sender id equals
				// Customer.talsanorId. Own messages use me_or_fri 0, all others 1.
				if(msg.getFromTalsanorID() == Customer.talsanorId){
					parserVoiceAndTextMessage(msg,msg.getType(),0);
					// An own avatar string of five characters or fewer is treated as missing, and
					// the default portrait is shown.
					if(Customer.avatar != null && Customer.avatar.length()>5){
						DownloadManager.getInstance().requestBitmap(Customer.avatar, chatHolder.meAvatarView, "_80.jpg");
					}else{
						chatHolder.meAvatarView.setImageResource(R.drawable.icon_portrait_n_60);
					}
					// Send state on own messages: 1 shows the spinner, 2 shows the retry button,
					// and any other value hides both. INVISIBLE rather than GONE keeps their space
					// in the layout, so the bubble does not move when the state changes.
					if(msg.isSend() == 1){
						chatHolder.pbSendStatus.setVisibility(View.VISIBLE);
						chatHolder.btnSendFail.setVisibility(View.INVISIBLE);
					}else if(msg.isSend() == 2){
						chatHolder.pbSendStatus.setVisibility(View.INVISIBLE);
						chatHolder.btnSendFail.setVisibility(View.VISIBLE);
					}else{
						chatHolder.pbSendStatus.setVisibility(View.INVISIBLE);
						chatHolder.btnSendFail.setVisibility(View.INVISIBLE);
					}
				}else{
					// Other side: the same type dispatch runs with me_or_fri 1, so the fri views
					// are filled for every message whose sender is not Customer.talsanorId.
					parserVoiceAndTextMessage(msg,msg.getType(),1);
					if(ceoAvatar != null && !"".equals(ceoAvatar)){
						DownloadManager.getInstance().requestBitmap(ceoAvatar, chatHolder.friAvatarView, "_80.jpg");
					}else if(msg.getAvatar() != null && !"".equals(msg.getAvatar())){
						String size = "";
						if(msg.getAvatar().lastIndexOf(".jpg") != -1){
							size = "";
						}else{
							size = "_80.jpg";
						}
						DownloadManager.getInstance().requestBitmap(msg.getAvatar(), chatHolder.friAvatarView, size);
					}else{
						chatHolder.friAvatarView.setImageResource(R.drawable.icon_portrait_n_60);
					}
				}
				// Both voice icons take the sound URL as their tag on every bind, so a recycled
				// icon never keeps the URL of an earlier message.
				chatHolder.ivFriVoiceIcon.setTag(msg.getSoundUrl());
				chatHolder.ivMeVoiceIcon.setTag(msg.getSoundUrl());
				// Listeners are rebound on every bind, not only on inflate, because each closure
				// captures this row's msg; binding once would make recycled rows act on the
				// message they first showed. Taps on rlSubLayout are routed with the own voice
				// icon, which is used only when the message type is 1.
				bindContentLongClickListener(chatHolder.tvMeContentView,msg);
				bindContentLongClickListener(chatHolder.tvFriContentView,msg);
				bindContentClickListener(chatHolder.friMsgContentLayout,chatHolder.ivFriVoiceIcon,msg);
				bindContentClickListener(chatHolder.meMsgContentLayout,chatHolder.ivMeVoiceIcon,msg);
				bindContentClickListener(chatHolder.rlSubLayout,chatHolder.ivMeVoiceIcon,msg);
				bindAvatarClickListener(chatHolder.friAvatarView,msg);
				bindAvatarClickListener(chatHolder.meAvatarView,msg);
				// The button's tap only opens a confirm dialog; the send state changes in the
				// dialog's listener.
				bindRetryButtonClickListener(chatHolder.btnSendFail, msg);
				bindGameClickListener(chatHolder.rlFriShowGameView,msg);
				bindGameClickListener(chatHolder.rlMeShowGameView,msg);
			}

		}
		return convertView;
	}
	
	/**
	 * Dispatches a content tap on the message type read at tap time. Type 1 toggles voice playback
	 * on mProgress. The post-like types open a single photo page. Types 7, 8 and 23 open a group
	 * page, and 24 opens a PK group page. Every other type does nothing. A null view gets no
	 * listener.
	 */
	private void bindContentClickListener(View view,final  CustomerImageView mProgress,final PersonMsg personMsg){
		if(view != null){
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int msgType = personMsg.getType();
					if(msgType == 1){
						playVoiceMessage(mProgress,personMsg);
					}else if(msgType == 2 || msgType == 3 || msgType == 4 
							|| msgType == 5 || msgType == 30 || msgType == 33){
						// The type passed on is remapped: 3 becomes 0, 4 becomes 2, 33 becomes 0,
						// and 2, 5 and 30 pass through unchanged. The owner id is getTalsanorID(),
						// or getFromTalsanorID() when that is 0.
						ListCommonMethod.getInstance().jumpToSinglePhotoInfoActivity(context, msgType == 3 ? 0 : msgType == 4 ? 2 : msgType == 33 ? 0 : msgType, personMsg.getPostID(), personMsg.getTalsanorID() != 0 ? personMsg.getTalsanorID() : personMsg.getFromTalsanorID() , 0l, personMsg.getPostID(), false, -1, 0);
					}else if(msgType == 7 || msgType == 8 || msgType == 23){
						// A zero group id skips navigation, so the tap does nothing.
						if(personMsg.getGroupID() != 0){
							ListCommonMethod.getInstance().jumpToGroupManagerActivity(context,personMsg.getGroupID(), personMsg.getGroupName(), 1);
						}
					}else if(msgType == 24){
						
						// Passes the challenge id, group id, game name and challenge name as they
						// are on the message at tap time.
						ListCommonMethod.getInstance().jumpToPKGroupActivity(context, personMsg.getChallengeID(), personMsg.getGroupID(),personMsg.getGameName(), personMsg.getChallengeName());
					}
				}
			});
		}
	}
	
	/**
	 * Both avatars open the profile of the message's sender, using getFromTalsanorID with the
	 * message's nickname and avatar. On an own message that sender is Customer.talsanorId, so
	 * either avatar opens the user's own profile.
	 */
	private void bindAvatarClickListener(View view,final PersonMsg  privateMsg){
		if(view != null){
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ListCommonMethod.getInstance().jumpToUserInfoActivity(privateMsg.getFromTalsanorID(),privateMsg.getNickName(), privateMsg.getAvatar(), context);
				}
			});
		}
	}

	/**
	 * A game card tap opens the group page with the message's group id, game name, 0 and game id.
	 * A null message is ignored.
	 */
	private void bindGameClickListener(View view,final PersonMsg privateMsg){
		if(view != null){
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(privateMsg != null ){
						ListCommonMethod.getInstance().jumpToGroupManagerActivity(context, privateMsg.getGroupID(), privateMsg.getGameName(),0, privateMsg.getGameID());
					}
				}
			});
		}
	}


	/**
	 * Retry takes two steps: the tap opens the confirm dialog, and the resend runs only in that
	 * dialog's listener.
	 */
	private void bindRetryButtonClickListener(View view,final PersonMsg personMsg){
		if(view != null){
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					retryMessageSendDialog(personMsg);
				} 
			});
		}
	}
	
	/**
	 * 重发消息是否确定
	 * @param personMsg
	 */
	private void retryMessageSendDialog(final PersonMsg personMsg){
		// The listener sets send state 1 before resending, so the next redraw shows the spinner
		// instead of the retry button. The redraw is requested first, and the resend is then
		// handed to the activity.
		DialogUtils.createConfirmDialog(R.string.are_sure_retry_msg, context, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				personMsg.setSend(1);
				mHandelr.sendEmptyMessage(1);
				// Type 0 is the type that parserVoiceAndTextMessage renders from getData() as
				// HTML. Every other type, not only 1, is resent through the voice path.
				if(personMsg.getType() == 0){
					((PersonChatActivity)context).sendPersonChatTextMessage(personMsg);
				}else{
					((PersonChatActivity)context).sendPersonChatVoiceMessage(personMsg);
				}
			}
		});
	}
	
	
	/**
	 * A long press copies getData() to the clipboard and vibrates, but only for type 0. Returning
	 * false leaves the long click unconsumed, so other long-click handling on the view can still
	 * run. Both text views get this listener, whichever side is showing.
	 */
	private void bindContentLongClickListener(View view,final PersonMsg privateMsg ){
		if(view != null){
			view.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if(privateMsg != null && privateMsg.getType() == 0){
						Utils.clipboardLink(privateMsg.getData(), context);
						Utils.vibratorPhone(context);
					}
					return false;
				}
			});
		}
	}
		
	/**
	 * Toggles playback for one voice message. resetProgressView runs first and clears the playing
	 * flag on every other message, so starting one clip takes the flag away from any other.
	 */
	private void playVoiceMessage(final CustomerImageView mProgress,final PersonMsg privateMsg){
		resetProgressView(privateMsg);
		// Start path. The flag is set on the calling thread before the pool task runs, so a second
		// tap that arrives before playback begins takes the stop path.
		if(privateMsg.isPlay() == false){
			privateMsg.setPlay(true);
			cacheKeysForProgressViews.put(privateMsg.getSoundUrl(), mProgress);
			// The File check and the player start run on the Commmons pool, off the thread that
			// handled the tap.
			Commmons.getIntances().getThreadPool().submit(new Runnable() {
				@Override
				public void run() {
					String playUrl = null;
					// The local file is preferred only when its path is set and the file exists;
					// otherwise the remote sound URL is played. Example: a local path whose file
					// has been deleted falls back to getSoundUrl().
					if(privateMsg.getLocalSoundUrl() != null){
						playUrl = privateMsg.getLocalSoundUrl();
						File file = new File(playUrl);
						if(!file.exists()){
							playUrl = privateMsg.getSoundUrl();
						}
					}else{
						playUrl = privateMsg.getSoundUrl();
					}
					audioPlayer.startPlaying(playUrl,mProgress,new AudioPlayer.OnAudioPlayerProgressListener() {
						@Override
						public void onAudioPlayerStart(CustomerImageView progress,
								int maxDuration) {
						}

						@Override
						public void onAudioPlayerProgress(CustomerImageView progress,
								int maxDuration, int currentDuration) {
						}

						// On completion the flag and icon are reset. The redraw goes through
						// mHandelr, so notifyDataSetChanged runs on the handler's thread whichever
						// thread makes this callback.
						@Override
						public void onAudioPlayerComplete(CustomerImageView progress) {
							privateMsg.setPlay(false);
							progress.setImageDrawable(null);
							progress.setImageResource(R.drawable.group_btn_voiceplay_l);
							mHandelr.sendEmptyMessage(1);
						}
					});
				}
			});
			
			// Playing an unread message marks it read and writes the serialized message back to
			// the store. The type 1 branch then hides the unread marker on that row at the next
			// redraw.
			if(!privateMsg.isRead()){//持久化消息是否已读的状体
				privateMsg.setRead(true);
				// The row in the store is addressed by the adapter's talsanorId and the message's
				// createTime.
				privateChatMsgService.updatePrivateChatMsg(talsanorId, privateMsg .getCreateTime(),SerializeUtil.serializeObject(privateMsg));
			}
		}else{
			// Stop path: clears the flag, stops the player for this icon, restores the still icon,
			// removes the map entry and requests a redraw.
			privateMsg.setPlay(false);
			audioPlayer.stopPlaying(mProgress);
			mProgress.setImageDrawable(null);
			mProgress.setImageResource(R.drawable.group_btn_voiceplay_l);
			cacheKeysForProgressViews.remove(privateMsg.getSoundUrl());
			mHandelr.sendEmptyMessage(1);
		}
	}

	/**
	 * Clears isPlay on every message except pMsg, comparing by reference, then requests a redraw.
	 * The loop runs only while getCount() is positive, so a null list is skipped. Each element is
	 * used without a null check.
	 */
	private void resetProgressView(PersonMsg pMsg){
		for(int i=0;i<getCount();i++){
			PersonMsg privateMsg = msgList.get(i);
			if(privateMsg != pMsg){
				privateMsg.setPlay(false);
			}
		}
		mHandelr.sendEmptyMessage(1);
	}
	
	
	private void showViews(PersonMsg msg,int type,int me_or_fri){
		if(me_or_fri == 0){
			chatHolder.rlFriPostLayout.setVisibility(View.GONE); 
			chatHolder.rlFriMsgLayout.setVisibility(View.GONE); 
			chatHolder.rlFriShowGameLayout.setVisibility(View.GONE);
			chatHolder.rlFriInvateGameLayout.setVisibility(View.GONE);
			chatHolder.emojiFriView.setVisibility(View.GONE);
			chatHolder.emojiMeView.setVisibility(View.GONE);
		}else {
			chatHolder.rlMeMsgLayout.setVisibility(View.GONE); 
			chatHolder.rlMeShowGameLayout.setVisibility(View.GONE);
			chatHolder.ivReadIcon.setVisibility(View.INVISIBLE);
			chatHolder.rlMeInvateGameLayout.setVisibility(View.GONE);
			chatHolder.emojiMeView.setVisibility(View.GONE);
			chatHolder.emojiFriView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the row sections for one message and hides the rest, chosen by type and side:
	 * me_or_fri 0 fills the own views and 1 fills the other side's. Rows are recycled, so each
	 * branch sets the visibility of the sections it uses and of those an earlier message may have
	 * left visible. It reads and writes the chatHolder field, so getView must set that field
	 * first.
	 */
	private void parserVoiceAndTextMessage(PersonMsg msg,int type,int me_or_fri){
		if(type == 0){
			// Each branch first hides the parts shared by both sides: the centered notice, the sub
			// layout and both trophies.
			chatHolder.tvToastView.setVisibility(View.GONE);
			chatHolder.rlSubLayout.setVisibility(View.GONE);
			chatHolder.ivMeTrophyView.setVisibility(View.GONE);
			chatHolder.ivFriTrophyView.setVisibility(View.GONE);
			if(me_or_fri == 0){
				chatHolder.rlFriPostLayout.setVisibility(View.GONE); 
				chatHolder.rlFriMsgLayout.setVisibility(View.GONE); 
				chatHolder.rlMeMsgLayout.setVisibility(View.VISIBLE); 
				chatHolder.tvMeUserName.setText(Customer.nickName);
				chatHolder.tvMeContentView.setVisibility(View.VISIBLE);
				chatHolder.meMsgVoiceContentLayout.setVisibility(View.GONE); 
				chatHolder.rlFriShowGameLayout.setVisibility(View.GONE);
				chatHolder.rlMeShowGameLayout.setVisibility(View.GONE);
				chatHolder.rlFriInvateGameLayout.setVisibility(View.GONE); 
				chatHolder.rlMeInvateGameLayout.setVisibility(View.GONE);
				// The text is parsed as HTML with the emoji image getter. The mention and
				// underline passes take the TextView, so they must run after setText to act on
				// this message's text.
				chatHolder.tvMeContentView.setText(Html.fromHtml(msg.getData(), EmojiUtil.getImagetGetter(context), null));
				LinkUtils.extractMentionLink(chatHolder.tvMeContentView);
				LinkUtils.stripUnderlines(chatHolder.tvMeContentView);
				chatHolder.meMsgContentLayout.setBackgroundResource(R.drawable.sl_btn_group_chat_buble_blue); 
			}else{
				chatHolder.rlFriPostLayout.setVisibility(View.GONE); 
				chatHolder.rlFriMsgLayout.setVisibility(View.VISIBLE); 
				chatHolder.rlMeMsgLayout.setVisibility(View.GONE);
				chatHolder.rlFriShowGameLayout.setVisibility(View.GONE); 
				chatHolder.rlMeShowGameLayout.setVisibility(View.GONE);
				chatHolder.tvFriContentView.setVisibility(View.VISIBLE);    
				chatHolder.rlFriVoiceLayout.setVisibility(View.GONE);
				chatHolder.ivReadIcon.setVisibility(View.INVISIBLE); 
				chatHolder.rlFriInvateGameLayout.setVisibility(View.GONE);
				chatHolder.rlMeInvateGameLayout.setVisibility(View.GONE);
				chatHolder.tvFriUserName.setText(msg.getNickName());
				chatHolder.tvFriContentView.setText(Html.fromHtml(msg.getData(), EmojiUtil.getImagetGetter(context), null));
				LinkUtils.extractMentionLink(chatHolder.tvFriContentView);
				LinkUtils.stripUnderlines(chatHolder.tvFriContentView);
				chatHolder.friMsgContentLayout.setBackgroundResource(R.drawable.sl_btn_group_chat_buble_gray); 
			}
			// Both post layouts end hidden on either side, including rlMePostLayout, which the own
			// branch above does not set.
			chatHolder.rlFriPostLayout.setVisibility(View.GONE); 
			chatHolder.rlMePostLayout.setVisibility(View.GONE);
			chatHolder.tvToastView.setVisibility(View.GONE);
		}else if(type == 1){
			chatHolder.tvToastView.setVisibility(View.GONE);
			chatHolder.rlSubLayout.setVisibility(View.GONE);
			chatHolder.ivMeTrophyView.setVisibility(View.GONE);
			chatHolder.ivFriTrophyView.setVisibility(View.GONE);
			if(me_or_fri == 0){
				chatHolder.rlFriPostLayout.setVisibility(View.GONE); 
				chatHolder.rlFriMsgLayout.setVisibility(View.GONE);   
				chatHolder.rlMeMsgLayout.setVisibility(View.VISIBLE); 
				chatHolder.rlFriShowGameLayout.setVisibility(View.GONE);
				chatHolder.rlMeShowGameLayout.setVisibility(View.GONE);
				chatHolder.tvMeUserName.setText(Customer.nickName);
				chatHolder.tvMeContentView.setVisibility(View.GONE);
				chatHolder.rlFriInvateGameLayout.setVisibility(View.GONE); 
				chatHolder.rlMeInvateGameLayout.setVisibility(View.GONE);
				chatHolder.meMsgVoiceContentLayout.setVisibility(View.VISIBLE); 
				// The duration label is the sound length followed by a double-quote character, so
				// a length of 12 shows as 12".
				chatHolder.tvMeVoiceTime.setText(new StringBuilder().append(msg.getSoundLength()).append("\"").toString());
				chatHolder.meMsgContentLayout.setBackgroundResource(R.drawable.sl_btn_group_chat_buble_blue); 
			}else{
				chatHolder.rlFriPostLayout.setVisibility(View.GONE); 
				chatHolder.rlFriMsgLayout.setVisibility(View.VISIBLE);  
				chatHolder.rlMeMsgLayout.setVisibility(View.GONE);  
				chatHolder.rlFriShowGameLayout.setVisibility(View.GONE);
				chatHolder.rlMeShowGameLayout.setVisibility(View.GONE);
				chatHolder.rlFriInvateGameLayout.setVisibility(View.GONE);
				chatHolder.rlMeInvateGameLayout.setVisibility(View.GONE);
				// On the other side, an unread voice message shows the unread marker. Once
				// playVoiceMessage sets isRead to true, the marker is hidden at the next redraw.
				if(msg.isRead()){
					chatHolder.ivReadIcon.setVisibility(View.INVISIBLE);
				}else{
					chatHolder.ivReadIcon.setVisibility(View.VISIBLE);//显示没有读的状体
				}
				chatHolder.tvFriContentView.setVisibility(View.GONE);    
				chatHolder.rlFriVoiceLayout.setVisibility(View.VISIBLE); 
				chatHolder.tvFriUserName.setText(msg.getNickName());
				chatHolder.tvFriVoiceTime.setText(new StringBuilder().append(msg.getSoundLength()).append("\"").toString());
				chatHolder.friMsgContentLayout.setBackgroundResource(R.drawable.sl_btn_group_chat_buble_gray); 
			}
			chatHolder.rlFriPostLayout.setVisibility(View.GONE); 
			chatHolder.rlMePostLayout.setVisibility(View.GONE);
			chatHolder.tvToastView.setVisibility(View.GONE);
			// While no local sound path is set, every bind of a type 1 row calls
			// DownloadManager.requestPrivateSound for the message again.
			if(msg.getLocalSoundUrl() == null){
				DownloadManager.getInstance().requestPrivateSound(context, msg);
			}
		}else if(type == 2 || type == 3 || type == 4 || type == 5){
			chatHolder.tvToastView.setVisibility(View.GONE);
			chatHolder.rlSubLayout.setVisibility(View.GONE);
			chatHolder.ivMeTrophyView.setVisibility(View.GONE);
			chatHolder.ivFriTrophyView.setVisibility(View.GONE);
			if(me_or_fri == 0){
				chatHolder.rlFriMsgLayout.setVisibility(View.GONE);
				chatHolder.rlMeMsgLayout.setVisibility(View.VISIBLE);  
				chatHolder.tvMeContentView.setVisibility(View.GONE);
				chatHolder.rlFriShowGameLayout.setVisibility(View.GONE);
				chatHolder.rlMeShowGameLayout.setVisibility(View.GONE); 
				chatHolder.meMsgVoiceContentLayout.setVisibility(View.GONE);
				chatHolder.tvMeContentView.setText("");
				chatHolder.rlFriInvateGameLayout.setVisibility(View.GONE);
				chatHolder.rlMeInvateGameLayout.setVisibility(View.GONE); 
				chatHolder.tvToastView.setVisibility(View.GONE);
				chatHolder.rlFriPostLayout.setVisibility(View.GONE); 
				chatHolder.rlMePostLayout.setVisibility(View.VISIBLE);
				chatHolder.tvMeUserName.setText(Customer.nickName);
				chatHolder.meMsgContentLayout.setBackgroundResource(R.drawable.sl_btn_group_chat_buble_blue_post); 
				if(type == 4){
					chatHolder.tvMePostNameView.setText(context.getResources().getString(R.string.post_new_text));
					chatHolder.ivMePostPhoto.setVisibility(View.GONE);
				}else if(type == 5){
					chatHolder.tvMePostNameView.setText(context.getResources().getString(R.string.post_new_notice));
					chatHolder.ivMePostPhoto.setVisibility(View.GONE);
				}else{
					chatHolder.tvMePostNameView.setText(context.getResources().getString(R.string.post_new_tie));
					chatHolder.ivMePostPhoto.setVisibility(View.VISIBLE);
				}
				// The description is parsed as HTML with emoji images, and it is set only when it
				// is neither null nor empty.
				if(msg.getDesc() != null && !"".equals(msg.getDesc())){
					chatHolder.tvMePostDesc.setText(Html.fromHtml(msg.getDesc(), EmojiUtil.getImagetGetter(context), null));
				}
				if(!TextUtils.isEmpty(msg.getPicUrl())){
					chatHolder.ivMePostPhoto.setVisibility(View.VISIBLE);
					DownloadManager.getInstance().requestBitmap(msg.getPicUrl(), chatHolder.ivMePostPhoto, "150.jpg");
				}else{
					chatHolder.ivMePostPhoto.setVisibility(View.GONE);
				}
			}else{
				chatHolder.rlFriMsgLayout.setVisibility(View.VISIBLE); 
				chatHolder.rlMePostLayout.setVisibility(View.GONE);
				chatHolder.rlMeMsgLayout.setVisibility(View.GONE);    
				chatHolder.tvFriContentView.setVisibility(View.GONE);
				chatHolder.rlFriVoiceLayout.setVisibility(View.GONE);
				chatHolder.rlFriShowGameLayout.setVisibility(View.GONE); 
				chatHolder.rlMeShowGameLayout.setVisibility(View.GONE);
				chatHolder.rlFriInvateGameLayout.setVisibility(View.GONE);
				chatHolder.rlMeInvateGameLayout.setVisibility(View.GONE); 
				chatHolder.ivReadIcon.setVisibility(View.GONE);
				chatHolder.tvFriUserName.setText(msg.getNickName());					
				chatHolder.tvFriContentView.setText("");
				chatHolder.friMsgContentLayout.setBackgroundResource(R.drawable.sl_btn_group_chat_buble_gray_post); 		
				if(type == 4){
					chatHolder.tvFriPostNameView.setText(context.getResources().getString(R.string.post_new_text));
					chatHolder.ivFriPostPhoto.setVisibility(View.GONE);
				}else if(type == 5){
					chatHolder.tvFriPostNameView.setText(context.getResources().getString(R.string.post_new_notice));
					chatHolder.ivFriPostPhoto.setVisibility(View.GONE);
				}else{
					chatHolder.tvFriPostNameView.setText(context.getResources().getString(R.string.post_new_tie));
					chatHolder.ivFriPostPhoto.setVisibility(View.VISIBLE);
				}
				chatHolder.tvToastView.setVisibility(View.GONE);
				chatHolder.rlFriPostLayout.setVisibility(View.VISIBLE);
				if(msg.getDesc() != null && !"".equals(msg.getDesc())){
					chatHolder.tvFriPostDesc.setText(Html.fromHtml(msg.getDesc(), EmojiUtil.getImagetGetter(context), null));
				}
				if(!TextUtils.isEmpty(msg.getPicUrl())){
					chatHolder.ivFriPostPhoto.setVisibility(View.VISIBLE);
					DownloadManager.getInstance().requestBitmap(msg.getPicUrl(), chatHolder.ivFriPostPhoto, "150.jpg");
				}else{
					chatHolder.ivFriPostPhoto.setVisibility(View.GONE);
				}
			}
		}else if(type == 7){
			chatHolder.tvToastView.setVisibility(View.GONE);
			chatHolder.rlSubLayout.setVisibility(View.GONE);
			chatHolder.ivMeTrophyView.setVisibility(View.GONE);
			chatHolder.ivFriTrophyView.setVisibility(View.GONE);
			if(me_or_fri == 0){
				chatHolder.rlFriMsgLayout.setVisibility(View.GONE);
				chatHolder.rlMePostLayout.setVisibility(View.VISIBLE);
				chatHolder.rlMeMsgLayout.setVisibility(View.VISIBLE);
				chatHolder.tvFriContentView.setVisibility(View.GONE);
				chatHolder.rlFriVoiceLayout.setVisibility(View.GONE);
				chatHolder.rlFriShowGameLayout.setVisibility(View.GONE);
				chatHolder.rlMeShowGameLayout.setVisibility(View.GONE); 
				chatHolder.ivReadIcon.setVisibility(View.GONE);
				chatHolder.rlFriInvateGameLayout.setVisibility(View.GONE);
				chatHolder.rlMeInvateGameLayout.setVisibility(View.GONE); 
				chatHolder.tvMeUserName.setText(Customer.nickName);
				chatHolder.tvFriContentView.setText("");
				chatHolder.meMsgContentLayout.setBackgroundResource(R.drawable.sl_btn_group_chat_buble_blue_post); 
				// The post title is hidden on both sides, because this card carries only the
				// formatted description.
				chatHolder.tvFriPostNameView.setVisibility(View.GONE);
				chatHolder.tvMePostNameView.setVisibility(View.GONE); 
				chatHolder.ivFriPostPhoto.setVisibility(View.GONE);
				chatHolder.rlFriPostLayout.setVisibility(View.GONE);
				
				
				String groupName = msg.getGroupName();
				String nickName = msg.getNickName();
				
				// String.format fills the resource's arguments in order: nickName first, then
				// groupName.
				String formatDesc = String.format(context.getString(R.string.notify_invite_group),nickName,groupName);
				
				chatHolder.tvMePostDesc.setText(formatDesc);
				chatHolder.tvMeContentView.setText(""); 
				DownloadManager.getInstance().requestBitmap(msg.getCover(), chatHolder.ivMePostPhoto, "80.jpg");
				chatHolder.ivMeGroupCircle.setVisibility(View.VISIBLE);
			}else{
				chatHolder.rlFriMsgLayout.setVisibility(View.VISIBLE); 
				chatHolder.rlMePostLayout.setVisibility(View.GONE);
				chatHolder.rlMeMsgLayout.setVisibility(View.GONE);    
				chatHolder.tvFriContentView.setVisibility(View.GONE);
				chatHolder.rlFriVoiceLayout.setVisibility(View.GONE);
				chatHolder.rlFriShowGameLayout.setVisibility(View.GONE); 
				chatHolder.rlMeShowGameLayout.setVisibility(View.GONE); 
				chatHolder.rlFriInvateGameLayout.setVisibility(View.GONE);
				chatHolder.rlMeInvateGameLayout.setVisibility(View.GONE); 
				chatHolder.ivReadIcon.setVisibility(View.GONE);
				chatHolder.ivMeGroupCircle.setVisibility(View.GONE); 
				chatHolder.tvFriUserName.setText(msg.getNickName());					
				chatHolder.tvFriContentView.setText("");
				chatHolder.friMsgContentLayout.setBackgroundResource(R.drawable.sl_btn_group_chat_buble_gray_post); 
				chatHolder.tvFriPostNameView.setVisibility(View.GONE);
				chatHolder.ivFriPostPhoto.setVisibility(View.VISIBLE);
				chatHolder.rlFriPostLayout.setVisibility(View.VISIBLE);
				
				String groupName = msg.getGroupName();
				String nickName = msg.getNickName();
				
				String formatDesc = String.format(context.getString(R.string.notify_invite_group),nickName,groupName);
				chatHolder.tvFriPostDesc.setText(formatDesc);
				DownloadManager.getInstance().requestBitmap(msg.getCover(), chatHolder.ivFriPostPhoto, "80.jpg");
			}
		}else if(type == 8){
			chatHolder.ivMeTrophyView.setVisibility(View.GONE);
			chatHolder.ivFriTrophyView.setVisibility(View.GONE);
			chatHolder.tvToastView.setVisibility(View.GONE);
			chatHolder.rlFriMsgLayout.setVisibility(View.VISIBLE);
			chatHolder.rlMePostLayout.setVisibility(View.GONE);
			chatHolder.rlMeMsgLayout.setVisibility(View.GONE);
			chatHolder.tvFriContentView.setVisibility(View.GONE);
			chatHolder.rlFriVoiceLayout.setVisibility(View.GONE);
			chatHolder.rlFriShowGameLayout.setVisibility(View.GONE);
			chatHolder.rlMeShowGameLayout.setVisibility(View.GONE) ;
			chatHolder.rlFriInvateGameLayout.setVisibility(View.GONE);
			chatHolder.rlMeInvateGameLayout.setVisibility(View.GONE); 
			chatHolder.rlSubLayout.setVisibility(View.GONE);
			chatHolder.ivReadIcon.setVisibility(View.GONE);
			chatHolder.ivMeGroupCircle.setVisibility(View.GONE); 
			chatHolder.tvFriUserName.setText(msg.getNickName());					
			chatHolder.tvFriContentView.setText("");
			chatHolder.friMsgContentLayout.setBackgroundResource(R.drawable.sl_btn_group_chat_buble_gray); 
			chatHolder.tvFriPostNameView.setVisibility(View.GONE);
			chatHolder.ivFriPostPhoto.setVisibility(View.VISIBLE);
			chatHolder.rlFriPostLayout.setVisibility(View.VISIBLE);
			String nickName = msg.getNickName();
			String str = context.getString(R.string.requestJoin_group);
			String groupName = msg.getGroupName();
			
			String formatDesc =nickName+" "+str+" "+groupName;
			
			chatHolder.tvFriPostDesc.setText(formatDesc);
			DownloadManager.getInstance().requestBitmap(msg.getCover(), chatHolder.ivFriPostPhoto, "80.jpg");
		}else if(type == 23){
			chatHolder.tvToastView.setVisibility(View.GONE);
			chatHolder.rlSubLayout.setVisibility(View.GONE);
			if(me_or_fri == 0){
				chatHolder.ivMeTrophyView.setVisibility(View.GONE);
				chatHolder.ivFriTrophyView.setVisibility(View.GONE);
				chatHolder.rlFriMsgLayout.setVisibility(View.GONE);
				chatHolder.rlMePostLayout.setVisibility(View.VISIBLE);
				chatHolder.rlMeMsgLayout.setVisibility(View.VISIBLE);
				chatHolder.tvFriContentView.setVisibility(View.GONE);
				chatHolder.rlFriVoiceLayout.setVisibility(View.GONE);
				chatHolder.rlFriShowGameLayout.setVisibility(View.GONE);
				chatHolder.rlMeShowGameLayout.setVisibility(View.GONE); 
				chatHolder.ivReadIcon.setVisibility(View.GONE);
				chatHolder.rlFriInvateGameLayout.setVisibility(View.GONE);
				chatHolder.rlMeInvateGameLayout.setVisibility(View.GONE); 
				chatHolder.ivMeGroupCircle.setVisibility(View.GONE); 
				chatHolder.ivMePostPhoto.setVisibility(View.VISIBLE);
				chatHolder.tvMeUserName.setText(msg.getNickName());
				chatHolder.tvMeContentView.setText("");
				chatHolder.meMsgContentLayout.setBackgroundResource(R.drawable.sl_btn_group_chat_buble_blue); 
				chatHolder.tvFriPostNameView.setVisibility(View.GONE);
				chatHolder.tvMePostNameView.setVisibility(View.GONE); 
				chatHolder.ivFriPostPhoto.setVisibility(View.GONE);
				chatHolder.rlFriPostLayout.setVisibility(View.GONE);
				chatHolder.tvMePostDesc.setText(msg.getMsg());
				DownloadManager.getInstance().requestBitmap(msg.getGameLogo(), chatHolder.ivMePostPhoto, "80.jpg");
				chatHolder.tvMePostDesc.setTextColor(context.getResources().getColor(R.color.white));
			}else{
				chatHolder.ivMeTrophyView.setVisibility(View.GONE);
				chatHolder.ivFriTrophyView.setVisibility(View.GONE);
				chatHolder.rlFriMsgLayout.setVisibility(View.VISIBLE); 
				chatHolder.rlMePostLayout.setVisibility(View.GONE);
				chatHolder.rlMeMsgLayout.setVisibility(View.GONE);    
				chatHolder.tvFriContentView.setVisibility(View.GONE);
				chatHolder.rlFriVoiceLayout.setVisibility(View.GONE);
				chatHolder.rlFriShowGameLayout.setVisibility(View.GONE); 
				chatHolder.rlMeShowGameLayout.setVisibility(View.GONE); 
				chatHolder.ivReadIcon.setVisibility(View.GONE);
				chatHolder.rlFriInvateGameLayout.setVisibility(View.GONE);
				chatHolder.rlMeInvateGameLayout.setVisibility(View.GONE); 
				chatHolder.ivMeGroupCircle.setVisibility(View.GONE); 
				chatHolder.tvFriUserName.setText(msg.getNickName());					
				chatHolder.tvFriContentView.setText("");
				chatHolder.friMsgContentLayout.setBackgroundResource(R.drawable.sl_btn_group_chat_buble_gray); 
				chatHolder.tvFriPostNameView.setVisibility(View.GONE);
				chatHolder.ivFriPostPhoto.setVisibility(View.VISIBLE);
				chatHolder.rlFriPostLayout.setVisibility(View.VISIBLE);
				chatHolder.tvFriPostDesc.setText(msg.getMsg());
				DownloadManager.getInstance().requestBitmap(msg.getGameLogo(), chatHolder.ivFriPostPhoto, "80.jpg");
			}
		}else if(type == 25){
				chatHolder.tvToastView.setVisibility(View.GONE);
				chatHolder.rlSubLayout.setVisibility(View.GONE);
				if(me_or_fri == 0){
					chatHolder.rlFriMsgLayout.setVisibility(View.GONE);
					chatHolder.rlMePostLayout.setVisibility(View.VISIBLE);
					chatHolder.rlMeMsgLayout.setVisibility(View.VISIBLE);
					chatHolder.tvFriContentView.setVisibility(View.GONE);
					chatHolder.rlFriVoiceLayout.setVisibility(View.GONE);
					chatHolder.rlFriShowGameLayout.setVisibility(View.GONE);
					chatHolder.rlMeShowGameLayout.setVisibility(View.GONE); 
					chatHolder.ivReadIcon.setVisibility(View.GONE);
					chatHolder.rlFriInvateGameLayout.setVisibility(View.GONE);
					chatHolder.rlMeInvateGameLayout.setVisibility(View.GONE); 
					chatHolder.tvMeUserName.setText(Customer.nickName);
					chatHolder.tvFriContentView.setText("");
					chatHolder.meMsgContentLayout.setBackgroundResource(R.drawable.sl_btn_group_chat_buble_blue); 
					chatHolder.tvFriPostNameView.setVisibility(View.GONE);
					chatHolder.tvMePostNameView.setVisibility(View.GONE); 
					chatHolder.ivFriPostPhoto.setVisibility(View.GONE);
					chatHolder.rlFriPostLayout.setVisibility(View.GONE);
					chatHolder.tvMePostDesc.setText(msg.getMsg());
					chatHolder.tvMeContentView.setText(""); 
					
					chatHolder.tvMePostDesc.setTextColor(context.getResources().getColor(R.color.white));
					
					if(!TextUtils.isEmpty(msg.getRankAvatar())){
						DownloadManager.getInstance().requestBitmap(msg.getRankAvatar(), chatHolder.ivMePostPhoto, "_150.jpg");
					}else{
						chatHolder.ivMePostPhoto.setImageResource(R.drawable.icon_portrait_n_80);
					}
					chatHolder.ivMeGroupCircle.setVisibility(View.GONE);
					setRankView(chatHolder.ivMeTrophyView, msg.getRank());
				}else{
					chatHolder.rlFriMsgLayout.setVisibility(View.VISIBLE); 
					chatHolder.rlMePostLayout.setVisibility(View.GONE);
					chatHolder.rlMeMsgLayout.setVisibility(View.GONE);    
					chatHolder.tvFriContentView.setVisibility(View.GONE);
					chatHolder.rlFriVoiceLayout.setVisibility(View.GONE);
					chatHolder.rlFriShowGameLayout.setVisibility(View.GONE); 
					chatHolder.rlMeShowGameLayout.setVisibility(View.GONE); 
					chatHolder.rlFriInvateGameLayout.setVisibility(View.GONE);
					chatHolder.rlMeInvateGameLayout.setVisibility(View.GONE); 
					chatHolder.ivReadIcon.setVisibility(View.GONE);
					chatHolder.ivMeGroupCircle.setVisibility(View.GONE); 
					chatHolder.tvFriUserName.setText(msg.getNickName());					
					chatHolder.tvFriContentView.setText("");
					chatHolder.friMsgContentLayout.setBackgroundResource(R.drawable.sl_btn_group_chat_buble_gray); 
					chatHolder.tvFriPostNameView.setVisibility(View.GONE); 
					chatHolder.ivFriPostPhoto.setVisibility(View.VISIBLE);
					chatHolder.rlFriPostLayout.setVisibility(View.VISIBLE);
					
					chatHolder.tvFriPostDesc.setText(msg.getMsg());
					
					if(!TextUtils.isEmpty(msg.getRankAvatar())){
						DownloadManager.getInstance().requestBitmap(msg.getRankAvatar(), chatHolder.ivFriPostPhoto, "_150.jpg");
					}else{
						chatHolder.ivFriPostPhoto.setImageResource(R.drawable.icon_portrait_n_80);
					}
					setRankView(chatHolder.ivFriTrophyView, msg.getRank());
				}
		}else if(type == 24){
			chatHolder.tvToastView.setVisibility(View.GONE);
			chatHolder.rlSubLayout.setVisibility(View.GONE);
			chatHolder.tvMeContentView.setVisibility(View.GONE);
			chatHolder.meMsgVoiceContentLayout.setVisibility(View.GONE);
			chatHolder.ivMeTrophyView.setVisibility(View.GONE);
			chatHolder.ivFriTrophyView.setVisibility(View.GONE);
			if(me_or_fri == 0){
				chatHolder.rlFriInvateGameLayout.setVisibility(View.GONE);
				chatHolder.rlMeInvateGameLayout.setVisibility(View.VISIBLE); 
				chatHolder.rlFriMsgLayout.setVisibility(View.GONE);
				chatHolder.rlMeMsgLayout.setVisibility(View.VISIBLE); 
				chatHolder.rlMePostLayout.setVisibility(View.GONE);
				chatHolder.rlFriPostLayout.setVisibility(View.GONE); 
				chatHolder.tvFriContentView.setVisibility(View.GONE);
				chatHolder.rlFriVoiceLayout.setVisibility(View.GONE);
				chatHolder.rlFriShowGameLayout.setVisibility(View.GONE);;
				chatHolder.rlMeShowGameLayout.setVisibility(View.GONE); 
				chatHolder.ivReadIcon.setVisibility(View.GONE);
				chatHolder.ivMeGroupCircle.setVisibility(View.GONE); 
				chatHolder.tvFriUserName.setText(msg.getNickName());					
				chatHolder.tvFriContentView.setText("");
				chatHolder.meMsgContentLayout.setBackgroundResource(R.drawable.sl_btn_group_chat_buble_blue_post); 
				DownloadManager.getInstance().requestBitmap(msg.getGameLogo(), chatHolder.ivMeGameIcon, "");
				chatHolder.ivMeInvateGameDesc.setText(String.format(context.getResources().getString(R.string.invite_joined_game),msg.getChallengeName()));
				chatHolder.tvMeGameName.setText(msg.getGameName());
				chatHolder.tvMeInvateCount.setText(String.format(context.getResources().getString(R.string.invate_fri_count),msg.getMemberCount()+""));
				// All three avatar slots are hidden first, then filled from getAvatars(). Indexes
				// 0 to 2 go to slots 1 to 3, an empty entry keeps its slot hidden, and entries
				// past index 2 match no case and are ignored. Example: {"a", "", "c", "d"} shows a
				// in slot 1, hides slot 2, shows c in slot 3 and drops d.
				chatHolder.tvMeInvateAvatar1.setVisibility(View.GONE);
				chatHolder.tvMeInvateAvatar2.setVisibility(View.GONE);
				chatHolder.tvMeInvateAvatar3.setVisibility(View.GONE);
				String[] avatarArr = msg.getAvatars();
				if(avatarArr != null && avatarArr.length > 0){
					for(int i=0;i<avatarArr.length;i++){
						String avatar = avatarArr[i];
						switch(i){
							case 0:
								if(!TextUtils.isEmpty(avatar)){
									chatHolder.tvMeInvateAvatar1.setVisibility(View.VISIBLE);
									DownloadManager.getInstance().requestBitmap(avatar, chatHolder.tvMeInvateAvatar1, "_50.jpg");
								}else{
									chatHolder.tvMeInvateAvatar1.setVisibility(View.GONE);
								}
							break;
							case 1:
								if(!TextUtils.isEmpty(avatar)){
									chatHolder.tvMeInvateAvatar2.setVisibility(View.VISIBLE);
									DownloadManager.getInstance().requestBitmap(avatar, chatHolder.tvMeInvateAvatar2, "_50.jpg");
								}else{
									chatHolder.tvMeInvateAvatar2.setVisibility(View.GONE);
								}
							break;
							case 2:
								if(!TextUtils.isEmpty(avatar)){
									chatHolder.tvMeInvateAvatar3.setVisibility(View.VISIBLE);
									DownloadManager.getInstance().requestBitmap(avatar, chatHolder.tvMeInvateAvatar3, "_50.jpg");
								}else{
									chatHolder.tvMeInvateAvatar3.setVisibility(View.GONE);
								}
							break;
						}
					}
				}
 			}else{
 				chatHolder.rlFriInvateGameLayout.setVisibility(View.VISIBLE);
				chatHolder.rlMeInvateGameLayout.setVisibility(View.GONE); 
				chatHolder.rlFriMsgLayout.setVisibility(View.VISIBLE);
				chatHolder.rlMePostLayout.setVisibility(View.GONE);
				chatHolder.rlFriPostLayout.setVisibility(View.GONE);
				chatHolder.rlMeMsgLayout.setVisibility(View.GONE); 
				chatHolder.tvFriContentView.setVisibility(View.GONE);
				chatHolder.rlFriVoiceLayout.setVisibility(View.GONE);  
				chatHolder.ivReadIcon.setVisibility(View.GONE);
				chatHolder.ivMeGroupCircle.setVisibility(View.GONE); 
				chatHolder.rlFriShowGameLayout.setVisibility(View.GONE);;
				chatHolder.rlMeShowGameLayout.setVisibility(View.GONE); 
				chatHolder.tvFriUserName.setText(msg.getNickName());					
				chatHolder.tvFriContentView.setText("");
				chatHolder.friMsgContentLayout.setBackgroundResource(R.drawable.sl_btn_group_chat_buble_gray_post); 
				DownloadManager.getInstance().requestBitmap(msg.getGameLogo(), chatHolder.ivGameIcon, "");
				chatHolder.ivInvateGameDesc.setText(String.format(context.getResources().getString(R.string.invite_joined_game),msg.getChallengeName()));
				chatHolder.tvGameName.setText(msg.getGameName());
				chatHolder.tvInvateCount.setText(String.format(context.getResources().getString(R.string.invate_fri_count),msg.getMemberCount()+""));
				// The same slot rule as on the own side, applied to the other side's three avatar
				// views.
				chatHolder.tvInvateAvatar1.setVisibility(View.GONE);
				chatHolder.tvInvateAvatar2.setVisibility(View.GONE);
				chatHolder.tvInvateAvatar3.setVisibility(View.GONE);
				String[] avatarArr = msg.getAvatars();
				if(avatarArr != null && avatarArr.length > 0){
					for(int i=0;i<avatarArr.length;i++){
						String avatar = avatarArr[i];
						switch(i){
							case 0:
								if(!TextUtils.isEmpty(avatar)){
									chatHolder.tvInvateAvatar1.setVisibility(View.VISIBLE);
									DownloadManager.getInstance().requestBitmap(avatar, chatHolder.tvInvateAvatar1, "_50.jpg");
								}else{
									chatHolder.tvInvateAvatar1.setVisibility(View.GONE);
								}
							break;
							case 1:
								if(!TextUtils.isEmpty(avatar)){
									chatHolder.tvInvateAvatar2.setVisibility(View.VISIBLE);
									DownloadManager.getInstance().requestBitmap(avatar, chatHolder.tvInvateAvatar2, "_50.jpg");
								}else{
									chatHolder.tvInvateAvatar2.setVisibility(View.GONE);
								}
							break;
							case 2:
								if(!TextUtils.isEmpty(avatar)){
									chatHolder.tvInvateAvatar3.setVisibility(View.VISIBLE);
									DownloadManager.getInstance().requestBitmap(avatar, chatHolder.tvInvateAvatar3, "_50.jpg");
								}else{
									chatHolder.tvInvateAvatar3.setVisibility(View.GONE);
								}
							break;
						}
					}
				}
 			}
		}else if(type == 27){//赛果分享信息
			chatHolder.tvToastView.setVisibility(View.GONE);
			chatHolder.rlSubLayout.setVisibility(View.GONE);
			chatHolder.ivMeTrophyView.setVisibility(View.GONE);
			chatHolder.ivFriTrophyView.setVisibility(View.GONE);
			if(me_or_fri == 0){
				chatHolder.rlFriShowGameLayout.setVisibility(View.GONE);
				chatHolder.rlMeShowGameLayout.setVisibility(View.VISIBLE); 
				chatHolder.rlFriInvateGameLayout.setVisibility(View.GONE);
				chatHolder.rlMeInvateGameLayout.setVisibility(View.GONE); 
				chatHolder.rlFriMsgLayout.setVisibility(View.GONE);
				chatHolder.rlMeMsgLayout.setVisibility(View.VISIBLE); 
				chatHolder.rlMePostLayout.setVisibility(View.GONE);
				chatHolder.rlFriPostLayout.setVisibility(View.GONE); 
				chatHolder.rlFriVoiceLayout.setVisibility(View.GONE);
				chatHolder.meMsgVoiceContentLayout.setVisibility(View.GONE);
				chatHolder.tvMeContentView.setText("");
				chatHolder.meMsgContentLayout.setBackgroundResource(R.drawable.sl_btn_group_chat_buble_blue_post); 
				DownloadManager.getInstance().requestBitmap(msg.getPicUrl(), chatHolder.ivMeShowPhoto, ""); 
				DownloadManager.getInstance().requestBitmap(msg.getGameLogo(), chatHolder.ivMeShowGameIcon, "");
				chatHolder.tvMeShowDescView.setText(msg.getMsg());
				chatHolder.tvMeShowGameName.setText(msg.getGameName());
 			}else{
 				
				chatHolder.rlFriShowGameLayout.setVisibility(View.VISIBLE);
				chatHolder.rlMeShowGameLayout.setVisibility(View.GONE); 
				chatHolder.rlFriInvateGameLayout.setVisibility(View.GONE);
				chatHolder.rlMeInvateGameLayout.setVisibility(View.GONE); 
				chatHolder.rlFriVoiceLayout.setVisibility(View.GONE);
				chatHolder.meMsgVoiceContentLayout.setVisibility(View.GONE);
				chatHolder.rlMePostLayout.setVisibility(View.GONE);
				chatHolder.rlFriPostLayout.setVisibility(View.GONE); 
				chatHolder.rlFriMsgLayout.setVisibility(View.VISIBLE);
				chatHolder.rlMeMsgLayout.setVisibility(View.GONE); 
 				chatHolder.tvFriContentView.setText("");
				chatHolder.friMsgContentLayout.setBackgroundResource(R.drawable.sl_btn_group_chat_buble_gray_post); 
				DownloadManager.getInstance().requestBitmap(msg.getPicUrl(), chatHolder.ivFriShowPhoto, ""); 
				DownloadManager.getInstance().requestBitmap(msg.getGameLogo(), chatHolder.ivFriShowGameIcon, "");
				chatHolder.tvFriShowDescView.setText(msg.getMsg());
				chatHolder.tvFriShowGameName.setText(msg.getGameName());
 			}
		}else if(type == 30){
			chatHolder.tvToastView.setVisibility(View.GONE);
			chatHolder.rlSubLayout.setVisibility(View.VISIBLE);
			chatHolder.ivMeTrophyView.setVisibility(View.GONE);
			chatHolder.ivFriTrophyView.setVisibility(View.GONE);
			String picUrl = "";
			List<PicsData> arrPicsList = msg.getPicsData();
			if(arrPicsList != null && !arrPicsList.isEmpty()){
				PicsData picsData = arrPicsList.get(0);
				if(picsData != null){
					picUrl = picsData.getPicUrl();
				}
			}
			if(!TextUtils.isEmpty(picUrl)){
				Picasso.with(context).load(picUrl).into(chatHolder.ivSubImageView);
				chatHolder.ivSubImageView.setVisibility(View.VISIBLE);
				chatHolder.rlFriMsgLayout.setVisibility(View.GONE);
				chatHolder.rlMeMsgLayout.setVisibility(View.GONE);
				chatHolder.rlSubLayout.setBackgroundColor(0);
			}else{
				chatHolder.ivSubImageView.setVisibility(View.GONE);
				chatHolder.rlFriMsgLayout.setVisibility(View.GONE);
				chatHolder.rlMeMsgLayout.setVisibility(View.GONE);
				chatHolder.tvSubTextView.setVisibility(View.VISIBLE);
				chatHolder.tvSubTextView.setText(msg.getDesc());
				chatHolder.rlSubLayout.setBackgroundColor(context.getResources().getColor(R.color.so_grayco3));
			}
		}else if(type == 31){
			chatHolder.rlFriPostLayout.setVisibility(View.GONE);
			chatHolder.rlFriMsgLayout.setVisibility(View.GONE);
			chatHolder.ivMeTrophyView.setVisibility(View.GONE);
			chatHolder.ivFriTrophyView.setVisibility(View.GONE);
			chatHolder.rlMeMsgLayout.setVisibility(View.GONE);
			chatHolder.tvMeContentView.setVisibility(View.GONE);
			chatHolder.meMsgVoiceContentLayout.setVisibility(View.GONE);
			chatHolder.rlFriShowGameLayout.setVisibility(View.GONE);
			chatHolder.rlMeShowGameLayout.setVisibility(View.GONE); 
			chatHolder.rlFriInvateGameLayout.setVisibility(View.GONE);
			chatHolder.rlMeInvateGameLayout.setVisibility(View.GONE); 
			chatHolder.tvToastView.setVisibility(View.VISIBLE);
			chatHolder.rlSubLayout.setVisibility(View.GONE);
			chatHolder.tvToastView.setText(Html.fromHtml(msg.getData()));
		}else if(type == 33){
			chatHolder.tvToastView.setVisibility(View.GONE);
			chatHolder.rlSubLayout.setVisibility(View.VISIBLE);
			chatHolder.ivMeTrophyView.setVisibility(View.GONE);
			chatHolder.ivFriTrophyView.setVisibility(View.GONE);
			String url = msg.getPicUrl();
			if(!TextUtils.isEmpty(url)){
				Picasso.with(context).load(url).into(chatHolder.ivSubImageView);
				chatHolder.ivSubImageView.setVisibility(View.VISIBLE);
				chatHolder.rlFriMsgLayout.setVisibility(View.GONE);
				chatHolder.rlMeMsgLayout.setVisibility(View.GONE);
				chatHolder.tvSubTextView.setVisibility(View.GONE);
				chatHolder.tvSubTextView.setText("");
			}else{
				chatHolder.ivSubImageView.setVisibility(View.VISIBLE);
				chatHolder.rlFriMsgLayout.setVisibility(View.GONE);
				chatHolder.rlMeMsgLayout.setVisibility(View.GONE);
				chatHolder.ivSubImageView.setVisibility(View.GONE);
				chatHolder.tvSubTextView.setVisibility(View.VISIBLE);
				chatHolder.tvSubTextView.setText(msg.getDesc());
			}
		}else{
			chatHolder.rlFriPostLayout.setVisibility(View.GONE);
			chatHolder.rlFriMsgLayout.setVisibility(View.GONE);
			chatHolder.rlMeMsgLayout.setVisibility(View.GONE);
			chatHolder.tvMeContentView.setVisibility(View.GONE);
			chatHolder.meMsgVoiceContentLayout.setVisibility(View.GONE);
			chatHolder.rlFriShowGameLayout.setVisibility(View.GONE);
			chatHolder.rlMeShowGameLayout.setVisibility(View.GONE); 
			chatHolder.rlFriInvateGameLayout.setVisibility(View.GONE);
			chatHolder.rlMeInvateGameLayout.setVisibility(View.GONE); 
			chatHolder.ivMeTrophyView.setVisibility(View.GONE);
			chatHolder.ivFriTrophyView.setVisibility(View.GONE);
			chatHolder.tvToastView.setVisibility(View.GONE);
			chatHolder.rlSubLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only ranks 1 and 2 show a trophy image; 0, 3 or any other value hides the view.
	 */
	private void setRankView(CustomerImageView trophyView,int rank){
		switch(rank){
			case 1:
				trophyView.setImageResource(R.drawable.icon_ranking_1);
				trophyView.setVisibility(View.VISIBLE);
			break;
			case 2:
				trophyView.setImageResource(R.drawable.icon_ranking_2);
				trophyView.setVisibility(View.VISIBLE);
			break;
			default:
				trophyView.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * Records a new send state and time for one message and moves it to the end of the list. The
	 * work is posted to mHandelr, so it runs on the handler's thread in order with the redraw
	 * requests.
	 */
	public void updateHandlerMessage(final int send,final PersonMsg updateMsg,final long dt){
		// Callers answer on the chat's threads; the list that the ListView shows changes on its own.
		mHandelr.post(new Runnable() { public void run() {
		// While msgList is null nothing happens, and updateMsg is not changed either.
		if(msgList != null){
			// List.remove(Object) drops the first element equal to updateMsg. If none matches,
			// nothing is removed, but updateMsg is still appended and the list grows by one.
			// Appending after setDateTime(dt) puts the message at the tail.
			msgList.remove(updateMsg);
			updateMsg.setDateTime(dt);
			updateMsg.setSend(send);
			msgList.add(updateMsg);
			// All stored messages for this talsanorId are deleted, and the whole list is saved
			// again. The store then holds the same order as msgList.
			privateChatMsgService.deletePrivateChatMsg(talsanorId);
			privateChatMsgService.saveToDataBase(msgList, talsanorId);
			// An explicit redraw request. The posted runnable itself also passes through
			// dispatchMessage, so one update calls notifyDataSetChanged twice.
			mHandelr.obtainMessage().sendToTarget();
		}
		}});
	}
	
	/**
	 * Looks up every view of a row once, when the row is inflated; getView keeps the result in the
	 * row's tag for reuse.
	 */
	private PrivateChatStreamHolder initPrivateChatStreamHolder(View convertView){
		PrivateChatStreamHolder chatHolder= new PrivateChatStreamHolder();
		chatHolder.tvMsgCreateTime = (TextView)convertView.findViewById(R.id.tv_createTime);
		chatHolder.tvToastView = (TextView)convertView.findViewById(R.id.tv_join_quit_group);
		// The notice background is set once per row here, and no branch changes it.
		chatHolder.tvToastView.setBackgroundResource(R.drawable.group_bg_newmember);
		//////////////////////好友开始//////////////////////////////////////////////
		chatHolder.rlFriMsgLayout = (RelativeLayout)convertView.findViewById(R.id.rl_fri_msg_layout);
		chatHolder.friMsgContentLayout = (RelativeLayout)convertView.findViewById(R.id.rl_fri_contentLayout);
		chatHolder.rlFriAvatarLayout =(RelativeLayout)convertView.findViewById(R.id.fri_avatarLayout);
		chatHolder.friAvatarView =(RoundAngleImageView)convertView.findViewById(R.id.fri_avatar);
		chatHolder.tvFriUserName = (TextView)convertView.findViewById(R.id.tv_fri_userName);
		chatHolder.tvFriContentView = (TextView)convertView.findViewById(R.id.tv_content_fri);
		// LinkMovementMethod makes the link spans in the HTML text respond to taps; without it
		// they only display. The own text view gets the same setting below.
		chatHolder.tvFriContentView.setMovementMethod(LinkMovementMethod.getInstance());
		chatHolder.rlFriVoiceLayout = (LinearLayout)convertView.findViewById(R.id.ll_fri_content_layout_voice);
		chatHolder.ivFriVoiceIcon = (CustomerImageView)convertView.findViewById(R.id.iv_voice_icon);
		// The starting play icons differ by side: the _l image for the other side and the _r image
		// for the own side, matching the resets in getView.
		chatHolder.ivFriVoiceIcon.setImageResource(R.drawable.group_btn_voiceplay_l);
		chatHolder.tvFriVoiceTime = (TextView)convertView.findViewById(R.id.tv_content_voice);
		chatHolder.ivReadIcon = (CustomerImageView)convertView.findViewById(R.id.iv_unReadIcon);
		
		chatHolder.ivFriTrophyView = (CustomerImageView)convertView.findViewById(R.id.iv_fri_trophy_view);
		chatHolder.ivMeTrophyView = (CustomerImageView)convertView.findViewById(R.id.iv_me_trophy_view);
		
		chatHolder.rlFriInvateGameLayout = (RelativeLayout)convertView.findViewById(R.id.ll_fri_invate_game_layout);
		chatHolder.tvFriInvateNameView = (TextView)convertView.findViewById(R.id.tv_post_invate_title);
		chatHolder.ivGameIcon =(RoundAngleImageView)convertView.findViewById(R.id.iv_game_icon); 
		chatHolder.ivInvateGameDesc = (TextView)convertView.findViewById(R.id.tv_fri_invate_game_desc);
		chatHolder.tvGameName  = (TextView)convertView.findViewById(R.id.tv_game);
		chatHolder.tvInvateAvatar1 =(RoundAngleImageView)convertView.findViewById(R.id.iv_invate_avatar1); 
		chatHolder.tvInvateAvatar2 =(RoundAngleImageView)convertView.findViewById(R.id.iv_invate_avatar2); 
		chatHolder.tvInvateAvatar3 =(RoundAngleImageView)convertView.findViewById(R.id.iv_invate_avatar3); 
		chatHolder.tvInvateCount  = (TextView)convertView.findViewById(R.id.tv_invate_count);																		   
		chatHolder.rlFriShowGameLayout = (RelativeLayout)convertView.findViewById(R.id.ll_fri_show_game_layout);
		chatHolder.ivFriShowPhoto = (CustomerImageView)convertView.findViewById(R.id.iv_fri_show_photo);
		chatHolder.tvFriShowDescView = (TextView)convertView.findViewById(R.id.tv_fri_show_desc); 
		chatHolder.ivFriShowGameIcon =(RoundAngleImageView)convertView.findViewById(R.id.iv_show_game_icon); 
		chatHolder.tvFriShowGameName  = (TextView)convertView.findViewById(R.id.tv_fri_game_name);
		chatHolder.rlFriShowGameView  = (RelativeLayout)convertView.findViewById(R.id.rl_show_game_layout);
		
		chatHolder.rlFriPostLayout = (RelativeLayout)convertView.findViewById(R.id.ll_fri_post_layout);
		chatHolder.tvFriPostNameView = (TextView)convertView.findViewById(R.id.tv_fri_post_name);
		chatHolder.ivFriPostPhoto= (CustomerImageView)convertView.findViewById(R.id.iv_fri_post_photo);
		chatHolder.tvFriPostDesc= (TextView)convertView.findViewById(R.id.tv_fri_post_desc);
		//////////////////////好友结束//////////////////////////////////////////////
		//////////////////////自己开始//////////////////////////////////////////////
		chatHolder.rlMeInvateGameLayout = (RelativeLayout)convertView.findViewById(R.id.ll_me_invate_game_layout);
		chatHolder.tvMeInvateNameView = (TextView)convertView.findViewById(R.id.tv_me_post_invate_title);
		chatHolder.ivMeGameIcon =(RoundAngleImageView)convertView.findViewById(R.id.iv_me_game_icon); 
		chatHolder.rlMeShowGameView  = (RelativeLayout)convertView.findViewById(R.id.rl_me_show_game_layout);
		chatHolder.ivMeInvateGameDesc = (TextView)convertView.findViewById(R.id.tv_me_invate_game_desc);
		chatHolder.tvMeGameName  = (TextView)convertView.findViewById(R.id.tv_me_game);
		chatHolder.tvMeInvateAvatar1 =(RoundAngleImageView)convertView.findViewById(R.id.iv_me_invate_avatar1); 
		chatHolder.tvMeInvateAvatar2 =(RoundAngleImageView)convertView.findViewById(R.id.iv_me_invate_avatar2); 
		chatHolder.tvMeInvateAvatar3 =(RoundAngleImageView)convertView.findViewById(R.id.iv_me_invate_avatar3); 
		chatHolder.tvMeInvateCount  = (TextView)convertView.findViewById(R.id.tv_me_invate_count);
		chatHolder.rlMeShowGameLayout = (RelativeLayout)convertView.findViewById(R.id.ll_me_show_game_layout);
		chatHolder.ivMeShowPhoto = (CustomerImageView)convertView.findViewById(R.id.iv_me_show_photo);
		chatHolder.tvMeShowDescView = (TextView)convertView.findViewById(R.id.tv_me_show_game_desc);
		chatHolder.ivMeShowGameIcon =(RoundAngleImageView)convertView.findViewById(R.id.iv_me_show_game_icon); 
		chatHolder.tvMeShowGameName  = (TextView)convertView.findViewById(R.id.tv_me_game_name);
		chatHolder.rlMeMsgLayout = (RelativeLayout)convertView.findViewById(R.id.rl_me_right_layout);
		chatHolder.tvMeUserName = (TextView)convertView.findViewById(R.id.tv_me_username);
		chatHolder.meMsgContentLayout = (RelativeLayout)convertView.findViewById(R.id.rl_me_contentLayout);
		chatHolder.tvMeContentView = (TextView)convertView.findViewById(R.id.tv_content_me);
		chatHolder.tvMeContentView.setMovementMethod(LinkMovementMethod.getInstance());
		chatHolder.meMsgVoiceContentLayout = (LinearLayout)convertView.findViewById(R.id.me_content_layout_voice);
		chatHolder.ivMeVoiceIcon = (CustomerImageView)convertView.findViewById(R.id.iv_me_voice_icon);
		chatHolder.ivMeVoiceIcon.setImageResource(R.drawable.group_btn_voiceplay_r);
		chatHolder.tvMeVoiceTime = (TextView)convertView.findViewById(R.id.tv_me_content_voice);
		chatHolder.rlMeAvatarLayout =(RelativeLayout)convertView.findViewById(R.id.me_avatarLayout);
		chatHolder.meAvatarView =(RoundAngleImageView)convertView.findViewById(R.id.me_avatar);
		chatHolder.meAvatarView.setImageResource(R.drawable.icon_portrait_n_80);
		chatHolder.rlMePostLayout = (RelativeLayout)convertView.findViewById(R.id.ll_me_post_layout);
		chatHolder.tvMePostNameView = (TextView)convertView.findViewById(R.id.tv_me_post_name);
		chatHolder.ivMePostPhoto = (CustomerImageView)convertView.findViewById(R.id.iv_me_post_photo);
		chatHolder.ivMeGroupCircle = (ImageView)convertView.findViewById(R.id.iv_me_groupCircle);
		chatHolder.tvMePostDesc = (TextView)convertView.findViewById(R.id.tv_me_post_desc);
		//////////////////////自己结束//////////////////////////////////////////////
		chatHolder.pbSendStatus = (ProgressBar)convertView.findViewById(R.id.pb_send_status);
		chatHolder.btnSendFail = (ImageButton)convertView.findViewById(R.id.btn_send_fail);
		chatHolder.ivSubImageView = (RoundAngleImageView)convertView.findViewById(R.id.tv_sub_pic);
		chatHolder.rlSubLayout = (RelativeLayout)convertView.findViewById(R.id.rl_sub_layout);
		chatHolder.tvSubTextView = (TextView)convertView.findViewById(R.id.tv_sub_text);
		
		
		chatHolder.emojiMeView = (ImageView)convertView.findViewById(R.id.me_emoji_pic);
		chatHolder.emojiFriView = (ImageView)convertView.findViewById(R.id.fri_emoji_pic);
		
		// The sub layout is forced into a square whose side is Const.screenWidth minus
		// Utils.getDip(context, 20), with a left margin of Utils.getDip(context, 10). Example: a
		// width of 1080, with getDip returning 60 and 30, gives a 1020 by 1020 square with a
		// margin of 30. Each row gets its own LayoutParams, and the params field holds the most
		// recent one.
		int pageMargin = Utils.getDip(context, 20);
		int width = Const.screenWidth-pageMargin;
		params = new RelativeLayout.LayoutParams(width, width);
		params.leftMargin = Utils.getDip(context, 10);
		chatHolder.rlSubLayout.setLayoutParams(params);
		return chatHolder;
	}
	
	
	
	@Override
	public void notifyDataChanged(List<?> arrsList) {
		
	}
	
	/**
	 * Views of one row, found once and kept in the row's tag. The fields come in groups: the other
	 * side's views, the own views, then views shared by both sides.
	 */
	class PrivateChatStreamHolder {
		TextView tvMsgCreateTime;
		TextView tvToastView;
		RelativeLayout rlFriMsgLayout;
		RelativeLayout friMsgContentLayout;
		RelativeLayout rlFriAvatarLayout;
		RoundAngleImageView friAvatarView;

		TextView tvFriUserName;
		TextView tvFriContentView;
		LinearLayout rlFriVoiceLayout;
		CustomerImageView ivFriVoiceIcon;
		TextView tvFriVoiceTime;
		
		CustomerImageView ivFriTrophyView;
		CustomerImageView ivMeTrophyView;
		
		CustomerImageView ivReadIcon;
		RelativeLayout rlFriInvateGameLayout;
		TextView tvFriInvateNameView;
		RoundAngleImageView ivGameIcon;
		TextView ivInvateGameDesc;
		TextView tvGameName;
		RoundAngleImageView tvInvateAvatar1;
		RoundAngleImageView tvInvateAvatar2;
		RoundAngleImageView tvInvateAvatar3;
		TextView tvInvateCount;
		
		
		RelativeLayout rlFriShowGameLayout;
		CustomerImageView ivFriShowPhoto;
		TextView tvFriShowDescView;
		RoundAngleImageView ivFriShowGameIcon;
		TextView tvFriShowGameName;
		
		RelativeLayout rlFriShowGameView;
		
		RelativeLayout rlFriPostLayout;
		TextView tvFriPostNameView;
		CustomerImageView ivFriPostPhoto;
		TextView tvFriPostDesc;
		
		
		RelativeLayout rlMeInvateGameLayout;
		TextView tvMeInvateNameView;
		RoundAngleImageView ivMeGameIcon;
		RelativeLayout rlMeShowGameView;
		TextView ivMeInvateGameDesc;
		TextView tvMeGameName;
		RoundAngleImageView tvMeInvateAvatar1;
		RoundAngleImageView tvMeInvateAvatar2;
		RoundAngleImageView tvMeInvateAvatar3;
		TextView tvMeInvateCount;
		
		RelativeLayout rlMeShowGameLayout;
		CustomerImageView ivMeShowPhoto;
		TextView tvMeShowDescView;
		RoundAngleImageView ivMeShowGameIcon;
		TextView tvMeShowGameName;
		
		RelativeLayout rlMeMsgLayout;
		RelativeLayout meMsgContentLayout;
		TextView tvMeUserName;
		TextView tvMeContentView;
		LinearLayout meMsgVoiceContentLayout;
		CustomerImageView ivMeVoiceIcon;
		TextView tvMeVoiceTime;
		RelativeLayout rlMeAvatarLayout;
		RoundAngleImageView meAvatarView;
		ProgressBar pbSendStatus;
		ImageButton btnSendFail;
		RelativeLayout rlMePostLayout;
		TextView tvMePostNameView;
		CustomerImageView ivMePostPhoto;
		TextView tvMePostDesc;
		ImageView ivMeGroupCircle;
		//////////////////////自己结束//////////////////////////////////////////////
		RoundAngleImageView ivSubImageView;
		TextView tvSubTextView;
		RelativeLayout rlSubLayout;
		
		ImageView emojiMeView;
		ImageView emojiFriView;
	}

	/**
	 * Stops playback for the given icon. The null check skips the call when the adapter was built
	 * without a player.
	 */
	public void stopAudioPlayer(CustomerImageView progress) {
		if(audioPlayer != null){
			audioPlayer.stopPlaying(progress);
		}
	}
}
