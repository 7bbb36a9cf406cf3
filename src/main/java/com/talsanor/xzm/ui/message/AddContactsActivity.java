/*
 * Shows the user's phone contacts in two groups, join and other, read from the local CommonService
 * cache, and lets the user invite them. DownloadContactTask fetches pages of contacts through
 * CustomerReq, then calls getContactsData to reread the cache. getContactsData removes duplicate
 * mobile numbers, and showView pushes the merged list to ShowContactsAdapter. isRefresh works as a
 * busy flag: it stays true while a download runs and is cleared in onPostExecute, so
 * pull-to-refresh and load-more are ignored until the current download finishes. When the device's
 * contact count differs from the saved count, a confirm dialog offers to upload the contacts
 * again.
 */
package com.talsanor.xzm.ui.message;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.ShowContactsAdapter;
import com.talsanor.xzm.chat.network.Commmons;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.PreferencesUtil;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.group.User;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示通讯录
 * 
 */
public class AddContactsActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private Dialog mDialog;
	private TextView tvTitle;
	private RelativeLayout btnLayout;
	private CommonService service;
	private ShowContactsAdapter adapter;
	private PullToRefreshListView mTrackListView;

	private LinearLayout loading;
	private LinearLayout firstLayout;
	private Button update;
	private DownloadContactTask task;
	private CustomerReq req;

	private List<User> other;
	private List<User> join;
	
	/**
	 * Paging cursor sent to the server: the id of the last user in other, or 0 for the first page.
	 */
	private int id;
	private int count;
	private int otherCount;

	private String jsonString;
	private boolean isRefresh = true;

	private boolean isFirst = true;
	private int totalSize = 0;
	/**
	 * Number of users removed as duplicates; showView subtracts it from otherCount when it passes
	 * the count to the adapter.
	 */
	private int deleteCount = 0;
	/**
	 * Set after each cache reload, so the next dedup pass resets deleteCount before counting
	 * again.
	 */
	private boolean doesDoit = false;
	private String result;
	private BaseResult baseResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_friends);
		context = this;
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initView() {
		btnLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		btnLayout.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getString(R.string.invate_fri));
		firstLayout = (LinearLayout) findViewById(R.id.first_layout);
		
		adapter = new ShowContactsAdapter(context);
		service = new CommonService(context);
		
		loading = (LinearLayout) findViewById(R.id.ll_loading_layout);
		loading.setVisibility(View.VISIBLE);
		update = (Button) findViewById(R.id.update);
		update.setOnClickListener(this);
		mTrackListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
        mTrackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mTrackListView.setPullToRefreshOverScrollEnabled(false);
        mTrackListView.setAdapter(adapter);
        mTrackListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				onLoadMore();
			}

        });
        mTrackListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}
		});
        
        getContactsData();
        
        // When nothing is cached yet, isFirst is cleared so the contacts-changed dialog is not
        // shown during the very first load.
        if (join == null && other == null) {
        	startDownload();
        	isFirst = false;
        } else {
    		showView();
    		startDownload();
    	}
        updateContactsData();
	}
	
	/**
	 * 获取通讯录列表
	 */
	private void getContactsData() {
		join = (List<User>) service.commonGetData(14);
		other = (List<User>) service.commonGetData(13);
		// moreData and pageIndex are inherited from BaseActivity; a value of 1 here allows
		// load-more.
		moreData = service.getNext(13);
		if (other != null)
			deleteSameContacts(other);
		if (join != null && other != null)
			deleteSameContacts(join, other);
		
		doesDoit = true;
	}
	
	/**
	 * 加载更多
	 */
	private void onLoadMore() {
		// Runs only when no download is in progress and the server reported another page; each
		// page starts a fresh deleteCount.
		if (!isRefresh && moreData == 1) {
			pageIndex++;
			deleteCount = 0;
			isRefresh = true;
			startDownload();
		}
	}
	
	/**
	 * 刷新数据
	 */
	private void refreshData() {
    	if (!isRefresh) {
    		isRefresh = true;
    		moreData = 0;
    		pageIndex = 0;
    		deleteCount = 0;
			startDownload();
		}
    }
	
	/**
	 * 显示数据
	 */
	private void showView() {
    	mTrackListView.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);
		// With join 3 users and other 5, the adapter gets one list of 8, with count 3 marking
		// where join ends.
		if (join == null || join.size() == 0) {
			if (other != null && other.size() > 0) {
				adapter.notifyData(other, 0, otherCount - deleteCount);
				firstLayout.setVisibility(View.GONE);
			} else {
				isFirst = false;
				firstLayout.setVisibility(View.VISIBLE);
				mTrackListView.setVisibility(View.GONE);
			}
		} else {
			firstLayout.setVisibility(View.GONE);
			if (join.size() > 0) {
				count = join.size();
				if (other != null && other.size() > 0) {
					List<User> all = new ArrayList<User>(join);
					all.addAll(other);
					adapter.notifyData(all, count, otherCount - deleteCount);
				} else {
					adapter.notifyData(join, count, otherCount - deleteCount);
				}
			}
		}
		mTrackListView.onRefreshComplete();
    }
	
	/**
	 * 删除相同信息
	 * @param listMessageData
	 */
	private void deleteSameContacts(List<User> listMessageData) {
		if (doesDoit) {
			deleteCount = 0;
			doesDoit = false;
		}
		for (int i = 0; i < listMessageData.size(); i++) {
			// Walks j downward so removing index j does not shift entries not yet checked; for [A,
			// B, A] the last A is removed and deleteCount becomes 1.
			for (int j = listMessageData.size() - 1; j > i; j--) {
				if (listMessageData.get(i).getMobileNum() == listMessageData
						.get(j).getMobileNum()) {
					listMessageData.remove(j);
					deleteCount += 1;
				}
			}
		}
	}

	private void deleteSameContacts(List<User> listMessageData,
			List<User> listMessageData1) {
		if (doesDoit) {
			deleteCount = 0;
			doesDoit = false;
		}
		// First removes from the second list every user whose mobile number appears in the first
		// list, then removes duplicates inside the first list. All removals add to the same
		// deleteCount.
		for (int i = 0; i < listMessageData.size(); i++) {
			for (int j = listMessageData1.size() - 1; j >= 0; j--) {
				if (listMessageData.get(i).getMobileNum() == listMessageData1
						.get(j).getMobileNum()) {
					listMessageData1.remove(j);
					deleteCount += 1;
				}
			}
		}
		for (int i = 0; i < listMessageData.size(); i++) {
			for (int j = listMessageData.size() - 1; j > i; j--) {
				if (listMessageData.get(i).getMobileNum() == listMessageData
						.get(j).getMobileNum()) {
					listMessageData.remove(j);
					deleteCount += 1;
				}
			}
		}
	}
	
	/**
	 * 更新通讯录
	 */
	private void updateContactsData() {
		// The saved count must be a decimal integer string, otherwise parseInt throws.
		int preSize = Integer.parseInt(PreferencesUtil.getContactsCount(context));
        if (Utils.getContactsCount(context) != preSize) {
			if (isFirst) {
				DialogUtils.startConfirm(R.string.hint_contacts_changed,
						context,
						new DialogUtils.DialogClickListener() {

							@Override
							public void doPositive() {
								startUpdateContacts();
								isFirst = false;
							}

							@Override
							public void doNegative() {
								// Saving the current count makes the counts equal, so the dialog
								// stays hidden until the device's contacts change again.
								PreferencesUtil.saveContactsCount(context,
										Utils.getContactsCount(context) + "");
								isFirst = false;
							}

						});
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:
			finish();
			break;
		case R.id.update:
			startUpdateContacts();
			break;
		default:
			break;
		}
	}

	/**
	 * 更新通讯录
	 */
	private void startUpdateContacts() {
		isFirst = false;
		req = new CustomerReq();
		mDialog = DialogUtils.createDialog(context);
		mDialog.show();
		// Runs on a pool thread; the dialog is dismissed on every path, including a null result.
		Commmons.getIntances().getThreadPool().submit(new Runnable() {
			@Override
			public void run() {
				jsonString = Utils.getContacts(context);
				result = req.updateContacts(context, jsonString);
				if (result != null) {
					// Only this exact result string counts as success; it saves the new count and
					// reloads from page 0.
					if (result.equals("#200")) {
						PreferencesUtil.saveContactsCount(context, Utils.getContactsCount(context) + "");
						isRefresh = false;
						mDialog.dismiss();
						startDownload();
					} else {
						mDialog.dismiss();
						Toasts.toastMessage("网络错误！", context);
					}
				} else {
					mDialog.dismiss();
					Toasts.toastMessage("网络错误！", context);
				}
			}
		});
	}
	
	private void startDownload() {
		if (req == null) {
			req = new CustomerReq();
		}
		// Cancels any running task so only one download fills the lists at a time.
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		task = new DownloadContactTask();
		task.execute();
	}
	
	class DownloadContactTask extends DownloadTask {

		@Override
		protected Void doInBackground(Void... params) {
			List<User> copyOther = new ArrayList<User>();
			// Later pages send a copy of the current other list plus the last user's id as the
			// cursor; page 0 sends an empty list and id 0.
			if (other != null && pageIndex != 0) {
				copyOther.addAll(other);
				id = other.get(other.size() - 1).getId();
			} else {
				id = 0;
			}
			baseResult = req.getContacts(context, pageIndex, copyOther, 0, 100, id);
			if (baseResult != null) {
				getContactsData();
				if (other != null)
					otherCount = service.getCount(13);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mTrackListView.onRefreshComplete();
			loading.setVisibility(View.GONE);
			showView();
			isRefresh = false;
		}
	}

}
