/*
 * Shows the user's friend list inside its parent FriendsManagerActivity, lets the user filter it
 * through the parent's search field, and toggles friends into a selected list that the parent's
 * grid displays. initData first renders friends returned by CommonService, then
 * DownloadFriendsTask refills the same list from the network and reports back through
 * resultHandler to FriendsHandler. Typing starts SearchFriendsTask, which filters that list into
 * arrSearchList and signals SearchHandler. Every selection change goes through bindOnitemListener,
 * which edits copySelectedFriendsList and posts to FriendsHandler and SelectedHandler to redraw
 * the list and the grid. initView must run before onResume, because onResume uses friendsHandler.
 */
package com.talsanor.xzm.ui.share;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.FriendsAdapter;
import com.talsanor.xzm.adapter.SelectedAdapter;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.netwrok.api.impl.ShareReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.ui.message.QuickAdapter;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.CustomerGridView;
import com.talsanor.xzm.view.SideBar;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.home.QuickContent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyFriendsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    /**
     * Full friend list behind the main list adapter; the download task and the search task both
     * read it, and it is replaced or filled in place.
     */
    private List<QuickContent> arrContentList;

    /**
     * Results of the latest search, cleared and refilled by each SearchFriendsTask and read by the
     * search list's click handler.
     */
    private List<QuickContent> arrSearchList;
    private FriendsManagerActivity friendsManagerAct;
    private LinearLayout curLoadingLayout;

    private CommonService commonService;

    private PullToRefreshListView mTrackListView;
    private QuickAdapter quickGroupAdapter;
    private SideBar indexBar;
    private WindowManager mWindowManager;
    private TextView mDialogText;

    /**
     * At most one task of each kind is kept here; cancelDownloadTask cancels both and nulls them
     * before a new one starts.
     */
    private DownloadTask downloadFriendsTask, downloadSearchTask;
    private FriendsHandler friendsHandler;
    private SelectedHandler selectedHandler;
    private SearchHandler searchHandler;
    private ResultHandler resultHandler;
    private EditText editText;
    private ImageButton btnClear;
    private LinearLayout noMatchFriends;
    private FriendsAdapter searchAdapter;
    private ShareReq realTimeReq;
    private CustomerGridView gridView;
    private ListView searchListView;
    private SelectedAdapter selectedAdapter;
    /**
     * Refers to the same list object as the parent's selectedFriendsList, so additions and
     * removals here are visible to the parent.
     */
    private List<QuickContent> copySelectedFriendsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        setContentView(R.layout.myfriends_activity);
        context = this;

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Message 8 only redraws the list, so selection marks changed while the activity was away
        // show again.
        friendsHandler.obtainMessage(8).sendToTarget();

        if (friendsManagerAct != null) {
            gridView = friendsManagerAct.gridView;
            // A hidden grid means nothing is selected, so a fresh empty adapter replaces the old
            // one.
            if (gridView.getVisibility() == View.GONE) {
                selectedAdapter = new SelectedAdapter(context);
                gridView.setAdapter(selectedAdapter);
            }
        }
    }

    public void initView() {
        // 获取父Activity对象
        friendsManagerAct = (FriendsManagerActivity) getParent();

        // 获取传递过来的已选择的好友
        copySelectedFriendsList = friendsManagerAct.selectedFriendsList;

        // 处理结果
        friendsHandler = new FriendsHandler();

        selectedHandler = new SelectedHandler();

        resultHandler = new ResultHandler();

        // The message is queued rather than handled now, so SelectedHandler runs after gridView
        // and selectedAdapter are assigned further down in this method.
        if (copySelectedFriendsList != null && copySelectedFriendsList.size() > 0 && selectedHandler != null) {
            selectedHandler.sendEmptyMessage(8);
        }

        mTrackListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
        mTrackListView.setPullToRefreshEnabled(true);
        mTrackListView.setPullToRefreshOverScrollEnabled(false);
        mTrackListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }
        });

        // 初始化数据库辅助类
        commonService = new CommonService(friendsManagerAct);

        // 右边的字母
        indexBar = (SideBar) findViewById(R.id.sideBar);
        indexBar.setVisibility(View.INVISIBLE);

        // 字母中间显示
        mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
        mDialogText.setVisibility(View.INVISIBLE);

        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The letter popup is a separate window that cannot be touched or focused, so it floats
        // over the list without taking input; removeDialogText detaches it in onDestroy.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        mWindowManager.addView(mDialogText, lp);
        indexBar.setTextView(mDialogText);

        quickGroupAdapter = new QuickAdapter(context);
        mTrackListView.setAdapter(quickGroupAdapter);

        // 搜索框清除按钮
        btnClear = friendsManagerAct.btnClear;
        btnClear.setOnClickListener(this);

        // 搜索文本框
        editText = friendsManagerAct.editText;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the full field text after this edit.
                if (s.length() > 0) {
                    btnClear.setVisibility(View.VISIBLE);
                } else {
                    btnClear.setVisibility(View.INVISIBLE);
                }

                // The clear button follows the raw length, but the search uses trimmed text:
                // typing only spaces shows the button yet hides the results and the no-match panel
                // instead of searching.
                if (editText.getText().toString().trim() != null && !"".equals(editText.getText().toString().trim())) {
                    startSearchFriendsTask(editText.getText().toString().trim());
                } else {
                    if (searchListView.getVisibility() == View.VISIBLE) {
                        searchListView.setVisibility(View.GONE);
                    }

                    if (noMatchFriends.getVisibility() == View.VISIBLE) {
                        noMatchFriends.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 数据缓冲提示框
        initLoadingView();

        gridView = friendsManagerAct.gridView;
        // 已选择的好友列表
        selectedAdapter = new SelectedAdapter(context);
        gridView.setAdapter(selectedAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a stale position when the grid and the list are out of step.
                if (position < copySelectedFriendsList.size()) {
                    QuickContent quickContent = copySelectedFriendsList.get(position);

                    // An entry in the selected list is normally marked selected, so this normally
                    // clears the mark before the entry is dropped.
                    if (!quickContent.isSelected()) {
                        quickContent.setSelected(true);
                    } else {
                        quickContent.setSelected(false);
                    }

                    copySelectedFriendsList.remove(quickContent);

                    if (selectedHandler != null) {
                        // Refreshes only the grid; the main list picks up the cleared mark the
                        // next time FriendsHandler redraws it.
                        selectedHandler.sendEmptyMessage(8);
                    }
                }
            }
        });

        // 获取搜索好友适配器
        searchAdapter = new FriendsAdapter(context);

        // 获取处理搜索好的Handler
        searchHandler = new SearchHandler();

        // 搜索到的好友列表
        searchListView = (ListView) findViewById(R.id.searchListView);
        searchListView.setAdapter(searchAdapter);

        noMatchFriends = (LinearLayout) findViewById(R.id.no_match_friends);

        // 快速滑动时隐藏软键盘
        mTrackListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Utils.hideSoftInpuFromWindow(editText, context);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // 监听Item点击
        mTrackListView.setOnItemClickListener(this);

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is checked against the current results, because a newer search may
                // already have cleared or shrunk the list.
                if (position < arrSearchList.size()) {
                    QuickContent quickContent = arrSearchList.get(position);
                    bindOnitemListener(quickContent);
                }
            }
        });

        // 快速滑动时隐藏软键盘
        searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Utils.hideSoftInpuFromWindow(editText, context);
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        initData();
    }

    private void initData() {
        // Cached friends are shown at once through message 6, and both branches then fetch fresh
        // data from the network.
        arrContentList = (List<QuickContent>) commonService.commonGetData(12, Customer.talsanorId);
        if (arrContentList != null && arrContentList.size() > 0) {
            // 更新一次数据
            friendsHandler.obtainMessage(6).sendToTarget();

            limitedDownload();
        } else {
            // 从网络请求好友数据
            limitedDownload();
        }
    }

    private void limitedDownload() {
        // The download task sends a request only when this list is non-null, and it passes the
        // list to the request, so an empty list is created first.
        if (arrContentList == null) {
            arrContentList = new ArrayList<QuickContent>();
        }
        startDownloadTask();
    }

    private void initLoadingView() {
        curLoadingLayout = (LinearLayout) findViewById(R.id.current_loading_layout);
        curLoadingLayout.setVisibility(View.VISIBLE);
    }

    private class DownloadFriendsTask extends DownloadTask {
        protected Void doInBackground(Void... params) {
            // This local request object shadows the ShareReq field of the same name, which only
            // the search task uses.
            CustomerReq realTimeReq = new CustomerReq();

            if (arrContentList != null) {
                // 请求网络，获取好友数据
                BaseResult order = realTimeReq.getFfriendsList(context, 10000, arrContentList);

                // The outcome is routed through resultHandler to friendsHandler. A null result
                // only hides the loading view.
                if (order != null) {
                    // The result code is handed to resultHandler, which forwards to
                    // friendsHandler.
                    resultHandler.sendResultHandler(order.getResult(), friendsHandler, 0);
                } else {
                    friendsHandler.sendEmptyMessage(1);
                }
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the UI thread after the request, ending the pull-to-refresh spinner whatever
            // the outcome.
            if (mTrackListView != null) {
                mTrackListView.onRefreshComplete();
            }
        }
    }

    /**
     * 下拉刷新数据
     */
    private void refreshData() {
        // Resets the paging counters kept by BaseActivity before reloading from the start.
        pageIndex = 0;
        moreData = 0;

        // Clearing the field fires the text watcher, which hides any search results.
        editText.setText("");

        if (copySelectedFriendsList != null) {
            copySelectedFriendsList.clear();
            if (selectedHandler != null) {
                // SelectedHandler ignores the message code, so 6 simply hides the now-empty grid.
                selectedHandler.sendEmptyMessage(6);
            }
        }

        // 开启线程获取最新的数据
        startDownloadTask();
    }

    /**
     * 从网络上获取好友数据
     */
    public void startDownloadTask() {
        // Any running friend download or search is cancelled first, so late results from an older
        // task are not started alongside the new one.
        cancelDownloadTask();

        downloadFriendsTask = new DownloadFriendsTask();
        downloadFriendsTask.execute();
    }

    /**
     * 开始搜索
     */
    private void startSearchFriendsTask(String serachWord) {
        if (arrSearchList == null) {
            arrSearchList = new ArrayList<QuickContent>();
        }

        // Starting a search also cancels a running friend download, so typing during the first
        // load stops that load.
        cancelDownloadTask();

        downloadSearchTask = new SearchFriendsTask(serachWord);
        downloadSearchTask.execute();
    }

    class SearchFriendsTask extends DownloadTask {
        /**
         * count stays 0 when the word is empty, which reports the same as no match.
         */
        String serach = null;
        int count = 0;

        public SearchFriendsTask(String serach) {
            this.serach = serach;
        }

        protected Void doInBackground(Void... params) {
            if (realTimeReq == null) {
                realTimeReq = new ShareReq();
            }
            if (arrSearchList == null) {
                arrSearchList = new ArrayList<QuickContent>();
            }

            arrSearchList.clear();

            if (!"".equals(serach) && serach != null) {
                // The filter reads the full list and writes the matches into arrSearchList,
                // returning how many it found.
                count = realTimeReq.searchMyFriendsByText(arrContentList, serach, arrSearchList);
            }

            // Example: two matches give count 2 and message 6, which shows the results; zero gives
            // message 2, which shows the no-match panel.
            if (count != 0) {
                searchHandler.sendEmptyMessage(6);
            } else {
                searchHandler.sendEmptyMessage(2);
            }
            return null;
        }
    }

    /**
     * 停止所有的网络请求
     */
    public void cancelDownloadTask() {
        if (downloadFriendsTask != null) {
            downloadFriendsTask.cancel(true);
            downloadFriendsTask = null;
        }

        if (downloadSearchTask != null) {
            downloadSearchTask.cancel(true);
            downloadSearchTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search_clear:
                // Setting empty text fires the watcher, which hides the clear button and the
                // search panels.
                editText.setText("");
                break;
            case R.id.btnLayout:
                Utils.hideSoftInpuFromWindow(editText, context);
                finish();
                break;

            default:
                break;
        }
    }

    private void bindOnitemListener(QuickContent quickContent) {
        if (quickContent != null) {
            if (copySelectedFriendsList == null) {
                copySelectedFriendsList = new ArrayList<QuickContent>();
            }

            // remove returns true only if the friend was already selected, so one call both drops
            // it and decides the new flag. Example: an unselected friend is not removed, becomes
            // selected and is appended; tapping again removes it and clears the flag. Matching
            // follows QuickContent's equality.
            quickContent.setSelected(!copySelectedFriendsList.remove(quickContent));

            if (quickContent.isSelected()) {
                copySelectedFriendsList.add(quickContent);
            }

            if (friendsHandler != null) {
                friendsHandler.sendEmptyMessage(8);
            }

            if (selectedHandler != null) {
                selectedHandler.sendEmptyMessage(8);
            }

            // Clearing the search after each pick fires the watcher, which closes the search
            // results.
            editText.setText(null);
        }
    }

    /**
     * 监听键盘删除事件
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The emptiness check runs on the key-down of DEL, before super lets the field delete a
        // character, so only a field that was already empty removes a friend.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                && editText.getText().toString().length() == 0 && copySelectedFriendsList != null
                && copySelectedFriendsList.size() > 0) {
            // The last friend added is still in the list, so bindOnitemListener removes it and
            // clears its mark; e.g. with A then B selected, one delete on an empty field leaves
            // only A.
            QuickContent quickContent = copySelectedFriendsList.get(copySelectedFriendsList.size() - 1);
            bindOnitemListener(quickContent);
        } else {
            return super.dispatchKeyEvent(event);
        }

        // The delete key is consumed here and not passed on.
        return true;
    }

    class FriendsHandler extends ResultHandler {
        public void handleMessage(Message msg) {
            // Code 6 is the full render after data arrives, 8 only redraws, and 1 just hides the
            // loading view when the download returned nothing.
            if (msg.what == 6) {
                curLoadingLayout.setVisibility(View.GONE);

                // 设置是否已选中
                setQuickContentSelected();

                quickGroupAdapter.notifyDataChanged(arrContentList);
                // The side index is attached only once data is present, so its letters refer to a
                // filled list.
                indexBar.setListView(mTrackListView);
                indexBar.setVisibility(View.VISIBLE);

            } else if (msg.what == 8) {
                if (quickGroupAdapter != null) {
                    quickGroupAdapter.notifyDataSetChanged();
                }
            } else if (msg.what == 1) {
                curLoadingLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Matches by name and swaps each selected entry for the matching instance from the full
         * list, so later remove calls find the very object the list shows. Flags are only set to
         * true here, never cleared.
         */
        private void setQuickContentSelected() {
            if (arrContentList != null) {
                for (QuickContent qc : arrContentList) {
                    String name = qc.getName();
                    if (copySelectedFriendsList != null) {
                        for (QuickContent qContent : copySelectedFriendsList) {
                            if (name.equals(qContent.getName())) {
                                qc.setSelected(true);
                                // The loop breaks right after changing the list it iterates, which
                                // is needed to avoid a ConcurrentModificationException. The
                                // swapped entry moves to the end, e.g. selected [A', B'] against
                                // friends [B, A] ends as [B, A].
                                copySelectedFriendsList.remove(qContent);
                                copySelectedFriendsList.add(qc);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    class SelectedHandler extends ResultHandler {
        public void handleMessage(Message msg) {
            // The grid is shown only while at least one friend is selected.
            if (copySelectedFriendsList != null && copySelectedFriendsList.size() > 0) {
                gridView.setVisibility(View.VISIBLE);
            } else {
                gridView.setVisibility(View.GONE);
            }

            if (selectedAdapter != null) {
                selectedAdapter.notifyDataChanged(copySelectedFriendsList);
            }
        }
    }

    class SearchHandler extends ResultHandler {
        @Override
        public void handleMessage(Message msg) {
            // Code 2 means no match, 6 means new results to show, and 8 only refreshes the current
            // results.
            if (msg.what == 2) {
                if (searchListView.getVisibility() == View.VISIBLE) {
                    searchListView.setVisibility(View.GONE);
                }
                noMatchFriends.setVisibility(View.VISIBLE);
            } else if (msg.what == 6) {
                if (searchAdapter != null) {
                    searchAdapter.notifyDataChanged(arrSearchList);
                }
                if (searchListView.getVisibility() == View.GONE) {
                    searchListView.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == 8) {
                if (searchAdapter != null) {
                    searchAdapter.notifyDataChanged(arrSearchList);
                }
            }

        }
    }

    /**
     * 刷新数据
     */
    public void onRefresh() {
        // 开启线程获取最新的数据
        refreshData();
    }

    // 加载下一页数据
    public void onLoadMore() {
        // Advances the page counter, then restarts the download through the same cancelling path.
        pageIndex++;

        startDownloadTask();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        removeDialogText();
    }

    private void removeDialogText() {
        try {
            // Detaches the letter popup added in initView; WindowManager throws
            // IllegalArgumentException when the view is not attached, which is ignored.
            if (mWindowManager != null) {
                mWindowManager.removeView(mDialogText);
            }
        } catch (IllegalArgumentException e) {
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header 处理
        int realPosition = position - 1;

        // The pull-to-refresh list puts a header at position 0, so position 1 maps to index 0; the
        // header and out-of-range positions are ignored.
        if (realPosition >= 0 && realPosition < arrContentList.size()) {
            QuickContent quickContent = arrContentList.get(realPosition);
            bindOnitemListener(quickContent);
        }
    }
}
