/*
 * Lets the user pick friends and sends their ids to either create a new group chat or invite them
 * into an existing one, chosen by the key_type and key_groupChatID intent extras. The friend list
 * is first filled from a local cache, then refreshed from the server; typing in the search field
 * runs a text search over that list. Background work never touches views directly: it posts
 * integer messages to mHandler, SearchHandler and SelectedHandler, which update the adapters and
 * visibility on the main thread. selectedFriendsList is the shared selection: bindOnitemListener
 * toggles entries in it, SelectedHandler redraws the selected-user strip from it, and the done
 * button turns it into the request's id string.
 */
package com.talsanor.xzm.ui.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.CreateChatUserAdapter;
import com.talsanor.xzm.adapter.CreateGroupChatAdapter;
import com.talsanor.xzm.adapter.FriendsAdapter;
import com.talsanor.xzm.chat.network.Commmons;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.exception.ILoveGameException;
import com.talsanor.xzm.network.newapi.impl.GroupChatReq;
import com.talsanor.xzm.network.newapi.impl.RequestCallback;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.netwrok.api.impl.ShareReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.HorizontalListView;
import com.talsanor.xzm.view.SideBar;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.groupchat.BaseResp;
import com.talsanor.xzm.vo.home.QuickContent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 创建，邀请群聊，选择好友页面
 *
 */
public class CreateGroupChatActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 创建群聊
	 */
	public final static int TYPE_OF_CREATE = 0;

	/**
	 * 邀请人员加入群聊
	 */
	public final static int TYPE_OF_INVATE = 1;

	private RelativeLayout backLayout;
	private PullToRefreshListView mGroupListView;
	private CreateGroupChatAdapter quickGroupAdapter;

	private SideBar indexBar;
	private TextView mDialogText;
	private TextView tvTitleView;
	private WindowManager mWindowManager;
	private LinearLayout loadingLayout;
	private EditText editSearch;
	private ListView searchListView;
	private FriendsAdapter searchAdapter;// 搜索list适配器
	private SearchHandler searchHandler;
	private ImageButton btnClear;
	private Button btnDone;

	/**
	 * Filled by background threads (cache load and server refresh) and read on the main thread by
	 * the adapters and the item-click lookup, so list contents change while the UI holds the same
	 * reference.
	 */
	private List<QuickContent> arrContentList = null;// 全部信息
	/**
	 * Created lazily before the first search and then cleared and refilled in place by each
	 * SearchFriendsTask, so the search adapter and the click handler share one list object.
	 */
	private List<QuickContent> arrSearchList;// 搜索结果列表
	private DownloadTask downloadSearchTask;// 搜索task
	private Context context;
	private CommonService service;

	/**
	 * 选中的人的列表
	 */
	private List<QuickContent> selectedFriendsList = null;

	private HorizontalListView horizonView;
	private CreateChatUserAdapter userAdapter;

	private ImageView ivSearchIcon;

	private SelectedHandler selectedHandler;

	/**
	 * 群聊ID
	 */
	private long groupChatID;

	/**
	 * 0:创建群聊,1:邀请加入聊天
	 */
	private int type;

	/**
	 * Progress dialog shown for the create or invite request; mHandler cancels it first on every
	 * message, including list-load messages.
	 */
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_group_chat);
		context = this;

		initView();
	}

	public void initView() {

		service = new CommonService(context);
		selectedHandler = new SelectedHandler();

		// Both extras default to 0, so an intent without key_type behaves as TYPE_OF_CREATE, and
		// the group id is only used on the invite path.
		groupChatID = getIntent().getLongExtra("key_groupChatID", 0);
		type = getIntent().getIntExtra("key_type", 0);

		backLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		backLayout.setOnClickListener(this);

		tvTitleView = (TextView) findViewById(R.id.tvTitle);
		tvTitleView.setText(getString(R.string.choice_person));

		btnDone = (Button) findViewById(R.id.inclue_edit);
		btnDone.setVisibility(View.VISIBLE);
		btnDone.setOnClickListener(this);
		btnDone.setText(getString(R.string.done));

		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);

		btnClear = (ImageButton) findViewById(R.id.btn_search_clear);
		horizonView = (HorizontalListView) findViewById(R.id.grid_choice_fri);
		TextView tvSearch = (TextView) findViewById(R.id.tv_search);
		tvSearch.setOnClickListener(this);
		btnClear.setOnClickListener(this);
		// Same view id as tvSearch above, so the one view gets both the click listener and the
		// text watcher below.
		editSearch = (EditText) findViewById(R.id.tv_search);
		ivSearchIcon = (ImageView) findViewById(R.id.iv_search_icon);

		userAdapter = new CreateChatUserAdapter(context);

		horizonView.setAdapter(userAdapter);

		mGroupListView = (PullToRefreshListView) findViewById(R.id.lv_group_users);
		mGroupListView.setPullToRefreshOverScrollEnabled(false);

		mGroupListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				queryAllJoinGroupAndUsers();
			}
		});

		mGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Two header rows come before the first friend in the adapter positions, one of
				// them added by addHeaderView; for example a tap at position 2 maps to
				// arrContentList index 0.
				int i = position - 2;

				if (arrContentList != null && arrContentList.size() > 0) {
					if (i < arrContentList.size()) {
						QuickContent quickContent = arrContentList.get(i);

						bindOnitemListener(quickContent);
					}
				}
			}
		});

		addHeaderView();

		indexBar = (SideBar) findViewById(R.id.sideBar);
		indexBar.setVisibility(View.INVISIBLE);
		// Floating letter overlay for the side index bar, added straight to the window manager
		// rather than to the layout, so it must be removed in onDestroy through removeDialogText.
		mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

		// Not touchable and not focusable, so the overlay never takes touches or keyboard focus
		// from the list beneath it.
		WindowManager.LayoutParams lp =
				new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
						PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);

		quickGroupAdapter = new CreateGroupChatAdapter(context);
		mGroupListView.setAdapter(quickGroupAdapter);

		searchAdapter = new FriendsAdapter(context);
		searchHandler = new SearchHandler();

		searchListView = (ListView) findViewById(R.id.searchListView);
		searchListView.setAdapter(searchAdapter);
		mGroupListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					Utils.hideSoftInpuFromWindow(editSearch, context);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Indexes arrSearchList directly because startSearchFriendsTask always creates it
				// before any search results can appear.
				if (position < arrSearchList.size()) {
					QuickContent quickContent = arrSearchList.get(position);

					bindOnitemListener(quickContent);
				}
			}
		});

		searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					Utils.hideSoftInpuFromWindow(editSearch, context);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		editSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button follows the length of the field.
				if (s.length() > 0) {
					btnClear.setVisibility(View.VISIBLE);
				} else {
					btnClear.setVisibility(View.INVISIBLE);
				}

				// Only the trimmed emptiness check matters here; whitespace-only text hides the
				// result list instead of searching, and every other keystroke starts a fresh
				// search.
				if (editSearch.getText().toString().trim() != null
						&& !"".equals(editSearch.getText().toString().trim())) {
					startSearchFriendsTask(editSearch.getText().toString().trim());
				} else {
					if (searchListView.getVisibility() == View.VISIBLE) {
						searchListView.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		initData();

	}

	private void startSearchFriendsTask(String serachWord) {
		if (arrSearchList == null) {
			arrSearchList = new ArrayList<QuickContent>();
		}

		// The previous search task is asked to cancel before the new one starts, so fast typing
		// does not pile up running searches.
		cancelDownloadTask();

		downloadSearchTask = new SearchFriendsTask(serachWord);
		downloadSearchTask.execute();
	}

	/**
	 * 取消搜索任务
	 */
	public void cancelDownloadTask() {
		if (downloadSearchTask != null) {
			downloadSearchTask.cancel(true);
			downloadSearchTask = null;
		}
	}

	/**
	 * 添加，删除选中的用户时的监听
	 * 
	 * @param quickContent
	 */
	private void bindOnitemListener(QuickContent quickContent) {
		if (quickContent != null) {

			if (selectedFriendsList == null) {
				selectedFriendsList = new ArrayList<QuickContent>();
			}

			// remove returns true when the item was already selected, so the flag becomes its
			// negation: first tap selects and adds, second tap unselects and leaves it removed;
			// this depends on QuickContent equality matching the same friend.
			quickContent.setSelected(!selectedFriendsList.remove(quickContent));

			if (quickContent.isSelected()) {
				selectedFriendsList.add(quickContent);
			}
			quickGroupAdapter.notifyDataSetChanged();

			int size = selectedFriendsList.size();
			if (size > 0) {
				// With three friends selected the button reads the done string followed by "(3)";
				// with none it falls back to the plain done string.
				btnDone.setText(new StringBuilder(getString(R.string.done)).append("(").append(selectedFriendsList.size())
						.append(")").toString());
			} else {
				btnDone.setText(getString(R.string.done));
			}

			if (selectedHandler != null) {
				// SelectedHandler ignores the message code, so any message just redraws the
				// selected strip from the current list.
				selectedHandler.sendEmptyMessage(8);
			}
		}
	}

	private void initData() {
		// The cache query runs off the main thread; when a cached list exists it is shown at once,
		// and in both cases the server refresh follows.
		Commmons.getIntances().getThreadPool().submit(new Runnable() {

			@Override
			public void run() {
				arrContentList =
						(List<QuickContent>) service.commonGetData(12, Customer.talsanorId);
				if (arrContentList != null) {
					mHandler.obtainMessage(0).sendToTarget();
					queryAllJoinGroupAndUsers();
				} else {
					queryAllJoinGroupAndUsers();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 添加群聊提示布局
	 */
	private void addHeaderView() {
		View view = getLayoutInflater().inflate(R.layout.include_create_group_chat_header, null);

		RelativeLayout rlChoiceLayout = (RelativeLayout) view.findViewById(R.id.rl_choice_chat_layout);

		rlChoiceLayout.setOnClickListener(this);
		mGroupListView.getRefreshableView().addHeaderView(view);
	}

	/**
	 * 请求好友列表
	 */
	private void queryAllJoinGroupAndUsers() {
		// Ensures the network request has a list to fill in place, even when the cache returned
		// nothing.
		if (arrContentList == null) {
			arrContentList = new ArrayList<QuickContent>();
		}

		// Every refresh, including a pull-to-refresh, empties the selection list before the new
		// friend data arrives.
		if (selectedFriendsList != null) {
			selectedFriendsList.clear();
		}
		Commmons.getIntances().getThreadPool().submit(new Runnable() {

			@Override
			public void run() {

				CustomerReq req = new CustomerReq();

				// The request fills arrContentList in place; result "#200" marks success.
				BaseResult result = req.getFfriendsList(context, 10000, arrContentList);

				// Message 0 is posted on success and on failure alike, so the loading view is
				// hidden and the pull-to-refresh finishes either way; only success also redraws
				// the selected strip.
				if (result != null && "#200".equals(result.getResult())) { // 判断网络访问是否成功
					mHandler.obtainMessage(0).sendToTarget();

					if (selectedHandler != null) {
						selectedHandler.sendEmptyMessage(8);
					}
				} else {
					mHandler.obtainMessage(0).sendToTarget();
				}
			}
		});
	}

	/**
	 * Message codes: 0 redraws the friend list and shows the index bar, 1 reports a successful
	 * create or invite, returns RESULT_OK and closes the screen, any other code shows the error
	 * toast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DialogUtils.cancelDialog(mDialog);

			if (msg.what == 0) {
				quickGroupAdapter.notifyDataChanged(arrContentList);
				indexBar.setListView(mGroupListView);
				loadingLayout.setVisibility(View.GONE);
				mGroupListView.onRefreshComplete();
				indexBar.setVisibility(View.VISIBLE);
			} else if (msg.what == 1) {
				Toasts.toastMessage(R.string.create_success, context);
				setResult(RESULT_OK);
				finish();
			} else {
				Toasts.toastMessage(R.string.create_error, context);
			}
		}
	};

	/**
	 * Nulling both fields makes a second call a no-op, so the overlay is removed from the window
	 * at most once.
	 */
	public void removeDialogText() {
		if (mDialogText != null) {
			mWindowManager.removeView(mDialogText);
			mDialogText = null;
			mWindowManager = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeDialogText();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search_clear:
			editSearch.setText("");
			break;
		// 左侧导航按钮
		case R.id.btnLayout:
			finish();
			break;

		// Nothing is sent when the selection yields an empty id string; otherwise the ids are
		// wrapped in square brackets before the request.
		case R.id.inclue_edit:
			// 触发群组操作
			String userIds = Utils.getUsersIdsByList(selectedFriendsList);

			if (!TextUtils.isEmpty(userIds)) {
				userIds = "[" + userIds + "]";

				createGroupChats(userIds);
			}

			break;
		case R.id.rl_choice_chat_layout:
			// 选择群聊
			ListCommonMethod.getInstance().commonResultJump(context, GroupChatListActivity.class, 110);

			break;

		}
	}

	private void createGroupChats(String userIds) {
		mDialog = DialogUtils.createDialog(context);
		mDialog.show();

		// Create passes an empty string and the ids; invite passes the group id from the intent,
		// so an invite started without key_groupChatID sends 0.
		if (type == TYPE_OF_CREATE) {
			GroupChatReq.createGroupChat("", userIds, callBack);
		} else {
			GroupChatReq.invatePersonGroupChat(groupChatID, userIds, callBack);
		}
	}

	/**
	 * Runs one search per instance; count starts at 0 and stays 0 for an empty query, which leads
	 * to the "no result" message.
	 */
	class SearchFriendsTask extends DownloadTask {

		String serach = null;
		int count = 0;

		public SearchFriendsTask(String serach) {
			this.serach = serach;
		}

		@Override
		protected Void doInBackground(Void... params) {
			ShareReq realTimeReq = new ShareReq();

			if (arrSearchList == null) {
				arrSearchList = new ArrayList<QuickContent>();
			}

			// Clearing before searching means a query with no matches leaves the list empty rather
			// than showing the previous results.
			arrSearchList.clear();

			if (!"".equals(serach) && serach != null) {
				count = realTimeReq.searchMyFriendsByText(arrContentList, serach, arrSearchList);
			}

			// Message 6 shows the result list with fresh data; message 2 hides it.
			if (count != 0) {
				searchHandler.sendEmptyMessage(6);
			} else {
				searchHandler.sendEmptyMessage(2);
			}
			return null;
		}
	}

	/**
	 * Codes: 2 hides the results, 6 refreshes and shows them, 8 refreshes the data without
	 * touching visibility.
	 */
	class SearchHandler extends ResultHandler {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2) {// 无结果
				if (searchListView.getVisibility() == View.VISIBLE) {
					searchListView.setVisibility(View.GONE);
				}
			} else if (msg.what == 6) {// 搜索全部完成
				if (searchAdapter != null) {
					searchAdapter.notifyDataChanged(arrSearchList);
				}
				if (searchListView.getVisibility() == View.GONE) {
					searchListView.setVisibility(View.VISIBLE);
				}
			} else if (msg.what == 8) {
				if (searchAdapter != null) {
					searchAdapter.notifyDataChanged(arrSearchList);
				}
			}
		}

	}

	class SelectedHandler extends ResultHandler {

		@Override
		public void handleMessage(Message msg) {

			// The strip and the search icon swap places: the strip is visible only while at least
			// one friend is selected.
			if (selectedFriendsList != null && selectedFriendsList.size() > 0) {
				horizonView.setVisibility(View.VISIBLE);
				ivSearchIcon.setVisibility(View.GONE);

				// The strip grows by one title_height per selected friend up to six; for example
				// three friends give three times that dimension in pixels, and from the seventh on
				// the width set at six is kept.
				if (selectedFriendsList.size() <= 6) {
					int width =
							selectedFriendsList.size() * context.getResources().getDimensionPixelSize(R.dimen.title_height);
					horizonView.getLayoutParams().width = width;
				}
			} else {
				horizonView.setVisibility(View.GONE);
				ivSearchIcon.setVisibility(View.VISIBLE);
			}

			if (userAdapter != null) {
				userAdapter.notifyDataChanged(selectedFriendsList);
			}
		}

	}

	/**
	 * A response code of "200" posts 1 (success and close); any other code and any exception post
	 * 2, which shows the error toast and leaves the screen open.
	 */
	private RequestCallback<BaseResp> callBack = new RequestCallback<BaseResp>() {

		@Override
		public void onException(ILoveGameException iloveGameException) {
			mHandler.obtainMessage(2).sendToTarget();
		}

		@Override
		public void done(BaseResp resp) {
			if (resp != null) {
				if (resp.getCode().equals("200")) {
					mHandler.obtainMessage(1).sendToTarget();
				} else {
					mHandler.obtainMessage(2).sendToTarget();
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
