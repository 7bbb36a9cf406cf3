/*
 * Edits the signed-in user's profile. It loads the stored CustomerInfo record, fills the edit
 * fields with it, and lets the user change sex, birthday, city and avatar through dialogs and
 * other activities. An avatar is taken by camera or from the gallery, cropped by a crop activity,
 * and the crop output file is uploaded through PostReq. Pressing confirm runs EditUserProfileTask,
 * which sends the field texts through CustomerReq and passes the result to CommonHandler; code 6
 * copies the fields into cusInfo, stores it locally and closes the screen. fileName is set when a
 * picture source is chosen and must stay unchanged until the crop result returns, because every
 * later avatar path is rebuilt from it.
 */
package com.talsanor.xzm.ui.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.network.handlers.PostXmlHandler;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.netwrok.api.impl.PostReq;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.ui.person.ShowCityActivity;
import com.talsanor.xzm.util.CameraOrLibrary;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.RandomFile;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.UserInfoUtils;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.CustomerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Calendar;

public class EditUserProfileActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Profile values copied from the stored record. The save request and updateUserInfo read the
	 * view texts instead, except for userSex; userBirthday also seeds the date picker.
	 */
	private String 				userName,userAvatar,userIdiograph,userSex,userBirthday,
								userLocation,userJob,userCompany,userSchool;
	
	private InputMethodManager	inputManager;
	private RelativeLayout 		cancelLayout,doneLayout;
	private TextView			titleView,confirm;
	private LinearLayout		editNickname,editAvata,editBirth,editIdiograph,editSex,editLocation,
								editJob,editCompany,editSchool;
	private EditText 			showNickname,showIdiograph,showJob,showCompany,showSchool;
	private TextView 			showSex,showLocation,showBirth;
	private ImageView			showAvatar;
	
	private CustomerInfo   		cusInfo;
	private CommonService 		service;
	private EditUserProfileTask profileTask = null;
	/**
	 * Sex labels. Stored sex is a 1-based index into this array as a string, e.g. "2" shows
	 * sexGroup[1].
	 */
	private String[] 			sexGroup;
	
	private ResultHandler 		resultHandler;
	private CommonHandler 		commonHandler;
	/**
	 * Written on the task's background thread by doInBackground.
	 */
	private BaseResult 			result;
	
	/**
	 * Two-digit month and day parts built in onDateSet.
	 */
	private String				month,day;
	public static final int  	MSG_UPLOADING 		= 21;
	/**
	 * Request code for the crop activity, kept apart from the CameraOrLibrary codes and from 113,
	 * which is used for the city picker.
	 */
	private static final int 	FILECHOOSER_RESULTCODE 	= 1;
	/**
	 * Target of the camera capture. The click handler and judgeBitmapDimension both rebuild it
	 * from fileName.
	 */
	private File 				file;
	/**
	 * Local path of the cropped avatar, set in onActivityResult and stored on cusInfo once the
	 * upload succeeds.
	 */
	private String 				path,fileName;
	/**
	 * Shared with judgeBitmapDimension, which sets inJustDecodeBounds on it and leaves it set.
	 */
	private BitmapFactory.Options options = new BitmapFactory.Options();
	private InputStream 		imageStream = null;
	
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_profile);
		context = this;
		service = new CommonService(context);
		initView();
	}
	
	public void initView() {
		// Later lines read from cusInfo straight away, so this screen needs a stored record for
		// Customer.talsanorId.
		cusInfo  =  (CustomerInfo) service.commonGetObjectData(9, Customer.talsanorId);
		userName = cusInfo.getNickName();
		userAvatar = cusInfo.getAvatar();
		userIdiograph = cusInfo.getValue();
		userSex = cusInfo.getSex();
		userBirthday= cusInfo.getBirthday();
		userLocation = cusInfo.getAddress();
		userJob	= cusInfo.getProfession();
		userCompany = cusInfo.getCompany();
		userSchool = cusInfo.getSchool();

		resultHandler = new ResultHandler();
		commonHandler = new CommonHandler();
		
		sexGroup = getResources().getStringArray(R.array.select_sex);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		cancelLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		cancelLayout.setOnClickListener(this);
		doneLayout = (RelativeLayout) findViewById(R.id.doneLayout);
		doneLayout.setVisibility(View.VISIBLE);
		doneLayout.setEnabled(true);
		doneLayout.setOnClickListener(this);
		confirm = (TextView) findViewById(R.id.done_tv);
		confirm.setText(R.string.confirm);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(R.string.edit_profile);
		
		editNickname = (LinearLayout) findViewById(R.id.profile_edit_nickname);
		editNickname.setOnClickListener(this);
		showNickname = (EditText) findViewById(R.id.profile_show_nickname);
		showNickname.setText(userName);
		showAvatar = (ImageView) findViewById(R.id.profile_show_avatar);
		showSex = (TextView) findViewById(R.id.profile_show_sex);
		try {
			// Turns the stored 1-based value into a label. A null, non-numeric or out-of-range
			// value throws here, is caught, and leaves the layout's default text.
			showSex.setText(sexGroup[Integer.parseInt(userSex) - 1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		editSex = (LinearLayout) findViewById(R.id.profile_edit_sex);
		editSex.setOnClickListener(this);
		getID(editLocation, R.id.profile_edit_location, this);
		showLocation = (TextView) findViewById(R.id.profile_show_location);
		UserInfoUtils.setNotEmptyText(userLocation,showLocation);
		
		editJob = (LinearLayout) findViewById(R.id.profile_edit_job);
		showJob = (EditText) findViewById(R.id.profile_show_job);
		UserInfoUtils.setNotEmptyText(userJob, showJob);
		editJob.setOnClickListener(this);
		
		getID(editCompany, R.id.profile_edit_company, this);
		showCompany = (EditText) findViewById(R.id.profile_show_company);
		UserInfoUtils.setNotEmptyText(userCompany, showCompany);
		
		getID(editSchool, R.id.profile_edit_school, this);
		showSchool = (EditText) findViewById(R.id.profile_show_school);
		UserInfoUtils.setNotEmptyText(userSchool, showSchool);
		
		showBirth = (TextView) findViewById(R.id.profile_show_birthday);
		editBirth = (LinearLayout) findViewById(R.id.profile_edit_birthday);
		editBirth.setOnClickListener(this);
		UserInfoUtils.setNotEmptyText(userBirthday, showBirth);

		getID(editIdiograph, R.id.profile_edit_introduce_yourself, this);
		showIdiograph = (EditText) findViewById(R.id.profile_show_introduce_yourself);
		UserInfoUtils.setHtmlText(userIdiograph, showIdiograph);
		UserInfoUtils.setSelection(showIdiograph);
		getID(editAvata, R.id.profile_edit_avatar, this);
		UserInfoUtils.setAvatar(userAvatar, showAvatar);
	}

	@Override
	public void onClick(View v) {
		// Dispatches every clickable row and both title-bar buttons by view id.
		switch (v.getId()) {
		case R.id.profile_edit_avatar:
			new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.edit_cover))
			.setItems(getResources().getStringArray(R.array.choice_item), new DialogInterface.OnClickListener() 
			{
                @Override
                public void onClick(DialogInterface dialog, int which) 
                {
                	// Item 0 is the camera and item 1 is the gallery; any other index does
                	// nothing.
                	if (which == 0) {	
                		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                		// 按照指定的路径创建文件夹
                		file = new File(ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId);
                		if (!file.exists()) {
                			file.mkdirs();
                		}
                		// 根据当前时间生成图片的名称
                		fileName = RandomFile.methodA(Customer.talsanorId) + RandomFile.methodA(System.currentTimeMillis());
                		file = new File(ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId,fileName.replace("_150", "") + ".jpg");
                		// 指定图片的输出地址
                		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                		startActivityForResult(intent, CameraOrLibrary.CAMERA);
                	}
                	else if(which == 1){
                		// The gallery path needs fileName too, because cropImage names its output
                		// file from it.
                		fileName = RandomFile.methodA(Customer.talsanorId) + RandomFile.methodA(System.currentTimeMillis());
            			Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                		startActivityForResult(Intent.createChooser(intent, ""), CameraOrLibrary.LIBRARY);
                	}
                }
			}).setNegativeButton(getResources()
					.getString(R.string.tv_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
			break;
		case R.id.profile_edit_nickname:
			userName = showNickname.getText().toString();
			UserInfoUtils.setSelection(showNickname);
			break;
		case R.id.profile_edit_sex:
			new AlertDialog.Builder(this)
			.setSingleChoiceItems(sexGroup, !TextUtils.isEmpty(userSex) && TextUtils.isDigitsOnly(userSex) ? Integer.parseInt(userSex) - 1 : 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String mySex = sexGroup[which];
					showSex.setText(mySex);
					// Stored back as a 1-based string, the same form initView parses.
					userSex = Integer.toString(which + 1);
					dialog.dismiss();
				}
			}).show();
			break;
		case R.id.profile_edit_birthday:
			Calendar calendar = Calendar.getInstance();	
			// Expects yyyy-MM-dd, e.g. "1990-03-07" gives year 1990, month index 2, day 7. A
			// shorter string throws StringIndexOutOfBoundsException. An empty value leaves the
			// picker on today's date.
			if (!TextUtils.isEmpty(userBirthday)) {
				calendar.set(Integer.parseInt(userBirthday.substring(0, 4)),
						Integer.parseInt(userBirthday.substring(5, 7)) - 1,
						Integer.parseInt(userBirthday.substring(8, 10)));
			}

			DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// monthOfYear is 0-based, so values below 9 are months 1 to 9 and need a
					// leading zero, e.g. 2 becomes "03".
					if (monthOfYear < 9) {
						month = "0" + Integer.toString(monthOfYear + 1);
					} else {
						month = Integer.toString(monthOfYear + 1);
					}
					if (dayOfMonth < 10) {
						day = "0" + Integer.toString(dayOfMonth);
					} else {
						day = Integer.toString(dayOfMonth);
					}
					// E.g. 1990, 2 and 7 give "1990-03-07".
					userBirthday = year + "-" + month + "-" + day;
					try {
						// A date later than now triggers a toast and clears showBirth, which is
						// what the save sends. userBirthday still keeps the picked date, so the
						// next picker opens on it.
						long time = Utils.stringToLong(userBirthday, "yy-MM-dd");
						if ((System.currentTimeMillis() - time) < 0) {// 当系统时间小于用户填写的出生时间，提示
							Toast.makeText(context, "Baby，老实呆在娘胎里吧！", Toast.LENGTH_SHORT).show();
							showBirth.setText("");
						} else {	
							showBirth.setText(userBirthday);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			};
			new DatePickerDialog(context, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.profile_edit_introduce_yourself:
			userIdiograph = showIdiograph.getText().toString();
			UserInfoUtils.setSelection(showIdiograph);
			break;
		case R.id.profile_edit_location:
			Intent intentCity = new Intent();
			intentCity.setClass(context, ShowCityActivity.class);
			// 113 is matched in onActivityResult to read the chosen city.
			startActivityForResult(intentCity, 113);
			break;
		case R.id.profile_edit_job:
			UserInfoUtils.setSelection(showJob);
			userJob = showJob.getText().toString();
			break;
		case R.id.profile_edit_company:
			UserInfoUtils.setSelection(showCompany);
			userCompany = showCompany.getText().toString();
			break;
		case R.id.profile_edit_school:
			userSchool = showSchool.getText().toString();
			UserInfoUtils.setSelection(showSchool);
			break;
		case R.id.doneLayout:
			// Cancels any earlier save before starting a new one so that only one task object is
			// held.
			if (profileTask != null) {
				profileTask.cancel(true);
				profileTask = null;
			}
			profileTask = new EditUserProfileTask();
			profileTask.execute();
			break;
		case R.id.btnLayout:
			finish();
			break;
		}
	}

	/**
	 * Uploads the cropped avatar. The response is parsed by PostXmlHandler.handleUserCover, and
	 * only a true result updates cusInfo and Customer.avatar with the field path. cusInfo reaches
	 * local storage only when the profile save later succeeds with code 6.
	 */
	private void updateUserAvatar(String photoName, String photoPath) {
		Logs.i("photoPath", photoPath + "--------------");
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
					cusInfo.setAvatar(path);
					Customer.avatar = path;
					doneLayout.setEnabled(true);
				}
			}
			
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				Toast.makeText(context, "上传头像失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 返回的照片上传
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so cancelling the camera, gallery, crop or city picker
		// changes nothing.
		if (resultCode == Activity.RESULT_OK) {
			// Camera and gallery both go to cropImage, which picks the source Uri by requestCode.
			if (requestCode == CameraOrLibrary.CAMERA) {// 相机拍照后的操作
				cropImage(data, requestCode);
			} else if (requestCode == CameraOrLibrary.LIBRARY) {// 相册选择后的操作
				cropImage(data, requestCode);
			}else if(requestCode == FILECHOOSER_RESULTCODE){
				// For one device model the crop result carries a bitmap or a filePath extra.
				// Otherwise the image is read from the same path that cropImage passed as
				// EXTRA_OUTPUT.
				if(Const.MODEL.equals("Meizu") ){
					
					Bitmap bitmap = data.getParcelableExtra("data");
					if(bitmap == null){
						String filePath = data.getStringExtra("filePath");
						if(!TextUtils.isEmpty(filePath)){
							Logs.i("filePath", filePath+"----------------");
							Picasso.with(this).load(new File(filePath)).into(showAvatar);
						}
					}
				}else {
					path = ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId + "/" + fileName + ".jpg";
					Picasso.with(this).load(new File(path)).into(showAvatar);
				}
				// The upload runs in both branches, using the current fileName and path fields.
				updateUserAvatar(fileName, path);
			}else if( requestCode == 113){
				// ShowCityActivity returns the chosen city in the "key_city" extra.
				userLocation = data.getStringExtra("key_city");
				showLocation.setText(userLocation);
			}
		}
	}

	/**
	 * Ensures the user folder exists, gets the source Uri, and then opens a square 1:1 crop that
	 * writes to fileName.jpg in that folder. The result returns with FILECHOOSER_RESULTCODE. When
	 * no Uri is found, nothing is started.
	 */
	private void cropImage(Intent data, int requestCode) {
		if (options == null) {
			options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inInputShareable = true;
		}
		// 按照指定的路径创建文件夹
		File file = new File(ServerHost.LOCAL_THUMBNAIL_PATH
				+ Customer.talsanorId);
		if (!file.exists()) {
			file.mkdirs();
		}
		Uri uri = judgeBitmapDimension(data, requestCode);
		if (uri != null) {
			// Relies on an installed app that handles this crop action; the chooser lets the user
			// pick one.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);// 生成头像的图片的比例
			intent.putExtra("aspectY", 1);
			intent.putExtra("noFaceDetection", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(file.getAbsolutePath() + "/"
							+ fileName + ".jpg")));
			startActivityForResult(
					Intent.createChooser(intent, getString(R.string.crop_photo)),
					FILECHOOSER_RESULTCODE);
		}
	}

	/**
	 * For the camera, the Uri points to the capture file rebuilt from fileName without "_150", so
	 * it matches the path given to the camera. For the gallery, it is the intent's data. The image
	 * is then opened once with inJustDecodeBounds, so only the size fields of options are filled
	 * and no pixels are decoded.
	 */
	private Uri judgeBitmapDimension(Intent data, int requestCode)
			throws OutOfMemoryError {
		ContentResolver resolver = getContentResolver();
		Uri uri = null;
		if (requestCode == CameraOrLibrary.CAMERA) {
			// 如果是照相的裁剪
			file = new File(ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId,
					fileName.replace("_150", "") + ".jpg");
			try {
				uri = Uri.fromFile(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == CameraOrLibrary.LIBRARY) {
			// 如果是图片浏览
			if (data != null) {
				uri = data.getData();
			}
		}
		if (uri != null) {
			try {
				imageStream = resolver.openInputStream(uri);
				options.inJustDecodeBounds = true;// 只读取图片尺寸，不解码像素
				BitmapFactory.decodeStream(imageStream, null, options);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				// Closed in finally so the stream is released even when decoding fails.
				if (imageStream != null) {
					try {
						imageStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return uri;
	}

	/**
	 * onPreExecute shows a progress dialog on the UI thread. doInBackground sends the profile, and
	 * onPostExecute closes the dialog. The reply reaches the screen through commonHandler, not
	 * through the task's return value.
	 */
	protected class EditUserProfileTask extends AsyncTask<String, String, String> {
		private CustomerReq request;
		private Dialog saveDialog;

		@Override
		protected String doInBackground(String... param) {
			if (request == null) {
				request = new CustomerReq();
			}
			// Reads the view texts directly, so any text typed in a field is sent even if its row
			// was never clicked.
			result = request.changeUserDetail(context,
					showIdiograph.getText().toString() + " ", 
					userSex, 
					showBirth.getText().toString(), 
					showLocation.getText().toString(), 
					showJob.getText().toString(), 
					showCompany.getText().toString(), 
					showSchool.getText().toString(),
					showNickname.getText().toString());
			if (result != null) {
				// Hands the result string to ResultHandler.sendResultHandler with commonHandler as
				// the target. Nothing is sent when the request returns null.
				resultHandler.sendResultHandler(result.getResult(), commonHandler, 0);
			}
			return (result != null) ? result.getResult() : null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			saveDialog = DialogUtils.createDialog(EditUserProfileActivity.this);
			saveDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			DialogUtils.cancelDialog(saveDialog);
			saveDialog.dismiss();
		}
	}

	/**
	 * Reacts to msg.what: case 6 saves and closes the screen, case 11 only logs, the other listed
	 * cases show a toast, and unlisted codes are ignored.
	 */
	class CommonHandler extends ResultHandler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toasts.toastMessage(context.getString(R.string.net_error), context);
				break;
			case 11:
				Logs.i("友情提示", "参数错误啦-------------");
				break;
			case 17:
				Toasts.toastMessage("该用户不存在", context);
				break;
			case 2:
				Toasts.toastMessage(context.getString(R.string.no_data_return), context);
				break;
			case 18:
				Toasts.toastMessage("您的权限不够！", context);
				break;
			case 6:
				// The in-memory record must be refreshed before it is serialised, or the old
				// values would be stored.
				updateUserInfo();
				// Two copies are stored: key 30 without an id, and key 9 under the user id, which
				// is the one initView loads.
				service.commonUpdateData(30, SerializeUtil.serializeObject(cusInfo));
				service.commonUpdateData(9, Customer.talsanorId,	SerializeUtil.serializeObject(cusInfo));
				Toasts.toastMessage("修改成功", context);
				finish();
				break;
			case 307:
				Toasts.toastMessage(R.string.nickname_exist, context);
				break;
			}
		}
	}

	/**
	 * Copies the view texts, the session globals and userSex into cusInfo, and mirrors the
	 * nickname into Customer.nickName for the rest of the app.
	 */
	private void updateUserInfo() {
		cusInfo.setNickName(showNickname.getText().toString());
		cusInfo.setTalsanorID(Customer.talsanorId);
		cusInfo.setSessionID(Customer.sessionId);
		cusInfo.setValue(showIdiograph.getText().toString() + " ");
		cusInfo.setSex(userSex);
		cusInfo.setBirthday(showBirth.getText().toString());
		cusInfo.setAddress(showLocation.getText().toString());
		cusInfo.setCompany(showCompany.getText().toString());
		cusInfo.setSchool(showSchool.getText().toString());
		cusInfo.setProfession(showJob.getText().toString());
		Customer.nickName = showNickname.getText().toString();
	}

	/**
	 * The null check covers a call made before initView has fetched the input method service.
	 */
	public void showSoftInputWindow() {
		if (inputManager != null)
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

}
