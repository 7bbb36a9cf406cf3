/*
 * Runs the settings screen: it loads the cached customer profile, shows the phone number or email,
 * and binds switches for sound muting, push messages, a quiet-hours mode and friend confirmation,
 * plus rows for password, help, about, upgrade check and sign-out. Switch changes are sent from a
 * shared thread pool; push results are saved to preferences only on a success code, and
 * friend-confirmation results rewrite both cached profile entries only on a "#200" reply. Sign-out
 * goes from a confirm dialog to a progress dialog, then to LoginOutTask, which queues local
 * cleanup and sends the logout request. The cleanup posts MSG_LOGOUT to MessageHandler, which
 * closes every activity on the main thread and opens the login screen.
 */
package com.talsanor.xzm.ui.setting;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsanor.config.ReturnCode;
import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.waddr.UIApplication;
import com.talsanor.xzm.chat.network.Commmons;
import com.talsanor.xzm.chat.network.GroupChatMethod;
import com.talsanor.xzm.chat.network.GroupChatMethod.ResultCallBack;
import com.talsanor.xzm.chat.network.GroupChatTimeTask;
import com.talsanor.xzm.chat.network.XZMessageHandlerFactory;
import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.db.service.GroupChatMsgService;
import com.talsanor.xzm.db.service.GroupChatService;
import com.talsanor.xzm.db.service.GroupDataService;
import com.talsanor.xzm.db.service.MembersDBService;
import com.talsanor.xzm.db.service.PrivateChatMsgService;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.service.UpgradeHandler;
import com.talsanor.xzm.task.UpgradeTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.ActivitysManager;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.NotificationUtil;
import com.talsanor.xzm.util.PreferencesUtil;
import com.talsanor.xzm.util.PreferencesUtil.PushMode;
import com.talsanor.xzm.util.PushUtils;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.LoadDataToast;
import com.talsanor.xzm.view.Switch;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.CustomerInfo;

import java.io.IOException;

public class SettingActivity extends BaseActivity implements OnClickListener,OnTouchListener {

	/** 未能连接的提示 **/
	private final int MSG_CONN_FAILED = 0;
	/** 请求服务器数据失败 **/
	private final int MSG_REQUEST_ERROR = 1;
	/** 更新昵称栏 **/
	private final int MSG_UPDATE_NAME = 2;
	/** 退出登陆 **/
	private final int MSG_LOGOUT = 3;
	/**
	 * Posted by updateSystemPushTime after a successful push update, with obj 1 when push was
	 * turned on and 0 otherwise.
	 */
	private final int MSG_UPDATE_PUSH_MSG = 4;

	/**
	 * Only this class's siginOut sets it, to true, at the start of sign-out; being public static,
	 * it can be read without an instance.
	 */
	public static boolean isLoginout = false;

	/**
	 * Created in initView on the main thread, so messages posted from pool threads run their UI
	 * work on the main looper.
	 */
	private MessageHandler messageHandler = null;
	/**
	 * Created lazily by LoginOutTask on first use and reused afterwards.
	 */
	private CustomerReq customerParse = null;
	/** 当前窗口信息 **/
	private Context context;
	/**
	 * Holds either the logout confirm dialog or the progress dialog; siginOutClearData replaces
	 * the reference, so MSG_LOGOUT cancels the progress dialog.
	 */
	private Dialog mDialog;
	/** 当前activity的跳转 **/
	private Intent intent;
	/** 返回 **/
	private RelativeLayout backBtn;
	// 标题
	private TextView tvTitle;
	/** 修改昵称栏 **/
	private RelativeLayout profieLayout;
	/** 修改密码栏 **/
	private RelativeLayout passwordLayout;

	/** 检查更新 **/
	private RelativeLayout newVerionLayout;

	/** 关于 **/
	private RelativeLayout aboutLayout;

	/** 退出用户登录 **/
	private RelativeLayout signOutLinearLayout;

	/** 更新邮箱栏 **/
	private TextView emailTextView;

	/**
	 * Loaded once in initView and updated in place by setConfirmState before it is re-serialized
	 * to the cache.
	 */
	private CustomerInfo customerInfo;
	/**
	 * Read once in initView; MSG_UPDATE_NAME chooses between these two values.
	 */
	private String email;
	private String mobile;
	private TextView title;

	private RelativeLayout playAnim;
	private RelativeLayout helpLayout;

	private CommonService commonService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		setContentView(R.layout.activity_setting);

		// Runs after setContentView because every findViewById in initView needs the inflated
		// layout.
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initView() {
		commonService = new CommonService(context);
		// Tries the entry keyed by the current user id first and falls back to the unkeyed one;
		// initView expects one of them to exist, since the getters below are called without a
		// check.
		customerInfo = (CustomerInfo) commonService.commonGetObjectData(9,Customer.talsanorId);
		if (customerInfo==null) {
			customerInfo = (CustomerInfo) commonService.commonGetObjectData(30);
		}
		email = customerInfo.getEmail();
		mobile = customerInfo.getMobile();
		backBtn = (RelativeLayout) findViewById(R.id.btnLayout);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.Settings);
		title = (TextView) findViewById(R.id.email_text);

		playAnim = (RelativeLayout) findViewById(R.id.play_anim);
		playAnim.setOnClickListener(this);

		followConfirm = (Switch) findViewById(R.id.fri_confirm_swtich);
		// Only a stored value of 1 shows the switch as on. The listener is attached later, so this
		// setChecked sends no request.
		followConfirm.setChecked(customerInfo.getFriendValidation() == 1? true : false);

		RelativeLayout mSignOutLinearLayout = (RelativeLayout) findViewById(R.id.signout_layout);
		signOutLinearLayout = mSignOutLinearLayout;
		aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);
		emailTextView = (TextView) findViewById(R.id.email);
		passwordLayout = (RelativeLayout) findViewById(R.id.password_layout);

		newVerionLayout = (RelativeLayout) findViewById(R.id.rl_new_version);
		helpLayout = (RelativeLayout) findViewById(R.id.rl_help);
		helpLayout.setOnClickListener(this);

		newVerionLayout.setOnClickListener(this);
		messageHandler = new MessageHandler();
		signOutLinearLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);

		// The message is handled after onCreate returns, so profieLayout, assigned two lines
		// below, is already set when the handler reads it.
		messageHandler.sendEmptyMessage(MSG_UPDATE_NAME);
		
		profieLayout = (RelativeLayout) findViewById(R.id.profie_layout);

		pushOnSwitch = (Switch) findViewById(R.id.push_message_switch);

		pushDisturbSwitch = (Switch) findViewById(R.id.disturb_mode_switch);

		blockAudio = (Switch) findViewById(R.id.control_sound_swtich);
		
		boolean state = PreferencesUtil.getPreferenceAudio(context);
		// A stored true means sound is muted, so the switch shows the inverse: on means sound is
		// allowed.
		blockAudio.setChecked(state?false:true);
		blockAudio
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						AudioManager mAudioManager = (AudioManager) UIApplication.context.getSystemService(Context.AUDIO_SERVICE);  
						// Turning the switch off saves true and mutes music, notification, alarm,
						// ring and system streams; turning it on reverses all five.
						if (!isChecked) {
							PreferencesUtil.savePreferenceAudio(context,true);
							mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);  
						    mAudioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);  
						    mAudioManager.setStreamMute(AudioManager.STREAM_ALARM, true);  
						    mAudioManager.setStreamMute(AudioManager.STREAM_RING, true);  
						    mAudioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
						} else {
							PreferencesUtil.savePreferenceAudio(context,false);
							mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false); 
							mAudioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false); 
							mAudioManager.setStreamMute(AudioManager.STREAM_ALARM, false); 
							mAudioManager.setStreamMute(AudioManager.STREAM_RING, false); 
							mAudioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false); 
						}
					}
				});
		
		// Called before the push listeners are attached, so restoring the saved state does not
		// trigger updateSystemPushTime.
		initPushStatus();
		
		pushOnSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					pushStatus = true;
					// The argument order is push, status, beginHour, beginMinute, endHour,
					// endMinute. Turning push on keeps the current disturb mode.
					if (disturbModeStatus) {
						updateSystemPushTime(1,1,11,0,8,0);
					} else {
						updateSystemPushTime(1,0,0,0,0,0);
					}
				} else {
					pushStatus = false;
					// Push off sends all zeros, including the quiet-hours fields, while
					// disturbModeStatus keeps its value and is saved unchanged on success.
					updateSystemPushTime(0,0,0,0,0,0);
				}
			}
		});

		pushDisturbSwitch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							disturbModeStatus = true;
							// The disturb switch sends push as the current push state, with beginHour 11,
							// beginMinute 0, endHour 8 and endMinute 0. Only status changes
							// between on and off.
							updateSystemPushTime(pushStatus ? 1 : 0,1,11,0,8,0);
						} else {
							disturbModeStatus = false;
							// Unlike the push-off path, this keeps the 11:00 to 8:00 window fields
							// and sends only status 0.
							updateSystemPushTime(pushStatus ? 1 : 0, 0, 11, 0, 8, 0);
						}
					}
				});
		
		followConfirm.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					setConfirmState(1);
				} else {
					setConfirmState(0);
				}
			}
		});
	}

	private Switch followConfirm;
	private Switch blockAudio;

	private Switch pushOnSwitch;
	private Switch pushDisturbSwitch;
	
	/**
	 * These flags mirror the two push switches; they are set before the request, and on failure
	 * they keep the new value while the preferences keep the old one.
	 */
	private boolean pushStatus = false;
	private boolean disturbModeStatus = false;
	/**
	 * 初始化推送设置状态
	 */
	private void initPushStatus() {
		
		// The two stored flags drive both the switch positions and the fields, so they start in
		// step.
		PushMode pushMode = PreferencesUtil.getSystemPushStatusPreferences(context);
		if (pushMode.isPushMsg()) {
			pushOnSwitch.setChecked(true);
			pushStatus = true;
		} else {
			pushOnSwitch.setChecked(false);
			pushStatus = false;
		}
		
		if (pushMode.isDisturbMode()) {
			pushDisturbSwitch.setChecked(true);
			disturbModeStatus = true;
		} else {
			pushDisturbSwitch.setChecked(false);
			disturbModeStatus = false;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves every touch event unconsumed.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:
			finish();
			break;
		case R.id.signout_layout:
			signOutClick();
			break;
		case R.id.password_layout:
			intent = new Intent();
			intent.setClass(this, UpdatePwdActivity.class);
			startActivity(intent);
			break;
		case R.id.play_anim:
			// Opens the startup video screen with argument 1.
			ListCommonMethod.getInstance().jumpToStartupVideoActivity(context, 1);
			break;
		case R.id.rl_new_version:
			UpgradeHandler uHandler = new UpgradeHandler(context);
			// Runs the upgrade check as an AsyncTask and reports through a new UpgradeHandler.
			UpgradeTask uTask = new UpgradeTask(context, uHandler, 0);
			uTask.execute();
			break;
		case R.id.rl_help:
			ListCommonMethod.getInstance().jumpToViewUrlActivity(
					ServerHost.ILOVEGAME_HELP_PATH, context);
			break;
		case R.id.rl_about:
			intent = new Intent();
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);

			break;
		default:
			break;
		}
	}

	public void updateSystemPushTime(final int push,final int status,final int beginHour,final int beginMinute,final int endHour,final int endMinute) {
		// The request runs on a pool thread. The callback reads pushStatus and disturbModeStatus
		// when the reply arrives, so a second quick toggle is saved in its later state.
		Commmons.getIntances().getThreadPool()
			.submit(new Runnable() {
					@Override
					public void run() {
						GroupChatMethod.getIntance()
							.updateSystemPushStatus(push, 
									status, beginHour, beginMinute, endHour, endMinute, 
									new ResultCallBack() {
							
								@Override
								public void returnValue(Object obj) {
									// The callback object is cast to Integer; only
									// ReturnCode.SUCESS saves the preferences and posts the update
									// message.
									int code = (Integer) obj;
									if (ReturnCode.SUCESS == code) {
										PreferencesUtil.saveSystemPushStatusPreferences(context, pushStatus, disturbModeStatus);
										if (push == 1) {
											messageHandler.sendMessage(messageHandler.obtainMessage(MSG_UPDATE_PUSH_MSG, 1));
										} else {
											messageHandler.sendMessage(messageHandler.obtainMessage(MSG_UPDATE_PUSH_MSG, 0));
										}
									} 
								}
							});
					}
				});
	}
	
	private void setConfirmState(final int type) {
		// A new request object is made for each toggle, so concurrent toggles share no request
		// state.
		final CustomerReq cusReq = new CustomerReq();
		Commmons.getIntances().getThreadPool()
			.submit(new Runnable() {
				@Override
				public void run() {
					
					// Compares the raw reply to "#200". On failure a toast is shown, and the
					// switch stays in its toggled position.
					if (cusReq.setFollowConfirm(context, type).equals("#200")) {
						if(type == 1) {
							customerInfo.setFriendValidation(1);
							// Both cache entries are rewritten with the serialized profile and the
							// current time, so either lookup in initView sees the new value next
							// time.
							commonService.commonInsertSafeData(9, SerializeUtil.serializeObject(customerInfo), 
									Customer.talsanorId, System.currentTimeMillis());
							commonService.commonInsertSafeData(30, SerializeUtil.serializeObject(customerInfo), System.currentTimeMillis());
						} else {
							customerInfo.setFriendValidation(0);
							commonService.commonInsertSafeData(9, SerializeUtil.serializeObject(customerInfo), 
									Customer.talsanorId, System.currentTimeMillis());
							commonService.commonInsertSafeData(30, SerializeUtil.serializeObject(customerInfo), System.currentTimeMillis());
						}
					}  else {
						Toasts.toastMessage("设置失败了，唔唔..", context);
					}
				}
			});
	}

	/**
	 * 退出登录确认框
	 */
	private void signOutClick() {
		try {
			// Cancels any earlier dialog first, so repeated taps on sign-out do not stack dialogs.
			if (mDialog != null) {
				mDialog.cancel();
				mDialog = null;
			}
			mDialog = new Dialog(context, R.style.MyDialog);
			mDialog.show();
			// The content is set after show, and the lookups below work only once this layout is
			// in place.
			mDialog.setContentView(R.layout.dialog_logout);

			// 取消
			LinearLayout llCancel = (LinearLayout) mDialog.findViewById(R.id.ll_cancel);
			llCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelDialog(mDialog);
				}
			});

			// 确定
			LinearLayout llLogout = (LinearLayout) mDialog.findViewById(R.id.ll_logout);
			llLogout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The confirm dialog is dismissed before siginOutClearData reassigns mDialog
					// to the progress dialog.
					cancelDialog(mDialog);
					siginOutClearData();
					
				}
			});
			
			// Tapping outside closes the dialog without logging out.
			mDialog.setCanceledOnTouchOutside(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void cancelDialog(Dialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private void siginOut() {
		// Cleanup runs on a background thread. MSG_LOGOUT is posted first, so the screen can
		// switch to login while the clearing below continues.
		Commmons.getIntances().submit(new Runnable() {

			@Override
			public void run() {
				messageHandler.obtainMessage(MSG_LOGOUT).sendToTarget();
				isLoginout = true;
				PushUtils.listTags(context);
				PushUtils.unBindPush(context);
				PushUtils.stopPushWork(context);

				PreferencesUtil proUtil = new PreferencesUtil(SettingActivity.this);
				
				// Clears every preference first; the three saves further down then write fixed
				// values of "" and 0 back over the cleared store.
				proUtil.clearAllPreferences();
				
				Utils.clearCustomerData(SettingActivity.this);
				Utils.stopServer(SettingActivity.this);

				// Clearing this static flag is how this code tells GroupChatTimeTask to stop.
				GroupChatTimeTask.isRun = false;

				// An IOException from stopping the chat client, or a VerifyError, is printed, and
				// the rest of the cleanup still runs.
				try {

					XZMessageHandlerFactory.removeAllMessageHandler();
					
					Commmons.getIntances().getGroupChatClient().stop();
					Commmons.getIntances().setGroupChatClientNull();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (VerifyError e) {
					e.printStackTrace();
				}
				NotificationUtil.clearNotify();
				LoadDataToast.hideLoadDataToast();

				// 清空保存在Preferences中的Mobie
				PreferencesUtil.savePreferencesPhoneNick(SettingActivity.this,
						"");
				PreferencesUtil
						.savePreferencesOfSelectRecommendData(
								SettingActivity.this,
								0);
				PreferencesUtil.saveNeverRemindPreferences(SettingActivity.this,
						0);
				// 清空群组数据
				GroupDataService groupDataService = new GroupDataService(
						SettingActivity.this);
				// Deletes group, chat room, group message, private message and member data in turn
				// through their services.
				groupDataService.deleteAllGroupData();

				// 清空聊天室数据
				GroupChatService groupChatService = new GroupChatService(
						SettingActivity.this);
				groupChatService.deleteAllGroupChat();

				// 清空聊天记录
				GroupChatMsgService chatMsgService = new GroupChatMsgService(
						SettingActivity.this);
				chatMsgService.deleteAllGroupChatMsgData();
				
				// 清空私信聊天记录
				PrivateChatMsgService privateChatMsgService = new PrivateChatMsgService(
						SettingActivity.this);
				privateChatMsgService.deleteAllPrivateChatMsg();

				// 清空人物资料
				MembersDBService membersService = new MembersDBService(
						SettingActivity.this);
				membersService.deleteAllMembersData();

				// Removes the common cached data, which includes the profile entries that initView
				// reads.
				commonService.commonDeleteData();

				// Cancels every notification this app posted, after NotificationUtil.clearNotify
				// has run.
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				// 清除掉所有与之关联的通知栏图标
				notificationManager.cancelAll();
			}
		});
	}
	
	private void siginOutClearData() {
		try {
			// Replaces the confirm dialog reference with the progress dialog that MSG_LOGOUT later
			// cancels.
			mDialog = DialogUtils.createDialog(context);
			mDialog.show();

			new LoginOutTask().execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求退出登陆
	 */
	protected class LoginOutTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Reused across executions once created.
			if (customerParse == null) {
				customerParse = new CustomerReq();
			}

			// Returns right after queuing the cleanup, so the logout request below runs on this
			// task's thread alongside it.
			siginOut();

			return customerParse.loginOut(Customer.talsanorId,
					Customer.sessionId, SettingActivity.this);
		}

		@Override
		protected void onPostExecute(String result) {
			// The result is not used; navigation is driven only by MSG_LOGOUT from siginOut.
			super.onPostExecute(result);
			
		}
	}

	class MessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// MSG_CONN_FAILED and MSG_REQUEST_ERROR each show a long toast; other codes with no
			// branch are ignored.
			if (msg.what == MSG_CONN_FAILED) {
				Toast.makeText(SettingActivity.this, R.string.conn_failed, Toast.LENGTH_LONG).show();
			} else if (msg.what == MSG_REQUEST_ERROR) {
				Toast.makeText(SettingActivity.this, R.string.signOut_failed, Toast.LENGTH_LONG).show();
			} else if (msg.what == MSG_UPDATE_NAME) {
				// A non-empty mobile wins. With both empty the profile row is hidden, but the
				// email title and the empty text are still set.
				if (TextUtils.isEmpty(mobile)) {//手机为空，显示邮箱
					if (TextUtils.isEmpty(email)) {
						profieLayout.setVisibility(View.GONE);
					}
					title.setText(getString(R.string.email));
					emailTextView.setText(email);
				} else {//手机不为空
					title.setText(getString(R.string.input_phone_number));
					emailTextView.setText(mobile);
				}
			} else if (msg.what == MSG_LOGOUT) {
				// Cancels the progress dialog, finishes every tracked activity, opens login with
				// argument 0, and finishes this screen too.
				DialogUtils.cancelDialog(mDialog);
				ActivitysManager.finishAllActivity();
				ListCommonMethod.getInstance().jumpToLoginActivity(context, 0);
				finish();
			}
		}

	}

}
