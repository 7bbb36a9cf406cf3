/*
 * Feeds a list view with one row per private-chat conversation, showing the peer's name, a
 * one-line preview of the last message, the avatar, the time and an unread badge. getView stores
 * the row's holder in the shared viewHolder field, and the private helpers read that field, so
 * they only work when called from inside getView after it has been set. Delete mode swaps each
 * row's time label for a delete button; pressing it removes the row from the list and from
 * HomeChatService storage. Incoming network messages reach handler(); person-push types post
 * what=0 to mHandelr, which reloads every conversation from HomeChatService and redraws.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.config.GroupChatReqType;
import com.talsanor.waddr.R;
import com.talsanor.xzm.chat.network.XZMessage;
import com.talsanor.xzm.chat.network.XZMessageHandler;
import com.talsanor.xzm.chat.util.LogX;
import com.talsanor.xzm.chat.vo.PersonMsg;
import com.talsanor.xzm.db.service.HomeChatService;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.EmojiUtil;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.CustomerImageView;
import com.talsanor.xzm.view.IToast;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.home.HomeChat;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivateChatAdapter extends BaseViewAdapter implements XZMessageHandler {
	/**
	 * Held by reference, not copied: the delete listener removes from it and mHandelr clears and
	 * refills it in place, so the caller's list changes too.
	 */
	public  List<HomeChat> privateChatList;
	private Context context;
	/**
	 * The holder of the row currently being bound; paserMessageType, requestCoverPhoto and
	 * showEditorVTag write into whatever holder this points to.
	 */
	private ViewHolder viewHolder;
	private HomeChat homeChat;
	private HomeChatService homeChatService;
	/**
	 * Set through setDeleteMode and reset to false by the delete listener once the last row is
	 * gone.
	 */
	private  boolean isDelete = false;  //删除模式下
	
	public static final Map<Long, BaseViewAdapter> cacheKeysForContentID = Collections.synchronizedMap(new HashMap<Long, BaseViewAdapter>());
	public PrivateChatAdapter(Context _context) {
		super(_context);
		this.context = _context;
	}
	
	
	/**
	 * 设置删除模式
	 * @param isDelete
	 */
	public void setDeleteMode(boolean isDelete){
		// The full redraw makes every visible row switch between delete button and time label at
		// once.
		this.isDelete = isDelete;
		notifyDataSetChanged();
	}
	
	/**
	 * 获取删除模式
	 */
	public boolean getDeleteMode(){
		return isDelete ;
	}
	
	/**
	 * The one-argument override leaves the data alone; conversations arrive through
	 * notifyDataSetChanged(List).
	 */
	@Override
	public void notifyDataChanged(List<?> arrsList) {
	}

	
	public void  notifyDataSetChanged(List<HomeChat> homeChatList){
		this.privateChatList = homeChatList;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return  privateChatList!=null?privateChatList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than a HomeChat; code that needs the conversation
		// reads privateChatList directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows are inflated and get a holder stored as the view's tag; recycled rows get their
		// holder back from that tag.
		if (convertView == null) { 
			convertView = getInflaterView(R.layout.home_chat_list_item);
			viewHolder = getHomeChatHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag ();
		}
		try {
			// With no list or an out-of-range position the row is returned unbound, so a recycled
			// view keeps whatever it last showed.
			if(privateChatList==null || position<0 || position>=privateChatList.size()){
				return convertView;
			}
			
			homeChat = privateChatList.get(position);
			int requestType = homeChat.getMessageType();
			viewHolder.joingroupName.setText(homeChat.getName());
			// A null PersonMsg throws here; the catch below prints it and the row is returned
			// partly bound.
			PersonMsg model = homeChat.getPersonMsg();
			// groupName is always passed as "", and the conversation's message type travels in the
			// parameter named grounpID.
			paserMessageType(model.getType(), model.getNickName(), model.getData(), "", model.getGameName(),
					model.getChallengeName(), model.getRank(), model.getMsg(), requestType);
			// isGroup is 0 here, so the portrait background and press selector are set and the
			// certification badge is hidden on every row.
			requestCoverPhoto(model.getAvatar(),"_150.jpg", R.drawable.icon_portrait_n_80, 0);
			viewHolder.mygroupHomeitem_timeTxt.setText(homeChat.getShowDt());
			// Example: a count of 5 shows "5", 1000 or more shows "999+"; 0 or less hides the
			// badge with INVISIBLE, so its space stays reserved.
			if (homeChat.getuCount() >0) {
				viewHolder.mygrouphome_numLayout.setVisibility(View.VISIBLE);
				if (homeChat.getuCount() < 1000) {
					viewHolder.mygrouphome_numTxt.setText(homeChat.getuCount()+ "");
				} else {
					viewHolder.mygrouphome_numTxt.setText("999+");
				}
			} else {
				viewHolder.mygrouphome_numLayout.setVisibility(View.INVISIBLE);
			}
			
			// The time label is made INVISIBLE, not GONE, so the delete button appears without
			// shifting the rest of the row.
			if(isDelete){
				viewHolder.btnDelete.setVisibility(View.VISIBLE);
				viewHolder.mygroupHomeitem_timeTxt.setVisibility(View.INVISIBLE);
			}else{
				viewHolder.btnDelete.setVisibility(View.GONE);
				viewHolder.mygroupHomeitem_timeTxt.setVisibility(View.VISIBLE);
			}
			showEditorVTag(model.getType());
			// Rebound on every bind so a recycled button acts on this row's conversation and
			// position.
			bindDeleteMessageClickListener(viewHolder.btnDelete, homeChat,position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private void showEditorVTag(int typeMsg) {
		// Message types 33 and 17 show the subUser icon; all others hide it.
		if (typeMsg == 33  || typeMsg == 17) {
			viewHolder.subUser.setVisibility(View.VISIBLE);
		} else {
			viewHolder.subUser.setVisibility(View.GONE);
		}
	}
	/**
	 * size is a suffix handed to DownloadManager with the URL; isGroup 1 sets the group selector,
	 * 0 the personal one, and other values change only the image.
	 */
	private void requestCoverPhoto(String coverPhoto,String size,int defaultId,int isGroup) {
		if (!TextUtils.isEmpty(coverPhoto)) {
			
			// the URL already names a .jpg, so no size suffix is appended
			if (coverPhoto.lastIndexOf(".jpg") != -1) {
				size = "";
			}
					
			DownloadManager.getInstance().requestBitmap(coverPhoto,
					viewHolder.joingroupBgImg,size);
		} else {
			viewHolder.joingroupBgImg.setImageResource(defaultId);
		}
		if (isGroup == 1) {
			viewHolder.myGroupCircle.setBackgroundResource(R.drawable.sl_btn_home_group_press_);
		} else if(isGroup == 0){
			viewHolder.joingroupBgImg.setBackgroundResource(R.drawable.icon_portrait_n_80);
			viewHolder.myGroupCircle.setBackgroundResource(R.drawable.sl_btn_portrait_press_);
			viewHolder.mygrouphome_imgCertification.setVisibility(View.GONE);
		}
	}

	/**
	 * position is the index at bind time; the redraw after each removal rebinds every row, so
	 * later clicks use fresh indices.
	 */
	private void bindDeleteMessageClickListener(View btnDelete,final HomeChat homeChat,final int  position) {
		if(btnDelete!=null){
			btnDelete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(homeChat!=null){
						// The row is removed from memory first, then from storage by the user's id
						// and the conversation's content id.
						privateChatList.remove(position);
						if(homeChatService==null){
							// Created on first use; the same instance is later reused by mHandelr.
							homeChatService = new HomeChatService(context);
						}
						homeChatService.deleteHomeChat(Customer.talsanorId, homeChat.getContentId());
						notifyDataSetChanged();
						// isDelete is cleared after the redraw, but with no rows left there is
						// nothing that still shows the button.
						if(privateChatList.size()==0){
							isDelete = false;
						}
					}
					
				}
			});
		}
		
	}

	/**
	 * Chooses the preview text from the message type: 0 renders htmlData as HTML with emoji
	 * images, 1 to 7 prefix the nickname and a colon to a string resource, 8 shows htmlData as
	 * plain text, 23/25/27/33 show content, and 24 formats challengeName into a template. Example:
	 * type 4 with nickName "Ann" shows "Ann:" followed by post_new_text.
	 */
	private void paserMessageType(int type, String nickName, String htmlData,
			String groupName, String gameName, String challengeName, int rank,
			String content, int grounpID) {
		switch (type) {
		case 0:// text类型
			viewHolder.mygroup_DescTxt.setText(Html.fromHtml(htmlData,EmojiUtil.getImagetGetter(context), null));
			break;
		case 1:// 对战评论组群通知
			viewHolder.mygroup_DescTxt.setText(nickName + ":"+ context.getResources().getString(R.string.post_to_say_));
			break;
		case 2:// 对战创建
				// 组群通知
			viewHolder.mygroup_DescTxt.setText(nickName + ":"+ context.getResources().getString(R.string.post_new_tie));
			break;
		case 3:// 对战更新 组群通知
			viewHolder.mygroup_DescTxt.setText(nickName + ":"+ context.getResources().getString(R.string.post_new_tie));
			break;
		case 4:// 通知创建组群通知
			viewHolder.mygroup_DescTxt.setText(nickName + ":"+ context.getResources().getString(R.string.post_new_text));
			break;
		case 5:// 通知更新组群通知
			viewHolder.mygroup_DescTxt.setText(nickName + ":"+ context.getResources().getString(R.string.post_new_notice));
			break;
		case 6:// 你被邀请加入通知
			viewHolder.mygroup_DescTxt.setText(nickName + ":"+ context.getResources().getString(R.string.Join));
			break;
		case 7:// 邀请加入通知
			viewHolder.mygroup_DescTxt.setText(nickName + ":"+ context.getResources().getString(R.string.invite_joined));
			break;
		case 8:// 你被删除通知
			viewHolder.mygroup_DescTxt.setText(htmlData);
			break;
		case 23:
			viewHolder.mygroup_DescTxt.setText(content);
			break;
		case 24:// 参加比赛的通知
			String joinGame = context.getResources().getString(R.string.invite_joined_game);
			viewHolder.mygroup_DescTxt.setText(String.format(joinGame,challengeName));
			break;
		case 25:
			viewHolder.mygroup_DescTxt.setText(content);
			break;
		case 27:
			viewHolder.mygroup_DescTxt.setText(content);
			break;
		case 33:
			viewHolder.mygroup_DescTxt.setText(content);
			break;
		// Unlisted types, such as 17, fall back to htmlData; the empty-string branch clears text a
		// recycled row might still carry.
		default:
			if (!TextUtils.isEmpty(htmlData)) {
				viewHolder.mygroup_DescTxt.setText(htmlData);
			}else{
				viewHolder.mygroup_DescTxt.setText("");
			}
			break;

		}

	}
	/**
	 * Besides returning the new holder, this also assigns it to the viewHolder field.
	 */
	private ViewHolder getHomeChatHolder(View convertView) {
		viewHolder = new ViewHolder();
		viewHolder.joingroupLayout = (RelativeLayout)convertView.findViewById(R.id.joingroupLayout);
		viewHolder.mygroup_DescTxt = (TextView) convertView.findViewById(R.id.mygroup_DescTxt);
		viewHolder.joingroupName = (TextView) convertView.findViewById(R.id.joingroupName);
		viewHolder.ivGroupType = (ImageView) convertView.findViewById(R.id.iv_group_type);
		viewHolder.myGroupCircle = (ImageView) convertView.findViewById(R.id.mygroupCircle);
		viewHolder.joingroupBgImg = (CustomerImageView) convertView.findViewById(R.id.joingroupBgImg);
		viewHolder.mygroupHomeitem_timeTxt = (TextView) convertView.findViewById(R.id.mygroupHomeitem_timeTxt);
		viewHolder.mygrouphome_numLayout = (LinearLayout) convertView.findViewById(R.id.mygrouphome_numLayout);
		viewHolder.mygrouphome_numTxt = (TextView) convertView.findViewById(R.id.mygrouphome_numTxt);
		viewHolder.mygrouphome_imgCertification = (ImageView) convertView.findViewById(R.id.mygrouphome_imgCertification);
		viewHolder.btnDelete = (ImageButton)convertView.findViewById(R.id.btn_delete_msg);
		viewHolder.tagEditor = (View) convertView.findViewById(R.id.tag_editor);
		viewHolder.subUser = (ImageView)convertView.findViewById(R.id.iv_sub_user);
		return viewHolder;
	}
	
	public class ViewHolder {
		RelativeLayout joingroupLayout;
		TextView mygroup_DescTxt;
		TextView joingroupName;
		ImageView ivGroupType;
		ImageView myGroupCircle;
		CustomerImageView joingroupBgImg;
		TextView mygroupHomeitem_timeTxt;
		LinearLayout mygrouphome_numLayout;
		TextView mygrouphome_numTxt;
		ImageView mygrouphome_imgCertification;
		ImageButton btnDelete;
		private View tagEditor;
		private ImageView subUser;
	}
	
	/**
	 * A no-argument Handler is tied to the Looper of the thread that built the adapter, so the
	 * reload and redraw run there instead of on the thread that called handler().
	 */
	private Handler mHandelr = new Handler(){
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			if(msg.what==0){
				try {
					if(privateChatList!=null){
						// Clearing and refilling the same list object keeps privateChatList
						// pointing at the list the delete listener edits.
						privateChatList.clear();
						if(homeChatService == null){
							homeChatService = new HomeChatService(context);
						}
						privateChatList.addAll(homeChatService.getAllHomeChatPrivateChatData(Customer.talsanorId, context));
						notifyDataSetChanged(privateChatList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				// Any what other than 0 is expected to carry a String in obj; another type would
				// throw ClassCastException here.
				String recvContent = (String) msg.obj;
				IToast.makeText(context, R.drawable.icon_achieved,recvContent, 0).show();
			}
		};
	};

	/**
	 * Always returns false. Only request types accepted by
	 * GroupChatReqType.judgmentReqTypeIsPersonPush trigger a reload; only a NullPointerException
	 * is caught, other exceptions propagate.
	 */
	@Override
	public boolean handler(XZMessage xzMessage) {
		try {
			int requestType = xzMessage.getRequestType();
			LogX.i("PrivateChatAdater recvingMsg===>",
					requestType+" ");
			if(GroupChatReqType.judgmentReqTypeIsPersonPush(requestType)){
				mHandelr.sendEmptyMessage(0);
			} 
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return false;
	}

}
