/*
 * Lets the user name and create a group, optionally with a cover image, and posts it to the
 * server. Typing in the name field is debounced through GroupInfoHandler, which starts
 * VerGroupNameTask to check the name remotely and then updates the status row and the Done button.
 * A cover goes camera or library, then a crop activity, then a local JPEG; Done uploads that file
 * first and creates the group with the returned server path, or creates it straight away without a
 * cover. groupName, coverPath, fileName and mDialog are shared across these callbacks, and
 * pageType is static, so the chat or forum choice carries over to later instances.
 */
package com.talsanor.xzm.ui.group;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.xzm.network.handlers.PostXmlHandler;
import com.talsanor.xzm.network.xmlcenter.GroupCenter;
import com.talsanor.xzm.netwrok.api.impl.GroupReq;
import com.talsanor.xzm.netwrok.api.impl.PostReq;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.CameraOrLibrary;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.RandomFile;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.view.CustomerImageView;
import com.talsanor.xzm.vo.Customer;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class CreateGroupActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private EditText editGroupName;
    private TextView tvTitleView;
    private TextView tvGroupView;
    private RelativeLayout backLayout;
    private RelativeLayout doneLayout;
    private RelativeLayout chatLayout;
    private RelativeLayout forumLayout;
    private ImageView ivChatSelected;
    private ImageView ivForumSelected;
    private RelativeLayout rlGroupCover;
    private TextView tvDone;
    private LinearLayout groupLayout;
    private TextView nameToastView;
    private ProgressBar mProBar;
    private ImageView ivSmileImg;
    private TextView tvCoverInfo;

    /**
     * Receives the debounced what == 1 message posted on each edit of the name field.
     */
    private GroupInfoHandler groupInfoHandler;
    /**
     * Holds the latest name check so that a newer check can cancel it before starting.
     */
    private VerGroupNameTask verGroupNameTask;
    private GroupReq groupReq = null;
    private Dialog mDialog = null;

    private CustomerImageView ivGroupCover;
    /**
     * Base name, without extension, of the cover JPEG under the per-user thumbnail folder; it is
     * set when a source is picked and reused by the crop output and by onActivityResult, so all
     * three must agree.
     */
    private String fileName;
    private String serverPath = "";
    private String groupName = "";
    private String groupNo = "";
    private String groupToken = "";
    /**
     * Non-null and non-empty means Done uploads this file before creating the group.
     */
    private String coverPath = null;
    private String latitude = "";
    private String longitude = "";
    /**
     * Sent to createGroup as isConsortia: 1 after picking chat, 2 after picking forum. Being
     * static, it keeps the last choice across activity instances.
     */
    public static int pageType = 2;

    private static final Uri PROFILE_URI = Uri.parse("xiaozumi://app_create_guild");
    private BitmapFactory.Options options = new BitmapFactory.Options();
    private InputStream is = null;
    /**
     * Request code for the crop chooser; its result falls into the final branch of
     * onActivityResult.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.create_group_activity);
        initView();
    }

    public void initView() {

        // Must run before initGroupCreate, because the groupNo it may set decides which title,
        // hint and number label are shown.
        extractTalsanorIDFromUri();

        tvGroupView = (TextView) findView(R.id.tv_group_id);
        tvTitleView = (TextView) findView(R.id.tvTitle);
        editGroupName = (EditText) findView(R.id.et_groupName);
        initGroupCreate();

        rlGroupCover = (RelativeLayout) findView(R.id.rl_group_cover_layout);
        rlGroupCover.setOnClickListener(this);

        ivGroupCover = (CustomerImageView) findView(R.id.iv_group_cover);
        backLayout = (RelativeLayout) findView(R.id.btnLayout);
        backLayout.setOnClickListener(this);
        tvDone = (TextView) findView(R.id.done_tv);

        forumLayout = (RelativeLayout) findView(R.id.forum_layout);
        forumLayout.setOnClickListener(this);

        chatLayout = (RelativeLayout) findView(R.id.chat_layout);
        chatLayout.setOnClickListener(this);

        ivForumSelected = (ImageView) findView(R.id.iv_forum_selected);
        ivChatSelected = (ImageView) findView(R.id.iv_chat_selected);
        // Restores the selection mark from the static pageType, which may hold a choice made in an
        // earlier instance.
        if (pageType == 1) {
            ivForumSelected.setVisibility(View.GONE);
            ivChatSelected.setVisibility(View.VISIBLE);
        } else {
            ivForumSelected.setVisibility(View.VISIBLE);
            ivChatSelected.setVisibility(View.GONE);
        }

        tvCoverInfo = (TextView) findView(R.id.tv_cover_info);

        doneLayout = (RelativeLayout) findView(R.id.doneLayout);
        doneLayout.setVisibility(View.VISIBLE);
        doneLayout.setOnClickListener(this);

        groupLayout = (LinearLayout) findView(R.id.ll_group_);

        ivSmileImg = (ImageView) findView(R.id.iv_groImg);
        nameToastView = (TextView) findView(R.id.tv_toast);
        mProBar = (ProgressBar) findView(R.id.newGroupProgress);
        groupInfoHandler = new GroupInfoHandler();

        editGroupName.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                    int before, int count) {
                // Debounce: each edit drops the pending check and posts a new one 500 ms later.
                // Typing "abc" with pauses under 500 ms gives one check, for "abc".
                groupInfoHandler.removeMessages(1);
                // Empty text skips the check and goes through enabledPost, which stores the empty
                // name and disables Done.
                if (s.length() == 0) {
                    enabledPost();
                } else {
                    groupLayout.setVisibility(View.VISIBLE);
                    mProBar.setVisibility(View.VISIBLE);
                    ivSmileImg.setVisibility(View.INVISIBLE);
                    nameToastView.setVisibility(View.INVISIBLE);
                    groupInfoHandler.sendEmptyMessageDelayed(1, 500);
                }

            }
        });
    }

    private void initGroupCreate() {
        // A group number from the launching URI switches the screen to its sociaty labels and
        // shows the number; otherwise the number label is hidden.
        if (groupNo != null && !"".equals(groupNo)) {
            String formatStr = String.format(context.getResources().getString(
                    R.string.group_no), groupNo);
            tvGroupView.setText(formatStr);
            tvTitleView.setText(context.getResources().getString(
                    R.string.zujian_sociaty));
            editGroupName.setHint(context.getResources().getString(
                    R.string.enter_sociaty_name));
        } else {
            tvGroupView.setVisibility(View.GONE);
            tvTitleView.setText(context.getResources().getString(
                    R.string.create_group_label));
            editGroupName.setHint(context.getResources().getString(
                    R.string.enter_group_name));
        }
    }

    private void extractTalsanorIDFromUri() {
        try {
            Uri uri = getIntent().getData();

            // Only the scheme is compared with PROFILE_URI; the host is not checked.
            if (uri != null && PROFILE_URI.getScheme().equals(uri.getScheme())) {
                // getQueryParameter returns null for a missing parameter, so groupNo and
                // groupToken can become null; initGroupCreate treats a null groupNo like an empty
                // one.
                String id = uri.getQueryParameter("gID");
                groupNo = id;

                String token = uri.getQueryParameter("gToken");
                groupToken = token;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the current text as groupName, the value Done later submits, then enables Done only
     * for 1 to 100 characters after trimming and removing newlines. Example: "  ab\n" trims to
     * "ab", length 2, so Done is enabled; 101 characters shows the maximum toast and disables
     * Done.
     */
    private void enabledPost() {
        int editTextLen = 0;
        groupName = editGroupName.getText().toString();

        if (groupName != null && !"".equals(groupName)) {
            editTextLen = groupName.trim().replaceAll("\n", "").length();
        }

        if (editTextLen == 0) {
            enabledPost(false);
        } else {
            if (editTextLen > 100) {
                Toast.makeText(this, getString(R.string.desc_maximum2),
                        Toast.LENGTH_SHORT).show();
                enabledPost(false);
            } else {
                enabledPost(true);
            }
        }
    }

    private void enabledPost(boolean enabled) {
        doneLayout.setEnabled(enabled);
    }

    /**
     * Starts a remote check only when ver is true and the cleaned text differs from the stored
     * groupName. An empty or unchanged name instead goes to groupNameNull, which hides the status
     * icon and progress.
     */
    private void startVeriGroupNameTask(boolean ver) {
        String intr = editGroupName.getText().toString().trim()
                .replaceAll("\n", "");

        if (intr == null) {
            groupNameNull();
        } else if ("".equals(intr)) {
            groupNameNull();
        } else if (!groupName.equals(intr)) {
            if (ver) {
                // cancel(true) stops AsyncTask from calling the old task's onPostExecute, so a
                // stale result cannot overwrite the status of the newer text.
                if (verGroupNameTask != null) {
                    verGroupNameTask.cancel(true);
                    verGroupNameTask = null;
                }
                verGroupNameTask = new VerGroupNameTask();
                verGroupNameTask.execute(intr);
            }
        } else {
            groupNameNull();
        }
    }

    /**
     * Repeats the cleaning of the text and clears the status row only when the text is empty or
     * equals the stored groupName.
     */
    private void groupNameNull() {
        String intr = editGroupName.getText().toString().trim()
                .replaceAll("\n", "");
        if (intr == null) {
            groupNameVerNull();
        } else if ("".equals(intr)) {
            groupNameVerNull();
        } else if (groupName.equals(intr)) {
            groupNameVerNull();
        }
    }

    private void groupNameVerNull() {
        nameToastView.setVisibility(View.GONE);
        ivSmileImg.setVisibility(View.GONE);
        mProBar.setVisibility(View.GONE);
        groupLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called for "#423" or any other non-null result. It differs from groupNameAvailable only in
     * message text and color; the icon is the same.
     */
    private void groupNameExist() {
        ivSmileImg.setImageResource(R.drawable.icon_check_available);
        nameToastView.setText(getResources().getString(
                R.string.group_name_noavailable));
        nameToastView.setTextColor(getResources().getColor(
                R.color.noavailable_co));
        nameToastView.setVisibility(View.VISIBLE);
        ivSmileImg.setVisibility(View.VISIBLE);
        mProBar.setVisibility(View.GONE);
        groupLayout.setVisibility(View.VISIBLE);

        // Runs with ver false, so no new request starts; it only clears the status row when the
        // text equals the stored groupName. groupName is still the previous value here, because
        // onPostExecute calls enabledPost afterwards.
        startVeriGroupNameTask(false);
    }

    private void groupNameAvailable() {
        ivSmileImg.setImageResource(R.drawable.icon_check_available);
        nameToastView.setText(getResources().getString(
                R.string.group_name_available));
        nameToastView.setTextColor(getResources().getColor(
                R.color.available_co));
        nameToastView.setVisibility(View.VISIBLE);
        ivSmileImg.setVisibility(View.VISIBLE);
        mProBar.setVisibility(View.GONE);
        groupLayout.setVisibility(View.VISIBLE);
        startVeriGroupNameTask(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Item index 0 opens the camera and 1 opens the library, following the order of
            // R.array.choice_item.
            case R.id.rl_group_cover_layout:
                new AlertDialog.Builder(context)
                        .setTitle(
                                context.getResources().getString(
                                        R.string.edit_cover))
                        .setItems(
                                context.getResources().getStringArray(
                                        R.array.choice_item),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        if (which == 0) {
                                            // The base name is built from the user id and the
                                            // current time through RandomFile.methodA, so each
                                            // pick gets a fresh name inside the per-user folder.
                                            fileName = String.valueOf(RandomFile
                                                    .methodA(Customer.talsanorId))
                                                    + RandomFile
                                                            .methodA(System.currentTimeMillis());
                                            // coverPath takes what jumpToCamera returns at
                                            // selection time, before any photo comes back.
                                            // onActivityResult replaces it after a crop.
                                            coverPath = CameraOrLibrary
                                                    .jumpToCamera(
                                                            CreateGroupActivity.this,
                                                            CameraOrLibrary.CAMERA);// 调用相机

                                        } else if (which == 1) {
                                            // 文件名的产生规则：user_id（用户登录ID）前+系统当前时间
                                            fileName = String.valueOf(RandomFile
                                                    .methodA(Customer.talsanorId))
                                                    + RandomFile
                                                            .methodA(System.currentTimeMillis());

                                            // Unlike the camera branch, this leaves coverPath
                                            // unchanged until the crop result sets it.
                                            CameraOrLibrary.jumpToLibrary(
                                                    CreateGroupActivity.this,
                                                    CameraOrLibrary.LIBRARY);
                                        }
                                    }
                                })
                        .setNegativeButton(
                                context.getResources().getString(
                                        R.string.tv_cancel),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int whichButton) {

                                    }
                                }).show();
                break;
            case R.id.btnLayout:
                finish();
                break;
            case R.id.chat_layout:
                ivForumSelected.setVisibility(View.GONE);
                ivChatSelected.setVisibility(View.VISIBLE);
                // Only the static pageType and the marks change; nothing is sent until Done.
                pageType = 1;
                break;
            case R.id.forum_layout:
                ivForumSelected.setVisibility(View.VISIBLE);
                ivChatSelected.setVisibility(View.GONE);
                pageType = 2;
                break;
            case R.id.doneLayout:
                // groupName is the value last stored by enabledPost, which runs on empty text or
                // after a name check finishes, so Done submits that value, not necessarily the
                // text now in the field.
                if (groupName != null && !"".equals(groupName)) {
                    if (coverPath != null && !"".equals(coverPath)) {
                        // Upload goes first; its success handler calls createGroup with the server
                        // path, and that handler dismisses the dialog.
                        updateUserCover(CameraOrLibrary.cameraPhotoName,
                                coverPath);
                    } else {
                        // This dialog is dismissed in createGroup's onSuccess.
                        mDialog = DialogUtils.createDialog(context, R.string.loading);
                        mDialog.show();
                        createGroup(groupName, groupNo, groupToken, "",
                                latitude, longitude, pageType);
                    }
                } else {
                    Toasts.toastMessage("小组名称不能为空", context);
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK, so cancelled camera, library or crop results change nothing.
        if (resultCode == -1) {
            if (requestCode == CameraOrLibrary.CAMERA) {
                cropImage(data, requestCode);
            } else if (requestCode == CameraOrLibrary.LIBRARY) {
                cropImage(data, requestCode);
            } else {
                // Any other request code, such as the crop chooser's, is treated as a finished
                // crop. The path is rebuilt the same way cropImage built EXTRA_OUTPUT, e.g.
                // thumbnail path + id + "/" + fileName + ".jpg", and the file is shown in the
                // cover view.
                coverPath = ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId
                        + "/" + fileName + ".jpg";
                Picasso.with(context).load(new File(coverPath))
                        .into(ivGroupCover);
                tvCoverInfo.setVisibility(View.GONE);
            }
        }
    }

    private void cropImage(Intent data, int requestCode) {

        // The field is created at construction, so these purgeable flags are set only if options
        // has been cleared to null.
        if (options == null) {
            options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
        }

        // Creates the per-user folder that the crop output and the camera photo path both use.
        File file = new File(ServerHost.LOCAL_THUMBNAIL_PATH
                + Customer.talsanorId);
        if (!file.exists()) {
            file.mkdirs();
        }

        Uri uri = judgeBitmapDimension(data, requestCode);

        // A null URI from judgeBitmapDimension ends the flow here, and no crop screen is started.
        if (uri != null) {
            // Names the stock camera app's crop class first; if it does not resolve on this
            // device, clearing the component leaves an implicit crop action for any handler that
            // accepts it.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setClassName("com.android.camera",
                    "com.android.camera.CropImage");
            intent.setDataAndType(uri, "image/*");
            if (intent.resolveActivity(getPackageManager()) == null) {
                intent.setComponent(null);
            }
            intent.putExtra("crop", "true");
            // Aspect 1 to 1 asks the cropper for a square cover.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("noFaceDetection", true);
            // The cropper writes into the same file that onActivityResult later loads as
            // coverPath.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(file.getAbsolutePath() + "/"
                            + fileName + ".jpg")));
            startActivityForResult(Intent.createChooser(intent,
                    getString(R.string.crop_photo)), FILECHOOSER_RESULTCODE);
        }

    }

    /**
     * For the camera, this expects the photo at thumbnail folder / talsanorId / fileName.jpg. For
     * the library, it uses the returned content URI. A null URI skips cropping.
     */
    private Uri judgeBitmapDimension(Intent data, int requestCode)
            throws OutOfMemoryError {
        Uri uri = null;
        ContentResolver cr = this.getContentResolver();

        if (requestCode == CameraOrLibrary.CAMERA) {
            file = new File(ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId,
                    fileName + ".jpg");
            try {
                uri = Uri.fromFile(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == CameraOrLibrary.LIBRARY) {
            if (data != null) {
                uri = data.getData();
            }
        }

        if (uri == null) {
            uri = null;
        } else {
            try {
                is = cr.openInputStream(uri);
                // Reads only the image bounds into the shared options, allocating no pixels. The
                // size is not used further, and inJustDecodeBounds stays true on the field
                // afterwards.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, options);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The stream field is closed and set back to null so the next call opens a fresh
                // stream.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    is = null;
                }
            }
        }
        return uri;
    }

    /**
     * Uploads the file at photoPath. Success with "#200" chains into createGroup using the
     * returned server path; any other outcome shows a toast and closes the dialog.
     */
    private void updateUserCover(String photoName, String photoPath) {
        PostReq postRequest = new PostReq();
        postRequest.setGroupCover(photoPath, context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Shown when the request starts and kept open through createGroup, whose success
                // handler dismisses it.
                mDialog = DialogUtils.createDialog(context, R.string.loading);
                mDialog.show();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                PostXmlHandler handler = new PostXmlHandler(context);
                GroupCenter groupCenter = handler.handleGroup(content);
                // A null parse result and a non-"#200" code both count as upload failure.
                if (groupCenter != null) {
                    if ("#200".equals(groupCenter.getMessage().getResult())) {
                        serverPath = groupCenter.getOther().getPath();
                        createGroup(groupName, groupNo, groupToken, serverPath, latitude, longitude, pageType);
                    } else {
                        Toasts.toastMessage("上传封面失败", context);
                        DialogUtils.cancelDialog(mDialog);
                    }
                } else {
                    Toasts.toastMessage("上传封面失败", context);
                    DialogUtils.cancelDialog(mDialog);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Toasts.toastMessage("上传封面失败", context);
                DialogUtils.cancelDialog(mDialog);
            }
        });

    }

    /**
     * Sends the group fields and reports success with handleUserCover's boolean. Only onSuccess is
     * handled, and it closes the loading dialog and finishes the activity on success.
     */
    private void createGroup(String groupName, String groupNo,
            String groupToken, String cover, String latitude, String longitude,
            int isConsortia) {

        PostReq postRequest = new PostReq();
        postRequest.createGroup(groupName, groupNo, groupToken, cover, latitude, longitude, isConsortia, context,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        // Closed before parsing, so the dialog goes away for both outcomes of the
                        // parse.
                        DialogUtils.cancelDialog(mDialog);
                        PostXmlHandler handler = new PostXmlHandler(context);
                        boolean isSuccess = handler.handleUserCover(content);
                        if (isSuccess) {
                            Toasts.toastMessage("创建小组成功", context);
                            finish();
                        } else {
                            Toasts.toastMessage("创建小组失败", context);
                        }
                    }
                });
    }

    /**
     * Runs on the thread that created it in initView, so the delayed check starts on the UI thread
     * as AsyncTask.execute expects.
     */
    class GroupInfoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    startVeriGroupNameTask(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Checks a name off the UI thread and maps the server code onto the status row. Exceptions
     * turn into a null result, which shows the network error toast.
     */
    protected class VerGroupNameTask extends AsyncTask<String, String, String> {

        private String gName;

        @Override
        protected String doInBackground(String... params) {
            // The request object is created once and shared by later checks.
            if (groupReq == null) {
                groupReq = new GroupReq();
            }
            gName = params[0];

            String veriGroupName = null;
            try {
                veriGroupName = groupReq.veriGroupName(gName, context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return veriGroupName;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result != null) {
                // "#422" is the only code shown as available; "#423" and any other code take the
                // unavailable style, and other codes also show the empty-name toast.
                if ("#422".equals(result)) {
                    groupNameAvailable();
                } else if ("#423".equals(result)) {
                    groupNameExist();
                } else {
                    groupNameExist();
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(context, R.string.groupname_notnull, 1).show();
                }
                // Runs after the status update, storing the checked text as groupName and setting
                // Done. It is skipped when the result is null, so a network failure leaves
                // groupName and Done as they were.
                enabledPost();
            } else {
                Toast.makeText(context, R.string.net_error, 1).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
