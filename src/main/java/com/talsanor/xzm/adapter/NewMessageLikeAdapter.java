/*
 * Binds like and forward notifications to rows that show an avatar, a name, HTML content, a time
 * and an action icon with a label. A tap on a row's content area parses the notification's action
 * params as JSON and opens the single-photo screen for that post. getView reuses or inflates a row
 * and stores its holder in the shared viewHolder field. setItemShowInfo and changeBehaveStyle
 * write through that field, so they only work inside the same getView call. Each list item is cast
 * to Notification.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.CustomerInfo;
import com.talsanor.xzm.vo.message.NoticeAction;
import com.talsanor.xzm.vo.message.Notification;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMessageLikeAdapter extends BaseViewAdapter{
	private Context context;
	/**
	 * Stays null until notifyDataChanged is first called, and getCount reports 0 while it is null.
	 */
	private List<?> behave;
	private ViewHolder viewHolder;
	
	public NewMessageLikeAdapter(Context context) {
		super(context);
		this.context = context;
	} 
	
	@Override
	public void notifyDataChanged(List<?> arrsList) {
		behave = arrsList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return behave != null ? behave.size() : 0;
	} 

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the notification at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
		    convertView = getInflaterView(R.layout.item_message_like);
		    viewHolder = getViewHolder(convertView);
		    convertView.setTag(viewHolder);
		} else {
		    viewHolder = (ViewHolder)convertView.getTag();
		}
		// A position at or past the list end leaves the recycled row unchanged.
		if(position < behave.size()){
			Notification notice = (Notification)behave.get(position);
			// The click listener is replaced on every bind, so a recycled row opens the notice it
			// now shows.
			bindToPostDetailListener(viewHolder.rlContentLayout, notice);
			setItemShowInfo(notice);
		}
		return convertView;
	}
	
	private void bindToPostDetailListener(final RelativeLayout rlContentLayout, final Notification notice){
	    rlContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	NoticeAction action = notice.getAction();
            	// A notification without an action ignores the tap.
            	if(action != null){
            		String params = action.getParams();
            		// params must be a JSON object with postID and postTalsanorID as ints. A parse
            		// error or bad key is printed, and the tap does nothing.
            		try {
    					JSONObject jsonObj = new JSONObject(params);
                        // For params {"postID":12,"postTalsanorID":34}, this opens the screen with
                        // 12 and 34. Every other argument is fixed at zero or false.
                        ListCommonMethod.getInstance().jumpToSinglePhotoInfoActivity(context, 0, jsonObj.getInt("postID"), jsonObj.getInt("postTalsanorID"),
                                0L, 0L, false, 0, 0);
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}
            	}
            }
        });
	}
	
	private void setItemShowInfo(Notification notice){
		CustomerInfo customer = notice.getCustomer();
		// Every field is set only when there is a customer. A null customer shows the bundled
		// portrait and an empty name; the other fields keep the recycled row's old content.
		if(customer != null){
		    // Writes the avatar value to the log under the tag "customer" on each bind.
		    Logs.i("customer", customer.getAvatar());
			if(!TextUtils.isEmpty(customer.getAvatar())){
				DownloadManager.getInstance().requestBitmap(customer.getAvatar(), viewHolder.imgAvatar, "_80.jpg");
			}else{
				viewHolder.imgAvatar.setImageResource(R.drawable.icon_portrait_n_80);
			}
			
			viewHolder.tvNickName.setText(customer.getName());
			viewHolder.tvContent.setText(Html.fromHtml(notice.getContentStr()));
			viewHolder.tvTime.setText(notice.getShowDt());
			
			// The action style is only set when a path exists. Otherwise the icon and label keep
			// whatever the recycled row showed.
			if(notice.getPath() != null){
			    if(notice.getPath() != null){ 
			        changeBehaveStyle(notice.getPath().getParams());
			    }
			}
		}else{
			viewHolder.imgAvatar.setImageResource(R.drawable.icon_portrait_n_80);
			viewHolder.tvNickName.setText("");
		}
	}
	
	/**
	 * Only the value -2 selects the recommend icon and the first label. Any other value, for
	 * example 0 or 5, selects the like-on icon and the second label.
	 */
	private void changeBehaveStyle(int postType) {
        if (postType == -2) {
	    	viewHolder.ivComment.setImageResource(R.drawable.feed_btn_recommend);
	    	viewHolder.tvComment.setText("转发");
	    } else {
	    	viewHolder.ivComment.setImageResource(R.drawable.feed_btn_like_on);
            viewHolder.tvComment.setText("卧槽");
	    }
    }
	
	/**
	 * Besides returning the new holder, this also replaces the shared viewHolder field.
	 */
	public ViewHolder getViewHolder(View convertView){
		viewHolder = new ViewHolder();
		viewHolder.imgAvatar = (RoundAngleImageView)convertView.findViewById(R.id.img_avatar);
		viewHolder.tvNickName  = (TextView)convertView.findViewById(R.id.tv_nickName);
		viewHolder.tvContent = (TextView)convertView.findViewById(R.id.tv_content);
		viewHolder.tvTime = (TextView)convertView.findViewById(R.id.tv_time);
		viewHolder.tvComment = (TextView)convertView.findViewById(R.id.tv_comment);
		viewHolder.ivComment = (ImageView)convertView.findViewById(R.id.iv_comment);
		viewHolder.rlContentLayout = (RelativeLayout)convertView.findViewById(R.id.rl_content_layout);
		return viewHolder;
	}
	
	class ViewHolder{
		RoundAngleImageView imgAvatar;
		TextView tvNickName;
		TextView tvContent;
		TextView tvTime;
		TextView tvComment;
		ImageView ivComment;
		RelativeLayout rlContentLayout;
	}
}
