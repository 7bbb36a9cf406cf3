/*
 * Central constants for the Android client: intent action names that senders and receivers of
 * broadcasts must share, image-name suffixes, server hosts, API and page URLs, list page sizes and
 * local storage folders. Hosts come from system properties with built-in defaults, and most URLs
 * are joined onto them when the class is initialised, so a property must be set before anything
 * first touches this class. Folder paths likewise call ImageFileCache.getSDPath() once at that
 * moment and keep the result. The page-URL templates hold positional specifiers such as %1$s and
 * %2$d, so their arguments must match in order and type.
 */
package com.talsanor.config;

import com.talsanor.xzm.util.ImageFileCache;

public class ServerHost {
	/**
	 * Each action string must be identical at the sender and in the receiver's intent filter, so
	 * renaming one silently cuts that link. They are compile-time constants copied into the
	 * classes that use them, so changing one means rebuilding those classes too.
	 */
	public final static String SNS_AUTH_ACTION = "com.talsanor.action.snsauthaction";
	public final static String NETWORKBROADCASTACTION="com.talsanor.action.networkbroadcast";
	public final static String SENDNOTICESTATUS="com.talsanor.action.sendnoticebroadcast";
	public final static String DISBANDGROUPACTION="com.talsanor.action.disbandgroupbroadcast";
	public final static String NEWDATAMESSAGEBROADCASTACTION="com.talsanor.action.newdatabroadcast";
	public final static String DELPHOTOSTACTION="com.talsanor.action.delphbroadcast";
	public final static String UPLOADACTION="com.talsanor.action.uploaddatabroadcast";
	public final static String UPDATECOMMENTACTION="com.talsanor.action.updatecommentaction";
	public final static String FOLLOWACTION="com.talsanor.action.followpersonaction";
	public final static String UPDATEPERSONCHATSTATUS="com.talsanor.action.updatechatstatusbroadcast";
	public final static String UPDATEGROUPCHATBLACKSTATUS="com.talsanor.action.groupchatblackpersonbroadcast";
	public final static String UPDATEGROUPEDITACTION="com.talsanor.action.updategroupeditaction";
	public final static String UPDATEGROUPACTION="com.talsanor.action.updategroupaction";
	public final static String UPDATEHOMEKEYSTATUS="com.talsanor.action.homekeybroadcast";
	public final static String GAMEZONEBROADCASTACTION="com.talsanor.action.gamezonebroadcast";
	public final static String PRIVATECHATMSGUPDATEBROADCASTACTION="com.talsanor.action.privatechatmsgbroadcast";
	public final static String PRIVATECHATUPDATEBROADCASTACTION="com.talsanor.action.privatechatcountbroadcast";
	public final static String UPDATENETWORKCONNEDSTATUS = "com.talsanor.action.chatconnedbroadcast";
	public final static String UPDATENETWORKCONNINGSTATUS = "com.talsanor.action.chatconnectioningbroadcast";
	
	/**
	 * Several of these lines begin with a space before the tab, which has no effect on the values.
	 */
	public final static String SAVE_USER_PAGER = "com.talsanor.action.saveuserpageaction";
 	public final static String SET_USER_SHARE_COVER = "com.talsanor.action.setusershareaction";
 	public final static String SET_USER_COVER = "com.talsanor.action.setusercoveraction";
 	public final static String CHANGE_USER_COVER_SUCCESS ="com.talsanor.action.changeusercoversuccessaction";
 	public final static String CREATE_GAME_CARD_SUCCESS= "com.talsanor.action.setgamecardeaction";
	public final static String PRIVATE_GROUP_QUIT_ACTION= "com.talsanor.action.private_group_quit";
 	public final static String BROADCASTACTION = "com.talsanor.action.notifactionbroadcast";
 	public final static String REFRESH_FIRSTPAGE_DATA = "com.talsanor.action.refreshDatabroadcast";
 	
 	/** 主界面推荐页 群组和玩家 排序 更改 */
 	public final static String CHOICE_GROUP_SORT_ACTION="com.talsanor.action.sort_group_data";
 	
	public final static String UPDATE_GROUP_MEMEBER_BROADCASTACTION="com.talsanor.action.updategroupmemberbroadcast";
	
	public final static String UPDATE_PK_GROUP_CHAT_CASTACTION="com.talsanor.action.pkgroupchatmsgbroadcast";
	
	public final static String UPDATECUSTOMERINFO="com.talsanor.action.updatecustomerinfo";
	
	public final static String UPDATECUSTOMERPROFILE="com.talsanor.action.updatecustomerprofile";
	
	public final static String UPDATE_RECOMMEND_BROADCASTACTION="com.talsanor.action.updaterecommendbroadcast";
		
	public final static String UPDATE_BALANCE_BROADCASTACTION="com.talsanor.action.updatebalancebroadcast";
	
	public final static String DEBUG_PUSH_ALIAS = "user_";
	
	/**
	 * A relative folder with no leading or trailing slash, unlike LOCAL_THUMBNAIL_PATH below,
	 * which names the same subfolder under the storage root and ends in a slash.
	 */
	public final static String CACHDIR =".talsanor/photos/thumbnail";
	/**
	 * The underscore and extension are included so the suffix can be appended straight to an image
	 * key, e.g. "abc" + AVATAR2_SIZE gives "abc_80.jpg".
	 */
	public final static String AVATAR_SIZE="_150.jpg";
	public final static String AVATAR2_SIZE="_80.jpg";
	public final static String AVATAR3_SIZE="_50.jpg";	
	
	/**
	 * 拍摄的图片后缀
	 */
	public static final String BITMAP_SIZE = "150.jpg";
	/**
	 * BITMAP_SIZE has no underscore, so "abc" + BITMAP_SIZE gives "abc150.jpg". This suffix has no
	 * extension, so "abc" + BITMAP_AVATA_SIZE gives only "abc_150", and the caller must add the
	 * extension.
	 */
	public static final String BITMAP_AVATA_SIZE = "_150";
	
	/**
	 * 浏览上传的图片后缀
	 */
	public static final String BITMAP2_SIZE = "480.jpg"; 
	public static final String BITMAP2_AVATA_SIZE = "_80";
	
	public static final String BITMAP3_SIZE = "80.jpg";
	/**
	 * Unlike the other two _AVATA_ suffixes, this one already ends in ".jpg".
	 */
	public static final String BITMAP3_AVATA_SIZE = "_300.jpg";
	
	public static final String BITMAP4_SIZE = "640.jpg";
	public static final String BITMAP5_SIZE = "300.jpg";
	public static final String BITMAP6_SIZE = "230.jpg";
	

	/**
	 * 服务器的地址
	 */
	public final static String SERVER = System.getProperty("talsanor.server", "http://www.appserver.example");
	/**
	 * Equal to SERVER, so page templates built on SERVER_WEB and the ones below built on SERVER
	 * reach the same host unless this line alone is changed.
	 */
	public final static String SERVER_WEB = SERVER;
	
	/**
	 * The property is read only during class initialisation; setting it later with
	 * System.setProperty does not change this value.
	 */
	public final static String SHOP_SERVER = System.getProperty("talsanor.shop.server", "https://shop.appserver.example");
	public final static String CHATSERVER = System.getProperty("talsanor.chat.server", "chat.appserver.example");//线上 
	
	public static final String CHAT_VOICE_HTTP_HOST = "http://" + CHATSERVER + ":6060";
	
	/* SSO认证地址 */
	public final static String SSO_AUTH_PATH = System.getProperty("talsanor.sso.auth", "https://api.appserver.example");
	
	/**
	 * Unlike the hosts above, this path is fixed and cannot be overridden by a system property.
	 */
	public final static String ALIPAY_CALLBACK_PATH = "http://alipay.appserver.example/android/notify_url.jsp";
	
	public final static String ILOVEGAME_HELP_PATH = SERVER+"/2014/help.html";
	/** 聊天分页显示数量 */
	public static final int PAGERECORDS = 20;
	/**
	 * Chat history is fetched in pages of 10, against 20 for other lists.
	 */
	public static final int CHAT_PAGERECORDS = 10;
	
	public static final int EMOJI_PAGES = 32;
	
	/** 七牛云存储格式设置*/
	public static final String QINIU_PHOTO_FORMAT = "?imageView2/2/w/200/q/85/format/jpeg";
		
	/**
	 * Both flags are compile-time true, so code that branches on them has those branches settled
	 * when it is compiled, and flipping one needs those callers rebuilt.
	 */
	public final static boolean RELEASEMODE = true;
	
	public final static boolean isDebug = true;
	
	/**
	 * Fixed request-type tags; the "_702" part is shared by both values.
	 */
	public final static String CREATE_REQUESTYPE = "create_702";
	public final static String JOIN_REQUESTYPE = "join_702";
	
	/**
	 * A market: scheme URI rather than http, so it is resolved by whichever app handles that
	 * scheme on the device.
	 */
	public static final String GET_PHOTOCUS_PATH = "market://details?id=com.talsanor.waddr";
	/**
	 * The text is appended directly after "text=", so characters that are reserved in URLs must be
	 * encoded by the caller first.
	 */
	public static final String LIANTU_QR_CODE_PATH = "http://qr.liantu.com/api.php?text=";
	
	/**
	 * 小宅服务器API
	 */
	public final static String PHOTOCUS_V3_API = SERVER + "/mobileApp/photocus_v3_0.action";
	/**
	 * These endpoints are built once from SERVER. PHOTOCUS_V3_API above and V3_API below produce
	 * the same URL.
	 */
	public final static String PHOTOCUS_V4_API = SERVER + "/mobile.action";
	public final static String UPLOAD_API = SERVER + "/mobileApp/Track.action";
	public final static String GET_REALTIME_API = SERVER + "/mobileApp/GroupRealtime.action";
	public final static String GET_LOGINANDREG_API = SERVER + "/mobileApp/LoginAndRegister.action";
	public final static String GET_PHONE_LOGIN_API = SERVER + "/loginOrRegister.action";
	public final static String UPLOAD_LOG_API = SERVER + "/mobileApp/bugData.action";
	public final static String CHECK_VERSOIN_API = SERVER + "/mobileApp/android.jsp";
	public final static String V3_API = SERVER + "/mobileApp/photocus_v3_0.action";
	public final static String V4_API_ADD_GROUP_COVER = SERVER + "/upload_app.action";
	public final static String V4_API_XIAOZUMI = SERVER + "/xiaozumi.action";
	public final static String V6_API_XIAOZUMI = SERVER + "/appGame/xiaozumi";
	
	/**
	 * Every local path calls getSDPath() again, each during class initialisation, so a storage
	 * root that becomes available only later is not picked up. Folder paths end in "/", so file
	 * names can be appended as they are.
	 */
	public final static String LOCAL_APK_PATH = ImageFileCache.getSDPath()+"/.talsanor/";
	public final static String LOCAL_THUMBNAIL_PATH = ImageFileCache.getSDPath()+"/.talsanor/photos/thumbnail/";
	public final static String LOCAL_PHOTOS_PATH = ImageFileCache.getSDPath()+"/.talsanor/photos/";
	
	/** XML文件存放的路径*/
	public final static String LOCAL_XML_PATH = ImageFileCache.getSDPath()+"/.talsanor/photos/cache/";
	/**
	 * A subfolder of LOCAL_XML_PATH, which must be created first when folders are made one level
	 * at a time.
	 */
	public final static String LOCAL_CACHEXML_PATH =  ImageFileCache.getSDPath()+"/.talsanor/photos/cache/xml/";
	
	public final static String LOCAL_CACHEAUDIO_PATH = ImageFileCache.getSDPath()+"/.talsanor/audio/";
	
	/**崩溃日志存放的路径*/
	public final static String LOCAL_LOG_PATH = ImageFileCache.getSDPath()+"/.talsanor/crash/";
	/**
	 * Lies under DCIM beside the hidden .talsanor tree rather than inside it.
	 */
	public final static String LOCAL_PATH = ImageFileCache.getSDPath()+"/DCIM/xiaozumi/";
	/**
	 * 二维码存放的路径
	 */
	public final static String LOCAL_QR_CODE_PATH = LOCAL_PHOTOS_PATH + "qr_code.png";

	/** 解压缩地址 */
	public final static String GET_ZIP_PATH = SERVER + "/mobileApp/DataZip.action?zipName=";

	/**
	 * Both page paths end in a slash, so a suffix is appended without adding one.
	 */
	public final static String GET_FORGETPASSWORD_PATH = SERVER + "/forgotpassword/none/";
	public final static String GET_FEED_BACK_PATH = SERVER + "/feedback/none/";

	/**
	 * A direct file URL on SERVER, so overriding the talsanor.server property also changes where
	 * this package is downloaded from.
	 */
	public final static String GET_DOWNLOAD_PHOTOCUS = SERVER + "/download/Xiaozumi.apk";

	/** 群设置 */
	public final static String GET_GROUP_SETTING = SERVER_WEB + "/grouppage/none/%1$s/%2$s/%3$d/";
	/** 发现页面 */
	public final static String GET_DISCOVER_PATH = SERVER_WEB + "/discoverApp/none/";
	/** 用户个人页 */
	public final static String GET_USER_PATH = SERVER_WEB + "/v4-2_userApp_android/none/%1$s/%2$d/%3$d/Android/"; 
	/** 群动态聊天 */
	public final static String GET_GROUPSUBBOARD_PATH = SERVER_WEB + "/groupsubboard/none/%1$d/%2$s/%3$d/";
	/** 申请加入群聊 */
	public final static String GET_ADDGROUP_PATH = SERVER_WEB + "/addgroup/none/%1$s/%2$d/";
	/** 扫描二维码进群组、进个人 */
	public final static String GET_UNLOGINAPP_PATH = SERVER_WEB + "/v4-2_unloginApp/none/%1$s/%2$d/Android/";
	/** 群组排行页 */
	public final static String GET_GROUP_RANKING_PATH = SERVER_WEB + "/thecharts/none/%1$d/";
	/** 游戏发现页*/
	public final static String GET_TOP_GAME = SERVER_WEB + "/v4_3_top_game/none/%1$s/%2$d/Android/";
	/** 玩家排行页 */
	public final static String GET_TOP_USER = SERVER_WEB + "/v4_3_top_user/none/%1$s/%2$d/Android/";
	/** 小战发现页*/
	public final static String GET_TOP_LEAGUE = SERVER_WEB + "/v4_3_top_league/none/%1$s/%2$d/Android/";
	/** 未登录情况下战线榜单排行页*/
	public final static String GET_UNLOGIN_TOP_LEAGUE = SERVER_WEB + "/v4_3_unlogin_league/none/%1$s/%2$d/Android/";
	/** 创建小战赛线数*/
	public final static String GET_CREATE_LEAGUE = SERVER_WEB + "/v4_3_league_number/none/%1$s/%2$d/Android/";
	/** 卡片列表页*/
	public final static String GET_CARD_LIST = SERVER_WEB + "/v4_card_list_android/none/%1$s/%2$d/Android/";
	/** 商城列表页*/
	public final static String GET_STORE_LIST = SHOP_SERVER + "/app_store.action?talsanorID=%s&sessionID=%s";
	/** 成就*/
	public final static String GET_ACHIEVEMENT_LIST = SERVER_WEB + "/v4_3_achievement/none/%1$s/%2$d/Android/";
	/** 小战帮助*/
	public final static String GET_LEAGUE_HELP_LIST = SERVER_WEB + "/v4_3_league_help/none/%1$s/%2$d/Android/";
	/** 游戏专区*/
	public final static String GET_GAME_ZONE_LIST = SERVER_WEB + "/v4-3_dis_game_zone_new/none/%1$s/%2$d/Android/";
	/** LG我的卡片*/
	public final static String GET_USER_CARD_LIST = SERVER_WEB + "/v4-3_user_card/none/%1$s/%2$d/%3$d/Android";
	/** 隐私条款页*/
	public final static String GET_ILOVEGAME_SERVICE_LIST = SERVER_WEB + "/2014/privacy.html";
	/** Decover推荐群组列表*/
	public final static String GET_DECOVER_GROUP_LIST = SERVER + "/mfxxu/none/%1$s/%2$d/Android/";
	/** Decover推荐玩家列表*/
	public final static String GET_DECOVER_WANJIA_LIST = SERVER + "/mfxwj/none/%1$s/%2$d/Android/";
	/** Decover推荐小战列表*/
	public final static String GET_DECOVER_XIAOZHAN_LIST = SERVER + "/mfxxz/none/%1$s/%2$d/Android/";

}
