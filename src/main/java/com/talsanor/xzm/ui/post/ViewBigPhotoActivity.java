/*
 * Shows a list of photos full-screen in a ViewPager, one WebView page per photo, and can save the
 * visible photo to the device. The photo list, start position and type come from the intent, and a
 * saved instance state overrides the position. Each page loads an HTML table wrapping an img tag,
 * with "640.jpg" appended to the path when type is 0. The save button posts to mHandler, which
 * applies the same path rule. Pages are tracked in views by position so destroyItem can destroy
 * their WebViews, and finishUpdate keeps the "n/total" counter current.
 */
package com.talsanor.xzm.ui.post;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.SupportScrollEventWebView;
import com.talsanor.xzm.vo.Photo;

import java.util.ArrayList;
import java.util.List;

public class ViewBigPhotoActivity extends BaseActivity implements View.OnClickListener{
	private static final String STATE_POSITION      = "STATE_POSITION";
	private List<Photo> albumItem                   = null;
	private SparseArray<View> views                 = new SparseArray<View>();
	private int                  currentPosition;
	private ViewPager            pager;
	private Context              context;
	private ImageView            save,delete,cancel;
	private TextView             count;
	private Photo                photo;
	private int                  pagerPosition;
	private SupportScrollEventWebView imageView;
	private int type = 0;
	
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// save the page currently shown, not the last one the pager built
			String path = albumItem.get(pager.getCurrentItem()).getPath();
			// Passes an empty first argument and builds the path with the same type rule used for
			// the page's img src.
			Utils.savePhotoToHandset ("", type==0?path +"640.jpg":path, context);
		}
		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_pager);
		initView(savedInstanceState);
		// context is assigned after initView. It is read only by mHandler on a later click, so the
		// order holds as long as initView never uses it.
		context = this;
	}
	
	private void initView(Bundle savedInstanceState) {
		// key_position defaults to 0, and a restored STATE_POSITION takes precedence over it.
		pagerPosition = getIntent().getIntExtra("key_position", 0);
		type = getIntent().getIntExtra("key_type", 0);
		// albumItem may be null, in which case getCount reports zero pages.
		albumItem = (ArrayList<Photo>) getIntent().getSerializableExtra("key_albumItem");
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		
		save = (ImageView) findViewById(R.id.btn_save);
		save.setOnClickListener(this);
		delete = (ImageView) findViewById(R.id.btn_delete);
		delete.setVisibility(View.GONE);
		
		count = (TextView) findViewById(R.id.count);
		
		getID(cancel, R.id.btn_cancel, this);
		
		pager = (ViewPager) findViewById(R.id.pager);
		// Up to three pages on each side of the current one are kept alive, so as many as seven
		// WebViews can exist at once.
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(new ImagePagerAdapter());
		pager.setCurrentItem(pagerPosition);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the pager position is saved. initView reads it back under STATE_POSITION.
		outState.putInt(STATE_POSITION, pager.getCurrentItem());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_save:
			mHandler.obtainMessage().sendToTarget();
			break;
		}
	}
	
	private class ImagePagerAdapter extends PagerAdapter {
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
			// The page's WebView is looked up by position and destroyed after it leaves the
			// container. It must not be used once destroyed.
			View page = views.get(position);
			views.remove(position);
			if (page instanceof WebView) {
				((WebView) page).destroy();
			}
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged rather than
			// reuse existing ones.
			return POSITION_NONE;
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return albumItem != null ? albumItem.size() : 0;
		}
		
		@Override
		public Object instantiateItem(ViewGroup view, int position) {

			View imageLayout = getLayoutInflater().inflate(R.layout.big_photo_item_page_image, view, false);
			// The shared imageView field is overwritten for each new page, so setWebViewSetings
			// configures the page being built. Afterwards the field refers to the most recently
			// created page, which is not necessarily the visible one.
			imageView = (SupportScrollEventWebView) imageLayout.findViewById(R.id.btn_drag_view);
			final LinearLayout loading = (LinearLayout) imageLayout.findViewById(R.id.loading);
			
			// The background is made transparent so only the image shows over the page layout.
			imageView.setBackgroundColor(0);
			imageView.getBackground().setAlpha(0);
			setWebViewSetings(loading);
			bindCloseClickListener(imageView);
			
			photo = albumItem.get(position);
			// photo and currentPosition track the last page instantiated. With offscreen loading,
			// that is often a neighbour of the visible page.
			currentPosition = position;
			// The path is HTML-escaped before going into the src attribute. The 100% table with
			// vertical-align middle centres the image vertically at full width.
			String imgStr = "<table width='100%' height='100%'>" +
					"<tr>" +
					"<td  style='vertical-align:middle'>" +
					"<img src='"+TextUtils.htmlEncode(type==0?photo.getPath()+"640.jpg":photo.getPath())+"'" +
					" width='100%'/></td>" +
					"</tr>" +
					"</table>";
			Logs.i("phat", photo.getPath());
			imageView.loadData(imgStr, "text/html", "utf-8");
			view.addView(imageLayout, 0);
			// The WebView is recorded by position so destroyItem can find and destroy it.
			views.append(position, imageView);
			return imageLayout;
		}
		
		private void bindWebViewOnTouchListener(WebView imageView) {
			imageView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Action 0 is MotionEvent.ACTION_DOWN, so any initial touch closes the viewer.
					// Returning false lets the WebView still receive the event.
					if (event.getAction() == 0) {
						finish();
					}
					return false;
				}
			});
		}
		
		private void setWebViewSetings(final LinearLayout loading) {
			WebSettings webSettings = imageView.getSettings();
			webSettings.setJavaScriptEnabled(true);  
			webSettings.setUseWideViewPort(true);  
			webSettings.setLoadWithOverviewMode(true); 
			webSettings.setBuiltInZoomControls(true);   
			webSettings.setSupportZoom(true);   
			// Links opened inside the page load in the same WebView. The page's loading layout
			// hides once loading finishes.
			imageView.setWebViewClient(new WebViewClient(){  
				@Override  
				public boolean shouldOverrideUrlLoading(WebView view, String url) {  
					view.loadUrl(url);  
					return true;  
				}  

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					loading.setVisibility(View.GONE);
				}
			});  
		}
		
		private void bindCloseClickListener(SupportScrollEventWebView imageView) {
			if (imageView != null) {
				// A single tap reported by the custom WebView closes the viewer.
				imageView.setOnSingleTabListener(new SupportScrollEventWebView.OnSingleTabListener() {
					
					@Override
					public void onTabListener() {
						ViewBigPhotoActivity.this.finish();
					}
				});
			}
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are matched by the root layout that instantiateItem returns.
			return view.equals(object);
		}
		
		/**
		 * restoreState ignores its input and saveState returns null, so the adapter keeps no state
		 * across recreation. The position comes back through STATE_POSITION instead.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
		
		@Override
		public void finishUpdate(View container) {
			super.finishUpdate(container);
			if (albumItem != null && albumItem.size() > 0) {
				// The counter is 1-based. For example, the third of eight photos reads "3/8".
				count.setText((pager.getCurrentItem() + 1) + "/" + albumItem.size());
			}
		}
		
		@Override
		public Parcelable saveState() {
			return null;
		}
	}
}
