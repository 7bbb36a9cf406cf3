/*
 * Binds a list of new-follower notifications to list rows that show an avatar, a nickname, HTML
 * content, a time and a follow button. notifyDataChanged stores the list and refreshes the view.
 * getView reuses or inflates a row and puts its holder in the shared viewHodler field. The helper
 * methods write through that field, so they only work after getView has set it for the same row.
 * Each list item is cast to Notification, and a tap on the follow button runs a follow task that
 * redraws the button when it succeeds.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.LinkUtils;
import com.talsanor.xzm.util.UserInfoUtils;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.CustomerInfo;
import com.talsanor.xzm.vo.message.Notification;

import java.util.List;

public class NewFansAdapter extends BaseViewAdapter{
	private Context context;
	/**
	 * Stays null until notifyDataChanged is first called; getCount returns 0 until then.
	 */
	private List<?> noticesList;
	/**
	 * Reassigned on every getView call and read by the helper methods, so it refers to whichever
	 * row was bound last.
	 */
	private ViewHodler viewHodler;
	
	public NewFansAdapter(Context context) {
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
		return noticesList != null?noticesList.size():0;
	} 

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the notification, so callers get back the
		// index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder in its tag, so the view lookups run only once
		// per inflated row.
		if(convertView == null){
			convertView = getInflaterView(R.layout.item_new_fans);
			viewHodler = getViewHolder(convertView);
			convertView.setTag(viewHodler);
		}else{
			viewHodler = (ViewHodler)convertView.getTag();
		}
		// A position at or past the list end leaves the row showing whatever it held before.
		if(position < noticesList.size()){
			Notification notice = (Notification)noticesList.get(position);
			setItemCustomerInfo(notice);
			setItemCentertData(notice);
			// The listener is rebound on every call so that a recycled row follows this row's
			// customer, not an earlier one.
			bindFollowClickListener(notice.getCustomer());
			// Draws the customer's current follow status into the button's container, text and
			// picture.
			UserInfoUtils.showFollowStatus(notice.getCustomer().getFollowStatus(), 
                    viewHodler.bottomFollow, viewHodler.bottomFollowText, viewHodler.bottomFollowPic, context, 0);
		}
		return convertView;
	}
	
	private void bindFollowClickListener(final CustomerInfo customerInfo){
        // keep this row's holder; the field points at whichever row was bound last
        final ViewHodler holder = viewHodler;
        holder.bottomFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 UserInfoUtils.startFollowTask(context, customerInfo, 
                		 new UserInfoUtils.FollowConfirmAfter() {

							@Override
							public void onSuccess() {
								 // Reads the follow status again after the task and draws it into
								 // the holder captured for this row.
								 UserInfoUtils.showFollowStatus(customerInfo.getFollowStatus(), 
					                        holder.bottomFollow, holder.bottomFollowText, holder.bottomFollowPic, context, 0);
								
							}

							@Override
							public void OnFailure() {
							}
						} );  
            }
        });
    }
	
	private void setItemCustomerInfo(Notification notice){
		CustomerInfo customer = notice.getCustomer();
		if(customer != null){
			// Both branches set the image, so a recycled row never keeps the previous avatar. A
			// null customer shows the bundled portrait and an empty name.
			if(!TextUtils.isEmpty(customer.getAvatar())){
				DownloadManager.getInstance().requestBitmap(customer.getAvatar(), viewHodler.img_avatar, "_80.jpg");
			}else{
				viewHodler.img_avatar.setImageResource(R.drawable.icon_portrait_n_80);
			}
			viewHodler.tv_nickName.setText(customer.getName());
		}else{
			viewHodler.img_avatar.setImageResource(R.drawable.icon_portrait_n_80);
			viewHodler.tv_nickName.setText("");
		}
	}
 	
	private void setItemCentertData(Notification notice){
		
		// The content is parsed as HTML and its link underlines are removed. Empty content hides
		// the view so that the row takes no space for it.
		if(!TextUtils.isEmpty(notice.getContentStr())){
			viewHodler.tv_content.setText(Html.fromHtml(notice.getContentStr()));  
			LinkUtils.stripUnderlines(viewHodler.tv_content);
			viewHodler.tv_content.setVisibility(View.VISIBLE);
		}else{
			// The text is cleared as well, so a recycled row does not keep its old content.
			viewHodler.tv_content.setText("");
			viewHodler.tv_content.setVisibility(View.GONE);
		}
		// The time is set in both cases, which overwrites any time left over from a recycled row.
		viewHodler.tv_time.setText(notice.getShowDt());
	}
	
	/**
	 * Besides returning the new holder, this also stores it in the viewHodler field.
	 */
	public ViewHodler getViewHolder(View convertView){
		viewHodler = new ViewHodler();
		viewHodler.img_avatar = (RoundAngleImageView)convertView.findViewById(R.id.img_avatar);
		viewHodler.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
		viewHodler.tv_nickName  = (TextView)convertView.findViewById(R.id.tv_nickName);
		// LinkMovementMethod makes the links in the HTML text respond to taps.
		viewHodler.tv_nickName.setMovementMethod(LinkMovementMethod.getInstance());
		viewHodler.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
		viewHodler.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
          viewHodler.bottomFollow = (LinearLayout)convertView.findViewById(R.id.bottom_follow);
          viewHodler.bottomFollowPic = (ImageView)convertView.findViewById(R.id.bottom_follow_pic);
          viewHodler.bottomFollowText = (TextView)convertView.findViewById(R.id.bottom_follow_text);
		return viewHodler;
	}
	
	class ViewHodler{
		private RoundAngleImageView img_avatar;
		private TextView tv_time;
		private TextView tv_nickName;
		private TextView tv_content;
        private LinearLayout bottomFollow;
        private ImageView bottomFollowPic;
        private TextView bottomFollowText;
	}

}
