/*
 * Shows the users of one ranking category, chosen by the index tag, for a group. The list is the
 * friends, the world list, or the friends followed by a type-7 marker entry and then the world
 * list. initView reads tag and groupID from the intent and loads the cached HomeParse list through
 * CommonService. It titles the screen with the category name and passes the chosen list to
 * ModelRankingAdapter. Tapping a row opens that user's profile, except the row at position count +
 * 1 when count is not 0.
 */
package com.talsanor.xzm.ui.group;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.ModelRankingAdapter;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.network.xmlcenter.HomeParse;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.vo.CustomerInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/** 
 * 游戏玩法排行榜
 *
 */
public class ModelRankingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Context context;
	private RelativeLayout btnLayout;
	private TextView title;
	private PullToRefreshListView mTrackListView;
	private ModelRankingAdapter adapter;	
	/**
	 * This is an index into the cached HomeParse list, set from the "tag" extra.
	 */
	private int tag = 0;
	private List<CustomerInfo> friend ;
	private List<CustomerInfo> world;
	private List<HomeParse> usersList;
	
 	private CommonService service;
	private long  groupId;
	
	/**
	 * Holds the friend count of the category. It is passed to the adapter with the merged list and
	 * marks the row that taps skip.
	 */
	private int count ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ranking_type);
		context = this;
		initView();
	}
	private void initView() {
		//初始化service	
		service = new CommonService(context);
		// 接收主界面点击的排行榜分类
		tag = getIntent().getIntExtra("tag", 0);
		
		groupId  =  getIntent().getLongExtra("groupID",0);
	
		title = (TextView) findViewById(R.id.tvTitle);
		btnLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		btnLayout.setOnClickListener(this);
		mTrackListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
		// The list does not refresh, so the only data is what the cache held when the screen
		// opened.
		mTrackListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mTrackListView.setPullToRefreshOverScrollEnabled(false);
		mTrackListView.hideFooterView();
		mTrackListView.setOnItemClickListener(this);
		
		getDBData();
		
		if(usersList != null){
			// tag selects the same entry whose name was tapped on the ranking screen.
			title.setText(usersList.get(tag).getName());
		}else{
			title.setText("排行榜");
		}
		
		adapter = new ModelRankingAdapter(this);
		mTrackListView.setAdapter(adapter);
		
		putDataToAdapter();
	}
	
	private void putDataToAdapter() {
		if (usersList != null && usersList.size() > 0) {
			// count stays 0 when the cache is empty.
			count = usersList.get(tag).getFriends().getCount();
		}
		if( friend == null || friend.size() == 0){
				if(world != null && world.size() > 0){
					// With no friends, only the world list is shown, and count 0 is passed.
					adapter.notifyData(world, 0);
				}
		}else
			if (friend != null && friend.size() > 0) {
				if (world != null && world.size() > 0) {
					// A type-7 entry goes after the friends, and then the world entries follow.
					// Both are added to friend itself, so the indexes in onItemClick match the
					// rows.
					CustomerInfo customerInfo = new CustomerInfo();
					customerInfo.setType(7);
					friend.add(customerInfo);
					friend.addAll(world);
					adapter.notifyData(friend, count);
				} else {
					adapter.notifyData(friend, 0);
				}
			}
		mTrackListView.onRefreshComplete();
	}
	
	// 获取数据
	private void getDBData() {
		usersList = (List<HomeParse>) service.commonGetData(4, groupId);
		if(usersList != null && usersList.size() > 0){
		
			friend = usersList.get(tag).getFriends().getCusInfo();
		
			world = usersList.get(tag).getWorld().getCusInfo();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:
			finish();
			break;

		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// With count 3, position 4 is ignored and position 5 opens friend.get(4). With count
			// 0, every row opens a user.
			if((position-1 != count ) || count == 0){
				if(friend == null || friend.size() == 0){
					// This reads world only when friend is empty, which matches the list that
					// putDataToAdapter showed.
					ListCommonMethod.getInstance().jumpToUserInfoActivity(world.get(position - 1).getTalsanorID(), world.get(position - 1).getNickName(), world.get(position - 1)
							.getAvatar(), context);
				}else{
					ListCommonMethod.getInstance().jumpToUserInfoActivity(friend.get(position - 1).getTalsanorID(), friend.get(position - 1).getNickName(), friend.get(position - 1)
								.getAvatar(), context);
				}
		}
	}
}
