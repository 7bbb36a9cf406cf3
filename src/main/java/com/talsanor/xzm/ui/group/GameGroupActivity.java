/*
 * Shows a game's circle: a header with the game's cover images, icon, name, platform badges,
 * member count and expandable description sits on top of a pull-to-refresh list. The Group passed
 * in the launching Intent under key_group fills the header. A GroupModel built from the list, the
 * sub-title view, the post button and the empty-state layout is then driven through setModel
 * calls. Pull-down, reaching the last row, a tab click in the horizontal navigation and the upload
 * broadcast each pass a mode number and a category id. onCreate must set up the list before the
 * header, because the header is added to that list and the model needs the header's views.
 */
package com.talsanor.xzm.ui.group;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.GameCoverAdapter;
import com.talsanor.xzm.adapter.GroupDiscussionAdapter;
import com.talsanor.xzm.adapter.GroupSubSectionAdapter;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.DownloadGameViewUtils;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.view.CircleFlowIndicator;
import com.talsanor.xzm.view.CustomerViewPager;
import com.talsanor.xzm.view.NavigationHorizontalScrollView;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.view.ViewFlow;
import com.talsanor.xzm.vo.Photo;
import com.talsanor.xzm.vo.group.Game;
import com.talsanor.xzm.vo.group.Group;
import com.talsanor.xzm.vo.group.Path;
import com.talsanor.xzm.vo.group.Title;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:游戏圈
 */
public class GameGroupActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Created in single-activity mode and sent dispatchCreate with the saved state during
     * onCreate.
     */
    private LocalActivityManager manager = null;
    private Context context;// 上下文
    private long groupId = 0;
    /**
     * Category id sent with every pull-down and load-more request; starts at 1, the same id
     * initModel loads first, and is replaced whenever a navigation tab is clicked.
     */
    private int typeID = 1; // 圈子类别id
    protected Group group = null;// 圈的子类表（包括游戏信息,组信息,标题信息)
    private TextView tvGameName, tvGameDeription, tvGameRecommendCount, tvMoreDesc;
    private ImageView ivGamePk, ivGameAndroid, ivGameApple;
    private boolean isClosed = false;
    private int frist = 0;
    private RoundAngleImageView gameIconView;// 游戏图标
    private LinearLayout gameBgImage;
    private LinearLayout nothing;
    private GroupDiscussionAdapter mAdapter;
    private GeneralGroupBroadcast myBroadcast;
    private PullToRefreshListView mTrackListView;// 话题布局
    private TextView tvItemTitleView;// 子标题
    private NavigationHorizontalScrollView navHorScrollView;
    private Button deliver;
    private GroupSubSectionAdapter groupSubSectionAdapter;
    private GroupModel groupModel;
    private RelativeLayout privateGroupLayout;
    private Button btnPlay;
    private String groupName;
    private ViewFlow viewFlow;
    private CircleFlowIndicator flowIndicator;
    private GameCoverAdapter adapter;
    /**
     * Replaced by the game's background path list when one exists; photoList then gets one Photo
     * per Path in the same order, so both lists passed to the cover adapter line up index for
     * index.
     */
    private List<Path> pathList = new ArrayList<Path>();
    private List<Photo> photoList = new ArrayList<Photo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_father);
        // The LocalActivityManager is created before the receiver and views, so it has seen
        // dispatchCreate before anything else uses the activity.
        initLocalActivityManager(savedInstanceState);
        context = this;
        // Registered before initView, so an upload broadcast that arrives during setup finds
        // groupModel still null and is ignored by the receiver's null check.
        registerReceiver();
        initView();

    }

    /**
     * 初始化数据
     */
    private void initIntentData() {
        group = (Group) getIntent().getSerializableExtra("key_group");
        groupId = getIntent().getLongExtra("key_groupID", 0);
        groupName = getIntent().getStringExtra("key_groupName");
    }

    private void initLocalActivityManager(Bundle savedInstanceState) {
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
    }

    private void initView() {
        // Intent extras must be read first, because initHeaderView and initPagerView build
        // everything from the group field.
        initIntentData();
        privateGroupLayout = (RelativeLayout) findViewById(R.id.private_group_layout);
        mTrackListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
        mTrackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mTrackListView.setPullToRefreshOverScrollEnabled(false);
        mTrackListView.setOnScrollListener(this);
        mAdapter = new GroupDiscussionAdapter(context);
        mTrackListView.setAdapter(mAdapter);
        // 下拉刷新
        mTrackListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads with mode 0 for whichever category tab is currently selected.
                groupModel.setModel(0, typeID);

            }
        });
        // 滑动到底部
        mTrackListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Skips load-more while a pull-down refresh is still running, so the two requests
                // do not overlap.
                if (!(mTrackListView.isRefreshing())) {
                    groupModel.setModel(1, typeID);
                }
            }
        });
        // Runs last because it attaches the header to mTrackListView and builds the GroupModel,
        // which both need the list configured above.
        initHeaderView();
    }

    /**
     * 初始model(网络请求)
     */
    private void initModel() {
        groupModel = new GroupModel(context, mTrackListView, tvItemTitleView, deliver, group, nothing);
        // First load uses mode 2 with category 1, matching the initial typeID, so later refreshes
        // continue the same category.
        groupModel.setModel(2, 1);
    }

    private void initHeaderView() {
        View header = LayoutInflater.from(context).inflate(R.layout.activity_group_top_layout, null);
        nothing = (LinearLayout) header.findViewById(R.id.no_footprint_layout);
        tvGameName = (TextView) header.findViewById(R.id.tv_game_name);// 游戏名
        gameBgImage = (LinearLayout) header.findViewById(R.id.iv_game_bg_img);
        // 设置默认的背景
        gameBgImage.setBackgroundResource(R.drawable.bg_cover_default);
        ivGamePk = (ImageView) header.findViewById(R.id.iv_game_pk);
        ivGameAndroid = (ImageView) header.findViewById(R.id.iv_game_android);
        ivGameApple = (ImageView) header.findViewById(R.id.iv_game_apple);
        tvMoreDesc = (TextView) header.findViewById(R.id.tv_more);
        tvMoreDesc.setOnClickListener(this);

        viewFlow = (ViewFlow) header.findViewById(R.id.viewflow);
        flowIndicator = (CircleFlowIndicator) header.findViewById(R.id.flowIndicator);
        adapter = new GameCoverAdapter(context);
        viewFlow.setAdapter(adapter);

        // The cover pager and its indicator are set up only when the game has at least one
        // background path; otherwise the adapter gets no data and the indicator keeps its layout
        // visibility.
        if (this.group != null && this.group.getGame() != null) {
            if (this.group.getGame().getBackgrounds() != null) {
                pathList = this.group.getGame().getBackgrounds().getBackground();
                if (pathList != null && pathList.size() > 0) {
                    for (Path path : pathList) {
                        Photo photo = new Photo(path.getPath());
                        photoList.add(photo);
                    }
                    viewFlow.setFlowIndicator(flowIndicator);
                    flowIndicator.setVisibility(View.VISIBLE);
                    adapter.notifyData(pathList, photoList);
                }
            }
        }
        gameIconView = (RoundAngleImageView) header.findViewById(R.id.iv_game_icon);// icon
        tvGameRecommendCount = (TextView) header.findViewById(R.id.tv_recommend_count);// 队员数
        tvGameDeription = (TextView) header.findViewById(R.id.tv_description);// 游戏介绍
        tvGameDeription.setMovementMethod(LinkMovementMethod.getInstance());
        tvItemTitleView = (TextView) header.findViewById(R.id.tv_item_title);
        navHorScrollView = (NavigationHorizontalScrollView) header.findViewById(R.id.horizontal_scrollview);
        btnPlay = (Button) header.findViewById(R.id.btn_download);
        deliver = (Button) header.findViewById(R.id.btn_delever);
        deliver.setOnClickListener(this);
        // Added before initModel runs, so the model receives header views that already belong to
        // the list.
        mTrackListView.getRefreshableView().addHeaderView(header);
        navHorScrollView.setOnNavigationItemClickListener(new NavigationHorizontalScrollView.OnNavigationItemClickListener() {

            @Override
            public void click(int position) {
                // The clicked position is used directly as an index into the group's title list,
                // and the chosen title's id becomes typeID so later pull-down and load-more
                // requests stay on that tab.
                if (group != null && group.getTitleList() != null && group.getTitleList().size() > 0) {
                    Title title = group.getTitleList().get(position);
                    typeID = title.getId();
                    groupModel.setModel(2, typeID);
                }
            }
        });
        // initModel runs after every header view it needs (tvItemTitleView, deliver, nothing) has
        // been found, and before initPagerView fills the header.
        initModel();
        initPagerView(navHorScrollView);
    }

    private void initPagerView(NavigationHorizontalScrollView navScrollView) {
        // With no group the header keeps its defaults, the navigation gets no adapter, and
        // updateAllData is never called.
        if (group == null) {
            return;
        }
        final Game game = group.getGame();
        if (game != null) {
            DownloadManager.getInstance().requestBitmap(game.getLogo(), gameIconView, "");
            if (!TextUtils.isEmpty(game.getGameName())) {
                tvGameName.setText(game.getGameName());
                // The game's name replaces the groupName read from the Intent extras.
                groupName = game.getGameName();
            }
            // Each badge is shown only when its flag equals exactly 1; any other value, such as 0
            // or 2, hides it.
            if (game.getSupportChallenge() == 1) {
                ivGamePk.setVisibility(View.VISIBLE);
            } else {
                ivGamePk.setVisibility(View.GONE);
            }
            if (game.getSupportAndroid() == 1) {
                ivGameAndroid.setVisibility(View.VISIBLE);
            } else {
                ivGameAndroid.setVisibility(View.GONE);
            }
            if (game.getSupportIOS() == 1) {
                ivGameApple.setVisibility(View.VISIBLE);
            } else {
                ivGameApple.setVisibility(View.GONE);
            }
            // Member count followed by the 队员 label, for example 25 becomes "25队员".
            tvGameRecommendCount.setText(new StringBuilder(String.valueOf(group.getMemberCount())).append("队员")
                    .toString());
            if (!TextUtils.isEmpty(game.getContent())) {
                // Line-break tags are removed before Html.fromHtml parses the text; the
                // LinkMovementMethod set in initHeaderView makes any links in it clickable.
                tvGameDeription.setText(Html.fromHtml(game.getContent().replaceAll("<br/>", "")));

                tvGameDeription.setVisibility(View.VISIBLE);

                // 文字排版完成后再判断是否需要显示"更多"
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // getLineCount is read 100 ms later so the TextView has had time to lay
                        // out the text; a description that wraps to 4 or more lines shows the
                        // "more" toggle, while 3 or fewer hide it.
                        int count = tvGameDeription.getLineCount();
                        tvMoreDesc.setVisibility(count > 3 ? View.VISIBLE : View.GONE);
                    }
                }, 100);
            } else {
                tvGameDeription.setVisibility(View.GONE);
            }
            DownloadGameViewUtils.playOrDownload(context, game, btnPlay, 1);

        }
        initGroupSubSectionAdapter(navScrollView);
        updateAllData();
    }

    /**
     * 注册广播
     */
    public void registerReceiver() {
        // The null check keeps repeated calls from registering a second receiver, and
        // unRegisterReceiver resets the field so the receiver can be registered again.
        if (myBroadcast == null) {
            myBroadcast = new GeneralGroupBroadcast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.talsanor.action.uploaddatabroadcast");
            registerReceiver(myBroadcast, filter);
        }
    }

    /**
     * 退出时取消广播
     */
    public void unRegisterReceiver() {
        // Unregisters only when a receiver is held and then clears the field, so calling this
        // twice does nothing the second time.
        if (myBroadcast != null) {
            myBroadcast.clearAbortBroadcast();
            unregisterReceiver(myBroadcast);
            myBroadcast = null;
        }
    }

    /**
     * 初始化玩圈子页面adapter
     * 
     * @param navScrollView
     */
    private void initGroupSubSectionAdapter(NavigationHorizontalScrollView navScrollView) {
        groupSubSectionAdapter = new GroupSubSectionAdapter(context, group);
        navScrollView.setAdapter(groupSubSectionAdapter);
    }

    private void updateAllData() {
        // The list is always shown; the private-group layout appears only when isPrivacy is 1 and
        // isJoin is 0. For example, isPrivacy 1 with isJoin 1 keeps it hidden.
        mTrackListView.setVisibility(View.VISIBLE);
        privateGroupLayout.setVisibility(View.GONE);
        if (group != null) {
            if (group.getIsPrivacy() == 1) {
                // 私密圈子
                if (group.getIsJoin() == 0) {
                    // 未加入
                    privateGroupLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            privateGroupLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:
                // isClosed is true while the description is expanded. The first click lifts the
                // line limit to Integer.MAX_VALUE and shows the close text, and the next click
                // limits it to 3 lines again.
                if (isClosed) {
                    tvGameDeription.setMaxLines(3);
                    tvMoreDesc.setText(R.string.tv_more);
                    isClosed = false;
                } else {
                    tvGameDeription.setMaxLines(Integer.MAX_VALUE);
                    tvMoreDesc.setText(R.string.tv_close);
                    isClosed = true;
                }
                break;
            case R.id.btn_delever:
                // Posting opens only for a loaded group whose isJoin is 1; a null group or any
                // other value shows the join-first toast.
                if (group != null && group.getIsJoin() == 1) {
                    ListCommonMethod.getInstance().jumpToPostGroupActivity(context, 0, group.getGroupName(), group, 0);
                } else {
                    Toasts.toastMessage(R.string.join_group_deal, context);
                }
                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Only the group field is replaced with the returned group; the
        // header is not rebuilt here.
        if (resultCode == -1) {
            group = (Group) data.getSerializableExtra("key_group");
        }
    }

    class GeneralGroupBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("com.talsanor.action.uploaddatabroadcast")) {
                if (groupModel != null) {
                    // Reloads with mode 0 using the DISCUSSION category value rather than the
                    // current typeID.
                    groupModel.setModel(0, GroupModel.GModel.DISCUSSION.getValue());
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is SCROLL_STATE_IDLE: once the list stops scrolling, the shared
        // CustomerViewPager.isTouchGallery flag is reset to false.
        if (scrollState == 0) {
            CustomerViewPager.isTouchGallery = false;
        }
    }
}
