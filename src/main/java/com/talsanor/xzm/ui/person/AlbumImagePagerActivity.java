/*
 * Shows each Path of the album list as one ViewPager page, drawing the photo inside a WebView so
 * it can be zoomed. albumItem is the one shared list: the adapter reads it for count and pages,
 * the buttons act on the page currently shown, and a confirmed delete removes the entry only after
 * the server reports success, then rebuilds the pages or closes the screen when none are left.
 * Tapping a photo or the cancel button also closes the screen.
 */
package com.talsanor.xzm.ui.person;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.network.handlers.PostXmlHandler;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.SupportScrollEventWebView;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.group.Path;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.util.ArrayList;

/**
 * Full-screen pager over a user's album ("key_albumItem"), opened at "key_position". The owner
 * of the album ("key_talsanorId") can delete the photo shown; anyone can save it to the phone.
 */
public class AlbumImagePagerActivity extends BaseActivity implements View.OnClickListener {

	private ArrayList<Path> albumItem;
	private ViewPager pager;
	private ImagePagerAdapter pagerAdapter;
	private TextView count;
	private ImageView save, delete, cancel;
	private Context context;
	/**
	 * Album owner's ID from the intent, 0 when absent; compared with the signed-in user to decide
	 * whether delete is offered.
	 */
	private int talsanorID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_pager);
		context = this;
		initView();
	}

	private void initView() {
		albumItem = (ArrayList<Path>) getIntent().getSerializableExtra("key_albumItem");
		int position = getIntent().getIntExtra("key_position", 0);
		talsanorID = getIntent().getIntExtra("key_talsanorId", 0);

		save = (ImageView) findViewById(R.id.btn_save);
		save.setOnClickListener(this);
		delete = (ImageView) findViewById(R.id.btn_delete);
		// Only the owner gets a working delete button; for anyone else it is GONE, taking no space
		// in the layout.
		if (talsanorID == Customer.talsanorId) {
			delete.setOnClickListener(this);
		} else {
			delete.setVisibility(View.GONE);
		}
		getID(cancel, R.id.btn_cancel, this);
		count = (TextView) findViewById(R.id.count);

		pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new ImagePagerAdapter();
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(position);
	}

	/**
	 * Photos from the server are addressed by a path prefix; photos added on this phone keep their
	 * local file.
	 */
	private String getPhotoUrl(Path path) {
		if (new File(path.getPath()).exists()) {
			return "file://" + path.getPath();
		}
		return path.getPath() + "640.jpg";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_save:
			// Guarded because get on an empty or null list would throw.
			if (albumItem != null && albumItem.size() > 0) {
				Path path = albumItem.get(pager.getCurrentItem());
				Utils.savePhotoToHandset(path.getPath(), path.getPath() + "640.jpg", context);
			}
			break;
		case R.id.btn_delete:
			if (albumItem != null && albumItem.size() > 0) {
				DialogUtils.startConfirm(R.string.delete_photo, context, new DialogUtils.DialogClickListener() {
					@Override
					public void doPositive() {
						// The index is read when the user confirms, not when the dialog opens, so
						// it is the page showing at that moment.
						deletePhoto(pager.getCurrentItem());
					}

					@Override
					public void doNegative() {
					}
				});
			}
			break;
		default:
			break;
		}
	}

	private void deletePhoto(final int position) {
		// The Path object is captured so the callback removes that entry even if the pager has
		// moved to another page meanwhile.
		final Path path = albumItem.get(position);
		new CustomerReq().deleteAlbumPic(path.getpID() + "", context, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// The local list changes only when the reply reports success; on failure the photo
				// stays.
				if (new PostXmlHandler(context).handlePostAlbumPhoto(content)) {
					Toasts.toastMessage(context.getString(R.string.del_success), context);
					albumItem.remove(path);
					// Deleting the last photo closes the screen, since a pager with no pages has
					// nothing to show.
					if (albumItem.size() == 0) {
						finish();
					} else {
						pagerAdapter.notifyDataSetChanged();
					}
				} else {
					Toasts.toastMessage(context.getString(R.string.del_fail), context);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// A network failure leaves the list and pages unchanged.
				Toasts.toastMessage(context.getString(R.string.con_fail), context);
			}
		});
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return albumItem != null ? albumItem.size() : 0;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, which is
			// what removes a deleted photo; otherwise ViewPager keeps the old views.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = getLayoutInflater().inflate(R.layout.big_photo_item_page_image, view, false);
			SupportScrollEventWebView imageView = (SupportScrollEventWebView) imageLayout.findViewById(R.id.btn_drag_view);
			final LinearLayout loading = (LinearLayout) imageLayout.findViewById(R.id.loading);
			// Color 0 is fully transparent, so the layout behind shows through around the image.
			imageView.setBackgroundColor(0);
			WebSettings webSettings = imageView.getSettings();
			// Wide viewport with overview mode fits the full-width image to the screen at first;
			// the zoom settings allow pinch zoom.
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(true);
			imageView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					loading.setVisibility(View.GONE);
				}
			});
			imageView.setOnSingleTabListener(new SupportScrollEventWebView.OnSingleTabListener() {
				@Override
				public void onTabListener() {
					finish();
				}
			});
			// The full-size table cell centers the image vertically; htmlEncode keeps a quote or
			// ampersand in the path from ending the src attribute.
			String imgStr = "<table width='100%' height='100%'><tr><td style='vertical-align:middle'>"
					+ "<img src='" + TextUtils.htmlEncode(getPhotoUrl(albumItem.get(position))) + "' width='100%'/>"
					+ "</td></tr></table>";
			imageView.loadDataWithBaseURL(null, imgStr, "text/html", "utf-8", null);
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so comparing the two is
			// enough.
			return view.equals(object);
		}

		@Override
		public void finishUpdate(View container) {
			super.finishUpdate(container);
			if (albumItem != null && albumItem.size() > 0) {
				// Runs after each pager update; with the third of five photos showing, current
				// item 2 gives "3/5".
				count.setText((pager.getCurrentItem() + 1) + "/" + albumItem.size());
			}
		}
	}
}
