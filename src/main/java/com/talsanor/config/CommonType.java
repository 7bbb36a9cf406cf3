package com.talsanor.config;

public class CommonType {

	/*群聊天室 的各种状态  */
	public final static int CHA_ACTI_STATE_OK = 0; //默认状态
	public final static int CHA_ACTI_SUPPORT = 1; //已支持
	public final static int CHA_ACTI_UNABLE = 2; //不能点支持
	
	/*主板块 的各种类型  */
	public final static int GAMECHA_DISCOVER = 0; //主板块 的各种类型  	发现
	public final static int GAMECHA_GROUP = 1; //主板块 的各种类型  	群组
	public final static int GAMECHA_COMMON = 3; //主板块 的各种类型  	陌生人聊天板块
	public final static int CHA_GAMELIST = 32; //游戏列表
	
	/*子板块 的各种类型  */
	public final static int GAMECHA_POSTS = 20; //获取热门讨论帖子
	public final static int GAMECHA_USERS = 11; //获取用户列表
	
	/*获取的联系人 的各种类型  */
	public final static int CONTACTS_STANGER = 0; //未关系状态
	public final static int CONTACTS_FOLLOW = 1; //关注
	public final static int CONTACTS_FRIENDS = 2; //好友
	public final static int CONTACTS_FAN = 3; //粉丝
	public final static int CONTACTS_SELF = 4; //自己或群聊
	public final static int CONTACTS_CONFIRM = 5; //待确认状态
	public final static int CONTACTS_PHONE = 22; //通过手机通讯录添加的方式添加好友
	
	/*头像推荐页面  中的各种类型  */
	public final static int USERINFO_MYSELF = 9;    //获取我信任的的人
	public final static int USERINFO_PHOTOS = 10;   //获取用户头像墙
	
	/*头像推荐页面  中的各种类型  */
	public final static int USER_FRIENDS = 12;   //获取用户好友
	public final static int USER_CONTACTS_UNJOIN = 13; // 获取尚未加入大宅的朋友列表
	public final static int USER_CONTACTS_JOIN = 14;   // 获取已经加入大宅的朋友列表
	public final static int USER_REQUEST_FANS = 15;   // 获取请求关注我的人列表
	
	/*游戏页面中筛选  中的各种类型  */
	public final static int HOMEPAGE_UNDERWAY = 1; // 进行中
	public final static int HOMEPAGE_FINISHED = 0; // 已完成
	public final static int HOMEPAGE_OFFICAL = 19; // 官方
	public final static int HOMEPAGE_FRIEND_LAUNCH = 18;//朋友合战
	public final static int HOMEPAGE_USER_JOIN = 17;    //用户参加
	public final static int HOMEPAGE_USER_LAUNCH = 16;   //用户发起
	
	/** 每天任务完成 的各种类型  */
	public final static int DAILYTASK_UNFINISH = 0;   		//未完成
	public final static int DAILYTASK_FINISHED = 1;  	//已完成
	public final static int DAILYTASK_GAMESCORE = 2; //已分享
	public final static int DAILYTASK_STARTGAME = 1; //今天第一次启动游戏
	public final static int DAILYTASK_ALLOFIT = 0;  //全部完成
	
	/*个人设置页面  发现的各种类型  */
	public final static int DISCOVER_HOTCHA = 7;    //热门聊天室，从大/小宅
	public final static int DISCOVER_RECGAME = 6;   //推荐游戏的页面
	public final static int DISCOVER_RECUSER = 8;   //推荐的小伙伴
	public final static int DISCOVER_ADVERTISE = 34;   //广告图片信息
	
	/* 首页item 游戏栏目中的各种类型  */
	public final static int FIRSTPAGE_GAME = 35;
	
	/*用户点击行为 的各种类型  */
	public final static int ACTIONTYPE_REC = -2;    //陌生人信息
	public final static int ACTIONTYPE_LIKE = 0;   //点击喜欢
	
	/*排名板块 的各种类型  */
	public final static int RANKTYPE_ALL = 0;    //全部游戏
	public final static int RANKTYPE_FRIEND = 1;   //好友游戏
	public final static int RANKTYPE_WORLD = 2;
	
	/*推荐游戏列表 的各种类型  */
	public final static int GAMEREC_FRIEND = 0;   //好友游戏
	public final static int GAMEREC_OTHER = 1;    //游戏
	
	/*官方发布的聊天室 的各种类型  */
	public final static int CHATYPE_COMMON = 0;    //普通聊天室
	public final static int CHATYPE_OFFICAL = 1;    //官方聊天室
	
	/*游戏排行榜类型 的各种类型  */
	public final static int GAMERANK = 4;    //总在玩排行数
	
	/*群动态类别 的各种类型  */
	public final static int POSTTYPE_MUL_PIC = 0;    //多张图片
	public final static int POSTTYPE_TEXT_ONLY = 2;      //纯文字
	public final static int POSTTYPE_GROUP_NOTI = 3;   //小委员发行的公告板
	public final static int POSTTYPE_SINGLE_PIC = 4;   //单张图片
	public final static int POSTTYPE_PER_MOOD = 5;        //个人的心情
	public final static int POSTTYPE_GAME_REC = 6;       //系统推荐的游戏
	public final static int POSTTYPE_CHALLENGE = 7;       //挑战
	
	/*关注状态 的各种类型  */
	public final static int FOLLOW_START = 1;     // 该好友申请我的时候，我未处理该申请,对方也未处理该申请
	public final static int FOLLOW_CANCEL = 0;
	
	/*申请关注状态 的各种类型  */
	public final static int FOLLOW_NEED_CONFIRM = 1;     // 好友必须经过对方同意
	public final static int FOLLOW_UNNEED_CONFIRM = 0;     // 不用经过对方确认
	
	/*聊天室给出的系统消息状态  */
	public final static int SYS_COMMON = 0;    //系统普通消息
	public final static int SYS_VIP = 1;    //系统VIP消息
	
	public final static int MY_ACCOUNT_DATA_TYPE = 30;//个人收入数据
	public final static int HOME_TIMELINE = 31;//首页推荐群组的最新数据
	
	
	public final static int SINGLE_POST = 28;//通过curosrID获取的单条动态
	public final static int SINGLE_POST_COMMENT= 29;//通过curosrID获取的单条动态评论内容
	
	public final static int HANDLE_REFUSE = 0; //处理好友请求，“忽略”操作
	public final static int HANDLE_ACCEP = 1; //处理好友请求，“接受”操作
	public final static int HANDLE_ADDED = 2; //处理好友请求，“已添加”操作 
	public final static int MY_GROUP_CHAT = 33;//我的群聊
	
	public final static int AT_MESSAGE_TYPE = 27;//@类型的消息
	
	public final static int RECHARE_PRODUCTS = 26; 
	public final static int DAILY_TASK = 5;
	
	public final static int GAME_PK_GROUP= 23;  //游戏中心合战详情
	
	public final static int RECOMMEND_DISCOVER = 24;  //收到的推荐信息类型
	
	public final static int USER_TIMELINE = 25;  //获取用户（自己/好友）数据
	
	public final static int NEW_FRI_UNTOUCHED = 0;  //新朋友中，用户未取得联系时的状态
	public final static int NEW_FRI_ACCEPTED = 1;  //新朋友中，用户接受申请时的状态
	public final static int NEW_FRI_WAITING = 3;  //新朋友中，等待对方处理时的状态
	public final static int NEW_FRI_CONFIRMING = 4;
	
}
