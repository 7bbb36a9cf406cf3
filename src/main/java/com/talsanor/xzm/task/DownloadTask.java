/*
 * An AsyncTask whose background step does no work and returns null, with three synchronized
 * onImageDownloadListener overloads that take a bitmap plus index arguments.
 */
package com.talsanor.xzm.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

public class DownloadTask extends AsyncTask<Void, Bitmap, Void> {
	
	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}
	
	public DownloadTask() {
		super();
	}

	public synchronized void onImageDownloadListener(Bitmap bitmap, String localAvatarPath, int index, int pos) {
	}

	public synchronized void onImageDownloadListener(Bitmap bitmap, int index, int pos) {
	}
	
	public synchronized void onImageDownloadListener(Bitmap bitmap, int index) {
		
	}
}
