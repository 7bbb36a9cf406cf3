/*
 * Lists group notifications: each row shows the sender's avatar and name, HTML content text and a
 * time, all read from a Notification. Rows are tagged with a ViewHodler, and the bind helpers
 * write through the shared viewHodler field rather than a parameter, so they have to run right
 * after getView sets that field. A tap on the row, the name, the content or the time opens the
 * group whose ID is read from the notification action's JSON params.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.LinkUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.CustomerInfo;
import com.talsanor.xzm.vo.group.Group;
import com.talsanor.xzm.vo.message.NoticeAction;
import com.talsanor.xzm.vo.message.Notification;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinGroupAdapter extends BaseViewAdapter {

	/**
	 * Holder of the row being bound; setItemCustomerInfo and setItemCentertData read this field,
	 * so it has to point at the current row before they run.
	 */
	private ViewHodler viewHodler;
    private List<?> noticesList;
    private Context context;

	public JoinGroupAdapter(Context context) {
		super(context);
        this.context = context;
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		
		this.noticesList = arrsList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (noticesList != null) ? noticesList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Notification at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflaterView(R.layout.join_group_list_item);
			viewHodler = getViewHolder(convertView);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
				
		// Reads noticesList directly; getCount reports no rows while it is null, so a list has to
		// be supplied before any row is drawn.
		if(position < noticesList.size()){
			
			final Notification notice = (Notification) noticesList.get(position);
			int type = notice.getType();
			
			// Runs after viewHodler was set for this row above, which both helpers depend on.
			setItemCustomerInfo(notice);
			setItemCentertData(notice);
			// Listeners are set again on every bind, replacing the ones left by the item this
			// recycled row showed before.
			setCenterOnClickListener(notice, viewHodler.commentLayout, type);
			setCenterOnClickListener(notice, viewHodler.tv_nickName, type);
			setCenterOnClickListener(notice, viewHodler.tv_content, type);
			setCenterOnClickListener(notice, viewHodler.tv_time, type);
		}
		return convertView;
	}
	
	private void setItemCustomerInfo(Notification notice) {
		
		CustomerInfo customer = notice.getCustomer();
		if(customer != null) {
			
			if (!TextUtils.isEmpty(customer.getAvatar())) {
				
				// The avatar URL and the "_80.jpg" suffix are passed to DownloadManager along with
				// the target view.
				DownloadManager.getInstance().requestBitmap(customer.getAvatar(),
						viewHodler.img_avatar, "_80.jpg");
			} else {
				
				viewHodler.img_avatar.setImageResource(R.drawable.icon_portrait_n_80);
			}
			
			viewHodler.tv_nickName.setText(customer.getName());
		} else {
			// A notification without a customer resets the avatar and name, so a recycled row
			// never shows the previous sender.
			viewHodler.img_avatar.setImageResource(R.drawable.icon_portrait_n_80);
			viewHodler.tv_nickName.setText("");
		}
	}
	
	private void setCenterOnClickListener(final Notification notice, View view, int type) {
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				NoticeAction action = notice.getAction();
				Group group = notice.getGroup();
				// The tap does nothing unless the notification has both an action and a group, and
				// the params text is non-empty.
				if(action != null && group != null) {
					
					String params = action.getParams();
					if(!TextUtils.isEmpty(params)) {
						
						try {
							
							// Params must be a JSON object with a numeric "groupID":
							// {"groupID":123} opens group 123 titled with group.getName(). A
							// missing key or malformed text raises JSONException, which is
							// printed, and the tap then has no effect.
							JSONObject json = new JSONObject(params);
							long PID = json.getLong("groupID");
							
							ListCommonMethod.getInstance().jumpToGroupActivity(
									context, PID, group.getName(), 0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}
	
	/**
	 * 设置中间部分内容
	 * @param notice
	 */
	private void setItemCentertData(Notification notice) {
		
		if (!TextUtils.isEmpty(notice.getContentStr())) {
			
			// Content is parsed as HTML and then passed to LinkUtils.stripUnderlines; empty
			// content collapses the view with GONE so it takes no space.
			viewHodler.tv_content.setText(Html.fromHtml(notice.getContentStr()));
			LinkUtils.stripUnderlines(viewHodler.tv_content);
			viewHodler.tv_content.setVisibility(View.VISIBLE);
		} else {
			
			viewHodler.tv_content.setText("");
			viewHodler.tv_content.setVisibility(View.GONE);
		}
		
		viewHodler.tv_time.setText(notice.getShowDt());
	}
	
	public ViewHodler getViewHolder(View convertView){
		
		viewHodler = new ViewHodler();
		viewHodler.commentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_type_group_notice_layout);
		viewHodler.img_avatar = (RoundAngleImageView) convertView.findViewById(R.id.img_avatar);
		viewHodler.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
		
		viewHodler.tv_nickName=(TextView)convertView.findViewById(R.id.tv_nickName);
		// LinkMovementMethod lets links inside the name and content text react to taps.
		viewHodler.tv_nickName.setMovementMethod(LinkMovementMethod.getInstance());
		viewHodler.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
		viewHodler.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
		
		return viewHodler;
	}

	class ViewHodler {
		private RelativeLayout commentLayout;
		private RoundAngleImageView img_avatar;
		private TextView tv_nickName,tv_content,tv_time;
	}
}
