/*
 * Shows the signed-in user's own page: a list header with cover images, avatar, name, signature,
 * sex and age, and below it that user's timeline, loaded page by page. On creation and on every
 * resume, DownloadUserInfoTask requests the profile. On a "#200" reply, the header is rebuilt from
 * the cached profile, the cached timeline is shown, and DownloadTracksTask requests a page. That
 * task hands its result code to TracksHandler, which on code 6 rereads the cached timeline and
 * redraws the list. The fields isRefresh, pageIndex and moreData are shared between
 * pull-to-refresh, scroll paging and the two tasks.
 */
package com.talsanor.xzm.ui.person;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.HomeTimeLineAdapter;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.ui.setting.EditUserProfileActivity;
import com.talsanor.xzm.ui.share.ShareContainerView;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.UserInfoUtils;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.CustomerInfo;
import com.talsanor.xzm.vo.SinglePostInfo;
import com.talsanor.xzm.vo.group.Path;
import com.talsanor.xzm.vo.share.SnsParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for taps on the back button and on the header's cover, avatar, edit, card and show-all
 * views, and routes each one by view id in onClick.
 */
public class PersonCenterActivity extends BaseActivity implements View.OnClickListener {

    // 添加多头像
    private LinearLayout layoutMulAvatar;
    // layoutright
    private LinearLayout layoutAvatarRight;
    /**
     * Height for the second and third covers, each half of the header height less a little, so the
     * two stack beside the first; e.g. a 1080 px wide screen gives count 675 and a height of
     * (int)(674.5 / 2) = 337.
     */
    private LinearLayout.LayoutParams paramsRight;
    // layoutleft
    private RelativeLayout.LayoutParams params;
    // 主头像
    private ImageView userAvatar;
    // 头像1
    private ImageView avatarFirst;
    // 头像2
    private ImageView avatarSecond;
    // 头像3
    private ImageView avatarThird;
    // 用户昵称
    private TextView userName;

    private PullToRefreshListView mTrackListView;
    private CommonService service;
    private int talsanorID;
    /**
     * Guards the timeline load. It is set when a page request starts and cleared in
     * DownloadTracksTask.onPostExecute, or when a profile request does not succeed, so onLoadMore
     * cannot queue a second page while one is running.
     */
    private boolean isRefresh = false;

    // 返回按钮
    private RelativeLayout btnLayout;
    // 分享按钮
    private RelativeLayout moreLayout;
    // loading layout
    private LinearLayout loadingLayout;
    // 无回响layout
    private RelativeLayout noFootPrintLayout;
    private boolean isFirst = false;

    public ShareContainerView shareMoreView;
    private CustomerInfo cusInfo;
    private CustomerReq customerReq;
    private TextView tvTitle;
    private TextView showIdiograph;
    private ArrayList<SinglePostInfo> arrTimeLineList;
    private HomeTimeLineAdapter mAdapter;

    private Context context;
    private DownloadTask downloadTracksTask;
    private DownloadUserInfoTask task;
    /**
     * Status string from the profile request; only "#200" is treated as success in onPostExecute.
     */
    private String cusResult;

    private TracksHandler tracksHandler;
    private ResultHandler resultHandler;
    /**
     * Result of the last page request, written on the background thread in DownloadTracksTask.
     */
    private BaseResult result = null;
    private ImageView profileSex;
    private TextView showAge;
    private RelativeLayout showAll;
    private TextView showPersonActivityCount;
    /**
     * Total activity count read from the cache, shown in the header as "( n )".
     */
    private int recCount;
    private LinearLayout llEdit;
    /**
     * Cover images from the cached profile; their number decides which header covers are filled in
     * initHeaderData.
     */
    private List<Path> pathList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        context = this;
        initView();
    }

    /**
     * Starts a new profile request on every resume, cancelling any still running, so the header is
     * rebuilt each time the page returns. On first launch this cancels the request that initView
     * just started.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startDownloadUserInfo();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {

        // Captured once at creation; the click targets in onClick use this value even if
        // Customer.talsanorId changes later.
        talsanorID = Customer.talsanorId;
        service = new CommonService(context);
        tracksHandler = new TracksHandler();
        resultHandler = new ResultHandler();
        btnLayout = (RelativeLayout) findViewById(R.id.btnLayout);
        btnLayout.setOnClickListener(this);
        moreLayout = (RelativeLayout) findViewById(R.id.moreLayout);
        moreLayout.setVisibility(View.INVISIBLE);
        shareMoreView = new ShareContainerView(context);
        mTrackListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.my_person_page));
        mTrackListView.setPullToRefreshOverScrollEnabled(false);
        // Only pull-down refresh is enabled; further pages are loaded through the
        // last-item-visible listener instead.
        mTrackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mTrackListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                onLoadMore();

            }

        });
        mTrackListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }
        });
        // The header is added before setAdapter, because ListView before API 19 throws if
        // addHeaderView is called after an adapter is set.
        initProfileList();
        mAdapter = new HomeTimeLineAdapter(context);
        mTrackListView.setAdapter(mAdapter);
        // Fills the header from the cache right away, so something is shown before the network
        // reply arrives.
        getUserInfoData();
        if (cusInfo != null)
            initHeaderData(cusInfo);
        startDownloadUserInfo();
    }

    /**
     * 加载
     */
    private void onLoadMore() {
        // Loads the next page only when the last cache read reported more data (moreData == 1) and
        // no load is running; e.g. pageIndex goes from 0 to 1, and the task then pages after the
        // last item's id.
        if (moreData == 1) {
            if (!isRefresh) {
                isRefresh = true;
                pageIndex++;
                startDownLoadTask();
            }
        }
    }

    /**
     * Resets paging to the first page and reloads the profile; a successful reply rebuilds the
     * header, which starts the page-0 request. isRefresh stays set so scroll paging is blocked
     * until that finishes or the profile request fails.
     */
    private void refreshData() {
        isRefresh = true;
        moreData = 0;
        pageIndex = 0;
        startDownloadUserInfo();
    }

    private void initProfileList() {

        View view = LayoutInflater.from(this).inflate(R.layout.activity_person_center,
                null);
        layoutMulAvatar = (LinearLayout) view.findViewById(R.id.layout_mulavatar);
        layoutMulAvatar.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Header height is the screen width divided by 1.6, e.g. 1080 / 1.6 = 675 px.
        int count = (int) (dm.widthPixels / 1.6);
        userAvatar = (ImageView) view.findViewById(R.id.user_avatar);
        userAvatar.setClickable(true);
        userAvatar.setOnClickListener(this);
        params = new RelativeLayout.LayoutParams(dm.widthPixels, count);
        layoutMulAvatar.setLayoutParams(params);

        layoutAvatarRight = (LinearLayout) view.findViewById(R.id.layout_mulavatar_right);
        paramsRight = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) ((count - 0.5) / 2));

        avatarFirst = (ImageView) view.findViewById(R.id.mulavatar_first);
        avatarSecond = (ImageView) view.findViewById(R.id.mulavatar_second);
        avatarSecond.setLayoutParams(paramsRight);
        avatarThird = (ImageView) view.findViewById(R.id.mulavatar_third);
        avatarThird.setLayoutParams(paramsRight);
        userName = (TextView) view.findViewById(R.id.profile_name);
        noFootPrintLayout = (RelativeLayout) view.findViewById(R.id.no_footprint_layout);
        // 设置noprintLayout的间距
        int noprintmaarginHeight = getResources().getDimensionPixelOffset(
                R.dimen.me_header_top);
        // Changes the existing params object in place; the header has not been laid out yet, so
        // the new height takes effect at its first layout.
        ViewGroup.LayoutParams noprintParams = noFootPrintLayout
                .getLayoutParams();
        noprintParams.height = noprintmaarginHeight;

        showIdiograph = (TextView) view.findViewById(R.id.profile_idiograph);
        profileSex = (ImageView) view.findViewById(R.id.profile_sex);
        showAge = (TextView) view.findViewById(R.id.profile_age);
        showAll = (RelativeLayout) view.findViewById(R.id.profile_show_all);
        showAll.setOnClickListener(this);
        showPersonActivityCount = (TextView) view
                .findViewById(R.id.profile_person_activity_count);
        llEdit = (LinearLayout) view.findViewById(R.id.ll_edit_profile);
        llEdit.setOnClickListener(this);
        view.findViewById(R.id.ll_user_card).setOnClickListener(this);

        // The inflated header becomes the list's first row, so hiding mTrackListView also hides
        // the profile header.
        mTrackListView.getRefreshableView().addHeaderView(view);
    }

    /**
     * Picks the cover layout from pathList: null or empty shows the default image and hides the
     * right column; one or two paths show only the first; three or more fill all three views. For
     * example, two paths show just path 0. After that it shows the cached timeline and starts a
     * page request.
     */
    private void initHeaderData(CustomerInfo cusInfo) {
        if (cusInfo != null) {
            userName.setText(cusInfo.getNickName());
            UserInfoUtils.setHtmlText(cusInfo.getValue(), showIdiograph);
            UserInfoUtils.setAvatar(cusInfo.getAvatar(), userAvatar);
            UserInfoUtils.setUserSex(cusInfo.getSex(), profileSex);
            UserInfoUtils.setUserAge(cusInfo.getBirthday(), showAge);
            if (pathList == null || pathList.size() == 0) {
                avatarFirst.setImageResource(R.drawable.bg_cover_default);
                layoutAvatarRight.setVisibility(View.GONE);
            } else if (pathList.size() < 3) {
                layoutAvatarRight.setVisibility(View.GONE);
                DownloadManager.getInstance().requestBitmap(pathList.get(0).getPath(),
                        avatarFirst, "480.jpg");
            } else {
                layoutAvatarRight.setVisibility(View.VISIBLE);
                DownloadManager.getInstance().requestBitmap(pathList.get(0).getPath(),
                        avatarFirst, "480.jpg");
                DownloadManager.getInstance().requestBitmap(pathList.get(1).getPath(),
                        avatarSecond, "230.jpg");
                DownloadManager.getInstance().requestBitmap(pathList.get(2).getPath(),
                        avatarThird, "230.jpg");
            }
            loadingLayout.setVisibility(View.GONE);
            getTimelineData();
            // The cache may hold no timeline yet; in that case the list stays as it is until
            // TracksHandler handles code 6.
            if (arrTimeLineList != null) {
                showTimeline();
            }

            // Uses the current pageIndex, which is 0 after a refresh, so the first page is
            // requested again.
            startDownLoadTask();
        }
    }

    /**
     * Cancels the previous profile task first. AsyncTask does not call onPostExecute on a
     * cancelled task, so a stale reply cannot rebuild the header.
     */
    private void startDownloadUserInfo() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        task = new DownloadUserInfoTask();
        task.execute();
    }

    private class DownloadUserInfoTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Runs on a background thread and writes the shared customerReq and cusResult fields.
            customerReq = new CustomerReq();
            cusResult = customerReq.reqUserProfile(context,
                    Customer.talsanorId, Customer.nickName, 3, new CustomerInfo());

            return cusResult;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Stops the pull-to-refresh indicator whatever the outcome.
            mTrackListView.onRefreshComplete();
            if ("#200".equals(result)) {
                getUserInfoData();
                initHeaderData(cusInfo);
            } else {
                // Releases the load guard on failure; otherwise onLoadMore would stay blocked
                // after a failed refresh.
                isRefresh = false;
            }
        }
    }

    /**
     * Reads the cached profile for the current user. If nothing is cached, cusInfo becomes null
     * and pathList keeps its previous value.
     */
    private void getUserInfoData() {

        cusInfo = (CustomerInfo) service.commonGetObjectData(
                9, Customer.talsanorId);
        if (cusInfo != null) {
            this.pathList = cusInfo.getPathList();
        }
    }

    /**
     * Reads the cached timeline together with its paging flag (1 allows onLoadMore to fetch more)
     * and the total count shown in the header.
     */
    private void getTimelineData() {
        arrTimeLineList = (ArrayList<SinglePostInfo>) service.commonGetData(
                25, Customer.talsanorId);
        moreData = service.getNext(25, Customer.talsanorId);
        recCount = service.getCount(25, Customer.talsanorId);

    }

    /**
     * Keeps at most one page task alive by cancelling the previous one before starting another.
     */
    private void startDownLoadTask() {
        cancelDownloadTask();
        downloadTracksTask = new DownloadTracksTask();
        downloadTracksTask.execute();
    }

    private void cancelDownloadTask() {
        if (downloadTracksTask != null) {
            downloadTracksTask.cancel(true);
            downloadTracksTask = null;
        }
    }

    private class DownloadTracksTask extends DownloadTask {

        /**
         * Id of the last listed item, sent as the paging cursor. Each task is a new instance, so
         * it stays 0 for page 0 or an empty list.
         */
        private long dId;

        @Override
        protected Void doInBackground(Void... params) {
            customerReq = new CustomerReq();
            List<SinglePostInfo> copy = new ArrayList<SinglePostInfo>();
            if (arrTimeLineList != null && arrTimeLineList.size() > 0) {
                // On page 0 no cursor is taken, so the request starts from the top of the
                // timeline.
                if (pageIndex != 0) {
                    dId = arrTimeLineList.get(arrTimeLineList.size() - 1).gettID();
                    copy.addAll(arrTimeLineList);
                }
            }
            // Marks a load as running for later pages, in case it was not set by the caller.
            if ((!isRefresh && pageIndex > 0)) {
                isRefresh = true;
            }
            // Requests 20 items per page for the profile's user.
            result = customerReq.reqPersonRecommendTimeLine(arrTimeLineList,
                    cusInfo.getTalsanorID(), cusInfo.getNickName(), dId, pageIndex, 20, context);
            // Forwards the reply's result code to TracksHandler, whose handleMessage updates the
            // list according to that code.
            if (result != null) {
                resultHandler.sendResultHandler(result.getResult(), tracksHandler,
                        0);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Shows the list footer only while more pages are reported, then releases the load guard
         * so the next scroll can page.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (mTrackListView != null) {
                mTrackListView.onRefreshComplete();
                if (moreData == 1) {
                    mTrackListView.showFooterView();
                } else {
                    mTrackListView.hideFooterView();
                }
            }
           isRefresh=false;
        }

    }

    /**
     * Shows the "no footprint" placeholder for an empty list, updates the count, and passes the
     * list to the adapter; a null list leaves everything unchanged.
     */
    private void showTimeline() {
        if (arrTimeLineList != null) {
            if (arrTimeLineList.size() > 0) {
                noFootPrintLayout.setVisibility(View.GONE);
            } else {
                noFootPrintLayout.setVisibility(View.VISIBLE);
            }
            showPersonActivityCount.setText("( " + recCount + " )");
            loadingLayout.setVisibility(View.GONE);
            mAdapter.notifyDataChanged(arrTimeLineList);
        }
    }

    /**
     * Turns page-request result codes into UI changes: 1 shows an error, 11 is logged, 2 shows the
     * empty placeholder, 6 reloads from the cache, and 18 shows a permission toast. Any other code
     * is ignored.
     */
    class TracksHandler extends ResultHandler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    // With nothing listed, the whole list, header included, is hidden; if items
                    // are already shown, they stay and only a toast is shown.
                    if (arrTimeLineList == null || arrTimeLineList.size() <= 0) {

                        mTrackListView.setVisibility(View.GONE);
                    } else {

                        loadingLayout.setVisibility(View.INVISIBLE);
                        Toasts.toastMessage(
                                getString(R.string.net_error),
                                context);
                    }

                    break;
                case 11:
                    // 参数错误
                    Logs.i("友情提示", "参数错误啦-------------");
                    break;
                case 2:
                    noFootPrintLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    mTrackListView.setVisibility(View.VISIBLE);
                    break;

                case 6:
                    mTrackListView.setVisibility(View.VISIBLE);
                    getTimelineData();
                    showTimeline();
                    break;
                case 18:
                    Toasts.toastMessage( "您的权限不够！", context);
                    break;
            }

        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_mulavatar:
                ListCommonMethod.getInstance().jumpToAlbumAddActivity(context, talsanorID,
                        (pathList != null) ? pathList.size() : 0);
                break;

            case R.id.user_avatar:
                if (cusInfo != null && cusInfo.getAvatar() != null && cusInfo.getAvatar().length() > 0) {
                    // Opens the avatar only when one is set, adding the "_300.jpg" suffix to its
                    // path.
                    ListCommonMethod.getInstance().jumpToViewSingleImageActivity(
                            context, cusInfo.getAvatar() + "_300.jpg", 0, 0);
                }
                break;
            case R.id.ll_edit_profile:
                ListCommonMethod.getInstance().commonJump(context,
                        EditUserProfileActivity.class);
                break;

            case R.id.ll_user_card:
                // The card URL is filled from the session id and the captured id, which is used
                // twice.
                ListCommonMethod.getInstance().jumpToUserCardUrlViewActivity(context, String.format(ServerHost.GET_USER_CARD_LIST,
                        Customer.sessionId, talsanorID, talsanorID), Customer.nickName);
                break;
            case R.id.profile_show_all:
                ListCommonMethod.getInstance()
                        .jumpToPersonProfileActivity(context, talsanorID);
                break;
            case R.id.btnLayout:
                finish();
                break;

            case R.id.moreLayout:
                if(shareMoreView != null && cusInfo != null) {
                    String title = String.format(getString(R.string.share_sns_page), cusInfo.getNickName(), "");
                    shareMoreView.onBind(16, new SnsParams(Customer.avatar + ".jpg", "", "", title, cusInfo.getNickName(), context.getString(R.string.share_user_page)));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the profile and page loads so they do not post results to a destroyed activity.
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        cancelDownloadTask();
    }


}
