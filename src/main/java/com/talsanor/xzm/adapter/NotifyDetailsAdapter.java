/*
 * Fills each row of a notification list from Notification objects, choosing a row layout by the
 * notice's numeric type. One layout is comment-style, with avatar, nickname, text, time and an
 * optional right-hand picture. The other is join-group style, with an icon, text, time and a
 * horizontal strip of member images. getView recycles rows through a ViewHodler kept in the row's
 * tag and stores it in the shared viewHodler field, which the private set* helpers then write
 * into, so they must run inside that same getView call. Tap handlers read the notice action's JSON
 * params and open a screen chosen by type, and button taps hand the notice to a NotifyButtonTask
 * along with the Handler given at construction.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.task.NotifyButtonTask;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.LinkUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.UserInfoUtils;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.CustomerImageView;
import com.talsanor.xzm.view.HorizontalListView;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.ButtonStatus;
import com.talsanor.xzm.vo.CustomerInfo;
import com.talsanor.xzm.vo.group.Path;
import com.talsanor.xzm.vo.message.Button;
import com.talsanor.xzm.vo.message.Image;
import com.talsanor.xzm.vo.message.Notice;
import com.talsanor.xzm.vo.message.NoticeAction;
import com.talsanor.xzm.vo.message.Notification;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 通知详情
 *
 */
public class NotifyDetailsAdapter extends BaseViewAdapter{
	/**
	 * Current notification rows; stays null until notifyDataChanged is called, and getCount
	 * reports zero until then.
	 */
	private List<?> noticesList;
	/**
	 * Holder of the row being bound; it is reassigned on every getView call and read by the
	 * private set* helpers, so it is only meaningful during that call.
	 */
	private ViewHodler viewHodler;
	private Context context;
	/**
	 * Forwarded unchanged to each NotifyButtonTask created by a button tap.
	 */
	private Handler handler;
	public NotifyDetailsAdapter(Context context,Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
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
		// Returns the position as a boxed Integer, not the Notification; code that needs the data
		// reads noticesList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row inflates the layout and stores its holder in the tag; a recycled row reuses
		// the holder. Recycled views keep whatever visibility the previous row left, which is why
		// each type below sets the layouts explicitly.
		if (convertView == null) {
			convertView = getInflaterView(R.layout.notify_details_listitem);
			viewHodler = getViewHolder(convertView);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();

		}
		// A position past the current list returns the row unbound. Elements are cast to
		// Notification, so the list must hold only that type.
		if(position <noticesList.size()){
			 Notification notice =(Notification)noticesList.get(position);
			 int type = notice.getType();
			 // Types 1, 6, 7, 9, 10, 11, 13, 14, 15 and 16 show the comment layout; 2, 3, 4, 8 and
			 // 12 show the join-group layout; 5 hides both. Any other value changes no visibility,
			 // so a recycled row keeps its previous state.
			 switch (type) {
				case 1:{
					viewHodler.commentLayout.setVisibility(View.VISIBLE);
					viewHodler.joinGroupLayout.setVisibility(View.GONE);
					viewHodler.lineView.setVisibility(View.VISIBLE);
					setItemCustomerInfo(notice);
					// Hides the right-hand picture when there is no Path; setItemRightData does
					// nothing for a null Path, so this is the only reset for such a row.
					if(notice.getPath()==null){
						viewHodler.rl_right_bg.setVisibility(View.GONE);
					}
					setItemRightData(notice);
					setItemCentertData(notice);
					break;
				}
				// 小组通知新增粉丝
				case 2:{
					viewHodler.joinGroupLayout.setVisibility(View.VISIBLE);
					viewHodler.commentLayout.setVisibility(View.GONE);
					viewHodler.lineView.setVisibility(View.GONE);

					viewHodler.tvJoincontent.setText(notice.getContentStr());
					viewHodler.tvJointime.setText(notice.getShowDt());
					viewHodler.ivNoticeIcon
							.setImageResource(R.drawable.at_icon_follower);
					// Runs last because it sets lineView itself. With images, type 2 keeps the
					// divider hidden; without images it shows it again, overriding the lineView GONE above.
					setGridImageView(notice,type);
					
					break;
				}
				// 小组通知小组公告
				case 3:{
					viewHodler.joinGroupLayout.setVisibility(View.VISIBLE);
					viewHodler.commentLayout.setVisibility(View.GONE);
					viewHodler.lineView.setVisibility(View.VISIBLE);
					viewHodler.tvJoincontent.setText(notice.getContentStr());
					viewHodler.tvJointime.setText(notice.getShowDt());
					viewHodler.ivNoticeIcon
							.setImageResource(R.drawable.at_icon_notice);
					// 小组通知底部成员
					setGridImageView(notice,type);
					break;
				}
				// 帖子表态
				case 4:{
					viewHodler.joinGroupLayout.setVisibility(View.VISIBLE);
					viewHodler.commentLayout.setVisibility(View.GONE);
					viewHodler.lineView.setVisibility(View.VISIBLE);
					viewHodler.tvJoincontent.setText(notice.getContentStr());
					viewHodler.tvJointime.setText(notice.getShowDt());
					viewHodler.ivNoticeIcon
					.setImageResource(R.drawable.at_icon_like);
					setGridImageView(notice,type);
					break;
				}
				// Leaves an empty row with both layouts, the picture and the divider hidden; the
				// tap handlers below are still attached.
				case 5:{
					viewHodler.commentLayout.setVisibility(View.GONE);
					viewHodler.joinGroupLayout.setVisibility(View.GONE);
					viewHodler.rl_right_bg.setVisibility(View.GONE);
					viewHodler.lineView.setVisibility(View.GONE);
					break;
				}
					
				// Types 6, 7, 11, 13, 14, 15 and 16 always hide the right-hand picture and never
				// call setItemRightData.
				case 6:{
					viewHodler.commentLayout.setVisibility(View.VISIBLE);
					viewHodler.joinGroupLayout.setVisibility(View.GONE);
					viewHodler.rl_right_bg.setVisibility(View.GONE);
					viewHodler.lineView.setVisibility(View.VISIBLE);

					setItemCustomerInfo(notice);
					setItemCentertData(notice);
					break;
				}
				case 7:{
					viewHodler.commentLayout.setVisibility(View.VISIBLE);
					viewHodler.joinGroupLayout.setVisibility(View.GONE);
					viewHodler.rl_right_bg.setVisibility(View.GONE);
					viewHodler.lineView.setVisibility(View.VISIBLE);
					
					setItemCustomerInfo(notice);
					setItemCentertData(notice);
					break;
				}
				// 加入小组通知
				case 8:{
					viewHodler.joinGroupLayout.setVisibility(View.VISIBLE);
					viewHodler.commentLayout.setVisibility(View.GONE);
					viewHodler.lineView.setVisibility(View.VISIBLE);

					viewHodler.tvJoincontent.setText(notice.getContentStr());
					viewHodler.tvJointime.setText(notice.getShowDt());
					viewHodler.ivNoticeIcon
							.setImageResource(R.drawable.at_icon_joined);
					setGridImageView(notice,type);

					break;
				}
				case 9:{
					viewHodler.commentLayout.setVisibility(View.VISIBLE);
					viewHodler.joinGroupLayout.setVisibility(View.GONE);
					viewHodler.lineView.setVisibility(View.VISIBLE);
					if(notice.getPath()==null){
						viewHodler.rl_right_bg.setVisibility(View.GONE);
					}
					setItemCustomerInfo(notice);
					setItemRightData(notice);
					setItemCentertData(notice);
					break;
				}
				case 10:{
					viewHodler.commentLayout.setVisibility(View.VISIBLE);
					viewHodler.joinGroupLayout.setVisibility(View.GONE);
					viewHodler.lineView.setVisibility(View.VISIBLE);
					setItemCustomerInfo(notice);
					if(notice.getPath()==null){
						viewHodler.rl_right_bg.setVisibility(View.GONE);
					}
					setItemRightData(notice);
					setItemCentertData(notice);
					break;
				}
				case 11:{
					viewHodler.commentLayout.setVisibility(View.VISIBLE);
					viewHodler.joinGroupLayout.setVisibility(View.GONE);
					viewHodler.rl_right_bg.setVisibility(View.GONE);
					viewHodler.lineView.setVisibility(View.VISIBLE);

					setItemCustomerInfo(notice);
					setItemCentertData(notice);
					break;
				}
				case 12:{
					viewHodler.joinGroupLayout.setVisibility(View.VISIBLE);
					viewHodler.commentLayout.setVisibility(View.GONE);
					viewHodler.lineView.setVisibility(View.VISIBLE);
					viewHodler.tvJoincontent.setText(notice.getContentStr());
					viewHodler.tvJointime.setText(notice.getShowDt());
					viewHodler.ivNoticeIcon
							.setImageResource(R.drawable.at_icon_apply);
					setGridImageView(notice,type);

					break;
				}
				case 13:{
					viewHodler.commentLayout.setVisibility(View.VISIBLE);
					viewHodler.joinGroupLayout.setVisibility(View.GONE);
					viewHodler.rl_right_bg.setVisibility(View.GONE);
					viewHodler.lineView.setVisibility(View.VISIBLE);

					setItemCustomerInfo(notice);
					setItemCentertData(notice);
					break;
				}
				case 14:{
					viewHodler.commentLayout.setVisibility(View.VISIBLE);
					viewHodler.joinGroupLayout.setVisibility(View.GONE);
					viewHodler.rl_right_bg.setVisibility(View.GONE);
					viewHodler.lineView.setVisibility(View.VISIBLE);

					setItemCustomerInfo(notice);
					setItemCentertData(notice);
					break;
				}
				// lineView is not set for this type, so it keeps the visibility left by the
				// previous row bound into this recycled view.
				case 15:{
					viewHodler.commentLayout.setVisibility(View.VISIBLE);
					viewHodler.joinGroupLayout.setVisibility(View.GONE);
					viewHodler.rl_right_bg.setVisibility(View.GONE);
					setItemCustomerInfo(notice);
					setItemCentertData(notice);
					break;
				}
				case 16:{
					viewHodler.commentLayout.setVisibility(View.VISIBLE);
					viewHodler.joinGroupLayout.setVisibility(View.GONE);
					viewHodler.rl_right_bg.setVisibility(View.GONE);

					setItemCustomerInfo(notice);
					setItemCentertData(notice);
					viewHodler.lineView.setVisibility(View.VISIBLE);

					break;
				}
			}
			
			//设置点击事件
			setAvatarOnClickListener(notice,viewHodler.img_avatar);
			// Handlers are reattached on every bind so each closure captures the current notice
			// and type, replacing the previous row's handlers. The comment layout, its child views
			// and the join-group layout all share the same centre handler.
			setCenterOnClickListener(notice,viewHodler.commentLayout,type);
			setCenterOnClickListener(notice,viewHodler.tv_nickName,type);
			setCenterOnClickListener(notice,viewHodler.tv_content,type);
			setCenterOnClickListener(notice,viewHodler.tv_time,type);
			setCenterOnClickListener(notice,viewHodler.img_bg,type);

			setCenterOnClickListener(notice,viewHodler.joinGroupLayout,type);

		}
		return convertView;
	}
	
	
	/**
	 * 
	 * @param notice 数据
	 */
	private void setGridImageView(Notification notice,int type){
		// Example: type 3 with images shows the strip and hides lineView; type 4 with images shows
		// both; with no image list the strip is hidden and lineView shown for every type.
		if (notice.getImageList() != null) {
			// A new PersonGridAdapter is built on every bind, with the notice type passed along.
			PersonGridAdapter personAdapter = new PersonGridAdapter(context, notice.getImageList().getImageItems(),type);
			viewHodler.gridJoinPerson.setAdapter(personAdapter);
			viewHodler.gridJoinPerson.setVisibility(View.VISIBLE);
			if(3 == type || 12 == type||11 == type||13 == type||2 == type||8 == type){
				viewHodler.lineView.setVisibility(View.GONE);
			}else{
				viewHodler.lineView.setVisibility(View.VISIBLE);
			}
		} else {
			viewHodler.gridJoinPerson.setVisibility(View.GONE);
			viewHodler.lineView.setVisibility(View.VISIBLE);

		}
	}
	
	/**
	 * 设置用户信息
	 * @param notice
	 */
	private void setItemCustomerInfo(Notification notice){
		CustomerInfo customer = notice.getCustomer();
		// With no customer, the avatar falls back to the bundled portrait and the nickname is cleared.
		if(customer!=null){
			// A non-empty avatar is downloaded into the view with the "_50.jpg" suffix; an empty
			// one uses the bundled portrait, which also replaces a picture left by a recycled row.
			if(!TextUtils.isEmpty(customer.getAvatar())){
				DownloadManager.getInstance().requestBitmap(customer.getAvatar(), viewHodler.img_avatar, "_50.jpg");

			}else{
				viewHodler.img_avatar.setImageResource(R.drawable.icon_portrait_n_60);
			}
			viewHodler.tv_nickName.setText(customer.getName());
		}else{
			viewHodler.img_avatar.setImageResource(R.drawable.icon_portrait_n_60);
			viewHodler.tv_nickName.setText("");
		}
	}
	private void setAvatarOnClickListener(final Notification notice,final View view) {
		// Opens the customer's profile by talsanor ID; the customer is checked at tap time, and a
		// notice with no customer ignores the tap.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(notice.getCustomer()!=null){
					ListCommonMethod.getInstance().jumpToUserInfoActivity(notice.getCustomer().getTalsanorID(),"","",context);
				}
			}
		});
	}
	
	private void setCenterOnClickListener(final Notification notice,final View view,final int type) {
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap does nothing unless the notice has an action with non-empty params;
				// malformed JSON or a missing key is caught and only logged.
				NoticeAction action = notice.getAction();
				if(action!=null){
					String params = action.getParams();
					if(!TextUtils.isEmpty(params)){
						try {
							JSONObject jsonObj = new JSONObject(params);
							// Types 2, 3, 4 and 8 ignore the parsed params and open the single
							// message screen with the notice ID, the type and a fixed title; types
							// with no case here do nothing.
							switch (type) {
							case 1:
								// PID is read only for this type; params lacking a numeric PID
								// abort through the catch below.
								long PID = jsonObj.getLong("PID");
								JSONObject jsonObj1 = new JSONObject(params);
								// postTalsanorID, postID and postType must all be present; a
								// missing key aborts through the same catch.
								int talsanorID = jsonObj1.getInt("postTalsanorID");
								long postID = jsonObj1.getLong("postID");
								int postType = jsonObj1.getInt("postType");
								// Opens the post screen with the parsed IDs; the other arguments
								// are the same fixed values for every type-1 tap.
								ListCommonMethod.getInstance().jumpToSinglePhotoInfoActivity(context, postType, postID, talsanorID, 0l, PID, false, -1,0);
								break;
							case 2://新增粉丝
								ListCommonMethod.getInstance().jumpToSingleMessageActivity(context,notice.getNoticeID(),type,"新增粉丝");
								break;
							case 3://小组公告  跳转到通知详情页面
								ListCommonMethod.getInstance().jumpToSingleMessageActivity(context,notice.getNoticeID(),type,"小组公告");
								break;
							case 4://帖子表态
								ListCommonMethod.getInstance().jumpToSingleMessageActivity(context,notice.getNoticeID(),type,"帖子表态");
								break;
							case 8://加入小组
								ListCommonMethod.getInstance().jumpToSingleMessageActivity(context,notice.getNoticeID(),type,"加入小组");
								break;
							case 11:
								// Type 11 needs the notice params only to pass the non-empty check
								// above; it reads groupID from the action params of the first
								// image and opens that group. If the image list, its items or the
								// first image's action is null, or the items are empty, the tap
								// does nothing.
								if(notice.getImageList() != null && notice.getImageList().getImageItems() != null && !notice.getImageList().getImageItems().isEmpty() && ((Image) notice.getImageList().getImageItems().get(0)).getAction() != null){
									String jgParams = ((Image) notice.getImageList().getImageItems().get(0)).getAction().getParams();
									JSONObject object = new JSONObject(jgParams);
									long groupId = object.getLong("groupID");
									ListCommonMethod.getInstance().jumpToGroupActivity(context,groupId,"",0);
								}
								break;
	
							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}
	
	/**
	 * 设置右边图片信息
	 */
	private void setItemRightData(Notification notice){
		// A non-empty path string shows the picture area, tags img_bg with the Path object and
		// downloads with the "150.jpg" suffix; an empty string hides the area, and a null Path
		// changes nothing, relying on the caller's reset.
		Path path = notice.getPath();
		if(path!=null){
			if(!TextUtils.isEmpty(path.getPath())){
				viewHodler.rl_right_bg.setVisibility(View.VISIBLE);
				viewHodler.img_bg.setTag(notice.getPath());
				DownloadManager.getInstance().requestBitmap(path.getPath(), viewHodler.img_bg, "150.jpg");
			}else{
				viewHodler.rl_right_bg.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 设置内容信息等
	 */
	private void setItemCentertData(Notification notice){
		// Non-empty content goes through setEmojiView, then link underlines are stripped from the
		// text that call placed in the view. Empty or null content is cleared and hidden so a
		// recycled row shows no stale text.
		String content = notice.getContentStr();
		if(!TextUtils.isEmpty(content)){
			UserInfoUtils.setEmojiView(notice.getContentStr(), viewHodler.tv_content, context);
			LinkUtils.stripUnderlines(viewHodler.tv_content);
			viewHodler.tv_content.setVisibility(View.VISIBLE);
		}else{
			viewHodler.tv_content.setText("");
			viewHodler.tv_content.setVisibility(View.GONE);
		}
		viewHodler.tv_time.setText(notice.getShowDt());
	}
	
	/**
	 *  设置底部按钮数据
	 * @param notice
	 */
	private void setBottomCentertData(Notice notice,LinearLayout bottomLayout,TextView button1,TextView button2,TextView button3){
		// Only notice type 17 shows the bottom bar, filling up to three buttons in order and
		// hiding those without an entry. Example: two buttons show button1 and button2 and hide
		// button3.
		if(notice.getNoticeType() == 17){
			List<Button> buttons = notice.getButtonList();
			setButtonData(notice,buttons.get(0),button1);
			setButtonData(notice,buttons.size() > 1 ? buttons.get(1) : null,button2);
			setButtonData(notice,buttons.size() > 2 ? buttons.get(2) : null,button3);
			bottomLayout.setVisibility(View.VISIBLE);			
		}else{
			bottomLayout.setVisibility(View.GONE);
		}	
	}
	
	// 设置一个具体的按钮样式
	private void setButtonData(Notice notice,Button buttonStatus,TextView button){
		if(buttonStatus == null){
			button.setVisibility(View.GONE);
		}else{
			// Enable value 1 shows the status text at index 1 on the blue background in white; any
			// other value disables the button and shows the index 0 text in grey. An enabled
			// button therefore needs at least two status entries.
			if(buttonStatus.getEnable() == 1){
				button.setEnabled(true);
				button.setText(((ButtonStatus) buttonStatus.getButtonStatusList().get(1)).getContent());
				button.setBackgroundResource(R.drawable.btn_blue_selector);
				button.setTextColor(context.getResources().getColor(R.color.white));
			}else{
				button.setEnabled(false);
				button.setText(((ButtonStatus) buttonStatus.getButtonStatusList().get(0)).getContent());
				button.setBackgroundResource(R.drawable.sl_btn_normal);
				button.setTextColor(context.getResources().getColor(R.color.public_gray));
			}
			button.setVisibility(View.VISIBLE);
			// The handler is attached even when the button is disabled; a disabled view does not
			// deliver clicks to it.
			setButtonsOnClickListener(button, notice, buttonStatus);
		}
	}
	
	//  给按钮添加一个事件
	private void setButtonsOnClickListener(TextView tv,final Notice notice,final Button buttonStatus){
		if(notice == null || tv == null )
			return;
		tv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Each tap builds and runs a new task with the notice, the button, a null third
				// argument, the handler and the context, so repeated taps start separate tasks.
				NotifyButtonTask task = new NotifyButtonTask(notice, buttonStatus, null, handler , context);
				task.execute();
			}			
		});
	}
	
	private void itemClick(Notification notice){
		
	}
	/**
	 * Looks up each row view once and stores the holder in the shared viewHodler field as well as
	 * returning it. The nickname, content and join-content text views get LinkMovementMethod so
	 * spans in their text respond to taps. bottomLayout starts hidden, and getView never shows it.
	 */
	public ViewHodler getViewHolder(View convertView) {
		viewHodler = new ViewHodler();
		viewHodler.commentLayout = (RelativeLayout)convertView.findViewById(R.id.rl_type_comment_layout);
		viewHodler.img_avatar =  (RoundAngleImageView)convertView.findViewById(R.id.img_avatar);
		viewHodler.img_bg =  (CustomerImageView)convertView.findViewById(R.id.img_bg);
		viewHodler.tv_time =  (TextView)convertView.findViewById(R.id.tv_time);
		viewHodler.tv_nickName =  (TextView)convertView.findViewById(R.id.tv_nickName);
		//设置name textview可点击
		viewHodler.tv_nickName.setMovementMethod(LinkMovementMethod.getInstance());
		viewHodler.tv_content =  (TextView)convertView.findViewById(R.id.tv_content);
		//设置content textview可点击
		viewHodler.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
		viewHodler.rl_right_bg = (RelativeLayout)convertView.findViewById(R.id.bg_layout);
		viewHodler.bottomLayout = (LinearLayout)convertView.findViewById(R.id.bottomlayout);
		viewHodler.bottomLayout.setVisibility(View.GONE);
		//加入小组
		viewHodler.joinGroupLayout = (RelativeLayout)convertView.findViewById(R.id.rl_type_join_group_layout);
		viewHodler.ivNoticeIcon = (ImageView) convertView.findViewById(R.id.iv_notice_icon);
		viewHodler.tvJoincontent = (TextView) convertView.findViewById(R.id.tv_join_content);
		//设置content textview可点击
		viewHodler.tvJoincontent.setMovementMethod(LinkMovementMethod.getInstance());
		viewHodler.tvJointime = (TextView) convertView.findViewById(R.id.tv_join_time);
		viewHodler.gridJoinPerson = (HorizontalListView) convertView.findViewById(R.id.grid_join_person);
		viewHodler.button1 =  (TextView)convertView.findViewById(R.id.tv_button1);
		viewHodler.button2 =  (TextView)convertView.findViewById(R.id.tv_button2);
		
		viewHodler.button2.setBackgroundResource(R.drawable.sl_btn_normal);
		viewHodler.button3 =  (TextView)convertView.findViewById(R.id.tv_button3);
		viewHodler.button3.setBackgroundResource(R.drawable.sl_btn_normal);
		viewHodler.infoLayout = (LinearLayout)convertView.findViewById(R.id.info_layout);
		// Uses the same id as rl_right_bg, so both fields refer to one view.
		viewHodler.bgLayout = (RelativeLayout)convertView.findViewById(R.id.bg_layout);
		viewHodler.lineView = (LinearLayout)convertView.findViewById(R.id.bottom_line);
		return viewHodler;
	}

	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups; stored in the
	 * row's tag.
	 */
	class ViewHodler {
		private RelativeLayout commentLayout;
		private RoundAngleImageView img_avatar;
		private CustomerImageView img_bg;
		private TextView tv_time;
		private TextView tv_nickName;
		private TextView tv_content;
		private RelativeLayout rl_right_bg;
		private RelativeLayout joinGroupLayout;//加入小组
		private ImageView ivNoticeIcon;
		private TextView tvJoincontent;
		private TextView tvJointime;
		private HorizontalListView gridJoinPerson;
		private LinearLayout bottomLayout;
		private TextView button1;
		private TextView button2;
		private TextView button3;
		private LinearLayout infoLayout;
		private RelativeLayout bgLayout;
		private LinearLayout lineView;
	}
}
