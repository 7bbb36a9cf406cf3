package com.talsanor.xzm.network.tools;

import com.talsanor.xzm.network.exception.ILoveGameException;

/**
 * 请求监听
 */
public interface RequestListener {
	/**
	 * 请求成功结束时调用
	 * 
	 * @param response
	 *            代表服务器返回的信息
	 */
	void onComplete(String response);

	/**
	 * 当发生ILoveGameException时调用
	 */
	void onILoveGameException(ILoveGameException e);

}
