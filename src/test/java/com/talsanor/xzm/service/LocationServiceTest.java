/*
 * Seeds the preferences with a recent city, enables GPS with a simulated fix and starts
 * LocationService. The service must store the fix as six-decimal strings, both in the preferences
 * and in Customer.mLatitude. A second fix must update the stored latitude and stop the service.
 */
package com.talsanor.xzm.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.talsanor.xzm.vo.Customer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

	/**
	 * A GPS fix stamped with the current time.
	 */
	private static Location fix(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		return fix;
	}

	@Test
	public void theLastFixIsKeptAndANewOneEndsTheService() {
		Application app = RuntimeEnvironment.getApplication();
		// Mode 0 is MODE_PRIVATE; these are the same preferences the service reads and writes.
		SharedPreferences kept = app.getSharedPreferences("photocus", 0);
		// the city was looked up a moment ago, so no place-name lookup goes out
		kept.edit().putString("city", "Chengdu").putLong("cityTime", System.currentTimeMillis()).commit();
		LocationManager locations = app.getSystemService(LocationManager.class);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Simulated before the service starts, so it is already the provider's last known
		// location.
		shadowOf(locations).simulateLocation(fix(30.66, 104.06));

		// Flags 0 and start id 1. The values below are read right after startCommand returns, so
		// the fix is stored during the start.
		Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
		// 30.66 is kept with six decimals, as "30.660000".
		assertEquals("30.660000", kept.getString("mLatitude", null));
		assertEquals("104.060000", kept.getString("mLongtitude", null));
		assertEquals("30.660000", Customer.mLatitude);

		shadowOf(locations).simulateLocation(fix(30.67, 104.07));
		// The new fix reaches the service's listener through the main looper, so the looper must
		// run before the check.
		ShadowLooper.idleMainLooper();
		assertEquals("30.670000", kept.getString("mLatitude", null));
		// getNextStoppedService records the stopService call made once the new fix arrives.
		assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
