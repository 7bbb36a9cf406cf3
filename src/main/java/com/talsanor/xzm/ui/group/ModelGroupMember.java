/*
 * Loads and pages a group's member list into a pull-to-refresh list, with a title count and an
 * empty-state layout. initData binds MemberAdapter and reads the cached members, more-data flag
 * and count from CommonService under type 11. A non-empty cache is shown at once; otherwise
 * DownloadMembersTask fetches twenty members per page through GroupReq. The task forwards the
 * result code to TracksHandler: code 6 re-reads the service and redraws, while other codes show
 * toasts or toggle the list. isRefresh marks a load in flight, and onDestory drops the list and
 * both handlers.
 */
package com.talsanor.xzm.ui.group;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.MemberAdapter;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.GroupReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.vo.home.PersonItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员加载类
 */
public class ModelGroupMember {

	private Context context;
	
	private List<PersonItem> arrMemberList = null;
	
	private GroupReq groupReq; 
	private BaseResult result = null;
	
	private PullToRefreshListView mTrackListView;
	
	private BaseViewAdapter adapter;
	private ResultHandler resultHandler;

	private int moreData;
	private boolean isRefresh = false;
	private long groupId = 0;
	private int memberCount;
	private int pageIndex;
	
	private TextView tvItemTitleView;
	private Handler membersHandler;
	
	private CommonService service;
	
	private LinearLayout nothing;
	
	public ModelGroupMember(Context context,PullToRefreshListView mTrackListView,TextView tvItemTitleView,long groupId,LinearLayout nothing){
		this.context = context;
		this.mTrackListView = mTrackListView;
		this.tvItemTitleView = tvItemTitleView;
		this.groupId = groupId;
		this.nothing = nothing;
		this.adapter = new MemberAdapter(context);
		resultHandler = new ResultHandler();
		membersHandler = new TracksHandler();
		
		service = new CommonService(context);
	}
	
	public void initData(){
		mTrackListView.setAdapter(adapter);
		getDBData();
		// A non-empty cache is shown without a download; an absent or empty one triggers the first
		// page.
		if(arrMemberList != null && arrMemberList.size() != 0){
			updateView();
		}else{
			startDownloadTask();
		}
	}
	
	private void updateView(){
		mTrackListView.setVisibility(View.VISIBLE);
		// The title is set only once a download has produced result, so a view built from the
		// cache alone leaves the title as it was.
		if(result != null){
			String titlePost = context.getString(R.string.group_member);
			if(tvItemTitleView != null){
				tvItemTitleView.setText(titlePost + "( " + memberCount + " )");
			}
		}
		if(arrMemberList != null && arrMemberList.size() != 0){
			adapter.notifyDataChanged(arrMemberList);
			nothing.setVisibility(View.GONE);
		}else{
			nothing.setVisibility(View.VISIBLE);
		}
		
	}
	
	private void getDBData(){
		arrMemberList = (ArrayList<PersonItem>) service.commonGetData(11, groupId);
		moreData = service.getNext(11, groupId);
		memberCount = service.getCount(11, groupId);
	}
	
	/**
	 * PULL UP DOWN
	 */
	public void refreshData(){
		// Resets paging to page 0, so the next task sends memberId 0 and an empty list.
		isRefresh = true;
		moreData = 0;
		pageIndex = 0;
		startDownloadTask();
	}
	
	public void onLoadMore(){
		// Runs only when another page is flagged and no load is in flight; e.g. from page 0 it
		// requests page 1 after the last loaded member's ID.
		if(moreData == 1 && !isRefresh){
			isRefresh = true;
			pageIndex++;
			startDownloadTask();
		}
	}
	
	private void startDownloadTask(){
		// Makes sure arrMemberList is non-null before a task reads it; each call starts a separate
		// task.
		if(arrMemberList == null){
			arrMemberList = new ArrayList<PersonItem>();
		}
		DownloadMembersTask membersTask = new DownloadMembersTask();
		membersTask.execute();
	}
	
	public void onDestory(){
		if(arrMemberList != null){
			arrMemberList.clear();
			arrMemberList = null;
		}
		// With the handlers nulled, a task that finishes after destroy skips dispatch, since
		// doInBackground checks its local copies.
		resultHandler = null;
		membersHandler = null;
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 圈子成员下载显示
	 */
	private class DownloadMembersTask extends DownloadTask{
		long memberId = 0;
		@Override
		protected Void doInBackground(Void... arg0) {
			if(groupReq == null){
				groupReq = new GroupReq();
			}
			ArrayList<PersonItem> arrs = new ArrayList<PersonItem>();
			// Later pages pass the loaded members and the last member's TalsanorID as the cursor;
			// on page 0 memberId stays at its default of 0.
			if(arrMemberList != null && arrMemberList.size() > 0 && pageIndex != 0){
				memberId = arrMemberList.get(arrMemberList.size() - 1).getTalsanorID();
				arrs.addAll(arrMemberList);
			}

			if(!isRefresh && pageIndex > 0){
				isRefresh = true;
			}
			result = groupReq.schAllGroupMemebersByPage(arrs, memberId, 
					groupId, pageIndex, 20, context);
			// Local copies are taken so that onDestory nulling the fields between the check and
			// the call cannot cause a null dereference.
			ResultHandler rh = resultHandler;
			Handler mh = membersHandler;
			if(result != null && rh != null && mh != null){
				rh.sendResultHandler(result.getResult(), mh, 0);
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(mTrackListView != null){
				mTrackListView.onRefreshComplete();
				if(moreData == 1){
					mTrackListView.showFooterView();
				}else{
					mTrackListView.hideFooterView();
				}
			}
			isRefresh  = false;
		}
	}
	
	class TracksHandler extends ResultHandler{
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 1){//服务器错误
					// If members are already shown, a failure only toasts; if there are none, the
					// list is hidden.
					if(arrMemberList != null && arrMemberList.size() > 0){
						Toasts.toastMessage(context.getString(R.string.net_error), context);
					}else{
						mTrackListView.setVisibility(View.GONE);
					}
				}else if(msg.what == 2){//数据为空
					Toasts.toastMessage(context.getString(R.string.no_data_return), context);
					mTrackListView.setVisibility(View.VISIBLE);
				}else if(msg.what == 4){
					Toasts.toastMessage(context.getString(R.string.update_success), context);
				}else if(msg.what == 6){
					getDBData();
					updateView();
				}else if(msg.what == 10){//网络请求失败
					Toasts.toastMessage(context.getString(R.string.request_error), context);
				}else if(msg.what == 1000){
					if(mTrackListView !=null){
						mTrackListView.setRefreshing(true);
					}
				}
			}
		};
}
