/*
 * Routes refresh, load-more and initial-load actions from one shared list to a section model
 * chosen by a numeric value. The value is matched against GModel: discussion, members, challenge
 * or ranking. A section's model is created only by the init action and is reused by later refresh
 * or load-more calls. After each call the shared title is rewritten, using a database count where
 * the section has one, and the post button is shown only for discussion.
 */
package com.talsanor.xzm.ui.group;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.vo.group.Group;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 小型圈组件管理类
 * 
 */
public class GroupModel {
	/**
	 * Action codes passed as setModel's first argument.
	 */
	public static final int TYPE_OF_ON_REFRESH = 0;
	public static final int TYPE_OF_LOAD_MORE = 1;
	public static final int TYPE_OF_INIT_DATA = 2;

	/**
	 * setModel compares its second argument with these values. RECOMMEND's value 2 matches no
	 * branch, so passing it changes nothing.
	 */
	public static enum GModel {
		DISCUSSION(1), 
		RECOMMEND(2), 
		RANKING(3), 
		CHALLENGE(4),
		MEMBERS(5);
		private int value = 0;

		private GModel(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

	}

	private Context context;
	private TextView itemTitleView;
	private PullToRefreshListView mTrackListView;
	private Button deliverBtn;
	private Group group;
	private GroupDiscussionModel groupDisModel;
	private CommonService service;
	private ModelGroupMember groupMemberModel;
	private ModelRanking modelRank;
	private ModelChanllenge modelCha;
	private long groupId;
	private LinearLayout nothing;
	/**
	 * 创建组件管理类
	 * @param context
	 * @param mTrackListView 
	 * @param tvItemTitleView 
	 * @param deliverBtn  发表按钮
	 * @param group 圈对象
	 * @param nothing 加载数据的进度按钮显示的布局
	 */
	public GroupModel(Context context, PullToRefreshListView mTrackListView,
			TextView tvItemTitleView, Button deliverBtn, Group group, LinearLayout nothing) {
		super();
		this.service = new CommonService(context);
		this.context = context;
		this.mTrackListView = mTrackListView;
		this.itemTitleView = tvItemTitleView;
		this.deliverBtn = deliverBtn;
		// group must not be null; its ID is read once here and reused for every count query.
		this.groupId = group.getGroupID();
		this.group = group;
		this.nothing = nothing;
	}

	/**
	 * A refresh or load-more arriving before the init action for that section does nothing,
	 * because the section model is still null.
	 */
	public void setModel(int type, int value) {
		if (GModel.DISCUSSION.getValue() == value) {
			switch (type) {
			 
			case GroupModel.TYPE_OF_ON_REFRESH:
				if (groupDisModel != null) {
					groupDisModel.refreshData();
				}
				break;
			case GroupModel.TYPE_OF_LOAD_MORE:
				if (groupDisModel != null) {
					groupDisModel.onLoadMore();
				}
				break;
			case GroupModel.TYPE_OF_INIT_DATA:
				groupDisModel = new GroupDiscussionModel(context,
						mTrackListView, itemTitleView, group, nothing);
				groupDisModel.initData();
				break;
			}
			// The title is rewritten on every call, refresh included. A discussion count of 7
			// shows as the post label followed by "( 7 )".
			int count = service.getCount(20, groupId);
			itemTitleView.setText(context.getString(R.string.title_post) + "( "
					+ count + " )");
			deliverBtn.setVisibility(View.VISIBLE);
		} else if (GModel.MEMBERS.getValue() == value) {
			switch (type) {
			 
			case GroupModel.TYPE_OF_ON_REFRESH:
				if (groupMemberModel != null) {
					groupMemberModel.refreshData();
				}
				break;
			case GroupModel.TYPE_OF_LOAD_MORE:
				if (groupMemberModel != null) {
					groupMemberModel.onLoadMore();
				}
				break;
			case GroupModel.TYPE_OF_INIT_DATA:
				groupMemberModel = new ModelGroupMember(context, mTrackListView,
						itemTitleView, group.getGroupID(), nothing);
				groupMemberModel.initData();
				break;
			}
			// Key 11 is the same count key the members screen uses, so both show the same member
			// total.
			int count = service.getCount(11, groupId);
			itemTitleView.setText(
					context.getString(R.string.group_member) + "( " + count
							+ " )");
			deliverBtn.setVisibility(View.GONE);
		} else if (GModel.CHALLENGE.getValue() == value) {
			switch (type) {
			case GroupModel.TYPE_OF_ON_REFRESH:
				if (modelCha != null) {
					modelCha.refreshData();
				}
				break;
			case GroupModel.TYPE_OF_LOAD_MORE:
				if (modelCha != null) {
					modelCha.onLoadMore();
				}
				break;
			case GroupModel.TYPE_OF_INIT_DATA:
				modelCha = new ModelChanllenge(context, mTrackListView,
						itemTitleView, group.getGroupID(),nothing);
				modelCha.initData();
				break;
			}
			int commonCount = service
					.getCount(3, groupId);
			itemTitleView.setText(context.getString(R.string.common_cha) + "( "
					+ commonCount + " )");
			deliverBtn.setVisibility(View.GONE);
		} else if (GModel.RANKING.getValue() == value) {
			// Ranking has no load-more case, so TYPE_OF_LOAD_MORE is ignored for it, and its title
			// carries no count.
			switch (type) {
			case GroupModel.TYPE_OF_ON_REFRESH:
				if (modelRank != null) {
					modelRank.refreshData();
				}
				break;
			case GroupModel.TYPE_OF_INIT_DATA:
				modelRank = new ModelRanking(context, mTrackListView,
						itemTitleView, group.getGroupID(),nothing);
				modelRank.initData();
				break;
			}
			itemTitleView.setText(context.getString(R.string.ranking));
			deliverBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Releases each section model that was created; sections never initialised stay null and are
	 * skipped.
	 */
	public void destory() {
		if (groupMemberModel != null) {
			groupMemberModel.onDestory();
		}
		if (groupDisModel != null) {
			groupDisModel.onDestory();
		}
		if (modelCha != null) {
			modelCha.onDestory();
		}
		if (modelRank != null) {
			modelRank.onDestory();
		}
	}

}
