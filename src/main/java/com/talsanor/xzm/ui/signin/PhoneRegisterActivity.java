/*
 * Completes phone registration with a nickname, a password and an optional avatar, using the
 * mobile number and SMS code passed in the intent. Tapping the avatar offers camera or gallery.
 * Either result goes through cropImage, which resolves the image URI, reads its bounds and
 * launches a square crop into fileName.jpg. The crop result is shown with Picasso and recorded in
 * avatarPath. The done button validates the fields and runs RegisterWidthEmailTask, which shows a
 * dialog through showDialog/onCreateDialog, calls the register request with the MD5 of the
 * password, and maps the status string to MyHander codes. On success the avatar is uploaded if one
 * was cropped, and the registered activities are closed.
 */
package com.talsanor.xzm.ui.signin;

import android.app.Activity;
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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.config.ServerHost;
import com.talsanor.config.SsoType;
import com.talsanor.waddr.R;
import com.talsanor.xzm.network.handlers.PostXmlHandler;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.netwrok.api.impl.PostReq;
import com.talsanor.xzm.util.ActivitysManager;
import com.talsanor.xzm.util.CameraOrLibrary;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.EditTextClearUtil;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.RandomFile;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PhoneRegisterActivity extends Activity implements View.OnClickListener {

	private RelativeLayout btnBack;
	private ImageView avatarImageView;
	private RelativeLayout avatarLayout;

	private EditText et_nickName;
	private EditText et_password;
	private ImageButton btnClearPwd;
	private ImageButton btnClearName;
	private Button btnSignIn;
	private MyHander myHander;
	private String nickName;// 昵称
	private String confirm_password;// 确认密码

	private String mobileNumber;// 手机号码
	private String code;// 短信验证码
	private int authType;// 注册类型
	private Context context;
	private Dialog mDialog;
	/**
	 * Reassigned by the camera branch of onClick and again by judgeBitmapDimension, which rebuilds
	 * the same photo path.
	 */
	private File file;// 头像文件
	/**
	 * Shared name for the camera photo and the crop output; it must match across the camera, crop
	 * and result steps.
	 */
	private String fileName;// 存到本地的名字
	/**
	 * Request code of the crop step; its result is the only one that sets avatarPath.
	 */
	private static final int FILECHOOSER_RESULTCODE = 1;
	private String name;
	private String avatarPath;
	/**
	 * Reused for every bounds probe; the extra settings in cropImage apply only if this has been
	 * set to null.
	 */
	private BitmapFactory.Options options = new BitmapFactory.Options();
	private InputStream is = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_register);

		context = this;
		if (savedInstanceState != null) {
			// Restores fileName so the crop output path can still be rebuilt if the activity was
			// recreated while the camera or crop screen was open.
			fileName = savedInstanceState.getString("fileName");
		}
		// Registered so a later finishAllActivity also closes this screen.
		ActivitysManager.Add("PhoneRegisterActivity", this);
		initView();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("fileName", fileName);
	}

	private void initView() {
		mobileNumber = getIntent().getStringExtra("key_mobileNumber");
		code = getIntent().getStringExtra("key_code");
		authType = getIntent().getIntExtra("key_auth_type", 0);
		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
		btnBack.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.tvTitle);
		title.setText(getString(R.string.perfect_information));

		avatarImageView = (ImageView) findViewById(R.id.iv_avatar);
		avatarLayout = (RelativeLayout) findViewById(R.id.ll_avatar_layout);
		avatarLayout.setOnClickListener(this);
		et_nickName = (EditText) findViewById(R.id.login_edit_name);
		et_password = (EditText) findViewById(R.id.login_edit_password);
		btnClearPwd = (ImageButton) findViewById(R.id.btn_clear_pwd);
		btnClearName = (ImageButton) findViewById(R.id.btn_clear_name);
		btnSignIn = (Button) findViewById(R.id.btn_done);
		btnSignIn.setOnClickListener(this);

		myHander = new MyHander();

		EditTextClearUtil.addTextListenerClear(et_nickName, btnClearName);
		EditTextClearUtil.addTextListenerClear(et_password, btnClearPwd);

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_avatar_layout:
			new AlertDialog.Builder(PhoneRegisterActivity.this)
					.setTitle(getResources().getString(R.string.set_avatar))
					.setItems(getResources().getStringArray(R.array.choice_item),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (which == 0) {
										Intent cameraIntent = new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE);

										// The per-user directory under LOCAL_THUMBNAIL_PATH is
										// created first, because the camera writes its file into
										// it.
										file = new File(
												ServerHost.LOCAL_THUMBNAIL_PATH
														+ Customer.talsanorId);
										if (!file.exists()) {
											file.mkdirs();
										}
										// The name ends in "_150". The camera file drops that
										// suffix and the crop output keeps it: for fileName
										// "<a><b>_150", the photo is "<a><b>.jpg" and the crop is
										// "<a><b>_150.jpg".
										fileName = RandomFile
												.methodA(Customer.talsanorId)
												+ RandomFile
														.methodA(System
																.currentTimeMillis())
												+ "_150";
										file = new File(
												ServerHost.LOCAL_THUMBNAIL_PATH
														+ Customer.talsanorId,
												fileName.replace("_150", "")
														+ ".jpg");
										// The camera writes the full image to this file, and
										// judgeBitmapDimension rebuilds the same path from
										// fileName instead of reading the result data.
										cameraIntent.putExtra(
												MediaStore.EXTRA_OUTPUT,
												Uri.fromFile(file));
										startActivityForResult(cameraIntent,
												CameraOrLibrary.CAMERA);
									} else if (which == 1) {
										// The gallery branch only prepares fileName; the picked
										// image URI arrives later in the result intent.
										fileName = RandomFile
												.methodA(Customer.talsanorId)
												+ RandomFile
														.methodA(System
																.currentTimeMillis())
												+ "_150";

										Intent intent = new Intent(
												Intent.ACTION_PICK,
												MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
										startActivityForResult(
												Intent.createChooser(intent, ""),
												CameraOrLibrary.LIBRARY);
									}
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.tv_cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
			break;
		case R.id.btn_done:
			registerWithEmail();
			break;
		case R.id.btnLayout:
			finishActivity();
			break;
		}
	}
	
	/**
	 * 销毁Activity
	 */
	private void finishActivity() {
		finish();
	}

	/**
	 * 校验输入并提交注册
	 */
	private void registerWithEmail() {
		EditText et_confirm_password = (EditText) findViewById(R.id.login_edit_password);

		nickName = Utils.replaceBlank((et_nickName.getText().toString()).trim());
		String password = Utils.replaceBlank(et_password.getText().toString());
		confirm_password = Utils.replaceBlank(et_confirm_password.getText()
				.toString());
		// Rules checked in order: nickname non-empty and at most 20 characters, password non-empty
		// and at least 6 characters, confirmation non-empty and equal to the password. For
		// example, a 21-character nickname stops at the second check with nickname_out_of_length.
		if (nickName == null || "".equals(nickName)) {
			Toasts.toastMessage(getString(R.string.name_not_null),
					PhoneRegisterActivity.this);
		} else if (nickName.length() > 20) {
			Toasts.toastMessage(getString(R.string.nickname_out_of_length),
					PhoneRegisterActivity.this);
		} else if ("".equals(password)) {
			Toasts.toastMessage(getString(R.string.pwd_not_null),
					PhoneRegisterActivity.this);
		} else if (password.length() < 6) {
			Toasts.toastMessage(getString(R.string.length_error),
					PhoneRegisterActivity.this);
		} else if ("".equals(confirm_password)) {
			Toasts.toastMessage(getString(R.string.confirm_pwd),
					PhoneRegisterActivity.this);
		} else if (!password.equals(confirm_password)) {
			Toasts.toastMessage(getString(R.string.pwderr),
					PhoneRegisterActivity.this);
		} else {
			RegisterWidthEmailTask task = new RegisterWidthEmailTask();
			// Argument order matches doInBackground: params[0] is the password, params[1] the
			// nickname.
			task.execute(confirm_password, nickName);
		}
	}

	/**
	 * Backs showDialog(0) in the task's onPreExecute; the id is ignored, and the dialog is kept in
	 * mDialog so onPostExecute can cancel it.
	 */
	protected Dialog onCreateDialog(int id) {
		mDialog = DialogUtils.createDialog(context);
		return mDialog;
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled camera, gallery or crop leaves avatarPath
		// unchanged; camera and gallery both go to the crop step.
		if (resultCode == RESULT_OK) {
			if (requestCode == CameraOrLibrary.CAMERA) {
				cropImage(data, requestCode);
			} else if (requestCode == CameraOrLibrary.LIBRARY) {
				cropImage(data, requestCode);
			} else if (requestCode == FILECHOOSER_RESULTCODE) {
				// Built from the same directory and fileName as the crop output, so it points at
				// the cropped file; once set, it triggers the avatar upload after registration.
				avatarPath = ServerHost.LOCAL_THUMBNAIL_PATH
						+ Customer.talsanorId + "/" + fileName + ".jpg";
				Picasso.with(PhoneRegisterActivity.this)
						.load(new File(avatarPath)) // 指定图片文件
						.into(avatarImageView);
			}
		}
	}

	/**
	 * Ensures the user directory exists, resolves the source URI, and only when one is found
	 * launches the crop with output to fileName.jpg in that directory.
	 */
	private void cropImage(Intent data, int requestCode) {
		if (options == null) {
			options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inInputShareable = true;
		}
		File file = new File(ServerHost.LOCAL_THUMBNAIL_PATH
				+ Customer.talsanorId);
		if (!file.exists()) {
			file.mkdirs();
		}
		Uri uri = judgeBitmapDimension(data, requestCode);
		if (uri != null) {
			// First targets the stock camera crop component; if it does not resolve, the component
			// is cleared so the chooser can list any app handling the CROP action.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setClassName("com.android.camera",
					"com.android.camera.CropImage");
			intent.setDataAndType(uri, "image/*");
			if (intent.resolveActivity(getPackageManager()) == null) {
				intent.setComponent(null);
			}
			intent.putExtra("crop", "true");
			// aspectX 和 aspectY 是宽高的比例，这里设置正方形
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("noFaceDetection", true);
			intent.putExtra(
					"output",
					Uri.fromFile(new File(file.getAbsolutePath() + "/"
							+ fileName + ".jpg")));
			startActivityForResult(Intent.createChooser(intent,
					getString(R.string.crop_photo)), FILECHOOSER_RESULTCODE);
		}
	}

	/**
	 * Camera results use the rebuilt photo file, and gallery results use data.getData(); otherwise
	 * the URI stays null. For a non-null URI it reads only the image bounds into options and
	 * closes the stream in finally, returning the URI whether or not the decode worked.
	 */
	private Uri judgeBitmapDimension(Intent data, int requestCode)
			throws OutOfMemoryError {
		Uri uri = null;
		ContentResolver cr = getContentResolver();
		if (requestCode == CameraOrLibrary.CAMERA) {
			file = new File(ServerHost.LOCAL_THUMBNAIL_PATH
					+ Customer.talsanorId, fileName.replace("_150", "") + ".jpg");
			try {
				uri = Uri.fromFile(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == CameraOrLibrary.LIBRARY && data != null) {
			uri = data.getData();
		}

		if (uri == null) {
			uri = null;
		} else {
			try {
				is = cr.openInputStream(uri);
				// With inJustDecodeBounds set, decodeStream fills only the width and height fields
				// and allocates no pixels; the flag stays set on the shared options.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(is, null, options);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return uri;
	}

	/**
	 * 修改个人头像
	 * 
	 * @param context
	 * @param fileName
	 *            头像名字
	 * @param userHead
	 *            头像文件路径
	 */
	private void updateUserAvatar(Context context, String fileName,
			String userHead) {
		// Uploads the cropped file with PostReq. A toast appears when the upload starts, and the
		// response is parsed by PostXmlHandler.handleUserCover to pick the success or failure
		// toast.
		PostReq postRequest = new PostReq();
		postRequest.setUserAvatar(fileName, userHead, context,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();

						Toasts.toastMessage("正在上传头像", context);
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						PostXmlHandler postXmlHandler = new PostXmlHandler(
								context);
						boolean sign = postXmlHandler.handleUserCover(content);
						if (sign) {
							Toasts.toastMessage("上传头像成功", context);
						} else {
							Toasts.toastMessage("上传头像失败", context);
						}
					}
				});
	}

	/**
	 * Turns result codes into user feedback. Code 1 opens the network error dialog; 305 is the
	 * success toast, sent only for the default auth type; 306 reruns validation and registration.
	 */
	protected class MyHander extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				DialogUtils.networkErrorDialog(context);
				break;
			case 308:// 邮箱地址已存在
				Toasts.toastMessage(R.string.email_exist, context);
				break;
			case 10:// 上传头像成功
				Toasts.toastMessage(R.string.upload_success, context);
				break;
			case 11:// 上传头像失败
				Toasts.toastMessage(R.string.upload_error, context);
				break;
			case 304:// 注册失败
				Toasts.toastMessage(R.string.register_error, context);
				break;
			case 305:
				Toasts.toastMessage(R.string.create_sucess, context);
				break;
			case 306:
				registerWithEmail();
				break;
			case 307:// 昵称已存在
				Toasts.toastMessage(R.string.nickname_exist, context);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 注册异步任务
	 */
	protected class RegisterWidthEmailTask extends
			AsyncTask<String, Void, String> {
		String password = null;
		String registerResult = null;
		String name = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PhoneRegisterActivity.this.showDialog(0);
		}

		@Override
		protected String doInBackground(String... params) {
			password = params[0];
			name = params[1];
			CustomerReq sr = new CustomerReq();
			// Empty input returns null, which onPostExecute treats like a network failure (code
			// 1).
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
				return registerResult;
			}
			// Any exception from the request is caught and leaves registerResult null, with the
			// same outcome.
			try {
				registerResult = sr.register(mobileNumber, code, name,
						Utils.getMd5Hash(password), context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return registerResult;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The progress dialog is cancelled before any result is dispatched.
			mDialog.cancel();
			if (result != null) {
				if ("#200".equals(result)) {
					// The upload is started only when a crop finished and set avatarPath, and it
					// is started before this screen is finished.
					if (avatarPath != null) updateUserAvatar(context, fileName, avatarPath);
					// Only the default auth type opens the main screen; every successful
					// registration then closes this screen and all registered activities.
					if (authType == SsoType.DEFAULT_INTENT_CODE.getValue()) {
						// 注册成功，并登录成功，跳回首页

						ListCommonMethod.getInstance().jumpToMainActivity(
								PhoneRegisterActivity.this.context);
						myHander.sendEmptyMessage(305);
					}
					finishActivity();
					ActivitysManager.finishAllActivity();
				} else if ("#425".equals(result)) {
					myHander.sendEmptyMessage(308);
				} else if ("#420".equals(result)) {
					myHander.sendEmptyMessage(307);
				} else if ("#213".equals(result)) {
					myHander.sendEmptyMessage(308);
				} else {
					myHander.sendEmptyMessage(304);
				}

			} else {
				myHander.sendEmptyMessage(1);
			}
		}
	}
}
