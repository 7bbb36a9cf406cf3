/*
 * Sends a request to join a group, with an application text, on a background thread through
 * GroupReq.applyJoinGroup. The caller's int type is passed unchanged to each GroupApplyCallBack
 * method, so one callback can serve several kinds of request. onPreExecute, onSuccess and onFail
 * are called in that order, and each is called only when a callback was given.
 */
package com.talsanor.xzm.task;

import android.content.Context;
import android.os.AsyncTask;

import com.talsanor.xzm.netwrok.api.impl.GroupReq;

/**
 * 请求加入圈子异步请求类
 */
public class GroupApplyTask extends AsyncTask<Void, Void, Void> {

    /**
     * 申请内容
     */
    private String applyText;

    private GroupReq groupReq;
    /**
     * 返回结果码
     */
    private String result;
    /**
     * 圈子id
     */
    private long groupId;

    private Context context;

    private GroupApplyCallBack applyCallBack;

    private String requestType;

    /**
     * Starts at 1 but is always replaced by the constructor argument.
     */
    private int mType = 1;

    public GroupApplyTask(long groupId2, String applyText2,
                          String requestType2, int type, Context con,
                          GroupApplyCallBack applyCallBack2) {
        groupId = groupId2;
        applyText = applyText2;
        context = con;
        applyCallBack = applyCallBack2;
        requestType = requestType2;
        mType = type;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (groupReq == null) {
            groupReq = new GroupReq();
        }
        // No request is made when applyText is null or groupId is 0. result then stays null, and
        // onPostExecute reports onFail.
        if (applyText != null && groupId != 0) {
            result = groupReq.applyJoinGroup(groupId, applyText, context,
                    requestType);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void res) {
        super.onPostExecute(res);
        if (applyCallBack != null) {
            // Only "#200" is success. A null result from a skipped request also goes to onFail.
            if ("#200".equals(result)) {
                applyCallBack.onSuccess(mType);
            } else {
                applyCallBack.onFail(mType);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (applyCallBack != null) {
            // Runs on the main thread before the request, so the caller can update its UI first.
            applyCallBack.onPreExecute(mType);
        }
    }

    public interface GroupApplyCallBack {
        /**
         * 访问请求之前
         */
        public void onPreExecute(int type);

        /**
         * 请求成功
         */
        public void onSuccess(int type);

        /**
         * 请求失败
         */
        public void onFail(int type);
    }
}
