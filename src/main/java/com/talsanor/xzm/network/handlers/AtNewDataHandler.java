/*
 * Reads an XML reply into an OtherCenter and returns a BaseResult with the result code, the server
 * time and, when present, the friend-request and unread counts. The Persister is created on the
 * first handle call and reused after that, and parse errors are printed and give null.
 */
package com.talsanor.xzm.network.handlers;

import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.Message;
import com.talsanor.xzm.network.xmlcenter.OtherCenter;
import com.talsanor.xzm.vo.group.Other;

import java.io.InputStream;

import org.simpleframework.xml.core.Persister;

/**
 * @Description: 好友请求数及未读数解析
 */
public class AtNewDataHandler implements PullXmlHandler<BaseResult> {

	private Persister serializer = null;

	@Override
	public BaseResult handle(InputStream is, String persister) {
		if (serializer == null) {
			serializer = new Persister();// 创建序列化解析对象
		}
		BaseResult result = null;
		try {
			// 将XML文件通过Persister生成Message对象
			OtherCenter mc = serializer.read(OtherCenter.class, is, false);
			if (mc != null) {
				result = parserMessage(mc);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @Description: 解析Message消息
	 * @return BaseResult
	 */
	private BaseResult parserMessage(OtherCenter mc) {
		BaseResult result = new BaseResult();
		Message msg = mc.getMessage();
		result.setResult(msg.getResult()); // 结果码
		long serverDt = msg.getServerDt(); //得到服务器时间
		result.setServerDt(serverDt);//设置服务器时间，北京时间
		Other other = mc.getOther();
		// The Other node is optional; without it both counts keep whatever default BaseResult
		// gives them, while the code and time are still returned.
		if(other != null){
			result.setRequestFriendsCount(other.getRequestFriendsCount());
			result.setUnreadCount(other.getUnreadCount());
		}
		return result;
	}

}
