/*
 * Drives a grid of photos picked for a new post, with a trailing "add" tile. getCount returns the
 * list size plus one. In getView, the extra last position shows the add image, and every other
 * position loads its PostContent's local photo file with Picasso. An empty or null list shows only
 * the add tile state on the row.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talsanor.waddr.R;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.vo.PostContent;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * 上传图片
 *
 */
public class GroupPostAdapter extends BaseViewAdapter {
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 发布文章的list
	 */
	private List<?> postContents;
	/**
	 * 页面资源
	 */
	private LayoutInflater inflater = null;
	
	/**
	 * The holder of the row being bound, reassigned on each getView call.
	 */
	private ViewHolder holder;
	
	/**
	 * 单篇发布文章
	 */
	private PostContent postContent;
	
	public GroupPostAdapter(Context context, int talsanorID) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	//刷新list数据
	@Override
	public void notifyDataChanged(List<?> postContents){
		this.postContents = postContents;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// One extra row holds the add tile, so 3 photos give 4 rows and a null list gives 0 rows.
		return (postContents != null?postContents.size() + 1:0);
	}

	@Override
	public Object getItem(int position) {
		return postContents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null) {
			// The row is inflated with no parent.
			convertView = inflater.inflate(R.layout.item_album, null);
			holder = this.getViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(postContents != null && postContents.size() > 0) {
			// The position equal to the list size is the trailing add tile; for 3 photos that is
			// position 3.
			if(position == postContents.size()) {
				holder.imageAddView.setVisibility(View.VISIBLE);
				holder.imageView.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
			} else {
				holder.imageAddView.setVisibility(View.GONE);
				holder.imageView.setVisibility(View.VISIBLE);
				
				postContent = (PostContent)postContents.get(position);
				
				holder.progressBar.setVisibility(View.GONE);
				//加载本地图片
				Picasso.with(context).load(new File(postContent.getLocalPhotoPath()) ).resize(150, 150).centerCrop().into(holder.imageView);
			}
		} else {
			// An empty but non-null list gives a count of 1, so its only row lands here as the add
			// tile.
			holder.imageAddView.setVisibility(View.VISIBLE);
			holder.imageView.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	private ViewHolder getViewHolder(View convertView) {
		holder = new ViewHolder();
		
		//image
		holder.imageView = (ImageView) convertView.findViewById(R.id.item_album);
		//progressBar
		holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
		//imageAdd
		holder.imageAddView = (ImageView) convertView.findViewById(R.id.item_add);
		//ll_top
		holder.llTop = (RelativeLayout) convertView.findViewById(R.id.ll_top);
		
		return holder;
	}
	
	class ViewHolder {
		//发布的图片
		ImageView imageView;
		//显示进度
		ProgressBar progressBar;
		//点击添加图片
		ImageView imageAddView;
		//top layout
		RelativeLayout llTop;
	}
}
