/*
 * Switches a chat input bar among text, emoji and voice modes, and plays a message sound. The
 * constructor wires listeners on keyBoardBtn, emotionLayoutBtn and editMsg right away, so those
 * three can't be null. emojiLayout may be null and is checked before each use. Two flags carry the
 * mode. isEditMsg true means the text field is showing, so the keyboard button next switches to
 * voice. isEmojiView true means the emoji panel is open, and the emotion button or a touch on the
 * text field closes it.
 */
package com.talsanor.xzm.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talsanor.waddr.R;
import com.talsanor.xzm.view.CustomerImageView;
import com.talsanor.xzm.view.VoiceButton;

public class ChatUtils {

	/** Plays the bubble sound of a sent or received message; the player is released when it ends. */
	public static void playBubbleSound(Context context) {
		MediaPlayer player = MediaPlayer.create(context, R.raw.sound_bubble);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Each call creates its own player, and that player is freed only after it
				// finishes, so quick repeated calls overlap.
				mp.release();
			}
		});
		player.start();
	}
	
	private RelativeLayout emotionLayoutBtn, keyBoardBtn;
	private RelativeLayout msgEditLayout;
	private EditText editMsg;
	private VoiceButton voiceBtn;
	private CustomerImageView ivKeyBoardIcon;
	private Button btnSend;
	private RelativeLayout emojiLayout;
	private boolean isEditMsg = false;
	private boolean isEmojiView = false;
    private Context context;
    
    
	public ChatUtils(Context context,RelativeLayout emojiLayout,RelativeLayout msgEditLayout,EditText editMsg,VoiceButton voiceBtn,CustomerImageView ivKeyBoardIcon,Button btnSend,RelativeLayout emotionLayoutBtn,RelativeLayout keyBoardBtn,boolean isEditMsg,boolean isEmojiView) {
		this.emojiLayout = emojiLayout;
		this.msgEditLayout = msgEditLayout;
		this.editMsg = editMsg;
		this.voiceBtn = voiceBtn;
		this.ivKeyBoardIcon = ivKeyBoardIcon;
		this.btnSend = btnSend;
		// Both flags start with the values the caller passes in, which decides the mode the first
		// taps assume.
		this.isEditMsg = isEditMsg;
		this.isEmojiView = isEmojiView;
		this.context = context;
		this.emotionLayoutBtn = emotionLayoutBtn;
		this.keyBoardBtn = keyBoardBtn;
		handleClickListener();
	}
	
	/**
	 * 初始化chat界面布局
	 */
	public void initChatViewLayout(LinearLayout chatjoinGroupLayout,RelativeLayout chatBottomLayout){
		// Hides the join-group bar and enables the send bar and its controls. It changes neither
		// mode flag.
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
	
	private void handleClickListener() {
		keyBoardBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// From voice mode (isEditMsg false) this opens the text field; from text mode it
				// switches to voice.
				if (!isEditMsg) {
					sendTextMessage();
				} else {
					sendVoiceMessage();
				}
			}
		});

		emotionLayoutBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the emoji panel if it is closed, and otherwise closes it and returns to
				// the keyboard.
				if (!isEmojiView) {
					setEmojiLayoutVisible();
				} else {
					setEmojiLayoutInvisible();
				}
			}
		});
		
		editMsg.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN is handled. Returning false lets the EditText still handle the
				// touch, so focus and the keyboard work as usual.
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					if(emojiLayout!=null && emojiLayout.getVisibility()==View.VISIBLE){
						emojiLayout.setVisibility(View.GONE);
						isEmojiView = false;
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * 切换到输入法状态
	 */
	private void setEmojiLayoutInvisible() {
		if(emojiLayout!=null)
		    emojiLayout.setVisibility(View.GONE);
		msgEditLayout.setVisibility(View.VISIBLE);
		voiceBtn.setVisibility(View.GONE);
		// The icon shows voice because the keyboard button now leads to voice mode.
		ivKeyBoardIcon.setImageResource(R.drawable.input_btn_voice);
		btnSend.setVisibility(View.VISIBLE);
		isEditMsg = true;
		isEmojiView = false;
		// Sets isEditMsg true, so the next keyboard-button tap switches to voice.
		Utils.showSoftInpuFromWindow(editMsg, context);
	}

	/**
	 * 切换到表情状态
	 */
	private void setEmojiLayoutVisible() {
		// isEditMsg is left unchanged, so the keyboard button keeps the direction it had before
		// the panel opened.
		Utils.hideSoftInpuFromWindow(editMsg, context);
		if(emojiLayout!= null)
		emojiLayout.setVisibility(View.VISIBLE);
		btnSend.setVisibility(View.VISIBLE);
		msgEditLayout.setVisibility(View.VISIBLE);
		voiceBtn.setVisibility(View.GONE);
		isEmojiView = true;
	}

	/**
	 * 切换到文字输入状态
	 */
	private void sendTextMessage() {
		msgEditLayout.setVisibility(View.VISIBLE);
		voiceBtn.setVisibility(View.GONE);
		btnSend.setVisibility(View.VISIBLE);
		ivKeyBoardIcon.setImageResource(R.drawable.input_btn_voice);
		if(emojiLayout != null)
		      emojiLayout.setVisibility(View.GONE);
		if(emotionLayoutBtn != null)
			emotionLayoutBtn.setVisibility(View.VISIBLE);
		isEditMsg = true;
		isEmojiView = false;
		Utils.showSoftInpuFromWindow(editMsg, context);

	}

	/**
	 * 切换到语音输入状态
	 */
	private void sendVoiceMessage() {
		Utils.hideSoftInpuFromWindow(editMsg, context);
		msgEditLayout.setVisibility(View.GONE);
		voiceBtn.setVisibility(View.VISIBLE);
		// Any unsent text is cleared when switching to voice.
		editMsg.setText("");
		ivKeyBoardIcon.setImageResource(R.drawable.input_btn_keyboard);
		keyBoardBtn.setVisibility(View.VISIBLE);
		if(emojiLayout != null)
		    emojiLayout.setVisibility(View.GONE);
		if(emotionLayoutBtn != null)
			emotionLayoutBtn.setVisibility(View.GONE);
		btnSend.setVisibility(View.GONE);
		// With both flags false, the next keyboard tap goes to text. emotionLayoutBtn stays hidden
		// until sendTextMessage shows it again.
		isEditMsg = false;
		isEmojiView = false;
	}
}
