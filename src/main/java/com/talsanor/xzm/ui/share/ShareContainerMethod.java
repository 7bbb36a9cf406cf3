/*
 * Carries out the share-panel actions: shareModeHandler maps a ShareMode type code to posting
 * through Weibo, WeChat or QQ, email, SMS, copying the link, friends management, the QR screen,
 * deleting, reporting, saving, the rate panel or quitting a private group. Results of deletes and
 * quits reach other screens as broadcasts. Weibo and QQ sharing first check a login value in
 * SharedPreferences and run authorization when it is absent. The active auth handler is held in a
 * field so authorizeCallBack can forward activity results to it. One lazily created instance is
 * shared through getInstance.
 */
package com.talsanor.xzm.ui.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.talsanor.waddr.R;
import com.talsanor.xzm.model.impl.QQMethod;
import com.talsanor.xzm.model.impl.WeiXinMethod;
import com.talsanor.xzm.model.impl.WeiboMethod;
import com.talsanor.xzm.model.interfaces.AuthInterface;
import com.talsanor.xzm.model.interfaces.ISNSInterface;
import com.talsanor.xzm.task.DeletePhotoTask;
import com.talsanor.xzm.task.QuitGroupTask;
import com.talsanor.xzm.task.ReportTask;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.AddRateView;
import com.talsanor.xzm.vo.ShareMode;
import com.talsanor.xzm.vo.share.SnsParams;
import com.talsanor.xzm.vo.share.SnsUserInfo;

/*
 * 分享管理类
 */
public class ShareContainerMethod{

	/**
	 * Set lazily by getInstance; every caller then shares this instance's auth handlers and rate
	 * view.
	 */
	private static ShareContainerMethod shareCommonMethod = null;
	
	/**
	 * Weibo auth handler, set only while an authorization is running and cleared when it ends.
	 */
	private AuthInterface iSinaAuth;
	/**
	 * QQ handler from the latest QQ share; every such share replaces it.
	 */
	private ISNSInterface isnsInterface;
	/**
	 * Optional; type 18 does nothing until this is set.
	 */
	private AddRateView addRateView;
	
	public void setRateView(AddRateView rateView)
	{
		this.addRateView = rateView;
	}
	
	/**
	 * synchronized so that two threads calling at once cannot build two instances.
	 */
	public static synchronized ShareContainerMethod getInstance() {
		if (shareCommonMethod == null) {
			shareCommonMethod = new ShareContainerMethod();
		}
		return shareCommonMethod;
	}
	
	/**
	 * Returns at once on null params or context, but sMode must not be null because its type is
	 * read unchecked. Any code without a case does nothing.
	 */
	public void shareModeHandler(SnsParams snsParams, ShareMode sMode, Context mContext) {
		if (snsParams == null || mContext == null) {
			return;
		}
		switch (sMode.getType()) {
		case 1://微博
			sharePost(snsParams, mContext, mContext.getString(R.string.weibo));
			break;
		case 2://QQ空间
			sharePost(snsParams, mContext, mContext.getString(R.string.qq));
			break;
		case 6:
			shareByEmail(snsParams, mContext);
			break;
		case 7:
			shareByMessage(mContext, snsParams);
			break;
		case 8:
			// Passes 3 as type and 0 for pId and ordType; jump2MyFriendsActivity reorders them to
			// groupId, pId, type, ordType for ListCommonMethod.
			jump2MyFriendsActivity(mContext, snsParams.getGroupId(), 3, 0, 0);
			break;
		case 9:
			clipboardLink(snsParams, mContext);
			break;
		case 11:
			// A deduction of 0 reaches DeletePhotoTask as its count argument.
			startDeleteTask(snsParams, mContext, 0);
			break;
		case 12:
			ReportTask reportPhoto = new ReportTask(snsParams.getContentDingzaId(),snsParams.getContentId(),mContext);
			reportPhoto.execute();
			break;
		case 13:
			sharePost(snsParams, mContext, mContext.getString(R.string.weixin_hy));
			break;
		case 14:
			sharePost(snsParams, mContext, mContext.getString(R.string.weixin_pyq));
			break;
		case 15:
			jump2QrCodeActivity(mContext, snsParams);
			break;
		case 16:
			sharePost(snsParams, mContext, mContext.getString(R.string.qq_fri));
			break;
		case 17:
			String linkTitle = snsParams.getTitleText();
			// Runs only with a non-empty title. A user page or card title is saved by whichever
			// screen receives the broadcast; any other title saves the share image here.
			if(linkTitle != null && !"".equals(linkTitle))
			{
				if(mContext.getResources().getString(R.string.share_user_page).equals(linkTitle)
						|| mContext.getResources().getString(R.string.share_user_card).equals(linkTitle))
				{
					//其他界面发送广播保存
					Intent intent = new Intent("com.talsanor.action.saveuserpageaction");
					intent.putExtra("key_url", snsParams.getLinkCode());
					intent.putExtra("key_userName", snsParams.getUserName());
					mContext.sendBroadcast(intent);
				}
				else
				{
					Utils.savePhotoToHandset("", snsParams.getShareImage(), mContext);
				}
			}
			
			break;
		case 18:
		{
			if(addRateView != null)
				addRateView.openShareMorePanel();
			break;
		}
		case 20:
			//退出私密群
			executeQuitTask(mContext, snsParams);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 执行退出私密群的Task
	 * @param context
	 * @param snsParams 分享参数
	 */
	private void executeQuitTask(final Context context, final SnsParams snsParams) {
		// The dialog is shown before the task starts and both callbacks cancel it, so it stays up
		// for exactly the length of the request.
		final Dialog dialog = DialogUtils.createDialog(context);
		dialog.show();
		QuitGroupTask quitGroupTask = new QuitGroupTask(
				snsParams.getGroupId(), context, new QuitGroupTask.QuitGroupCallBack() {

					@Override
					public void onSuccess() {
						DialogUtils.cancelDialog(dialog);
						sendBroadcastByQuitPrivateGroup(context);
					}

					@Override
					public void onFail(String statu) {
						DialogUtils.cancelDialog(dialog);
						
						// Status codes map to messages: "#311" means no data returned, "#410" a
						// request error and "#500" a network error. Any other code gives the
						// generic failure, and a null status also gives the network error.
						if (statu != null) {
							if ("#311".equals(statu))
							// 数据返回出错
							{
								Toasts.toastMessage(
										context.getString(R.string.no_data_return),
										context);
							} else if ("#410".equals(statu))
							// 请求失败
							{
								Toasts.toastMessage(
										context.getString(R.string.request_error),
										context);
							} else if ("#500".equals(statu))
							// 服务器出错
							{
								Toasts.toastMessage(
										context.getString(R.string.net_error),
										context);
							} else
							// 失败
							{
								Toasts.toastMessage(
										context.getString(R.string.fail),
										context);
							}
						} else {
							Toasts.toastMessage(
									context.getString(R.string.net_error),
									context);
						}
					}
				});
		quitGroupTask.execute();
	}
	
	private void sendBroadcastByQuitPrivateGroup(Context context)
	{
		// The broadcast carries no extras, so receivers learn only that a private group was left.
		Intent intent = new Intent();
		intent.setAction("com.talsanor.action.private_group_quit");
		context.sendBroadcast(intent);
	}
	
	public void jump2MyFriendsActivity(Context context, long groupId, int type, int pId, int ordType)
	{
		ListCommonMethod.getInstance().jumpToFriendsManagerActivity(context, groupId, pId, type, ordType);
	}
	
	private void startDeleteTask(final SnsParams snsParams, final Context context, final int deduction){
		
		// The listener given to the confirm dialog is what starts the delete, so nothing is sent
		// while the dialog is only being built.
		DialogUtils.createConfirmDialog(R.string.delete_affirm, context, new DialogInterface.OnClickListener() {
			
			@Override
			 public void onClick(DialogInterface dialog, int which) {
				startDelTask(context, snsParams.getPosition(), snsParams.getContentId(), snsParams.getContentType(),
						snsParams.getContentDingzaId(), snsParams.getGroupId(), deduction);
			 }
		});
		
	}
	
	private void startDelTask(final Context context, final int position, final long contentId, final int contentType
			,final int contentDingzaid, final long groupId ,final int count){
		
		DeletePhotoTask delTask = new DeletePhotoTask(position, contentId, contentType, contentDingzaid,
				groupId, count, context,new DeletePhotoTask.DeletePhotoCallBack() {
					
					@Override
					public void onSuccess(int position) {
						// Tells other screens that content was removed with isDel true, then
						// closes the current screen. The context must be an Activity here, or the
						// cast throws ClassCastException.
						Intent intent = new Intent();
						intent.putExtra("isDel", true);
						intent.setAction("com.talsanor.action.uploaddatabroadcast");
						context.sendBroadcast(intent);
						((Activity)context).finish();
					}

					@Override
					public void onFail() {
					}
		});
		delTask.execute();
	}
	
	/**
	 * 通过系统邮件分享
	 * 
	 * @param snsParams
	 *            分享参数
	 */
	public void shareByEmail(SnsParams snsParams, Context context) {
		if (snsParams != null) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			String msg = "";
			// The static flag CustomTextActivity.isUserShare picks the subject: the group invite
			// with group name and share text, or the card invite with the group name only.
			if(!CustomTextActivity.isUserShare)
			{
				String str = context.getString(R.string.msg_invite_detail);
				msg = String.format(str, snsParams.getGroupName(), snsParams.getShareText());
			}
			else
			{
				String str = context.getString(R.string.game_card_invite);
				msg = String.format(str, snsParams.getGroupName());
			}
			
			intent.putExtra(Intent.EXTRA_SUBJECT, msg);
			// The body format gets the share text, share image, group name, the subject just built
			// and an empty fifth argument. The subject is already in the intent before msg is
			// overwritten.
			String strD = context.getString(R.string.share_photo_by_email_detail);
			msg = String.format(strD, snsParams.getShareText(), snsParams.getShareImage(),
					snsParams.getGroupName(), msg, "");
			intent.putExtra(Intent.EXTRA_TEXT, msg);
			context.startActivity(intent);
		}
	}
	
	/**
	 * 复制分享链接到剪贴板
	 * 
	 * @param snsParams
	 *            分享参数
	 */
	public void clipboardLink(SnsParams snsParams, Context context) {
		// Copies only a non-null, non-empty link code; otherwise nothing is copied and no toast
		// shows.
		if (snsParams != null && snsParams.getLinkCode() != null && !"".equals(snsParams.getLinkCode())) {
			ClipboardManager clip = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clip.getText();
			clip.setText(snsParams.getLinkCode());
			Toasts.toastMessage(context.getString(R.string.fuzhi_link), context);
		}
	}
	
	/**
	 * 通过短信分享
	 * 
	 * @param context
	 *            上下文内容
	 * @param snsParams
	 *            分享参数
	 */
	public void shareByMessage(Context context, SnsParams snsParams) {
		if (snsParams != null) {
			// An smsto: URI with no number opens the messaging app with only the body filled,
			// leaving the choice of recipient to the user.
			Uri smsToUri = Uri.parse("smsto:");
			Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,
					smsToUri);
			mIntent.putExtra("sms_body", snsParams.getShareText());
			context.startActivity(mIntent);
		}
	}
	
	/**
	 * 分享动态或照片
	 * 
	 * @param context
	 *            上下文环境
	 * @param snsParams
	 *            分享参数
	 * @param snsType
	 *            分享类型(新浪微博、QQ空间等.)
	 */
	public void sharePost(SnsParams snsParams, Context context, String snsType) {
		shareBySNS(context, snsParams, snsType);
	}
	
	/**
	 * 通过第三方发布动态或相片
	 * 
	 * @param context
	 *            上下文环境
	 * @param snsParams
	 *            分享参数
	 * @param snsType
	 *            分享类型(新浪微博、QQ空间等.)
	 */
	private void shareBySNS(Context context, SnsParams snsParams, String snsType) {
		// The label is compared with the same localized strings that shareModeHandler passes, and
		// a label matching none of the four branches does nothing.
		if (snsParams != null) {
			if (context.getString(R.string.weibo).equals(snsType)) {
				shareToWeibo(context, snsParams);
			} else if (context.getString(R.string.weixin_hy).equals(snsType)) {
				shareToWeiXinSession(context, snsParams);
			} else if (context.getString(R.string.weixin_pyq).equals(snsType)) {
				shareToWeiXinTimeLine(context, snsParams);
			} else if (context.getString(R.string.qq_fri).equals(snsType)) {
				shareToQQFriend(context, snsParams);
			}
		}
	}
	
	/**
	 * 调转到分享页面分享
	 */
	private void shareTrackBySNS(Context context, SnsParams snsParams, String snsType) {
		
		// SnsParams travels as an extra under "share_params" and the label under "snsType".
		Intent intent = new Intent(context, CustomTextActivity.class);
		intent.putExtra("share_params", snsParams);
		intent.putExtra("snsType", snsType);
		context.startActivity(intent);
		
	}
	
	/**
	 * Forwards an activity result to the Weibo handler and then the QQ handler, each only while it
	 * is set; an exception from either is printed and dropped.
	 */
	public void authorizeCallBack(int callbackCode, int resultCode, Intent data) {
		try {
			if (iSinaAuth != null) {
				iSinaAuth.authorizeCallBack(callbackCode, resultCode, data);
			}
			if (isnsInterface != null) {
				isnsInterface.authorizeCallBack(callbackCode, resultCode, data);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 分享到新浪微博
	 * 
	 * @param context
	 *            应用上下文
	 * @param snsParams
	 *            分享参数
	 */
	private void shareToWeibo(final Context context, final SnsParams snsParams) {
		// 获取令牌信息
		SharedPreferences settings = context.getSharedPreferences("weibo",
				Activity.MODE_PRIVATE);
		// "false" is the default for a missing token, so a stored token equal to that string also
		// counts as not logged in.
		String token = settings.getString("acess_token", "false");
		if (token.equals("false")) {
			Toast.makeText(context, context.getString(R.string.snsFirst), 
					Toast.LENGTH_SHORT).show();
			// The handler is kept in the field so that authorizeCallBack can route the auth result
			// to it.
			iSinaAuth = new WeiboMethod(context); 
			// Both outcomes unregister the auth receiver and drop the handler. Only success goes
			// on to the share page; a failure shares nothing.
			iSinaAuth.auth(new AuthInterface.AuthCallBack() {
				@Override
				public void onSuccess(SnsUserInfo snsUserInfo) {
		
				
					try {
						iSinaAuth.clearAuthReceiver();
						iSinaAuth = null;
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				
					shareTrackBySNS(context, snsParams, context.getString(R.string.weibo));
				}

				@Override
				public void onFail(String reseData) {
		
					try {
						iSinaAuth.clearAuthReceiver();
						iSinaAuth = null;
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				
				}

			});
		} else {
			shareTrackBySNS(context, snsParams, context.getString(R.string.weibo));
		}
	}
	
	/**
	 * 分享到微信好友
	 * 
	 * @param context
	 *            应用上下文
	 * @param snsParams
	 *            分享参数
	 */
	private void shareToWeiXinSession(Context context, SnsParams snsParams) {
		// A new WeiXinMethod is made for each share, and the listener only logs the outcome.
		WeiXinMethod weixinMethod = new WeiXinMethod(context);
		weixinMethod.shareToWeiXinSession(snsParams, new SnsParams.SnsResponseListener() {
			
			@Override
			public void onException(String msg) {
				Logs.i("shareToWeiXinSession onException:", msg);
			}

			@Override
			public void onError(String msg) {
				Logs.i("shareToWeiXinSession onError:", msg);
			}

			@Override
			public void onComplete(String response) {
				Logs.i("shareToWeiXinSession onComplete:", response);
			}
		});
	}

	/**
	 * 分享到微信朋友圈
	 * 
	 * @param context
	 *            应用上下文
	 * @param snsParams
	 *            分享参数
	 */
	private void shareToWeiXinTimeLine(Context context, SnsParams snsParams) {
		// Works like the session share but posts to the timeline; outcomes are only logged.
		WeiXinMethod wexinMethod = new WeiXinMethod(context);
		wexinMethod.shareToWeiXinTimeLine(snsParams, new SnsParams.SnsResponseListener() {
			
			
			@Override
			public void onException(String msg) {
				Logs.i("shareToWeiXinTimeLine onException:", msg);
			}

			@Override
			public void onError(String msg) {
				Logs.i("shareToWeiXinTimeLine onError:", msg);
			}

			@Override
			public void onComplete(String response) {
				Logs.i("shareToWeiXinTimeLine onComplete:", response);
			}
		});
	}
	
	
	/**
	 * 跳转到二维码展示界面
	 * @param context
	 * @param snsParams
	 */
	public void jump2QrCodeActivity(Context context, SnsParams snsParams) {
		if(snsParams != null)
		{
			// The extra keys must match the ones QrCodeActivity.initView reads.
			Intent intent = new Intent(context, QrCodeActivity.class);
			intent.putExtra("key_linkCode", snsParams.getLinkCode());
			intent.putExtra("key_groupName", snsParams.getGroupName());
			intent.putExtra("key_groupCreater", snsParams.getGroupCreater());
			intent.putExtra("key_groupNo", snsParams.getGroupNo());
			intent.putExtra("key_groupCover", snsParams.getGroupCover());
			intent.putExtra("key_groupInfo", snsParams.getGroupInfo());
			intent.putExtra("key_isSociaty", snsParams.getIsSociaty());
			context.startActivity(intent);
		}
	}
	
	private void shareToQQFriend(final Context context, final SnsParams snsParams)
	{
		// An empty tencent_login_state means no QQ login was saved, which triggers auth before
		// sending.
		final SharedPreferences settings = context.getSharedPreferences("qq", Activity.MODE_PRIVATE);
		
		// QQMethod is created for each share with the current context. Unlike the Weibo path, it
		// is not nulled after auth.
		isnsInterface = new QQMethod(context);
		if(settings.getString("tencent_login_state", "").equals(""))
		{
			Toasts.toastMessage(context.getString(R.string.snsFirst), context);
			
			isnsInterface.auth(new AuthInterface.AuthCallBack() {
				
				@Override
				public void onSuccess(SnsUserInfo snsUserInfo) {
					
					// Storing the user id as the login state lets later shares skip auth; commit
					// writes synchronously.
					final SharedPreferences settings = context.getSharedPreferences("qq", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("tencent_login_state", snsUserInfo.getUserId()).commit();
					
					// The post is sent straight after a successful auth, and its outcome is
					// ignored, as in the logged-in branch.
					isnsInterface.sendSaying(snsParams, new SnsParams.SnsResponseListener() {
						
						@Override
						public void onException(String msg) {
						}
						
						@Override
						public void onError(String msg) {
						}
						
						@Override
						public void onComplete(String msg) {
						}
					});
				}
				
				@Override
				public void onFail(String reseData) {
					// A failed auth unregisters the receiver but keeps the handler in the field,
					// and nothing is shared.
					try {
						isnsInterface.clearAuthReceiver();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		else
		{
			isnsInterface.sendSaying(snsParams, new SnsParams.SnsResponseListener() {
				
				@Override
				public void onException(String msg) {
				}
				
				@Override
				public void onError(String msg) {
				}
				
				@Override
				public void onComplete(String msg) {
				}
			});
			
		}
	}
	
}
