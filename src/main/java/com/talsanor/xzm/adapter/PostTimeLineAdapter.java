/*
 * Shows a list of GroupTimeLine posts, each row giving the post time, its group's name, a title, a
 * comment count and a hot marker. notifyDataChanged supplies the list. getView reuses rows through
 * an InterestStreamHolder kept in the view tag and hands the entry to setGroupOthersItemPart,
 * which fills the holder's views.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.vo.group.Content;
import com.talsanor.xzm.vo.group.Group;
import com.talsanor.xzm.vo.group.GroupTimeLine;

import java.util.List;

public class PostTimeLineAdapter extends BaseViewAdapter {

	/**
	 * Elements are cast to GroupTimeLine in getView.
	 */
	private List<?> arrList;
	/**
	 * Holder for the row being bound. setGroupOthersItemPart reads this field, so getView must
	 * assign it before calling that method.
	 */
	private InterestStreamHolder interestStreamHolder;
	private GroupTimeLine timeLine;
	private Context context;

	public PostTimeLineAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		if (arrList != null) {
			return arrList.size();
		}
		return 0;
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
	public void notifyDataChanged(List<?> arrsList) {
		this.arrList = arrsList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflaterView(R.layout.person_post_list_item);
			interestStreamHolder = getInterestStreamHolder(convertView);
			convertView.setTag(interestStreamHolder);
		} else {
			interestStreamHolder = (InterestStreamHolder) convertView.getTag();// 缓存UI控件
		}
		if(arrList!=null){
			timeLine = (GroupTimeLine) arrList.get(position);
			setGroupOthersItemPart(timeLine, position);
		}
		return convertView;
	}

	/**
	 * 初始化UI控件数据
	 * 
	 * @param timeLine1
	 * @param position
	 */
	private void setGroupOthersItemPart(GroupTimeLine timeLine1, int position) {
		// content may be null, but group is used without a check, so each entry needs a non-null
		// group.
		Content content = timeLine1.getContent();
		Group group = timeLine1.getGroup();
		
		// A null content clears the time text.
		interestStreamHolder.tvTime.setText(content != null ? content.getShowTime() : null);
		interestStreamHolder.tvGroupName.setText(group.getGroupName());
		if(content!=null){
			// The comment count shows only when it is above zero: 3 formats the comment string
			// with 3, while 0 hides the view.
			if(content.getCommentCount()>0){
				String comms = String.format(                      
						context.getResources().getString(R.string.comment), content.getCommentCount());
				interestStreamHolder.tvCommentCount.setText(comms);
				interestStreamHolder.tvCommentCount.setVisibility(View.VISIBLE);
			}else{
				interestStreamHolder.tvCommentCount.setVisibility(View.GONE);
			}

			// A null or empty title falls back to the post_teizi string.
			if(content.getTitle()==null || "".equals(content.getTitle())){

				interestStreamHolder.tvContentTitle.setText(context.getString(R.string.post_teizi));

			}else{

				interestStreamHolder.tvContentTitle.setText(content.getTitle());
			}

			// The hot marker is visible only when isDigest is exactly 1.
			if(content.getIsDigest()==1){
				interestStreamHolder.ivHotView.setVisibility(View.VISIBLE);
			}else{
				interestStreamHolder.ivHotView.setVisibility(View.GONE);
			}
		}else{
			// Without content, every content-derived view is cleared or hidden, so a reused row
			// shows none of its previous post.
			interestStreamHolder.tvContentTitle.setText(null);
			interestStreamHolder.tvCommentCount.setVisibility(View.GONE);
			interestStreamHolder.ivHotView.setVisibility(View.GONE);
		}

	}

	/**
	 * 初始化ViewHolder
	 * 
	 * @param convertView
	 *            ListView单个Item的布局view
	 * @return 单个Item布局view的ViewHolder
	 */
	private InterestStreamHolder getInterestStreamHolder(View convertView) {
		// Also stores the new holder in the shared field before returning it.
		interestStreamHolder = new InterestStreamHolder();
		interestStreamHolder.tvContentTitle = (TextView) convertView.findViewById(R.id.tv_title);
		interestStreamHolder.tvCommentCount = (TextView) convertView.findViewById(R.id.iv_comment_count);
		interestStreamHolder.tvTime = (TextView) convertView.findViewById(R.id.iv_time);
		interestStreamHolder.ivHotView = (ImageView)convertView.findViewById(R.id.tv_isHot);
		interestStreamHolder.tvPostName = (TextView) convertView.findViewById(R.id.iv_post_name);
		interestStreamHolder.tvGroupName = (TextView) convertView.findViewById(R.id.iv_group_name);
		return interestStreamHolder;
	}

	/**
	 * 与ListView单个Item的布局view对应相关的ViewHolder，用于缓存UI控件
	 */
	final class InterestStreamHolder {
		TextView tvContentTitle, tvCommentCount, tvRateCount, tvTime,tvPostName,tvGroupName;

		ImageView ivHotView;
	}

}
