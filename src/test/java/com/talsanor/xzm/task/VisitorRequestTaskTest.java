/*
 * Clears stored customer data, starts the servers and runs VisitorRequestTask, waiting for its
 * callback. Afterwards the static Customer fields must mark a visitor with an id and a session,
 * and the local database must keep that id with member type 1.
 */
package com.talsanor.xzm.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talsanor.waddr.Screens;
import com.talsanor.xzm.db.service.CustomerService;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.CustomerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** No screen starts the visitor sign-in; this runs it as far as the app's code takes it. */
@RunWith(RobolectricTestRunner.class)
public class VisitorRequestTaskTest {

	@Test
	public void aVisitorGetsASessionThatTheAppKeeps() {
		Context app = RuntimeEnvironment.getApplication();
		Utils.clearCustomerData(app);
		Screens.startServers();
		// A one-element array, because the callback lambda cannot assign a local variable.
		boolean[] done = { false };

		new VisitorRequestTask(app, () -> done[0] = true).execute();
		// execute() runs the request in the background, so the test polls the flag set by the
		// callback.
		Screens.waitFor(() -> done[0]);

		assertEquals(1, Customer.isVisitor);
		assertTrue(Customer.talsanorId > 0 && Customer.sessionId != null);
		// Reads the record from the local database, not the statics, to show the session outlives
		// memory.
		CustomerInfo kept = new CustomerService(app).getCustomerInfo(Customer.talsanorId);
		assertEquals(Customer.talsanorId, kept.getTalsanorID());
		assertEquals(1, kept.getMemberType());
	}
}
