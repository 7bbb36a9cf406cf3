/*
 * Shows group discussion posts as list rows, each built from a GroupTimeLine. notifyDataChanged
 * swaps in the list and triggers a redraw. getView reuses or inflates a row with an
 * InterestStreamHolder tag and hands the element to setGroupOthersItemPart. That method fills in
 * the poster's name, avatar, time, comment count and title text. It then reattaches a click
 * listener that opens the post detail screen through ListCommonMethod. The holder and the current
 * timeline are kept in fields, which each getView call overwrites before the fill method reads
 * them.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.vo.CustomerInfo;
import com.talsanor.xzm.vo.group.Content;
import com.talsanor.xzm.vo.group.GroupTimeLine;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 频道讨论列表
 */

public class GroupDiscussionAdapter extends BaseViewAdapter {

	
	/**
	 * Elements must be GroupTimeLine, because getView casts them.
	 */
	private List<?> arrList;//讨论列表
	private InterestStreamHolder interestStreamHolder;
	
	/**
	 * Holds the timeline bound most recently; it is rewritten on every getView call.
	 */
	private GroupTimeLine timeLine;
	
	private Context context;
	
	public GroupDiscussionAdapter(Context context) {
		super(context);
		this.context = context;
	}


	@Override
	public int getCount() {
		return arrList != null?arrList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the list element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	//刷新列表数据
	@Override
	public void notifyDataChanged(List<?> arrsList){
		this.arrList = arrsList;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null) {
			convertView = this.getInflaterView(R.layout.discussion_list_item);
			interestStreamHolder = this.getInterestStreamHolder(convertView);
			convertView.setTag(interestStreamHolder);
		} else {
			interestStreamHolder = (InterestStreamHolder) convertView.getTag();
		}
		// The guard skips binding when the position is past the list's end, leaving the row with
		// whatever a recycled view last showed.
		if(position < arrList.size()) {
			timeLine = (GroupTimeLine) arrList.get(position);
			this.setGroupOthersItemPart(timeLine, position);
		}
		return convertView;
	}
	
	//设置 频道讨论的item数据
	private void setGroupOthersItemPart(GroupTimeLine timeLine, int position) {
		Content content = timeLine.getContent();
		CustomerInfo cus = timeLine.getCustomerInfo();
		// Content and customer info must both be non-null. The avatar base path gets "_80.jpg"
		// appended, e.g. "a/b" becomes "a/b_80.jpg"; an empty one shows the bundled portrait.
		String avatar = cus.getAvatar();
		interestStreamHolder.tvUserName.setText(cus.getName());
		if (TextUtils.isEmpty(avatar)) {
			// Cancelling is needed because a recycled row may still have a pending avatar load,
			// which would otherwise replace the default portrait once it finished.
			Picasso.with(context).cancelRequest(interestStreamHolder.ivAvatarView);
			interestStreamHolder.ivAvatarView.setImageResource(R.drawable.icon_portrait_n_80);
		} else {
			Picasso.with(context).load(avatar+"_80.jpg").into(interestStreamHolder.ivAvatarView);
		}
		interestStreamHolder.tvTime.setText(timeLine.getShowTime());
		if(content.getCommentCount() >0) {
			// The count is formatted into the R.string.comment pattern, so 3 comments fills that
			// pattern's placeholder with 3; a count of 0 or less hides the view.
			String comms = String.format(context.getResources().getString(R.string.comment), content.getCommentCount());
			interestStreamHolder.tvCommentCount.setText(comms);//评论
			interestStreamHolder.tvCommentCount.setVisibility(View.VISIBLE);
		} else {
			interestStreamHolder.tvCommentCount.setVisibility(View.GONE);
		}
		
		
		//设置 频道文章标题、txt类型文章的内容 或者 分享的图片文章显示提示语
		interestStreamHolder.ivPhotoView.setVisibility(View.GONE);
		String title = timeLine.getTitle();
		// Text is chosen in order: the title, then the text content, each with "<br/>" removed,
		// and finally the fixed "分享图片" label when both are empty.
		if(!TextUtils.isEmpty(title)) {
			interestStreamHolder.tvContentTitle.setText(title.replaceAll("<br/>", ""));
		} else {
			String textContent = content.getTextContent();
			if(textContent != null && !"".equals(textContent)) {
				//去除换行符
				textContent = textContent.replaceAll("<br/>", "");
				interestStreamHolder.tvContentTitle.setText(textContent);
			} else {
				interestStreamHolder.tvContentTitle.setText("分享图片");
			}
			
		}
		
		//频道讨论的每一列的点击事件监听
		this.onTimeLineClickListener(interestStreamHolder.rlTimeLineLayout, timeLine);
	}

	
	/**
	 * 点击列表进入贴子详细页面
	 */
	private void onTimeLineClickListener(View view, final GroupTimeLine timeLine) {
		// The listener is reattached on each bind, so a recycled row always opens the timeline it
		// currently shows, which is captured as the final parameter.
		if(view != null && timeLine != null) {
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Content is read again at click time; a null content makes the click do
					// nothing. The post ID is passed twice, along with false, 0 and 0.
					Content content = timeLine.getContent();
					if(content != null) {
						//点击列表进入贴子详细页面
						ListCommonMethod.getInstance().jumpToSinglePhotoInfoActivity(context
								, content.getPostType(), content.getPostID()
								, content.getPostTalsanorID(), timeLine.getPostGroupID()
								, content.getPostID(), false, 0, 0);
					}
				}
			});
		}
	}
	

	class InterestStreamHolder {
		//整条列表的内容
		RelativeLayout rlTimeLineLayout;
		//发帖人的名字
		TextView tvUserName;
		//发帖人头像
		ImageView ivAvatarView;
		//发帖标题
		TextView tvContentTitle;
		//评论数量
		TextView tvCommentCount;
		//图片
		ImageView ivPhotoView;
		//发帖时间
		TextView tvTime;
	}
	
	//获取频道列表的item
	private InterestStreamHolder getInterestStreamHolder(View convertView) {
		// Besides returning the new holder, this also assigns the shared field.
		interestStreamHolder = new InterestStreamHolder();
		//整条列表的内容
		interestStreamHolder.rlTimeLineLayout = (RelativeLayout) convertView.findViewById(R.id.time_line_layout);
		//发帖人的名字
		interestStreamHolder.tvUserName = (TextView) convertView.findViewById(R.id.iv_post_name);
		//发帖人头像
		interestStreamHolder.ivAvatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
		//发帖标题
		interestStreamHolder.tvContentTitle = (TextView) convertView.findViewById(R.id.tv_title);
		//评论数量
		interestStreamHolder.tvCommentCount = (TextView) convertView.findViewById(R.id.iv_comment_count);
		//图片
		interestStreamHolder.ivPhotoView = (ImageView) convertView.findViewById(R.id.iv_photo);
		//发帖时间
		interestStreamHolder.tvTime = (TextView) convertView.findViewById(R.id.iv_time);
		return interestStreamHolder;
	}

}
