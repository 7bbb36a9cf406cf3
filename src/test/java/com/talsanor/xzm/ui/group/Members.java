package com.talsanor.xzm.ui.group;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.network.handlers.PostXmlHandler;
import com.talsanor.xzm.netwrok.api.impl.PostReq;
import com.talsanor.xzm.vo.PostContent;

import org.robolectric.RuntimeEnvironment;

/** What the group tests do besides the shared helpers: groups and posts made through the app's requests, group pages. */
final class Members {

	private Members() {
	}

	/** Waits until the screen shows a text view with this text. */
	static boolean listed(Activity screen, String text) {
		Screens.waitFor(() -> Screens.shows(screen, text));
		return true;
	}

	/** Taps the shown text view with exactly this text. */
	static void tapText(Activity screen, String text) {
		listed(screen, text);
		find(screen.getWindow().getDecorView(), text).performClick();
		Screens.idle();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString()))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (find(((ViewGroup) view).getChildAt(i), text) != null)
				return find(((ViewGroup) view).getChildAt(i), text);
		return null;
	}

	/** Scrolls the screen's list to its end and lets go, as a user does to see the next page. */
	static void scrollToEnd(Activity screen) {
		AbsListView list = Screens.list(screen, R.id.mTrackListView);
		AbsListView.OnScrollListener pull = (AbsListView.OnScrollListener) Screens.find(screen.getWindow().getDecorView(), R.id.mTrackListView);
		pull.onScroll(list, list.getCount() - 1, 1, list.getCount());
		pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Screens.idle();
	}

	/** Waits for the group page to load and returns the screen it hosts (general, game or PK group). */
	static Activity page(GroupManagerActivity manager) {
		ViewGroup content = (ViewGroup) manager.findViewById(R.id.viewcontent);
		Screens.waitFor(() -> content.getChildCount() > 0);
		return (Activity) ((ViewGroup) content.getChildAt(0).findViewById(android.R.id.content)).getChildAt(0).getContext();
	}

	/** A forum group of the signed-in user, made through the request CreateGroupActivity sends; returns its id. */
	static long group(String name) {
		String[] reply = new String[1];
		new PostReq().createGroup(name, "", "", "", "", "", 2, app(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				reply[0] = content;
			}
		});
		Screens.waitFor(() -> reply[0] != null);
		return new PostXmlHandler(app()).handleGroup(reply[0]).getGroupItem().getGroupID();
	}

	/** A text post of the signed-in user in a section of the group, as the post screens send it. */
	static void post(long groupId, int moduleId, String text) {
		PostContent post = new PostContent();
		post.setGroupId(groupId);
		post.setModuleID(moduleId);
		post.setContent(text);
		post.setTitle("");
		boolean[] done = new boolean[1];
		new PostReq().sendPostOnlyText(post, app(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				done[0] = content.contains("#200");
			}
		});
		Screens.waitFor(() -> done[0]);
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}
}
