// Stand-in for the Alipay mobile payment SDK (com.alipay.android.app.sdk.AliPay), which no Maven
// registry serves. No payment can be made through it: every pay call answers that the order was
// not paid.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	public AliPay(Activity activity, Handler handler) {
	}

	/**
	 * Answers in the SDK's reply form, resultStatus={..};memo={..};result={..}. Status 4000 means
	 * the order was not paid.
	 */
	public String pay(String orderInfo) {
		return "resultStatus={4000};memo={not paid};result={" + orderInfo + "}";
	}
}
