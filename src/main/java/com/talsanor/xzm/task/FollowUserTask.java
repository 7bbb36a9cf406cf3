/*
 * Follows or unfollows a user who is identified by a plain id and an int follow state. The request
 * goes through CustomerReq.followOrDletePerson on a background thread, and the outcome is reported
 * through FollowPeopleCallBack. Unlike FollowTask, it changes no shared object, so the caller must
 * update its own follow state from the callbacks.
 */
package com.talsanor.xzm.task;

import android.content.Context;
import android.os.AsyncTask;

import com.talsanor.waddr.R;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.UserInfoUtils;

/**
 * 关注异步访问接口
 */
public class FollowUserTask extends AsyncTask<String, String, String> {
    /**
     * 数据返回结果
     */
    private String mResult;
    private Context context;

    private int followState;
    private int talsanorID;
    private String requestType = "";

    private CustomerReq customerReq;

    private FollowPeopleCallBack callBack;

    /**
     * 关注和取消关注
     */
    public FollowUserTask(Context context2, int followstate, int talsanorID2,
                          FollowPeopleCallBack followPeopleCallBack) {
        // followState is kept so that onPostExecute can decide whether to toast, using the same
        // type the request was chosen from.
        followState = followstate;
        context = context2;
        callBack = followPeopleCallBack;
        talsanorID = talsanorID2;
        // As in FollowTask: follow type 0 sends "30157", anything else sends "30152".
        if (UserInfoUtils.getFollowOrDeletePersonType(followstate) == 0) {
            requestType = "30157";
        } else {
            requestType = "30152";
        }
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
        mResult = customerReq.followOrDletePerson(talsanorID, context, requestType);
        return mResult;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result != null && ("#200".equals(result))) {
            // A toast appears only for follow type 0. An unfollow success or failure is silent,
            // and only the callback reports it.
            if (UserInfoUtils.getFollowOrDeletePersonType(followState) == 0) {
                Toasts.toastMessage(
                        context.getString(R.string.add_success), context);
            }
            // callBack is not null-checked, so a callback is required for every task.
            callBack.onSuccess();
        } else {
            if (UserInfoUtils.getFollowOrDeletePersonType(followState) == 0) {
                Toasts.toastMessage(
                        context.getString(R.string.add_fail), context);
            }
            callBack.onFail();
        }
    }

    public interface FollowPeopleCallBack {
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
