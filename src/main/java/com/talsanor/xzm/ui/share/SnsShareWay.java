/*
 * Sends invite, share and status-update requests through a WeiboMethod on a new background thread
 * and reports the outcome through TrackShareHandler. Each public share method first queues a
 * sending dialog when bActivity is set. Its thread then stores a fresh WeiboMethod in ISNSMethod
 * and passes it a SnsParams.SnsResponseListener whose callbacks only post message codes. The
 * handler turns those codes into toasts and, when bActivity is set, dismisses the dialog and
 * finishes the Activity. For error codes read as an expired token, it shows a formatted notice and
 * starts authorization again on the last ISNSMethod. satisfyConditions is a separate check that
 * rejects a null or empty token or open id.
 */
package com.talsanor.xzm.ui.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.talsanor.waddr.R;
import com.talsanor.xzm.model.impl.WeiboMethod;
import com.talsanor.xzm.model.interfaces.AuthInterface;
import com.talsanor.xzm.model.interfaces.ISNSInterface;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.vo.share.SnsParams;
import com.talsanor.xzm.vo.share.SnsUserInfo;

/**
 * 
 * Sns共享
 */
public class SnsShareWay {

    /**
     * Each share call replaces this on its worker thread, and the handler later reads it on its
     * own thread, so it holds the most recently created WeiboMethod.
     */
    private ISNSInterface ISNSMethod;
    /**
     * Set by initDialog and dismissed only when bActivity is true.
     */
    private Dialog mDialog = null;
    private Context mCtx;
    private TrackShareHandler trackShareHandler;
    /**
     * Message.what values sent to trackShareHandler; 0 is accepted but handled with no action.
     */
    private final int MSG_ARG_UPDATE_SHARE_PHOTO = 0;
    private final int MSG_ARG_SEND_PHOTO_OK = 1;
    private final int MSG_ARG_SEND_PHOTO_ERROR = 2;
    private final int MSG_ARG_SENDING = 3;
    private final int MSG_ACCESS_TOKEN_UNAVAIABLE = 4;
    public static final int MSG_SNS_SHARE_PHOTO = 200;
    /**
     * When true, mCtx must be an Activity: the handler shows and dismisses a progress dialog and
     * finishes that Activity after success or failure. When false, only toasts appear.
     */
    public boolean bActivity;

    public SnsShareWay(Context ctx, boolean bActivity) {
        mCtx = ctx;
        // The no-argument Handler binds to the constructing thread's Looper, so construct this
        // object on a thread that has one, because the dialog and toast work runs there.
        trackShareHandler = new TrackShareHandler();
        this.bActivity = bActivity;
    }

    /**
     * Receives codes posted from worker threads and listener callbacks, so dialogs, toasts and
     * finish calls all run on this handler's thread.
     */
    class TrackShareHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ARG_UPDATE_SHARE_PHOTO) {
            } else if (msg.what == MSG_ARG_SENDING) {
                initDialog();
            } else if (msg.what == MSG_ARG_SEND_PHOTO_OK) {
                if (bActivity) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
                // The toast is queued before finish, so the result message still appears as the
                // Activity closes.
                toast(mCtx.getString(R.string.snsSendSuc));
                if (bActivity) {

                    ((Activity) mCtx).finish();
                }
            } else if (msg.what == MSG_ARG_SEND_PHOTO_ERROR) {
                if (bActivity) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
                toast(mCtx.getString(R.string.opeFail));
                if (bActivity) {
                    ((Activity) mCtx).finish();
                }
            } else if (msg.what == MSG_ACCESS_TOKEN_UNAVAIABLE) {
                // msg.obj is the R.string.weibo text put there by the sender, and it fills the
                // format's placeholder.
                String format = mCtx.getResources().getString(R.string.sns_invalid_access_token);
                String text = String.format(format, msg.obj);
                Toast.makeText(mCtx, text, Toast.LENGTH_SHORT).show();
                // Null only if no share call has created a WeiboMethod yet. Both auth callbacks
                // are empty, so the outcome of the new authorization is not reported here.
                if (ISNSMethod != null) {
                    ISNSMethod.auth(new AuthInterface.AuthCallBack() {

                        @Override
                        public void onSuccess(SnsUserInfo userInfo) {
                        }

                        @Override
                        public void onFail(String errorMsg) {
                        }
                    });
                }

            }
        }

        /**
         * Any failure while creating, filling or showing the dialog is printed and swallowed, so
         * sending continues without a visible dialog.
         */
        private void initDialog() {
            try {
                mDialog = DialogUtils.createDialog(mCtx);

                TextView mTextView = (TextView) mDialog
                        .findViewById(R.id.progressbar_text);
                mTextView.setText(mCtx.getString(R.string.sending));

                mDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void toast(String toastStr) {
        Toast.makeText(mCtx, toastStr, Toast.LENGTH_SHORT).show();
    }

    /**
     * 将分享发送到新浪微博
     * 
     * @param params
     */
    public void shareGroupToSinaWeibo(final SnsParams params) {
        // Queued before the thread starts, so the dialog message is handled ahead of any result
        // message, and the later dismiss finds mDialog already set.
        if (bActivity)
            trackShareHandler.sendEmptyMessage(MSG_ARG_SENDING);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // A new WeiboMethod is built on the worker thread for every call.
                    ISNSMethod = new WeiboMethod(mCtx);
                    // The listener methods only post messages, so no view work happens on whatever
                    // thread invokes them.
                    ISNSMethod.invite(params, new SnsParams.SnsResponseListener() {

                        @Override
                        public void onException(String msg) {
                            trackShareHandler
                                    .sendEmptyMessage(MSG_ARG_SEND_PHOTO_ERROR);
                        }

                        @Override
                        public void onError(String msg) {
                            // Only these listed codes are treated as an unavailable access token
                            // and routed to authorization; any other message, including null,
                            // counts as a plain failure.
                            if (msg != null
                                    && ("21301".equals(msg)
                                            || "21314".equals(msg)
                                            || "21315".equals(msg)
                                            || "21316".equals(msg)
                                            || "21317".equals(msg)
                                            || "21325".equals(msg)
                                            || "21327".equals(msg) || "21501"
                                                .equals(msg))) {// 代表token过期
                                // obj carries the localized service name that the token notice
                                // formats.
                                Message message = trackShareHandler
                                        .obtainMessage(MSG_ACCESS_TOKEN_UNAVAIABLE,
                                                mCtx.getString(R.string.weibo));
                                trackShareHandler.sendMessage(message);
                            } else {
                                trackShareHandler
                                        .sendEmptyMessage(MSG_ARG_SEND_PHOTO_ERROR);
                            }
                        }

                        @Override
                        public void onComplete(String response) {
                            trackShareHandler
                                    .sendEmptyMessage(MSG_ARG_SEND_PHOTO_OK);
                        }
                    });

                } catch (Exception e) {
                    // Exceptions thrown while creating or calling WeiboMethod are reported in the
                    // same way as onException.
                    e.printStackTrace();
                    trackShareHandler.sendEmptyMessage(MSG_ARG_SEND_PHOTO_ERROR);
                }
            }
        }).start();

    }

    /**
     * 将分享发送到新浪微博
     * 
     * @param params
     */
    public void shareBySina(final SnsParams params) {
        // Same flow as shareGroupToSinaWeibo, but calls share instead of invite.
        if (bActivity)
            trackShareHandler.sendEmptyMessage(MSG_ARG_SENDING);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    ISNSMethod = new WeiboMethod(mCtx);

                    ISNSMethod.share(params, new SnsParams.SnsResponseListener() {

                        @Override
                        public void onException(String msg) {
                        	// Logs the callback message before reporting the failure.
                        	Logs.i("shareBySina onException:", msg);
                            trackShareHandler
                                    .sendEmptyMessage(MSG_ARG_SEND_PHOTO_ERROR);
                        }

                        @Override
                        public void onError(String msg) {
                        	Logs.i("shareBySina onError:", msg);
                            // Same token-expiry code list as the other two methods; change all
                            // three together to keep the three calls behaving alike.
                            if (msg != null
                                    && ("21301".equals(msg)
                                            || "21314".equals(msg)
                                            || "21315".equals(msg)
                                            || "21316".equals(msg)
                                            || "21317".equals(msg)
                                            || "21325".equals(msg)
                                            || "21327".equals(msg) || "21501"
                                                .equals(msg))) {// 代表token过期
                                Message message = trackShareHandler
                                        .obtainMessage(MSG_ACCESS_TOKEN_UNAVAIABLE,
                                                mCtx.getString(R.string.weibo));
                                trackShareHandler.sendMessage(message);
                            } else {
                                trackShareHandler
                                        .sendEmptyMessage(MSG_ARG_SEND_PHOTO_ERROR);
                            }
                        }

                        @Override
                        public void onComplete(String response) {
                            trackShareHandler
                                    .sendEmptyMessage(MSG_ARG_SEND_PHOTO_OK);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    trackShareHandler.sendEmptyMessage(MSG_ARG_SEND_PHOTO_ERROR);
                }
            }
        }).start();

    }


    /**
     * 将分享发送到新浪微博
     * 
     * @param params
     */
    public void updateStatusesBySina(final SnsParams params) {
    	// Same flow again, calling sendSaying; the sending dialog is queued only when bActivity is
    	// true.
    	if (bActivity)
    		trackShareHandler.sendEmptyMessage(MSG_ARG_SENDING);
    	new Thread(new Runnable() {
    		
    		@Override
    		public void run() {
    			try {
    				ISNSMethod = new WeiboMethod(mCtx);
    				ISNSMethod.sendSaying(params, new SnsParams.SnsResponseListener() {
    					
    					@Override
    					public void onException(String msg) {
    						Logs.i("updateStatusesBySina onException:", msg);
    						trackShareHandler
    						.sendEmptyMessage(MSG_ARG_SEND_PHOTO_ERROR);
    					}
    					
    					@Override
    					public void onError(String msg) {
    						Logs.i("updateStatusesBySina onError:", msg);
    						// Identical code check, so a status update also routes an expired
    						// token to authorization rather than to a plain failure toast.
    						if (msg != null
    								&& ("21301".equals(msg)
    										|| "21314".equals(msg)
    										|| "21315".equals(msg)
    										|| "21316".equals(msg)
    										|| "21317".equals(msg)
    										|| "21325".equals(msg)
    										|| "21327".equals(msg) || "21501"
    											.equals(msg))) {// 代表token过期
    							Message message = trackShareHandler
    							.obtainMessage(MSG_ACCESS_TOKEN_UNAVAIABLE,
    									mCtx.getString(R.string.weibo));
    							trackShareHandler.sendMessage(message);
    						} else {
    							trackShareHandler
    							.sendEmptyMessage(MSG_ARG_SEND_PHOTO_ERROR);
    						}
    					}
    					
    					@Override
    					public void onComplete(String response) {
    						trackShareHandler
    						.sendEmptyMessage(MSG_ARG_SEND_PHOTO_OK);
    					}
    				});
    				
    			} catch (Exception e) {
    				// A synchronous exception from sendSaying ends up as the same failure toast as
    				// onException.
    				e.printStackTrace();
    				trackShareHandler.sendEmptyMessage(MSG_ARG_SEND_PHOTO_ERROR);
    			}
    		}
    	}).start();
    	
    }

    /**
     * 检测绑定的条件是否满足
     * 
     * @param mAccessToken
     * @param mOpenId
     * @return
     */
    public boolean satisfyConditions(String mAccessToken, String mOpenId) {
        // Example: token "abc" with open id "" returns false; any two non-null, non-empty strings
        // return true.
        if (mAccessToken == null || mOpenId == null
                || mAccessToken.equals("") || mOpenId.equals("")) {
            return false;
        }

        return true;
    }

}
