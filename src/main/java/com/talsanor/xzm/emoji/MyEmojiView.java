/*
 * Drives the emoji panel inside the activity's emoji_layout. It fills a horizontal category menu
 * from the shared EmojiSource list and shows the first category's icons in a paged view with a dot
 * indicator. Tapping a menu entry loads that category into the pager and marks only that source as
 * selected. Each picked icon passes through an inner listener that adapts it by category before it
 * reaches the caller's listener.
 */
package com.talsanor.xzm.emoji;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.talsanor.waddr.R;
import com.talsanor.xzm.emoji.source.EmojiSource;
import com.talsanor.xzm.emoji.source.Source;
import com.talsanor.xzm.view.CircleFlowIndicator;
import com.talsanor.xzm.view.HorizontalListView;
import com.talsanor.xzm.view.ViewFlow;

import java.util.List;

/**
 * 表情面板的View管理器
 * 
 */
public class MyEmojiView {
	
	private Activity activity;
	private Context context;
	
	private View emojiLayout;
	/** 表情面板适配器 */
	private EmojiPanelItemAdapter adapter;
	/** ViewPager */
	private ViewFlow viewPager;
	/** 圆点Indicator */
	private CircleFlowIndicator indicator;
	/** 菜单 */
	private HorizontalListView horizontalListView;
	/** 菜单适配器 */
	private IconMenuAdapter menuAdapter;
	/** 表情资源 */
	private EmojiSource emojiSource;
	private MyEmojiService emojiService;
	
	/** 0 隐藏表情菜单, 否则显示表情菜单 */
	private int type;
	// 判断表情类别
	private int index;
	
	private RelativeLayout layout;
	private OnEmojiSelectedListener listener;
	
	private int clickIndex = 0;
	
	public MyEmojiView(Context con, int type, OnEmojiSelectedListener listener) {
		this.context = con;
		// The context must be an Activity, because the cast throws otherwise and the panel is
		// looked up among that activity's views.
		this.activity = (Activity) con;
		this.listener = listener;
		this.type = type;
		init();
	}

	/**
	 * Order matters: findViewById builds the pager adapter, and initView builds the menu adapter.
	 * action reads menu item 0, so it must come last.
	 */
	private void init() {
		emojiLayout = activity.findViewById(R.id.emoji_layout);
		emojiService = MyEmojiService.getInstance(context.getApplicationContext());
		emojiSource = EmojiSource.getInstance(context.getApplicationContext());
		findViewById();
		initView();
		action();
	}

	private void findViewById() {
		viewPager = (ViewFlow) emojiLayout.findViewById(R.id.viewFlow);
		indicator = (CircleFlowIndicator) emojiLayout.findViewById(R.id.flowIndicator);
		
		viewPager.setFlowIndicator(indicator);
		
		horizontalListView = (HorizontalListView) emojiLayout.findViewById(R.id.h_list_view);
		
		adapter = new EmojiPanelItemAdapter(context, onEmojiSelectedListener);
		// Type 0 hides the menu, so only the first category can be reached.
		if(type == 0){
			horizontalListView.setVisibility(View.GONE);
		}else{
			horizontalListView.setVisibility(View.VISIBLE);
		}
	}
	
	private void action(){
		setIconAdapter(((Source) menuAdapter.getItem(0)).getList(), 0);
	}

	public void setVisible(boolean isVisible){
		if(emojiLayout != null){
			if(isVisible){
				emojiLayout.setVisibility(View.VISIBLE);
			}else{
				emojiLayout.setVisibility(View.GONE);
			}
		}
	}
	
	public boolean getVisible(){
		if(emojiLayout != null && emojiLayout.getVisibility() == View.VISIBLE){
			return true;
		}
		return false;
	}
	
	private void initView() {
		initIconMenu();
		viewPager.setAdapter(adapter);
	}
	
	private void initIconMenu() {
		menuAdapter = new IconMenuAdapter(context);
		menuAdapter.addList(emojiSource.getSourceList());
		horizontalListView.setAdapter(menuAdapter);
		horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stored so that onSelect knows which category a picked icon came from.
				index = position;
				setIconAdapter(
						((Source) menuAdapter.getItem(position)).getList(),position);
				resetEmojiMenuSelected();
				Source source = emojiSource.getSourceList().get(position);
				if (null != source)
					source.setSelected(true);
				menuAdapter.notifyDataSetChanged();
			}
		});
	}
	
	private void resetEmojiMenuSelected() {
		for (int i = 0; i < emojiSource.getSourceList().size(); i++) {
			emojiSource.getSourceList().get(i).setSelected(false);
		}
	}

	private void setIconAdapter(List<IconEntity> list, int firstIndex) {
		adapter.notifyDataChanged(list, firstIndex);
		// Goes back to page 0 so that a page number from the previous category does not carry
		// over.
		viewPager.setSelection(0);
		viewPager.invalidate();
	}

	private OnEmojiSelectedListener onEmojiSelectedListener = new OnEmojiSelectedListener() {
		@Override
		public void onSelect(IconEntity icon) {
			// A category 0 icon has its name turned into text by the service, while an icon from
			// any other category is only marked as a picture. The icon is changed in place before
			// it is passed on.
			if (index != 0) {
				icon.setEmojiPic(true);
			} else {
				String text = emojiService.replaceEmoji(icon.getName()).toString();
				icon.setEmojiText(text);
			}
			listener.onSelect(icon);
		}
	};
	
	public interface OnEmojiSelectedListener {
		public void onSelect(IconEntity icon);
	}
}
