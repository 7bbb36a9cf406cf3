/*
 * Shows one group chat's details: a grid of its members, the group name, a title with the member
 * count, and a leave-group action. Members are first read from the locally cached GroupChat row
 * (category 33, key 33 plus the group ID) and then refreshed from the server, which also rewrites
 * that cached row. Network callbacks never touch views directly. They post to mHandler, whose what
 * code picks the UI step: 0 shows the grid, 1 closes the page after leaving, and any other value
 * reloads.
 */
package com.talsanor.xzm.ui.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.ChatPersonGridAdapter;
import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.network.exception.ILoveGameException;
import com.talsanor.xzm.network.newapi.impl.GroupChatReq;
import com.talsanor.xzm.network.newapi.impl.RequestCallback;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.view.Switch;
import com.talsanor.xzm.vo.group.Group;
import com.talsanor.xzm.vo.groupchat.BaseResp;
import com.talsanor.xzm.vo.groupchat.GroupChat;
import com.talsanor.xzm.vo.groupchat.GroupChatInfoResp;
import com.talsanor.xzm.vo.groupchat.Members;

import java.util.List;

/**
 * 群组聊天信息页
 *
 */
public class GroupChatInfoActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private RelativeLayout backLayout,llExitLayout;
	private TextView titleView;
	private GridView gridChatPerson;
	private ChatPersonGridAdapter chatGridAdapter;
	private RelativeLayout rlGroupChatLayout; //群聊名字布局
	private Switch switchNotice;//新消息通知
	/**
	 * Shared by the cache read, the network callback and the handler. It stays null when neither
	 * source supplied members, and the handler then leaves the title without a count.
	 */
	private List<Members> membersList; //参与聊天人的数据
	private CommonService commonService;
	private LinearLayout loadingLayout,llGroupChatLayout;
	/**
	 * Cached record read in getLocalGroupChatData. It is null when nothing is cached for this
	 * group, and server responses are then shown but not written back.
	 */
	private GroupChat groupChat;
	/**
	 * Progress dialog created by exitGroupChat. Each handler message passes it to
	 * DialogUtils.cancelDialog, so the dialog closes on whichever outcome arrives.
	 */
	private Dialog mDialog;
	/** 群ID */
	private long groupID;
	/** 群名 */
	private String groupName;
	
	/** 群聊人数 */
	private int memberCount;
	
	/** 群名字 */
	private TextView tvGroupChatName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_chat_info);
		context = this;
		initView();
	}

	private void initView() {
		// A missing extra gives groupID 0, and that 0 then flows into the cache key (33) and into
		// the server requests.
		this.groupID = getIntent().getLongExtra("key_groupId", 0);
		this.groupName = getIntent().getStringExtra("key_groupName");
		this.memberCount = getIntent().getIntExtra("key_memberCount", 0);
		
		backLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		
		gridChatPerson = (GridView) findViewById(R.id.grid_group_person);
		
		rlGroupChatLayout = (RelativeLayout) findViewById(R.id.rl_group_chat_layout);
		
		tvGroupChatName = (TextView) findViewById(R.id.iv_group_chat_name);
		
		switchNotice = (Switch) findViewById(R.id.control_notice_swtich);
		llExitLayout = (RelativeLayout) findViewById(R.id.signout_layout);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		llGroupChatLayout = (LinearLayout) findViewById(R.id.ll_group_chat_layout);
		
		// Content stays hidden behind the loading view until the first what-0 message reaches
		// mHandler.
		llGroupChatLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		
		llExitLayout.setOnClickListener(this);
		rlGroupChatLayout.setOnClickListener(this);
		
		titleView.setText(getString(R.string.group_chat_info));
		
		
		// The adapter gets the group ID and this activity's handler, so it can post messages here.
		// Any what code other than 0 or 1 leads to a reload.
		chatGridAdapter = new ChatPersonGridAdapter(this,groupID,mHandler);
		gridChatPerson.setAdapter(chatGridAdapter);
		
		titleView.setText(getString(R.string.group_chat_info));
		tvGroupChatName.setText(groupName);
		
		initData();
	}
	
	
	private void initData() {
		membersList = getLocalGroupChatData();
		// With cached members, the creator's ID goes to the adapter and the cached grid is shown
		// at once, then the server refresh runs. Without them the loading view stays up until
		// loadData reports back.
		if (membersList != null && membersList.size() > 0) {
			if(groupChat != null)
			{
				Group group = groupChat.getGroup();
				chatGridAdapter.setCreateTalsanorID(group.getTalsanorID());
			}
			mHandler.obtainMessage(0).sendToTarget();
			loadData();
		} else {
			loadData();
		}
	}
	
	//获取本地聊天群的数据
	private List<Members> getLocalGroupChatData() {
		commonService = new CommonService(context);
		// Rows are keyed by category 33 plus the group ID, so group 1000 is read from key 1033.
		// The same key is updated in loadData and deleted after leaving.
		groupChat = (GroupChat)commonService.commonGetObjectData(33, 33L + groupID);
		if(groupChat != null)
		{
			return groupChat.getMembers();
		}else
		{
			return null;
		}
	}
	
	//获取加入群的信息
	private void loadData() {
		// Both outcomes end with a what-0 message, so the loading view always goes away. On
		// failure the grid keeps whatever members the cache gave, which may be none.
		GroupChatReq.getJoinGroupChatInfo(groupID, new RequestCallback<GroupChatInfoResp>() {

			@Override
			public void onException(ILoveGameException iLoveGameException) {
				Logs.d("onException:", "-----");
				mHandler.obtainMessage(0).sendToTarget();
			}

			@Override
			public void done(GroupChatInfoResp groupChatResp) {
				Logs.i("done:", String.valueOf(groupChatResp) + "-----");
				if (groupChatResp != null) {
					Group group = groupChatResp.getGroup();
					// The creator ID from the fresh group record replaces the one set from the
					// cache in initData.
					chatGridAdapter.setCreateTalsanorID(group.getTalsanorID());
					membersList = groupChatResp.getMembers();//获取群聊参与人的数据
					
					//修改本地数据
					if(groupChat != null)
					{
						// Only an existing cached record is updated. Nothing is inserted here when
						// the group was not cached.
						groupChat.setMembers(membersList);
						groupChat.setGroup(group);
						commonService.commonUpdateData(33, 33L + groupID, SerializeUtil.serializeObject(groupChat));
					}
				}
				mHandler.obtainMessage(0).sendToTarget();
			}
		});
	}

	/**
	 * Created on the main thread while the activity is built, so it runs on that thread's looper.
	 * Network callbacks can therefore change views from whatever thread they answer on.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DialogUtils.cancelDialog(mDialog);
			if (msg.what == 0) {
				loadingLayout.setVisibility(View.GONE);
				chatGridAdapter.notifyDataChanged(membersList);
				// Example: five members give the text of group_chat_info followed by " (5人)".
				if (membersList != null) {
					titleView.setText(getString(R.string.group_chat_info)
							+ " (" + membersList.size() + "人)");
				}
				llGroupChatLayout.setVisibility(View.VISIBLE);
			}else if(msg.what == 1)
			{
				Toasts.toastMessage("退出成功", GroupChatInfoActivity.this.context);
				// RESULT_OK tells the caller that this group was left.
				setResult(RESULT_OK);
				finish();
			}
			else {
				// Any other what value, such as one posted by the adapter, fetches the members
				// again.
				loadData();
			}
		};
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout: //返回
			finish();
			break;
		case R.id.signout_layout:	//退群
			// Leaving starts only after the user confirms; declining does nothing.
			DialogUtils.startConfirm(R.string.is_exit_group_chat, context,
					new DialogUtils.DialogClickListener() {

						@Override
						public void doPositive() {
							exitGroupChat();
						}

						@Override
						public void doNegative() {
						}
					});
			break;
		default:
			break;
		}
	}

	private void exitGroupChat() {
		// The dialog stays up until the next handler message, and every outcome of the request
		// posts one.
		mDialog = DialogUtils.createDialog(context);
		mDialog.show();
		GroupChatReq.exitJoinGroupChat(groupID, new RequestCallback<BaseResp>() {

			@Override
			public void onException(ILoveGameException iLoveGameException) {
				Logs.d("onException:", "-----");
				// A failed exit posts what 0, which closes the progress dialog and keeps the page
				// open.
				mHandler.obtainMessage(0).sendToTarget();
			}
			@Override
			public void done(BaseResp baseResp) {
				Logs.i("done:", String.valueOf(baseResp) + "-----");
				if (baseResp != null) {
					String code = baseResp.getCode();
					// Only the code string "200" counts as success. The list screen is then told
					// to reload on its next resume, the group's cached row (33 plus its ID) is
					// removed, and the what-1 message closes this page.
					if(code.equals("200"))
					{
						MyGroupChatActivity.isDeal = true;
						commonService.commonDeleteData(33, 33L + groupID);
						mHandler.obtainMessage(1).sendToTarget();
					}
				}
				
				// obtainMessage with no argument has what 0, so this message is posted on every
				// response. After a refused or empty response it closes the dialog and redraws the
				// grid with the current members.
				mHandler.obtainMessage().sendToTarget();
			}
		});
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 101 with RESULT_OK triggers a server reload of the members.
		if(resultCode == RESULT_OK && requestCode == 101)
		{
			loadData();
		}
	}

}
