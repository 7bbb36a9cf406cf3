/*
 * Builds friend-request rows from PersonItem entries, each showing avatar, nickname, optional
 * request text, and a button or label chosen by friend status. getView binds through
 * setItemCustomerInfo and showFollowStatus, which wires taps for statuses 0 and 3. A tap runs
 * refuseOrAcceptedTask: it shows a progress dialog, sends the request on a pooled thread, and
 * posts the outcome to mHandler. On the main thread, success switches the row to its label and
 * asks the activity to refresh, while failure shows a toast.
 */
package com.talsanor.xzm.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.chat.network.Commmons;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.message.RequestFollowActivity;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.UserInfoUtils;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.home.PersonItem;

import java.util.List;

/**
 * 关注列表
 *
 */
public class RequestFollowAdapter extends BaseViewAdapter {

	/**
	 * Elements are cast to PersonItem in getView; null until notifyDataChanged is first called,
	 * which getCount reports as zero rows.
	 */
	private  List<?>  noticesList;
	/**
	 * Must be a RequestFollowActivity, since the handler casts it to call refreshData after a
	 * successful request.
	 */
	private  Context context;
	/**
	 * A single holder field is shared by all rows. getView reassigns it for each row, and
	 * showFollowStatus acts on whichever row was bound last; the handler gets the tapped row's
	 * holder in msg.obj.
	 */
	private  ViewHodler  viewHodler;
	/**
	 * Holds the progress dialog of the latest request; the handler cancels whatever this field
	 * refers to when a result arrives, on success and failure alike.
	 */
	private Dialog dialog;
	
	
	/**
	 * Built without a Looper argument, so it runs on the thread that created the adapter. what 0
	 * means success and carries the tapped row's holder in obj; any other value shows the failure
	 * toast.
	 */
	public Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			DialogUtils.cancelDialog(dialog);
			if(msg.what==0){
				ViewHodler holder = (ViewHodler) msg.obj;
				holder.bottomFollow.setVisibility(View.GONE);
				holder.llFollowed.setVisibility(View.VISIBLE);
				holder.llFollowed.setClickable(false);
				{
					((RequestFollowActivity) context).refreshData();
					notifyDataSetChanged();
				}
			}
			else
				Toasts.toastMessage(R.string.follow_fail, context);
		};
		
	};
	
	
	public RequestFollowAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		noticesList = arrsList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return noticesList != null ? noticesList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the PersonItem; read noticesList for row data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position,View convertView,ViewGroup parent) {
		if(convertView==null){
			// A new row builds its holder once and keeps it in the tag; recycled rows reuse it and
			// skip the view lookups.
			convertView = getInflaterView(R.layout.item_request_fans);
			viewHodler = getViewHolder(convertView);
			convertView.setTag(viewHodler);
		}else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		final PersonItem  personItem = (PersonItem) noticesList.get(position);
		// Passes the row's action button as the view, so the listener bound for statuses 0 and 3
		// sits on that button.
		setItemCustomerInfo(viewHodler.bottomFollow,personItem);
		// Mobile contacts get a gray background; the else branch resets white so a recycled row
		// does not keep the gray.
		if(personItem.getIsMobileContact()==1)
			viewHodler.infoParent.setBackground(context.getResources().getDrawable(R.color.contacts_lighter_gray));
		else
			viewHodler.infoParent.setBackground(context.getResources().getDrawable(R.color.white));
	return convertView;
	}

    /**
     * Copies the shared holder at bind time; on click it is written back into viewHodler so
     * refuseOrAcceptedTask picks up the tapped row instead of the last one bound.
     */
    private void bindFollowListener(View view, final PersonItem personItem){
    	final ViewHodler holder = viewHodler;
    	view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				viewHodler = holder;
				refuseOrAcceptedTask(personItem);
			}
		});
    }
    
    
    /** 0:等待我确定(验证我是否加你)
	 * 1:已添加(已经互为好友)
	 * 3:被拒绝(加他好友,被拒绝)
	 * 4:等他确定(加他确定，正等他确定) **/
    private void showFollowStatus(View view,PersonItem personItem){
    	// Status 1 shows the added label with its area unclickable; 0 and 3 show a button and bind
    	// the tap; 4 shows the waiting label. A status outside these four changes none of the
    	// views, so a recycled row keeps what it showed before.
    	if(personItem.getFriendStatus()==1){
    		viewHodler.bottomFollow.setVisibility(View.GONE);
			viewHodler.llFollowed.setVisibility(View.VISIBLE);
			viewHodler.acceptOrRefuse.setText(context.getString(R.string.friend_added));
			viewHodler.llFollowed.setClickable(false);
		}
		else if(personItem.getFriendStatus()==0){
			viewHodler.bottomFollow.setText("接受");
			viewHodler.bottomFollow.setBackground(context.getResources().getDrawable(R.drawable.btn_download_game_blue));
			viewHodler.bottomFollow.setVisibility(View.VISIBLE);
			viewHodler.llFollowed.setVisibility(View.GONE);
			bindFollowListener(view,personItem);
			}
		else if(personItem.getFriendStatus()==3){
			viewHodler.bottomFollow.setText("添加");
			viewHodler.bottomFollow.setBackground(context.getResources().getDrawable(R.drawable.signin_btn_qq_pres));
			viewHodler.bottomFollow.setVisibility(View.VISIBLE);
			viewHodler.llFollowed.setVisibility(View.GONE);
			bindFollowListener(view,personItem);
		} 
		else if(personItem.getFriendStatus()==4){
			viewHodler.bottomFollow.setVisibility(View.GONE);
			viewHodler.acceptOrRefuse.setText(context.getString(R.string.wait_confirm));
			viewHodler.llFollowed.setVisibility(View.VISIBLE);
		}
    }
    
	private void setItemCustomerInfo(View view, PersonItem personItem) {
		if(personItem!=null){
			UserInfoUtils.setAvatar(personItem.getAvatar(),viewHodler.img_avatar);
			viewHodler.tv_nickName.setText(personItem.getNickName());
			UserInfoUtils.setAvatar(personItem.getAvatar(),viewHodler.img_avatar);
			// TextUtils.isEmpty is true for null as well as empty text, so both hide the content
			// line.
			if(!TextUtils.isEmpty(personItem.getReqContent())) {
				viewHodler.tv_content.setVisibility(View.VISIBLE);
				viewHodler.tv_content.setText(personItem.getReqContent());
			}
			else
				viewHodler.tv_content.setVisibility(View.GONE);
			showFollowStatus(view,personItem);
		} 
	}
	
	/**
     * 加好友请求(接受好友添加)
     **/
	private void refuseOrAcceptedTask(final PersonItem personItem) {
		// Taken before queuing so the result message still points at the tapped row after later
		// getView calls reassign the field.
		final ViewHodler holder = viewHodler;
		dialog = DialogUtils.createDialog(context);
		dialog.show();
		Commmons.getIntances().getThreadPool().submit(new Runnable() {
			public void run() {
				CustomerReq mCustomerReq = new CustomerReq();
				// Friend status 0 sends 1, 3 sends 2, any other status sends 0; for example an
				// item with status 3 is sent with 2.
				int status =0;
				if( personItem.getFriendStatus() ==0) status =1;
				else if(personItem.getFriendStatus() ==3) status =2;
				// Only the exact response string #200 counts as success; any other response posts
				// what 1.
				if(mCustomerReq.acceptedOrRefuse(personItem.getRid(), context, status,personItem.getTalsanorID()).equals("#200")){
					mHandler.obtainMessage(0, holder).sendToTarget();
				}else{
					mHandler.obtainMessage(1).sendToTarget();
				}
				}
			});
	}
	
	public ViewHodler getViewHolder(View convertView) {
		viewHodler = new ViewHodler();
		viewHodler.img_avatar = (RoundAngleImageView) convertView.findViewById(R.id.img_avatar);//头像
		viewHodler.tv_nickName = (TextView) convertView.findViewById(R.id.tv_nickName);//昵称
		// LinkMovementMethod makes link spans in the nickname and request text respond to taps.
		viewHodler.tv_nickName.setMovementMethod(LinkMovementMethod.getInstance());
		viewHodler.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		viewHodler.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
		viewHodler.bottomFollow = (TextView) convertView.findViewById(R.id.bottom_follow);
		viewHodler.llFollowed = (LinearLayout) convertView.findViewById(R.id.ll_followed);
		viewHodler.acceptOrRefuse = (TextView) convertView.findViewById(R.id.tv_followed);
		viewHodler.infoParent = (LinearLayout) convertView.findViewById(R.id.info_layout);
		return viewHodler;
	}
	
	class ViewHodler{
		private RoundAngleImageView img_avatar;//头像
		private TextView tv_nickName,tv_content;//昵称
		private TextView bottomFollow,acceptOrRefuse;
		private LinearLayout llFollowed;
		private LinearLayout infoParent;
	}
}
