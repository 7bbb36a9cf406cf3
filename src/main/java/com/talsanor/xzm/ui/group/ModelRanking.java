/*
 * Fills a pull-to-refresh list with the names of a group's ranking categories and opens
 * ModelRankingActivity for the tapped one. initData binds the adapter and reads the cached
 * HomeParse list from CommonService. If that list is empty, a DownloadChaTask asks GroupReq for
 * the group's ranking in the background and hands the result code and a TracksHandler to
 * ResultHandler. The handler's case for what 6 reads the cache again and shows the names; the
 * other cases toast or log. text_list backs the adapter, so getRankingType rebuilds it in place
 * and then notifies the adapter.
 */
package com.talsanor.xzm.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.xmlcenter.HomeParse;
import com.talsanor.xzm.netwrok.api.impl.GroupReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Toasts;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏 玩法排行榜
 *  
 */
public class ModelRanking {

	private Context context;
	private PullToRefreshListView mTrackListView;
	private TextView tvItemTitleView;
	private BaseResult friendResult;
 	private List<HomeParse> usersList;
 	private long groupId = 0;
	private SimpleAdapter sa;
	/**
	 * Only the latest task is kept. downData cancels the previous one before it starts another.
	 */
	private DownloadChaTask loadTask = null;
	
	private GroupReq groupReq = null;
	private boolean isRefresh = false;
	private int onRefresh = 0; // 是否下拉刷新 0为正常
	private int moreData = 0;
	private int pageIndex = 0;
	private ResultHandler resultHandler;
	private TracksHandler chatHandler;
	private  int tag = 0;
	
	private List<Map<String, Object>> text_list = new ArrayList<Map<String, Object>>();
	/**
	 * Holds the number of names shown, and 0 means not yet set. After a reload in the what-6 case,
	 * a value of 0 makes the nothing view visible.
	 */
	private int leaderCount ;
	private LinearLayout nothing;
	private CommonService service;
	
	public ModelRanking(Context context, PullToRefreshListView tracksListView,
			TextView tvItemTitleView, long groupId,LinearLayout nothing) {
		this.context = context;
		this.mTrackListView = tracksListView;
		this.tvItemTitleView = tvItemTitleView;
		this.groupId = groupId;
		this.nothing = nothing;
		// Each row shows the "text" value of one text_list map in tv_ranking. The adapter holds
		// text_list itself, so the list must be cleared and refilled, never replaced.
		sa = new SimpleAdapter(context, text_list,
				R.layout.item_game_ranking, 
				new String[] {"text"}, 
				new int[] {R.id.tv_ranking});
		resultHandler = new ResultHandler();
		chatHandler = new TracksHandler();
		service = new CommonService(context);
	}
	
	public void initData() {
		 mTrackListView.setAdapter(sa);
		 mTrackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 2 gives tag 0. ModelRankingActivity uses tag as an index into the same
				// cached HomeParse list, so both lists must keep the same order.
				tag = position - 2; 
				Intent intent = new Intent();
				intent.setClass(context, ModelRankingActivity.class);
				intent.putExtra("tag", tag);
				intent.putExtra("groupID",groupId);
				context.startActivity(intent);
			}
		});
		 mTrackListView.hideFooterView();
		getDBData();
	}
	
	private void getDBData(){
		// This is the same cache query that ModelRankingActivity.getDBData makes, so both screens
		// read one list.
		usersList = (List<HomeParse>) service.commonGetData(4, groupId);
		if(usersList != null && usersList.size() > 0){
			getRankingType();
		}else{
			// Nothing is cached, so the data is fetched; the handler's what-6 case calls this
			// method again once data arrives.
			refreshData();
		}
	}
	
	public void refreshData(){
		isRefresh = true;
		onRefresh = 1;
		moreData = 0;
		pageIndex = 0;
		downData();
	}
	
	public void onLoadMore(){
		// A fetch sets onRefresh to 1 and onPostExecute sets it back to 0, so no new page starts
		// while one is running.
		if(moreData == 1 && onRefresh == 0){ // 没有下拉刷新时
			onRefresh = 1;
			pageIndex ++; // 向下滚动是分页数据向下叠加
			downData();
		}
	}

	public void downData(){
		if(loadTask != null){
			// The running request may be interrupted, but it shares friendResult, isRefresh and
			// onRefresh with the new task.
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new DownloadChaTask();
		loadTask.execute();
	}

	public void onDestory() {
		if (usersList != null) {
			usersList.clear();
			usersList = null;
		}
		// Resetting leaderCount lets the next getRankingType take the size of a fresh list.
		leaderCount = 0;
	}
	
	private class DownloadChaTask extends DownloadTask {

		@Override
		protected Void doInBackground(Void... params) {
			groupReq = new GroupReq();
			if (!isRefresh && pageIndex > 0) {
				isRefresh = true;
			}
			// The result is stored in the shared friendResult field, which onPostExecute reads
			// again on the main thread.
			friendResult = groupReq
					.getGameModelRank(context, groupId, 0, 0, 0);
			if (friendResult != null)
				resultHandler.sendResultHandler(friendResult.getResult(),
						chatHandler, 0);
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The pull indicator is stopped only when a result came back.
			if (friendResult != null && mTrackListView != null)
				mTrackListView.onRefreshComplete();
			// These flags are cleared even when the request returned null, so onLoadMore and later
			// refreshes can run.
			isRefresh = false;
			onRefresh = 0;
		}
	}
	
	private void getRankingType(){

		if( text_list != null){
			text_list.clear();
		}
		// leaderCount is taken from the first non-empty list only and kept until onDestory sets it
		// back to 0, so later reloads list at most that many entries.
		if(leaderCount == 0){
			leaderCount = usersList.size();
		}
		for(int i =0 ; i < leaderCount && i < usersList.size();i++){
			Map<String ,Object> imageMap = new HashMap<String, Object>();
				imageMap.put("text", usersList.get(i).getName());  
				text_list.add(imageMap);
			
		}
		if(sa != null){
			sa.notifyDataSetChanged();
		}
	}
	
	  class TracksHandler extends ResultHandler {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Toasts.toastMessage(context.getString(R.string.net_error),
							context);
						break;
				case 2:
					Toasts.toastMessage(context.getString(R.string.no_data_return), context);
					// Removing the adapter empties the list view, and only initData sets it again.
					mTrackListView.setAdapter(null);
					break;
				case 11:
					Logs.i("友情提示","参数错误啦-------------");
					break;
				case 6:
					mTrackListView.setVisibility(View.VISIBLE);
					getDBData(); 
					// leaderCount is still 0 here when the reload found no cached entries.
					if(leaderCount == 0){
						nothing.setVisibility(View.VISIBLE);
					}else{
						nothing.setVisibility(View.GONE);
					}
					break;
			}
		}
	}
}
