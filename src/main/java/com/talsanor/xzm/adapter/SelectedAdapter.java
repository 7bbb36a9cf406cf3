/*
 * Shows the name of each QuickContent in a plain list, rebuilt whenever notifyDataChanged swaps in
 * a new list; each row's holder lives in its view tag.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.vo.home.QuickContent;

import java.util.List;

public class SelectedAdapter extends BaseViewAdapter{
	private List<?> arrList;
	//定义一个ViewHolder
	private ViewHolder holder;
	public SelectedAdapter(Context context) {
		super(context);
	}
	
	@Override
	public void notifyDataChanged(List<?> arrsList) {
		this.arrList = arrsList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return arrList != null? arrList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the element itself, unlike getItemId; throws if no list has been set.
		return arrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position,  View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = getInflaterView(R.layout.friends_selected_item);
			holder = getViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// A position past the end of the list returns the row without new text.
		if (position < arrList.size()) {
			QuickContent quickContent = (QuickContent) arrList.get(position);
			// String concatenation turns a null name into the text null instead of passing null to
			// setText.
			holder.tvName.setText(quickContent.getName()+"");
		}
		return convertView;
	}
	
	@Override
	public View getInflaterView(int layoutId) {
		return super.getInflaterView(layoutId);
	}
	
	private ViewHolder getViewHolder(View convertView) {
		holder = new ViewHolder();
		holder.tvName = (TextView) convertView.findViewById(R.id.tvname);
		return holder;
	}
	
	//创建一个ViewHolder
	class ViewHolder{
		private TextView tvName;
	}
	
}
