/*
 * Drives the shop and zone web screens under Robolectric. A fresh phone account signs up and signs
 * in, and the shop opens from the More menu. Each link tap is then checked in two ways: by the
 * activity class that comes next, or by the URL that the shadow WebView last loaded.
 */
package com.talsanor.xzm.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.signin.SignUps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	/**
	 * Each of these screens holds its WebView inside the PullToRefreshWebView with id
	 * mTrackListView. The inner view is passed to Screens.browse before it is returned, so the
	 * test can tap links in it.
	 */
	private static WebView page(Activity screen) throws Exception {
		WebView view = ((PullToRefreshWebView) screen.findViewById(R.id.mTrackListView)).getRefreshableView();
		Screens.browse(view);
		return view;
	}

	@Test
	public void theShopOpensFromMoreAndItsLinksOpenTheNextPageAndTheZoneScreens() throws Exception {
		String phone = SignUps.newPhone();
		SignUps.byPhone(phone, "secret12");
		MainActivity main = SignUps.signIn(phone, "secret12");

		Screens.tap(main, R.id.ll_action_more);
		Screens.tap(main, R.id.ll_shop);
		Activity shop = Screens.follow(main);
		assertEquals(ViewURLActivity.class, shop.getClass());
		WebView shopPage = page(shop);

		// an http link: the next page in the same screen
		Screens.tapLink(shopPage, "Goods 2: 250 gold coins");
		// The shop screen stays in front here, so the goods page is checked on the same view
		// rather than through Screens.follow.
		assertTrue(shadowOf(shopPage).getLastLoadedUrl().endsWith("&goodsID=2"));
		Screens.browse(shopPage);
		Screens.tapLink(shopPage, "Back to the shop");

		// a link of the app's scheme: the zone's own screen, which loads the zone's page
		Screens.tapLink(shopPage, "Racing track");
		Activity zone = Screens.follow(shop);
		assertEquals(PageViewURLActivity.class, zone.getClass());
		WebView zonePage = page(zone);
		assertTrue(shadowOf(zonePage).getLastLoadedUrl().endsWith("/zone/2"));

		Screens.tapLink(zonePage, "Strategy corner");
		Activity other = Screens.follow(zone);
		assertEquals(NewWebViewURLActivity.class, other.getClass());
		// A zone link tapped from the zone's screen opens a different activity class,
		// NewWebViewURLActivity, not another PageViewURLActivity.
		assertTrue(shadowOf(page(other)).getLastLoadedUrl().endsWith("/zone/1"));
	}
}
