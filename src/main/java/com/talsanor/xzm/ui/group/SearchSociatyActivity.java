/*
 * Searches for groups by name. The text in the search field, from the search button or the
 * keyboard's Enter action, goes through searchSociaty, which trims it and either shows an input
 * prompt or starts a SearchSociatyTask. The task shows a loading dialog and runs the request on a
 * background thread. It then routes by how many groups came back: one opens that group, several
 * open SearchSociatyResultActivity, and none shows a toast through mHandler. The activity and its
 * task share searchGroupList, sociatyName, groupReq and mDialog, and a new search cancels the one
 * before it.
 */
package com.talsanor.xzm.ui.group;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.QuickSearchReq;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.vo.home.GroupItem;

import java.util.ArrayList;

/**
 * 搜索组织界面
 */
public class SearchSociatyActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Passed to seachGroup as the record count for one search.
	 */
	private final int pageRecords = 100;

	private Context context;
	private RelativeLayout backLayout;
	private TextView tvTitle;
	private EditText editSociaty;
	private ImageButton btnClear;
	private ImageView editSociatyBg;
	private Button btnSearch;
	private Dialog mDialog;

	/**
	 * Shared between the task and the activity: doInBackground sets sociatyName and replaces
	 * searchGroupList with the request's result, and onPostExecute reads both to decide where to
	 * go next.
	 */
	private String sociatyName = null;
	private ArrayList<GroupItem> searchGroupList;

	/**
	 * At most one search runs at a time, because startSearchSociatyTask cancels the task held here
	 * before starting another.
	 */
	private SearchSociatyTask searchGroupTask;

	private QuickSearchReq groupReq;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.search_sociaty_activity);
		initView();
	}

	public void initView() {
		backLayout = (RelativeLayout) findView(R.id.btnLayout);
		backLayout.setOnClickListener(this);
		
		tvTitle = (TextView) findView(R.id.tvTitle);
		tvTitle.setText(getString(R.string.add_to_sociaty));
		
		btnClear = (ImageButton) findViewById(R.id.btn_search_clear);
		btnClear.setOnClickListener(this);
		editSociatyBg = (ImageView) findView(R.id.et_sociaty_bg);
		editSociatyBg.setBackgroundResource(R.drawable.bg_table);
		editSociaty = (EditText) findView(R.id.searchEdit);
		editSociaty.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME_NULL comes with the Enter key. Accepting only a null event or ACTION_DOWN
				// keeps the key-up event of the same press from starting a second search.
				if(actionId == EditorInfo.IME_NULL && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)){
					searchSociaty();	
				}
			
				// Returning false leaves the event unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});
		
		
		btnSearch = (Button) findView(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
	}

	/**
	 * 调用搜索球队
	 * 
	 * @param str
	 * 			 搜索字符串
	 */
	private synchronized void startSearchSociatyTask(String str) {
		// searchGroupList is null before the first search and again after any request whose result
		// was null, so it is recreated here.
		if (searchGroupList == null) {
			searchGroupList = new ArrayList<GroupItem>();
		}
		// Cancelling with true interrupts the running task, and a cancelled AsyncTask gets
		// onCancelled instead of onPostExecute, so a superseded search never navigates or toasts.
		if (searchGroupTask != null) {
			searchGroupTask.cancel(true);
			searchGroupTask = null;
		}
		searchGroupTask = new SearchSociatyTask();
		searchGroupTask.execute(str);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search_clear:
			editSociaty.setText("");
			break;
		case R.id.btnLayout:

			finish();
			break;
		case R.id.btnSearch:
			searchSociaty();
			break;
		}
	}
	
	private void searchSociaty(){
		
		String sociatyStr = editSociaty.getText().toString().trim();
		// The empty check runs after trim. A whitespace-only entry therefore gets the input
		// prompt and starts no task.
		if (sociatyStr != null && !"".equals(sociatyStr)) {
			this.startSearchSociatyTask(sociatyStr.trim());
		} else {
			Toasts.toastMessage(getResources().getString(R.string.please_input_sociaty),
					context);
		}
		
	}

	/**
	 * 异步远程调用，实现搜索功能
	 */
	public class SearchSociatyTask extends AsyncTask<String, Void, String> {

		long groupId = 0;
		BaseResult baseResult = null;

		@Override
		protected String doInBackground(String... strs) {

			// Kept in an activity field, so the request object is created once and reused by every
			// later task.
			if (groupReq == null) {
				groupReq = new QuickSearchReq();
			}
			if (searchGroupList != null)
				searchGroupList.clear();
				// Runs whether or not the list was null; only the clear() call belongs to the if
				// above.
				sociatyName = strs[0];
			if (pageIndex == 0) {
				groupId = 0;
			} else {
				if (searchGroupList != null && searchGroupList.size() > 0) {
					GroupItem group = searchGroupList.get(searchGroupList
							.size() - 1);
					groupId = group.getGroupID();
				}
			}
			// The result replaces the list rather than filling it. An empty query skips the
			// request and leaves the cleared list, so onPostExecute reports no match.
			if (sociatyName != null && !"".equals(sociatyName)) {
				searchGroupList = (ArrayList<GroupItem>) groupReq.seachGroup(baseResult, sociatyName, pageRecords, context);
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each task shows a new loading dialog and stores it in mDialog, which onPostExecute
			// dismisses.
			mDialog = DialogUtils.createDialog(context, R.string.loading);
			mDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(mDialog != null)
			{
				DialogUtils.cancelDialog(mDialog);
			}
			// Routes by match count. Exactly one match opens that group directly with its id and
			// name. Two or more open the result screen with the query as title and the list as a
			// parcelable extra. Zero posts message 0 for the not-found toast. A null list does
			// nothing beyond closing the dialog.
			if (searchGroupList != null) {
				if (searchGroupList.size() > 0) {
					if (searchGroupList.size() == 1) {
						GroupItem group = searchGroupList.get(0);
						ListCommonMethod.getInstance().jumpToGroupActivity(
								context, group.getGroupID(),
								group.getGroupName(), 0);
					} else {
						Intent intent = new Intent(context,
								SearchSociatyResultActivity.class);
						intent.putExtra("key_title", sociatyName);
						intent.putParcelableArrayListExtra("key_groupList",
								searchGroupList);
						startActivity(intent);
					}
				} else {
					mHandler.sendEmptyMessage(0);
				}
			}
		}

	}

	/**
	 * Message 0: no group matched.
	 */
	private Handler mHandler = new Handler() {
		// Any message shows the not-found toast, because msg.what is not checked. The handler is
		// built with no Looper argument during field setup, so it uses the looper of the thread
		// constructing the activity.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Toasts.toastMessage(getString(R.string.group_no_exist), context);
		}
	};

}
