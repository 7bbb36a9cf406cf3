/*
 * Static helpers that fill profile widgets from raw user fields, shorten large counts into units
 * of 万, and drive the follow and friend-request flow. Display helpers take a string or int plus
 * the target view and either set it or reset it to an empty or default state. On the follow path,
 * startFollowTask uses getFollowOrDeletePersonType to choose between running FollowTask at once
 * and asking for confirmation first. startConfirm collects a message in a dialog and passes it to
 * startFollowConfirm, which runs FollowConfirmTask; results return through FollowConfirmAfter.
 * showFollowStatus maps the same status codes, 0 to 5, to the follow button's look.
 */
package com.talsanor.xzm.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talsanor.waddr.R;
import com.talsanor.xzm.emoji.EmojiData;
import com.talsanor.xzm.emoji.MyEmojiService;
import com.talsanor.xzm.task.FollowConfirmTask;
import com.talsanor.xzm.task.FollowTask;
import com.talsanor.xzm.vo.CustomerInfo;

public class UserInfoUtils {
	/**
	 * An empty age clears the view so it does not keep earlier text; otherwise Utils.getAge turns
	 * the string into a number shown in decimal.
	 */
	public static void setUserAge(String age, TextView showAge){
		if(TextUtils.isEmpty(age)){
			showAge.setText("");
		}else{
			showAge.setText(Integer.toString(Utils.getAge(age)));
		}
	}
	
	public static void setUserSign(String birth, TextView showSign){
		if(TextUtils.isEmpty(birth)){
			showSign.setText("");
		}else{
			showSign.setText(Utils.getSign(birth));
		}
	}
	
	/**
	 * A non-empty avatar string is handed to DownloadManager with the "_150.jpg" suffix argument;
	 * an empty one shows the default portrait drawable.
	 */
	public static void setAvatar(String avatar, ImageView showAvatar){
		if(!TextUtils.isEmpty(avatar)){
			DownloadManager.getInstance().requestBitmap(avatar, showAvatar, "_150.jpg");
		}else{
			showAvatar.setImageResource(R.drawable.icon_portrait_n_80);
		}
	}
	
	/**
	 * On empty input the view is left untouched and keeps any text it already had; otherwise
	 * "<br/>" tags are stripped before display.
	 */
	public static void setNotEmptyText(String name, TextView showName){
		if(!TextUtils.isEmpty(name)){
			showName.setText(name.replaceAll("<br/>", ""));
		}
	}
	
	/**
	 * parseEmoji turns emoji codes into HTML, and Html.fromHtml renders it with EmojiUtil's image
	 * getter so emoji appear as inline images.
	 */
	public static void setEmojiView(String name, TextView showName, Context context){
		showName.setText(Html.fromHtml(
				MyEmojiService.getInstance(context).parseEmoji(name),
				EmojiUtil.getImagetGetter(context), null));
	}
	
	public static void setEmojiView(String content, TextView showContent, Context context, boolean isSubEmoji){
		String text = MyEmojiService.getInstance(context).parseEmoji(content);
		// When isSubEmoji is true, "<br/>" line breaks are kept; when false, they are removed
		// before rendering, so the text flows as one run.
		if(isSubEmoji){
			showContent.setText(Html.fromHtml(text, EmojiUtil.getImagetGetter(context), null));
		}else{
			showContent.setText(Html.fromHtml(text.replaceAll("<br/>", ""), EmojiUtil.getImagetGetter(context), null));
		}
	}
	
	public static void setEmojiPic(Context context, String dataString, ImageView showEmoji){
		// dataString must be a JSON object with integer keys e, p and v; a missing key unboxes
		// null into int and throws NullPointerException.
		JSONObject object=(JSONObject) JSONObject.parse(dataString);
		if (object!=null) {
			int e=object.getInteger("e");
			int p=object.getInteger("p");
			int v=object.getInteger("v");
			
			String emojiPath="";
			// Single-digit indexes get a leading zero: e=7 with p=0 gives "emoji/" +
			// EmojiData.emojiKey[0] + "/emoji_07.png", and e=12 gives "emoji_12.png"; p must be a
			// valid index into emojiKey.
			if (e<10) {
				//小于10的左侧拼"0"
				emojiPath=0+""+e;
			}else {
				emojiPath=e+"";
			}
			emojiPath="emoji/"+EmojiData.emojiKey[p]+"/emoji_"+emojiPath+".png";
			Bitmap bitmap=Utils.getSingleEmoji(context, emojiPath);
			// The bitmap is set as the view's background rather than its image source.
			Drawable bitmapDrawable=new BitmapDrawable(null, bitmap);
			showEmoji.setBackground(bitmapDrawable);
			
			Logs.i("object-------------------", emojiPath+"---------------");
		}
	}
	
	public static void setUserSex(String userSex, ImageView profileSex){
		// "0" hides the icon and returns early, skipping the VISIBLE call below; 1 and 2 pick the
		// male or female icon; any other number shows the view with whatever image it already had.
		// Non-numeric text throws NumberFormatException.
		if (!TextUtils.isEmpty(userSex)) {
			int sex = Integer.parseInt(userSex.toString());
			switch (sex) {
			case 0:
				profileSex.setVisibility(View.GONE);
				return;
			case 1:
				profileSex.setImageResource(R.drawable.icon_person_male_big);
				break;
			case 2:
				profileSex.setImageResource(R.drawable.icon_person_female_big);
				break;

			default:
				break;
			}
			profileSex.setVisibility(View.VISIBLE);
		}else{
			profileSex.setVisibility(View.GONE);
		}
	}

	public static void setHtmlText(String idiograph, TextView showIdiograph) {
		// Mention links are extracted only when there is text, but underlines are stripped in both
		// branches.
		if (!TextUtils.isEmpty(idiograph)) {
			showIdiograph.setText(Html.fromHtml(idiograph));
			LinkUtils.extractMentionLink(showIdiograph);
		}else{
			showIdiograph.setText("");
		}
		LinkUtils.stripUnderlines(showIdiograph);
	}
	
	/**
	 * 截断显示，如42700 显示4.2万
	 * @param target
	 * @return
	 */
	public static String cutNumber(String target){
		// Only strings longer than 4 characters are cut. For "42700", 42700/10000 = 4 and
		// getNumberAtLast(42700, 4) = 2, giving "4.2万". The tenth is truncated, not rounded, so
		// "42999" also gives "4.2万". Non-numeric input throws NumberFormatException.
		if (!TextUtils.isEmpty(target) && target.length()>4) {
			int beforeDot=Integer.parseInt(target);
			beforeDot=beforeDot/10000;
			
			int afterDot=getNumberAtLast(Integer.parseInt(target), 4);//小数点后一位
			target=beforeDot+"."+afterDot+"万";
		}
		return target;
	}
	
	/**
	 * 不是-1且大于9999，则截断显示，如42700 显示4.2万
	 * @param target
	 * @return
	 */
	public static String cutNumber(int target){
		String cutNum;
		// -1 and anything up to 9999 come back as plain decimal text. For 123456, 123456/10000 =
		// 12 and getNumberAtLast(123456, 4) = 3, giving "12.3万".
		if (target!=-1 && target>9999) {
			int beforeDot=target;
			beforeDot=beforeDot/10000;
			
			int afterDot=getNumberAtLast(target, 4);//小数点后一位
			cutNum=beforeDot+"."+afterDot+"万";
		}else {
			cutNum = target + "";
		}
		return cutNum;
	}
	/**
	 * 取number从右往左数第n位上的数字
	 * @param number
	 * @param n 从右往左数的位数
	 * @return 该位上的数字
	 */
	public static int getNumberAtLast(int number, int n){
		// Divides by 10 n-1 times, then keeps the last digit. With number=42700 and n=4: 4270,
		// 427, 42, then 42%10 = 2. For n≤1 no division happens, so the units digit is returned.
		int sum=1;
		while (n>1) {
			number=number/10;
			n--;
		}
		sum=number%10;
		return sum;
	}
	
	public static void startFollowTask(final Context context, final CustomerInfo cusInfo, final FollowConfirmAfter confirmAfter){
				final Dialog mDialog = DialogUtils.createDialog(context);
				// Status codes 0, 3 and 5 (type 0), or a system account (sys == 1), follow at once
				// behind the loading dialog. Codes 1 and 2 first ask for confirmation with
				// hint_delete_friend.
				if(UserInfoUtils.getFollowOrDeletePersonType(cusInfo.getFollowStatus()) == 0 || cusInfo.getSys() == 1){
					mDialog.show();
					FollowTask task = new FollowTask(context, cusInfo, new FollowTask.FollowPeopleCallBack() {
							
								@Override
								public void onSuccess() {
									confirmAfter.onSuccess();
									mDialog.dismiss();
								}
								
								@Override
								public void onFail() {
									// Before failure is reported, the status is set to 0, the
									// not-followed code.
									cusInfo.setFollowStatus(0);
									confirmAfter.OnFailure();
									mDialog.dismiss();
								}
							});
					task.execute();
					}else{
					DialogUtils.startConfirm(R.string.hint_delete_friend, context, new DialogUtils.DialogClickListener() {
								
								@Override
								public void doPositive() {
									// The status is captured before the task runs so that onFail
									// can restore exactly that value on cusInfo.
									final int followStatus = cusInfo.getFollowStatus();
									FollowTask task = new FollowTask(context, cusInfo, new FollowTask.FollowPeopleCallBack() {
												
												@Override
												public void onSuccess() {
													confirmAfter.onSuccess();
													mDialog.dismiss();
												}
												
												@Override
												public void onFail() {
													cusInfo.setFollowStatus(followStatus);
													confirmAfter.OnFailure();
													mDialog.dismiss();
												}
											});
									task.execute();
								}
								
								@Override
								public void doNegative() {
									// Declining only dismisses the dialog; confirmAfter gets no
									// callback.
									mDialog.dismiss();
								}
							});
					}
			}

	
	public static void startFollowConfirm(final Context context, String content, int talsanorID, final FollowConfirmAfter confirmAfter){
				// The message content and talsanorID go to FollowConfirmTask, and its result is
				// forwarded to confirmAfter unchanged.
				FollowConfirmTask confirmTask = new FollowConfirmTask(context, talsanorID, content, new FollowConfirmTask.FollowConfirmCallBack() {
							
							@Override
							public void onSuccess() {
								confirmAfter.onSuccess();
							}
							
							@Override
							public void onFail() {
								confirmAfter.OnFailure();
							}
						});
				confirmTask.execute();
			}
	
	/**
	 * Implementers must match the capitalised OnFailure name exactly, alongside onSuccess.
	 */
	public interface FollowConfirmAfter{
		public void onSuccess();
		public void OnFailure();
	}
	

	

	public static void showFollowStatus(int friends, LinearLayout ll_follow, TextView tv_follow, ImageView image, Context context, int sys) {
		// Codes 0 and 3 show the add button, labelled follow for system accounts (sys == 1) and
		// add_friend otherwise. Status values not handled below leave every view unchanged.
		if (friends == 3 || friends == 0) {
			if(sys == 1){
				tv_follow.setText(context.getResources().getString(R.string.follow));
			}else{
				tv_follow.setText(context.getResources().getString(R.string.add_friend));
			}
			image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_addfriend));
			image.setVisibility(View.VISIBLE);
			
			tv_follow.setBackgroundDrawable(context
					.getResources().getDrawable(R.drawable.signin_btn_qq_pres));
			ll_follow.setClickable(true);
			ll_follow.setVisibility(View.VISIBLE);
			tv_follow.setVisibility(View.VISIBLE);
			tv_follow.setTextColor(context.getResources().getColor(
					R.color.white));
			ll_follow.setBackgroundDrawable(context
					.getResources()
					.getDrawable(
							R.drawable.signin_btn_qq_pres));
		} else if (friends == 1) {
			// Code 1: a followed state with the added icon and the email-style background.
			ll_follow
					.setBackgroundDrawable(context
							.getResources()
							.getDrawable(
									R.drawable.signin_btn_email_pres));
			tv_follow
			.setBackgroundDrawable(context
					.getResources()
					.getDrawable(
							R.drawable.signin_btn_email_pres));
			image.setVisibility(View.VISIBLE);
			ll_follow.setVisibility(View.VISIBLE);
			tv_follow.setVisibility(View.VISIBLE);
			ll_follow.setClickable(true);
			image.setBackgroundDrawable(context
							.getResources()
							.getDrawable(
									R.drawable.icon_addfriend_added));
								
			tv_follow.setTextColor(context.getResources()
					.getColor(R.color.white));
			tv_follow.setText(context.getResources().getString(R.string.followed));
		} else if(friends == 2){
			// Code 2: like code 1, but the label reads friend_added and the text background is
			// transparent.
			ll_follow
			.setBackgroundDrawable(context
					.getResources()
					.getDrawable(
							R.drawable.signin_btn_email_pres));
			image.setVisibility(View.VISIBLE);
			ll_follow.setVisibility(View.VISIBLE);
			tv_follow.setVisibility(View.VISIBLE);
			tv_follow.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			image.setBackgroundDrawable(context
					.getResources()
					.getDrawable(
							R.drawable.icon_addfriend_added));
			ll_follow.setClickable(true);
			tv_follow.setTextColor(context.getResources()
					.getColor(R.color.white));
			tv_follow.setText(context.getResources().getString(R.string.friend_added));
			
		}else if(friends == 4){
			// Code 4 hides the text, the container and the icon.
			tv_follow.setVisibility(View.GONE);
			ll_follow.setVisibility(View.GONE);
			image.setVisibility(View.GONE);
			
		}else if(friends == 5){
			// Code 5 for a system account looks like the follow button of codes 0 and 3. For other
			// accounts it shows a non-clickable "wait_confirm" label on a lighter background with
			// no icon.
			if(sys == 1){
				tv_follow.setText(context.getResources().getString(R.string.follow));
				image.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.icon_addfriend));
				image.setVisibility(View.VISIBLE);
				tv_follow.setBackgroundDrawable(context
						.getResources().getDrawable(R.drawable.signin_btn_qq_pres));
				ll_follow.setClickable(true);
				ll_follow.setBackgroundDrawable(context
						.getResources()
						.getDrawable(
								R.drawable.signin_btn_qq_pres));
			}else{
				tv_follow.setBackgroundColor(context.getResources().getColor(R.color.transparent));
				ll_follow.setBackgroundDrawable(context
						.getResources()
						.getDrawable(
								R.drawable.sign_qq_shape_light));
				ll_follow.setClickable(false);
				image.setVisibility(View.GONE);
				tv_follow.setText(context.getResources().getString(R.string.wait_confirm));
			}
			ll_follow.setVisibility(View.VISIBLE);
			tv_follow.setVisibility(View.VISIBLE);
			tv_follow.setTextColor(context.getResources()
					.getColor(R.color.white));
		}
	}

	/**
	 * Returns 0 for follow-type codes (0, 3, 5), 1 for delete-type codes (1, 2), and 2 for
	 * anything else, including 4.
	 */
	public static int getFollowOrDeletePersonType(int friended) {
		// 判断是关注的逻辑
		if (friended == 3 || friended == 0 || friended == 5) {
			return 0;
		}
		// 判断是删除的逻辑
		if (friended == 2 || friended == 1) {
			return 1;
		}
		return 2;
	}
	
	public static void setSelection(EditText editView){
		Editable editable = editView.getText();
		// Placing the cursor at the text length puts it after the last character; on empty text
		// this is position 0.
		int len = editable.length();
		editView.setSelection(len);
		editView.requestFocus();
	}
	
	
	/**
	 * textView按钮颜色改变
	 * @param context
	 * @param textView
	 * @param event
	 * @param defaultColor TextView原来的颜色
	 * @param afterColor   TextView点击后的颜色
	 */
	public static void setTextColorChange(Context context, TextView textView, MotionEvent event, int defaultColor, int afterColor){
		// Down shows the pressed colour. Both up and cancel restore the default, so an aborted
		// touch does not leave it pressed. Other actions, such as move, change nothing.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			textView.setTextColor(afterColor);
			break;
		case MotionEvent.ACTION_UP:
			textView.setTextColor(defaultColor);
			break;
		case MotionEvent.ACTION_CANCEL:
			textView.setTextColor(defaultColor);
			break;
		}
	}

	/**
	 * 留言的dialog所需的数据
	 * @param context
	 * @param talsanorID
	 * @param confirmAfter
	 */
	public static void startConfirm(final Context context, final int talsanorID, final FollowConfirmAfter confirmAfter){
		try {
			final Dialog mDialog = new Dialog(context, R.style.MyDialog);
			mDialog.show();
			// The findViewById lookups below rely on this layout having been set on the dialog
			// first.
			mDialog.setContentView(R.layout.dialog_confirm);
			LinearLayout llCancel = (LinearLayout) mDialog.findViewById(R.id.ll_cancel);
			llCancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mDialog.cancel();
						}
					});

		final EditText edit = (EditText) mDialog.findViewById(R.id.edit_confirm_info);
			setSelection(edit);
		LinearLayout llLogout = (LinearLayout) mDialog.findViewById(R.id.ll_logout);

		llLogout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Empty input shows a toast and keeps the dialog open. On success,
						// confirmAfter.onSuccess runs and the dialog closes. On failure the dialog
						// only closes, and confirmAfter.OnFailure is never called.
						if (TextUtils.isEmpty(edit.getText().toString())) {
							Toasts.toastMessage("请输入内容", context);
						} else {
							startFollowConfirm(context, edit.getText()
									.toString(), talsanorID,
									new FollowConfirmAfter() {
										
										@Override
										public void onSuccess() {
											confirmAfter.onSuccess();
											mDialog.dismiss();
										}
										
										@Override
										public void OnFailure() {
											mDialog.dismiss();
										}
									});
						}
					}
				});
		// Touching outside the dialog cancels it, the same as the ll_cancel button.
		mDialog.setCanceledOnTouchOutside(true);
		}catch(Exception e){
			// Any exception while the dialog is being built is printed and swallowed, and the
			// caller receives no callback.
			e.printStackTrace();
		}
	}
}
