/*
 * Lets the user pick one module from a list passed in the "moduleList" extra, and returns its name
 * and id to the caller with RESULT_OK. initTopView must run before initView, because initView
 * reads moduleList. The first module in the list is removed before display. Pull-to-refresh is
 * turned off and the loading layout hidden, because the data comes from the intent and not from
 * the network. ModuleAdapter binds each module's name and a tick for selected modules into a
 * reused member-row layout, hiding the parts of that layout it does not need.
 */
package com.talsanor.xzm.ui.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.group.Module;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择模块列表
 */
public class SelectModuleActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private RelativeLayout btnBack;
	private TextView titleView;
	private ArrayList<Module> moduleList;
	private PullToRefreshListView mTrackListView;
	private ModuleAdapter moduleAdapter;

	/** 加载数据时提示框 **/
	private LinearLayout loadDataLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_common);
		initTopView();
		initView();
	}

	private void initTopView() {
		// Unchecked cast. The caller must supply this extra, since initView calls size() on it.
		moduleList = (ArrayList<Module>) getIntent().getSerializableExtra("moduleList");
		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
		btnBack.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.choice_module));
	}

	/**
	 * 初始化View
	 */
	public void initView() {
		mTrackListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
		mTrackListView.setPullToRefreshEnabled(false);
		mTrackListView.setVisibility(View.VISIBLE);

		loadDataLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		loadDataLayout.setVisibility(View.GONE);
		
		mTrackListView.setOnItemClickListener(this);
		moduleAdapter = new ModuleAdapter(this);
		mTrackListView.setAdapter(moduleAdapter);
		// Drops the first module before showing the list. For example, a 4-module list shows 3
		// rows. This also shifts every index used by onItemClick.
		if (moduleAdapter != null && moduleList.size()>0) {
			 moduleList.remove(0); 
			 moduleAdapter.notifyDataChanged(moduleList);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of moduleList indexes, so row position 1 maps to index 0.
		// Only the upper bound is checked.
		int i = position - 1;
		if(i<moduleList.size()){
			Module module = moduleList.get(i);
			if (module != null) {
				// Marks the module selected and redraws before returning. Earlier selections are
				// not cleared, but the screen closes right away.
				module.setSelected(true);
				moduleAdapter.notifyDataSetChanged();
				Intent data = new Intent();
				data.putExtra("moduleName", module.getModuleName());
				data.putExtra("moduleId", module.getModuleID());
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:
			finish();
			break;
		}
	}

	/**
	 * Keeps only a reference to the list given to notifyDataChanged. getCount is 0 until that
	 * call.
	 */
	public class ModuleAdapter extends BaseViewAdapter {
		private LayoutInflater mLayoutInflater = null;
		private List<?> arrModuleList;
		private ViewHolder viewHodler;

		public ModuleAdapter(Context context) {
			super(context);
			mLayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public void notifyDataChanged(List<?> arrList) {
			this.arrModuleList = arrList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return arrModuleList != null ? arrModuleList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the Module. getView reads modules straight from
			// arrModuleList.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.item_group_member, null);
				viewHodler = getViewHolder(convertView);
				convertView.setTag(viewHodler);
			} else {
				viewHodler = (ViewHolder) convertView.getTag();
			}
			if (arrModuleList != null) {
				Module module = (Module) arrModuleList.get(position);
				// Rows whose module id is -1 skip binding, so a recycled row keeps the contents it
				// showed before.
				if (module.getModuleID() != -1) {
					if (module.getModuleName() != null
							&& !"".equals(module.getModuleName())) {
						viewHodler.tvName.setText(module.getModuleName());
						viewHodler.tvName.setVisibility(View.VISIBLE);
					} else {
						viewHodler.tvName.setVisibility(View.GONE);
					}
					if (module.isSelected()) {
						viewHodler.imgChoice.setVisibility(View.VISIBLE);
					} else {
						viewHodler.imgChoice.setVisibility(View.GONE);
					}
					viewHodler.imgCreater.setVisibility(View.GONE);
					viewHodler.tvLikes.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		/** 初始化控件 ***/
		private ViewHolder getViewHolder(View convertView) {
			// Runs once per inflated row. It hides the portrait, creator icon, title and arrow,
			// and sets the icon area's width to 0 so it takes up no space.
			viewHodler = new ViewHolder();
			viewHodler.moduleLayout = (RelativeLayout) convertView
					.findViewById(R.id.imgLayout);
			viewHodler.moduleLayout.getLayoutParams().width = 0;
			viewHodler.memberListLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_memebers_list_layout);
			viewHodler.memberListLayout
					.setBackgroundResource(R.drawable.pro_list_item);

			viewHodler.imgPortrait = (RoundAngleImageView) convertView
					.findViewById(R.id.imgPortrait);
			viewHodler.imgPortrait.setVisibility(View.GONE);
			viewHodler.imgCreater = (ImageView) convertView
					.findViewById(R.id.imgCreater);
			viewHodler.imgCreater.setVisibility(View.GONE);
			viewHodler.imgChoice = (ImageView) convertView
					.findViewById(R.id.imgChoice);
			viewHodler.ivMemberTitle = (TextView) convertView
					.findViewById(R.id.tvMemberTitle);
			viewHodler.ivMemberTitle.setVisibility(View.GONE);
			viewHodler.imgArrow = (ImageView) convertView
					.findViewById(R.id.imgArrow);
			viewHodler.imgArrow.setVisibility(View.GONE);
			viewHodler.tvName = (TextView) convertView.findViewById(R.id.tvName);
			viewHodler.tvLikes = (TextView) convertView
					.findViewById(R.id.tvLikes);

			return viewHodler;
		}

		class ViewHolder {
			private RelativeLayout moduleLayout;
			private TextView ivMemberTitle;
			private ImageView imgProfileBg;
			private RelativeLayout memberListLayout;
			private RoundAngleImageView imgPortrait;
			private ImageView imgCreater, imgChoice;
			private ImageView imgArrow;
			private TextView tvName, tvLikes;
		}
	}
}
