package com.talsanor.xzm.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.talsanor.config.ServerHost;
import com.talsanor.xzm.netwrok.api.impl.PostReq;
import com.talsanor.xzm.ui.person.PersonCenterActivity;
import com.talsanor.xzm.ui.person.UserActivity;
import com.talsanor.xzm.vo.Customer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 封装链接工具类
 */

public class LinkUtils {

	/**
	 * 跳转页面的连接的头
	 */
	public static final String SCHEMANAME = "xiaozumi";
	/**
	 * 跳转到人物界面的链接头
	 */
	public static final String SCHEMA = SCHEMANAME + "://profile";
	public static final String SCHEMA_PUSHWEB = SCHEMANAME + "://pushweb";

	/**
	 * 跳转到个人中心的类型标记
	 */
	public static final String SCHEMA_PERSON_NAME_TYPE = "name";

	/**
	 * 跳转到应用内部网页
	 */
	public static final String SCHEMA_APP_NEWPAGE = SCHEMANAME + "://app_newpage";
	public static final String SCHEMA_NEWWEB = SCHEMANAME + "://new_web";

	/**
	 * 跳转到内部创建公会网页
	 */
	public static final String SCHEMA_CREATE_GROUP = SCHEMANAME + "://app_create_guild";
	public static final String SCHEMA_CREATE_GROUP_GID = "gID";
	public static final String SCHEMA_CREATE_GTOKEN = "gToken";

	/**
	 * 跳转HOT
	 */
	public static final String SCHEMA_HOT = SCHEMANAME + "://app_page";
	public static final String HOT_STYLE = "type";

	/**
	 * 跳转到指定game_area
	 */
	public static final String SCHEMA_GAME_AREA = SCHEMANAME + "://app_game_area";
	public static final String PARAM_GAME = "gname";

	/**
	 * 跳转到Group
	 */
	public static final String SCHEMA_GROUP = SCHEMANAME + "://group";
	public static final String PARAM_GROUP_ID = "groupID";
	/**
	 * 跳转到Group类型
	 */
	public static final String SCHEMA_GROUP_STYLE = SCHEMANAME + "://category";
	public static final String GROUP_STYLE_NAME = "title";
	public static final String GROUP_STYLE_CID = "cid";

	/**
	 * 跳转到单个内容界面
	 */
	public static final String SCHEMA_PHOTO = SCHEMANAME + "://content";
	public static final String SCHEMA_POST = SCHEMANAME + "://app_user_post";
	public static final String SCHEMA_FLOOW = SCHEMANAME + "://app_user_follow";
	public static final String SCHEMA_USERSHARE = SCHEMANAME + "://app_user_shared";
	public static final String SCHEMA_USERGROUP = SCHEMANAME + "://app_user_group";
	public static final String PARAM_PATH = "path";
	public static final String PATH_URL = "path";
	/**
	 * 跳转到at对方界面
	 */
	public static final String SCHEMA_ATPERSON_NEWPAGE = SCHEMANAME + "://app_at";
	/**
	 * 跳转到保存名片界面
	 */
	public static final String SCHEMA_APP_SAVECARD = SCHEMANAME + "://app_save_eCard";
	/**
	 * 跳转到游戏名片分享界面
	 */
	public static final String SCHEMA_GAME_CARD_SHARE = SCHEMANAME + "://app_shared_card";
	/**
	 * 跳转到圈麻将界面
	 */
	public static final String SCHEMA_GRAOUP_MM_AREA = SCHEMANAME + "://app_group_mm";

	/**
	 * 跳转到圈编号界面
	 */
	public static final String SCHEMA_GROUP_NUMBER = SCHEMANAME + "://app_group_number";
	/**
	 * 网页的拼接参数
	 */
	public static final String PARAM_PHOTO_DINGZAIID = "talsanorID";
	public static final String PARAM_PHOTO_ID = "id";
	public static final String PARAM_PHOTO_TYPE = "type";
	public static final String PARAM_url = "url";
	public static final String PARAM_cover = "cover";

	public static final String PARAM_UID = "userName";
	public static final String PARAM_NICKNAME = "nickName";
	// 编码后的内容链接：SERVER/w/<编码>
	public static final String SCHEMAPHOTOSTR1 = ServerHost.SERVER + "/w";
	// 内容链接：SERVER/m/<talsanorID>/<id>
	public static final String SCHEMAPHOTOSTR2 = ServerHost.SERVER + "/m";
	public static final String SCHEMAGROUPSTR = ServerHost.SERVER + "/group/";

	public static final String PERSON_USER_PATH = ServerHost.SERVER + "/user/";

	public static final String GROUP_PATH = ServerHost.SERVER + "/group/";
	public static final String GROUP_G_PATH = ServerHost.SERVER + "/g/";
	public static final String PARAM_URL = "url";
	public static final String PARAM_AVATAR = "avatar";
	public static final String PARAM_GNAME = "groupName";
	public static final String PARAM_GID = "groupID";
	public static final String PARAM_ZONE_ID = "id";
	public static final String PARAM_DIINGZAIID = "talsanorID";// 用户

	/**
	 * Shared instance, used only by startActivityToGroup2; startActivityToGroupNumberJump builds
	 * its own.
	 */
	static final PostReq postRequest = new PostReq();

	/**
	 * Needs text that is already Spannable, such as after Linkify; other text throws
	 * ClassCastException, which is swallowed and leaves the view as it was. Each span keeps its
	 * range and URL, so only drawing and click handling change. Clicks reach
	 * URLSpanNoUnderline.onClick only for spans replaced here, so this must run after
	 * extractMentionLink.
	 */
	public static void stripUnderlines(TextView textView) {
		if (textView != null) {
			try {
				Spannable s = (Spannable) textView.getText();
				URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
				for (URLSpan span : spans) {
					int start = s.getSpanStart(span);
					int end = s.getSpanEnd(span);
					s.removeSpan(span);
					URLSpan newSpan = new URLSpanNoUnderline(span.getURL());
					s.setSpan(newSpan, start, end, 0);
				}
				textView.setText(s);
			} catch (ClassCastException e) {
			}
		}
	}

	public static void extractMentionLink(TextView tv) {
		if (tv != null) {
			// Turns off the view's auto-link mask so that only the three patterns below add links.
			tv.setAutoLinkMask(0);
			// xiaozumi://profile/?userName=昵称
			Pattern p = Pattern.compile("@(\\w+?)(?=\\W|$)");
			String schema = String.format("%s/?%s=", SCHEMA, PARAM_UID);
			Linkify.addLinks(tv, p, schema, null, new Linkify.TransformFilter() {
				public String transformUrl(Matcher matcher, String url) {
					String name = matcher.group(1);
					return name;
				}
			});
		}
		if (tv != null) {
			// A topic such as "#fun#" gets the same profile prefix, so clicking it is handled as
			// the nickname fun.
			Pattern p2 = Pattern.compile("#(\\w+?)#");
			String schema = String.format("%s/?%s=", SCHEMA, PARAM_UID);
			Linkify.addLinks(tv, p2, schema, null, new Linkify.TransformFilter() {
				public String transformUrl(Matcher matcher, String url) {
					String name = matcher.group(1);
					return name;
				}
			});
		}
		if (tv != null) {
			// Without MULTILINE, $ ties the match to the end of the text, so only a URL that ends
			// the text is linked; the empty prefix leaves the URL as matched.
			Pattern p2 = Pattern.compile("http://([\\w-]+\\.)+[\\w-]+(/[\\w-./?%&=]*)?$");
			Linkify.addLinks(tv, p2, "", null, new Linkify.TransformFilter() {
				public String transformUrl(Matcher matcher, String url) {
					return matcher.group();
				}
			});
		}
	}

	private static class URLSpanNoUnderline extends URLSpan {
		public URLSpanNoUnderline(String url) {
			super(url);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(Color.parseColor("#4482bc"));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {

			// A null result means getUriString hit an exception, and the click does nothing.
			String uriString = getUriString(getURL());
			Log.i("LinkUtils", uriString + " ");
			if (uriString == null) {
				return;
			}
			// The first test that matches wins, so group links are taken before content and
			// profile links; any link without the scheme name goes to the web URL handler.
			if (!uriString.contains(SCHEMANAME)) {// url
				startActivity(widget, uriString);
			} else {
				if (uriString.contains(SCHEMAGROUPSTR) || uriString.contains(LinkUtils.SCHEMA_GROUP)) {// 跳转到圈
					startActivityToGroup(widget, uriString);
				} else if (uriString.contains(LinkUtils.SCHEMA_PHOTO)) {// 跳转到单个内容
					startActivityToSinglePhoto(widget, uriString);
				} else if (uriString.contains(LinkUtils.SCHEMA)) {// 跳转到昵称
					startActivityToNickName(widget, uriString);
				} else if (uriString.contains(LinkUtils.GROUP_PATH)) {// 跳到圈编号 /group/
					startActivityToGroupNumberJump(widget, uriString);
				} else if (uriString.contains(LinkUtils.GROUP_G_PATH)) {// 跳到圈编号 /g/
					startActivityToGroup2(widget, uriString);
				} else if (uriString.contains(LinkUtils.PERSON_USER_PATH)) {// 跳到个人 /user/
					startActivityToTalsanorID(widget, uriString);
				}
			}
		}

		/**
		 * 跳转到网络url
		 * 
		 * @param widget
		 * @param uriString
		 */
		public void startActivity(View widget, String uriString) {
			Context context = widget.getContext();
			ListCommonMethod.getInstance().jumpToViewUrlActivity(uriString, context);
			widget.setOnClickListener(null);
		}

		public void startActivityToTalsanorID(View widget, String uriString) {
			/**
			 * 跳转到用户界面
			 */
			Context context = widget.getContext();
			// Takes the text after the last slash as a numeric ID, so ".../user/42" opens
			// UserActivity with 42.
			uriString = uriString.substring(uriString.lastIndexOf("/") + 1, uriString.length());
			if (!TextUtils.isEmpty(uriString)) {
				Intent intent = new Intent(context, UserActivity.class);
				intent.putExtra("key_talsanorID", Integer.parseInt(uriString));
				context.startActivity(intent);
			}
			widget.setOnClickListener(null);
		}

		public void startActivityToNickName(View widget, String uriString) {
			Context context = widget.getContext();
			String nickName = uriString.substring(uriString.lastIndexOf("=") + 1, uriString.length());
			if (nickName.equals(Customer.nickName)) {
				Intent intent = new Intent(context, PersonCenterActivity.class);
				intent.putExtra("key_userName", nickName);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context, UserActivity.class);
				intent.putExtra("key_userName", nickName);
				context.startActivity(intent);
			}
			widget.setOnClickListener(null);
		}

		public void startActivityToGroup(View widget, String uriString) {
			/**
			 * 跳转到圈个人空间
			 */
			Context context = widget.getContext();
			String groupID = uriString.substring(uriString.lastIndexOf("=") + 1, uriString.length());
			if (groupID != null && !"".equals(groupID)) {
				try {
					long gid = Long.parseLong(groupID);
					ListCommonMethod.getInstance().jumpToGroupManagerActivity(context, gid, "", 1);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			widget.setOnClickListener(null);
		}

		public void startActivityToGroup2(View widget, String uriString) {
			/**
			 * 跳转到圈个人空间（圈编号直接跳转）
			 */
			Context context = widget.getContext();
			// Hands the whole link to PostReq with 0 as an extra last argument, unlike
			// startActivityToGroupNumberJump.
			postRequest.postRequestWithGroupPath(context, uriString, 0);
			widget.setOnClickListener(null);
		}

		public void startActivityToGroupNumberJump(View widget, String uriString) {
			/**
			 * 跳转到圈个人空间（圈编号直接跳转）
			 */
			Context context = widget.getContext();
			PostReq p = new PostReq();
			p.postRequestWithGroupPath(context, uriString);
			widget.setOnClickListener(null);
		}

		public void startActivityToSinglePhoto(View widget, String uriString) {
			try {
				/**
				 * 解析内容ID和用户ID
				 */
				Context context = widget.getContext();
				Uri uri = Uri.parse(uriString);
				// A missing parameter gives null, and parsing null throws NumberFormatException,
				// which is caught below. A talsanorID of 0 skips the jump.
				long contentID = Long.parseLong(uri.getQueryParameter(PARAM_PHOTO_ID));
				int talsanorID = Integer.parseInt(uri.getQueryParameter(PARAM_PHOTO_DINGZAIID));
				/**
				 * 跳转到单个内容界面
				 */
				if (talsanorID != 0) {
					// contentID is passed as both the third and the sixth argument; the remaining
					// arguments are fixed values.
					ListCommonMethod.getInstance().jumpToSinglePhotoInfoActivity(context, 0, contentID, talsanorID, 0L, contentID, false, -1,
							0);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			widget.setOnClickListener(null);
		}

	}

	public static String getUriString(String uri) {
		String subUriString = null;
		Uri u = Uri.parse(uri);
		String uriString = u.toString();
		try {
			if (uriString.contains(SCHEMAGROUPSTR)) {// 跳到圈
				subUriString = getGroupUriString(uriString);
			} else if (uriString.contains(SCHEMAPHOTOSTR1)) {// 跳到单个内容
				subUriString = getPhotoUriString(uriString, true);
			} else if (uriString.contains(SCHEMAPHOTOSTR2)) {
				subUriString = getPhotoUriString(uriString, false);
			} else {
				subUriString = uriString;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return subUriString;
	}

	public static String getPhotoUriString(String uriString, boolean flag) {
		if (flag) {
			// The final segment splits three ways: first char decodes to a length n, the next n
			// chars decode to talsanorID, and the rest decodes to the content id.
			String photoID = uriString.substring(uriString.lastIndexOf("/") + 1, uriString.length());
			// If the decoded length runs past the segment, substring throws, and getUriString
			// returns null.
			int lengthID = (int) Encode2.decode(photoID.substring(0, 1));
			int disingzaiID = (int) Encode2.decode(photoID.substring(1, lengthID + 1));
			long ids = Encode2.decode(photoID.substring(lengthID + 1, photoID.length()));
			return SCHEMA_PHOTO + "?" + PARAM_PHOTO_DINGZAIID + "=" + disingzaiID + "&" + PARAM_PHOTO_ID + "=" + ids;
		} else {
			// ".../m/123/456" gives talsanorID=123 and id=456.
			String[] s = uriString.split("/");
			// Segments pass through as text; a non-numeric one fails only later, when
			// startActivityToSinglePhoto parses it.
			return SCHEMA_PHOTO + "?" + PARAM_PHOTO_DINGZAIID + "=" + s[s.length - 2] + "&" + PARAM_PHOTO_ID + "=" + s[s.length - 1];
		}
	}

	public static String getGroupUriString(String uriString) {
		String groupID = uriString.substring(uriString.lastIndexOf("/") + 1, uriString.length());
		return SCHEMA_GROUP + "?" + PARAM_GROUP_ID + "=" + groupID;
	}
}
