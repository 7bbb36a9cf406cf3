/*
 * Opens the app's screens from anywhere in the code, through one shared, lazily created instance.
 * Each helper builds an explicit Intent for one target Activity, puts its arguments into extras
 * under string keys that the target must read exactly, and starts it. Some helpers start the
 * target for a result with a fixed or caller-given request code, and some add a transition
 * animation. These helpers cast the Context to Activity, so callers must pass an Activity. A few
 * helpers take a link string, pull an id or query parameter out of it and pass that to another
 * helper; two helpers start an UpgradeTask instead of a screen. Static state is read from
 * Customer, MainActivity and SearchActivity, and written to MainActivity.
 */
package com.talsanor.xzm.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.talsanor.waddr.R;
import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.service.UpgradeHandler;
import com.talsanor.xzm.task.UpgradeTask;
import com.talsanor.xzm.ui.ASinglePhotoInfoActivity;
import com.talsanor.xzm.ui.CaptureActivity;
import com.talsanor.xzm.ui.CaptureCallBackActivity;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.StartupActivity;
import com.talsanor.xzm.ui.StartupVideoActivity;
import com.talsanor.xzm.ui.ViewSingleImageActivity;
import com.talsanor.xzm.ui.chat.CreateGroupChatActivity;
import com.talsanor.xzm.ui.chat.GroupChatActivity;
import com.talsanor.xzm.ui.chat.GroupChatInfoActivity;
import com.talsanor.xzm.ui.discover.GameActivity;
import com.talsanor.xzm.ui.discover.MyAccountActivity;
import com.talsanor.xzm.ui.discover.SearchActivity;
import com.talsanor.xzm.ui.group.GroupManagerActivity;
import com.talsanor.xzm.ui.group.GroupMembersActivity;
import com.talsanor.xzm.ui.group.GroupNoticeActivity;
import com.talsanor.xzm.ui.message.DailyTaskActivity;
import com.talsanor.xzm.ui.message.DailyTaskMoreActivity;
import com.talsanor.xzm.ui.message.SingleNotifyDetailsActivity;
import com.talsanor.xzm.ui.person.AlbumAddActivity;
import com.talsanor.xzm.ui.person.AlbumImagePagerActivity;
import com.talsanor.xzm.ui.person.PersonCenterActivity;
import com.talsanor.xzm.ui.person.PersonChatActivity;
import com.talsanor.xzm.ui.person.PersonProfileActivity;
import com.talsanor.xzm.ui.person.UserActivity;
import com.talsanor.xzm.ui.person.UserCardURLViewActivity;
import com.talsanor.xzm.ui.pk.ChallengeGameActivity;
import com.talsanor.xzm.ui.pk.DekaronGroupActivity;
import com.talsanor.xzm.ui.pk.PKChoiceGamesActivity;
import com.talsanor.xzm.ui.pk.PKGroupActivity;
import com.talsanor.xzm.ui.pk.PkGroupChatActivity;
import com.talsanor.xzm.ui.post.DeliverStateActivity;
import com.talsanor.xzm.ui.post.PostContentActivity;
import com.talsanor.xzm.ui.post.PostRecommendActivity;
import com.talsanor.xzm.ui.post.PostRecommendGameActivity;
import com.talsanor.xzm.ui.post.ViewBigPhotoActivity;
import com.talsanor.xzm.ui.setting.EditUserProfileActivity;
import com.talsanor.xzm.ui.setting.SetPhoneNickActivity;
import com.talsanor.xzm.ui.share.FriendsManagerActivity;
import com.talsanor.xzm.ui.signin.EmailLoginActivity;
import com.talsanor.xzm.ui.signin.EnterVerificationCodeActivity;
import com.talsanor.xzm.ui.signin.LoginActivity;
import com.talsanor.xzm.ui.signin.MoreLoginActivity;
import com.talsanor.xzm.ui.signin.PhoneLoginActivity;
import com.talsanor.xzm.ui.signin.PhoneRegisterActivity;
import com.talsanor.xzm.ui.signin.ResetPasswrodActivity;
import com.talsanor.xzm.ui.web.ViewURLActivity;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.DailyTask;
import com.talsanor.xzm.vo.Photo;
import com.talsanor.xzm.vo.SinglePostInfo;
import com.talsanor.xzm.vo.group.Game;
import com.talsanor.xzm.vo.group.Group;
import com.talsanor.xzm.vo.group.Path;
import com.talsanor.xzm.vo.home.QuickContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 部分页面间的跳转、组件间的共用方法，利用单利实现
 * 
 */
public class ListCommonMethod 
{
	
	/**
	 * The single instance, created on first use. The class has no other fields, so the instance
	 * carries no state from one call to the next.
	 */
	private static ListCommonMethod listCommonMethod=null;
	
	/**
	 * 实例化
	 */
	public synchronized static  ListCommonMethod getInstance()
	{
		// Because the method is synchronized, two threads calling it at once still end up sharing
		// one object.
		if(null==listCommonMethod)
		{
			listCommonMethod = new ListCommonMethod();
		}
		
		return listCommonMethod;
	}
	
	/**
	 * 跳转至启动画面页
	 * 
	 * @param context
	 */
	public void jumpToStartupVideoActivity(Context context,int codeFormSetPage){
		Intent intent=new Intent();
		intent.setClass(context,StartupVideoActivity.class);
		// The int argument travels under the key "fromSet" for the startup video screen to read.
		intent.putExtra("fromSet", codeFormSetPage);
		context.startActivity(intent);
	}
	
	
	/**
	 * 跳转至登录页面
	 */
	public void jumpToLoginActivity(Context context,int auth_type){
		Intent intent=new Intent();
		intent.setClass(context,LoginActivity.class);
		// Every login-flow helper puts the auth type under the same key "key_auth_type", so each
		// screen in that flow reads one key whichever helper opened it.
		intent.putExtra("key_auth_type", auth_type);
		context.startActivity(intent);
	}
	/**
	 * 跳转至邮箱登录页面
	 */
	public void jumpToEmailLoginActivity(Context context,int auth_type){
		Intent intent=new Intent();
		intent.setClass(context,EmailLoginActivity.class);
		intent.putExtra("key_auth_type", auth_type);
		// The screen is started through the plain Context, but the animation override needs an
		// Activity. With a non-Activity context the cast throws ClassCastException after the new
		// screen has already been launched.
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.slide_up_in,R.anim.slide_down_);
	}
	/**
	 * 跳转至手机登录页面
	 */
	public void jumpToPhoneLoginActivity(Context context,int auth_type){
		Intent intent=new Intent();
		intent.setClass(context, PhoneLoginActivity.class);
		// Started for a result with request code 101, so the reply comes back to the calling
		// Activity's onActivityResult under 101.
		intent.putExtra("key_auth_type", auth_type);
		((Activity) context).startActivityForResult(intent,101);
		((Activity) context).overridePendingTransition(R.anim.slide_up_in,R.anim.slide_down_);
	}
	/**
	 * 跳转至重置密码页面
	 */
	public void jumpToResetPasswordActivity(Context context,String mobileNumber,String code)
	{
		// Sends the phone number and code under the same "key_mobileNumber" and "key_code" keys
		// that the register helper below uses.
		Intent intent = new Intent(context, ResetPasswrodActivity.class);
		intent.putExtra("key_mobileNumber", mobileNumber);
		intent.putExtra("key_code", code);
		context.startActivity(intent);
	}
	/**
	 * 跳转至注册页面
	 */
	public void jumpToPhoneRegisterActivity(Context context,String mobileNumber,String code,int auth_type)
	{
		Intent intent = new Intent(context,PhoneRegisterActivity.class);
		intent.putExtra("key_mobileNumber", mobileNumber);
		intent.putExtra("key_code", code);
		intent.putExtra("key_auth_type", auth_type);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.slide_up_in,R.anim.slide_down_);
	}
	/**
	 * 跳转至MoreLoginActivity
	 */
	public void jumpToMoreLoginActivity(Context context,int auth_type){
		Intent intent=new Intent();
		intent.setClass(context, MoreLoginActivity.class);
		// Request code 100. This helper uses the transition_in/transition_out pair, unlike the
		// slide animations of the other login helpers.
		intent.putExtra("key_auth_type", auth_type);
		((Activity) context).startActivityForResult(intent,100);
		((Activity) context).overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
	}
	/**
	 * 跳转至EnterVerificationCodeActivity
	 */
	public void jumpToEnterVerificationCodeActivity(Context context,String account,int auth_type,int type){
		Intent intent = new Intent(context, EnterVerificationCodeActivity.class);
		intent.putExtra("key_account", account);
		intent.putExtra("key_auth_type", auth_type);
		// The "key_type" extra holds the caller's type argument, separate from the auth type.
		intent.putExtra("key_type", type);
		context.startActivity(intent);
	}
	
	
	/**
	 * 跳转至群成员页
	 */
	public void jumpToGroupMembersActivity(Context context, long groupId,
			int talsanorID, int memberCount, int memberType) {
		Intent intent = new Intent(context, GroupMembersActivity.class);
		// These keys have no "key_" prefix, unlike the login helpers. Each target must use the
		// exact string its helper writes.
		intent.putExtra("groupId", groupId);
		intent.putExtra("talsanorID", talsanorID);
		intent.putExtra("memberCount", memberCount);
		intent.putExtra("memberType", memberType);
		context.startActivity(intent);
	}
	/**
	 * 跳转至UserInfoActivity
	 */
	public void jumpToUserInfoActivity(int talsanorId,String nickName,String avatar,Context context)
	{
		Logs.i("talsanorID", talsanorId+"--------------");
		// An id of 0 opens nothing. Any other id is compared with the static Customer.talsanorId.
		// For example, with a signed-in id of 42, passing 42 opens PersonCenterActivity and
		// passing 7 opens UserActivity. Both branches send the same three extras.
		if(0!=talsanorId)
		{
			if(talsanorId==Customer.talsanorId)
			{
				Intent intent=new Intent(context,PersonCenterActivity.class);
				intent.putExtra("key_talsanorID", talsanorId);
				intent.putExtra("key_userName", nickName);
				intent.putExtra("key_avatar", avatar);
				context.startActivity(intent);
			}
			else
			{
				Intent intent=new Intent(context,UserActivity.class);
				intent.putExtra("key_talsanorID", talsanorId);
				intent.putExtra("key_userName", nickName);
				intent.putExtra("key_avatar", avatar);
				context.startActivity(intent);
			}
		}

		
	}
	
	
	
	/**
	 * 跳转至MyAccountActivity
	 */
	public void jumpToMyAccountActivity(Context context,String nickName,String enableBalance,String goldBalance){
		Intent intent = new Intent(context, MyAccountActivity.class);
		intent.putExtra("key_enableBalance", enableBalance);
		intent.putExtra("key_goldBalance", goldBalance);
		intent.putExtra("key_nickName", nickName);
		context.startActivity(intent);
	}
	
	
	
	/**
	 * 跳转至ViewURLActivity
	 */
	public void jumpToViewUrlActivity(String url,Context context){
		// The URL is logged and then passed unchanged to the in-app web view screen under "url".
		Logs.i("jumpToViewUrlActivity:",url);
		Intent intent = new Intent(context, ViewURLActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}
	
	/**
	 * 跳转至群详情页
	 * 
	 * @param groupID
	 * @param groupName
	 * @param pageType
	 */
	public void jumpToGroupManagerActivity(Context context,long groupID,String groupName,int pageType) {
		// Only groupId and groupName are written to the intent for the group detail screen.
		Intent intent = new Intent(context, GroupManagerActivity.class);
		intent.putExtra("groupId", groupID);
		intent.putExtra("groupName", groupName);
		context.startActivity(intent);
	}
	
	public void jumpToGroupManagerActivity(Context context, long groupID,
			String groupName, int pageType, long gameID) {
		// Same target and keys as the four-argument overload, plus the game id under "gameId".
		// setClass may come after the extras because the target is only needed when the intent is
		// started.
		Intent intent = new Intent();
		intent.putExtra("groupId", groupID);
		intent.putExtra("groupName", groupName);
		intent.putExtra("gameId", gameID);
		intent.setClass(context, GroupManagerActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 跳转至PK详情页
	 * 
	 * @param groupId
	 */
	public void jumpToPKGroupActivity(Context context,long pID,long groupId,String gameName,String pkTitle) {
		Intent intent = new Intent(context,PKGroupActivity.class);
		// PK details are sent with "key_"-prefixed keys, while the group helpers above use plain
		// "groupId".
		intent.putExtra("key_pID",pID);
		intent.putExtra("key_pkTitle",pkTitle);
		intent.putExtra("key_gameName",gameName);
		intent.putExtra("key_groupID", groupId);
		context.startActivity(intent);
	}
	
	
	
	/**
	 * 跳转至群公告页
	 */
	public void jumpToGroupNoticeActivity(Context context,Group group) {
		Intent intent = new Intent();
		// The cast picks the Serializable overload of putExtra, so the group is written as a
		// serialized object under "key_group".
		intent.putExtra("key_group", (Serializable) group);
		intent.setClass(context, GroupNoticeActivity.class);
		context.startActivity(intent);
	}	
	
	/**
	 * 跳转至群详情页
	 */
	public void jumpToGroupActivity(Context context,long groupID,String groupName,int flag) {
		Intent intent = new Intent(context,GroupManagerActivity.class);
		intent.putExtra("groupId",groupID);
		intent.putExtra("groupName", groupName);
		context.startActivity(intent);
		// With flag 1 the caller is finished right after the group screen starts, so Back from
		// that screen skips it. Any other flag leaves the caller open.
		if(flag==1)
		{
			((Activity)context).finish();
		}
	}
	
	/**
	 * 跳转至FriendsManagerActivity
	 * 
	 * @param groupId
	 * @param type
	 * @param pageType
	 */
	public void jumpToFriendsManagerActivity(Context context,long groupId,int type,int pageType,int requestCode) {
		Intent intent = new Intent(context, FriendsManagerActivity.class);
		intent.putExtra("groupId", groupId);
		intent.putExtra("pageType", pageType);
		intent.putExtra("type", type);
		// Types 2 and 3 start the screen for a result with the caller's request code, which needs
		// an Activity context. Any other type starts it normally and ignores requestCode.
		if (type == 2 || type == 3) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent);
		}
	}
	
	/**
	 * 跳转至FriendsManagerActivity
	 * 
	 * @param groupId
	 * @param type
	 * @param selectQuickList
	 */
	public void jumpToFriendsManagerActivity(Context context,long groupId,int type,int requestCode,List<QuickContent> selectQuickList) {
		Intent intent = new Intent(context, FriendsManagerActivity.class);
		intent.putExtra("groupId", groupId);
		intent.putExtra("type", type);
		// The cast makes putExtra store the list as Serializable; it throws ClassCastException if
		// the list's class does not implement Serializable. Unlike the other overload, this one
		// sends no pageType.
		intent.putExtra("users", (Serializable) selectQuickList);
		if (type == 2 || type == 3) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent);
		}
	}
	
	/**
	 * 跳至SearchActivity
	 */
	public void jumpToSearchActivity(Context context) {
		Intent intent = new Intent(context, SearchActivity.class);
		// "bottomInVisible" is also set to true by the single-photo and post helpers.
		intent.putExtra("bottomInVisible", true);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.transition_in,
				R.anim.transition_out);
		//点击搜索框，显示小键盘 (the box of a search screen shown before; the new one is not made yet)
		if (SearchActivity.searchEdit != null)
			Utils.showSoftInpuFromWindow(SearchActivity.searchEdit, context);

	}
	
	/**
	 * 单拍图片信息
	 */
	public void jumpToSinglePhotoInfoActivity(Context context,int contentType,
			long contentID, int contentTalsanorID, long groupID,
			long timeLineId, boolean isOpenKeyBoard, int position,int isTaskType) {
		// All the ids, flags and the list position are sent as separate extras. The result comes
		// back under request code 1000.
		Intent intent = new Intent(context, ASinglePhotoInfoActivity.class);
		intent.putExtra("contentID", contentID);
		intent.putExtra("contentTalsanorID", contentTalsanorID);
		intent.putExtra("groupID", groupID);
		intent.putExtra("isOpenKeyBoard", isOpenKeyBoard);
		intent.putExtra("contentType", contentType);
		intent.putExtra("timeLineId", timeLineId);
		intent.putExtra("position", position);
		intent.putExtra("bottomInVisible", true);
		intent.putExtra("isTaskType" , isTaskType);
		((Activity) context).startActivityForResult(intent, 1000);
	}
	
	/**
	 * 单拍图片信息
	 */
	public void jumpToSinglePhotoInfoActivity(Context context,
			SinglePostInfo timeLine, boolean isKeyBoard) {
			// Sends the whole post object under "singlepostinfo" instead of separate ids. It uses
			// the same request code 1000, so the caller sees both overloads under one code.
			Intent intent = new Intent(context, ASinglePhotoInfoActivity.class);
			intent.putExtra("singlepostinfo", timeLine);
			intent.putExtra("isOpenKeyBoard", isKeyBoard);
			((Activity) context).startActivityForResult(intent, 1000);
		}
	

	/**
	 * 跳转至拍一拍二维码扫描画面
	 * 
	 * @param context
	 */
	public void jumpToCaptureActivity(Context context){
		Intent intent=new Intent();
		// The scanner screen gets no extras; only the transition animation is added.
		intent.setClass(context,CaptureActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
	}
	public void jumpToMyPageActivity(Context context,int talsanorID,String avatar,String nickName){
		// Opens the same PersonCenterActivity as the own-profile branch of jumpToUserInfoActivity.
		// It adds "key_type" 1 and writes the nickname under "key_nickName" rather than
		// "key_userName".
		Intent intent=new Intent(context,PersonCenterActivity.class);
		intent.putExtra("key_type", 1);
		intent.putExtra("key_talsanorID", talsanorID);
		intent.putExtra("key_avatar",avatar);
		intent.putExtra("key_nickName",nickName);
		context.startActivity(intent);
	}
	public void jumpToCaptureCallBackActivity(Context context,String content){
		Intent intent=new Intent();
		// The raw scanned text is passed on unchanged for the callback screen to act on.
		intent.putExtra("key_scan_info",content);
		intent.setClass(context,CaptureCallBackActivity.class);
		context.startActivity(intent);
	}
	
	public void jumpToUserCardUrlViewActivity(Context context,String url,String nickName)
	{
		Intent intent =new Intent();
		intent.setClass(context, UserCardURLViewActivity.class);
		// The card URL and nickname go to the card view screen under the plain keys "url" and
		// "nickName".
		intent.putExtra("url", url);
		intent.putExtra("nickName", nickName);
		context.startActivity(intent);
	}
	
	
	public void jumpToUpgradeServiceFromSet(Context context){
		// Runs with no time check. A new UpgradeHandler is made for each call and paired with its
		// task. The third argument is 0 here and 1 in the startup variant.
		UpgradeHandler handler = new UpgradeHandler(context);
		UpgradeTask upgradeTask=new UpgradeTask(context, handler, 0);
		upgradeTask.execute();
	}
	
	
	public void jumpToUpgradeServiceFromStart(Context context){
		// Reads the stored millisecond time "UpgradeLater" from the private preferences
		// "photocus". It defaults to 0 when absent, so with nothing stored the difference is the
		// whole current epoch time and the check passes.
		long lastTime = context.getSharedPreferences("photocus", Context.MODE_PRIVATE).getLong("UpgradeLater", 0);
		// 3*24*60*60*1000 is 259,200,000 ms, three days, which fits in an int before the
		// comparison with the long. For example, a stored time two days ago gives 172,800,000,
		// which is below the limit, so no task runs.
		if((System.currentTimeMillis() - lastTime) >= 3*24*60*60*1000){
			UpgradeHandler handler = new UpgradeHandler(context);
			UpgradeTask upgradeTask=new UpgradeTask(context, handler, 1);
			upgradeTask.execute();
		}
	}
	
	
	/**
	 * 跳转至发布内容页面
	 * 
	 */
	public void jumpToPostGroupActivity(Context context,int picSize,String name,Group group,int moduleID) {
		// Sets a static flag on MainActivity as a side effect of opening the post screen.
		MainActivity.isKeyBordVisible=true;
		Intent intent = new Intent();
		intent.setClass(context, PostContentActivity.class);
		// Copies the static Customer id and session into the intent, so the post screen gets the
		// values current at launch.
		intent.putExtra("talsanorId", Customer.talsanorId);
		intent.putExtra("sessionId", Customer.sessionId);
		intent.putExtra("picSize", picSize);
		intent.putExtra("key_name", name);
		// With a null group only the user, session, picture count, name and bottomInVisible are
		// sent. moduleID is sent only together with a group.
		if(null != group){
			intent.putExtra("isPrivate", group.getIsPrivacy());
			intent.putExtra("groupId", group.getGroupID());
			intent.putExtra("moduleID", moduleID);
			intent.putExtra("groupName", group.getGroupName());
			intent.putExtra("moduleList", group.getModuleList());
		}
		intent.putExtra("bottomInVisible", true);
		context.startActivity(intent);

		((Activity) context).overridePendingTransition(R.anim.slide_up_in,R.anim.slide_down_);
	}
	/**
	 * 跳转至PostRecommendActivity
	 */
	public void jumpToPostRecommendActivity(Context context,String quoteContent,String imgPath,String title,String description,int postTalsanorID,long postID,int postType,String postName){
		Intent intent = new Intent(context,PostRecommendActivity.class);
		// Every field of the quoted post is sent as its own extra under a "key_" key. The post
		// name goes under "key_name".
		intent.putExtra("key_postTalsanorID", postTalsanorID);
		intent.putExtra("key_postID", postID);
		intent.putExtra("key_postType", postType);
		intent.putExtra("key_imgPath", imgPath);
		intent.putExtra("key_title", title);
		intent.putExtra("key_quoteContent", quoteContent);
		intent.putExtra("key_description", description);
		intent.putExtra("key_name", postName);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_);
	}
	/**
	 * 跳转至PostRecommendGameActivity
	 */
	public void jumpToPostRecommendGameActivity(Context context,Game game,int postTalsanorID,long postID,String quoteContent){
		Intent intent = new Intent(context,PostRecommendGameActivity.class);
		intent.putExtra("key_postTalsanorID", postTalsanorID);
		intent.putExtra("key_postID", postID);
		intent.putExtra("key_quoteContent",quoteContent);
		// The Game object is passed whole beside the ids. Its type decides which putExtra overload
		// is used.
		intent.putExtra("key_game", game);
		context.startActivity(intent);
	}
	public void jumpToActionViewActivity(Context context,String url)
	{
		// A null or empty URL opens nothing.
		if(!TextUtils.isEmpty(url))
		{
			Log.i("jumpToActionViewActivity=", url+"---");
			// Links with the group-style prefix stay inside the app. Their "cid" and name query
			// parameters open GameActivity through jumpToMoreGameActivity. If "cid" is missing
			// nothing opens, and the return keeps these links from reaching ACTION_VIEW.
			if (url.startsWith(LinkUtils.SCHEMA_GROUP_STYLE)) {
				Uri category = Uri.parse(url);
				String cid = category.getQueryParameter(LinkUtils.GROUP_STYLE_CID);
				if (cid != null) {
					jumpToMoreGameActivity(context, Integer.parseInt(cid), category.getQueryParameter(LinkUtils.GROUP_STYLE_NAME));
				}
				return;
			}
			// Any other URL goes to the system ACTION_VIEW handler. FLAG_ACTIVITY_NEW_TASK lets
			// this start from a non-Activity context.
			Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

	}
	
	/**
	 * 跳转至首页
	 */
	public void jumpToMainActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the activities
		// above it are closed instead of another copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	/**
	 * 跳转至欢迎页
	 */
	public void jumpToStartupActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, StartupActivity.class);
		// Same clearing behaviour as jumpToMainActivity, here for StartupActivity.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	/**
	 * 跳转至聊天页面
	 */
	public void jumpToPersonChatActivity(Context context,int talsanorId,String userName,String avatar) {
		Intent intent = new Intent(context, PersonChatActivity.class);
		// The chat screen gets the same three "key_" extras that jumpToUserInfoActivity sends to
		// profile screens.
		intent.putExtra("key_talsanorID", talsanorId);
		intent.putExtra("key_userName", userName);
		intent.putExtra("key_avatar", avatar);
		context.startActivity(intent);
	}
	/**
	 * 跳转至用户个人信息页
	 */
	public void jumpToUserActivity(Context context,String uriString)
	{
		// Takes the text after the last "/" as the user id, so a string ending in "/user/88" gives
		// "88". With no "/", lastIndexOf returns -1 and the whole string is used.
		String talsanorID=uriString.substring(uriString.lastIndexOf("/")+1, uriString.length());
		// An empty tail, as from a string ending in "/", opens nothing.
		if(null!=talsanorID&&!"".equals(talsanorID))
		{
			Intent intent = new Intent(context, UserActivity.class);
			intent.putExtra("key_talsanorID", Integer.parseInt(talsanorID));
			context.startActivity(intent);
		}
	}
	/**
	 * 跳转至GameActivity
	 */
	public void jumpToMoreGameActivity(Context context,int gameID,String title) {
		Intent intent = new Intent(context,GameActivity.class);
		// The game id is sent under "key_cID", the key the group-style link branch of
		// jumpToActionViewActivity relies on through this helper.
		intent.putExtra("key_cID", gameID);
		intent.putExtra("key_title", title);
		context.startActivity(intent);
	}
	
	/**
	 * pk群聊
	 * 
	 */
	public void jumpToPkGroupChatActivity(Context context,long groupId, String groupName,Group group) {
		Intent intent = new Intent(context,PkGroupChatActivity.class);
		intent.putExtra("key_groupId", groupId);
		intent.putExtra("key_groupName", groupName);
		// Sends the group id and name separately and also the whole group object under
		// "key_group".
		intent.putExtra("key_group", (Serializable)group);
		context.startActivity(intent);
	}
	
	/**
	 * 群聊
	 * 
	 */
	public void jumpToGroupChatActivity(Context context,long groupId, String groupName,Group group) {
		// Unlike the PK variant, group chat is started for a result with request code 114.
		Intent intent = new Intent(context,GroupChatActivity.class);
		intent.putExtra("key_groupId", groupId);
		intent.putExtra("key_groupName", groupName);
		intent.putExtra("key_group", (Serializable)group);
		((Activity)context).startActivityForResult(intent,114);
	}
	
	/**
	 * 群聊信息
	 * 
	 */
	public void jumpToGroupChatInfoActivity(Context context,long groupId, String groupName,int memberCount) {
		// Request code 115 marks the result from the chat info screen.
		Intent intent = new Intent(context,GroupChatInfoActivity.class);
		intent.putExtra("key_groupId", groupId);
		intent.putExtra("key_groupName", groupName);
		intent.putExtra("key_memberCount", memberCount);
		((Activity)context).startActivityForResult(intent,115);
	}
	
	
	
	
	/**
	 * 跳转至群详情页
	 */
	public void jumpToGroupActivity(Context context,String uriString)
	{
		// Uses the same tail parsing as jumpToUserActivity but as a long. A string ending in
		// "/group/123" opens the group detail for 123 through the five-argument overload, with an
		// empty name, pageType 1 and gameId 0.
		String groupID=uriString.substring(uriString.lastIndexOf("/")+1, uriString.length());
		if(null!=groupID&&!"".equals(groupID))
		{
			long groupId=Long.parseLong(groupID);
			jumpToGroupManagerActivity(context,groupId, "", 1, 0);
		}
	}
	
	/**
	 * 跳转至单拍详情页
	 */
	public void jumpToSinglePhotoActivity(Context context,String uriString)
	{
		try 
		{
			// A missing "id" or "talsanorID" query parameter yields null, and parsing null throws
			// NumberFormatException. That is caught below, so a malformed link opens nothing.
			Uri uri = Uri.parse(uriString);
			long contentID=Long.parseLong(uri.getQueryParameter("id"));
			int contentTalsanorID=Integer.parseInt(uri.getQueryParameter("talsanorID"));
			if(0!=contentTalsanorID)
			{
				// Passes contentType 0, groupID 0, contentID again as timeLineId, keyboard closed,
				// position -1 and isTaskType 0. For example, "?id=55&talsanorID=9" opens content
				// 55 by user 9, while talsanorID=0 opens nothing.
				jumpToSinglePhotoInfoActivity(context,0, contentID, contentTalsanorID, 0, contentID, false, -1,0);
			}
		} 
		catch (NumberFormatException e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * 跳转至AlbumAddActivity
	 */
	public void jumpToAlbumAddActivity(Context context,int talsanorId,int photoCount)
	{
		Intent intent=new Intent();
		intent.setClass(context,AlbumAddActivity.class);
		intent.putExtra("key_talsanorID", talsanorId);
		// The current photo count goes with the user id. The result comes back under request code
		// 112.
		intent.putExtra("key_count", photoCount);
		((Activity) context).startActivityForResult(intent, 112);
	}
	/**
	 * 跳转至 PersonProfileActivity
	 */
	public void jumpToPersonProfileActivity(Context context,int talsanorID){
		Intent intent = new Intent(context, PersonProfileActivity.class);
		// Only the user id is sent, under the unprefixed key "talsanorID".
		intent.putExtra("talsanorID", talsanorID);
		context.startActivity(intent);
	}
	/**
	 * 跳转至 EditUserProfileActivity
	 */
	public void jumpToEditUserInfoActivity(Context context,int talsanorID){
		Intent intent = new Intent(context,EditUserProfileActivity.class);
		// Request code 109 carries the result of the profile edit back to the caller.
		intent.putExtra("talsanorID", talsanorID);
		((Activity) context).startActivityForResult(intent, 109);
	}
	
			
	/**
	 * 跳转至PKChoiceGamesActivity
	 */
	public void jumpToChoiceGamesActivity(Context context){
		Intent intent = new Intent(context, PKChoiceGamesActivity.class);
		// The game chooser slides up; no extras are sent.
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_);
	}
	/**
	 * 跳转至DeliverStateActivity
	 */
	public void jumpToDeliverStateActivity(Context context){
		Intent intent = new Intent(context, DeliverStateActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_);
	}
	
	/**
	 * 跳转至DeliverStateActivity
	 */
	public void jumpToDeliverStateActivity(Context context,String contentText){
		Intent intent = new Intent(context, DeliverStateActivity.class);
		// The prefilled text goes under "contentText". The no-argument overload leaves this key
		// absent.
		intent.putExtra("contentText", contentText);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_);
	}
	/**
	 * 跳转至ChallengeGameActivity
	 */
	public void jumpToChallengeGameActivity(Context context,int gameId,Game game){
		Intent intent = new Intent(context, ChallengeGameActivity.class);
		// Sends both the numeric game id and the Game object.
		intent.putExtra("key_gameId", gameId);
		intent.putExtra("key_game", game);
		context.startActivity(intent);
	}
	/**
	 * 跳转至DailyTaskMoreActivity
	 */
	public void jumpToDailyTaskMoreActivityWithData(Context context,List<DailyTask> task){
		Intent intent = new Intent(context, DailyTaskMoreActivity.class);
		// Unlike jumpToDailyTaskActivity, which puts the list directly as Serializable, this
		// stores whatever SerializeUtil.serializeObject returns under "task". The receiver must
		// read that form.
		intent.putExtra("task", SerializeUtil.serializeObject(task));
		context.startActivity(intent);
	}
	/**
	 * 跳转至SingleNotifyDetailsActivity
	 */
	public void jumpToSingleMessageActivity(Context context,long noticeID,int type,String title){
		Intent intent = new Intent(context, SingleNotifyDetailsActivity.class);
		intent.putExtra("noticeID",noticeID);
		intent.putExtra("type",type);
		// The title argument is stored under "typeName", next to the numeric type.
		intent.putExtra("typeName",title);
		context.startActivity(intent);
	}
	
	/***
	 * 跳转至dekaron 俱乐部 
	 * @param context
	 * @param talsanorID
	 */
	public void jumpToDekaronGroupActivity(Context context,int talsanorID){
		Intent intent = new Intent(context, DekaronGroupActivity.class);
		// Only the user id is sent, under "talsanorID".
		intent.putExtra("talsanorID", talsanorID);
		context.startActivity(intent);
	}

	/**
	 * 启动  AlbumImagePagerActivity
	 * @param context
	 * @param albumItem
	 * @param position
	 * @param type 0表示点击的是照片 1表示点击的是添加按钮
	 */
	public void jumpToAlbumImagePagerActivity(Context context,ArrayList<Path> albumItem,int position,int talsanorID,int type,int style){
		Intent intent = new Intent(context, AlbumImagePagerActivity.class);
		// An ArrayList is Serializable, so putExtra stores the paths through the Serializable
		// overload.
		intent.putExtra("key_albumItem", albumItem);
		// Type 0 uses the tapped position as it is. For type 1, a grid of [+, p0, p1, p2] with
		// index 2 tapped gives position 1, which is p1.
		if(type == 0){
			intent.putExtra("key_position", position);
		}else{
			//"＋"加号在索引0位置  所以将点击位置-1
			intent.putExtra("key_position",position-1);
		}
		intent.putExtra("key_style",style);
		intent.putExtra("key_talsanorId", talsanorID);
		context.startActivity(intent);
	}
	
	/**
	 * 启动  ViewBigPhotoActivity
	 * @param context
	 * @param photos
	 * @param position
	 */
	public void jumpToPostContentPhotoActivity(Context context,List<Photo> photos,int position,int type){
		Intent intent = new Intent(context, ViewBigPhotoActivity.class);
		// The cast makes the photo list go through the Serializable overload under
		// "key_albumItem".
		intent.putExtra("key_albumItem", (Serializable)photos);
		intent.putExtra("key_position",position);
		intent.putExtra("key_type", type);
		context.startActivity(intent);
	}
	
	/**
	 * 跳转至ViewSingleImageActivity
	 */
	public void jumpToViewSingleImageActivity(Context context,String pic,int type,int bmH){
		Intent intent = new Intent(context, ViewSingleImageActivity.class);
		intent.putExtra("key_imagePath", pic);
		intent.putExtra("key_type", type);
		// The image path, type and the bmH argument are passed straight through as extras.
		intent.putExtra("key_bmH", bmH);
		context.startActivity(intent);
	}
	
	/**
	 * 启动 DailyTaskActivity
	 * @param context
	 */
	public void jumpToDailyTaskActivity(Context context,List<DailyTask> listTask){
		Intent intent = new Intent(context,DailyTaskActivity.class);
		// The task list is put directly as a Serializable under "key_listTask".
		intent.putExtra("key_listTask", (Serializable)listTask);
		context.startActivity(intent);
	}
	/**
	 * 启动 SetPhoneNickActivity
	 * @param context
	 * @param requestCode
	 */
	public void jumpToSetPhoneNickActivity(Context context,int requestCode){
		// No extras are sent; the caller's request code identifies the result.
		Intent intent = new Intent(context,SetPhoneNickActivity.class);
		((Activity)context).startActivityForResult(intent,requestCode);
	}
	
	/**
	 * 跳转选择联系人界面
	 * @param context
	 * @param type
	 */
	public void jumpToChoicePersonActivity(Context context,int type,long groupChatID,int requestCode){
		// Targets CreateGroupChatActivity with the group chat id and type; the result comes back
		// under the caller's request code.
		Intent intent = new Intent(context,CreateGroupChatActivity.class);
		intent.putExtra("key_groupChatID", groupChatID);
		intent.putExtra("key_type",type);
		((Activity)context).startActivityForResult(intent,requestCode);
	}

	/**
	 * 普通Activity   的 Intent   跳转
	 * @param context
	 * @param cls
	 */
	public void commonJump(Context context,Class<?> cls){
		// A generic helper for screens that need no extras and no animation.
		Intent intent = new Intent(context,cls);
		context.startActivity(intent);
	}
	
	/**
	 * 普通的Activity 的 Intent   跳转 - 带返回
	 *  @param context
	 * @param cls
	 * @param requestCode
	 */
	public void commonResultJump(Context context,Class<?> cls,int requestCode){
		// Same as commonJump, but started for a result with the caller's code, so it needs an
		// Activity context.
		Intent intent = new Intent(context,cls);
		((Activity)context).startActivityForResult(intent,requestCode);
	}
	
	/**
	 * 普通的Activity 的 Intent   跳转 - 带int参数
	 *  @param context
	 * @param cls
	 * @param tag
	 */
	public void commonIntegerJump(Context context ,Class<?> cls ,int tag){
		Intent intent = new Intent(context , cls);
		// The single int is sent under "specialtag" for whichever class is passed in.
		intent.putExtra("specialtag", tag);
		context.startActivity(intent);
	}
	
	/**
	 * 如果登录了    那么就跳转至 mainActivity
	 * 如果没有登录   那么就跳转至  loginActivity
	 */
	public void jumpToLoginOrMainActivity(Context context){
		Intent intent = null;
		// If Const.judgeCustomerId reports no signed-in customer, LoginActivity opens; otherwise
		// MainActivity opens.
		if(!Const.judgeCustomerId(context)){
			intent = new Intent(context,LoginActivity.class);
		}else{
			intent = new Intent(context,MainActivity.class);
		}
		// The caller is finished after the start so Back does not return to it. The animation
		// override then runs on the same Activity, so the context must be an Activity.
		context.startActivity(intent);
		((Activity)context).finish();
		((Activity)context).overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
	}
}
