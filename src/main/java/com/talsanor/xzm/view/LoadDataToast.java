package com.talsanor.xzm.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talsanor.waddr.R;

/**
 * The "connecting" toast shown while the chat connection loads its data. One toast at a time;
 * hiding it takes it off the screen at once.
 */
public class LoadDataToast {
	private static Toast toast;

	public static void showLoadDataToast(Context context) {
		hideLoadDataToast();
		View view = LayoutInflater.from(context).inflate(R.layout.my_toast, null);
		TextView tvToast = (TextView) view.findViewById(R.id.tv_toast);
		tvToast.setText(R.string.connection_ing);
		toast = new Toast(context.getApplicationContext());
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.show();
	}

	public static void hideLoadDataToast() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
}
