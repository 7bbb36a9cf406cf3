/*
 * Leaves a group by id through GroupReq.quitJoinGroup on a background thread. It then reports to
 * QuitGroupCallBack: onSuccess for "#200", otherwise onFail with the raw result code.
 */
package com.talsanor.xzm.task;

import android.content.Context;
import android.os.AsyncTask;

import com.talsanor.xzm.netwrok.api.impl.GroupReq;

/**
 * 退出圈子请求异步方法
 */
public class QuitGroupTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    /**
     * 圈子id
     */
    private long groupID;
    private String result;
    private GroupReq groupReq;
    private QuitGroupCallBack quitGroupCallBack;

    public QuitGroupTask(long id, Context context2, QuitGroupCallBack quitGroupCallBack2) {
        context = context2;
        groupID = id;
        quitGroupCallBack = quitGroupCallBack2;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (groupReq == null) {
            groupReq = new GroupReq();
        }
        result = groupReq.quitJoinGroup(groupID, context);
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void res) {
        super.onPostExecute(res);
        // Only "#200" is success. Any other code, or null, reaches onFail unchanged, so handlers
        // must accept null.
        if ("#200".equals(result)) {
            // The callback is used without a null check, so the constructor must receive a
            // non-null one.
            quitGroupCallBack.onSuccess();
        } else {
            quitGroupCallBack.onFail(result);
        }
    }

    public interface QuitGroupCallBack {
        /**
         * 退出成功
         */
        public void onSuccess();

        /**
         * 退出失败
         */
        public void onFail(String result);
    }
}
