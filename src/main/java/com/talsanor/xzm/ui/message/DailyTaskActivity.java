/*
 * Shows a dialog-style list of daily tasks. The list comes either from the intent extra
 * "key_listTask" or, when that extra is absent, from NoticeReq.dailyTaskHandler, which fills the
 * list on a pool thread. In both cases mHandler runs on the main thread, hands the list to the
 * adapter, and saves today's month and day. ActivitysManager finishes any instance already
 * registered under this name before registering this one, so only one is kept.
 */
package com.talsanor.xzm.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.DailyTaskAdapter;
import com.talsanor.xzm.chat.network.Commmons;
import com.talsanor.xzm.netwrok.api.impl.NoticeReq;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.ActivitysManager;
import com.talsanor.xzm.util.PreferencesUtil;
import com.talsanor.xzm.vo.DailyTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DailyTaskActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private ListView mTrackListView;
	private TextView knowIt;
	
	private NoticeReq commonReq;
	private DailyTaskAdapter commonAdapter;
	private List<DailyTask> listTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_daily_task);
		ActivitysManager.finish("DailyTaskActivity");
		ActivitysManager.Add("DailyTaskActivity", this);
		context = this;
		initView();
	}
	
	/**
	 * 初始化数据
	 */
	private void initView() {
		listTask = (List<DailyTask>) getIntent().getSerializableExtra("key_listTask");
		mTrackListView = (ListView) findViewById(R.id.mTrackListView);
        knowIt = (TextView) findViewById(R.id.know_it);
        knowIt.setOnClickListener(this);
        commonAdapter = new DailyTaskAdapter(context);
        mTrackListView.setAdapter(commonAdapter);
        if (listTask == null) {
        	startDownloadTask();
        } else {
        	mHandler.obtainMessage().sendToTarget();
        }
	}

	public void startDownloadTask() {
		if (listTask == null) {
			listTask = new ArrayList<DailyTask>();
		}
		if (commonReq == null) {
			commonReq = new NoticeReq();
		}
		Commmons.getIntances().getThreadPool().submit(new Runnable() {
			@Override
			public void run() {
				// Fills listTask in place, then posts to mHandler so the adapter is updated on the
				// main thread.
				commonReq.dailyTaskHandler(context, 0, listTask);
				mHandler.obtainMessage().sendToTarget();
			}
		});
    }
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			commonAdapter.notifyDataChanged(listTask);
			// Calendar.MONTH is zero-based, so 5 March is saved as "2-5".
			Calendar ca = Calendar.getInstance();
			PreferencesUtil.saveTodayNumberPreferences(context, 
					ca.get(Calendar.MONTH) + "-" +
							ca.get(Calendar.DAY_OF_MONTH));
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.know_it:
			finish();
			break;
		default:
			break;
		}
	}
	
}
