/*
 * Parses a daily-task reply into an OtherCenter and records the message's result and server time
 * in the result field. It appends the returned tasks to the caller's list and caches the task list
 * in slot 5. Because result is a field, a call that throws before saveResultMsg returns the value
 * left by an earlier call on this handler, or null on the first.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.Message;
import com.talsanor.xzm.network.xmlcenter.OtherCenter;
import com.talsanor.xzm.vo.DailyTask;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class DailyTaskHandler implements PullXmlHandler<BaseResult> {
	private Serializer serializer = null;
	private BaseResult result = null;
	private Context context;
	private CommonService service;
	private List<DailyTask> commonList;

	public DailyTaskHandler(Context context, List<DailyTask> commonList) {
		super();
		this.commonList = commonList;
		this.context = context;
	}

	@Override
	public BaseResult handle(InputStream stream, String typ) {
		serializer = new Persister();
		OtherCenter center;
		try {
			center = serializer.read(OtherCenter.class, stream, false);
			if (center != null) {
				saveResultMsg(center);

				// The caller's list is grown in place, not replaced; a null list just skips the
				// append.
				if (center.getTaskList() != null && commonList != null) {
					//如果集合不为空，加入任务列表
					commonList.addAll(center.getTaskList());
				}
				// 每日任务插入缓存
				service = new CommonService(context);
				// This write is outside the task-list check above, so it runs even when the reply
				// carries no tasks.
				service.commonInsertSafeData(5,
						SerializeUtil.serializeObject(center.getTaskList()),
						System.currentTimeMillis());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result != null?result:null;
	}

	/**
	 * 解析服务器返回报文信息
	 * @param center
	 */
	private void saveResultMsg(OtherCenter center) {
		Message msg = center.getMessage();
		result = new BaseResult();
		// A missing message leaves the new BaseResult empty instead of failing the parse.
		if (msg != null) {
			result.setResult(msg.getResult());
			result.setServerDt(msg.getServerDt());
		}
	}

}
