/*
 * Parses a group-member XML reply into a MembersCenter and returns a fresh BaseResult with its
 * status and server time. It also caches the member items through CommonService with the fixed
 * first argument 11, the reply's count, groupId and the next marker. On page 0, or when no caller
 * list is given, only this reply's members are cached. On later pages they are appended to
 * membersList and the whole accumulated list is cached.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.MembersCenter;
import com.talsanor.xzm.network.xmlcenter.Message;
import com.talsanor.xzm.vo.home.PersonItem;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.core.Persister;

public class MembersPullHandler implements PullXmlHandler<BaseResult> {
	private Persister serializer = null;
	private List<PersonItem> membersList;
	private long groupId = 0L;
	private Context context;
	private int pageIndex;
	private CommonService service;

	public MembersPullHandler(List<PersonItem> membersList, Context context,
			long groupId, int pageIndex) {
		this.membersList = membersList;
		this.pageIndex = pageIndex;
		this.groupId = groupId;
		this.context = context;
	}

	@Override
	public BaseResult handle(InputStream is, String httpCode) {
		if (serializer == null) {
			serializer = new Persister();
		}

		BaseResult result = null;
		try {
			MembersCenter mc = (MembersCenter) serializer.read(
					MembersCenter.class, is, false);
			// Created for each reply, including one whose parse yields null.
			service = new CommonService(context);
			if (mc != null) {
				// 消息
				result = parserMessage(mc);
				if (mc.getPersonsList() != null) {
					// 解析数据
					if (pageIndex != 0 && membersList != null) {
						// 数据序列化成二进制数组
						membersList
								.addAll(mc.getPersonsList().getUserItems());
						service.commonInsertSafeData(
								11,
								SerializeUtil.serializeObject(membersList),
								mc.getPersonsList().getCount(), groupId,
								Integer.parseInt(mc.getPersonsList()
										.getNext()), System
										.currentTimeMillis());
					} else {
						// 数据序列化成二进制数组

						service.commonInsertSafeData(
								11,
								SerializeUtil.serializeObject(mc
										.getPersonsList().getUserItems()), mc
										.getPersonsList().getCount(), groupId,
								Integer.parseInt(mc.getPersonsList().getNext()),
								System.currentTimeMillis());

					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 解析消息元素
	 * 
	 * @param mc
	 */
	private BaseResult parserMessage(MembersCenter mc) {
		
		Message msg = mc.getMessage();
		BaseResult result = new BaseResult();
		result.setResult(msg.getResult());
		long serverDt = msg.getServerDt();
		result.setServerDt(serverDt);
		return result;
	}
}
