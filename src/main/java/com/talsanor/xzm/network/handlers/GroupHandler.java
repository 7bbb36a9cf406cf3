/*
 * Parses a single-group XML reply, copies its status and server time into the BaseResult from the
 * constructor, and returns the Group element. Before returning, it serializes the group and writes
 * it to GroupDataService, replacing any row already stored under the same group ID. Parse or
 * storage failures are printed and give null.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.GroupDataService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.GroupCenter;
import com.talsanor.xzm.network.xmlcenter.Message;
import com.talsanor.xzm.vo.group.Group;

import java.io.InputStream;

import org.simpleframework.xml.core.Persister;

public class GroupHandler implements PullXmlHandler<Group> {
	private Persister serializer = null;
	private BaseResult baseResult = null;// 服务器返回消息
	private GroupDataService groupDataService;
	private long serverDt;
	private Context mContext;

	public GroupHandler(Context context, BaseResult baseResult, long groupId) {
		this.baseResult = baseResult;
		mContext = context;
	}

	public Group handle(InputStream is, String httpCode) {
		if (serializer == null) {
			serializer = new Persister();
		}
		try {
			GroupCenter mc = (GroupCenter) serializer.read(GroupCenter.class,
					is, false);
			if (mc != null) {
				// 消息
				parserMessage(mc);

				// 解析圈数据
				return saveGroupToDB(mc.getGroupItem());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 保存单个圈并且删除上一次的
	 * 
	 * @param item
	 */
	private Group saveGroupToDB(Group item) {
		// With no group element, nothing is stored and null is returned.
		if (item == null) {
			item = null;
		} else {
			// Created on first need and reused by later calls on the same handler.
			if (groupDataService == null) {
				groupDataService = new GroupDataService(mContext);
			}
			// Deleting first means the table keeps one row per group ID after the insert.
			groupDataService.deleteSingleGroupData(item.getGroupID());
			groupDataService.insertGroupData(item.getGroupID(),
					SerializeUtil.serializeObject(item),
					System.currentTimeMillis());
		}
		return item;
	}

	/**
	 * 解析消息元素
	 * 
	 * @param mc
	 */
	private void parserMessage(GroupCenter mc) {
		if (baseResult == null) {
			baseResult = new BaseResult();
		}
		Message msg = mc.getMessage();

		baseResult.setResult(msg.getResult());
		serverDt = msg.getServerDt();
		baseResult.setServerDt(serverDt);
	}
}
