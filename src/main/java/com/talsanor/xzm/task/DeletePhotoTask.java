/*
 * Deletes one photo from a group on a background thread through ShareReq.deletePhotos, showing a
 * progress dialog while the request runs and reporting the server's result code through
 * DeletePhotoCallBack. One of two constructors fills the fields, and doInBackground reads them to
 * build the request. onPreExecute creates the dialog that onPostExecute later cancels. A result of
 * "#200" toasts success and passes the stored list position to onSuccess, and every other outcome
 * ends in onFail.
 */
package com.talsanor.xzm.task;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.netwrok.api.impl.ShareReq;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.vo.group.TimeLine;

/**
 * 删除照片异步访问接口
 */
public class DeletePhotoTask extends AsyncTask<Void, Void, String> {
    /**
     * 数据返回结果
     */
    private String result = null;

    private Context context;

    private ShareReq shareReq;
    /**
     * 请求对话框
     */
    private Dialog mDialog;

    /**
     * Checked for null in onPostExecute, so a task built without a callback still dismisses its
     * dialog and shows a toast.
     */
    public DeletePhotoCallBack deletePhotoCallBack;

    /**
     * 小组id
     */
    private long groupID;

    /**
     * 照片原始id
     */
    private long contentID;

    /**
     * 图片id (丁仔Id)
     */
    private int contentTalsanorID;

    /**
     * 图片type (来自哪里)
     */
    private int contentType;

    /**
     * 说明该照片在相册列表中所在的位置
     */
    private int position;

    /**
     * 要删除的照片数
     */
    private int count = 0;

    /**
     * @param imagePosition      照片在相册列表中的位置
     * @param contentId          照片原始id
     * @param contentType        图片type（图片来源）
     * @param talsanorId          图片丁仔Id
     * @param groupId            图片所在的圈子
     * @param deleteCount        要删除的照片数
     * @param context            上下文
     * @param deletePhotoBack1   回调
     */
    public DeletePhotoTask(int imagePosition, long contentId,
                           int contentType, int talsanorId, long groupId, int deleteCount,
                           Context context, DeletePhotoCallBack deletePhotoBack1) {
        this.position = imagePosition;
        this.groupID = groupId;
        this.context = context;
        this.contentType = contentType;
        this.contentTalsanorID = talsanorId;
        this.contentID = contentId;
        this.count = deleteCount;
        this.deletePhotoCallBack = deletePhotoBack1;
    }

    /**
     * 根据时间线条目实例化
     */
    public DeletePhotoTask(TimeLine timeLine, Context c,
                           DeletePhotoCallBack deletePhotoBack) {
        // When timeLine is null, every field keeps its default, including context and the
        // callback. count is never set on this path, so this path always sends 0 as the delete
        // count.
        if (timeLine != null) {
            position = timeLine.getPosition();
            groupID = timeLine.getGroupId();
            context = c;

            contentType = timeLine.getContentType();
            contentTalsanorID = timeLine.getContentTalsanorID();
            contentID = timeLine.getContentID();
            deletePhotoCallBack = deletePhotoBack;
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        if (shareReq == null) {
            shareReq = new ShareReq();
        }
        // The same contentID value fills both the second and the fifth argument of deletePhotos.
        result = shareReq.deletePhotos(contentType, contentID,
                contentTalsanorID, groupID, contentID, count, context);
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog layout must contain R.id.progressbar_text, because its text is set to the
        // "deleting" string before the dialog is shown.
        mDialog = DialogUtils.createDialog(context);
        TextView textView = (TextView) mDialog
                .findViewById(R.id.progressbar_text);
        textView.setText(context.getString(R.string.deleting));
        mDialog.show();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        mDialog.cancel();
        // Both a result and a callback are needed to reach the code-specific branches. For
        // example, "#200" with a null callback falls to the con_fail toast and calls nothing.
        if (result != null && deletePhotoCallBack != null) {
            if ("#200".equals(result)) {
                Toasts.toastMessage(
                        context.getString(R.string.del_success),
                        context);
                deletePhotoCallBack.onSuccess(position);
            } else if ("#211".equals(result)) {
                deletePhotoCallBack.onFail();
            } else {
                Toasts.toastMessage(
                        context.getString(R.string.del_fail), context);
                deletePhotoCallBack.onFail();
            }
        } else {
            Toasts.toastMessage(context.getString(R.string.con_fail), context);
            if (deletePhotoCallBack != null) {
                deletePhotoCallBack.onFail();
            }
        }
    }


    public interface DeletePhotoCallBack {
        /**
         * 返回成功
         */
        public void onSuccess(int position);

        /**
         * 返回失败
         */
        public void onFail();
    }
}
