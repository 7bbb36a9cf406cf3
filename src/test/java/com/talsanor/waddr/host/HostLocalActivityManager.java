/*
 * Shadows LocalActivityManager.startActivity so that each child activity's shadow knows its host.
 * Around the real call, it registers a lifecycle callback on the host's application. When the
 * child is about to be created, the callback copies the real mParent field into the child's
 * shadow. The callback is removed in a finally block, so it only touches activities created during
 * this one start. The reflector interfaces reach the real method and the private mParent fields.
 */
package com.talsanor.waddr.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** ShadowActivity.getParent() answers its own field, not the parent that the real attach() got: copy it into the child before its onCreate. */
@Implements(LocalActivityManager.class)
public class HostLocalActivityManager {

	/**
	 * Robolectric injects the real manager that this shadow stands for.
	 */
	@RealObject
	private LocalActivityManager realManager;

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		// the host activity's own application: a message that an earlier test's thread left may start a child between tests
		Application application = reflector(ManagerReflector.class, realManager).getParent().getApplication();
		Application.ActivityLifecycleCallbacks copyParent = new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
				// attach() has already set the real mParent by the pre-create step. A null parent
				// is left as it is.
				Activity parent = reflector(ActivityReflector.class, activity).getParent();
				if (parent != null)
					Shadows.shadowOf(activity).setParent(parent);
			}

			// Only the pre-create step does any work; these callbacks still have to be
			// implemented.
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
			public void onActivityDestroyed(Activity activity) {}
		};
		application.registerActivityLifecycleCallbacks(copyParent);
		try {
			// @Direct calls the real implementation, not this shadow again, so it does not
			// recurse.
			return reflector(ManagerReflector.class, realManager).startActivity(id, intent);
		} finally {
			// Unregistering in finally also runs when the start throws, so the callback never
			// outlives this call.
			application.unregisterActivityLifecycleCallbacks(copyParent);
		}
	}

	@ForType(LocalActivityManager.class)
	interface ManagerReflector {
		@Direct
		Window startActivity(String id, Intent intent);

		/**
		 * The manager's mParent is the host activity whose application gets the callback.
		 */
		@Accessor("mParent")
		Activity getParent();
	}

	@ForType(Activity.class)
	interface ActivityReflector {
		@Accessor("mParent")
		Activity getParent();
	}
}
