/*
 * Shows a general circle: a header with the group cover, name, expandable description, member
 * count, notice entry and chat button, placed above a pull-to-refresh list. The Group passed in
 * the launching Intent under key_group fills the header. A GroupModel built from the list, the
 * sub-title view, the post button and the empty-state layout receives setModel calls with a mode
 * number and a category id. Pull-down, reaching the last row, a tab click and the upload broadcast
 * each trigger such a call, and onDestroy tears the model down before removing the receiver.
 */
package com.talsanor.xzm.ui.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.GroupSubSectionAdapter;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.view.CustomerImageView;
import com.talsanor.xzm.view.NavigationHorizontalScrollView;
import com.talsanor.xzm.vo.group.Group;
import com.talsanor.xzm.vo.group.Title;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Describe:综合圈
 */
public class GeneralGroupActivity extends BaseActivity implements View.OnClickListener {
    private Context context;// 上下文
    protected Group group;// 圈的子类表（包括游戏信息,组信息,标题信息)

    private RelativeLayout backLayout, moreLayout, noticeLayout;

    private TextView titleView, tvItemTitleView, noticeView, groupNameView, groupMemberCount, groupDiscriptionView,tvMoreDesc;

    private NavigationHorizontalScrollView navHorScrollView;

    private Button deliver;

    private CustomerImageView groupIconView;

    private GroupSubSectionAdapter groupSubSectionAdapter;

    private LinearLayout nothing;
    private String groupName;
    private GroupModel groupModel;
    private long groupId = 0;
    private int frist = 0;
    private int typeID = 1; // 圈子类别id
    private GeneralGroupBroadcast myBroadcast;
    private PullToRefreshListView mTrackListView;// 话题布局
    /**
     * The result and message codes here are not read anywhere in this class.
     */
    public static int RESULT_CODE = 1024;
    public final int MSG_ARG_UPDATE_MEMBER = 21;
    public final int MSG_ARG_UPDATE_LIST = 23;
    public final int RESULT_IS_DEL = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_group_father);
        // Registered before initView, so an upload broadcast arriving during setup finds
        // groupModel still null and is skipped.
        registerReceiver();
        initView();
    }

    /**
     * 初始化数据
     */
    public void initView() {
        initIntentData();
        // Resets pageIndex to 0 before the first load is requested.
        pageIndex = 0;// 重置第一页
        backLayout = (RelativeLayout) findViewById(R.id.btnLayout);
        backLayout.setOnClickListener(this);
        moreLayout = (RelativeLayout) findViewById(R.id.moreLayout);
        moreLayout.setVisibility(View.VISIBLE);
        moreLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.gernal_group));
        mTrackListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
        mTrackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mTrackListView.setPullToRefreshOverScrollEnabled(false);
        mTrackListView.hideFooterView();
        // Gives the list an adapter with zero rows, so at first only the header is shown.
        mTrackListView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[0]));
        mTrackListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // 滑动到底部刷新
                if (!(mTrackListView.isRefreshing())) {
                    // Load-more (mode 1) is requested only while no pull-down refresh is running,
                    // which keeps the two requests from overlapping.
                    groupModel.setModel(1, typeID);
                }
            }
        });
        // Pull-down reloads with mode 0 for the currently selected category.
        mTrackListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // 下拉刷新
                groupModel.setModel(0, typeID);
            }
        });
        initHeaderView();
    }

    /**
     * 注册广播
     */
    public void registerReceiver() {
        // The null check prevents a second registration, and unRegisterReceiver clears the field
        // so the receiver can be registered again.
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
        // Unregisters only when a receiver is held and then clears it, so a repeat call does
        // nothing.
        if (myBroadcast != null) {
            myBroadcast.clearAbortBroadcast();
            unregisterReceiver(myBroadcast);
            myBroadcast = null;
        }
    }

    private void initModel() {
        groupModel = new GroupModel(context, mTrackListView, tvItemTitleView, deliver, group, nothing);
        // Initial load uses mode 2 and category 1, matching the starting typeID.
        groupModel.setModel(2, 1);
    }

    private void initIntentData() {
        groupId = getIntent().getLongExtra("key_groupID", 0);
        groupName = getIntent().getStringExtra("key_groupName");
        group = (Group) getIntent().getSerializableExtra("key_group");
    }

    private void initHeaderView() {
        View header = getLayoutInflater().inflate(R.layout.general_group_head_layout, null);
        nothing = (LinearLayout) header.findViewById(R.id.no_footprint_layout);
        noticeLayout = (RelativeLayout) header.findViewById(R.id.ll_notice_list);
        noticeLayout.setVisibility(View.VISIBLE);
        noticeLayout.setOnClickListener(this);
        deliver = (Button) header.findViewById(R.id.btn_delever);
        deliver.setOnClickListener(this);
        tvMoreDesc = (TextView) header.findViewById(R.id.tv_more);//更多描述 如收起与展开
        tvMoreDesc.setOnClickListener(this);
        groupIconView = (CustomerImageView) header.findViewById(R.id.iv_group_img);// icon
        // 添加默认背景
        groupIconView.setBackgroundResource(R.drawable.bg_cover_default);
        groupNameView = (TextView) header.findViewById(R.id.tv_group_name);// 组名
        groupDiscriptionView = (TextView) header.findViewById(R.id.tv_description);// 圈子介绍
        groupMemberCount = (TextView) header.findViewById(R.id.tv_member_count);// 队员数
        noticeView = (TextView) header.findViewById(R.id.tv_notice);// 圈子公告
        tvItemTitleView = (TextView) header.findViewById(R.id.tv_item_title);
        navHorScrollView = (NavigationHorizontalScrollView) header.findViewById(R.id.horizontal_scrollview);
        ImageView rankingNoticeLine = (ImageView) header.findViewById(R.id.ranking_item_line);
        rankingNoticeLine.setVisibility(View.VISIBLE);
        ImageButton rightBtn = (ImageButton) header.findViewById(R.id.btn_chat);
        rightBtn.setOnClickListener(this);
        // The header is attached before initModel, and initModel runs before initGroupInfo and
        // before the tab listener is set, so groupModel exists by the time a tab can be clicked.
        mTrackListView.getRefreshableView().addHeaderView(header);
        initModel();
        initGroupInfo(navHorScrollView);
        navHorScrollView.setOnNavigationItemClickListener(new NavigationHorizontalScrollView.OnNavigationItemClickListener() {

            @Override
            public void click(int position) {
                // position indexes the group's title list directly; the chosen title's id becomes
                // typeID for all later refresh and load-more calls.
                if (group != null && group.getTitleList() != null && group.getTitleList().size() > 0) {
                    Title title = group.getTitleList().get(position);
                    typeID = title.getId();
                    groupModel.setModel(2, typeID);
                }
            }
        });
    }

    private void initGroupInfo(NavigationHorizontalScrollView mScrollview) {
        // With no group the header keeps its defaults and the navigation gets no adapter.
        if (group == null) {
            return;
        }
        DownloadManager.getInstance().requestBitmap(group.getGroupCover(), groupIconView, "230.jpg");
        groupNameView.setText(group.getGroupName());
        if (!TextUtils.isEmpty(group.getContent())) {
            // Line-break tags are stripped and the rest is shown as plain text, unlike
            // GameGroupActivity, which parses HTML.
            groupDiscriptionView.setText(group.getContent().replaceAll("<br/>", ""));
            groupDiscriptionView.setVisibility(View.VISIBLE);
            // 文字排版完成后再判断是否需要显示"更多"
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The line count is checked 100 ms later, after layout; more than 3 lines
                    // shows the "more" toggle, and 3 or fewer hide it.
                    int count = groupDiscriptionView.getLineCount();

                    tvMoreDesc.setVisibility(count > 3 ? View.VISIBLE : View.GONE);

                }
            }, 100);

        } else {

            groupDiscriptionView.setVisibility(View.GONE);
        }
        // The member count follows the group_member label, as in GroupModel.
        groupMemberCount.setText(getString(R.string.group_member) + "( " + group.getMemberCount() + " )");
        initNavHorScrollView(mScrollview);
    }

    /**
     * true while the description is expanded; the first tv_more click expands it.
     */
    private boolean isClosed = false;

    private void initNavHorScrollView(NavigationHorizontalScrollView mScrollview) {
        groupSubSectionAdapter = new GroupSubSectionAdapter(context, group);
        mScrollview.setAdapter(groupSubSectionAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Does not call super, so nothing is written to outState for this activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:
                // Switches between a 3-line limit and Integer.MAX_VALUE lines, swapping the toggle
                // text each time.
                if (isClosed) {
                    groupDiscriptionView.setMaxLines(3);
                    tvMoreDesc.setText(R.string.tv_more);
                    isClosed = false;
                } else {
                    groupDiscriptionView.setMaxLines(Integer.MAX_VALUE);
                    tvMoreDesc.setText(R.string.tv_close);
                    isClosed = true;
                }
                break;
            case R.id.btn_delever:
                // Posting is allowed only when group is non-null and isJoin equals 1; otherwise a
                // join-first toast appears.
                if (group != null && group.getIsJoin() == 1) {
                    ListCommonMethod.getInstance().jumpToPostGroupActivity(context, 0, group.getGroupName(), group, 0);
                } else {
                    Toasts.toastMessage(R.string.join_group_deal, context);
                }
                break;
            case R.id.btnLayout:
                this.finish();
                break;
            case R.id.ll_notice_list:
                // The notice screen is opened with the current group, even if group is null.
                ListCommonMethod.getInstance().jumpToGroupNoticeActivity(context, group);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The model is torn down only if initModel created it, and the receiver is removed
        // afterwards.
        if (groupModel != null) {
            groupModel.destory();
        }
        unRegisterReceiver();
    }

    class GeneralGroupBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("com.talsanor.action.uploaddatabroadcast")) {
                if (groupModel != null) {
                    // Broadcast refreshes always use mode 0 with category 1, whatever tab is
                    // selected.
                    groupModel.setModel(0, 1);
                }
            }
        }
    }

    public Animation loadAnimation(int resource) {
        return AnimationUtils.loadAnimation(context, resource);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(getClass().getSimpleName(), "onActivityResult");
        // Only request code 108 puts the list into its refreshing state; any other code only logs.
        if (requestCode == 108) {
            mTrackListView.setRefreshing(true);
        }
    }

}
