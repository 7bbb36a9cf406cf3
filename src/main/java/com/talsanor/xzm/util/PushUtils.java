package com.talsanor.xzm.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.vo.Customer;

/**
 * This device's registration for pushed messages, kept in the "push_status" preferences beside
 * the user's push switches: whether push work runs, the user it is bound to and the tags it
 * listens to.
 */
public class PushUtils {

	private static final String KEY_WORK = "push_work";
	private static final String KEY_USER = "push_user";
	private static final String KEY_TAGS = "push_tags";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PreferencesUtil.pushStatus, Context.MODE_PRIVATE);
	}

	/**
	 * Starts push work for the signed-in user, when the user has push messages switched on.
	 */
	public static void initPush(Context context) {
		if (!PreferencesUtil.getSystemPushStatusPreferences(context).isPushMsg()) {
			return;
		}
		if (!Const.judgeCustomerId(context)) {
			return;
		}
		getPreferences(context).edit().putBoolean(KEY_WORK, true).putInt(KEY_USER, Customer.talsanorId).commit();
	}

	/**
	 * Tags the device with the signed-in user's id, so that messages for that user reach it.
	 */
	public static void setTags(Context context) {
		if (Customer.talsanorId == 0) {
			return;
		}
		List<String> tags = listTags(context);
		String tag = String.valueOf(Customer.talsanorId);
		if (!tags.contains(tag)) {
			tags.add(tag);
			getPreferences(context).edit().putString(KEY_TAGS, TextUtils.join(",", tags)).commit();
		}
	}

	public static List<String> listTags(Context context) {
		String tags = getPreferences(context).getString(KEY_TAGS, "");
		if (TextUtils.isEmpty(tags)) {
			return new ArrayList<String>();
		}
		return new ArrayList<String>(Arrays.asList(tags.split(",")));
	}

	/**
	 * Unbinds the device from the user and drops the user's tags.
	 */
	public static void unBindPush(Context context) {
		getPreferences(context).edit().remove(KEY_USER).remove(KEY_TAGS).commit();
	}

	public static void stopPushWork(Context context) {
		getPreferences(context).edit().putBoolean(KEY_WORK, false).commit();
	}
}
