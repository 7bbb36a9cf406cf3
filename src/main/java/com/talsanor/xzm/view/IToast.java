package com.talsanor.xzm.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talsanor.waddr.R;

/**
 * Toast in the app's toast style that shows an icon before its text.
 */
public class IToast extends Toast {

	public IToast(Context context) {
		super(context);
	}

	/**
	 * @param iconResId
	 *            drawable shown left of the text
	 * @param duration
	 *            Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1)
	 */
	public static IToast makeText(Context context, int iconResId, CharSequence text, int duration) {
		IToast toast = new IToast(context.getApplicationContext());
		View view = LayoutInflater.from(context).inflate(R.layout.my_toast, null);
		TextView tvToast = (TextView) view.findViewById(R.id.tv_toast);
		tvToast.setText(text);
		tvToast.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
		tvToast.setCompoundDrawablePadding((int) (8 * context.getResources().getDisplayMetrics().density));
		toast.setView(view);
		toast.setDuration(duration);
		return toast;
	}
}
