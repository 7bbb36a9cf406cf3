/*
 * Collects an email, nickname and password, checks them, confirms the email in a dialog, then
 * registers in the background with the access token, authorize key and authorize type from the
 * launching intent. On success it saves and uploads an avatar, opens MainActivity and finishes.
 * The avatar either comes from the avatar URL in the intent or from a photo the user captured or
 * picked and then cropped. fileName and avatarPath carry the avatar between steps: initData sets
 * them, the chooser dialog renews fileName, cropImage writes the crop under that name, and
 * onActivityResult rebuilds avatarPath and sets isUpdate so registration uploads the crop instead
 * of downloading the URL. Errors and status toasts go through myHander on the main thread.
 */
package com.talsanor.xzm.ui.signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.xzm.db.service.CustomerService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.network.handlers.PostXmlHandler;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.netwrok.api.impl.PostReq;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.util.ActivitysManager;
import com.talsanor.xzm.util.CameraOrLibrary;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.EditTextClearUtil;
import com.talsanor.xzm.util.PreferencesUtil;
import com.talsanor.xzm.util.RandomFile;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.UserInfoUtils;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 完善用户信息页面
 * 
 */
public class PerfectInformationActivity extends Activity implements View.OnClickListener {
	private RelativeLayout avatarLayout;
	private ImageView avatarImageView;
	private EditText et_nickName;
	private EditText et_password;
	private EditText et_account;
	private Button btnSignIn;
	private String account;
	private MyHander myHander;
	private String nickName;
	private String confirm_password;
	private Context context;
	private ImageButton btnClearAccount;
	private ImageButton btnClearPwd;
	private ImageButton btnClearName;
	private RelativeLayout btnBack;
	private String token;
	/**
	 * Set to 1 in initData only when both authorizeKey and authorizeType came in the intent,
	 * otherwise 0.
	 */
	private int isSnsLogin = 0;
	private String authorizeKey;
	private String authorizeType;
	private String name;
	private String avatar;
	/**
	 * Local JPEG path for the avatar. initData points it at the file the downloaded avatar is
	 * saved to, and onActivityResult points it at the finished crop.
	 */
	private String avatarPath;
	/**
	 * Stays false until a crop returns. onPostExecute uses it to choose between downloading the
	 * intent's avatar URL with savePhoto and uploading the crop with updateUserAvatar.
	 */
	private boolean isUpdate = false;
	/**
	 * Progress dialog that onCreateDialog creates when onPreExecute calls showDialog(0).
	 * onPostExecute cancels it on every path.
	 */
	private Dialog mDialog;

	/**
	 * Request code for the crop activity. onActivityResult treats this result as a finished crop.
	 */
	private static final int FILECHOOSER_RESULTCODE = 1;

	/**
	 * Created on the main thread in initView, so these messages raise error
	 * dialogs and toasts on the UI thread. 306 runs registration again.
	 */
	protected class MyHander extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // 网络异常
				DialogUtils.networkErrorDialog(context);
				break;
			case 308:
				Toast.makeText(context, R.string.email_exist, Toast.LENGTH_LONG).show();
				break;
			case 304: // 注册失败
				Toast.makeText(context, R.string.register_error, Toast.LENGTH_LONG).show();
				break;
			case 305: // 注册成功
				Toast.makeText(context, R.string.create_sucess, Toast.LENGTH_LONG).show();
				break;
			case 306:
				registerWithEmail();
				break;
			case 307:
				Toast.makeText(context, R.string.nickname_exist, Toast.LENGTH_LONG).show();
				break;
			case 10:
				Toast.makeText(context, R.string.upload_success, Toast.LENGTH_SHORT).show();
				break;
			case 11:
				Toast.makeText(context, R.string.upload_error, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Base name with no extension, ending in "_150". The crop output, avatarPath and the upload
	 * all use it. It is renewed on each chooser pick, so each new photo gets a new name.
	 */
	private String fileName;
	/**
	 * Target of the camera capture. Its name drops "_150", so the raw capture and the cropped
	 * copy, which keeps the suffix, are separate files in the same folder.
	 */
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfect_information_activity);
		context = this;

		ActivitysManager.Add("PerfectInformationActivity", this);
		initView();
	}

	private void initView() {
		initData();
		TextView title = (TextView) findViewById(R.id.tvTitle);
		title.setText(getString(R.string.perfect_information));
		// 更换图像
		avatarImageView = (ImageView) findViewById(R.id.iv_avatar);
		avatarLayout = (RelativeLayout) findViewById(R.id.ll_avatar_layout);
		avatarLayout.setOnClickListener(this);

		// 邮箱注册
		et_account = (EditText) findViewById(R.id.login_edit_account);
		et_nickName = (EditText) findViewById(R.id.login_edit_name);
		if (!TextUtils.isEmpty(name)) {
			et_nickName.setText(name);

		}
		if (!TextUtils.isEmpty(avatar)) {
			Picasso.with(context).load(avatar).into(avatarImageView);
		}
		et_nickName.setText(Customer.nickName);
		UserInfoUtils.setSelection(et_nickName);
		avatarImageView.setVisibility(View.VISIBLE);
		UserInfoUtils.setAvatar(Customer.avatar, avatarImageView);

		et_password = (EditText) findViewById(R.id.login_edit_password);

		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// 获取IMEI号
		Const.IMEI = telManager.getDeviceId();

		btnClearAccount = (ImageButton) findViewById(R.id.btn_clear_account);
		btnClearPwd = (ImageButton) findViewById(R.id.btn_clear_pwd);
		btnClearName = (ImageButton) findViewById(R.id.btn_clear_name);

		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
		btnBack.setOnClickListener(this);
		btnSignIn = (Button) findViewById(R.id.btn_done);
		btnSignIn.setOnClickListener(this);

		myHander = new MyHander();

		// EditText文本清除功能
		 EditTextClearUtil.addTextListenerClear(et_account, btnClearAccount);
		EditTextClearUtil.addTextListenerClear(et_nickName, btnClearName);
		EditTextClearUtil.addTextListenerClear(et_password, btnClearPwd);

	}

	private void initData() {
		name = getIntent().getStringExtra("key_userName");
		avatar = getIntent().getStringExtra("key_avatar");
		token = getIntent().getStringExtra("key_accessToken");
		authorizeKey = getIntent().getStringExtra("key_authorizeKey");
		authorizeType = getIntent().getStringExtra("key_authorizeType");
		// Both extras must be non-null. If either one is missing, isSnsLogin stays 0.
		if (authorizeKey != null && authorizeType != null) {
			isSnsLogin = 1;
		} else {
			isSnsLogin = 0;
		}

		// Built from RandomFile.methodA of the user id and of the current time, plus "_150".
		// avatarPath below uses the same name under the user's thumbnail folder.
		fileName = RandomFile.methodA(Customer.talsanorId) + RandomFile.methodA(System.currentTimeMillis()) + "_150";
		avatarPath = ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId + "/" + fileName + ".jpg";

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_avatar_layout:
			new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.set_avatar))
					.setItems(getResources().getStringArray(R.array.choice_item), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Camera choice. It makes the user's thumbnail folder, renews
							// fileName, and sets EXTRA_OUTPUT so the camera writes the full image
							// to the file without "_150". The result comes back under
							// CameraOrLibrary.CAMERA.
							if (which == 0) {
								Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								file = new File(ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId);
								if (!file.exists()) {
									file.mkdirs();
								}
								fileName = RandomFile.methodA(Customer.talsanorId)
										+ RandomFile.methodA(System.currentTimeMillis()) + "_150";

								file = new File(ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId, fileName
										.replace("_150", "") + ".jpg");

								intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
								startActivityForResult(intentFromCapture, CameraOrLibrary.CAMERA);
							} else if (which == 1) {
								fileName = RandomFile.methodA(Customer.talsanorId)
										+ RandomFile.methodA(System.currentTimeMillis()) + "_150";
								Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								startActivityForResult(Intent.createChooser(intent, ""), CameraOrLibrary.LIBRARY);
							}
						}
					})
					.setNegativeButton(getResources().getString(R.string.tv_cancel), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int whichButton) {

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

	private void finishActivity() {
		finish();
		overridePendingTransition(R.anim.slide_down_, R.anim.slide_down_out);
	}

	/**
	 * Checks run in order and the first one that fails shows a toast and stops: email empty, email
	 * format, nickname empty, nickname over 20 characters, password empty, password under 6
	 * characters, confirmation empty, and mismatch. For example, a valid email and nickname with
	 * password "abc12" fail at the length check, since 5 < 6. The values are kept in fields for
	 * the confirm dialog.
	 */
	private void registerWithEmail() {
		EditText et_confirm_password;
		et_confirm_password = (EditText) findViewById(R.id.login_edit_password);

		nickName = Utils.replaceBlank(et_nickName.getText().toString().trim());
		account = Utils.replaceBlank(et_account.getText().toString());
		String password = Utils.replaceBlank(et_password.getText().toString());
		confirm_password = Utils.replaceBlank(et_confirm_password.getText().toString());
		if (TextUtils.isEmpty(account)) {
			Toasts.toastMessage(getString(R.string.email_isNot_null), this);
		} else if (!Utils.isEmail(account)) {
			Toasts.toastMessage(getString(R.string.email_Error), this);

		} else if (TextUtils.isEmpty(nickName)) {
			Toasts.toastMessage(getString(R.string.name_not_null), this);

		} else if (nickName.length() > 20) {
			Toasts.toastMessage(getString(R.string.nickname_out_of_length), this);
		} else if (("").equals(password)) {
			Toasts.toastMessage(getString(R.string.pwd_not_null), this);
		} else if (password.length() < 6) {
			Toasts.toastMessage(getString(R.string.length_error), this);
		} else if (("").equals(confirm_password)) {
			Toasts.toastMessage(getString(R.string.confirm_pwd), this);
		} else if (!password.equals(confirm_password)) {
			Toasts.toastMessage(getString(R.string.pwderr), this);
		} else {
			// The dialog shows the raw account text, but the task later sends the blank-replaced
			// account field.
			confirmEmailDialog(et_account.getText().toString());
		}
	}

	/**
	 * 提示用户确认邮箱地址，确认后开始注册
	 */
	private void confirmEmailDialog(final String email) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(email);
			builder.setTitle(R.string.confirm_email);
			builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					// Passes email, password and name in that order, which doInBackground reads as
					// params[0..2]. confirm_password equals the password here because
					// registerWithEmail has already checked that they match.
					new RegisterWidthEmailTask().execute(account, confirm_password, nickName);
				}
			});
			builder.setNegativeButton(R.string.tv_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}

			});
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The id is ignored. Android caches managed dialogs per id, so this runs on the first
	 * showDialog(0) and mDialog keeps that instance.
	 */
	protected Dialog onCreateDialog(int id) {
		mDialog = DialogUtils.createDialog(context);
		return mDialog;
	}

	protected class RegisterWidthEmailTask extends AsyncTask<String, Void, String> {

		String email = null;
		String password = null;
		String name = null;

		BaseResult registerResult = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(0);
		}

		@Override
		protected String doInBackground(String... params) {
			// The request goes out only if email and password are non-null and the email passes
			// Utils.isEmail. The password is sent as its MD5 hash from Utils.getMd5Hash, together
			// with the intent's token and authorize values.
			email = params[0];
			password = params[1];
			name = params[2];

			CustomerReq customerReq = new CustomerReq();
			if (email != null && password != null) {
				if (Utils.isEmail(email)) {
					try {
						registerResult = customerReq.snsRegister(token, authorizeKey, Utils.getMd5Hash(password),
								authorizeType, name, email, context);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}
			// A null result covers null input, an invalid email and a thrown request.
			// onPostExecute then shows the network error dialog.
			return registerResult != null ? registerResult.getResult() : null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Maps server codes to handler messages. "#200" is success. "#425" and "#213" both
			// become 308 (email exists), "#420" becomes 307 (nickname exists), any other code
			// becomes 304, and null becomes 1 (network error dialog).
			if (result != null) {
				if ("#200".equals(result)) {

					// Without a crop, the intent's avatar URL is downloaded to avatarPath and
					// uploaded afterwards. With a crop, the file at avatarPath is uploaded
					// directly.
					if (!isUpdate) {
						savePhoto(avatarPath, avatar, fileName, context);
					} else {
						updateUserAvatar(context, fileName, avatarPath);
					}

					PreferencesUtil.savePreferences(context, true, System.currentTimeMillis());

					myHander.sendEmptyMessage(305);
					Intent intent = new Intent();
					intent.setClass(context, MainActivity.class);
					// CLEAR_TOP removes any activities above an existing MainActivity in the task,
					// so the app returns to that instance.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					CustomerService customerService = new CustomerService(context);
					customerService.initCustomer();
					overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_);
					finish();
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

			// Runs for every result, so the progress dialog closes on success and on failure
			// alike.
			mDialog.cancel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the same slide-down animation as the back layout, and the event is
		// still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_down_, R.anim.slide_down_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shared decode options. judgeBitmapDimension sets inJustDecodeBounds, so decoding only fills
	 * in the image size and loads no pixels.
	 */
	private BitmapFactory.Options options = new BitmapFactory.Options();
	private InputStream is = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, so cancelled capture, pick or crop results are ignored.
		if (resultCode == -1) {
			if (requestCode == CameraOrLibrary.CAMERA) {
				cropImage(data, requestCode);
			} else if (requestCode == CameraOrLibrary.LIBRARY) {
				cropImage(data, requestCode);
			} else if (requestCode == FILECHOOSER_RESULTCODE) {
				// Rebuilds the same path cropImage gave as the crop output, shows the crop, and
				// flags it for upload after registration.
				avatarPath = ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId + "/" + fileName + ".jpg";
				Picasso.with(this).load(new File(avatarPath)).into(avatarImageView);
				isUpdate = true;

			}
		}
	};

	/*********************************************** 图片剪裁 ******************************************/

	private void cropImage(Intent data, int requestCode) {
		// If options were ever null, new ones would be made purgeable and shareable before
		// decoding.
		if (options == null) {
			options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inInputShareable = true;
		}

		File dirs = new File(ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId);
		if (!dirs.exists()) {
			dirs.mkdirs();
		}
		// 读取图片尺寸，得到要剪裁的图片Uri
		Uri uri = judgeBitmapDimension(data, requestCode);

		if (uri != null) {
			// Sends an explicit intent to the system camera app's crop component, or an implicit
			// crop intent when that component is missing. aspectX/aspectY of 1 force a square crop.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setClassName("com.android.camera", "com.android.camera.CropImage");
			intent.setDataAndType(uri, "image/*");
			if (intent.resolveActivity(getPackageManager()) == null) {
				intent.setComponent(null);
			}
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("noFaceDetection", true);

			// The crop is written to fileName with "_150" kept, inside the user's thumbnail
			// folder.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(dirs.getAbsolutePath() + "/" + fileName + ".jpg")));

			startActivityForResult(Intent.createChooser(intent, getString(R.string.crop_photo)),
					FILECHOOSER_RESULTCODE);
		}
	}

	/**
	 * Finds the image to crop. For the camera it rebuilds the capture path from fileName with
	 * "_150" removed, which matches the file given to the camera earlier. For the gallery it uses
	 * the result intent's data Uri. It returns null when neither yields a Uri.
	 */
	private Uri judgeBitmapDimension(Intent data, int requestCode) throws OutOfMemoryError {

		ContentResolver cr = this.getContentResolver();
		Uri uri = null;
		if (requestCode == CameraOrLibrary.CAMERA) {
			file = new File(ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId, fileName.replace("_150", "") + ".jpg");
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
			return null;
		}

		try {

			is = cr.openInputStream(uri);
			// Bounds-only decode. The size is left in options and the stream is closed in finally,
			// even if opening failed.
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

		return uri;
	}

	/**
	 * First loads the URL into a throwaway ImageView. If that fails, onError does nothing and no
	 * upload happens. On success it fetches the bitmap again with Picasso's blocking get() on a
	 * new thread, because get() may not run on the main thread. It writes a JPEG at quality 80 to
	 * localPhotoPath, then uploads it.
	 */
	public void savePhoto(final String localPhotoPath, final String path, final String fileName, final Context context) {
		// Creates the base local folder and the photo's parent folder before any file is written.
		File file = new File(ServerHost.LOCAL_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		File photoDir = new File(localPhotoPath).getParentFile();
		if (photoDir != null && !photoDir.exists()) {
			photoDir.mkdirs();
		}

		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		Picasso.with(context).load(path).into(imageView, new com.squareup.picasso.Callback() {

			@Override
			public void onError() {
			}

			@Override
			public void onSuccess() {

				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Bitmap bitmap = Picasso.with(context).load(path).get();

							if (bitmap != null) {
								FileOutputStream fileOutputStream = new FileOutputStream(localPhotoPath);
								bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
								fileOutputStream.close();
								// Posted to the main thread, where myHander was created.
								myHander.post(new Runnable() {
									@Override
									public void run() {
										updateUserAvatar(context, fileName, localPhotoPath);
									}
								});

							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				}).start();
			}

		});

	}

	/**
	 * Uploads the file at photoPath under photoName. Only start and success are handled here. A
	 * success response counts only if PostXmlHandler.handleUserCover accepts its content, and a
	 * failed request shows no toast from this code.
	 */
	private void updateUserAvatar(final Context context, String photoName, String photoPath) {
		PostReq postRequest = new PostReq();
		postRequest.setUserAvatar(photoName, photoPath, context, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				Toast.makeText(context, "正在上传头像", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				PostXmlHandler handler = new PostXmlHandler(context);
				boolean isSuccess = handler.handleUserCover(content);
				if (isSuccess) {
					Toast.makeText(context, "上传头像成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "上传头像失败", Toast.LENGTH_SHORT).show();
				}

			}
		});

	}
}
