package com.talsanor.xzm.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talsanor.config.ServerHost;
import com.talsanor.waddr.PushService;
import com.talsanor.waddr.R;
import com.talsanor.xzm.db.service.CustomerService;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.service.LocationService;
import com.talsanor.xzm.ui.message.PinyinComparator;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.PostContent;
import com.talsanor.xzm.vo.PostImgFile;
import com.talsanor.xzm.vo.home.QuickContent;

public class Utils {

	private static final long MINUTE = 60 * 1000;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/** Minutes of the choices in R.array.select_game_time, in the same order. */
	private static final int[] CHALLENGE_MINUTES = { 30, 60, 120, 360, 720, 1440 };

	private static final String[] SIGNS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
			"巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座" };
	/** The day of each month on which the next sign starts (January 20 starts Aquarius). */
	private static final int[] SIGN_START_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	public static void hideSoftInpuFromWindow(View view, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** Does nothing for a field whose screen has not been made yet (SearchActivity.searchEdit on its first start). */
	public static void showSoftInpuFromWindow(View view, Context context) {
		if (view == null)
			return;
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Drops every space, tab and line break, e.g. " a b\n" gives "ab".
	 */
	public static String replaceBlank(String str) {
		if (str == null) {
			return null;
		}
		return str.replaceAll("\\s", "");
	}

	public static String removeNewLine(String str) {
		if (str == null) {
			return null;
		}
		return str.replaceAll("[\\r\\n]", "");
	}

	/**
	 * Pixels of dip density-independent pixels on this screen.
	 */
	public static int getDip(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}

	/**
	 * The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits.
	 */
	public static String getMd5Hash(String input) {
		if (input == null) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(input.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean isEmail(String email) {
		if (TextUtils.isEmpty(email)) {
			return false;
		}
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/**
	 * A mainland mobile number: eleven digits starting with 13 to 19.
	 */
	public static boolean isPhoneNumberValid(String phoneNumber) {
		if (TextUtils.isEmpty(phoneNumber)) {
			return false;
		}
		return Pattern.matches("^1[3-9]\\d{9}$", phoneNumber);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * How long ago time was, seen from now: "刚刚", "5分钟前", "3小时前", "昨天 08:30",
	 * "4天前", then the date.
	 */
	public static String getRecentlyTime(long time, long now, Context context) {
		long diff = now - time;
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			return diff / MINUTE + "分钟前";
		} else if (diff < DAY) {
			return diff / HOUR + "小时前";
		} else if (diff < 2 * DAY) {
			return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
		} else if (diff < 30 * DAY) {
			return diff / DAY + "天前";
		}
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		Calendar current = Calendar.getInstance();
		current.setTimeInMillis(now);
		if (then.get(Calendar.YEAR) == current.get(Calendar.YEAR)) {
			return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(time));
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
	}

	/**
	 * A chat time label: the clock time for today, else month and day, with the year when it
	 * isn't this year's.
	 */
	public static String getFormatDateStr(long dateTime) {
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(dateTime);
		Calendar now = Calendar.getInstance();
		String pattern;
		if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
			pattern = "yyyy-MM-dd HH:mm";
		} else if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
			pattern = "MM-dd HH:mm";
		} else {
			pattern = "HH:mm";
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(dateTime));
	}

	/**
	 * The time left from startTime to endTime as "HH:mm:ss", or "" when none is left.
	 */
	public static String getOverTimeString(long startTime, long endTime) {
		if (endTime - startTime <= 0) {
			return "";
		}
		return getOverTimeString(endTime - startTime);
	}

	public static String getOverTimeString(long millis) {
		long seconds = millis / 1000;
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
	}

	/**
	 * The time left from now to endTime in words, e.g. "2天3小时", "5小时20分钟", "12分钟".
	 */
	public static String getOverTimeString2(long now, long endTime) {
		long left = endTime - now;
		if (left < 0) {
			left = 0;
		}
		long days = left / DAY;
		long hours = (left % DAY) / HOUR;
		long minutes = (left % HOUR) / MINUTE;
		if (days > 0) {
			return days + "天" + hours + "小时";
		} else if (hours > 0) {
			return hours + "小时" + minutes + "分钟";
		}
		return minutes + "分钟";
	}

	/**
	 * Minutes of the which-th choice of R.array.select_game_time.
	 */
	public static int getChallengeTime(int which) {
		if (which < 0 || which >= CHALLENGE_MINUTES.length) {
			return -1;
		}
		return CHALLENGE_MINUTES[which];
	}

	public static long stringToLong(String strTime, String formatType) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(formatType, Locale.getDefault());
		return format.parse(strTime).getTime();
	}

	/**
	 * Whether the daily tasks were already shown today (DailyTaskActivity saves the day as
	 * month-day, months from 0).
	 */
	public static boolean isToday(Context context) {
		Calendar ca = Calendar.getInstance();
		String today = ca.get(Calendar.MONTH) + "-" + ca.get(Calendar.DAY_OF_MONTH);
		return today.equals(PreferencesUtil.getTodayNumberPreferences(context));
	}

	/**
	 * Sets Const.language from the screen's locale: "en" and "ja" for those, else the locale as
	 * it is (e.g. "zh_CN").
	 */
	public static void getCurrLanguage(Context context) {
		Const.language = context.getResources().getConfiguration().locale.toString();
		if ("en_us".equals(Const.language.toLowerCase())) {
			Const.language = "en";
		} else if ("ja_jp".equals(Const.language.toLowerCase())) {
			Const.language = "ja";
		}
	}

	/**
	 * Years since a "yyyy-MM-dd" birthday.
	 */
	public static int getAge(String birthday) {
		Calendar birth = parseBirthday(birthday);
		if (birth == null) {
			return 0;
		}
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
				|| (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
						&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age < 0 ? 0 : age;
	}

	/**
	 * The star sign of a "yyyy-MM-dd" birthday.
	 */
	public static String getSign(String birthday) {
		Calendar birth = parseBirthday(birthday);
		if (birth == null) {
			return "";
		}
		int month = birth.get(Calendar.MONTH);
		int day = birth.get(Calendar.DAY_OF_MONTH);
		if (day < SIGN_START_DAYS[month]) {
			return SIGNS[month];
		}
		return SIGNS[(month + 1) % 12];
	}

	private static Calendar parseBirthday(String birthday) {
		if (TextUtils.isEmpty(birthday)) {
			return null;
		}
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(birthday));
			return calendar;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The user ids of the chosen friends joined with commas, e.g. "12,15"; contacts who are no
	 * users (id 0) are left out. "" when there are none.
	 */
	public static String getUsersIdsByList(List<QuickContent> list) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (QuickContent content : list) {
				if (content.getTalsanorID() == 0) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(content.getTalsanorID());
			}
		}
		return sb.toString();
	}

	public static void copyFile(File sourceFile, File targetFile) throws IOException {
		File parent = targetFile.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		InputStream in = new FileInputStream(sourceFile);
		OutputStream out = null;
		try {
			out = new FileOutputStream(targetFile);
			copyStream(in, out);
		} finally {
			in.close();
			if (out != null) {
				out.close();
			}
		}
	}

	private static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		out.flush();
	}

	/**
	 * Saves a picture into the phone's album folder (ServerHost.LOCAL_PATH) and tells the media
	 * scanner. localPath is copied when it names a file that exists, else photoUrl is downloaded.
	 */
	public static void savePhotoToHandset(final String localPath, final String photoUrl, final Context context) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean saved = false;
				try {
					File dir = new File(ServerHost.LOCAL_PATH);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					File target = new File(dir, System.currentTimeMillis() + ".jpg");
					if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
						copyFile(new File(localPath), target);
						saved = true;
					} else if (!TextUtils.isEmpty(photoUrl)) {
						HttpURLConnection conn = (HttpURLConnection) new URL(photoUrl).openConnection();
						conn.setConnectTimeout(15000);
						conn.setReadTimeout(30000);
						InputStream in = null;
						OutputStream out = null;
						try {
							in = conn.getInputStream();
							out = new FileOutputStream(target);
							copyStream(in, out);
						} finally {
							if (in != null) {
								in.close();
							}
							if (out != null) {
								out.close();
							}
							conn.disconnect();
						}
						saved = true;
					}
					if (saved) {
						context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
					}
				} catch (IOException e) {
					e.printStackTrace();
					saved = false;
				}
				final boolean success = saved;
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toasts.toastMessage(success ? R.string.save_sucess : R.string.fail, context);
					}
				});
			}
		}).start();
	}

	/**
	 * Puts text on the clipboard.
	 */
	public static void clipboardLink(String text, Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
	}

	/**
	 * A short buzz, as feedback to a long press.
	 */
	public static void vibratorPhone(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(50);
		}
	}

	/**
	 * Forgets the signed-in user: the stored account record and the Customer fields.
	 */
	public static void clearCustomerData(Context context) {
		new CustomerService(context).clearAllCustomerInfo();
		Customer.sessionId = null;
		Customer.talsanorId = 0;
		Customer.nickName = null;
		Customer.avatar = null;
		Customer.email = null;
		Customer.uniquecode = null;
		Customer.integral = "0";
		Customer.experience = null;
		Customer.isVisitor = 1;
		Customer.phoneNumber = "";
		Customer.firstLogin = false;
		Customer.fristLogin = 0;
	}

	/**
	 * Stops the background services that work for the signed-in user.
	 */
	public static void stopServer(Context context) {
		context.stopService(new Intent(context, PushService.class));
		context.stopService(new Intent(context, LocationService.class));
	}

	/**
	 * An emoji picture from the assets, e.g. "emoji/people/emoji_01.png"; null if it can't be
	 * read.
	 */
	public static Bitmap getSingleEmoji(Context context, String path) {
		InputStream in = null;
		try {
			in = context.getAssets().open(path);
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * The phone's pictures grouped by the folder they lie in, newest first; each folder is one
	 * PostImgFile named after the folder.
	 */
	public static List<PostImgFile> getFileList(Context context) {
		Map<String, PostImgFile> folders = new LinkedHashMap<String, PostImgFile>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			return null;
		}
		try {
			int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				String path = cursor.getString(dataIndex);
				if (TextUtils.isEmpty(path)) {
					continue;
				}
				File parent = new File(path).getParentFile();
				String folderName = parent != null ? parent.getName() : "";
				PostImgFile folder = folders.get(folderName);
				if (folder == null) {
					folder = new PostImgFile();
					folder.setFilename(folderName);
					folders.put(folderName, folder);
				}
				PostContent content = new PostContent();
				content.setLocalPhotoPath(path);
				folder.getFilecontent().add(content);
			}
		} finally {
			cursor.close();
		}
		return new ArrayList<PostImgFile>(folders.values());
	}

	/**
	 * The number of phone numbers in the address book.
	 */
	public static int getContactsCount(Context context) {
		Cursor cursor = queryPhones(context);
		if (cursor == null) {
			return 0;
		}
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	/**
	 * The address book as JSON, one entry a number: [{"name":"A","number":"123"}].
	 */
	public static String getContacts(Context context) {
		JSONArray array = new JSONArray();
		for (QuickContent content : getContactsArray(context)) {
			JSONObject object = new JSONObject();
			object.put("name", content.getName());
			object.put("number", content.getMobile());
			array.add(object);
		}
		return JSON.toJSONString(array);
	}

	/**
	 * The address book's entries (name and number), each with its pinyin and index letter; the
	 * number is also the idiograph, so that QuickContent.equals tells two contacts apart.
	 */
	public static List<QuickContent> getContactsArray(Context context) {
		List<QuickContent> list = new ArrayList<QuickContent>();
		Cursor cursor = queryPhones(context);
		if (cursor == null) {
			return list;
		}
		try {
			int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			while (cursor.moveToNext()) {
				String number = cursor.getString(numberIndex);
				if (TextUtils.isEmpty(number)) {
					continue;
				}
				number = replaceBlank(number).replace("-", "");
				String name = cursor.getString(nameIndex);
				if (TextUtils.isEmpty(name)) {
					name = number;
				}
				String pinyin = PinyinComparator.getPingYin(name);
				String letter = pinyin.length() > 0 ? String.valueOf(pinyin.charAt(0)).toUpperCase() : "#";
				list.add(new QuickContent(0, letter, pinyin, name, null, 0, false, 0, 0, number, number));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private static Cursor queryPhones(Context context) {
		return context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
	}

	/**
	 * "ClassName{field=value, ...}" over the object's own and inherited fields, static ones left
	 * out.
	 */
	public static String toString(Object object) {
		if (object == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(object.getClass().getSimpleName()).append("{");
		boolean first = true;
		for (Class<?> cls = object.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				field.setAccessible(true);
				if (!first) {
					sb.append(", ");
				}
				first = false;
				try {
					sb.append(field.getName()).append("=").append(field.get(object));
				} catch (IllegalAccessException e) {
					sb.append(field.getName()).append("=?");
				}
			}
		}
		return sb.append("}").toString();
	}

	/**
	 * Hands the one file that a page's file input gets on to the callback of a WebView of
	 * Android 5.0 or later, which takes a list of files; null, for none, stays null.
	 */
	public static ValueCallback<Uri> oneFileOf(final ValueCallback<Uri[]> filesCallback) {
		return new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri value) {
				filesCallback.onReceiveValue(value != null ? new Uri[] { value } : null);
			}
		};
	}
}
