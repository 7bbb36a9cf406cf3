package com.talsanor.xzm.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import android.app.Activity;

/**
 * Keeps the open activities under the names they register with, so that a screen can close
 * another one by name, or all of them at once.
 */
public class ActivitysManager {

	private static Map<String, Activity> activityMap = new LinkedHashMap<String, Activity>();

	public static void Add(String name, Activity activity) {
		activityMap.put(name, activity);
	}

	public static void finish(String name) {
		Activity activity = activityMap.remove(name);
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	public static void finishAllActivity() {
		finishAllActivity(activityMap);
	}

	public static void finishAllActivity(Map<String, Activity> map) {
		if (map == null) {
			return;
		}
		Iterator<Activity> iterator = map.values().iterator();
		while (iterator.hasNext()) {
			Activity activity = iterator.next();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		map.clear();
	}
}
