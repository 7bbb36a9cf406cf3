/*
 * Handles a tap on one button of a notice. The main thread first disables the button, trims the
 * notice to that button and signals the Handler. The background thread then parses the button's
 * query-style parameter string into name/value pairs and sends them through
 * NoticeReq.notifyButtonsHandler. Finally NotifyButtonTaskCallBack gets the same Notice, with
 * onSuccess for "#200" and onFail for anything else.
 */
package com.talsanor.xzm.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.talsanor.xzm.netwrok.api.impl.NoticeReq;
import com.talsanor.xzm.vo.ButtonStatus;
import com.talsanor.xzm.vo.message.Button;
import com.talsanor.xzm.vo.message.Notice;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 消息框里的提示异步访问接口
 */
public class NotifyButtonTask extends AsyncTask<Void, Void, Void> {

    private String result;

    private Context context;

    private NoticeReq noticeReq;

    private NotifyButtonTaskCallBack buttonTaskCallBack;

    /**
     * 消息推送
     */
    private Notice notice;

    /**
     * 点击按钮
     */
    private Button button;

    /**
     * 主线程操作
     */
    private Handler handler;

    /**
     * These hold the last parsed key and value and are overwritten for each pair in getMyParams.
     */
    String tmpKey = null;
    String tmpVae = null;

    public NotifyButtonTask(Notice n, Button b, NotifyButtonTaskCallBack notifyButtonCallBack1, Handler handler1, Context con) {
        notice = n;
        button = b;
        buttonTaskCallBack = notifyButtonCallBack1;
        handler = handler1;
        context = con;
    }

    @Override
    protected Void doInBackground(Void... par) {
        if (noticeReq == null) {
            noticeReq = new NoticeReq();
        }
        // Only the first ButtonStatus of the tapped button is used, so its list must be non-empty.
        List<BasicNameValuePair> params = getMyParams(((ButtonStatus) button.getButtonStatusList().get(0)).getParam());
        if (params != null) {
            result = noticeReq.notifyButtonsHandler(context, params);
        }
        return null;
    }

    /**
     * 将 "key=value&key=value" 形式的字符串解析为请求参数
     */
    private List<BasicNameValuePair> getMyParams(String param) {
        // String.split never returns null, so a list, possibly empty, is always returned and the
        // request always runs.
        String[] sttrs = param.split("&");
        if (sttrs != null) {
            List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
            for (int i = 0; i < sttrs.length; i++) {
                if (sttrs[i].indexOf("=") < 0) {
                    continue;
                }
                // The key ends at the first "=". Later "=" characters stay in the value, so
                // "a=1&b=x=y" gives (a,"1") and (b,"x=y"), while a segment with no "=" is skipped.
                tmpKey = sttrs[i].substring(0, sttrs[i].indexOf("="));
                tmpVae = sttrs[i].substring(sttrs[i].indexOf("=") + 1, sttrs[i].length());
                list.add(new BasicNameValuePair(tmpKey, tmpVae));
            }
            return list;
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Void res) {
        if (buttonTaskCallBack != null) {
            if ("#200".equals(result)) {
                buttonTaskCallBack.onSuccess(notice);
            } else {
                buttonTaskCallBack.onFail(notice);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        // Nothing changes without both a notice and a handler. Message 8 is sent after the list is
        // trimmed, so the UI redraws with only the tapped button.
        if (notice != null && handler != null) {

            // The index is taken before any removal. A button missing from the list gives -1,
            // which leaves the list unchanged.
            int position = notice.getButtonList().indexOf(button);
            button.setEnable(0);
            button.setStatus(0);

            removeOthersButtons(position);
            handler.sendEmptyMessage(8);
        }
    }

    /**
     * 只保留被点击的按钮
     */
    private void removeOthersButtons(int position) {
        if (notice != null) {
            List<Button> buttons = notice.getButtonList();
            switch (position) {
                case 0:
                    // Higher indexes are removed first so the lower ones stay valid. For example,
                    // with [A,B,C] and a tap on A, C and then B are removed, leaving [A].
                    if (buttons.size() > 2) {
                        buttons.remove(2);
                    }
                    if (buttons.size() > 1) {
                        buttons.remove(1);
                    }
                    break;
                case 1:
                    if (buttons.size() > 2) {
                        buttons.remove(2);
                    }
                    // At index 1 the list has at least two items, so removing index 0 always
                    // succeeds. For example, [A,B,C] becomes [A,B] and then [B].
                    buttons.remove(0);
                    break;
                case 2:
                    // Position 2 means at least three items, so two removals at index 0 drop the
                    // first two. For example, [A,B,C] becomes [C].
                    buttons.remove(0);
                    buttons.remove(0);
                    break;
                default:
                    break;
            }
        }
    }

    public interface NotifyButtonTaskCallBack {
        /**
         * 返回成功
         */
        public void onSuccess(Notice notice);

        /**
         * 返回失败
         */
        public void onFail(Notice notice);
    }
}
