package com.talsanor.xzm.ui.post;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.signin.PhoneLoginActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.util.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Users signed in through the phone sign-in screen, and the services their screens start. */
final class Posts {

	private Posts() {
	}

	/** Signs this user in on the phone sign-in screen and returns the main screen it opens. */
	static MainActivity signIn(String phone) throws Exception {
		Utils.clearCustomerData(RuntimeEnvironment.getApplication());
		PhoneLoginActivity login = Screens.start(PhoneLoginActivity.class, null);
		while (shadowOf(login).getNextStartedActivity() != null)
			; // screens that earlier ones started
		SignUps.type(login, phone, "secret12");
		Screens.tap(login, R.id.signin_btn);
		return (MainActivity) Screens.follow(login);
	}

	/** A new user, signed up by phone; returns its phone number. */
	static String newUser() {
		String phone = SignUps.newPhone();
		SignUps.byPhone(phone, "secret12");
		return phone;
	}

	/** Runs the service that the screen has started last, as the system would. */
	static Service runService(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedService();
		Service service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
				.create().startCommand(0, 1).get();
		Screens.idle();
		return service;
	}

	/** Whether a shown TextView under the view reads this text. */
	static boolean shows(View view, String text) {
		if (!view.isShown())
			return false;
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text))
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (shows(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	static boolean shows(Activity screen, String text) {
		return shows(screen.getWindow().getDecorView(), text);
	}
}
