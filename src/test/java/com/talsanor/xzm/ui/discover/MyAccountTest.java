package com.talsanor.xzm.ui.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.vo.CustomerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

	@Test
	public void theAccountShowsTheBalanceAndProductsAndAnUnpaidRechargeLeavesTheBalance() throws Exception {
		MainActivity main = SignUps.signedInMain(SignUps.newPhone(), "secret12");
		Screens.tap(main, R.id.ll_action_more);
		Screens.tap(main, R.id.ll_my_account);
		MyAccountActivity account = (MyAccountActivity) Screens.follow(main);
		ListView products = ((PullToRefreshListView) account.findViewById(R.id.product_list)).getRefreshableView();
		ListAdapter rows = ((HeaderViewListAdapter) products.getAdapter()).getWrappedAdapter();
		Screens.waitFor(() -> rows.getCount() == 2);
		View second = rows.getView(1, null, products);
		assertEquals("600 coins", ((TextView) second.findViewById(R.id.tv_xinbi_name)).getText().toString());
		TextView balance = account.findViewById(R.id.tv_jiecao_bi), gold = account.findViewById(R.id.tv_jin_bi);
		assertEquals(String.format(account.getString(R.string.balance), 0), balance.getText().toString());
		assertEquals(String.format(account.getString(R.string.jin_balance), 0), gold.getText().toString());

		second.findViewById(R.id.btn_recharge).performClick();
		Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "支付失败".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		CustomerInfo held = new CustomerInfo();
		new CustomerReq().schAccountBalanceData(account, held);
		assertEquals("0", held.getEnabled_hc());
		assertEquals(String.format(account.getString(R.string.balance), 0), balance.getText().toString());
	}
}
