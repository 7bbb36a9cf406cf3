/*
 * Lists group notifications, each row showing the group cover, group name, content and time.
 * getView reuses or inflates a row holding a ViewHodler tag and stores that holder in a field.
 * setItemGroupInfo and setItemCentertData read that field, so the field must be set before they
 * run. Four views in the row get the same click handler. On click, the handler parses the action's
 * JSON params for a group ID and opens that group through ListCommonMethod.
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
import com.talsanor.xzm.vo.group.Group;
import com.talsanor.xzm.vo.message.NoticeAction;
import com.talsanor.xzm.vo.message.Notification;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我和My圈的Notice通知列表
 */
public class GroupNoticeAdapter extends BaseViewAdapter {

	/**
	 * Elements must be Notification, because getView casts them.
	 */
	private List<?> noticesList;
	
	/**
	 * Shared by the fill helpers; getView sets it before calling them.
	 */
	private ViewHodler viewHodler;
	
	private Context context;
	
	public GroupNoticeAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		this.noticesList = arrsList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return noticesList != null?noticesList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the notification.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null) {
			convertView = this.getInflaterView(R.layout.group_notice_list_item);
			
			viewHodler = this.getViewHolder(convertView);
			
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		
		if(position < noticesList.size()) {
			Notification notice = (Notification) noticesList.get(position);
			int type = notice.getType();
			
			//设置通知列表的头像和圈名称
			this.setItemGroupInfo(notice);

			//设置通知列表的 时间与内容
			this.setItemCentertData(notice);
			//设置Item每一条通知的点击事件
			this.setCenterOnClickListener(notice, viewHodler.commentLayout, type);
			//设置 圈名称的点击事件
			this.setCenterOnClickListener(notice, viewHodler.tv_nickName, type);
			//设置通知内容的点击事件
			this.setCenterOnClickListener(notice, viewHodler.tv_content, type);
			// The row body, name, content and time all get identical listeners, so a tap on any of
			// them navigates the same way.
			this.setCenterOnClickListener(notice, viewHodler.tv_time, type);
		}
		
		return convertView;
	}

	//设置通知列表的头像和圈名称
	private void setItemGroupInfo(Notification notice) {
		Group group = notice.getGroup();
		if(group != null) {
			if(!TextUtils.isEmpty(group.getCover())) {
				// The cover path is passed with an "80.jpg" suffix for DownloadManager to fetch
				// into the cover view.
				DownloadManager.getInstance().requestBitmap(group.getCover(), viewHodler.img_cover, "80.jpg");
			} else {
				viewHodler.img_cover.setImageResource(R.drawable.icon_portrait_n_80);
			}
			viewHodler.tv_nickName.setText(group.getName());
		} else {
			// A notification without a group resets the cover and name, so a recycled row does not
			// keep the previous group's data.
			viewHodler.img_cover.setImageResource(R.drawable.icon_portrait_n_80);
			viewHodler.tv_nickName.setText("");
		}
	}
	
	//设置通知详情列表Item每一条通知的点击事件
	private void setCenterOnClickListener(final Notification notice, View view, int type) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NoticeAction action = notice.getAction();
				final Group group = notice.getGroup();
				// The click does nothing unless the notification has both an action and a group.
				if((action != null) && (group != null)) {
					String params = action.getParams();
					if(!TextUtils.isEmpty(params)) {
						try {
							JSONObject jsonObj = new JSONObject(params);
							// Params such as {"groupID":12} give PID 12. A missing key or
							// malformed JSON throws JSONException, which is printed and means no
							// navigation happens.
							long PID = jsonObj.getLong("groupID");
							
							ListCommonMethod.getInstance().jumpToGroupActivity(context, PID, group.getName(), 0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}
	
	//设置通知列表的 内容与时间
	private void setItemCentertData(Notification item) {
		//内容
        if (!TextUtils.isEmpty(item.getContentStr())) {
            // The content is parsed as HTML, so any links in it become spans with underlines
            // removed; empty content clears and hides the view.
            viewHodler.tv_content.setText(Html.fromHtml(item.getContentStr()));
            //去除超链接的下划线
            LinkUtils.stripUnderlines(viewHodler.tv_content);
            viewHodler.tv_content.setVisibility(View.VISIBLE);
        }else{
        	viewHodler.tv_content.setText("");
            viewHodler.tv_content.setVisibility(View.GONE);
        }
        viewHodler.tv_time.setText(item.getShowDt());
	}
	
	class ViewHodler {
		
		//我通知列表主体内容
		private RelativeLayout commentLayout;
		
		//圈头像
		private RoundAngleImageView img_cover;
		
		//通知发生时间
		private TextView tv_time;
		
		//圈名称
		private TextView tv_nickName;
		
		//通知内容
		private TextView tv_content;
	}
	
	//通知列表item
	public ViewHodler getViewHolder(View convertView) {
		viewHodler = new ViewHodler();
		//通知列表主体内容
		viewHodler.commentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_type_group_notice_layout);
		
		//圈头像
		viewHodler.img_cover = (RoundAngleImageView) convertView.findViewById(R.id.img_cover);
		
		//通知发生时间
		viewHodler.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		
		//圈名称
		viewHodler.tv_nickName = (TextView) convertView.findViewById(R.id.tv_nickName);
		// LinkMovementMethod makes link spans in the text respond to taps.
		viewHodler.tv_nickName.setMovementMethod(LinkMovementMethod.getInstance());
		
		//通知内容
		viewHodler.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		viewHodler.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
		
		return viewHodler;
	}
}
