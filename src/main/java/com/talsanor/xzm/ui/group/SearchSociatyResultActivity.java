/*
 * Lists the groups a search found, passed in through the intent together with the search text as
 * the screen title. The list is read-only here: pulling to refresh is off, tapping a row opens
 * GroupManagerActivity for that group, and the back layout finishes the screen.
 */
package com.talsanor.xzm.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.UserGroupsAdapter;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.vo.home.GroupItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class SearchSociatyResultActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout btnBack;
	private TextView tvTitle;
	private Context context;
	private PullToRefreshListView pullToRefreshView;
	
	private ArrayList<GroupItem> groupList;
	public int onRefresh = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.search_sociaty_result_activity);
		
		initView();
	}
	
	public void initView(){
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		btnBack = (RelativeLayout)findViewById(R.id.btnLayout);
		btnBack.setVisibility(View.VISIBLE);
		// The title is the search text that SearchSociatyActivity puts under key_title. This key
		// and key_groupList must match what the sender uses.
		String title = getIntent().getStringExtra("key_title");
		tvTitle.setText(title);
		// The adapter and the click handler both work on this same list object from the intent.
		groupList = getIntent().getParcelableArrayListExtra("key_groupList");
		
		pullToRefreshView = (PullToRefreshListView)findView(R.id.mTrackList);
		// Pulling is turned off because the rows are fixed data from the intent and nothing here
		// reloads them.
		pullToRefreshView.setPullToRefreshEnabled(false);
		
		adapter = new UserGroupsAdapter(groupList, context,"",0L,this,onRefresh);
		pullToRefreshView.setAdapter(adapter);
		pullToRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) { 
				if(groupList != null && groupList.size() > 0){
					// Subtracting one accounts for the header row PullToRefreshListView places
					// above the items, so position 1 maps to groupList index 0.
					GroupItem group = groupList.get(position -1);
					Intent intent = new Intent();
					intent.putExtra("groupId", group.getGroupID());
					intent.putExtra("groupName", group.getGroupName());
					intent.putExtra("isNotify", false);
					intent.setClass(SearchSociatyResultActivity.this, GroupManagerActivity.class);
					startActivity(intent);
				}
			}
			
		});
		
		
		btnBack.setOnClickListener(this);
		

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing also empties the adapter's data, since the adapter was built on this same list.
		if(groupList != null){
			groupList.clear();
		}
	}

	private UserGroupsAdapter adapter;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:
			finish();
			break;

		default:
			break;
		}
	}
}
