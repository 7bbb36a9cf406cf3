package com.talsanor.xzm.ui.group;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TabHost;

import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.signin.PhoneLoginActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.util.Utils;

import org.robolectric.RuntimeEnvironment;

/** Users of the group tests: signed up by phone, signed in on the phone sign-in screen. */
final class Members {

	private Members() {
	}

	/** A new user; returns its phone number. */
	static String newUser() {
		String phone = SignUps.newPhone();
		SignUps.byPhone(phone, "secret12");
		return phone;
	}

	/** Signs this user in and returns the main screen it opens. */
	static MainActivity signIn(String phone) throws Exception {
		Utils.clearCustomerData(RuntimeEnvironment.getApplication());
		PhoneLoginActivity login = Screens.start(PhoneLoginActivity.class, null);
		SignUps.type(login, phone, "secret12");
		Screens.tap(login, R.id.signin_btn);
		return (MainActivity) Screens.follow(login);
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
		Screens.waitFor(() -> shows(screen.getWindow().getDecorView(), text));
		return true;
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString()))
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (shows(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}
}
