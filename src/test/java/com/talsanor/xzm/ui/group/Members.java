package com.talsanor.xzm.ui.group;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.signin.SignUps;


/** Users of the group tests: signed up by phone, signed in on the phone sign-in screen. */
final class Members {

	private Members() {
	}

	/** A new user; returns its phone number. */
	static String newUser() {
		return SignUps.newUser();
	}

	/** Signs this user in and returns the main screen it opens. */
	static MainActivity signIn(String phone) throws Exception {
		return SignUps.toMain(phone);
	}

	/** Taps the tab (0 to 4) and returns the screen it shows. */
	static Activity tab(MainActivity main, int tab) {
		TabHost tabs = (TabHost) main.findViewById(R.id.tabhost);
		tabs.getTabWidget().getChildAt(tab).performClick();
		Screens.idle();
		return (Activity) ((ViewGroup) tabs.getCurrentView().findViewById(android.R.id.content)).getChildAt(0).getContext();
	}

	/** Waits until the screen shows a text view with this text. */
	static boolean listed(Activity screen, String text) {
		Screens.waitFor(() -> Screens.shows(screen, text));
		return true;
	}

}
