package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.UserInfoUtils;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.vo.CustomerInfo;

import java.util.List;

/**
 * Shows a ranking of CustomerInfo rows, optionally split into a friends section followed by a
 * world section. notifyData(list, count) sets count, the number of friend entries at the head of
 * the list; notifyDataChanged keeps the previous count. A row whose type equals INSERT_TITLE is
 * drawn as the world-ranking header. Other rows show a rank badge or number, the avatar, the name
 * and the score. setRankIcon converts a position into a medal drawable for the first three rows of
 * a section and into a plain number after that.
 */
public class ModelRankingAdapter extends BaseViewAdapter {

	private List<?> arrList;
	private InterestStreamHolder interestStreamHolder;
	private Context context;
	/**
	 * Number of friend rows at the start of the list; 0 means there is no friends section.
	 */
	private int count = 0;
	/**
	 * Type value that marks a header row inside the data list.
	 */
	public static final int INSERT_TITLE = 7;

	public ModelRankingAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return arrList != null ? arrList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the CustomerInfo.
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
	public void notifyData(List<CustomerInfo> arrList,int count) {
		this.arrList = arrList;
		this.count = count;
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflaterView(R.layout.item_ranking_list);
			interestStreamHolder = getInterestStreamHolder(convertView);
			convertView.setTag(interestStreamHolder);
		} else {
			interestStreamHolder = (InterestStreamHolder) convertView.getTag();
		}
		CustomerInfo cusInfo = (CustomerInfo) arrList.get(position);
		if (cusInfo.getType() == INSERT_TITLE) {
			interestStreamHolder.topLayout.setVisibility(View.GONE);
			interestStreamHolder.insertTitle.setVisibility(View.VISIBLE);
			// Excludes the friend rows and the header itself. For example, 3 friends, 1 header and
			// 10 world rows make 14 entries, and the header shows 14 - 3 - 1 = 10.
			interestStreamHolder.insertTitle.setText("世界排名( "+ (arrList.size() - count - 1)+" )" );
		} else {
			interestStreamHolder.topLayout.setVisibility(View.VISIBLE);
			interestStreamHolder.insertTitle.setVisibility(View.GONE);
			// With friends, the header sits at index count, so world ranks start at count+1. With
			// count 3, positions 4, 5 and 6 get medals 1 to 3, and position 7 shows "4".
			if (count!=0) {
				if(position<=(count)){
					setRankIcon(position, 0, interestStreamHolder.ivRanking);
				}
				if(position>(count)){
					setRankIcon(position, count+1, interestStreamHolder.ivRanking);
				}
			}else {
				
				setRankIcon(position, 0, interestStreamHolder.ivRanking);
			}
			DownloadManager.getInstance().requestBitmap(cusInfo.getAvatar(), interestStreamHolder.ivAvatar, "_80.jpg");
			UserInfoUtils.setNotEmptyText(cusInfo.getName(),interestStreamHolder.tvRanking);
			interestStreamHolder.tvScore.setText(cusInfo.getScores() + "");
		}
		// With a friends section, the last friend row hides its bottom line just before the
		// header, and row 0 carries the friends label with count.
		if (count!=0) {
			if(position==(count-1)){
				interestStreamHolder.bottomLine.setVisibility(View.GONE);
			}else{
				interestStreamHolder.bottomLine.setVisibility(View.VISIBLE);
			}
			if(position==0){
				interestStreamHolder.insertWorld.setVisibility(View.VISIBLE);
			}else{
				interestStreamHolder.insertWorld.setVisibility(View.GONE);
			}
			interestStreamHolder.insertWorld.setText("好友排名( "+count+" )");
		}else{
			interestStreamHolder.insertWorld.setVisibility(View.GONE);
			if(position==0){
				interestStreamHolder.insertWorld.setVisibility(View.VISIBLE);
				interestStreamHolder.insertWorld.setText("世界排名( "+arrList.size()+" )");
			}
		}
		
		return convertView;
	}



	/**
	 * 
	 * 设置排名
	 * 
	 * @param position
	 *            索引位置
	 * @param pos
	 *            插入标题的位置,0则表示没有插入
	 * @param view
	 */
	private void setRankIcon(int position, int pos,TextView view) {
		// pos is the index of a section's first row, and the three rows from it get medal
		// drawables.
		if (position == pos) {
			view.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.icon_ranking_1));
			view.setText("");
		} else if (position == pos + 1) {
			view.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.icon_ranking_2));
			view.setText("");
		} else if (position == pos + 2) {
			view.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.icon_ranking_3));
			view.setText("");
		} else {
			// A world row shows position - count using the field, not pos; for example, count 3 at
			// position 7 shows "4". With pos 0, position 5 shows "6".
			if (pos!=0) {

				view.setBackgroundDrawable(null);
				view.setText(position- count+"");
			}else{
				view.setBackgroundDrawable(null);
				view.setText(position + 1+"");
			}
		}
	}

	private InterestStreamHolder getInterestStreamHolder(View convertView) {
		interestStreamHolder = new InterestStreamHolder();
		interestStreamHolder.ivRanking = (TextView) convertView
				.findViewById(R.id.iv_ranking);
		interestStreamHolder.ivAvatar = (ImageView) convertView
				.findViewById(R.id.iv_avatar);
		interestStreamHolder.tvRanking = (TextView) convertView
				.findViewById(R.id.tv_ranking);
		interestStreamHolder.tvScore = (TextView) convertView
				.findViewById(R.id.tv_score);
		interestStreamHolder.topLayout = (RelativeLayout) convertView
				.findViewById(R.id.info);
		interestStreamHolder.insertTitle = (TextView) convertView
				.findViewById(R.id.insert_title);
		interestStreamHolder.insertWorld = (TextView) convertView
				.findViewById(R.id.insert_world);
		interestStreamHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
		interestStreamHolder.tvRankingNu = (TextView)convertView.findViewById(R.id.iv_ranking_text);
		return interestStreamHolder;
	}


	final class InterestStreamHolder {
		TextView ivRanking;
		ImageView ivAvatar;
		TextView tvRanking;
		TextView tvScore;
		TextView insertTitle;
		TextView insertWorld;
		View bottomLine;
		RelativeLayout topLayout;
		TextView tvRankingNu;
	}
}
