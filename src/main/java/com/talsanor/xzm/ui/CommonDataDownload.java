/*
 * Runs a caller's refresh work through a DownloadTask: doinBackground runs from the task's
 * background step, then onPostExecute runs after the base task's own post-execute handling.
 * Construction starts the task at once, so the listener must be ready before new is called.
 */
package com.talsanor.xzm.ui;

import com.talsanor.xzm.task.DownloadTask;

public class CommonDataDownload {
    private CommonRefreshListener listener;
    private NewDowloadTask task;

    public CommonDataDownload(CommonRefreshListener listener, boolean isOnRefresh) {
        this.listener = listener;
        startDownload();
    }

    private void startDownload() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        task = new NewDowloadTask();
        task.execute();
    }

    // 刷新Listener
    public interface CommonRefreshListener {
        void doinBackground();

        void onPostExecute();
    }

    private class NewDowloadTask extends DownloadTask {
        @Override
        protected Void doInBackground(Void... params) {
            listener.doinBackground();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            listener.onPostExecute();
        }
    }
}
