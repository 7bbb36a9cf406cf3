/*
 * Drives the upgrade-check UI from messages. A what of 10 shows a waiting dialog; 2 dismisses it
 * and shows a toast that the app is current; 1 dismisses it and asks whether to upgrade, using obj
 * as the version text. Choosing now starts UpgradeService. Choosing later stores a time three days
 * ahead under UpgradeLater in the photocus preferences.
 */
package com.talsanor.xzm.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.DialogUtils;

public class UpgradeHandler extends Handler {
	private Context context;
	private Dialog mDialog;

	/**
	 * The context is used to show AlertDialogs and toasts, so it needs a window, such as an
	 * Activity.
	 */
	public UpgradeHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// A what-1 message without obj is ignored and leaves the waiting dialog up.
			if (msg.obj != null) {
				@SuppressWarnings("static-access")
				String content = msg.obj.toString();
				dismssDialog(mDialog);
				new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.upgrade_Reminder))
				.setMessage(context.getString(R.string.upgrade_update)+ content)
				.setNeutralButton(context.getString(R.string.upgrade_Now), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(context, UpgradeService.class);
						context.startService(intent);
					}
				})
				.setNegativeButton(context.getString(R.string.upgrade_Later), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					    SharedPreferences sp = context.getSharedPreferences("photocus",
						Context.MODE_PRIVATE);
			    		SharedPreferences.Editor edit = sp.edit();
			    		// remind again in three days
			    		edit.putLong("UpgradeLater", System.currentTimeMillis()+259200000L);
			    		// commit writes synchronously. The clear that follows is never committed,
			    		// so the stored value stays.
			    		edit.commit();
			    		edit.clear();

				}
				})
				.show();
			}
		} else if (msg.what == 2) {
			Toast.makeText(context, R.string.upgrade_current, Toast.LENGTH_SHORT).show();
			dismssDialog(mDialog);
		} else if (msg.what == 10) {
			createDialog(context, R.string.upgrade_version);
		}
	}

	private void createDialog(Context ctx, int resId) {
		try {
			// The dialog is built once and reused for later checks.
			if (this.mDialog == null) {
				this.mDialog = DialogUtils.createDialog(ctx);
			}
			this.mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void dismssDialog(Dialog mDialog) {
		try {
			if (mDialog != null) {
				mDialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
