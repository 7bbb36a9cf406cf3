/*
 * Wraps Toast with a custom layout; the int overload resolves a string resource and hands it to
 * the string overload.
 */
package com.talsanor.xzm.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talsanor.waddr.R;

public class Toasts {

	/**
	 * Shows msg in the app's toast (R.layout.my_toast). Callers on worker threads are fine: the
	 * toast is shown from the main thread.
	 */
	public static void toastMessage(final String msg, Context context) {
		// The application context outlives the caller, so a toast posted for later doesn't hold an
		// activity that may be gone by then.
		final Context appContext = context.getApplicationContext();
		Runnable show = new Runnable() {
			@Override
			public void run() {
				View view = LayoutInflater.from(appContext).inflate(R.layout.my_toast, null);
				TextView tvToast = (TextView) view.findViewById(R.id.tv_toast);
				tvToast.setText(msg);
				Toast toast = new Toast(appContext);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(view);
				toast.show();
			}
		};
		// On the main thread the toast shows at once; otherwise it is posted to the main looper
		// and shows after the caller returns.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}

	public static void toastMessage(int resId, Context context) {
		toastMessage(context.getString(resId), context);
	}
}
