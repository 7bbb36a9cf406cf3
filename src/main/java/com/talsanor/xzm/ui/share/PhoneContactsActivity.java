/*
 * Shows the phone's contacts as a letter-indexed pull-to-refresh list inside a parent
 * FriendsManagerActivity, and lets the user pick contacts into a selection shown in the parent's
 * grid. Contacts come from a local cache under key 22. When nothing is cached, an empty layout
 * with an update button appears; that button or a pull reloads device contacts on a pool thread,
 * sorts and stores them, and hands them to mHandler. Text typed into the parent's search box runs
 * a SearchContactsTask, and SearchHandler shows either its results or a no-match view. Taps on
 * either list and a delete on an empty search box all go through bindOnitemListener, which toggles
 * membership in the selection list shared with the parent, then refreshes the contact list and the
 * grid.
 */
package com.talsanor.xzm.ui.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.FriendsAdapter;
import com.talsanor.xzm.adapter.SelectedAdapter;
import com.talsanor.xzm.chat.network.Commmons;
import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.netwrok.api.impl.ShareReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.ui.message.PinyinComparator;
import com.talsanor.xzm.ui.message.QuickAdapter;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.PreferencesUtil;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.CustomerGridView;
import com.talsanor.xzm.view.SideBar;
import com.talsanor.xzm.vo.home.QuickContent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PhoneContactsActivity extends BaseActivity implements OnClickListener,OnItemClickListener {
	private PullToRefreshListView mListView;
	private Context context;
	/**
	 * Cached or freshly loaded contacts; after a reload the whole list is swapped on the main
	 * thread, and search and list taps read it.
	 */
	private List<QuickContent> arrContentList;
	private QuickAdapter quickContactAdapter;

	private Button update;
	private CommonService commonService;
	private LinearLayout firstLayout;
	private LinearLayout loading;
	
	private SideBar indexBar;
	private WindowManager mWindowManager;
	private TextView mDialogText;
	private Dialog mDialog;
	
	private ListView searchListView;
	/**
	 * Search results, cleared and refilled by each SearchContactsTask and shown by searchAdapter.
	 */
	private List<QuickContent> arrSearchList;
	private FriendsAdapter searchAdapter;
	private SearchHandler searchHandler;
	private DownloadTask downloadSearchTask;
	
	private LinearLayout noMatchFriends;
	/**
	 * Same list object as the parent's selectedFriendsList, so every add or remove here is what
	 * the parent sees.
	 */
	private List<QuickContent> copySelectedFriendsList;
	private SelectedAdapter selectedAdapter;
	private SelectedHandler selectedHandler;
	private FriendsManagerActivity friendsManagerAct;
	private CustomerGridView gridView; 
	
	private ImageButton btnClear;
	private EditText editText;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_contacts);
		context = this;
		
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Message 1 only redraws the contact adapter, so selection flags changed while the
		// activity was away show up; the grid gets a fresh adapter only while it is hidden.
		mHandler.sendEmptyMessage(1);
		if(friendsManagerAct != null){
			gridView = friendsManagerAct.gridView;
			if(gridView.getVisibility() == View.GONE){
				selectedAdapter = new SelectedAdapter(context);
				gridView.setAdapter(selectedAdapter);
			}
		}
	}
	
	private void initView(){
		selectedHandler = new SelectedHandler();
		commonService = new CommonService(context);
		
		// The cast requires this activity to be hosted by FriendsManagerActivity, whose selection
		// list, search box, clear button and grid are all reused here.
		friendsManagerAct = (FriendsManagerActivity)getParent();
		copySelectedFriendsList = friendsManagerAct.selectedFriendsList;
		if(copySelectedFriendsList != null && copySelectedFriendsList.size() > 0){
			if(selectedHandler != null){
				// sendEmptyMessage queues the grid update rather than running it inline, so it is
				// handled after this method has assigned gridView further down.
				selectedHandler.sendEmptyMessage(8);
			}
		}
		
		firstLayout = (LinearLayout)findViewById(R.id.first_layout);
		firstLayout.setVisibility(View.VISIBLE);
		
		loading = (LinearLayout)findViewById(R.id.ll_loading_layout);
		update = (Button) findViewById(R.id.update);
		update.setOnClickListener(this);

		mListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
		mListView.setPullToRefreshOverScrollEnabled(false);
		quickContactAdapter = new QuickAdapter(context);
		mListView.setAdapter(quickContactAdapter);
		mListView.setOnItemClickListener(this);
		
		mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				startUpdateContacts();
			}
		});
		
		indexBar = (SideBar) findViewById(R.id.sideBar);
		indexBar.setVisibility(View.INVISIBLE);
		// The letter popup for the side bar is added straight to the window, not touchable or
		// focusable, so it floats over the list without stealing taps; removeDialogText must take
		// it off again on destroy.
		mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);
		
		noMatchFriends = (LinearLayout)findViewById(R.id.no_match_friends);
		
		searchHandler = new SearchHandler();
		searchListView = (ListView)findViewById(R.id.searchListView);
		searchListView.setOnItemClickListener(this);
		// All three content areas start hidden; initData, or mHandler once data arrives, decides
		// which one to show.
		firstLayout.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		loading.setVisibility(View.GONE);
		searchAdapter = new FriendsAdapter(context);
		searchListView.setAdapter(searchAdapter);
		
		btnClear = friendsManagerAct.btnClear;
		btnClear.setOnClickListener(this);
		editText = friendsManagerAct.editText;
		// An empty or all-space query hides both the results and the no-match view and skips
		// searching; any other text starts a new search for the trimmed text.
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					btnClear.setVisibility(View.VISIBLE);
				} else {
					btnClear.setVisibility(View.INVISIBLE);
				}
				if(editText.getText().toString().trim() == null || "".equals(editText.getText().toString().trim())){
					if (searchListView.getVisibility() == View.VISIBLE) {
						searchListView.setVisibility(View.GONE);
					}
					if(noMatchFriends.getVisibility() == View.VISIBLE){
						noMatchFriends.setVisibility(View.GONE);
					}
					return;
				}
				
				startSearchFriendsTask(editText.getText().toString().trim());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		
		// This replaces the activity listener set on the search list earlier, so search taps index
		// arrSearchList directly, with no header offset.
		searchListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(position<arrSearchList.size()){
					QuickContent quickContent = arrSearchList.get(position);
					bindOnitemListener(quickContent);
				}
				
			}
		});
		searchListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState==OnScrollListener.SCROLL_STATE_FLING){
					// Flinging either list hides the soft keyboard of the shared search box.
					Utils.hideSoftInpuFromWindow(editText, context);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		mListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState==OnScrollListener.SCROLL_STATE_FLING){
					Utils.hideSoftInpuFromWindow(editText, context);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		
		gridView = friendsManagerAct.gridView;
		selectedAdapter = new SelectedAdapter(context);
		gridView.setAdapter(selectedAdapter);
		
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A grid tap flips the contact's flag and always drops it from the selection, then
				// the grid is redrawn from the shorter list.
				if(position < copySelectedFriendsList.size()){
					QuickContent quickContent = copySelectedFriendsList.get(position);
					if(!quickContent.isSelected()){
						quickContent.setSelected(true);
					}else{
						quickContent.setSelected(false);
					}
					copySelectedFriendsList.remove(quickContent);
					if(selectedHandler != null){
						selectedHandler.sendEmptyMessage(8);
					}
				}
			}
		});
		
		initData();
	}

	private void initData() {
		// Returns null when nothing has been cached yet, which leads to the empty layout.
		arrContentList = (List<QuickContent>) commonService.commonGetData(22);
		if(arrContentList != null){
			for(QuickContent qc : arrContentList){
				String name = qc.getName();
				if(copySelectedFriendsList != null){
					Iterator<QuickContent> iterator = copySelectedFriendsList.iterator();
					while(iterator.hasNext()){
						QuickContent qContent = iterator.next();
						// Selections are matched by name, and the selected entry is swapped for
						// the cached object so flags set here show in the contact list.
						if(name.equals(qContent.getName())){
							qc.setSelected(true);
							copySelectedFriendsList.remove(qContent);
							copySelectedFriendsList.add(qc);
							// Leaving the loop right after changing the list keeps the iterator
							// from being advanced over a modified list.
							break;
						}
					}
				}
			}
			mHandler.sendEmptyMessage(0);
		}else{
			ChoiceContacts();
		}
	}

	private void ChoiceContacts() {
		firstLayout.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		loading.setVisibility(View.GONE);
	}

	private void startSearchFriendsTask(String serachWord) {
		if(arrSearchList == null){
			arrSearchList = new ArrayList<QuickContent>();
		}
		cancelDownloadTask();
		// The previous search is cancelled first, so a stale query cannot fill arrSearchList after
		// a newer one starts.
		downloadSearchTask = new SearchContactsTask(serachWord);
		downloadSearchTask.execute();
	}

	public void cancelDownloadTask() {
		if (downloadSearchTask != null) {
			downloadSearchTask.cancel(true);
			downloadSearchTask = null;
		}
	}

	private void bindOnitemListener(QuickContent quickContent) {
		if(quickContent != null){
			if(copySelectedFriendsList == null){
				copySelectedFriendsList = new ArrayList<QuickContent>();
			}
			// remove returns true when the contact was already selected, so the flag becomes
			// false; otherwise it becomes true and the contact is appended. Tapping the same
			// contact twice therefore adds it and then removes it.
			quickContent.setSelected(!copySelectedFriendsList.remove(quickContent));
			if(quickContent.isSelected()){
				copySelectedFriendsList.add(quickContent);
			}
			mHandler.obtainMessage(1).sendToTarget();
			if(selectedHandler != null){
				selectedHandler.sendEmptyMessage(8);
			}
			// Clearing the box fires the text watcher with empty text, which hides the search
			// results and returns to the full list.
			editText.setText(null);
		}
	}


	class SelectedHandler extends ResultHandler{
		@Override
		public void handleMessage(Message msg) {
			// The grid is shown only while at least one contact is selected.
			if(copySelectedFriendsList != null && copySelectedFriendsList.size() > 0){
				gridView.setVisibility(View.VISIBLE);
			}else{
				gridView.setVisibility(View.GONE);
			}
			if(selectedAdapter != null){
				selectedAdapter.notifyDataChanged(copySelectedFriendsList);
			}
		}
	}

	class SearchHandler extends ResultHandler {
		@Override
		public void handleMessage(Message msg) {
			// Message 2 means no match, 6 shows fresh results, and 8 only redraws the current
			// results.
			if (msg.what == 2) {
				if (searchListView.getVisibility() == View.VISIBLE) {
					searchListView.setVisibility(View.GONE);
				}
				noMatchFriends.setVisibility(View.VISIBLE);
			} else if (msg.what == 6) {
				if (searchAdapter != null) {
					searchAdapter.notifyDataChanged(arrSearchList);
				}
				if (searchListView.getVisibility() == View.GONE) {
					searchListView.setVisibility(View.VISIBLE);
				}
			}else if(msg.what == 8){
				if(searchAdapter != null){
					searchAdapter.notifyDataChanged(arrSearchList);
				}
			}
		}
	}

	class SearchContactsTask extends DownloadTask {
		String serach = null;
		int count = 0;

		public SearchContactsTask(String serach) {
			this.serach = serach;
		}

		@Override
		protected Void doInBackground(Void... param) {
			ShareReq realTimeReq = new ShareReq();
			if(arrSearchList == null){
				arrSearchList = new ArrayList<QuickContent>();
			}
			arrSearchList.clear();
			// With an empty or null query, count stays 0 and the no-match view is shown.
			if (!"".equals(serach) && serach != null) {
				count = realTimeReq.searchMyFriendsByText(arrContentList,serach,arrSearchList);
			}
			if (count != 0) {
				// 匹配的好友
				searchHandler.sendEmptyMessage(6);
			} else {
				// 没有匹配的好友
				searchHandler.sendEmptyMessage(2);
			}
			return null;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first key-down on an empty box is consumed; any other key-down still reaches
		// the focused view, so a character is deleted there as usual.
		if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0 && editText.getText().length() == 0) {
			// Deleting on an empty search box removes the last selected contact
			if(editText.getText().toString().length() == 0){
				if(copySelectedFriendsList != null && copySelectedFriendsList.size() > 0){
					// The most recently added selection is already in the list, so
					// bindOnitemListener removes it and clears its flag.
					QuickContent quickContent = copySelectedFriendsList.get(copySelectedFriendsList.size()-1);
					bindOnitemListener(quickContent);
				}
			}
			return true;
		}else{
			return super.dispatchKeyEvent(event);
		}
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update:
			// The dialog opened here is dismissed by mHandler when the reload posts its result.
			mDialog = DialogUtils.createDialog(context);
			mDialog.show();
			startUpdateContacts();
			break;
		case R.id.btn_search_clear:
			editText.setText("");
			break;
		}
	}
	

	private void startUpdateContacts(){
		Commmons.getIntances().getThreadPool().submit(new Runnable() {
			@Override
			public void run() {
				// Runs on the shared pool thread; arrContentList is given an empty list so it is
				// not null while the reload runs.
				if(arrContentList == null){
					arrContentList = new ArrayList<QuickContent>();
				}
				List<QuickContent> contacts = Utils.getContactsArray(context);
				if(contacts != null){
					Collections.sort(contacts, new PinyinComparator());
				}
				final List<QuickContent> loaded = contacts;
				// The sorted list is serialized under key 22 with the current time, so the next
				// initData reads it from the cache.
				commonService.commonInsertSafeData(22, SerializeUtil.serializeObject(loaded), System.currentTimeMillis());
				// The new list is assigned on the main thread, so the adapter never sees it change
				// while drawing.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						arrContentList = loaded;
						mHandler.sendEmptyMessage(0);
					}
				});
			}
		});
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message ends any pending dialog and pull-to-refresh, whichever started the
			// reload.
			DialogUtils.cancelDialog(mDialog);
			mListView.onRefreshComplete();
			if(msg.what==0){
				// An empty list brings back the empty layout; a null list only makes the list view
				// visible and leaves the adapter and index bar unchanged.
				if(arrContentList != null && arrContentList.size() == 0){
					ChoiceContacts();
				}else{
					mListView.setVisibility(View.VISIBLE);
					if(arrContentList != null && arrContentList.size() > 0){
						firstLayout.setVisibility(View.GONE);
						indexBar.setVisibility(View.VISIBLE);
						quickContactAdapter.notifyDataChanged(arrContentList);
						indexBar.setListView(mListView);
					}
				}
			}else{
				// Any message other than 0, such as 1 after a selection change, just redraws the
				// current rows.
				if(quickContactAdapter != null){
					quickContactAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeDialogText();
	}

	private void removeDialogText() {
		if (mWindowManager != null) {
			// removeView is called only when the window manager exists, matching the addView in
			// initView.
			mWindowManager.removeView(mDialogText);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the pull-to-refresh header
		position = position - 1;
		// The bounds check drops taps on the header and on footer rows past the data.
		if(position >= 0 && position < arrContentList.size()){
			String phoneNick = PreferencesUtil.getPreferencesPhoneNick(context);
			// A contact can be picked only after a phone nickname is set; otherwise the parent
			// opens the nickname screen with request code 101.
			if (TextUtils.isEmpty(phoneNick)){
				ListCommonMethod.getInstance().jumpToSetPhoneNickActivity(getParent(), 101);
			}else{
				QuickContent quickContent = arrContentList.get(position);
				bindOnitemListener(quickContent);
			}
		}
	}
}
