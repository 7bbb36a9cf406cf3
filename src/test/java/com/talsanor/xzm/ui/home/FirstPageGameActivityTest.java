/*
 * Robolectric tests of tab 3 of the main screen. One test fetches the recommended groups by
 * request, joins the last one with page type 1, and expects as many rows as were offered. The
 * joined group must be at position 1 and must open in the group manager hosting a
 * GameGroupActivity. The other test signs the user out on the server behind the screen and expects
 * the loading view gone, the empty view shown and no rows.
 */
package com.talsanor.xzm.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.netwrok.api.impl.GroupReq;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.group.GameGroupActivity;
import com.talsanor.xzm.ui.group.GroupManagerActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.group.Group;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The games tab: the user's groups first, then the recommended ones; a group opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstPageGameActivityTest {

	/**
	 * The application context that both tests pass to the requests they send directly.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void joinedGroupsComeFirstAndOpenTheirGroupScreen() throws Exception {
		String phone = SignUps.newUser();
		SignUps.signInByRequest(phone, "secret12");
		List<Group> offered = new ArrayList<Group>();
		new GroupReq().seachGroupRecommend(offered, false, app, "0", "0");
		Group joined = null;
		// Keeps the last offered group whose page type is 1.
		for (Group group : offered)
			joined = group.getPageType() == 1 ? group : joined; // a game's group
		assertEquals("#200", new GroupReq().addJoinGroup(joined.getId(), app));

		Activity games = Screens.tab(SignUps.toMain(phone), 3);
		ListView list = Screens.list(games, R.id.mTrackListView);
		// The joined group is one of those offered, so the tab shows as many rows as the
		// recommendation returned.
		Screens.waitForRows(list, offered.size());
		assertEquals(View.GONE, games.findViewById(R.id.ll_loading_layout).getVisibility());
		// Row 1 is read straight from the adapter; the joined group comes first there.
		TextView first = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.joingroupName);
		assertEquals(joined.getgName(), first.getText().toString());

		Screens.tapItem(list, 1);
		GroupManagerActivity group = Screens.follow(games, GroupManagerActivity.class);
		Screens.waitFor(() -> ((ViewGroup) group.findViewById(R.id.viewcontent)).getChildCount() > 0);
		// Screens.screenOf gives the activity behind the hosted view; a page type 1 group must
		// show as a game group.
		assertTrue(Screens.screenOf(((ViewGroup) group.findViewById(R.id.viewcontent)).getChildAt(0)) instanceof GameGroupActivity);
		assertEquals(joined.getId(), group.getIntent().getLongExtra("groupId", 0));
	}

	@Test
	public void aRefusalEndsInTheEmptyView() throws Exception {
		MainActivity main = SignUps.toMain(SignUps.newUser());
		// The logout is sent directly to the server while the app keeps its stored session, so the
		// tab's next load is refused.
		assertEquals("#200", new CustomerReq().loginOut(Customer.talsanorId, Customer.sessionId, app));
		Activity games = Screens.tab(main, 3);
		Screens.waitFor(() -> games.findViewById(R.id.ll_loading_layout).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, games.findViewById(R.id.no_available_layout).getVisibility());
		assertEquals(0, Screens.rows(Screens.list(games, R.id.mTrackListView)));
	}
}
