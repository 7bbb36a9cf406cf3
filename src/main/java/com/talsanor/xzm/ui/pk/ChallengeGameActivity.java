/*
 * Builds and submits a challenge for one game. The screen is filled from a Game passed in the
 * launching Intent, and the user then sets a condition, a time limit, a declaration, public or
 * private mode and invited friends. The pickers, the switch listener and onActivityResult write
 * shared fields such as conditionID, time, type, userIDS, content, remark and invateCount, which
 * sendChallengeGame reads when the send button is tapped. Values preset by the Game lock their
 * controls. A background task posts the challenge and maps the returned status string to toasts;
 * only the success code broadcasts a refresh and closes this screen.
 */
package com.talsanor.xzm.ui.pk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.netwrok.api.impl.GameReq;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.ActivitysManager;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.view.Switch;
import com.talsanor.xzm.vo.group.Condition;
import com.talsanor.xzm.vo.group.Game;
import com.talsanor.xzm.vo.home.QuickContent;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 挑战活动详情
 */
public class ChallengeGameActivity extends BaseActivity implements View.OnClickListener{
	private TextView titleView;		// 页头标题
	private TextView sendView;		// 发起
	private RelativeLayout backLayout;	// 返回操作
	private RelativeLayout sendLayout;	// 发布操作
	private Context context;			// 上下文对象
	private RelativeLayout timeLayout;
	private Dialog mDialog;				// Loading dialog
	private Game game;					// 游戏对象 
	private TextView tvCondition;		// 挑战条件
	private RelativeLayout conditionLayout;	// 条件
	private RelativeLayout inviteLayout;	// 邀请好友
	private String[] conditionGroup; 		// Condition group;
	private EditText editDeclaration;
	private TextView tvTime;
	/**
	 * Stays -1 until a time is picked or preset; sendChallengeGame refuses to send while it is -1.
	 */
	private int time = -1; 		// 时间
	private String title; 	// 挑战名称
	private String remark = ""; 	// 发送说明
	/**
	 * Written by the switch listener and by getIntentData. The default 0 counts as private, which
	 * requires at least one invited friend.
	 */
	private int type; 			// PK活动类型 0为私密,1为公开
	private List<QuickContent> selectQuickContentList;	// 选择的好友集合 
	private TextView inviteFriendGrid;
	private String conditionID;							// 挑战条件	ID						
	private String userIDS = "";								//所有联系人userIds
	private String content = "";								//所有联系人content
	private int gameID;										// 游戏ID
	private int invateCount;									// 邀请的好友数目
	private Switch switchPk;								// 开关按钮
	private RoundAngleImageView gameIconView;
	private TextView gameNameView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_challenge_game);
		context = this;
		initView();
	}
	
	/**
	 * 初始化页头控件 
	 */
	private void initView(){
		backLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		sendLayout = (RelativeLayout) findViewById(R.id.followLayout);
		sendLayout.setVisibility(View.VISIBLE);
		conditionLayout = (RelativeLayout) findViewById(R.id.condition_layout);
		timeLayout = (RelativeLayout)findViewById(R.id.time_layout);
		tvCondition = (TextView)findView(R.id.tv_condition);
		editDeclaration = (EditText)findView(R.id.tv_challenge);
		tvTime = (TextView)findView(R.id.tv_period_time);
		gameNameView = (TextView)findView(R.id.game_name);
		inviteLayout = (RelativeLayout)findViewById(R.id.friend_layout);
		gameIconView = ((RoundAngleImageView)findViewById(R.id.iv_game_icon));
		inviteFriendGrid = ((TextView)findViewById(R.id.grid_invate_friend));
		switchPk = ((Switch)findViewById(R.id.public_pk_switch));
		timeLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		sendLayout.setOnClickListener(this);
		inviteLayout.setOnClickListener(this);
		conditionLayout.setOnClickListener(this);
		titleView = (TextView) findView(R.id.tvTitle);
		sendView  = (TextView) findView(R.id.follow_tv);
		sendView.setText("发起");
		titleView.setText("发起挑战");
		switchPk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					type = 1;
				} else {
					type = 0;
				}
			}
		});
		// Runs after the switch listener is attached, so a preset type applied with setChecked
		// also passes through the listener.
		getIntentData();
	}
	
	/**
	 * 获取跳转到该活动的Bundle携带的数据 
	 */
	private void getIntentData() {
		game = (Game)getIntent().getSerializableExtra("key_game");
		if (game != null) {
			gameID = game.getGameID();
			if (!TextUtils.isEmpty(game.getLogo())) {
				Picasso.with(context).load(game.getLogo()).into(gameIconView);
			} else {
				gameIconView.setImageResource(R.drawable.icon_game_default);
			}
			gameNameView.setText(game.getName());
			// Assumes the game carries a non-null condition list. Its names fill conditionGroup in
			// the same order, so a dialog index maps straight back to a Condition.
			int size = game.getConditionList().size();
			conditionGroup = new String[size];
			
			for (int i = 0; i < size; i++) {
				Condition condition = game.getConditionList().get(i);
				conditionGroup[i] = condition.getName();
				// With a preset condition ID, the matching entry is shown and the condition row is
				// locked. Otherwise the first entry is the default: for conditions A and B with no
				// preset, A is selected.
				if (!TextUtils.isEmpty(game.getConditionID())) {
					String iD = game.getConditionID();
					if (iD.equals(game.getConditionList().get(i).getId())) {
						condition = game.getConditionList().get(i);
						tvCondition.setText(condition.getName());
						conditionID = condition.getId();
						conditionLayout.setClickable(false);
					}
				} else {
					if (0==i) {
						tvCondition.setText(condition.getName());
						conditionID = condition.getId();
					}
				}
			}
			
			if (!TextUtils.isEmpty(game.getTime())) {
				// A preset time such as "30" becomes 30 minutes and locks the time row; a
				// non-numeric string throws NumberFormatException here.
				time = Integer.parseInt(game.getTime());
				tvTime.setText(time+"分钟");
				timeLayout.setClickable(false);
			}
			
			if (!TextUtils.isEmpty(game.getTitle())) {
				title = game.getTitle();
				editDeclaration.setText(title);
				editDeclaration.setEnabled(false);
			}
			
			if (!TextUtils.isEmpty(game.getType())) {
				// Any value other than 0 turns the switch on, matching the listener's mapping of
				// checked to 1.
				type = Integer.parseInt(game.getType());
				if (type == 0) {
					switchPk.setChecked(false);
				} else {
					switchPk.setChecked(true);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friend_layout:
			// The current selection is handed to the friend picker; its answer arrives in
			// onActivityResult.
			ListCommonMethod.getInstance().jumpToFriendsManagerActivity(context, 0L, 2, 0, selectQuickContentList);
			break;
		case R.id.condition_layout:
			// Opens the picker only when the game has at least one condition; a preset condition
			// has already made this row unclickable.
			if (game != null && game.getConditionList() != null && game.getConditionList().size()!=0) {
				choiceCondition();
			}
			break;
		case R.id.time_layout:
			choiceTime();
			break;
		case R.id.btnLayout:
			finish();
			break;
		case R.id.followLayout:
			sendChallengeGame();
			break;
		}
	}
	
	/** 发起挑战游戏 */
	private void sendChallengeGame() {
		title = editDeclaration.getText().toString();
		// Checks run in order and stop at the first failure, each with its own toast. The order
		// is: empty declaration, more than 20 characters, no time, then a private challenge with
		// no invitees.
		if (TextUtils.isEmpty(title)) {
			Toasts.toastMessage("挑战宣言不能为空!", context);
		} else if (title.length() > 20) {
			Toasts.toastMessage("挑战宣言不能超过10个字!", context);
		} else if (time == -1) {
			Toasts.toastMessage("请选择时间期限!", context);
		} else if (type == 0 && invateCount == 0) {
			Toasts.toastMessage("至少邀请一个好友!", context);
		} else {
			// All values travel as strings in a fixed order that doInBackground unpacks by index.
			// If no condition was ever set, conditionID+"" yields "null".
			new SendChallengeTask().execute(gameID+"", time+"", title, conditionID+"", userIDS, content, type+"");
		}
	}
	
	/** 选择挑战条件 */
	private void choiceCondition() {
		// A list of exactly one condition shows no dialog, since there is nothing else to pick.
		if (conditionGroup != null && (conditionGroup != null && conditionGroup.length != 1)) {
			new AlertDialog.Builder(this)
			.setSingleChoiceItems(conditionGroup, 0, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The index which is used for both conditionGroup and the game's condition
					// list, relying on the shared order built in getIntentData.
					tvCondition.setText(conditionGroup[which]);
					if (game!=null) {
						Condition condition = game.getConditionList().get(which);
						conditionID = condition.getId();
					}
				}
			}).show();
		}
	}
	
	/** 选择挑战时间 */
	private void choiceTime() {
		final String[] timeStr = getResources().getStringArray(R.array.select_game_time);
		new AlertDialog.Builder(this)
		.setSingleChoiceItems(timeStr, 0, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				tvTime.setText(timeStr[which]);
				// The shown label comes from the array resource, while the stored minutes come
				// from Utils.getChallengeTime for the same index.
				time = Utils.getChallengeTime(which);
			}
		}).show();
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result is taken as the friend picker's answer, whatever the request code. A null
		// users list leaves the count and its label unchanged.
		if (resultCode == RESULT_OK) {
			userIDS = data.getStringExtra("userIds");
			content = data.getStringExtra("content");
			remark = data.getStringExtra("remark");
			selectQuickContentList = (List<QuickContent>)data.getSerializableExtra("users");
			if (selectQuickContentList != null) {
				invateCount = selectQuickContentList.size();
				if (invateCount !=  0) {
					inviteFriendGrid.setText(invateCount + "人");
				} else {
					inviteFriendGrid.setText("");
				}
			}
		}
	}
	
	/**
	 * 发起挑战
	 */
	private class SendChallengeTask extends AsyncTask<String, Void, String> {
		private GameReq gameReq;
		@Override
		protected String doInBackground(String... params) {
			gameReq = new GameReq();
			String gameID = params[0];
			String time = params[1];
			String text = params[2];
			String cid = params[3];
			String userIDS = params[4];
			String content = params[5];
			String type = params[6];
			// remark is read from the activity field when the task runs, not from params, and a
			// null remark is sent as an empty string.
			return gameReq.schSendChallengeData(context, gameID, time, text, cid, userIDS, content, remark!=null? remark: "", type);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = DialogUtils.createDialog(context, R.string.loading);
			mDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			DialogUtils.cancelDialog(mDialog);
			// An empty or unrecognised status closes the dialog and shows nothing, so the user
			// stays here and can send again.
			if (!TextUtils.isEmpty(result)) {
				if ("#200".equals(result)) {
					Toasts.toastMessage("挑战发起成功!", context);
					// On success a refresh broadcast goes out and the game-choice screen is closed
					// through ActivitysManager before this one finishes.
					sendBroadcast(new Intent("com.talsanor.action.updaterecommendbroadcast"));
					ActivitysManager.finish("PKChoiceGamesActivity");
					finish();
				} else if ("#217".equals(result)) {
					Toasts.toastMessage("权限不够!", context);
				} else if ("#411".equals(result)) {
					Toasts.toastMessage("参数错误!", context);
				} else if ("#500".equals(result)) {
					Toasts.toastMessage("服务器错误!", context);
				} else if ("#513".equals(result)) {
					Toasts.toastMessage("无效请求!", context);
				} else if ("#515".equals(result)) {
					Toasts.toastMessage("session异常!", context);
				} else if("#443".equals(result)){
					Toasts.toastMessage("发布pk活动在限制时间内-30分钟只能一次!", context);
				}else if("#444".equals(result)){
					Toasts.toastMessage("发布pk活动次数已经达到每日最大值 -每日5次!", context);
				}
			}
		}
	}
}
