package com.talsanor.xzm.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.ASingleCommentAdapter;
import com.talsanor.xzm.adapter.ASingleCommentAdapter.CommentListenerCallBack;
import com.talsanor.xzm.adapter.ASinglePhotoItemAdapter;
import com.talsanor.xzm.adapter.LikeAdapter;
import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.emoji.IconEntity;
import com.talsanor.xzm.emoji.MyEmojiService;
import com.talsanor.xzm.emoji.MyEmojiView;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.network.handlers.PostXmlHandler;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.netwrok.api.impl.PostReq;
import com.talsanor.xzm.netwrok.api.impl.SinglePostReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.message.AddContactsActivity;
import com.talsanor.xzm.ui.share.ShareAuthorize;
import com.talsanor.xzm.ui.share.ShareContainerView;
import com.talsanor.xzm.util.ActivitysManager;
import com.talsanor.xzm.util.CameraOrLibrary;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.DownloadGameViewUtils;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.HTMLSpirit;
import com.talsanor.xzm.util.ImageFileCache;
import com.talsanor.xzm.util.ImageUtils;
import com.talsanor.xzm.util.LinkUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.RandomFile;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.UserInfoUtils;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.CustomerImageView;
import com.talsanor.xzm.view.LinearLayoutForListView;
import com.talsanor.xzm.view.MRelativeLayout;
import com.talsanor.xzm.view.MRelativeLayout.onKeyboardChangeListener;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.Comments;
import com.talsanor.xzm.vo.ContentCusInfo;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.CustomerInfo;
import com.talsanor.xzm.vo.DailyTask;
import com.talsanor.xzm.vo.Like;
import com.talsanor.xzm.vo.Photo;
import com.talsanor.xzm.vo.SingleContent;
import com.talsanor.xzm.vo.SinglePostInfo;
import com.talsanor.xzm.vo.SinglePostReplys;
import com.talsanor.xzm.vo.group.Condition;
import com.talsanor.xzm.vo.group.Content;
import com.talsanor.xzm.vo.group.Game;
import com.talsanor.xzm.vo.group.Group;
import com.talsanor.xzm.vo.group.Path;
import com.talsanor.xzm.vo.share.SnsParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//查看单图
public class ASinglePhotoInfoActivity extends BaseActivity implements OnClickListener {
	/**
	 * Message codes handled by TracksHandler. The handler also acts on bare literals that are sent
	 * from this class: 1, 2, 6, 18, 21, 458 and 508.
	 */
	private final int MSG_ARG_UPDATE_OK = 4;// 更新列表数据显示成功
	private final int MSG_ARG_UPDATE_DATA = 8; // 更新列表数据显示
	private final int MSG_ARG_OPEN_KEYBOARD = 12; // 打开软键盘
	private final int MSG_ARG_CLOSED_KEYBOARD = 13; // 关闭
	public static final int MSG_ARG_UPDATE_LIKE_SUM_AND_ADAPTER = 30; // 更新喜欢个数和列表

	private final int MSG_ARG_UPDATE_COMMENT_SUM_AND_ADAPTER = 50; 

	private Context context;
	private CommonService service;

	/**
	 * Only one download task is referenced at a time. startDownloadSingleTrackTask cancels the
	 * previous one before replacing it, and onStop and onDestroy cancel it and clear the field.
	 */
	private DownloadTask downloadTracksTask; // 下载社区主页面帖子信息
	private View headView; // header view
	private LinearLayout headlayout; // headlayout
	private RelativeLayout showVoid;
	
	private View commentLayout;//评论布局
	
	private LinearLayout descLayout; // 相片描述行布局
	private TextView tvContent; // 相片描述行内容显示
	
	private LinearLayout rlRecommendLayout; // 推荐游戏布局
	private RoundAngleImageView ivGameIcon; // 推荐游戏图标
	private TextView tvGameTitle; // 推荐游戏标题
	private TextView tvGameContent; // 推荐游戏内容
	private TextView tvGameRecCount; // 推荐游戏推荐人数
	private Button btnGameDownload; // 推荐游戏下载按钮

	private RelativeLayout personRowLayout; // 上半部分的夹层布局
	private RoundAngleImageView avatarView; // 用户头像
	private TextView customerView; // 用户昵称
	private TextView topicView; // 用户的颜色
	private TextView conetentTimeAndFromView; // 用户贴子发表时间，来自哪里
	private LinearLayout groupInfoLayout; // 俱乐部信息layout
	private CustomerImageView ivCover; // 俱乐部图片
	private ImageView groupCover; // 俱乐部图片的背景图
	private TextView tvGroupName; // 俱乐部名称显示
	private TextView tvGroupMemVsPosts; // 俱乐部人数、发贴数
	private ImageView imgCertification; // 俱乐部是否认证
	private TextView tvTitle; // 标题
	private MRelativeLayout commentMRLayout;// 当软件盘出来时，评论布局重置高度
	private CustomerImageView libraryButton, picButton;// 评论图片布局

	private TextView tvProfileDesc; // 介绍描述
	private ImageView ivCellLineView;
	private LinearLayoutForListView headListView; // header 评论集合
	
	private MyEmojiView emojiView;

	private TextView tvCommentsCount; // 评论个数
	private LinearLayout llHeader; // 顶部布局
	private TextView tvHeaderText; // 顶部帖子显示

	private RelativeLayout bottomLayout; // 底部layout
	private EditText editContent;// 文字输入框
	private ImageView emojiButton, atButton;// 表情布局
	
	private Button btnSend;// 发送按钮

	private ImageView likeImageView; // 底部喜欢按钮、图片
	private GridView likeGirdView; // 喜欢热度layout
	private LikeAdapter likeAdapter; // 喜欢热度表格适配器
	private RelativeLayout likeLayout; // 喜欢热度layout
	private TextView likeCountView; // 热度数值是否显示--PS：底部喜欢Layout
	private RelativeLayout moreLayout; // 更多按钮
	
	private RelativeLayout backLayout;// 返回按钮
	private LinearLayout loadDataLayout;// 数据没有加载进来时显示，加载数据时隐藏

	private RelativeLayout recommendLayout; // 底部推荐Layout
	private ImageView ivRecommendView; // 底部推荐是否显示--PS：底部喜欢Layout
	private RelativeLayout likeLayoutView; // 底部热度Layout
	private TextView typeCommentView; // 底部评论
	private TextView tvRecommendCount; // 热度推荐个数
	private TextView tvLikeCount; // 喜欢个数

	private PullToRefreshListView mTrackListView; // 上下拉列表
	private RelativeLayout rlCommentLayout;
	// 评论Layout

	private String imgPath, fileName, photoPath, cameraPath;

	/**
	 * Width and height of the last picked bitmap, copied into path by handlePic and zeroed by
	 * initCommentParams.
	 */
	private int w = 0, h = 0;
	
	/**
	 * Holds the intent's post at first, then the cached copy once getDataFromDatabase or handler
	 * case 6 finds one under key 28.
	 */
	private SinglePostInfo postInfo;

	private TracksHandler tracksHandler;
	private ResultHandler resultHandler;
	
	private ASingleCommentAdapter commentAdapter; // 评论适配器
	private ASinglePhotoItemAdapter photoItemAdapter; // 上传的相片集适配

	InputMethodManager inputMethodManager;
	/**
	 * True while a download is pending. onLoadMore does nothing while it is set, and onPostExecute
	 * clears it.
	 */
	private boolean isRefresh = true;

	/**
	 * Set to 1 after the first cached display has started a refresh, so later cached reads in
	 * getDataFromDatabase do not start another download.
	 */
	private int frist = 0;
	
	/**
	 * List position passed by the caller, default -1, handed to content.setPosition in showView.
	 */
	private int mPosition = -1;
	
	/**
	 * Read from the extras in initData. It stays false when the extras lack the key or are absent.
	 */
	boolean isOpenKeyBoard = false;
	
	private String contentContext;// 评论内容
	/**
	 * 0 means no id has been found yet. initData then falls back to the launch URI.
	 */
	private long contentID = 0;
	private int contentTalsanorID = 0;
	private long groupID = 0;
	// 应用于哪个社区.如果是单帖 groupID = 0 ，如果是俱乐部 就要传入相应的值

	// 评论Layout的相关被定义变量
	private Comments parComment, curComment; // 评论父节点，评论当前节点

	/**
	 * Created lazily by the picture buttons before the camera or library opens, because handlePic
	 * writes the size and file path into it.
	 */
	private Path path;
	/**
	 * Defaults to 4 when neither the extras nor the URI give a type. setTitle treats 3 as a group
	 * notice.
	 */
	private int contentType = 4; // 内容类型 ,贴子类型
	/**
	 * Passed with every download and comment post. It comes from the post's tID, the timeLineId
	 * extra, or the URI id.
	 */
	private long timeLineId = 0; // 显示贴子加载更多的分页标示
	private Content content;
	private Group group;
	private ContentCusInfo cusInfo; // 用户信息
	private TextView replyTextView;
	private RelativeLayout blankTextView;// 透明区域
	/**
	 * 0 until a download returns. Until then setPhotoFromPlace measures the post's age against the
	 * device clock.
	 */
	private long serverDt = 0;
	private SinglePostReq realTimeParse;// 获取贴子
	/**
	 * Set from the comment adapter's onBind callback and reset to 0 by the bottom comment button
	 * and by initCommentParams.
	 */
	private int mLevel = 0; // 评论的级别.0 直接评论贴子,1 评论回复

	/**
	 * The same list is handed to commentAdapter and mutated in place by startAddCommentTask. It is
	 * replaced by cache reads and by onBind callbacks whose level is not 1.
	 */
	private List<Comments> comments = new ArrayList<Comments>(); // 评论列表
	private List<Like> likes = new ArrayList<Like>(); // 热度列表
	private Dialog mDialog;
	
	private int isTaskType = 0; //0表示不是由任务中心跳过来的,1表示是由任务中心跳过来
	
	private ShareContainerView shareMoreView; // 分享更多内容Layout

	/**
	 * Only the scheme of this URI is compared against the launch URI; its host is not checked.
	 */
	private static final Uri PROFILE_URI = Uri
			.parse("xiaozumi://content");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera output path after the activity was recreated while the camera app
		// was open.
		if (savedInstanceState != null) {
			cameraPath = savedInstanceState.getString("cameraPath");
		}
		// Android requires window features to be requested before setContentView, otherwise it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_single_post_info);
		context = this;
		ActivitysManager.Add("ASinglePhotoInfoActivity",ASinglePhotoInfoActivity.this);
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending camera file path so onActivityResult can still read the photo after a
		// process restart.
		outState.putString("cameraPath", cameraPath);
	}

	/**
	 * The order matters. The comment composer views must exist before initEmojiView and the
	 * adapter callback use editContent. tracksHandler must exist before initHeaderView gives it to
	 * the photo adapter. All adapters must be built before initData calls showView.
	 */
	public void initView() {
		service = new CommonService(context);
		initCommentLayoutView();
		
		// Paging starts at page 0 with more data assumed. The download later overwrites moreData
		// from the server's next value.
		moreData = 1;
		pageIndex = 0;
		tracksHandler = new TracksHandler();
		resultHandler = new ResultHandler();

		loadDataLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		loadDataLayout.setVisibility(View.VISIBLE);
		
		backLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		backLayout.setOnClickListener(this);
		moreLayout = (RelativeLayout) findViewById(R.id.moreLayout);
		moreLayout.setVisibility(View.VISIBLE);
		moreLayout.setOnClickListener(this);
		showVoid = (RelativeLayout) findViewById(R.id.photoDeletedLayout);

		mTrackListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
		// Pull-to-refresh from the top only. Loading more comes from the last-item-visible
		// listener rather than a pull from the end.
		mTrackListView.setMode(Mode.PULL_FROM_START);
		mTrackListView.setPullToRefreshOverScrollEnabled(false);
		mTrackListView.setVisibility(View.VISIBLE);
		
		mTrackListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refreshData();
					}
				});
		mTrackListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				onLoadMore();
			}
		});

		mTrackListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When scrolling stops, pull-to-refresh is enabled only if the nickname view sits
				// more than 100 pixels down the screen. With a header scrolled so the name is at
				// y=40, the mode becomes DISABLED.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					int[] location = new int[2];
					customerView.getLocationOnScreen(location);
					if (location[1] > 100) {
						mTrackListView.setMode(Mode.PULL_FROM_START);
					} else {
						mTrackListView.setMode(Mode.DISABLED);
					}
					if (likeAdapter != null) {
						likeAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		// The header is inflated without a parent and added with addHeaderView before setAdapter,
		// an order that older ListView versions require.
		headView = LayoutInflater.from(this).inflate(
				R.layout.header_single_post_info, null);

		likeAdapter = new LikeAdapter(context);
		headlayout = (LinearLayout) headView.findViewById(R.id.track_layout);

		ivCellLineView = (ImageView) headView.findViewById(R.id.iv_line_cell);
		tvProfileDesc = (TextView) headView.findViewById(R.id.tvPersonDesc);
		tvProfileDesc.setMovementMethod(LinkMovementMethod.getInstance());

		initHeaderView(headView);
		shareMoreView = new ShareContainerView(context);
		
		// Hidden until setHeaderData has filled it with the post's data.
		headlayout.setVisibility(View.GONE);
		mTrackListView.getRefreshableView().addHeaderView(headView);

		ivSubImage = (ImageView) headView.findViewById(R.id.iv_sub_user);
		likeLayout = (RelativeLayout) findViewById(R.id.include_LikeLayout);
		likeLayout.setClickable(true);
		likeCountView = (TextView) findViewById(R.id.tvLikeCount);// 喜欢布局内容
		likeGirdView = (GridView) findViewById(R.id.like_gallery); // 喜欢热度gridview
		likeGirdView.setAdapter(likeAdapter);

		rlCommentLayout = (RelativeLayout) findViewById(R.id.commentsLayout);// 评论整体布局
		recommendLayout = (RelativeLayout) findViewById(R.id.ll_recommend); // 推荐layout
		ivRecommendView = (ImageView) findViewById(R.id.iv_reco_icon); // 推荐iamgeView
		likeLayoutView = (RelativeLayout) findViewById(R.id.ll_like); // 喜欢Layout
		typeCommentView = (TextView) findViewById(R.id.tv_typeComment); // 评论thumbnail
		tvRecommendCount = (TextView) findViewById(R.id.tv_recommend_count); // 赞
		tvLikeCount = (TextView) findViewById(R.id.tv_like_count); // 赞个数
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_track_layout);
		likeImageView = (ImageView) findViewById(R.id.iv_like); // 底部喜欢图片

		recommendLayout.setOnClickListener(this);
		likeLayoutView.setOnClickListener(this);
		doTask = (Button) headView.findViewById(R.id.btn_dotask);
		doTask.setOnClickListener(this);
		initEmojiView();

		// The adapter starts with no list. The callback fires when a comment or reply is tapped,
		// and records that comment as the reply target.
		commentAdapter = new ASingleCommentAdapter(this, 0, null);
		commentAdapter.setListenerCallBack(new CommentListenerCallBack() {
			@Override
			public void onBind(Comments parComment, Comments curComment,
					int level, List<Comments> commentList) {
				openSoftInput(editContent); // 打开软件键盘
				// A comment with cID 0 is ignored. The locally added comments at top level get cID
				// 0, so they cannot be replied to until reloaded.
				if (curComment.getcID() != 0) {
					mLevel = level;
					ASinglePhotoInfoActivity.this.curComment = curComment;
					ASinglePhotoInfoActivity.this.parComment = parComment;
					if (level != 1) {
						if (parComment != null) {
							editContent.setSelection(editContent.getText().length());
						}
						// For levels other than 1 the activity adopts the adapter's list, so later
						// inserts go into the list the adapter shows.
						comments = commentList;
					} else {
						String curCustomerAvatar = "";
						if (curComment.getCustomer() != null) {
							curCustomerAvatar = curComment.getCustomer().getName();
						}
						editContent.setSelection(editContent.getText().length());
						// For a reply, the composer label shows the target's name. It uses an
						// empty name when the comment has no customer.
						replyTextView.setText(String.format(getString(R.string.reply_xx), curCustomerAvatar));
					}
					tracksHandler.sendEmptyMessage(MSG_ARG_OPEN_KEYBOARD);
				}
			}
		});
		mTrackListView.setAdapter(commentAdapter);
		// Shows a placeholder title that setTitleAndGroupInfo or setPhotoDescribeContent later
		// replace.
		setTitle();
		initData();
	}
	
	/**
	 * Reads ids from a xiaozumi URI. A missing or non-numeric id or talsanorID throws
	 * NumberFormatException, which is caught, leaving the later fields unset and contentID
	 * possibly 0.
	 */
	private void extractIDFromUri() {
		try {
			Uri uri = this.getIntent().getData();
			if (null != uri) {
				if (PROFILE_URI.getScheme().equals(uri.getScheme())) {
					contentID = Long.parseLong(uri.getQueryParameter("id"));
					contentTalsanorID = Integer.parseInt(uri.getQueryParameter("talsanorID"));
					if (null != uri.getQueryParameter("groupID")) {
						groupID = Integer.parseInt(uri.getQueryParameter("groupID"));
					}
					
					if (null != uri.getQueryParameter("type")) {
						contentType = Integer.parseInt(uri.getQueryParameter("type"));
					}
					
					// timeLineId is set only when every earlier parse succeeded.
					timeLineId =contentID;
				}
			}
		} catch (NumberFormatException e){
			e.printStackTrace();
		}
	}

	/**
	 * Wires the composer. Its keyboard listener moves the cursor to the end of the draft when the
	 * keyboard state changes.
	 */
	private void initCommentLayoutView() {
		commentLayout = findViewById(R.id.make_comment_layout);
		commentMRLayout = (MRelativeLayout) commentLayout
				.findViewById(R.id.mcomment_layout);
		commentMRLayout
				.setKeyboardChangeListener(new onKeyboardChangeListener() {
					@Override
					public void onKeyBoardStateChange(int flag) {
						switch (flag) {
						case -3: // 键盘未打开
							if (commentLayout.getVisibility() == View.VISIBLE && editContent != null
									&& editContent.getText() != null) {
								editContent.setSelection(editContent.getText().length());
							}
							break;
						case -2:
							// For flag -2 the cursor move happens only once after a return from
							// the @, camera or library screens, which set isEditing.
							if (isEditing) {
								isEditing = false;
								if (commentLayout.getVisibility() == View.VISIBLE && editContent != null
										&& editContent.getText() != null) {
									editContent.setSelection(editContent.getText().length());
								}
							}
							break;
						default:
							break;
						}
					}
				});
		emojiButton = (ImageView) commentLayout.findViewById(R.id.emojiButton); // 表情Btn
		atButton = (ImageView) commentLayout.findViewById(R.id.atButton);
		atButton.setOnClickListener(this);
		picButton = (CustomerImageView) commentLayout.findViewById(R.id.picButton); // 选择图片
		picButton.setOnClickListener(this);
		libraryButton = (CustomerImageView) commentLayout.findViewById(R.id.libraryButton);
		libraryButton.setOnClickListener(this);
		
		editContent = (EditText) commentLayout.findViewById(R.id.edit_content);
		btnSend = (Button) commentLayout.findViewById(R.id.btn_Send);
		btnSend.setOnClickListener(this);
		replyTextView = (TextView) commentLayout.findViewById(R.id.reply_textview);
		blankTextView = (RelativeLayout) commentLayout.findViewById(R.id.mblank_area_layout);
		// The dim area above the composer closes it on tap through MSG_ARG_CLOSED_KEYBOARD, which
		// also clears the draft.
		blankTextView.setBackgroundColor(Color.argb(100, 0, 0, 0));
		blankTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tracksHandler != null) {
					tracksHandler.sendEmptyMessage(MSG_ARG_CLOSED_KEYBOARD);
				} 
			}
		});
	}

	/**
	 * Gets the post either from a serialized extra, which is shown at once, or from id extras,
	 * which leave the view loading. It then tries the URI when no id was found, and finally reads
	 * the cache and starts the download.
	 */
	private void initData() {
		postInfo = (SinglePostInfo) this.getIntent().getSerializableExtra("singlepostinfo");
		if (null != postInfo) {
			loadDataLayout.setVisibility(View.GONE);
			content = postInfo.getContent();
			group = postInfo.getGroupItem();
			cusInfo = postInfo.getCustomer();
			timeLineId = postInfo.gettID();
			// The group id comes from the group item, else from the recommended game, else from
			// the post's own group id.
			if (null != group) {
				groupID = group.getGroupId();
			} else {
				
				
				if (null != postInfo.getGame()) {
					groupID = postInfo.getGame().getGroupID();
				} else {
					groupID = postInfo.getPostGroupID();
				}
			}
			if (null != content) {
				// Marked temporary so setTitleAndGroupInfo keeps the top header hidden until a
				// cached or downloaded copy replaces this content.
				content.setTemporaryData(true);
				contentType = content.getPostType();
				content.setPhotoItems(postInfo.getPhotos().getPhotoItems());
				// For type 0 the post text goes onto the first photo as HTML, and only when there
				// is at least one photo.
				if (content.getPostType() == 0) {
					if (null != content.getPhotoItems()
							&& content.getPhotoItems().size() > 0) {
						content.getPhotoItems().get(0).setTextHtmlString(postInfo.getContentText());
					}
					
				}
				if (content.getPostType() == 5) {
					content.setTextContent(postInfo.getContentText());
				} else {
					// 设置描述内容
					if (null != postInfo.getQuote()) {
						// A quoted post drops everything up to the first '>' found from index 2
						// on. For "ab>hello" that gives "hello"; with no '>' at all, indexOf
						// returns -1 and the whole text is kept.
						if (!TextUtils.isEmpty(postInfo.getContentText())) {
							String contentDetails = postInfo.getContentText().substring(
					                postInfo.getContentText().indexOf(">", 2) + 1,
					                postInfo.getContentText().length());
							content.setTextContent(contentDetails);
						}
					} else {
						content.setTextContent(postInfo.getContentText());
					}
				}
				contentID = content.getPostID();
				contentTalsanorID = content.getPostTalsanorID();
			}
			
		} else {
			// Without a serialized post, the ids, type, timeline id and task flag come from plain
			// extras. Missing extras give 0, with type 4 and position -1.
			contentID = this.getIntent().getLongExtra("contentID", 0);// 贴子ID
			contentTalsanorID = this.getIntent().getIntExtra("contentTalsanorID", 0);
			groupID = this.getIntent().getLongExtra("groupID", 0);// 俱乐部
			contentType = this.getIntent().getIntExtra("contentType", 4);// 贴子类型
			timeLineId = this.getIntent().getLongExtra("timeLineId", 0);
			mPosition = this.getIntent().getIntExtra("position", -1);
			
			//任务中心跳过来，tasktype设置为1
			isTaskType = this.getIntent().getIntExtra("isTaskType", 0);
		}
		// showView uses mPosition as it is at this point. On the serialized-post path that is
		// still -1, because the position extra is read just below.
		showView();
		mPosition = this.getIntent().getIntExtra("position", -1);
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getExtras() can return null. The resulting exception is caught and the keyboard flag
		// stays false.
		try {
			if (this.getIntent().getExtras().containsKey("isOpenKeyBoard")) {
				isOpenKeyBoard = this.getIntent().getExtras().getBoolean("isOpenKeyBoard");
			} else {
				isOpenKeyBoard = false;
			}
		} catch (Exception e) {
			isOpenKeyBoard = false;
		}
		// The URI is consulted only when neither the serialized post nor the extras gave a post
		// id.
		if (contentID == 0) {
			extractIDFromUri();
		}
		getDataFromDatabase();
		
		// In task mode the loading view and the task button are shown. The button is greyed and
		// made unclickable when the post's task, possibly from the cached copy by now, reports
		// finished == 1.
		if (isTaskType == 1) {
			loadDataLayout.setVisibility(View.VISIBLE);
			doTask.setVisibility(View.VISIBLE);
			tvTitle.setText("任务");
			if (null != postInfo && null != postInfo.getTask() && postInfo.getTask().getFinished() == 1) {
				doTask.setBackground(getResources().getDrawable(R.color.so_lightergray3));
				doTask.setClickable(false);
			}
		} else {
			doTask.setVisibility(View.GONE);
		}
	}

	/**
	 * A cache hit replaces content, likes, group, author and comments (key 29) and redraws at
	 * once. The download still runs, but only on the first hit, as gated by frist. A miss only
	 * starts the download.
	 */
	private void getDataFromDatabase() {// 从数据库读取贴子信息
		SinglePostInfo cached = (SinglePostInfo)service.commonGetObjectData(28,contentID);
		// A post that the caller handed in stays until the cached or the downloaded one replaces it.
		postInfo = (null != cached) ? cached : postInfo;
		if (null != cached) {
			content = postInfo.getContent();
			likes = postInfo.getDeclares().getLikeList();
			group = postInfo.getGroupItem();
			cusInfo = postInfo.getCustomer();// 用户信息

			comments = (List<Comments>) service.commonGetData(29, contentID);
			showView();
			if (frist == 0) {
				isRefresh = true;
				startDownloadSingleTrackTask();
				frist = 1;
			}
		} else {
			startDownloadSingleTrackTask();
		}
		// Posted in both branches so the like grid and bottom bar reflect the current state.
		tracksHandler.sendEmptyMessage(MSG_ARG_UPDATE_LIKE_SUM_AND_ADAPTER);
	}

	/**
	 * Does nothing to the header while content is null, but still hands serverDt to the comment
	 * adapter.
	 */
	private void showView() {
		if (null != content) {
			content.setPosition(mPosition);
			loadDataLayout.setVisibility(View.GONE);
			mTrackListView.setVisibility(View.VISIBLE);

			// Both adapters are refreshed before setHeaderData so the lists match the header
			// counts.
			commentAdapter.notifyDataChange(0, comments);
			photoItemAdapter.notifyDataChanged(content.getPhotoItems(), true);

			setHeaderData();
			if (content.getPostType() == 6) {
				moreLayout.setVisibility(View.INVISIBLE);
			} else {
				moreLayout.setVisibility(View.VISIBLE);
			}

			// A post with no photos, or a mood post (type 5), shows its text in the description
			// row instead of the photo list. The task flag picks the task variant of the emoji
			// rendering, and the top header is hidden.
			if (content.getPhotoItems() == null
					|| content.getPhotoItems().size() == 0
					|| content.getPostType() == 5) {
				if (!TextUtils.isEmpty(content.getTextContent())) {
					tracksHandler.sendEmptyMessage(459);
					descLayout.setVisibility(View.VISIBLE);
					//此处要判断当前是否是来自任务中
					if (isTaskType == 1) {
						UserInfoUtils.setEmojiView(content.getTextContent(), tvContent,context,true);
					} else {
						UserInfoUtils.setEmojiView(content.getTextContent(), tvContent,context,false);
					}
					LinkUtils.stripUnderlines(tvContent); 
					llHeader.setVisibility(View.GONE);
				}
			}
		}
		commentAdapter.getServerDt(serverDt);
	}
	
	/**
	 * Built once. A second call keeps the existing panel and listeners.
	 */
	private void initEmojiView() {
		if (emojiView == null) {
			emojiView =new MyEmojiView(context, 0, new MyEmojiView.OnEmojiSelectedListener() {
				@Override
				public void onSelect(IconEntity iconEntity) {
					if (iconEntity != null) {
						String name = iconEntity.getName();
						if (!TextUtils.isEmpty(name)) {
							if (!name.equals("[]")) {
								// The emoji's text is turned into a spannable and inserted at the
								// cursor, so it lands mid-text when the cursor is not at the end.
								int index = editContent.getSelectionStart();
								Editable editable = editContent.getEditableText();
								String emojiText = iconEntity.getEmojiText();
								
								SpannableString text = MyEmojiService.getInstance(context).replaceEmoji(emojiText);
							
								editable.insert(index, text);
							} else {
								// "[]" 表示删除键
								KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL);
								// Sends a synthetic delete key to the field so it removes one
								// character or span, just as the keyboard would.
								editContent.onKeyDown(KeyEvent.KEYCODE_DEL, event);

							}

						}
					}
				}
			});
			// Relies on emojiButton and editContent from initCommentLayoutView, which initView
			// calls first.
			setEmojiClickView(emojiButton, editContent,emojiView);
		}
	}

	private void setTitle() { // 显示标题
		if (contentType == 3) {
			tvTitle.setText(getString(R.string.group_Notice));
		} else {
			tvTitle.setText(getString(R.string.loading));
		}
	}

	/**
	 * Binds the header's views. The photo adapter gets tracksHandler, so the handler must already
	 * exist when this runs.
	 */
	private void initHeaderView(View view) {
		headListView = (LinearLayoutForListView) view.findViewById(R.id.headListView);
		photoItemAdapter = new ASinglePhotoItemAdapter(context, tracksHandler);
		headListView.setAdapter(photoItemAdapter,null);
		
		tvCommentsCount = (TextView) view.findViewById(R.id.commentsCount);
		descLayout = (LinearLayout) view.findViewById(R.id.descLayout); // 相片描述行内容布局
		tvContent = (TextView) view.findViewById(R.id.tvTrackContent); // 相片描述行内容显示
		tvContent.setMovementMethod(LinkMovementMethod.getInstance());
		
		rlRecommendLayout = (LinearLayout) view.findViewById(R.id.rl_recommend_game_layout);
		ivGameIcon = (RoundAngleImageView) view.findViewById(R.id.imgGameIcon);
		tvGameTitle = (TextView) view.findViewById(R.id.tv_game_title);
		tvGameContent = (TextView) view.findViewById(R.id.tv_game_content);
		tvGameContent.setMovementMethod(LinkMovementMethod.getInstance());
		tvGameRecCount = (TextView) view.findViewById(R.id.tv_game_rec_count);
		btnGameDownload = (Button) view.findViewById(R.id.btn_download);

		personRowLayout = (RelativeLayout) view.findViewById(R.id.rl_track_info); // 用户Layout
		personRowLayout.setOnClickListener(this);
		customerView = (TextView) view.findViewById(R.id.tv_name); // 用户昵称
		topicView = (TextView) view.findViewById(R.id.tv_topic); // 用户的颜色
		avatarView = (RoundAngleImageView) view.findViewById(R.id.iv_avatar); // 用户头像
		conetentTimeAndFromView = (TextView) view.findViewById(R.id.tv_from_posted);

		groupInfoLayout = (LinearLayout) view.findViewById(R.id.groupInfoLayout);
		groupInfoLayout.setOnClickListener(this);
		ivCover = (CustomerImageView) view.findViewById(R.id.iv_cover); // 俱乐部图片
		ivCover.setBackgroundResource(R.drawable.icon_cover_100);
		groupCover = (ImageView) view.findViewById(R.id.group_cover); // 俱乐部图片的背景图
		groupCover.setBackgroundResource(R.drawable.bg_group_circle_single);
		tvGroupName = (TextView) view.findViewById(R.id.tv_groupName); // 俱乐部名称显示
		tvGroupMemVsPosts = (TextView) view.findViewById(R.id.tv_groupMemVsPosts); // 俱乐部人数、发贴数
		customerView.setMovementMethod(LinkMovementMethod.getInstance());
		topicView.setMovementMethod(LinkMovementMethod.getInstance());
		imgCertification = (ImageView) view.findViewById(R.id.imgCertification); // 俱乐部认证标示
		
		
		llHeader = (LinearLayout) view.findViewById(R.id.ll_header); // 顶部布局
		tvHeaderText = (TextView) view.findViewById(R.id.tv_header_text);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		updateAllAdapter();
		// Messages re-bind both lists. If the composer is still open, the cursor goes to the end
		// and the soft input is toggled.
		if (commentLayout.getVisibility() == View.VISIBLE) {
			editContent.setSelection(editContent.getText().length());
		    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}


	private void updateAllAdapter() {
		if (tracksHandler != null) {
			tracksHandler.sendEmptyMessage(MSG_ARG_UPDATE_DATA);
		}
	}

	private ImageView ivSubImage;
	private Button doTask;

	public Animation loadAnimation(int id) {
		return AnimationUtils.loadAnimation(this, id);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Cancels any running download before starting a new one, so a refresh and a load-more never
	 * run side by side from this activity.
	 */
	private void startDownloadSingleTrackTask() {
		if (downloadTracksTask != null) {
			downloadTracksTask.cancel(true);
			downloadTracksTask = null;
		}
		downloadTracksTask = new DownloadSingleTracksTask();
		downloadTracksTask.execute();
	}

	/**
	 * Created in initView on the UI thread, so every case below runs on that thread and may touch
	 * views.
	 */
	class TracksHandler extends ResultHandler {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case MSG_ARG_UPDATE_OK:
					Toasts.toastMessage(getString(R.string.update_success), ASinglePhotoInfoActivity.this);
					break;
				case MSG_ARG_UPDATE_DATA: // 更新列表数据显示
					if (commentAdapter != null) {
						commentAdapter.notifyDataChange(0, comments);
					}
					if (likeAdapter != null) {
						likeAdapter.notifyDataChanged(likes);
					}
					break;
				case MSG_ARG_OPEN_KEYBOARD: // 打开软键盘
					// Shows the composer in place of the bottom bar, clears the picture thumbnail
					// and hides the emoji panel.
					bottomLayout.setVisibility(View.INVISIBLE);
					picButton.setImageBitmap(null);
					commentLayout.setVisibility(View.VISIBLE);
					if (emojiView != null) {
						emojiView.setVisible(false);
					}
					break;
				case MSG_ARG_CLOSED_KEYBOARD: // 关闭软键盘
					// Closing the keyboard also empties the draft. Code 508 then redraws or clears
					// the picture thumbnail from fileName.
					closeSoftInput();
					ASinglePhotoInfoActivity.this.tracksHandler.sendEmptyMessage(508);
					commentLayout.setVisibility(View.INVISIBLE);
					bottomLayout.setVisibility(View.VISIBLE);
					break;
				case MSG_ARG_UPDATE_COMMENT_SUM_AND_ADAPTER:
					// mLevel is read when this message is handled, not when the comment was sent,
					// and initCommentParams resets it to 0 right after sending.
					setCommentInfoDisplay();

					if (mLevel == 0) {
						if (commentAdapter != null) {
							commentAdapter.notifyDataChange(0, comments);
						}
					} else {
						if (commentAdapter != null) {
							commentAdapter.notifyDataChange(1, comments);
						}
					}
					mTrackListView.onRefreshComplete();
					break;
				case MSG_ARG_UPDATE_LIKE_SUM_AND_ADAPTER:
					if (likeAdapter != null) {
						likeAdapter.notifyDataChanged(likes);
					}
					if (content != null) {
						// setBottomData dereferences content, so it is skipped until a post has
						// loaded.
						setBottomData();
					}

					break;
				case MSG_PARAM_ERROR:
					Logs.i("友情提示", "参数错误啦-------------");
					break;
				// Shows the refreshing indicator on the list.
				case 18:
					mTrackListView.setRefreshing();
					break;
				// Replaces the whole screen with the missing-post view and titles it accordingly.
				case 21:
					mTrackListView.setVisibility(View.GONE);
					loadDataLayout.setVisibility(View.GONE);
					showVoid.setVisibility(View.VISIBLE);
					bottomLayout.setVisibility(View.GONE);
					tvTitle.setText("帖子不存在");
					break;
				case 2:
					loadDataLayout.setVisibility(View.GONE);
					mTrackListView.setVisibility(View.VISIBLE);
					break;
				// Posted by the download when the request returns no result. The network-error
				// toast appears only when the content came with a post owner id above 0.
				case 1:
					loadDataLayout.setVisibility(View.GONE);
					mTrackListView.setVisibility(View.VISIBLE);

					if (content != null) {
						//内容贴ID大于0即是去下载获取贴了，请求失败提醒网络有错误,否则不是去下载获取贴子
						if (content.getPostTalsanorID()>0) {
							loadDataLayout.setVisibility(View.GONE);
							Toast.makeText(ASinglePhotoInfoActivity.this, R.string.net_error, Toast.LENGTH_LONG).show();
						} else {
							loadDataLayout.setVisibility(View.GONE);
						}
					}
					break;
				// Rereads the post and comments from cache keys 28 and 29 and redraws. The like
				// update is posted even when the cache is empty.
				case 6: {
					postInfo = (SinglePostInfo)service.commonGetObjectData(28,contentID);
					if (null != postInfo) {
						content = postInfo.getContent();
						likes = postInfo.getDeclares().getLikeList();
						group = postInfo.getGroupItem();
						cusInfo = postInfo.getCustomer();// 用户信息

						comments = (List<Comments>) service.commonGetData(29, contentID);
						showView();
					}
					tracksHandler.sendEmptyMessage(MSG_ARG_UPDATE_LIKE_SUM_AND_ADAPTER);
			}
				break;

				case MSG_REQUEST_ERROR:
					Toasts.toastMessage(getString(R.string.request_error),
							ASinglePhotoInfoActivity.this);
					break;
				// Sends the composer's current text as a comment; btn_Send posts this code only
				// for non-empty text.
				case 458:
					// 请求上传评论
					startAddCommentTask(editContent.getText().toString());
					break;
				case 508:
					// The thumbnail is read from the same path handlePic saves to:
					// LOCAL_THUMBNAIL_PATH + talsanorId + "/" + fileName + ".jpg". With no file the
					// library button returns.
					if (fileName != null && !"".equals(fileName)) {
						if (picButton != null) {
							String tempName = fileName;
							String tempPath = ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId + "/" + tempName
									+ (".jpg".trim());
							Bitmap bitmap = ImageFileCache.loadSDCardBitmap(tempPath);
							if (bitmap != null && !bitmap.isRecycled()) {
								picButton.setImageBitmap(bitmap);
								libraryButton.setVisibility(View.GONE);
							}
						}
					} else {
						picButton.setImageBitmap(null);
						libraryButton.setVisibility(View.VISIBLE);
					}
					break;
			default:
				break;
			}
		}
	}

	/**
	 * Fetches the post and one page of comments. The results are applied through the cache-reading
	 * and result codes of TracksHandler rather than returned here.
	 */
	private class DownloadSingleTracksTask extends DownloadTask {
		BaseResult result = null;
		private long prevID;

		protected Void doInBackground(Void... params) {
			realTimeParse = new SinglePostReq();
			// A load-more call on a later page is marked as a refresh in progress.
			if (!isRefresh && pageIndex > 0) {
				isRefresh = true;
			}
			List<Comments> copy = new ArrayList<Comments>();// 拷贝一份临时的评论列表
			// For page 0 the request gets an empty list and prevID 0. For later pages it gets a
			// copy of the comments shown and the last comment's cID as the cursor; with 8 comments
			// ending at cID 5012, prevID is 5012.
			if (comments != null && comments.size() > 0 && null != comments) {
				if (pageIndex != 0) {
					prevID = comments.get(comments.size() - 1).getcID();// 这个接口需要获取上一页的最后一条贴ID
					copy.addAll(comments);
				}
			}
			try {
				Logs.i("groupId", new StringBuilder().append(groupID).append("contentID").append(contentID).append("timelineID").append(timeLineId).toString());
				result = realTimeParse.schPostedDetails(copy, contentType,groupID, contentID, contentTalsanorID, timeLineId, 8, prevID, pageIndex, context, isTaskType);
				if (result != null) {
					if (null != result.getNext()) {
						// A non-numeric next value throws here and is swallowed by the catch
						// below, leaving moreData and serverDt unchanged.
						moreData = Integer.parseInt(result.getNext());
					}
					serverDt = result.getServerDt();
				}
				
				if (result != null) {
					// The result code is forwarded to tracksHandler by ResultHandler. A null
					// result is reported as code 1.
					resultHandler.sendResultHandler(result.getResult(),tracksHandler, 0);
				} else {
					tracksHandler.sendEmptyMessage(1);
				}
				
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
			return null;
		}

		/**
		 * Clears isRefresh even when the request failed, so onLoadMore can run again.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mTrackListView != null) {
				mTrackListView.onRefreshComplete();
			}
			isRefresh = false;
		}
	}
	


	/**
	 * Besides hiding the keyboard, this clears the draft and focus, so any text typed but not sent
	 * is lost.
	 */
	public void closeSoftInput() {// 关闭软键盘
		inputMethodManager.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
		editContent.setText("");
		editContent.clearFocus();
	}

	/**
	 * toggleSoftInput flips the keyboard state rather than forcing it open. The field then takes
	 * focus.
	 */
	public void openSoftInput(EditText editContent) {// 打开软键盘
		if (editContent != null) {
			inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_IMPLICIT_ONLY);
			editContent.requestFocus();
		}
	}

	/**
	 * With likes, the like grid and its count show. Without likes, the grid hides and the button
	 * shows a label. Recommends show either their count or a label.
	 */
	private void setBottomData() {
		int likeCount = content.getLikeCount();
		// 喜欢个数
		if (likeCount > 0) {
			setLikeCountView(likeCount);
			tvLikeCount.setText(likeCount + "");
			likeLayout.setVisibility(View.VISIBLE);
		} else {
			likeLayout.setVisibility(View.GONE);
			tvLikeCount.setText(getString(R.string.zhan));
		}

		// 推荐个数
		if (content.getRecommendCount() > 0) {
			tvRecommendCount.setText(content.getRecommendCount() + "");
		} else {
			tvRecommendCount.setText(getString(R.string.recommend));
		}

		ivRecommendView.setImageResource(R.drawable.feed_btn_recommend);

		// 喜欢帖子
		if (content.getIsLike() == 0) {
			// isLike 0 means the user already liked the post; a successful like in addLikeTask
			// sets it to 0.
			likeImageView.setImageResource(R.drawable.feed_btn_like_on);
		} else {
			likeImageView.setImageResource(R.drawable.feed_btn_like);
		}

		// The share and comment listeners are rebound on every call, so they capture the current
		// content object.
		bindMoreListener(0, moreLayout, content);
		bindTypCommentListener(typeCommentView, content,true);
	}

	/**
	 * Clears any reply target so the next comment goes to the post itself.
	 */
	private void bindTypCommentListener(View view, final Content content,
			final boolean isOpenKeyBoard) {// 下方layout监听器
		if (view != null) {
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (content != null) {
						// The composer opens only if the login check passes. The keyboard call
						// below runs either way.
						if (Const.judgeCustomerId(ASinglePhotoInfoActivity.this)) {
							if (shareMoreView != null
									&& shareMoreView.getVisibility()) {
								shareMoreView.setVisibility(View.GONE);
							}

							// 存放当前楼层
							ASinglePhotoInfoActivity.this.parComment = null;
							ASinglePhotoInfoActivity.this.mLevel = 0;
							ASinglePhotoInfoActivity.this.curComment = null;
							replyTextView.setText("");
							tracksHandler.sendEmptyMessage(MSG_ARG_OPEN_KEYBOARD);
						}

						Utils.showSoftInpuFromWindow(editContent, context);
					}
				}
			});
		}
	}

	/**
	 * Builds the share parameters from the first photo and the post's group, its game or neither.
	 * The deleted flag falls back to 0 when the post has no operating info.
	 */
	private void bindMoreListener(int postion, View view,
			final Content content) {// 不同的贴子显示的分享事件不一样
		if (view != null) {
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (shareMoreView != null && content != null) {
						String path = null;
						String text = "";
						List<Photo> listPhotos = content.getPhotoItems();
						if (listPhotos != null && listPhotos.size() > 0) {
							Photo photo = listPhotos.get(0);
							if (photo != null) {
								// The share image is the first photo's path with "480.jpg"
								// appended. Its text is stripped of HTML and cut to 20 characters,
								// so a 35-character caption keeps its first 20.
								path = photo.getPath() + "480.jpg";
								text = HTMLSpirit.delHTMLTag(photo.getText());
								if (text != null && !"".equals(text)
										&& text.length() > 20) {
									text = text.substring(0, 20);
								}
							}
						}
						// A group post shares a formatted card with the group's data. A game post
						// shares the game's logo and text. Any other post shares its photo and
						// text.
						if (ASinglePhotoInfoActivity.this.group != null) {// 分享俱乐部帖子
							String formatCard = String.format(
									getString(R.string.share_sns_tiezi),text,
									ASinglePhotoInfoActivity.this.group
											.getGroupName(),
									content.getLinkCode());

							shareMoreView.onBind(12,
									new SnsParams(
											0,
											content.getPostID(),
											content.getPostType(),
											content.getPostTalsanorID(),
											(int) ASinglePhotoInfoActivity.this.group
													.getGroupID(),
											ASinglePhotoInfoActivity.this.group
													.getIsPrivacy(),
											ASinglePhotoInfoActivity.this.group
													.getIsJoin(),
											path,
											content.getLinkCode(),
											ASinglePhotoInfoActivity.this.group
													.getGroupName(),
											ASinglePhotoInfoActivity.this.group
													.getCreateTalsanorID(),
											formatCard,
											content.getContentNickname(),
											getString(R.string.sns_title_share_content),
											content.getBest(),
											0,
											0,
											(ASinglePhotoInfoActivity.this.postInfo
													.getOperating() != null) ? ASinglePhotoInfoActivity.this.postInfo
													.getOperating().getDeleted()
													: 0), ASinglePhotoInfoActivity.this.tracksHandler);
						} else if (ASinglePhotoInfoActivity.this.postInfo != null) {
							Game game = ASinglePhotoInfoActivity.this.postInfo.getGame();
							if (game != null) {// 游戏推荐微信分享
								shareMoreView.onBind(
										12,
										new SnsParams(
												0,
												content.getPostID(),
												content.getPostType(),
												content.getPostTalsanorID(),
												0, 0, 0, game.getLogo(), "", "",
												0, HTMLSpirit.delHTMLTag(game.getContent()),
												content.getContentNickname(),
												getString(R.string.sns_title_share_game),
												content.getBest(), 0, 0,
												(ASinglePhotoInfoActivity.this.postInfo
														.getOperating() != null) ? ASinglePhotoInfoActivity.this.postInfo
														.getOperating()
														.getDeleted() : 0),
										ASinglePhotoInfoActivity.this.tracksHandler);
							} else {
								shareMoreView.onBind(
										12,
										new SnsParams(
												0,
												content.getPostID(),
												content.getPostType(),
												content.getPostTalsanorID(),
												0,
												0,
												0,
												path,
												content.getLinkCode(),
												"",
												0,
												HTMLSpirit.delHTMLTag(content.getTextContent()),
												content.getContentNickname(),
												getString(R.string.sns_title_share_content),
												content.getBest(),
												0,
												0,
												(ASinglePhotoInfoActivity.this.postInfo
														.getOperating() != null) ? ASinglePhotoInfoActivity.this.postInfo
														.getOperating()
														.getDeleted() : 0),
										ASinglePhotoInfoActivity.this.tracksHandler);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Fills the header in this order and only then shows it, so nothing half-filled is visible.
	 */
	private void setHeaderData() {// 设置相册信息
		setPhotoFromPlace(content);
		setPhotoDescribeContent();// 显示贴子信息
		setTitleAndGroupInfo();// 标题和俱乐部信息
		setCommentInfoDisplay();
		bindAvatarClickListener();
		bindNickNameLister();
		headlayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets the title from the group name, the mood type or task mode. It shows the author's intro
	 * when there is one, and shows the top header only for a downloaded or cached text post in a
	 * group, or in task mode.
	 */
	private void setTitleAndGroupInfo() {// 标题和俱乐部信息
		if (null != group) {
			// The group cover is requested with the "150.jpg" suffix; a certification value of
			// exactly 1 shows the badge.
			DownloadManager.getInstance().requestBitmap(group.getGroupCover(), ivCover, "150.jpg");
			// 控制是否显示认证图标
			if (group.getCertification() == 1) {
				imgCertification.setVisibility(View.VISIBLE);
			} else {
				imgCertification.setVisibility(View.GONE);
			}
			String groupName = group.getGroupName();
			if (!TextUtils.isEmpty(groupName)) {
				tvGroupName.setText(group.getGroupName());
				String str = getMemberVsPostByInternational(context, group.getMemberCount(), group.getPostCount());
				tvGroupMemVsPosts.setText(str);
				groupInfoLayout.setVisibility(View.VISIBLE);
				tvTitle.setText(groupName);
			} else {
				if (isTaskType == 1) {
					tvTitle.setText("任务");
					groupInfoLayout.setVisibility(View.GONE);
				} else {
					tvTitle.setText(getString(R.string.title_post));
					groupInfoLayout.setVisibility(View.GONE);
				}
			}
		} else {
			// Type 5 posts are titled as moods. In task mode the title becomes "任务" and the group
			// row keeps its current visibility.
			if (content.getPostType() == 5) {
				tvTitle.setText(getString(R.string.mood));
				groupInfoLayout.setVisibility(View.GONE);
			} else {
				if (isTaskType == 1) {
					tvTitle.setText("任务");
				} else {
					groupInfoLayout.setVisibility(View.GONE);
				}
			}
		}
		if (null != cusInfo) {
			String desc = cusInfo.getIntroduction();
			if (!TextUtils.isEmpty(desc)) {
				UserInfoUtils.setEmojiView(desc, tvProfileDesc, context);
				LinkUtils.stripUnderlines(tvProfileDesc); 
				ivCellLineView.setVisibility(View.VISIBLE);
				tvProfileDesc.setVisibility(View.VISIBLE);
			} else {
				ivCellLineView.setVisibility(View.GONE);
				tvProfileDesc.setVisibility(View.GONE);
			}
		}
		// The header text is always set from the title, but it shows only when these conditions
		// hold.
		if (content != null
				&& !TextUtils.isEmpty(content.getTextContent())
				&& content.getPostType() != 5 && groupID!=0&&!content.isTemporaryData()) {
			llHeader.setVisibility(View.VISIBLE);
			UserInfoUtils.setEmojiView(content.getTitle(), tvHeaderText, context);
		} else {
			if (isTaskType == 1 && !TextUtils.isEmpty(content.getTextContent())) {
				llHeader.setVisibility(View.VISIBLE);
				UserInfoUtils.setEmojiView(content.getTitle(), tvHeaderText, context);
			} else {
				UserInfoUtils.setEmojiView(content.getTitle(), tvHeaderText, context);
				llHeader.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Picks one of four strings by whether each count is above 1. For 1 member and 5 posts it uses
	 * member_posts, formatted with 1 and 5; 0 counts as singular too.
	 */
	public String getMemberVsPostByInternational(Context context,int memberCount, int postsCount) {
		String strTmp = "";
		if (memberCount > 1 && postsCount > 1) {// 获取友好提示中的俱乐部人数 和帖子的总数
			strTmp = context.getString(R.string.members_posts);
		} else if (memberCount > 1 && postsCount <= 1) {
			strTmp = context.getString(R.string.members_post);
		} else if (memberCount <= 1 && postsCount > 1) {
			strTmp = context.getString(R.string.member_posts);
		} else if (memberCount <= 1 && postsCount <= 1) {
			strTmp = context.getString(R.string.member_post);
		}

		return String.format(strTmp, memberCount, postsCount);
	}

	/**
	 * Shows the singular label for 1, hides the section for 0, and uses the plural label above 1.
	 * A negative count leaves the views as they were.
	 */
	private void setCommentInfoDisplay() {// 设置评论显示内容
		if (content.getCommentCount() == 1) // 单条评论时
		{
			String cmtStr = getResources().getString(R.string.comment);
			cmtStr = String.format(cmtStr, content.getCommentCount());
			tvCommentsCount.setText(cmtStr);
			tvCommentsCount.setVisibility(View.VISIBLE);
			rlCommentLayout.setVisibility(View.VISIBLE);
		}
		// 没有评论时
		else if (content.getCommentCount() == 0) {
			tvCommentsCount.setVisibility(View.GONE);
			rlCommentLayout.setVisibility(View.GONE);
		}
		// 多条评论节点时
		else if (content.getCommentCount() > 1) {
			String cmtStr = getResources().getString(R.string.comments);
			cmtStr = String.format(cmtStr, content.getCommentCount());
			tvCommentsCount.setText(cmtStr);
			tvCommentsCount.setVisibility(View.VISIBLE);
			rlCommentLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A recommended-game post (type 6) replaces the photo list with the game card. It needs
	 * postInfo, since the game comes from it.
	 */
	private void setPhotoDescribeContent() {// 相册描述、
		// 判断是游戏推荐贴,设置并且显示相应的游戏推荐信息
		if (null != postInfo && content.getPostType() == 6) {
			headListView.setVisibility(View.GONE);
			rlRecommendLayout.setVisibility(View.VISIBLE);
			Game game = postInfo.getGame();
			if (null != game) {
				tvGameTitle.setText(game.getName());
				// This local String shadows the content field inside the block.
				String content = game.getContent();
				if (!TextUtils.isEmpty(content)) {
					tvGameContent.setText(Html.fromHtml(content));
				}
				tvGameRecCount.setText(String.format("%s人推荐", game.getRecommendCount()));
				tvTitle.setText(getString(R.string.reco_game_title));
				// 从服务器中请求得到游戏图标
				DownloadManager.getInstance().requestBitmap(game.getLogo(),ivGameIcon,"");
				// 设置下载游戏
				DownloadGameViewUtils.playOrDownload(context, game,btnGameDownload);
			}
		} else {
			headListView.setVisibility(View.VISIBLE);
			rlRecommendLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * setHeaderData passes the content field, so the parameter and the field it reads mostly refer
	 * to the same object. The from-line appears only when the post has a device model.
	 */
	private void setPhotoFromPlace(Content conent) {// 相册简介
		if (null != content) {
			String str = null;
			if (content.getModel() != null && !"".equals(conent.getModel())) {
				str = getResources().getString(R.string.from_posted_);
				// The post's age is measured against serverDt, or against the device clock while
				// serverDt is 0.
				String time = Utils.getRecentlyTime(content.getCreateDt(), (serverDt != 0 ? serverDt : System.currentTimeMillis()), context);
				str = String.format(str, time, " 来自 "
						+ content.getModel());
			}
			if (str != null && !"".equals(str)) {
				conetentTimeAndFromView.setText(str);
				conetentTimeAndFromView.setVisibility(View.VISIBLE);
			} else {
				conetentTimeAndFromView.setText("");
				conetentTimeAndFromView.setVisibility(View.GONE);
			}
		} else {
			conetentTimeAndFromView.setVisibility(View.GONE);
		}
		// For a quoted post the name is cut from after the first '@' to the first '<' at or after
		// index 1. "@Ann<xsp>hi" shows "Ann". An avatar is requested with an empty address.
		if (null != postInfo && null != postInfo.getQuote()) {
			DownloadManager.getInstance().requestBitmap("",avatarView, "");
			if (null != postInfo.getContentText()) {
				String contentText = postInfo.getContentText();
				String name = contentText.substring(contentText.indexOf("@")+1, contentText.indexOf("<", 1));
				customerView.setText(name);
			}
		} else {
			if (cusInfo != null) {
				if (null != cusInfo.getAvatar()
						&& !"".equals(cusInfo.getAvatar())) {
					// The avatar URL gets the "_150.jpg" suffix and is stored as the view's tag.
					// The badge shows only for sys == 1.
					String avatar = cusInfo.getAvatar() + "_150.jpg";
					avatarView.setTag(avatar);
					DownloadManager.getInstance().requestBitmap(avatar,avatarView, "");
					ivSubImage.setVisibility(cusInfo.getSys() == 1 ? View.VISIBLE
							: View.GONE);
				}
			}
			customerView.setText(cusInfo != null ? cusInfo.getName() : "");
		}
	}

	private void bindNickNameLister() {// 绑定用户的昵称
		customerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cusInfo != null) {
					ListCommonMethod.getInstance().jumpToUserInfoActivity(cusInfo.getTalsanorID(), cusInfo.getName(), cusInfo.getAvatar(),context);
				}
			}
		});
	}

	private void bindAvatarClickListener() {// 绑定用户的头像
		avatarView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cusInfo != null) {
					ListCommonMethod.getInstance().jumpToUserInfoActivity(cusInfo.getTalsanorID(), cusInfo.getName(), cusInfo.getAvatar(),context);
				}
			}
		});
	}

	/**
	 * Back first closes an open share panel, then an open composer. Each of these returns without
	 * calling super, so the activity stays open.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 拦截返回按钮事件
			if (shareMoreView != null && shareMoreView.getVisibility()) {
				shareMoreView.closeShareMorePanel();
				return false;
			}
			if (commentLayout.getVisibility() != View.INVISIBLE) {// 如果此时输入框显示，则隐藏
				if (commentLayout.getVisibility() == View.VISIBLE) {
					commentLayout.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.VISIBLE);
					return false;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
	
		// Hides the keyboard and stops the download, so its results are not applied while stopped.
		// onResume re-binds the lists from memory.
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(
					editContent.getWindowToken(), 0);
		}
		if (downloadTracksTask != null) {
			downloadTracksTask.cancel(true);
			downloadTracksTask = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the emoji panel and cancels any download left running.
		emojiView = null;
		if (downloadTracksTask != null) {
			downloadTracksTask.cancel(true);
			downloadTracksTask = null;
		}
	}

	/**
	 * Handles every click registered with this activity as listener. Ids without a case are
	 * ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_recommend:// 点击“赞”
				if (content != null) {
					String imgPath = "";
					if (content.getPhotoItems() != null) {
						List<Photo> photoList = content.getPhotoItems();
						if ((photoList != null) && (photoList.size() > 0)) {
							imgPath = photoList.get(0).getPath();
						}
					}
					// 跳转游戏推荐页面
					ListCommonMethod.getInstance().jumpToPostRecommendActivity(
							context, "", imgPath, cusInfo != null ? cusInfo.getName() : "",
							content.getTextContent(),
							content.getPostTalsanorID(), content.getPostID(),
							content.getPostType(), "");
				}
				break;
			case R.id.ll_like: // 点击“喜欢”
				// A like is sent only when the post is not yet liked, that is when isLike is
				// non-zero. Otherwise the already-liked toast appears.
				if (content != null && content.getIsLike() != 0) {
					addLikeTask(content, groupID, 0);
				} else {
					Toasts.toastMessage("您已经赞过该帖子！", context);
				}
				break;
			case R.id.rl_track_info:
				bindPresonInfoClickListener();
				break;
				// 跳转任务页面
			case R.id.btn_dotask:
				if (null != postInfo && null != postInfo.getTask()) {
					jumpToTaskDetails(postInfo.getTask());
					finish();
				}
				break;
			case R.id.groupInfoLayout:
				bindGroupInfoClickListener(group);
				break;
			case R.id.btn_Send:
				// Newlines are stripped only for the emptiness check. Code 458 reads the field's
				// text again when it sends.
				String text = editContent.getText().toString();
				text = Utils.removeNewLine(text);
				if (null != text && !"".equals(text)) {
					tracksHandler.sendEmptyMessage(458);
				}
				break;
			case R.id.atButton:
				isEditing = true;
				ListCommonMethod.getInstance().jumpToFriendsManagerActivity(
						ASinglePhotoInfoActivity.this, groupID, 2, 1, 100);
				break;
			case R.id.libraryButton:
				// Ensures path exists before a picture comes back, since handlePic writes into it
				// without a check.
				if (path == null) {
					path = new Path();
				}
				isEditing = true;
				CameraOrLibrary.jumpToLibrary(ASinglePhotoInfoActivity.this,
						CameraOrLibrary.LIBRARY);
				break;
			case R.id.picButton:
				if (path == null) {
					path = new Path();
				}
				// With no picture yet, the camera opens directly. Once a picture is attached, a
				// menu offers removing or replacing it.
				if (fileName == null || "".equals(fileName)) {
					isEditing = true;
					cameraPath = CameraOrLibrary.jumpToCamera(
							ASinglePhotoInfoActivity.this,
							CameraOrLibrary.CAMERA);
				} else {
					commentImgHandler();
				}
				break;
			case R.id.btnLayout:
				finish();
				break;
			case R.id.moreBg:
				closeShareTrackPanel();
				break;

		}
	}

	/**
	 * The task's params are JSON whose keys depend on the jump type. A missing key throws
	 * JSONException and no screen opens.
	 */
	private void jumpToTaskDetails(DailyTask task) {
		String params = task.getParams();
		if (!TextUtils.isEmpty(params)) {
			try {
				JSONObject json = new JSONObject(params);

				switch (task.getJumpType()) {
					case 1:
						//用户详情页
						ListCommonMethod.getInstance().jumpToUserInfoActivity(json.getInt("talsanorID"), "", "", context);
						break;
					// Task types 1 and 2 open the group screen with a game id, type 3 opens it
					// without one, and any other type passes the game id where the group id goes.
					case 2:
						if (task.getType() == 3) {
							//跳转投票页面,json里面groupID
							ListCommonMethod.getInstance().jumpToGroupManagerActivity(context, json.getLong("groupID"), "", 1);
						} else if (task.getType() == 2) {
							ListCommonMethod.getInstance().jumpToGroupManagerActivity(context,json.getLong("groupID"), "", 1,json.getLong("gameID"));
						} else if (task.getType() == 1){
							ListCommonMethod.getInstance().jumpToGroupManagerActivity(context,json.getLong("groupID"), "", 1,json.getLong("gameID"));
						} else {
							ListCommonMethod.getInstance().jumpToGroupManagerActivity(context, json.getLong("gameID"), "", 1);
						}
						break;
					case 3:
						//json里面contentText
						ListCommonMethod.getInstance().jumpToDeliverStateActivity(context, json.getString("contentText"));
						break;
					case 4:
						ListCommonMethod.getInstance().jumpToSinglePhotoInfoActivity(context, json.getInt("postType"), json.getLong("postID"), json.getInt("postTalsanorID"), 0, 0, false, 0,0);
						break;
					// Rebuilds a Game from the JSON, including one Condition per entry of the
					// activity array, before opening the challenge screen.
					case 5:
						Game game = new Game();
						game.setLogo(json.getString("gameLogo"));
						game.setName(json.getString("gameName"));
						//gameID
						game.setGameID(json.getInt("gameID"));
						//groupID
						game.setGroupID(json.getInt("groupID"));
						//condition
						JSONArray jsonArr = json.getJSONArray("activity");
						List<Condition> conditionList = new ArrayList<Condition>();
						for (int i = 0; i < jsonArr.length(); i++) {
							Condition condition = new Condition();
							condition.setId(jsonArr.getJSONObject(i).getString("conditionID"));
							condition.setName(jsonArr.getJSONObject(i).getString("name"));
							conditionList.add(condition);
						}
						game.setConditionID(json.getString("conditionID"));
						game.setConditionList(conditionList);
						//title
						game.setTitle(json.getString("title"));
						//time
						game.setTime(json.getString("time"));
						//type
						game.setType(json.getString("type"));
						ListCommonMethod.getInstance().jumpToChallengeGameActivity(context,json.getInt("gameID"),game);
						break;
					case 6:
						ListCommonMethod.getInstance().commonJump(context, AddContactsActivity.class);
						break;
					case 7:
						ListCommonMethod.getInstance().jumpToPKGroupActivity(context, json.getInt("pid"), 0, "", "");
						break;
					default:
						break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Item 0 removes the attached picture and its paths, item 1 takes a new photo, and item 2
	 * picks one from the library.
	 */
	private void commentImgHandler() {// 评论图片选择
		new AlertDialog.Builder(context).setItems(getResources().getStringArray(R.array.comment_pic_choice),new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
						case 0:
							libraryButton.setVisibility(View.VISIBLE);
							picButton.setImageBitmap(null);
							fileName = null;
							photoPath = null;
							imgPath = null;
							break;
						case 1:
							isEditing = true;
							cameraPath = CameraOrLibrary.jumpToCamera(ASinglePhotoInfoActivity.this,
									CameraOrLibrary.CAMERA);
							break;
						case 2:
							isEditing = true;
							CameraOrLibrary.jumpToLibrary(ASinglePhotoInfoActivity.this,CameraOrLibrary.LIBRARY);
							break;
						default:
							break;
					}
				}
		}).setCancelable(true).setNegativeButton(getString(R.string.cancel),null).setTitle(getString(R.string.option)).create().show();
	}

	private void closeShareTrackPanel() {// 关闭更多
		if (shareMoreView != null) {
			shareMoreView.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds the comment to the list locally before the server answers, then uploads it and resets
	 * the composer.
	 */
	private void startAddCommentTask(String comm) {// 请求添加评论
		contentContext = comm;
		Comments comment = new Comments();
		SingleContent singleContent = new SingleContent();
		singleContent.setText(comm);
		CustomerInfo cusInfo = new CustomerInfo();
		cusInfo.setName(Customer.nickName);
		cusInfo.setTalsanorID(Customer.talsanorId);
		if (!TextUtils.isEmpty(Customer.avatar)) {
			cusInfo.setAvatar(Customer.avatar);
		}
		if (photoPath != null) {
			singleContent.setPhotoPath(photoPath);
		} else {
			singleContent.setPhotoPath("");
		}

		comment.setCreateDt(System.currentTimeMillis());
		comment.setContent(singleContent);
		comment.setCustomer(cusInfo);

		// A reply carries the target comment's cID; a top-level comment uses 0.
		if (mLevel == 1) {
			if (curComment != null) {
				comment.setcID(curComment.getcID());
			}
		} else {
			comment.setcID(0);
		}

		// The count goes up before upload and is not lowered if the upload fails.
		content.setCommentCount((content.getCommentCount() + 1));
		setCommentInfoDisplay();

		// The posted text names the reply target and the post's author. Replying to Ann on Bob's
		// post with "hi" posts "@Ann @Bob <xsp>hi"; a direct comment posts "@Bob <xsp>hi".
		if (curComment != null) {// 如果直接评论贴子或者回复客户
			contentContext = "@" + curComment.getCustomer().getName() + " @"
					+ postInfo.getCustomer().getName() + " <xsp>" + comm;
		} else {
			contentContext = "@" + postInfo.getCustomer().getName() + " <xsp>"
					+ comm;
		}

		if (comment != null) {
			// A top-level comment goes first in the list. A reply is appended to its parent's
			// replies, creating the reply holder when there is none.
			switch (mLevel) {
				case 0:
					if (comments != null) {
						comments.add(0, comment);
						commentAdapter.notifyDataChange(0, comments);
					}
					break;
				case 1:
					if (parComment != null) {
						SinglePostReplys replys = parComment.getReplys();
						if (replys == null) {
							replys = new SinglePostReplys();
						}
						replys.getReplyList().add(comment);
						parComment.setReplys(replys);
						commentAdapter.notifyDataChange(0, comments);
					}
					break;
			}
		}
		// 上传评论
		startUploadComment(comment, contentContext, imgPath);
		// The upload already got imgPath and the text as arguments, so clearing the fields here
		// does not change what is sent.
		initCommentParams();
	}

	/**
	 * Uploads the picked picture. On success imgPath becomes the server's path. A comment sent
	 * before this finishes carries the local path instead.
	 */
	private void tranPicture(final Path path, final String fileName) {
		final CustomerReq postRequest = new CustomerReq();
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			int postCount = 0;// 失败次数 最多三次
			@Override
			public void onStart() {// 开始请求
				super.onStart();
			}

			@Override
			public void onSuccess(String data) {
				PostXmlHandler postXmlHandler = new PostXmlHandler(context);
				imgPath = postXmlHandler.handlePostPhoto(data);
				Logs.i("imgPath", imgPath);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				postCount++;
				// Each failure resends with this same handler while the failure count is at most
				// 3, so up to four attempts in all; imgPath is set to empty after each failure.
				if (postCount <= 3) {
					postRequest.postAlbumPhoto(path, fileName,context, this);
				}
				imgPath = "";
			}
		};
		postRequest.postAlbumPhoto(path, fileName,context,responseHandler);
	}

	/**
	 * Posts the comment. Failures of the request itself are ignored, and the local list keeps the
	 * comment.
	 */
	private void startUploadComment(final Comments comment,
			final String contentContext, final String imgPath) {// 上传评论内容
		final PostReq postRequest = new PostReq();
		// 评论上传
		AsyncHttpResponseHandler postCommentPhotoHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(Throwable error, String content) {
			}

			@Override
			public void onSuccess(final String conten) {
				final PostXmlHandler postXmlHandler = new PostXmlHandler(
						ASinglePhotoInfoActivity.this);
				AsyncHttpResponseHandler postCommentHandler = new AsyncHttpResponseHandler() {
					int commentCount = 0;

					@Override
					public void onFailure(Throwable error, String content) {

					}

					@Override
					public void onSuccess(String conten) {
						boolean isSuccess = postXmlHandler
								.handlePostComment(conten);
						if (!isSuccess) {
							commentCount++;
							// A response that does not parse as success triggers a resend with
							// this handler, up to three more times.
							if (commentCount <= 3) {
								postRequest.postComment(contentID,
										content.getPostTalsanorID(),
										content.getPostType(), groupID,
										comment.getcID(),
										contentContext, 
										timeLineId, 
										imgPath,
										context,
										this);
							}
						} else {// 添加评论成功
							// On success the whole comment list is serialized into cache key 29,
							// and the header count and list are redrawn.
							service.commonUpdateData(29,
									SerializeUtil.serializeObject(comments));
							tracksHandler.sendEmptyMessage(MSG_ARG_UPDATE_COMMENT_SUM_AND_ADAPTER);
						}
					}
				};
				// The first response is fed straight into the checking handler, which decides on
				// success or a retry.
				postCommentHandler.onSuccess(conten);
			}
		};

		// 开启评论请求
		postRequest.postComment(contentID, 
				content.getPostTalsanorID(), 
				content.getPostType(),
				groupID, 
				comment.getcID(), 
				contentContext,
				timeLineId,
				imgPath,
				context,
				postCommentPhotoHandler);
	}

	private void bindPresonInfoClickListener() {// 点击跳转到个人信息
		if (content != null && cusInfo != null) {
			ListCommonMethod.getInstance().jumpToUserInfoActivity(cusInfo.getTalsanorID(), cusInfo.getName(), cusInfo.getAvatar(),context);
		}
	}

	private void bindGroupInfoClickListener(Group group) {// 跳转到俱乐部帖子
		if (null != group) {
			// 跳转到管理页面
			ListCommonMethod.getInstance().jumpToGroupManagerActivity(context,
					group.getGroupID(), group.getGroupName(),
					group.getPageType());
		}
	}

	/**
	 * -1 is Activity.RESULT_OK, so cancelled results are ignored. Share authorization callbacks
	 * get every OK result before the request code is checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (-1 == resultCode) {
			
			if (null != shareMoreView) {
				shareMoreView.authorizeCallBack(requestCode, resultCode, data);
			}
			
			ShareAuthorize.getInstance(). authorizeSinaCallBack(requestCode, resultCode, data);
			
			// Code 100 matches the @ friends request. Names are appended after a space unless the
			// draft is empty, so "hi" plus "@Ann" becomes "hi @Ann".
			if (requestCode == 100) {// @好友
				if (data.hasExtra("userNames")) {
					if (emojiView.getVisible()) {
						emojiView.setVisible(false);
					}
					String userNames = data.getStringExtra("userNames");
					String text = editContent.getText().toString();
					if (userNames != null && !"".equals(userNames)) {
						if (text.length() == 0) {
							text += userNames;
						} else {
							text += " " + userNames;
						}
						SpannableString spanText = MyEmojiService.getInstance(context).replaceEmoji(text);
						editContent.setText(spanText);
						editContent.setSelection(editContent.getText().length());
					}
				}
			} else if (requestCode == CameraOrLibrary.CAMERA) {
				// Camera results are read from the saved cameraPath, and library results from the
				// returned content URI.
				Bitmap bitmap = CameraOrLibrary.getCameraBitmap(cameraPath);
				handlePic(bitmap);
			} else if (requestCode == CameraOrLibrary.LIBRARY) {
				Bitmap bitmap = CameraOrLibrary.getLibraryBitmap(
						getContentResolver(), data.getData());
				handlePic(bitmap);
			}
		}
	}

	/**
	 * Requires a non-null bitmap and a non-null path, which the picture buttons create before
	 * opening the picker.
	 */
	private void handlePic(Bitmap bitmap) {
		photoPath = ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId + "/";
		fileName = RandomFile.methodA(Customer.talsanorId)
				+ RandomFile.methodA(System.currentTimeMillis());
		w = bitmap.getWidth();
		h = bitmap.getHeight();
		path.setW(w);
		path.setH(h);
		// The file is LOCAL_THUMBNAIL_PATH + user id + "/" + fileName + ".jpg", the same path that
		// code 508 reads to show the thumbnail.
		photoPath = photoPath + fileName + ".jpg";
		imgPath = ImageUtils.saveImage85(photoPath, bitmap);
		path.setPath(imgPath);
		Logs.i("imgPath", imgPath + "------------");
		tranPicture(path, fileName);
		// The thumbnail shows only after the save above. The upload runs separately and may still
		// be pending.
		sendHandlerMessage(tracksHandler, 508);
	}

	private void sendHandlerMessage(Handler handler, int messageID) {
		if (handler != null) {
			handler.sendEmptyMessage(messageID);
		}
	}

	/**
	 * Clears the reply target and picture state so the next comment starts as a plain top-level
	 * comment, then closes the composer.
	 */
	private void initCommentParams() {
		parComment = null;
		curComment = null;
		w = 0;
		h = 0;
		fileName = null;
		photoPath = null;
		imgPath = null;
		mLevel = 0;

		sendHandlerMessage(tracksHandler, MSG_ARG_CLOSED_KEYBOARD);
	}

	/**
	 * Shows a progress dialog and posts a like. On success it updates the post's like state, count
	 * and list in memory, then redraws.
	 */
	private void addLikeTask(final Content content, final long groupID,final int biaoActionID) {// 创建赞或者喜欢请求
		mDialog = DialogUtils.createDialog(context);
		mDialog.show();
		final Like like = new Like();
		like.setContentID(content.getPostID());
		like.setContentTalsanorID(content.getPostTalsanorID());
		like.setGroupID(groupID);
		like.setContentType(content.getPostType());
		like.setType(biaoActionID);
		like.setAvatar(Customer.avatar);
		like.setPostsActionID(biaoActionID);
		like.setTimelineId(content.getPostID());
		like.setCheckTime(System.currentTimeMillis());

		final PostReq postRequest = new PostReq();
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			int likeCount = 0;

			@Override
			public void onFailure(Throwable arg0) {

				// A failed request only closes the dialog; the like state is left as it was.
				DialogUtils.cancelDialog(mDialog);
			}

			@Override
			public void onSuccess(String s) {
				DialogUtils.cancelDialog(mDialog);
				PostXmlHandler postXmlHandler = new PostXmlHandler(context);
				boolean isSucuess = postXmlHandler.handleLike(s);
				if (!isSucuess) {
					likeCount++;
					// An unsuccessful answer resends up to three more times. The dialog is already
					// closed after the first answer.
					if (likeCount <= 3) {
						postRequest.postLike(like, context, this);
					}
				} else {
					// Marks the post as liked with isLike 0, bumps both counters and appends this
					// like, which uses the user's avatar.
					content.setIsLike(0);
					int count = postInfo.getDeclares().getCount() + 1;
					postInfo.getDeclares().setCount(count);
					postInfo.getDeclares().getLikeList().add(like);
					content.setLikeCount(content.getLikeCount() + 1);
					tracksHandler.sendEmptyMessage(MSG_ARG_UPDATE_LIKE_SUM_AND_ADAPTER);
				}
			}
		};
		postRequest.postLike(like, context, responseHandler);
	}

	/**
	 * The shown total adds recommends to likes, so 3 likes and 2 recommends show 5.
	 */
	private void setLikeCountView(int likeCount) {// 显示喜欢的个数
		likeCountView.setText(String.format(context.getResources().getString(R.string.like),likeCount + content.getRecommendCount()));
	}

	/**
	 * Set before leaving for the @, camera or library screens, and consumed by the keyboard
	 * listener's flag -2 case.
	 */
	private boolean isEditing = false;

	/**
	 * The emoji button switches between the emoji panel and the keyboard, hiding the cursor while
	 * the panel is open. Tapping the text field closes the panel and brings the keyboard back.
	 */
	public void setEmojiClickView(final ImageView emojiBtn, final EditText editText,final MyEmojiView emojiView) {
		if (emojiBtn != null && editText != null) {
			emojiBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (emojiView.getVisible()) {
						editText.setCursorVisible(true);
						emojiView.setVisible(false);
						Utils.showSoftInpuFromWindow(editText, context);
					} else {
						editText.setCursorVisible(false);
						Utils.hideSoftInpuFromWindow(editText, context);
						emojiView.setVisible(true);
					}
					emojiBtn.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.sl_input_btn_emoji));
				}
			});

			editText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					editText.setCursorVisible(true);
					if (emojiView.getVisible()) {
						emojiView.setVisible(false);
					}
					Utils.showSoftInpuFromWindow(editText, context);
				}
			});
		}
	}

	/**
	 * Restarts at page 0 and sets moreData to 0 until the response gives the next value, which
	 * blocks load-more until then.
	 */
	private void refreshData() {// 下拉刷新请求
		pageIndex = 0;
		isRefresh = true;
		moreData = 0;
		startDownloadSingleTrackTask();
		System.gc();
	}

	/**
	 * Loads the next page only when no download is pending and the last response reported more
	 * data.
	 */
	private void onLoadMore() {// 上拉加载更多贴子请求
		if (!isRefresh) {
			if (moreData == 1) {
				pageIndex++;
				isRefresh = true;
				startDownloadSingleTrackTask();
			}
		}
	 }
	}
