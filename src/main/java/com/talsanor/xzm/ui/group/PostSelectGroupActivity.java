/*
 * Lets the user pick recommended groups to join before entering the main screen. A
 * RequestRecommandGroup task fetches groups for Customer's stored coordinates and replaces the
 * contents of groupList. mHandler then marks every group selected and shows the count in the
 * title. Tapping a row toggles that group, and Done joins the selected groups through a
 * JoinGroupTask. The join path, the empty-list path and Back all start MainActivity and finish
 * every activity through ActivitysManager.
 */
package com.talsanor.xzm.ui.group;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.PostSelectGroupAdapter;
import com.talsanor.xzm.netwrok.api.impl.GroupReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.util.ActivitysManager;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.view.PinnedHeaderListView;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.group.Group;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择要加入的推荐圈子
 * 
 */
public class PostSelectGroupActivity extends BaseActivity implements
		View.OnClickListener {

	private Context context;
	private RelativeLayout btnBack;
	private TextView tvTitle;
	private PinnedHeaderListView groupListView;
	private PostSelectGroupAdapter postSelectAdapter;
	private LinearLayout loadingLayout;
	private TextView done_tv;
	private RelativeLayout right_layout;
	private Dialog mDialog;

	private List<Group> groupList;

	/**
	 * This handler is created while the activity is built, so its handleMessage runs on the main
	 * thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingLayout.setVisibility(View.GONE);
			// Every fetched group starts selected, so Done joins all of them unless the user
			// unticks some.
			if (groupList != null) {
				for (Group g : groupList) {
					g.setSelected(true);
				}
				// The title shows the number of groups followed by the how_group_count text.
				tvTitle.setText(groupList.size() + getString(R.string.how_group_count));
				postSelectAdapter.notifyDataChanged(groupList);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postselectgroup);
		context = this;
		initView();
	}

	private void initView() {
		loadingLayout = ((LinearLayout) findViewById(R.id.ll_loading_layout));
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getString(R.string.loading));
		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		right_layout = (RelativeLayout) findViewById(R.id.doneLayout);
		right_layout.setOnClickListener(this);
		right_layout.setVisibility(View.VISIBLE);
		done_tv = (TextView) findViewById(R.id.done_tv);
		done_tv.setText(getString(R.string.done));

		TextView selectYourGroupTxt = (TextView) findView(R.id.selectYourGroupTxt);
		selectYourGroupTxt.setVisibility(View.VISIBLE);
		ImageView selectYourGroupLine = (ImageView) findView(R.id.selectYourGroupLine);
		selectYourGroupLine.setVisibility(View.VISIBLE);

		groupListView = (PinnedHeaderListView) findViewById(R.id.joingroupListView);
		postSelectAdapter = new PostSelectGroupAdapter(context);
		groupListView.setAdapter(postSelectAdapter);
		groupListView.hideFooterView();
		// Only a pull from the top triggers a refresh, and it calls requestRecommandGroup again.
		groupListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		groupListView.setPullToRefreshOverScrollEnabled(false);
		//下拉更新
		groupListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh(PullToRefreshBase refreshView) {
						requestRecommandGroup();
					}
				});
		
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 1 maps to group 0. Positions past the last group are ignored.
				int i = position - 1;
				if (groupList != null && i < groupList.size()) {
					Group g = groupList.get(i);
					if (!g.isSelected()) {
						g.setSelected(true);
					} else {
						g.setSelected(false);
					}
					postSelectAdapter.notifyDataSetChanged();
				}
			}
		});
		requestRecommandGroup();
	}

	private void requestRecommandGroup() {
		// The list is created once and kept. Each task clears and refills this same object, and
		// the adapter is given this same object.
		if (groupList == null) {
			groupList = new ArrayList<Group>();
		}
		RequestRecommandGroup req = new RequestRecommandGroup();
		req.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.doneLayout:
			if (groupList != null && groupList.size() > 0) {
				// Builds a comma-separated id string; for example, selected ids 5 and 9 give
				// "5,9". If nothing is selected, the string stays empty and is still sent.
				String gpIds = "";
				for (int i = 0; i < groupList.size(); i++) {
					Group t = groupList.get(i);
					if (t.isSelected()) {
						if ("".equals(gpIds)) {
							gpIds = "" + t.getId();
						} else {
							gpIds = gpIds + "," + t.getId();
						}
					} 
				}
				JoinGroupTask jgt = new JoinGroupTask(gpIds);
				jgt.execute();
			}else{
				// With no groups loaded, no join is sent, and the screen goes straight to
				// MainActivity.
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				ActivitysManager.finishAllActivity();
				PostSelectGroupActivity.this.finish();
			}
			break;
		case R.id.btnLayout:
			// Back also leads to MainActivity rather than to the previous screen.
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			ActivitysManager.finishAllActivity();
			PostSelectGroupActivity.this.finish();
			break;
		}
	}
	
	public class JoinGroupTask extends DownloadTask {
		private String groupIds;
		private GroupReq rtq = null;

		public JoinGroupTask(String gpids) {
			this.groupIds = gpids;
		}

		@Override
		protected Void doInBackground(Void... params) {
			rtq = new GroupReq();
			// The join request runs off the main thread, and its return value is not read.
			rtq.singUpJoinGroup(PostSelectGroupActivity.this, groupIds);
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog stays up during the join request and is cancelled in onPostExecute.
			mDialog = DialogUtils.createDialog(context);
			mDialog.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			DialogUtils.cancelDialog(mDialog);
			// Moves on to MainActivity whatever the join returned, after finishing all activities
			// through ActivitysManager.
			Intent intent = new Intent(PostSelectGroupActivity.this, MainActivity.class);
			PostSelectGroupActivity.this.startActivity(intent);
			ActivitysManager.finishAllActivity();
			PostSelectGroupActivity.this.finish();
		}
	}

	protected class RequestRecommandGroup extends DownloadTask {
		private List<Group> fetched = new ArrayList<Group>();

		protected Void doInBackground(Void... params) {
			GroupReq rtq = new GroupReq();
			// seachGroupRecommend fills a list of this task's own; it replaces groupList's content
			// on the main thread, where the rows and Done read it.
			rtq.seachGroupRecommend(fetched, false, context,
					Customer.mLatitude, Customer.mLongtitude);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// groupList is cleared first, so a pull-down replaces the groups rather than adding to
			// them.
			groupList.clear();
			groupList.addAll(fetched);
			// Stops the pull indicator, then the handler marks each group chosen and shows them.
			groupListView.onRefreshComplete();
			mHandler.sendEmptyMessage(0);
		}
	}

}
