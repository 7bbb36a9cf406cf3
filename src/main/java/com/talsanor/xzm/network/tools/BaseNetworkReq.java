/*
 * Base for request classes: commonRequest tags the parameters with the request type and posts them
 * to one fixed API host through Http.post.
 */
package com.talsanor.xzm.network.tools;

import com.talsanor.config.ServerHost;
import com.talsanor.xzm.network.newapi.impl.RequestCallback;

/**
 * 新api请求基类
 */
public class BaseNetworkReq {

	public static final String METHOD = "POST";


	/**
	 * 发送数据的公共方法
	 */
	protected static <T> void commonRequest(String action,Class<T> clzz,
			ILoveGameParameters parameters, RequestCallback<T> callBack) {
		// With null parameters no request type is added, and the post goes out with null
		// parameters.
		if (parameters != null) {
			parameters.put("requestType", action);
		}

		Http.post(ServerHost.V6_API_XIAOZUMI, clzz, parameters, callBack);

	}

}
