/*
 * Follows or unfollows the user described by a CustomerInfo, depending on that user's current
 * follow status. The constructor picks the request type once. doInBackground sends it through
 * CustomerReq.followOrDletePerson. onPostExecute toasts the outcome, updates the shared
 * CustomerInfo's follow status on success, and notifies FollowPeopleCallBack.
 */
package com.talsanor.xzm.task;

import android.content.Context;
import android.os.AsyncTask;

import com.talsanor.waddr.R;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.UserInfoUtils;
import com.talsanor.xzm.vo.CustomerInfo;

/**
 * 关注异步访问接口
 */
public class FollowTask extends AsyncTask<String, String, String> {
    /**
     * 数据返回结果
     */
    private String mResult;
    private Context context;

    private CustomerInfo customerInfo;
    private String requestType;
    private CustomerReq customerReq;
    private FollowPeopleCallBack callBack;

    /**
     * 关注和取消关注
     */
    public FollowTask(Context context2, CustomerInfo customerInfo2, FollowPeopleCallBack followPeopleCallBack) {
        customerInfo = customerInfo2;
        context = context2;
        callBack = followPeopleCallBack;
        // A follow type of 0 selects "30157", and any other type selects "30152". The type is
        // fixed here, so later changes to the status do not change the request that is sent.
        if (UserInfoUtils.getFollowOrDeletePersonType(customerInfo2
                .getFollowStatus()) == 0) {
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
        mResult = customerReq.followOrDletePerson(customerInfo.getTalsanorID(), context, requestType);
        return mResult;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The follow type is computed again from customerInfo, so the toast matches the request
        // only if the status is unchanged between construction and this point.
        if (result != null && ("#200".equals(result))) {
            if (UserInfoUtils.getFollowOrDeletePersonType(customerInfo
                    .getFollowStatus()) == 0) {
                Toasts.toastMessage(
                        context.getString(R.string.add_success), context);
                // After a successful type-0 request, the status becomes 2, or 1 when getSys()
                // returns 1. For example, sys 1 ends with status 1.
                customerInfo.setFollowStatus(2);
                if (customerInfo.getSys() == 1) {
                    customerInfo.setFollowStatus(1);
                }
            } else if (UserInfoUtils.getFollowOrDeletePersonType(customerInfo
                    .getFollowStatus()) == 1) {
                Toasts.toastMessage(
                        context.getString(R.string.unfollow_success),
                        context);
                // A successful type-1 request resets the status to 0. Any other type gets no toast
                // and no status change, but still reaches onSuccess.
                customerInfo.setFollowStatus(0);
            }
            callBack.onSuccess();
        } else {
            // A failure toasts only for types 0 and 1, and the status is left untouched in every
            // failure case.
            if (UserInfoUtils.getFollowOrDeletePersonType(customerInfo
                    .getFollowStatus()) == 0) {
                Toasts.toastMessage(
                        context.getString(R.string.add_fail), context);
            } else if (UserInfoUtils.getFollowOrDeletePersonType(customerInfo
                    .getFollowStatus()) == 1) {
                Toasts.toastMessage(
                        context.getString(R.string.unfollow_fail), context);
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
