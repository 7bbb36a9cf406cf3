/*
 * Robolectric tests of the account screen reached through the main screen's more menu. The first
 * signs a new user in and waits for two product rows. It checks that both balances read zero, then
 * tries a recharge that the payment step refuses and checks that the stored and the shown balance
 * are unchanged, before following the help, avatar and back buttons. The second refreshes the list
 * ten times and expects the same two rows. The third starts the screen for a different user id, as
 * an outside app would, and checks that cancelling ends with result 400 and keeps the sign-in.
 */
package com.talsanor.xzm.ui.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.person.PersonCenterActivity;
import com.talsanor.xzm.ui.signin.PhoneLoginActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.CustomerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

	@Test
	public void theAccountShowsTheBalanceAndProductsAndAnUnpaidRechargeLeavesTheBalance() throws Exception {
		MainActivity main = SignUps.signedInMain(SignUps.newPhone(), "secret12");
		Screens.tap(main, R.id.ll_action_more);
		Screens.tap(main, R.id.ll_my_account);
		MyAccountActivity account = (MyAccountActivity) Screens.follow(main);
		ListView products = ((PullToRefreshListView) account.findViewById(R.id.product_list)).getRefreshableView();
		// The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so rows are read
		// from the wrapped adapter; the outer count would also include header and footer rows.
		ListAdapter rows = ((HeaderViewListAdapter) products.getAdapter()).getWrappedAdapter();
		// Products load asynchronously; the wait is for exactly two rows, and index 1 is the
		// second product.
		Screens.waitFor(() -> rows.getCount() == 2);
		View second = rows.getView(1, null, products);
		assertEquals("600 coins", ((TextView) second.findViewById(R.id.tv_xinbi_name)).getText().toString());
		TextView balance = account.findViewById(R.id.tv_jiecao_bi), gold = account.findViewById(R.id.tv_jin_bi);
		// Both labels are built from their format resources with 0, the balance a newly signed-up
		// user is expected to have.
		assertEquals(String.format(account.getString(R.string.balance), 0), balance.getText().toString());
		assertEquals(String.format(account.getString(R.string.jin_balance), 0), gold.getText().toString());

		second.findViewById(R.id.btn_recharge).performClick();
		// The refused payment shows as an alert dialog, so the wait checks the latest dialog's
		// message and not only that a dialog exists.
		Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "支付失败".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// Reads the balance from the server into a fresh CustomerInfo, so the check covers stored
		// data and not just the label.
		CustomerInfo held = new CustomerInfo();
		new CustomerReq().schAccountBalanceData(account, held);
		assertEquals("0", held.getEnabled_hc());
		assertEquals(String.format(account.getString(R.string.balance), 0), balance.getText().toString());

		Screens.tap(account, R.id.doneLayout);
		// The done button starts the help page; the next started intent carries its path in the
		// url extra.
		assertEquals(ServerHost.ILOVEGAME_HELP_PATH, Screens.waitForNext(account).getStringExtra("url"));
		account.findViewById(R.id.profile_edit_avatar).performClick();
		assertEquals(PersonCenterActivity.class.getName(), Screens.waitForNext(account).getComponent().getClassName());
		Screens.tap(account, R.id.btnLayout);
		assertTrue(account.isFinishing());
		// Back finishes the screen with a result intent holding code 200 and the unchanged coin
		// balance as the string 0.
		assertEquals(200, shadowOf(account).getResultIntent().getIntExtra("key_result_code", 0));
		assertEquals("0", shadowOf(account).getResultIntent().getStringExtra("key_jiecao_coin"));
	}

	@Test
	public void pullingTheAccountAgainAndAgainKeepsItsProducts() throws Exception {
		MainActivity main = SignUps.signedInMain(SignUps.newPhone(), "secret12");
		Screens.tap(main, R.id.ll_action_more);
		Screens.tap(main, R.id.ll_my_account);
		PullToRefreshListView pull = Screens.follow(main).findViewById(R.id.product_list);
		ListAdapter rows = ((HeaderViewListAdapter) pull.getRefreshableView().getAdapter()).getWrappedAdapter();
		Screens.waitFor(() -> rows.getCount() == 2);
		// Ten pulls, each waiting for its refresh to end before the next, so a reload that added
		// rows instead of replacing them would leave more than two.
		for (int i = 0; i < 10; i++) {
			Screens.pull(pull);
			Screens.waitFor(() -> !pull.isRefreshing());
		}
		Screens.waitFor(() -> rows.getCount() == 2);
	}

	@Test
	public void aRechargeAskedForAnotherAccountCanBeTurnedDown() throws Exception {
		String phone = SignUps.newPhone();
		int id = SignUps.byPhone(phone, "secret12");
		// Signs in through the phone login screen instead of the helper, then waits for the screen
		// it starts next.
		PhoneLoginActivity login = Screens.start(PhoneLoginActivity.class, null);
		SignUps.type(login, phone, "secret12");
		Screens.tap(login, R.id.signin_btn);
		Screens.waitForNext(login);

		// as another app asks for a recharge of its user
		MyAccountActivity account = Screens.start(MyAccountActivity.class,
				new Intent().putExtra("key_ilovegame_user_id", String.valueOf(Customer.talsanorId + 1)));
		// With a user id one above the signed-in one, the screen shows a prompt at once; its
		// message and cancel button are read from the latest dialog.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(account.getString(R.string.rechare_info), ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
		ask.findViewById(R.id.ll_cancel).performClick();
		assertTrue(account.isFinishing());
		// Cancel finishes with code 400 in the result intent.
		assertEquals(400, shadowOf(account).getResultIntent().getIntExtra("key_result_code", 0));
		// turned down: the user stays signed in
		SignUps.assertSignedInAs(id);
	}
}
