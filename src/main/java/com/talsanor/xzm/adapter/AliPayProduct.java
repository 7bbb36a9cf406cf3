package com.talsanor.xzm.adapter;

import android.app.Activity;
import android.os.Handler;

import com.talsanor.xzm.vo.Product;

/**
 * Recharge through Alipay. The payment service can't be had here: this plain stand-in takes
 * no money and answers every order as not paid, in the payment service's result form.
 */
public class AliPayProduct {

	/** The payment service's status for an order that was not paid. */
	private static final String STATUS_NOT_PAID = "4000";

	public void recharge(Activity context, Product product, String orderId, Handler handler) {
		String result = "resultStatus={" + STATUS_NOT_PAID + "};memo={The payment was not made};result={}";
		handler.obtainMessage(ProductAdapter.TAG_OF_RQF_PAY, result).sendToTarget();
	}
}
