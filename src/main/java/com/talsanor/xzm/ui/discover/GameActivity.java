/*
 * Shows a pull-to-refresh list of games for the category id passed in the "key_cID" extra, 20 per
 * page. refreshData resets paging and starts DownloadGamesTask. Scrolling to the last item calls
 * onLoadMore, which fetches the next page only while moreData is 1. Each task builds its request
 * from pageIndex and the last listed game's id, appends the parsed page and passes the result code
 * to GameHandler on the UI thread. Its onPostExecute then sets the footer and clears isRefresh.
 */
package com.talsanor.xzm.ui.discover;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.CategoryGameAdapter;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.GameReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.vo.group.Game;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 浏览更多游戏
 *
 */
public class GameActivity extends BaseActivity implements OnClickListener{

    private Context context;

    private RelativeLayout backLayout;

    private TextView titleView;

    private PullToRefreshListView mTrackListView;

    private CategoryGameAdapter gameAdapter;

    private DownloadTask downloadGamesTask;

    private boolean isRefresh = false;

    private GameHandler gameHandler;

    private ResultHandler resultHandler;

    private LinearLayout loadDataLayout;

    /**
     * Backing list for the adapter, and the source for item clicks and the paging cursor. It is
     * changed only on the UI thread: cleared in onPreExecute and extended by the runnable posted
     * from doInBackground.
     */
    private List<Game> arrGameList = new ArrayList<Game>();
    /**
     * Category id from the intent, 0 when the extra is absent; it is sent with every page request.
     */
    private int cID ;
    private String gameTitle ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_activity);
        context = this;
        initView();
    }

    private void initView() {
        cID = getIntent().getIntExtra("key_cID", 0);
        gameTitle = getIntent().getStringExtra("key_title");
        backLayout = (RelativeLayout) findViewById(R.id.btnLayout);
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(gameTitle);
        backLayout.setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.followLayout)).setVisibility(View.GONE);
        mTrackListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
        mTrackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mTrackListView.hideFooterView();
        gameHandler = new GameHandler();
        resultHandler = new ResultHandler();
        gameAdapter = new CategoryGameAdapter(context);
        mTrackListView.setAdapter(gameAdapter);
        // 滚动加载更多
        mTrackListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Skips load-more while a pull refresh is running, so a reset and a next page do
                // not start together.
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

        mTrackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (arrGameList != null && arrGameList.size() > 0) {
                    // The position is shifted down by one before indexing, so list position 1
                    // opens arrGameList[0].
                    Game game = arrGameList.get(position - 1);
                    ListCommonMethod.getInstance().jumpToGroupManagerActivity(context, game.getGroupID(), "", 0);
                }
            }
        });

        this.loadDataLayout = (LinearLayout) this.findViewById(R.id.ll_loading_layout);
        // Shown until GameHandler handles a result for the first page requested just below.
        loadDataLayout.setVisibility(View.VISIBLE);
        refreshData();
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

    /**
     ** 下拉刷新数据
     */
    private void refreshData() {
        // Page 0 makes the task send prevID 0. Because isRefresh is set, onPreExecute empties the
        // list first.
        this.pageIndex = 0;
        this.isRefresh = true;
        this.moreData = 0;
        startDownloadTask();
    }

    public void startDownloadTask() {
        // The previous task is cancelled and its reference dropped before the new one starts, so
        // the field always holds the latest task.
        if (downloadGamesTask != null) {
            downloadGamesTask.cancel(true);
            downloadGamesTask = null;
        }
        downloadGamesTask = new DownloadGamesTask();
        downloadGamesTask.execute();
    }

    /**
     ** 上拉加载更多
     */
    public void onLoadMore() {
        // moreData is 1 only when the last response's next field said so. Any other value,
        // including the 0 set by refreshData, ends paging.
        if (moreData == 1) {
            pageIndex++;
            startDownloadTask();
        }
    }

    class DownloadGamesTask extends DownloadTask {
        private BaseResult baseResult;
        /**
         * Paging cursor for the request. It is 0 on the first page, otherwise the id of the last
         * game already listed; for example, 57 when the next page follows a page that ended with
         * game 57.
         */
        private int prevID = 0;
        @Override
        protected Void doInBackground(Void... params) {

            if (arrGameList != null) {
                if (pageIndex == 0) {
                    prevID = 0;
                } else {
                    if (arrGameList != null && arrGameList.size() > 0) {
                        prevID = arrGameList.get(arrGameList.size() - 1).getGameID();
                    }
                }
            }

            // For a next page onPreExecute has already run with isRefresh false, so the list was
            // kept. Only now is the flag raised for the request itself.
            if (!isRefresh && pageIndex > 0) {
                isRefresh = true;
            }

            GameReq gameReq = new GameReq();
            // The page is parsed into a list of its own. It joins arrGameList, which the adapter
            // shows, on the UI thread, before the result message is handled there.
            final List<Game> page = new ArrayList<Game>();
            baseResult = gameReq.schAllGameByCategoryData(page, context, isRefresh,cID,prevID, pageIndex, 20);
            gameHandler.post(new Runnable() {
                @Override
                public void run() {
                    arrGameList.addAll(page);
                }
            });
            if (baseResult != null) {
                // next is parsed as an integer; null or empty gives 0, which stops further loads.
                if (baseResult != null && baseResult.getNext() != null && !"".equals(baseResult.getNext())) {
                    moreData = Integer.parseInt(baseResult.getNext());
                } else {
                    moreData = 0;
                }
                resultHandler.sendResultHandler(baseResult.getResult(), gameHandler, 0);
            } else {
                // A null result sends message 1 directly, which GameHandler handles as a failure.
                gameHandler.obtainMessage(1).sendToTarget();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request, so a refresh empties the visible list
            // before the new first page arrives.
            if (arrGameList != null && isRefresh) {
                arrGameList.clear();
                gameAdapter.notifyDataChanged(arrGameList);
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mTrackListView.onRefreshComplete();
            if (moreData == 1) {
                mTrackListView.showFooterView();
            } else {
                mTrackListView.hideFooterView();
            }
            // Cleared so the next load-more task starts as a non-refresh until doInBackground
            // raises it.
            isRefresh = false;
        }
    }

    /**
     * Runs on the UI thread it was created on. On code 1 with games already shown, it hides the
     * loader and shows a network-error toast; with none, it hides the list and keeps the loader.
     * Code 2 shows a no-data toast and reveals the list. Code 6 redraws the list from arrGameList.
     */
    class GameHandler extends ResultHandler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (arrGameList != null && arrGameList.size() > 0) {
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
                gameAdapter.notifyDataChanged(arrGameList);
                mTrackListView.setVisibility(View.VISIBLE);
            }
        }
    }
}
