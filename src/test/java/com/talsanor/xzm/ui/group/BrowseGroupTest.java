/*
 * Tests browsing groups from tab 3 of the main screen. The first test makes a group with 21 posts
 * and opens it from the list. It checks that 20 posts show until the list is scrolled to its end,
 * then sends a notice and picks a section, which narrows the notice screen's list to the single
 * post in section 2. The second test opens a listed game group, joins it, posts twice and checks
 * that the ranking lists the user. It then opens the same group through two kinds of link.
 */
package com.talsanor.xzm.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.vo.Customer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseGroupTest {

	@Test
	public void aGroupOpensFromTheGamesTabWithItsDiscussionsNoticesAndSections() throws Exception {
		MainActivity main = SignUps.toMain(SignUps.newUser());
		String name = "Browse " + System.nanoTime();
		// Members.group makes the group through the app's create request as the signed-in user and
		// returns its id.
		long id = Members.group(name);
		// Posts 1 to 20 go to section 1 and post 21 to section 2, so a page of 20 leaves one post
		// for the next load and section 2 holds exactly one.
		for (int i = 1; i <= 21; i++)
			Members.post(id, i == 21 ? 2 : 1, "Post " + i);

		Activity games = Screens.tab(main, 3);
		Members.listed(games, name);
		Screens.tapItem(Screens.list(games, R.id.mTrackListView), 1);
		Activity page = Members.page(Screens.follow(games, GroupManagerActivity.class));
		Members.listed(page, "Post 21");
		ListView posts = Screens.list(page, R.id.mTrackListView);
		// The first load shows 20 rows; scrolling to the end loads the 21st.
		assertEquals(20, Screens.rows(posts));
		Members.scrollToEnd(page);
		Screens.waitFor(() -> Screens.rows(posts) == 21);

		Screens.tap(page, R.id.ll_notice_list);
		GroupNoticeActivity notices = Screens.follow(page, GroupNoticeActivity.class);
		Screens.tap(notices, R.id.new_post_btn_layout);
		Screens.type(notices, R.id.edit_content, "Meet on Friday");
		assertEquals(notices.getString(R.string.send_notice_success), Screens.tapForToast(notices, R.id.btn_Send));
		Members.listed(notices, "Meet on Friday");

		Screens.tap(notices, R.id.moreLayout);
		GroupSectionActivity sections = Screens.follow(notices, GroupSectionActivity.class);
		Members.listed(sections, "Guides");
		// The section picked at list position 2 narrows the notice screen's list to one row, the
		// only post made in section 2.
		Screens.tapItem(Screens.list(sections, R.id.mTrackListView), 2);
		Screens.waitFor(() -> Screens.rows(Screens.list(notices, R.id.mTrackListView)) == 1);
		Members.listed(notices, "Post 21");
		Screens.tap(notices, R.id.moreLayout);
		GroupSectionActivity back = Screens.follow(notices, GroupSectionActivity.class);
		Screens.tap(back, R.id.btnLayout);
		assertTrue(back.isFinishing());
	}

	@Test
	public void aGameGroupRanksItsMembersAndGroupLinksOpenTheGroup() throws Exception {
		MainActivity main = SignUps.toMain(SignUps.newUser());
		// Star Miners Club is expected on the tab for any new user, and its page must be hosted as
		// a GameGroupActivity.
		Activity games = Screens.tab(main, 3);
		Members.listed(games, "Star Miners Club");
		Screens.tapItem(Screens.list(games, R.id.mTrackListView), 1);
		GroupManagerActivity manager = Screens.follow(games, GroupManagerActivity.class);
		Activity page = Members.page(manager);
		assertEquals(GameGroupActivity.class, page.getClass());
		Screens.tap(manager, R.id.new_post_btn_layout);
		Screens.waitForToast(manager.getString(R.string.joined));
		// Posts are sent by request as the now-joined user, so the ranking has entries to list
		// under the user's nickname.
		Members.post(manager.group.getGroupID(), 1, "Ore prices are up");
		Members.post(manager.group.getGroupID(), 1, "Crew wanted");

		Members.tapText(page, "Ranking");
		Members.listed(page, "Posts");
		Screens.tapItem(Screens.list(page, R.id.mTrackListView), 2);
		ModelRankingActivity ranking = Screens.follow(page, ModelRankingActivity.class);
		Members.listed(ranking, Customer.nickName);

		// The app_group_mm link carries the group number and leads through GroupMMJumpActivity to
		// the manager; the group link opens the manager directly by group id.
		GroupMMJumpActivity jump = Screens.start(GroupMMJumpActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("xiaozumi://app_group_mm?path=" + manager.group.getGroupNumber())));
		Members.listed(Members.page(Screens.follow(jump, GroupManagerActivity.class)), "Star Miners");
		GroupManagerActivity linked = Screens.start(GroupManagerActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("xiaozumi://group?groupID=" + manager.group.getGroupID())));
		Members.listed(Members.page(linked), "Star Miners");
	}
}
