/*
 * Builds the app's dialogs: custom Dialogs in R.style.MyDialog with the loading or common layout,
 * and plain AlertDialogs for confirmations, notices, item lists and the network error.
 * createDialog and createListDialog return the dialog for the caller to show, while the other
 * builders show it themselves. Choices come back through DialogClickListener or a
 * DialogInterface.OnClickListener. cancelDialog closes a dialog only while it is showing, so it
 * may be called with null or twice.
 */
package com.talsanor.xzm.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.talsanor.waddr.R;

public class DialogUtils {

	/**
	 * Each callback runs after the dialog has been dismissed.
	 */
	public interface DialogClickListener {
		void doPositive();

		void doNegative();
	}

	/**
	 * A loading dialog (a spinner above R.id.progressbar_text); the caller shows it.
	 */
	public static Dialog createDialog(Context context) {
		return createDialog(context, R.string.loading);
	}

	/**
	 * Taps outside don't close it, but back still does, because cancelable stays at its default.
	 */
	public static Dialog createDialog(Context context, int msgResId) {
		Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_loading);
		TextView textView = (TextView) dialog.findViewById(R.id.progressbar_text);
		textView.setText(msgResId);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * Null and already closed dialogs are ignored, so both the animation end and a caller may call
	 * this.
	 */
	public static void cancelDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * With cancelable true, back and outside taps close the dialog without calling either listener
	 * method.
	 */
	public static void startConfirm(int msgResId, Context context, DialogClickListener listener) {
		startConfirm(msgResId, true, context, listener);
	}

	/**
	 * Asks msgResId with a cancel and a confirm button. When cancelable is false, back and taps
	 * outside don't close it, so the user has to choose.
	 */
	public static void startConfirm(int msgResId, boolean cancelable, Context context,
			final DialogClickListener listener) {
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_common);
		TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
		message.setText(msgResId);
		dialog.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before the listener runs, so the listener sees the dialog already
				// closed.
				dialog.dismiss();
				if (listener != null) {
					listener.doNegative();
				}
			}
		});
		dialog.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.doPositive();
				}
			}
		});
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.show();
	}

	/**
	 * The negative button has a null listener, so it only closes the dialog.
	 */
	public static void createConfirmDialog(int msgResId, Context context,
			DialogInterface.OnClickListener positiveListener) {
		new AlertDialog.Builder(context)
				.setMessage(msgResId)
				.setPositiveButton(R.string.confirm, positiveListener)
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	public static void createCancelDialog(String msg, Context context) {
		new AlertDialog.Builder(context)
				.setMessage(msg)
				.setNegativeButton(R.string.tv_close, null)
				.show();
	}

	/**
	 * itemsResId is an array resource, and listener's which is the index of the tapped item; the
	 * dialog is returned without being shown.
	 */
	public static Dialog createListDialog(Context context, int iconResId, String title,
			int itemsResId, DialogInterface.OnClickListener listener) {
		return new AlertDialog.Builder(context)
				.setIcon(iconResId)
				.setTitle(title)
				.setItems(itemsResId, listener)
				.create();
	}

	/**
	 * Tells that there is no network and offers the system's network settings.
	 */
	public static void networkErrorDialog(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.network_error)
				.setMessage(R.string.net_error)
				.setPositiveButton(R.string.net_setting, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						// Starting an activity from a context that isn't an activity needs a new
						// task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				})
				.setNegativeButton(R.string.no_setting, null)
				.show();
	}

	/**
	 * The like animation: R.id.wocao grows and fades out over the screen, then the dialog closes.
	 */
	public static void showWocaoAnim(Context context) {
		final Dialog dialog = new Dialog(context, R.style.WocaoDialog);
		dialog.setContentView(R.layout.dialog_wocao);
		View wocao = dialog.findViewById(R.id.wocao);
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.wocao_anim);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				cancelDialog(dialog);
			}
		});
		// Shown before the animation starts; onAnimationEnd closes it through cancelDialog, which
		// skips a dialog that is already closed.
		dialog.show();
		wocao.startAnimation(animation);
	}
}
