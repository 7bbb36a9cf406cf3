/*
 * Parses a customer-profile XML reply with Simple XML's Persister into a CustomerCenter and
 * returns the message's result code as a String. Along the way it caches the returned profile
 * through CommonService. If the handler was built with userId 0, it first adopts the ID the server
 * returns and writes it into the caller's CustomerInfo. The profile is stored in slot 9 under
 * userId. When that ID equals the process-wide Customer.talsanorId, it is also stored in slot 30
 * with the current Customer.sessionId attached. Any parse or storage exception is printed and
 * gives null.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.entity.Message;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.CustomerCenter;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.CustomerInfo;

import java.io.InputStream;

import org.simpleframework.xml.core.Persister;

public class CustomerInfoHandler implements PullXmlHandler<String> {
	/**
	 * Caller-owned profile; only its ID is written, and only when userId started at 0.
	 */
	private CustomerInfo cusInfo;
	private Persister serializer = null;
	private Context mContext;
	private long serverDt;
	private int userId;

	public CustomerInfoHandler(Context mContext, int userId, CustomerInfo cusInfo) {
		super();
		this.mContext = mContext;
		this.userId = userId;
		this.cusInfo = cusInfo;
	}

	@Override
	public String handle(InputStream stream, String type) {
		// The Persister is created on the first call and reused for later calls on this handler.
		if (serializer == null)
			serializer = new Persister();
		try {
			CustomerCenter mc = serializer.read(CustomerCenter.class, stream, false);
			if (mc != null) {
				BaseResult baseResult = parserMessage(mc);
				if (baseResult != null) {
					String result = baseResult.getResult();
					CommonService service = new CommonService(mContext);
					//服务器端返回的数据
					CustomerInfo info = mc.getCustomerItems();
					//如果userId为0，用服务器端返回的数据来配置查询用户 信息
					if (userId == 0 && info != null) {
						// userId is a field, so once adopted from the server it stays set for any
						// later call on this same handler.
						userId = info.getTalsanorID();
						cusInfo.setTalsanorID(userId);
					}
					// The photo list is attached to info before serialization, so the cached copy
					// includes the photo paths.
					if (mc.getPhotoList() != null && info != null) {
						info.setPathList(mc.getPhotoList().getPhotoItems());
					}
					if (mc.getCustomerItems() != null) {
						service.commonInsertSafeData(9,
								(byte[]) SerializeUtil.serializeObject(info),
								0, userId, mc.getCustomerItems().getFriendValidation(), System.currentTimeMillis());
						// Customer.talsanorId is the static filled by CustomerPullHandler, so this
						// matches only when the fetched profile is the signed-in user's own.
						if (userId == Customer.talsanorId) {
							info.setSessionID(Customer.sessionId);
							service.commonInsertSafeData(30, SerializeUtil.serializeObject(info), System.currentTimeMillis());
						}
					}

					return result;

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private BaseResult parserMessage(CustomerCenter mc) {
		BaseResult result = new BaseResult();
		Message msg = mc.getMessage();
		result.setResult(msg.getResult());
		// A reply lacking a message element throws here, and handle then returns null.
		serverDt = msg.getServerDt();
		result.setServerDt(serverDt);

		return result;
	}

}
