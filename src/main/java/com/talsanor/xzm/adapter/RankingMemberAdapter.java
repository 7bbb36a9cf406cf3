/*
 * Shows a ranked list of members with avatar, name, score and place. Data arrives through
 * notifyDataChanged(List, int); every element is cast to CustomerInfo, and the given id marks one
 * member with the tvCreate label. Place comes only from the row's position, so the list must
 * already be sorted: the first three rows with a nonzero score get trophy images and later ones a
 * number. A zero score shows "无比分" with no place at any position. A click helper opens a user-info
 * page for a PersonItem, skipping id 0.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.CustomerInfo;
import com.talsanor.xzm.vo.home.PersonItem;

import java.util.List;

public class RankingMemberAdapter extends BaseViewAdapter {
	private List<?> arrMemberList;
	private Context context;
	private ViewHolder viewHodler;
	private LayoutInflater mLayoutInflater = null;
	/**
	 * Stays 0 until the two-argument notifyDataChanged is called; each member's id is compared
	 * against it.
	 */
	private int talsanorID;
	public RankingMemberAdapter(Context context) {
		super(context);
		this.context = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	/**
	 * This is the method that loads data, and talsanorID marks which member gets the tvCreate
	 * label. The one-argument override does nothing.
	 */
	public void notifyDataChanged(List<?> arrsList,int talsanorID) {
		this.arrMemberList = arrsList;
		this.talsanorID = talsanorID;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return arrMemberList != null ? arrMemberList.size() : 0;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so no parent layout parameters are applied.
			convertView = mLayoutInflater.inflate(R.layout.ranking_member_listitem, null);
			viewHodler = getViewHolder(convertView);
			convertView.setTag(viewHodler);
		}else{
			viewHodler = (ViewHolder)convertView.getTag();
		}
	    
		if(arrMemberList != null){
			// Elements must be CustomerInfo; another type throws ClassCastException.
			CustomerInfo personItem = (CustomerInfo)arrMemberList.get(position);
			viewHodler.imgPortrait.setTag(personItem.getAvatar());
			// A null or empty avatar uses the bundled portrait; otherwise the URL is requested
			// with the "_80.jpg" suffix.
			if(personItem.getAvatar() == null || "".equals(personItem.getAvatar())){
				viewHodler.imgPortrait.setImageResource(R.drawable.icon_portrait_n_150);
			}else{
				DownloadManager.getInstance().requestBitmap(personItem.getAvatar(), viewHodler.imgPortrait,"_80.jpg");
			}
			
			// A missing name collapses the label with GONE; the else branch sets VISIBLE again
			// because a recycled row may have been hidden.
			if(personItem.getName() == null || "".equals(personItem.getName())){
				viewHodler.tvName.setVisibility(View.GONE);
			}else{
				viewHodler.tvName.setText(personItem.getName());
				viewHodler.tvName.setVisibility(View.VISIBLE);
			}
			
		    if(personItem.getTalsanorID() == talsanorID){
		    	viewHodler.tvCreate.setVisibility(View.VISIBLE);
		    }else{
		    	viewHodler.tvCreate.setVisibility(View.GONE);
		    	
		    }
		    
		    // A zero score hides the trophy and clears the number even in the top three, e.g.
		    // position 0 with score 0 shows no trophy.
		    if(personItem.getScores() == 0 ){
		    	viewHodler.ivTrophyIcon.setVisibility(View.INVISIBLE);
		    	viewHodler.tvScore.setText("无比分");
		    	viewHodler.tvRankingNum.setText("");
		    	
		    }else{
		    	viewHodler.tvScore.setText(personItem.getScores()+"");
		    	// Example: positions 0, 1 and 2 show icon_ranking_1 to 3 with no number; position
		    	// 3 hides the trophy and shows "4".
		    	if(position<3){
		    		viewHodler.ivTrophyIcon.setVisibility(View.VISIBLE);
		    		viewHodler.tvRankingNum.setText("");
		    		if(position ==0){
		    			viewHodler.ivTrophyIcon.setImageResource(R.drawable.icon_ranking_1);
		    		}
		    		if(position ==1){
		    			viewHodler.ivTrophyIcon.setImageResource(R.drawable.icon_ranking_2);
		    		}
		    		if(position ==2){
		    			viewHodler.ivTrophyIcon.setImageResource(R.drawable.icon_ranking_3);
		    		}
		    		
		    	}else{
		    		viewHodler.tvRankingNum.setText((position+1)+"");
		    		viewHodler.ivTrophyIcon.setVisibility(View.INVISIBLE);
		    	}
		    	
		    }
			
		}

		return convertView;
	}

	/**
	 * Attaches a click that opens the user-info page for personItem when it is non-null.
	 */
	private void bindPersonClickListener(View personLayout,final PersonItem personItem) {
		if(personLayout!=null)
			personLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (personItem != null) {
						jump2UserInfoActivity(personItem);
					}
				}
			});

	}
	
	//跳转到用户信息页面
		private void jump2UserInfoActivity(PersonItem personItem){
			// A null item or id 0 returns without opening a page.
			if(personItem==null||personItem.getTalsanorID()==0){
				return;
			}
			ListCommonMethod.getInstance().jumpToUserInfoActivity(personItem.getTalsanorID(),personItem.getNickname(), personItem.getAvatar(), context);
		}

	/**
	 * Also assigns the new holder to the viewHodler field.
	 */
	private ViewHolder getViewHolder(View convertView) {
		viewHodler = new ViewHolder();
		viewHodler.ivTrophyIcon = (ImageView)convertView.findViewById(R.id.iv_trophy_icon);
		viewHodler.imgPortrait = (RoundAngleImageView)convertView.findViewById(R.id.imgPortrait);
		viewHodler.tvName = (TextView)convertView.findViewById(R.id.tvName);
		viewHodler.tvCreate = (TextView)convertView.findViewById(R.id.tvCreate);
		viewHodler.tvScore = (TextView)convertView.findViewById(R.id.tvScore);
		viewHodler.tvRankingNum = (TextView)convertView.findViewById(R.id.iv_ranking_num);
       return viewHodler;
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
	}

	class ViewHolder{
		private ImageView ivTrophyIcon ;
		private RoundAngleImageView imgPortrait;
		private TextView tvName;
		private TextView tvCreate;
		private TextView tvScore;
		private TextView tvRankingNum;
	}
}
