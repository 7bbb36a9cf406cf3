/*
 * Sends a follow confirmation with a user id and a text content through CustomerReq.followConfirm
 * on a background thread. It then maps the returned code onto FollowConfirmCallBack: only "#200"
 * counts as success, and anything else, including null, counts as failure.
 */
package com.talsanor.xzm.task;

import android.content.Context;
import android.os.AsyncTask;

import com.talsanor.xzm.netwrok.api.impl.CustomerReq;

/**
 * 关注丁仔异步访问接口
 */
public class FollowConfirmTask extends AsyncTask<String, String, String> {
    /**
     * 数据返回结果
     */
    private String result;
    private Context context;
    /**
     * 丁仔id
     */
    private int userTalsanorId;
    private String content;

    private CustomerReq customerReq;

    /**
     * 回调函数
     */
    private FollowConfirmCallBack followPelopleCallBack;

    /**
     * 关注确定，设置关注dingzaiid，内容
     */
    public FollowConfirmTask(Context context, int talsanorID, String content, FollowConfirmCallBack followCB) {
        this.content = content;
        this.context = context;
        this.userTalsanorId = talsanorID;
        this.followPelopleCallBack = followCB;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... params) {
        if (customerReq == null) {
            customerReq = new CustomerReq();
        }
        // Runs off the main thread, and the returned code is both kept in the field and handed to
        // onPostExecute.
        result = customerReq.followConfirm(context, userTalsanorId, content);
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The callback is called without a null check, so the constructor must receive a non-null
        // FollowConfirmCallBack.
        if (result != null && "#200".equals(result)) {
            followPelopleCallBack.onSuccess();
        } else {
            followPelopleCallBack.onFail();
        }
    }


    public interface FollowConfirmCallBack {
        /**
         * 返回成功
         */
        public void onSuccess();

        /**
         * 返回失败
         */
        public void onFail();
    }
}
