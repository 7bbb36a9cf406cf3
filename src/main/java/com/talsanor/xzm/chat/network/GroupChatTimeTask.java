/*
 * Checks the chat connection on a timer and repairs it. loopFunc reposts itself every mTimerTime
 * milliseconds and, while isRun is set, sends a message to handler, which runs one check on a pool
 * thread. With a network, a check runs groupChatCheck when the socket is up and calls login when
 * it is down. If the previous check is still waiting for a successful answer after 10 s or more,
 * it calls setGroupChatClientNull and logs in afresh, then broadcasts network status 1. Without a
 * network it broadcasts status 0 and shortens the period to 3 s.
 */
package com.talsanor.xzm.chat.network;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talsanor.config.ReturnCode;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;

import java.io.IOException;

public class GroupChatTimeTask {

    /**
     * Period in milliseconds, static so other classes can change it: 15000 normally, 3000 after a
     * lost network or a socket read error.
     */
    public static int mTimerTime = 15000;
    private Context mContext;
    public static boolean isRun = false;
    public static boolean isConneced = false;

    /**
     * Start time of a check still waiting for a successful answer; 0 means none is pending.
     */
    public static long lastTime = 0;

    public GroupChatTimeTask(Context context) {
        mContext = context;
    }

    /**
     * The first tick comes after one full period, not at once.
     */
    public void startTimer() {
        // 将周期性操作加入到loop方法中
        myHandler.postDelayed(loopFunc, mTimerTime);
        isRun = true;
    }

    public void stopTimer() {
        Logs.e("GroupChatTimeTask ", "stopTimer");
        if (myHandler != null) {
            myHandler.removeCallbacks(loopFunc);
        }
        isRun = false;
    }

    public void restartTimer() {
        // Stopping first removes any pending loopFunc, so only one repost chain runs afterwards.
        stopTimer();
        startTimer();
    }

    /**
     * Both Handlers are built with no Looper argument, so they bind to the Looper of the thread
     * that constructs this object.
     */
    private Handler myHandler = new Handler();

    // 方法体，我们将要周期性执行的操作需要写在这个run方法里面
    private Runnable loopFunc = new Runnable() {
        @Override
        public void run() {
            // 设定在mTimerTime毫秒后再次启动Runnable
            // (loop,即loopFunc中都有这句)，从而形成周期性操作
            myHandler.postDelayed(loopFunc, mTimerTime);
            if (GroupChatTimeTask.isRun) {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }
    };
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            Commmons.getIntances().getThreadPool().submit(new Runnable() {

                @Override
                public void run() {
                    try {
                        Logs.e("GroupChatTimeTask ", "init...");
                        if (Utils.isNetworkAvailable(mContext)) {
                            long time = System.currentTimeMillis();
                            // Example at a 15 s period: a check at T stamps lastTime = T and no
                            // successful answer comes. The tick at T+15000 sees 15000 >= 10000 and
                            // logs in afresh. A successful answer would have reset lastTime to 0,
                            // sending that tick to the other branch.
                            if ((time - lastTime) >= 10 * 1000 && lastTime != 0) {
                                Commmons.getIntances().setGroupChatClientNull();
                                GroupChatMethod.getIntance().login(mContext,
                                        Customer.sessionId, Customer.talsanorId,
                                        new GroupChatMethod.ResultCallBack() {
                                            @Override
                                            public void returnValue(Object obj) {

                                            }
                                        });
                                lastTime = 0;
                            } else {
                                lastTime = System.currentTimeMillis();
                                if (Commmons.getIntances().getGroupChatClient()
                                        .isConnectionToService()) {
                                    GroupChatMethod.getIntance().groupChatCheck(
                                            new GroupChatMethod.ResultCallBack() {
                                                @Override
                                                public void returnValue(Object obj) {
                                                    int code = (Integer) obj;
                                                    // Any code other than success restarts the whole
                                                    // connection, and the timer restarts after the new
                                                    // login succeeds.
                                                    if (code != ReturnCode.SUCESS) {
                                                        InitChatConnection
                                                                .reStartChatConnection(mContext);
                                                    } else {
                                                        lastTime = 0;
                                                        mContext.sendBroadcast(new Intent(
                                                                "com.talsanor.action.chatconnedbroadcast"));
                                                        mTimerTime = 15000;
                                                    }
                                                }
                                            });
                                } else {
                                    GroupChatMethod.getIntance().login(mContext,
                                            Customer.sessionId,
                                            Customer.talsanorId,
                                            new GroupChatMethod.ResultCallBack() {
                                                @Override
                                                public void returnValue(Object obj) {

                                                }
                                            });
                                }
                            }
                            mContext.sendBroadcast(new Intent(
                                    "com.talsanor.action.networkbroadcast")
                                    .putExtra("status", 1));
                        } else {
                            mContext.sendBroadcast(new Intent(
                                    "com.talsanor.action.networkbroadcast")
                                    .putExtra("status", 0));
                            mTimerTime = 3000;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

        };
    };

}
