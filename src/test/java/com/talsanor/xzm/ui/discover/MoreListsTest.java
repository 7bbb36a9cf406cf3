package com.talsanor.xzm.ui.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.netwrok.api.impl.GameReq;
import com.talsanor.xzm.ui.game.MoreGameActivitiesActivity;
import com.talsanor.xzm.ui.pk.PKGroupActivity;
import com.talsanor.xzm.ui.signin.PhoneLoginActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.vo.GameActivitys;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lists that no screen opens, started directly (README: "Screens that no screen opens"). */
@RunWith(RobolectricTestRunner.class)
public class MoreListsTest {

	@Test
	public void theRecommendedGamesTheGameActivitiesAndTheShopShowTheirListsFromTheServer() throws Exception {
		String phone = SignUps.newPhone();
		SignUps.byPhone(phone, "secret12");
		PhoneLoginActivity login = Screens.start(PhoneLoginActivity.class, null);
		SignUps.type(login, phone, "secret12");
		Screens.tap(login, R.id.signin_btn);
		Screens.waitForNext(login);
		// the caches (keys 6 and 7) that these screens start from, filled by the app's requests
		new GameReq().discoverRecGame(login, 0, 10);
		new GameReq().schAllGameActivitiesData(login, true, 0, 1);

		MoreRecGameActivity games = Screens.start(MoreRecGameActivity.class, null);
		assertEquals("Star Miners", text(games, 5, R.id.tv_recgame_name));
		row(games).findViewById(R.id.ll_game_layout).performClick();
		assertEquals(1L, Screens.waitForNext(games).getLongExtra("groupId", 0));
		// one activity cached: too few, so the screen asks for its first page
		MoreGameActivitiesActivity activities = Screens.start(MoreGameActivitiesActivity.class, null);
		assertEquals("Star Miners weekend rush", text(activities, 2, R.id.tv_activity_name));
		row(activities).findViewById(R.id.rl_game_store_layout).performClick();
		Intent challenge = Screens.waitForNext(activities);
		assertEquals(PKGroupActivity.class.getName(), challenge.getComponent().getClassName());
		assertEquals(1L, challenge.getLongExtra("key_groupID", 0));
		assertEquals("100 金币", text(Screens.start(MoreCommunityShopActivity.class, null), 2, R.id.tv_gold_count));
	}

	@Test
	public void theGameActivitiesLoadOnANewInstallWithNothingCached() throws Exception {
		SignUps.toMain(SignUps.newUser());
		MoreGameActivitiesActivity activities = Screens.start(MoreGameActivitiesActivity.class, null);
		assertEquals("Star Miners weekend rush", text(activities, 2, R.id.tv_activity_name));
		// the cached activities run on: their end is ahead of now
		assertTrue(((List<GameActivitys>) new CommonService(activities).commonGetData(7)).get(0).getEndTime() > System.currentTimeMillis());
	}

	/** Waits until the screen's list shows this many rows and returns the text of the view with this id in the first. */
	private static String text(Activity screen, int rows, int id) {
		Screens.waitForRows(Screens.list(screen, R.id.mTrackListView), rows);
		Screens.idle();
		return ((TextView) row(screen).findViewById(id)).getText().toString();
	}

	/** The first row that the screen's list shows. */
	private static View row(Activity screen) {
		ListView list = Screens.list(screen, R.id.mTrackListView);
		return list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}
}
