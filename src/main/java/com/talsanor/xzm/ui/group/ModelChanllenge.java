/*
 * Loads and pages a group's challenge list into a pull-to-refresh list, with a title count and an
 * empty-state layout. initData binds ModelChaAdapter and reads the cached list, count and
 * more-data flag from CommonService under type 3. It then either shows them at once or starts a
 * download. DownloadChaTask asks GroupReq for ten items after prevId and routes the result code to
 * TracksHandler, whose code 6 re-reads the service and redraws. isRefresh marks a load in flight
 * and, together with moreData, gates onLoadMore.
 */
package com.talsanor.xzm.ui.group;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.ModelChaAdapter;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.GameActivtiesResult;
import com.talsanor.xzm.netwrok.api.impl.GroupReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.GameActivitys;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 挑战模石
 */
public class ModelChanllenge {

	private Context context;
	
	private PullToRefreshListView mTrackListView;
	private TextView tvItemTitleView;
	private LinearLayout nothing;
	
	private long groupId = 0;
	
	private ModelChaAdapter gameActivitysAdapter; 
	private List<GameActivitys> common;

	private DownloadChaTask loadTask = null;
	private GroupReq groupReq = null;
	private GameActivtiesResult result;

	private boolean isRefresh = false;
	/**
	 * A value of 1 means another page is flagged; it comes from the service and decides whether
	 * the footer shows.
	 */
	private int moreData = 0;

	private int pageIndex = 0;
	private int prevId = 0;
	
	private long serverDt;
	private int count = 0;

	private ResultHandler resultHandler;
	private TracksHandler chatHandler;
	
	private CommonService service;
	
	public ModelChanllenge(Context context,PullToRefreshListView mTrackListView,TextView tvItemTitleView,long groupId,LinearLayout nothing){
		this.context = context;
		this.mTrackListView = mTrackListView;
		this.tvItemTitleView = tvItemTitleView;
		this.groupId = groupId;
		this.nothing = nothing;
		this.gameActivitysAdapter = new ModelChaAdapter(context);
		
		resultHandler = new ResultHandler();
		chatHandler = new TracksHandler();
		service = new CommonService(context);
	}
	
	public void initData(){
		mTrackListView.setAdapter(gameActivitysAdapter);
		getData();
		// Cached data is shown through message 6 only when it exists and Utils.isToday(context)
		// returns true; otherwise a download starts.
		if(common != null && Utils.isToday(context)){
			chatHandler.sendEmptyMessage(6);
		}else{
			downData();
		}
	}
	
	private void getData(){
		common = (List<GameActivitys>) service.commonGetData(3, groupId);
		count = service.getCount(3, groupId);
		moreData = service.getNext(3, groupId);
	}
	
	/**
	 * PULL UP DOWN
	 */
	public void refreshData(){
		isRefresh = true;
		// Resets paging so the next request starts at page 0 with prevId 0 and no carried-over
		// items.
		moreData = 0;
		pageIndex = 0;
		prevId = 0;
		downData();
	}
	
	public void onLoadMore(){
		// Skipped while a load is in flight or when no further page is flagged; e.g. pageIndex 0
		// becomes 1, and the task takes prevId from the last shown item.
		if(moreData == 1 && !isRefresh){
			isRefresh = true;
			pageIndex++;
			downData();
		}
	}
	
	public void downData(){
		// Any earlier task is cancelled so only the newest download runs.
		if(loadTask != null){
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new DownloadChaTask();
		loadTask.execute();
	}
	
	public void onDestory(){
		if(common != null){
			common.clear();
			common = null;
		}
		
		if(gameActivitysAdapter != null){
			gameActivitysAdapter.notifyDataSetChanged();
		}
	}
	
	private class DownloadChaTask extends DownloadTask{
		@Override
		protected Void doInBackground(Void... params) {
			groupReq = new GroupReq();
			ArrayList<GameActivitys> arrs = new ArrayList<GameActivitys>();
			// Later pages pass the current items and the last item's ID as the cursor; page 0
			// sends an empty list and prevId as reset.
			if(common != null && common.size() > 0 && pageIndex != 0){
				prevId = common.get(common.size() - 1).getId();
				arrs.addAll(common);
			}

			if(isRefresh == false && pageIndex > 0){
				isRefresh = true;
			}
			result = groupReq.reqGameModelCha(context, groupId, prevId, 10, pageIndex, arrs);
			if(result != null){
				serverDt = result.getServerDt();
				// The result code goes through resultHandler to chatHandler, so the view is
				// updated in handleMessage rather than in this method.
				resultHandler.sendResultHandler(result.getResult(), chatHandler, 0);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(mTrackListView != null){
				mTrackListView.onRefreshComplete();
			}
			if(ModelChanllenge.this.result != null && mTrackListView != null){
				if(moreData == 1){
					mTrackListView.showFooterView();
				}else{
					mTrackListView.hideFooterView();
				}
			}
			// Clearing the flag here lets onLoadMore request the next page.
			isRefresh = false;
		}
	}
	
	class TracksHandler extends ResultHandler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1://服务器错误
					Toasts.toastMessage(context.getString(R.string.net_error), context);
					break;
				case 6:
					getData();
					mTrackListView.setVisibility(View.VISIBLE);
					updateView();
					break;
			}
		}
	}
	
	private void updateView(){
		String titlePost = context.getString(R.string.common_cha);
		if(tvItemTitleView != null){
			// e.g. a count of 7 shows the common_cha text followed by "( 7 )".
			tvItemTitleView.setText(titlePost + "( " + count + " )");
		}
		mTrackListView.setVisibility(View.VISIBLE);
		if(common != null && common.size() != 0){
			gameActivitysAdapter.notifyData(common, serverDt);
			nothing.setVisibility(View.GONE);
		}else{
			nothing.setVisibility(View.VISIBLE);
		}
	}
	
}
