/*
 * Shows a pull-to-refresh list of groups. The list is filled first from a local store and then
 * refreshed from the network in pages. initView wires up the list, reads cached rows through
 * getGameData and starts a NewDowloadTask. In onPostExecute the task re-reads the store instead of
 * using the response, then posts message 0 so that mHandler shows either the list or the empty
 * layout. isRefresh and moreData together decide when onLoadMore may request another page. The
 * static homeChatAdapter is handled only through the two static register and remove methods.
 */
package com.talsanor.xzm.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.FirstPageGameAdapter;
import com.talsanor.xzm.adapter.HomeChatAdapter;
import com.talsanor.xzm.chat.network.XZMessageHandlerFactory;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.ClutteredReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.vo.group.Group;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class FirstPageGameActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private Context context;
	private RelativeLayout nothing;
	private LinearLayout ll_loading_layout;
	
	private PullToRefreshListView mTrackListView;
	private List<Group> gameList;
	private FirstPageGameAdapter adapter;
	/**
	 * The current request; startDownload cancels it before creating a new one, so a newer request
	 * replaces an older one.
	 */
	private NewDowloadTask task;
	private BaseResult result;
	private CommonService service;
	
	/**
	 * Static, so repeated registerMessagehandler calls can find the same instance; it stays null
	 * until the first registration.
	 */
	private static HomeChatAdapter homeChatAdapter;
	
	/**
	 * True while a request is pending. It is set by onLoadMore, refreshData or the task, and
	 * cleared at the end of onPostExecute.
	 */
	private boolean isRefresh = false;
	/**
	 * The last result's next value parsed as an int; only 1 shows the footer and lets onLoadMore
	 * fire.
	 */
	private int moreData = 0;
	
	/**
	 * Sent with each request: 0 for the first page, otherwise the ID of the last group in
	 * gameList.
	 */
	private long groupID = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_first_game);
		initView();
	}
	
	private void initView() {
		ll_loading_layout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		nothing = (RelativeLayout) findViewById(R.id.no_available_layout);
		mTrackListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
		mTrackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mTrackListView.setPullToRefreshOverScrollEnabled(false);
		mTrackListView.hideFooterView();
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
		mTrackListView.setOnItemClickListener(this);
		adapter = new FirstPageGameAdapter(context);
		mTrackListView.setAdapter(adapter);
		
		service = new CommonService(context);
		getGameData();
		// Cached rows are shown at once; with nothing cached the loading layout stays until the
		// task finishes.
		if(gameList != null && gameList.size() > 0){
			mHandler.sendEmptyMessage(0);
		}
		startDownload();
	}
	/*
	 *	获取本地数据
	 */
	private void getGameData(){
		gameList = (List<Group>) service.commonGetData(35);
	}
	
	public void onLoadMore() {
		// Example: after a page whose next was "1", the last row becoming visible moves pageIndex
		// from 0 to 1 and starts a request; further callbacks are ignored until onPostExecute
		// clears isRefresh.
		if (moreData == 1 && !isRefresh) {
			pageIndex++;
			isRefresh = true;
			startDownload();
		}
	}

	private void refreshData() {
		// A pull returns to the first page and restarts the download.
		pageIndex = 0;
		// Clearing groupID makes the first-page request carry 0 instead of the last loaded group's
		// ID.
		groupID = 0;
		if (pageIndex == 0) {
			isRefresh = true;
			// Resetting moreData blocks onLoadMore until the new first page reports its next
			// value.
			moreData = 0;
			startDownload();
		}
	}

	private void startDownload() {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		task = new NewDowloadTask();
		task.execute();
	}

	public static void registerMessagehandler(Context context) {
		// When the factory already reports the current instance, nothing changes; otherwise a new
		// adapter is created and added.
		if (XZMessageHandlerFactory.getMessageHandler(homeChatAdapter)) {
		} else {
			homeChatAdapter = new HomeChatAdapter(context);
			XZMessageHandlerFactory.addMessageHandler(homeChatAdapter);
		}
	}
	public static void removeMessageHandler() {
		XZMessageHandlerFactory.removeMessageHandler(homeChatAdapter);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row position 1 maps to gameList index 0; positions past the list's end are ignored.
		int itemPosition = position -1;
		if(itemPosition < gameList.size()){
			Group group = gameList.get(itemPosition);
			ListCommonMethod.getInstance().jumpToGroupActivity(context, group.getGroupID(), "", 0);
		}
	}
	/*
	 * 异步请求数据
	 */
	class NewDowloadTask extends DownloadTask{
		protected Void doInBackground(Void... arg0) {
			ClutteredReq req = new ClutteredReq();
			if(pageIndex != 0){
				// For later pages the last group's ID becomes the request's groupID; for example,
				// a list ending with group 57 sends 57.
				groupID = gameList.get(gameList.size()-1).getGroupID();
			}
			if(!isRefresh && pageIndex > 0){
				isRefresh = true;
			}
			// The current gameList is passed in, but the rows shown afterwards come from
			// re-reading the store in onPostExecute.
			result = req.getFirstPageGameData(context, groupID, gameList, pageIndex);
			if(result != null){
				// When result is null, moreData keeps its previous value.
				moreData = Integer.parseInt(result.getNext());
			}
			return null;
		}
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			getGameData();
			mHandler.sendEmptyMessage(0);
			if (moreData == 1) {
				mTrackListView.showFooterView();
			} else {
				mTrackListView.hideFooterView();
			}
			mTrackListView.onRefreshComplete();
			isRefresh = false;
		};
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message 0 is the only one handled: it shows the list with the current gameList
				// or the empty layout, and hides the loading layout in either case.
				if(gameList != null && gameList.size() > 0){
					mTrackListView.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged(gameList);
					Logs.i("gameList.size", new StringBuilder(String.valueOf(gameList.size())).append("-------------").toString());
				}else{
					nothing.setVisibility(View.VISIBLE);
					Logs.i("gameList", "------------------");
				}
				ll_loading_layout.setVisibility(View.GONE);
				break;
			}
		}
	};

}
