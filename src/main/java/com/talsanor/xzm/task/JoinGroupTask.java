/*
 * Asks to join a group by id through GroupReq.addJoinGroup on a background thread. It then calls
 * JoinGroupCallBack: onSuccess for "#200", otherwise onFail with the raw code, so the caller can
 * react to specific codes.
 */
package com.talsanor.xzm.task;

import android.content.Context;
import android.os.AsyncTask;

import com.talsanor.xzm.netwrok.api.impl.GroupReq;

/**
 * 请求加入圈子异步请求类
 */
public class JoinGroupTask extends AsyncTask<Void, Void, Void> {
    private GroupReq groupReq;
    private Context context;
    /**
     * 返回结果码
     */
    private String result;
    /**
     * 圈子id
     */
    private long groupId;

    private JoinGroupCallBack joinGroupCallBack;

    public JoinGroupTask(long groupId2, Context con, JoinGroupCallBack joinGroupCallBack2) {
        context = con;
        groupId = groupId2;
        joinGroupCallBack = joinGroupCallBack2;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (groupReq == null) {
            groupReq = new GroupReq();
        }
        result = groupReq.addJoinGroup(groupId, context);
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void res) {
        super.onPostExecute(res);
        // The callback is called without a null check, so a non-null JoinGroupCallBack must be
        // passed in.
        if ("#200".equals(result)) {
            joinGroupCallBack.onSuccess();
        } else {
            // result can be null here when the request produced no code, so onFail implementations
            // must handle a null argument.
            joinGroupCallBack.onFail(result);
        }
    }

    public interface JoinGroupCallBack {
        /**
         * 请求请成功
         */
        public void onSuccess();

        /**
         * 请求失败
         */
        public void onFail(String result);
    }
}
