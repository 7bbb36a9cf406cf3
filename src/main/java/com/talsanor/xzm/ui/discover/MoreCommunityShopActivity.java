/*
 * Shows a pull-to-refresh list of shop entries in the shared game_activity layout under a fixed
 * title. refreshData resets paging and starts DownloadGamesTask, and reaching the last item calls
 * onLoadMore while moreData is 1. The task asks for 20 entries, replaces gameStoreList with the
 * returned list and fills a BaseResult. Its next and result fields drive paging and GameHandler.
 * onPostExecute then sets the footer and clears isRefresh, while GameHandler makes the view
 * changes on the UI thread and redraws from gameStoreList on code 6.
 */
package com.talsanor.xzm.ui.discover;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.GameStoreAdapter;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.GameReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.vo.GameStore;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 *
 * 社区商店
 *
 */
public class MoreCommunityShopActivity extends BaseActivity implements OnClickListener {

    private Context context;

    private RelativeLayout backLayout;

    private TextView titleView;

    private PullToRefreshListView mTrackListView;

    private GameStoreAdapter gameStoreAdapter;

    private DownloadTask downloadShopTask;

    private boolean isRefresh = false;

    private GameHandler gameHandler;

    private ResultHandler resultHandler;

    private LinearLayout loadDataLayout;

    /**
     * Replaced as a whole by each task's response rather than appended to. GameHandler reads it
     * when redrawing and when choosing the error view.
     */
    private List<GameStore> gameStoreList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_activity);
        context = this;
        initView();
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText("游戏礼包");
        backLayout = (RelativeLayout) findViewById(R.id.btnLayout);
        backLayout.setOnClickListener(this);

        mTrackListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
        mTrackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mTrackListView.hideFooterView();
        gameHandler = new GameHandler();
        resultHandler = new ResultHandler();
        gameStoreAdapter = new GameStoreAdapter(context);
        mTrackListView.setAdapter(gameStoreAdapter);
        // 滚动加载更多
        mTrackListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!mTrackListView.isRefreshing())
                    onLoadMore();
            }
        });
        // 下拉刷新
        mTrackListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }
        });

        loadDataLayout = (LinearLayout) this.findViewById(R.id.ll_loading_layout);
        loadDataLayout.setVisibility(View.VISIBLE);
        refreshData();
    }

    /**
     ** 下拉刷新数据
     */
    private void refreshData() {
        // Resetting moreData to 0 here is the only place paging is switched off before a new first
        // page.
        this.pageIndex = 0;
        this.isRefresh = true;
        this.moreData = 0;
        startDownloadTask();
    }

    public void startDownloadTask() {
        // The previous task is cancelled and its reference dropped before the new one starts.
        if (downloadShopTask != null) {
            downloadShopTask.cancel(true);
            downloadShopTask = null;
        }
        downloadShopTask = new DownloadGamesTask();
        downloadShopTask.execute();
    }

    /**
     ** 上拉加载更多
     */
    public void onLoadMore() {
        // Only while the last response set moreData to 1.
        if (moreData == 1) {
            pageIndex++;
            startDownloadTask();
        }
    }

    class DownloadGamesTask extends DownloadTask {
        private BaseResult baseResult;

        @Override
        protected Void doInBackground(Void... params) {

            // Emptied on the background thread just before the new response replaces the list.
            if (gameStoreList != null && isRefresh) {
                gameStoreList.clear();
            }

            // Raised for the request on pages after the first; onPostExecute clears it again.
            if (!isRefresh && pageIndex > 0) {
                isRefresh = true;
            }

            GameReq gameReq = new GameReq();
            // A fresh BaseResult is passed in for the call to fill, so its next and result fields
            // describe this response only.
            baseResult = new BaseResult();
            gameStoreList = gameReq.schAllGameStoresData(baseResult, context, isRefresh, 20);
            Log.i("result===>",baseResult+"----"+baseResult.getResult());
            if (baseResult != null) {
                // When next is null or empty, moreData keeps its previous value; only refreshData
                // sets it back to 0.
                if (baseResult != null && baseResult.getNext() != null && !"".equals(baseResult.getNext())) {
                    moreData = Integer.parseInt(baseResult.getNext());
                }
                resultHandler.sendResultHandler(baseResult.getResult(), gameHandler, 0);
            } else {
                gameHandler.obtainMessage(1).sendToTarget();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Ends the pull indicator. The footer shows only while another page is available.
            mTrackListView.onRefreshComplete();
            if (moreData == 1) {
                mTrackListView.showFooterView();
            } else {
                mTrackListView.hideFooterView();
            }
            isRefresh = false;
        }
    }

    /**
     * Runs on the UI thread it was created on. On code 1 with entries already listed, it hides the
     * loader and shows a network-error toast; with none, it hides the list and keeps the loader.
     * Code 2 shows a no-data toast, and code 6 redraws the adapter from gameStoreList.
     */
    class GameHandler extends ResultHandler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (gameStoreList != null && gameStoreList.size() > 0) {
                    loadDataLayout.setVisibility(View.INVISIBLE);
                    Toasts.toastMessage(getString(R.string.net_error), context);
                } else {
                    mTrackListView.setVisibility(View.GONE);
                    loadDataLayout.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == 2) {
                Toasts.toastMessage(getString(R.string.no_data_return), context);
                loadDataLayout.setVisibility(View.GONE);
                mTrackListView.setVisibility(View.VISIBLE);
            }

            if (msg.what == 6) {
                loadDataLayout.setVisibility(View.GONE);
                gameStoreAdapter.notifyDataChanged(gameStoreList);
                mTrackListView.setVisibility(View.VISIBLE);
            }
        }
    }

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
