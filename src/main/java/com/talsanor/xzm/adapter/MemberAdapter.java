/*
 * Lists the members of a group, each row showing avatar, official marker, nickname, a creator or
 * vice-admin badge and an experience line, and a tap on a row opens that member's profile. A
 * Handler processes two kinds of message. One shows a toast with an operation's result. The other
 * asks the hosting GroupMembersActivity to refresh and broadcasts the member change. That second
 * message casts the constructor's context to GroupMembersActivity, so the adapter has to be built
 * with that activity for it to work.
 */
package com.talsanor.xzm.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.ui.group.GroupMembersActivity;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.home.PersonItem;

import java.util.List;

public class MemberAdapter extends BaseViewAdapter {

	private ViewHolder viewHodler;
	private List<?> arrMemberList;
    private Context context;

    /**
     * Message codes that mHandelr compares against msg.what.
     */
    private final int UPDATE_PERSON_TO_BLACK_HOUSE = 1;
	private final int UPDATE_ADAPTER_DATA = 2;

	/**
	 * Built from the constructor's context; getView inflates rows with this rather than
	 * getInflaterView.
	 */
	private LayoutInflater mLayoutInflater = null;
	/**
	 * Dialog that mHandelr passes to DialogUtils.cancelDialog on every message; it starts as null.
	 */
	private Dialog mDialog = null;

	public MemberAdapter(Context context) {
		super(context);
        this.context = context;
		
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		
		this.arrMemberList = arrsList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		return (arrMemberList != null) ? arrMemberList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_group_member, null);
			viewHodler = getViewHolder(convertView);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) convertView.getTag();
		}
		
		if (arrMemberList != null) {
			
			// The first row gets the top-edge background and every other row the plain one. Both
			// branches set a background, so recycled rows switch correctly.
			if(position == 0) {
				viewHodler.memberListLayout.setBackgroundResource(R.drawable.pro_top_list_item);
			}else {
				viewHodler.memberListLayout.setBackgroundResource(R.drawable.pro_list_item);
			}
			
			PersonItem personItem = (PersonItem) arrMemberList.get(position);
			// The avatar URL is stored as the portrait view's tag on every bind.
			viewHodler.imgPortrait.setTag(personItem.getAvatar());
			if (personItem.getAvatar() != null
					&& !"".equals(personItem.getAvatar())) {
				
				DownloadManager.getInstance().requestBitmap(personItem.getAvatar(),
						viewHodler.imgPortrait, "_80.jpg");
			} else {
				viewHodler.imgPortrait
						.setImageResource(R.drawable.icon_portrait_n_150);
			}
			// 是否官方
			viewHodler.ivSubImage.setVisibility(personItem.getSys() == 1 ? View.VISIBLE : View.GONE);
			if (personItem.getNickname() != null
					&& !"".equals(personItem.getNickname())) {
				viewHodler.tvName.setText(personItem.getNickname());
				viewHodler.tvName.setVisibility(View.VISIBLE);
			} else {
				viewHodler.tvName.setVisibility(View.GONE);
			}

			// Every row hides the more icon and shows the arrow.
			viewHodler.imgMore.setVisibility(View.GONE);
			viewHodler.imgArrow.setVisibility(View.VISIBLE);
			
			// 1: 创建者, 2: 副管理员
			if(personItem.getMemberType() == 1
					|| personItem.getMemberType() == 2) {
				
				viewHodler.imgCreater.setVisibility(View.VISIBLE);
				// Member type 1 gets the creator icon; type 2 gets the vice-admin icon.
				if(personItem.getMemberType() == 1) {
					viewHodler.imgCreater.setBackgroundResource(R.drawable.icon_group_creater);
				}else {
					viewHodler.imgCreater.setBackgroundResource(R.drawable.icon_group_viceadmin);
				}
			}else {
				viewHodler.imgCreater.setVisibility(View.GONE);
			}

            // When both experience and ranking are above zero, they fill the experience_ranking
            // format string, for example 1200 and 5. Otherwise only the experience number is
            // shown, followed by the exp_ string, so zero experience shows "0" plus that text.
            if (personItem.getExperience() > 0 && personItem.getRanking() > 0) {
                viewHodler.tvLikes.setText(String.format(context.getResources().getString(R.string.experience_ranking),
                        personItem.getExperience(), personItem.getRanking()));
            }else{
                viewHodler.tvLikes.setText(personItem.getExperience() + context.getResources().getString(R.string.exp_));
            }

			viewHodler.tvLikes.setVisibility(View.VISIBLE);
			bindPersonClickListener(viewHodler.memberListLayout, personItem);
		}
		return convertView;
	}

	/**
	 * 绑定人物item点击事件
	 *
	 * @param view
	 * @param personItem
	 */
	private void bindPersonClickListener(View view, final PersonItem personItem) {
		
		// A null view gets no listener.
		if (view != null) {
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(personItem != null) {
						jump2UserInfoActivity(personItem);
					}
				}
			});
		}
	}
	
	private void jump2UserInfoActivity(PersonItem personItem) {
		
		// A talsanorID of 0 is treated as no user, and no profile is opened.
		if(personItem != null && personItem.getTalsanorID() != 0) {

			// Besides the ID, the nickname and avatar are handed over to the profile screen.
			ListCommonMethod.getInstance().jumpToUserInfoActivity(
					personItem.getTalsanorID(), personItem.getNickname(),
					personItem.getAvatar(), context);
		}
	}
	
	private ViewHolder getViewHolder(View convertView){
		
		viewHodler = new ViewHolder();
		viewHodler.memberListLayout = (RelativeLayout)convertView.findViewById(R.id.rl_memebers_list_layout);
		viewHodler.imgPortrait = (RoundAngleImageView)convertView.findViewById(R.id.imgPortrait);
		viewHodler.imgCreater = (ImageView)convertView.findViewById(R.id.imgCreater);
		viewHodler.tvName = (TextView)convertView.findViewById(R.id.tvName);
		viewHodler.tvMemberTitle = (TextView)convertView.findViewById(R.id.tvMemberTitle);
		viewHodler.tvLikes = (TextView)convertView.findViewById(R.id.tvLikes);
		viewHodler.imgArrow = (ImageView)convertView.findViewById(R.id.imgArrow);
		viewHodler.imgMore = (ImageView)convertView.findViewById(R.id.imgMore);
		viewHodler.ivSubImage = (ImageView) convertView.findViewById(R.id.iv_sub_user);
		return viewHodler;
	}
	
	class ViewHolder {
		private RelativeLayout memberListLayout;
		private RoundAngleImageView imgPortrait;
		private ImageView imgCreater;
		private TextView tvName,tvMemberTitle,tvLikes;
		private ImageView imgArrow,imgMore,ivSubImage;
	}

	/**
	 * Built with no Looper argument, so it handles messages on the looper of the thread that
	 * creates the adapter.
	 */
	private Handler mHandelr = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// The dialog is dismissed before either message kind is handled.
			DialogUtils.cancelDialog(mDialog);
			if(msg.what == UPDATE_PERSON_TO_BLACK_HOUSE) {
				
				int result = msg.arg1;
				// arg1 equal to 1 shows the success toast; any other value shows the failure
				// toast.
				if(result == 1) {
					
					Toasts.toastMessage(context.getResources().getString(R.string.opeSuccess), context);
				}else {
					
					Toasts.toastMessage(context.getResources().getString(R.string.opeFail), context);
				}
			}else if(msg.what == UPDATE_ADAPTER_DATA) {
				
				// The context is cast to GroupMembersActivity, and a context of any other type
				// makes the cast throw ClassCastException.
				if((GroupMembersActivity)context != null) {

					((GroupMembersActivity)context).refreshData();
				}
				// arg1 carries the member's ID and arg2 the type used to choose the broadcast
				// member type.
				int talsanorID = msg.arg1;
				int type = msg.arg2;
				Intent intent = new Intent("com.talsanor.action.updategroupmemberbroadcast");
				intent.putExtra("key_talsanorId", talsanorID);
				// Type 1 is sent as member type 2 and any other type as 0; for example arg2 = 1
				// gives key_memberType = 2.
				intent.putExtra("key_memberType", (type == 1) ? 2 : 0);
				context.sendBroadcast(intent);
			}
		};
	};
}
