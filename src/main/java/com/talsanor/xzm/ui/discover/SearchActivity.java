/*
 * A full-screen search screen with a groups tab and a persons tab over a translucent background.
 * Text typed into searchEdit is checked in afterTextChanged and, at most once per 100 ms, starts
 * an AsyncTask for the selected tab. The task queries QuickSearchReq off the main thread, swaps in
 * the new result list in onPostExecute, and posts to SearchHandler. SearchHandler then shows the
 * matching ListView and refreshes its adapter. Both adapters read the activity's list fields
 * directly, and tabGroupBtn.isSelected decides which search runs.
 */
package com.talsanor.xzm.ui.discover;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.netwrok.api.impl.QuickSearchReq;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.ResizeLayout;
import com.talsanor.xzm.vo.group.User;
import com.talsanor.xzm.vo.home.GroupItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the clear, cancel, tab and bottom-area views, and onClick
 * dispatches on the view ID.
 */
@SuppressWarnings("unused")
public class SearchActivity extends BaseActivity implements View.OnClickListener {

	private InputMethodManager inputMethodManager;
	private Context context;
	/**
	 * Static, so it is reached through the class name, as getSearchEditText does.
	 */
	public static EditText searchEdit;
	private ImageButton btnClear;
	/**
	 * Trimmed text from the latest onTextChanged. afterTextChanged and the keyboard search action
	 * read this instead of the Editable, so whitespace-only input counts as empty.
	 */
	private CharSequence onText;
	private RelativeLayout cancelBtn;
	public ListView searchGList, searchPList;
	private List<GroupItem> searchGroupList;
	private List<User> searchPersonList;
	/**
	 * At most one task of each kind is held. A task cancelled through cancel(true) gets
	 * onCancelled instead of onPostExecute, so its result never reaches the list fields.
	 */
	private SearchGroupTask searchGroupTask;
	private SearchPersonTask searchPersonTask;
	private String currentName;
	private SearchHandler searchHandler;
	/**
	 * What codes for SearchHandler: 10 and 11 come from finished tasks and refresh the group or
	 * person list. Any other code, 12 here, carries the tab index 0 or 1 in obj and only switches
	 * the visible list.
	 */
	private final int MSG_ARG_UPDATE_GROUP = 10;
	private final int MSG_ARG_UPDATE_PERSON = 11;
	private final int MSG_ARG_UPDATE = 12;
	/**
	 * Start time of the last text-triggered search, used for the 100 ms throttle in
	 * afterTextChanged.
	 */
	private long searckTime;
	/**
	 * Number of records asked for per query, passed to both QuickSearchReq calls.
	 */
	private final int pageRecords = 100;
	private BaseResult baseResult = null;
	private SearchGroupListAdapter searchGroupListAdapter;
	private SearchPersonListAdapter searchPersonListAdapter;
	private Button tabGroupBtn, tabPersonBtn;
	/**
	 * 监听键盘的出现(框架)
	 */
	private ResizeLayout reSearchLayout;
	private ImageView ivGroupLine, ivPersonLine;
	private ProgressBar mProgressBar;
	/** 实时查询的框架 */
	private QuickSearchReq realTimeReq;

	private RelativeLayout rlBottomLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.include_search_layout);
		Const.initScreenDisplayMetrics(this);
		// The context must be set before initView, because setGroupSelected reads colors
		// through it.
		context = this;
		// Runs after Const.initScreenDisplayMetrics, because the window size is taken from
		// Const.screenWidth and Const.screenHeight.
		setWindowManager();
		initView();
	}

	/**
	 * Pins the window to the top-left corner at full screen size. Dim-behind is switched on with
	 * dimAmount 0, so nothing behind is darkened, and the dark look comes from the layout
	 * background set in initSearchLayout.
	 */
	private void setWindowManager() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
		lp.x = 0;
		lp.y = 0;
		lp.height = Const.screenHeight;
		lp.width = Const.screenWidth;
		lp.dimAmount = 0.00f;
		dialogWindow.setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	@Override
	public void onClick(View v) {
		String name = "";
		switch (v.getId()) {
		case R.id.btn_search_clear:
			searchEdit.setText("");
			break;
		case R.id.btnCancel:
			resetListView();
			finish();
			break;
		// Switching tab first turns both tab texts gray through setGroupSelected, then recolors
		// the chosen one and shows its list through the handler with obj 0. The current text is
		// then rerun against the new tab; empty text only switches the visible list.
		case R.id.btn_tab_group:
			setGroupSelected();
			tabGroupBtn.setTextColor(context.getResources().getColor(
					R.color.action_bar_co));
			searchHandler.sendMessage(searchHandler.obtainMessage(
					MSG_ARG_UPDATE, 0));
			name = getSearchEditText();
			if (null != name && !"".equals(name)) {
				startSearchGroupTask(name);
			}
			break;

		case R.id.btn_tab_person:
			setPersonSelected();
			tabPersonBtn.setTextColor(context.getResources().getColor(
					R.color.action_bar_co));
			searchHandler.sendMessage(searchHandler.obtainMessage(
					MSG_ARG_UPDATE, 1));
			name = getSearchEditText();
			if (null != name && !"".equals(name)) {
				startSearchPersonTask(name);
			}
			break;

		// Tapping the area below the lists only hides the keyboard.
		case R.id.ll_bottom_re:
			Utils.hideSoftInpuFromWindow(searchEdit, this);
			break;
		}
	}

	/**
	 * Reads the static field, which onDestroy may null. Its two callers are the tab branches of
	 * onClick.
	 */
	private String getSearchEditText() {
		String name = SearchActivity.searchEdit.getText().toString();
		return name;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static field only when it still holds this instance's view, so an older
		// SearchActivity being destroyed does not wipe a newer one's search box.
		if (null != searchEdit && searchEdit.getContext() == this) {
			searchEdit = null;
		}
	};

	/**
	 * Builds the search box, tabs and resize listener first, then the lists, adapters and the
	 * handler that tasks and tab clicks report to.
	 */
	public void initView() {
		initSearchLayout();
		initSearchView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initSearchView() {
		cancelBtn = (RelativeLayout) findViewById(R.id.btnCancel);
		cancelBtn.setOnClickListener(this);
		searchGList = (ListView) findViewById(R.id.searchGroupList);
		searchGroupListAdapter = new SearchGroupListAdapter(this);
		searchGList.setAdapter(searchGroupListAdapter);
		searchPList = (ListView) findViewById(R.id.searchPersonList);
		searchPersonListAdapter = new SearchPersonListAdapter(this);
		searchPList.setAdapter(searchPersonListAdapter);
		setListOnItemClickListener();
		// Created on the main thread, so messages from onPostExecute and from tab clicks are
		// handled there.
		searchHandler = new SearchHandler();
	}

	private void initSearchLayout() {
		mProgressBar = (ProgressBar) findViewById(R.id.search_progress);
		searchEdit = (EditText) findViewById(R.id.searchEdit);
		searchEdit.setHint(R.string.type_the_group);
		btnClear = (ImageButton) findViewById(R.id.btn_search_clear);
		btnClear.setOnClickListener(this);
		rlBottomLayout = (RelativeLayout) findViewById(R.id.ll_bottom_re);
		addSearchEditTextChanged();
		tabGroupBtn = (Button) findViewById(R.id.btn_tab_group);
		tabPersonBtn = (Button) findViewById(R.id.btn_tab_person);
		ivGroupLine = (ImageView) findViewById(R.id.iv_group_line);
		ivPersonLine = (ImageView) findViewById(R.id.iv_person_line);
		// The groups tab starts selected. The text watcher and the search key later read this
		// state through tabGroupBtn.isSelected.
		setGroupSelected();
		reSearchLayout = (ResizeLayout) findViewById(R.id.main_layout);
		// Alpha 200 of 255 gives roughly 78% opaque black behind the search content.
		reSearchLayout.setBackgroundColor(Color.argb(200, 0, 0, 0));
		tabGroupBtn.setOnClickListener(this);
		tabPersonBtn.setOnClickListener(this);
		// A height increase is treated as the keyboard closing. If the box is empty at that
		// moment, both lists are cleared and hidden.
		reSearchLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {

			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				if (h > oldh) {
					String searchText = searchEdit.getText().toString();
					if ("".equals(searchText)) {
						resetListView();
					}
				}
			}
		});
	}

	/**
	 * Both tab texts are set gray here. onClick recolors the chosen tab afterwards, while the
	 * first call from initSearchLayout leaves both gray.
	 */
	private void setGroupSelected() {

		tabGroupBtn.setSelected(true);
		tabPersonBtn.setSelected(false);
		tabGroupBtn.setTextColor(context.getResources().getColor(R.color.gray));
		tabPersonBtn.setTextColor(context.getResources().getColor(R.color.gray));
		ivGroupLine.setVisibility(View.VISIBLE);
		ivPersonLine.setVisibility(View.INVISIBLE);
		searchEdit.setHint(R.string.type_the_group);
	}

	private void setPersonSelected() {
		tabGroupBtn.setSelected(false);
		tabPersonBtn.setSelected(true);
		tabGroupBtn.setTextColor(context.getResources().getColor(R.color.gray));
		tabPersonBtn.setTextColor(context.getResources().getColor(R.color.gray));
		ivGroupLine.setVisibility(View.INVISIBLE);
		ivPersonLine.setVisibility(View.VISIBLE);
		searchEdit.setHint(R.string.type_the_person);
	}

	private void setListOnItemClickListener() {
		searchGList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The bound check skips clicks on a row whose list was cleared or replaced after
				// the row was drawn.
				if (null != searchGroupList
						&& position < searchGroupList.size()) {
					GroupItem groupItem = searchGroupList.get(position);
					ListCommonMethod.getInstance().jumpToGroupManagerActivity(
							context, groupItem.getGroupID(),
							groupItem.getGroupName(), 0);
					Utils.hideSoftInpuFromWindow(searchEdit, context);
				}
			}
		});
		searchGList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (null != inputMethodManager) {
					inputMethodManager.hideSoftInputFromWindow(
							((Activity) context).getCurrentFocus()
									.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Any scroll state change, including the list coming to rest, hides the keyboard.
				Utils.hideSoftInpuFromWindow(searchEdit, context);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		searchPList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same bound check as the group list, against the current person list.
				if (null != searchPersonList
						&& position < searchPersonList.size()) {
					User user = searchPersonList.get(position);
					ListCommonMethod.getInstance().jumpToUserInfoActivity(
							user.getTalsanorID(), user.getTempName(),
							user.getAvatar(), context);
					Utils.hideSoftInpuFromWindow(searchEdit, context);
				}
			}
		});
		searchPList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Utils.hideSoftInpuFromWindow(searchEdit, context);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}

	private void addSearchEditTextChanged() {
		// The throttle clock starts at setup, so a text change within the first 100 ms after
		// onCreate does not start a search.
		searckTime = System.currentTimeMillis();
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Hiding the bar on every keystroke clears any bar left by a running task. A newly
				// started task shows it again in onPreExecute.
				onText = s.toString().trim();
				setProgressBarGone();
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty or whitespace-only text cancels only the selected tab's running task,
				// empties that tab's list and refreshes its adapter. The other tab's results are
				// kept.
				if (onText == null || "".equals(onText)) {
					if (null != tabGroupBtn && tabGroupBtn.isSelected()) {
						if (null != searchGroupTask) {
							searchGroupTask.cancel(true);
							searchGroupTask = null;
						}
						if (null != searchGroupList) {
							searchGroupList.clear();
						}
						if (null != searchGroupListAdapter) {
							searchGroupListAdapter.notifyDataSetChanged();
						}
					} else {
						if (null != searchPersonTask) {
							searchPersonTask.cancel(true);
							searchPersonTask = null;
						}

						if (null != searchPersonList) {
							searchPersonList.clear();
						}

						if (null != searchPersonListAdapter) {
							searchPersonListAdapter.notifyDataSetChanged();
						}
					}
				} else {
					// Example: if the last search started at 1000 ms, a change at 1060 ms is
					// skipped because 60 is less than 100. A change at 1120 ms starts a search and
					// moves searckTime to 1120.
					if (System.currentTimeMillis() - searckTime >= 100) {
						searckTime = System.currentTimeMillis();
						currentName = onText.toString();
						if (null != tabGroupBtn && tabGroupBtn.isSelected()) {
							startSearchGroupTask(currentName);
						} else {
							startSearchPersonTask(currentName);
						}
					} else {
						// A change inside the 100 ms window is dropped, not queued. That text is
						// searched only if another change or the keyboard search key follows.
						setProgressBarGone();
					}
				}
			}
		});
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				switch (actionId) {
				// The search key skips the 100 ms throttle. Returning false leaves the action to
				// the default handling as well.
				case EditorInfo.IME_ACTION_SEARCH:

					if (onText != null && !"".equals(onText)) {
						currentName = onText.toString();
						if (null != tabGroupBtn && tabGroupBtn.isSelected()) {
							startSearchGroupTask(currentName);
						} else {
							startSearchPersonTask(currentName);
						}
					}
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Synchronized on the activity, though all shown callers run on the main thread. The list is
	 * created empty before the first result, so the adapters and click listeners see a list. Any
	 * running task is cancelled, so only the newest one can replace searchGroupList.
	 */
	private synchronized void startSearchGroupTask(String groupName) {
		if (null == searchGroupList) {
			searchGroupList = new ArrayList<GroupItem>();
		}
		if (null != searchGroupTask) {
			searchGroupTask.cancel(true);
			searchGroupTask = null;
		}
		searchGroupTask = new SearchGroupTask();
		searchGroupTask.execute(groupName);
	}

	/**
	 * Same pattern as startSearchGroupTask, for the person list and task.
	 */
	private synchronized void startSearchPersonTask(String personName) {
		if (null == searchPersonList) {
			searchPersonList = new ArrayList<User>();
		}
		if (null != searchPersonTask) {
			searchPersonTask.cancel(true);
			searchPersonTask = null;
		}
		searchPersonTask = new SearchPersonTask();
		searchPersonTask.execute(personName);
	}

	/**
	 * The query runs in doInBackground. The list swap and the handler message run in onPostExecute
	 * on the main thread.
	 */
	public class SearchGroupTask extends AsyncTask<String, Void, String> {

		long groupId = 0;
		private List<GroupItem> groupResult;
		private boolean searched;

		@Override
		protected String doInBackground(String... params) {
			// Created lazily on the first background run, then shared by both task types through
			// the activity field.
			if (realTimeReq == null) {
				realTimeReq = new QuickSearchReq();
			}
			String groupName = params[0];
			// When pageIndex is 0, groupId resets to 0. Otherwise it takes the ID of the last
			// group already listed.
			if (pageIndex == 0) {
				groupId = 0;
			} else if (null != searchGroupList && searchGroupList.size() > 0) {
				GroupItem group = searchGroupList.get(searchGroupList.size() - 1);
				groupId = group.getGroupID();
			}
			if (groupName != null && !"".equals(groupName)) {
				// The result is kept in the task and replaces the shared list field on the UI
				// thread in onPostExecute.
				groupResult = realTimeReq.seachGroup(baseResult, groupName,
						pageRecords, context);
				searched = true;
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setProgressBarVisible();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			setProgressBarGone();
			// searched stays false when the name was empty, and then the previous list is kept.
			// The handler message is sent either way and shows the group list.
			if (searched) {
				searchGroupList = groupResult;
			}
			searchHandler.sendEmptyMessage(MSG_ARG_UPDATE_GROUP);
		}
	}

	/**
	 * Same flow as SearchGroupTask but without the groupId step. Its results go to
	 * searchPersonList.
	 */
	public class SearchPersonTask extends AsyncTask<String, Void, String> {
		private List<User> personResult;
		private boolean searched;

		@Override
		protected String doInBackground(String... params) {
			if (realTimeReq == null) {
				realTimeReq = new QuickSearchReq();
			}
			String name = params[0];
			if (name != null && !"".equals(name)) {
				personResult = realTimeReq
						.seachPerson(baseResult, name, pageRecords, context);
				searched = true;
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setProgressBarVisible();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			setProgressBarGone();
			// As with groups: without a search the old list stays, and the message still switches
			// to the person list.
			if (searched) {
				searchPersonList = personResult;
			}
			searchHandler.sendEmptyMessage(MSG_ARG_UPDATE_PERSON);
		}

	}

	/**
	 * Every message first hides the progress bar, so the bar never outlives a finished task or a
	 * tab switch.
	 */
	class SearchHandler extends Handler {

		public void handleMessage(Message msg) {
			if (null != mProgressBar) {
				mProgressBar.setVisibility(View.GONE);
			}

			// Each result branch hides the other list, brings the shown one to the front and makes
			// the bottom area visible so a tap there can close the keyboard.
			if (msg.what == MSG_ARG_UPDATE_GROUP) {
				if (null != searchGList) {
					searchGList.setVisibility(View.VISIBLE);
					searchPList.setVisibility(View.GONE);
					searchGList.bringToFront();
				}
				rlBottomLayout.setVisibility(View.VISIBLE);
				if (null != searchGroupListAdapter) {
					searchGroupListAdapter.notifyDataSetChanged();
				}
			} else if (msg.what == MSG_ARG_UPDATE_PERSON) {
				if (null != searchPList) {
					searchPList.setVisibility(View.VISIBLE);
					searchGList.setVisibility(View.GONE);
					searchPList.bringToFront();
				}
				rlBottomLayout.setVisibility(View.VISIBLE);
				if (null != searchPersonListAdapter) {
					searchPersonListAdapter.notifyDataSetChanged();
				}
			} else {
				// obj is the Integer boxed by obtainMessage in onClick. 0 shows groups, and any
				// other value shows persons.
				int tabIndex = (Integer) msg.obj;
				if (tabIndex == 0) {
					if (null != searchPList && null != searchGList) {
						searchPList.setVisibility(View.GONE);
						searchGList.setVisibility(View.VISIBLE);
						searchGList.bringToFront();
					}
				} else {
					if (null != searchPList && null != searchGList) {
						searchPList.setVisibility(View.VISIBLE);
						searchGList.setVisibility(View.GONE);
						searchPList.bringToFront();
					}
				}
			}
		}
	};

	/**
	 * Rows come straight from the activity's searchGroupList, so replacing that field and calling
	 * notifyDataSetChanged is enough to redraw. The list-taking notifyDataChanged is left empty.
	 */
	public class SearchGroupListAdapter extends BaseViewAdapter {
		private SearchViewHolder searchViewHolder;
		private GroupItem group = null;
		private String formatStr = null;

		public SearchGroupListAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			// A list that is still null shows zero rows.
			return searchGroupList != null ? searchGroupList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getInflaterView(R.layout.search_group_list_item);
				searchViewHolder = getShareHolder(convertView);
				convertView.setTag(searchViewHolder);
			} else {
				searchViewHolder = (SearchViewHolder) convertView.getTag();
			}
			// Errors while binding a row are printed, and the recycled view is returned as it is.
			try {
				if (null != searchGroupList) {
					group = searchGroupList.get(position);
				}

				if (null != group) {
					searchViewHolder.addressView.setText(group.getGroupName());
					formatStr = getString(R.string.members_posts);
					// The members_posts format gets the member count first and the photo count
					// second.
					searchViewHolder.photosMemView.setText(String.format(
							formatStr, group.getMemberCount(),
							group.getPhotoCount()));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		/**
		 * Looks up the row's text views once per inflated row. The holder is stored as the view
		 * tag, so recycled rows skip findViewById.
		 */
		private SearchViewHolder getShareHolder(View convertView)
		{
			searchViewHolder = new SearchViewHolder();
			searchViewHolder.addressView = (TextView) convertView
					.findViewById(R.id.address);
			searchViewHolder.proCountryView = (TextView) convertView
					.findViewById(R.id.pro_country);
			searchViewHolder.photosMemView = (TextView) convertView
					.findViewById(R.id.photos_members);
			return searchViewHolder;
		}

		@Override
		public void notifyDataChanged(List<?> list) {

		}

		class SearchViewHolder {
			TextView addressView;
			TextView proCountryView;
			TextView photosMemView;
		}
	}

	/**
	 * Same recycling scheme as the group adapter, binding only the user's temp name from
	 * searchPersonList.
	 */
	public class SearchPersonListAdapter extends BaseViewAdapter {

		private SearchViewHolder searchViewHolder;

		private User user = null;

		public SearchPersonListAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			return searchPersonList != null ? searchPersonList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getInflaterView(R.layout.search_person_list_item);
				searchViewHolder = getShareHolder(convertView);
				convertView.setTag(searchViewHolder);
			} else {
				searchViewHolder = (SearchViewHolder) convertView.getTag();
			}
			try {
				if (null != searchPersonList) {
					user = searchPersonList.get(position);
					if (null != user) {
						searchViewHolder.nameView.setText(user.getTempName());
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		private SearchViewHolder getShareHolder(View convertView) {
			searchViewHolder = new SearchViewHolder();
			searchViewHolder.nameView = (TextView) convertView
					.findViewById(R.id.person_name);
			return searchViewHolder;
		}

		@Override
		public void notifyDataChanged(List<?> list) {

		}

		class SearchViewHolder {
			TextView nameView;
		}
	}

	private void setProgressBarVisible() {
		if (null != mProgressBar) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	private void setProgressBarGone() {
		if (null != mProgressBar) {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If either list is showing, back clears and hides the lists and empties the box, and
		// returning false keeps the activity open. Otherwise the activity finishes with a
		// slide-down animation, and the key also goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (searchGList.getVisibility() == View.VISIBLE
					|| searchPList.getVisibility() == View.VISIBLE) {
				resetListView();
				return false;
			} else {
				finish();
				((Activity) context).overridePendingTransition(
						R.anim.slide_down_, R.anim.slide_down_);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * setText("") at the end fires afterTextChanged with empty text, which also cancels the
	 * selected tab's running task.
	 */
	private void resetListView() {
		if (null != searchGroupList) {
			searchGroupList.clear();
		}

		if (null != searchPersonList) {
			searchPersonList.clear();
		}

		searchGList.setVisibility(View.GONE);
		searchPList.setVisibility(View.GONE);
		searchGroupListAdapter.notifyDataSetChanged();
		searchPersonListAdapter.notifyDataSetChanged();
		searchEdit.setText("");
	}

	@Override
	protected void onStop() {
		// Hides the keyboard when the screen leaves the foreground, unless onDestroy has already
		// cleared searchEdit.
		super.onStop();
		if (null != searchEdit) {
			Utils.hideSoftInpuFromWindow(searchEdit, this);
		}
	}
}
