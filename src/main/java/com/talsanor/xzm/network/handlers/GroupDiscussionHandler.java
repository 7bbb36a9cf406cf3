/*
 * Parses a group-topic XML reply into a GroupCenter, builds a fresh BaseResult from its message,
 * and caches the topic items through CommonService with the fixed first argument 20. The items are
 * stored together with groupId, the count and the next marker. The caller's timeLineList is the
 * shared state that grows across pages. Returns null when the stream cannot be parsed or when
 * caching throws, because the only return of the parsed result sits inside the try.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.GroupCenter;
import com.talsanor.xzm.network.xmlcenter.Message;
import com.talsanor.xzm.vo.SinglePostInfo;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.core.Persister;

/**
 * 圈话题解析器
 * 
 */
public class GroupDiscussionHandler implements PullXmlHandler<BaseResult> {
	private Persister serializer = null;
	private BaseResult result;
	/**
	 * Last server time seen; in this class only parserMessage writes it.
	 */
	private long serverDt;
	private long groupId = 0L;
	private Context context;
	private List<SinglePostInfo> timeLineList;
	private CommonService service;
	private int pageIndex;

	public GroupDiscussionHandler(List<SinglePostInfo> timeLineList,
			Context context, long groupId, int pageIndex) {
		super();
		this.timeLineList = timeLineList;
		this.context = context;
		this.pageIndex = pageIndex;
		this.groupId = groupId;
	}

	@Override
	public BaseResult handle(InputStream is, String httpCode) {
		if (serializer == null) {
			serializer = new Persister();
		}
		try {
			GroupCenter mc = (GroupCenter) serializer.read(GroupCenter.class,
					is, false);
			if (mc != null) {
				// 消息
				result = parserMessage(mc);

				if (mc.getGroupTimeLineList() != null) {
					// A new store is made for each reply that carries a topic list. Replies
					// without one write nothing to the cache.
					service = new CommonService(context);

					// Later pages are appended to the caller's list, and the whole accumulated
					// list is cached, so the store holds every page loaded so far. Page 0, or a
					// null caller list, caches only this reply's items; page 0 also fills the
					// caller's list, which GroupNoticeActivity shows.
					if (pageIndex != 0 && timeLineList != null) {
						timeLineList.addAll(mc.getGroupTimeLineList()
								.getTimeLineItems());
						// The arguments after the serialized bytes are the reply's count, the
						// group ID, the next marker and the current time.
						service.commonInsertSafeData(
								20,
								SerializeUtil.serializeObject(timeLineList),
								mc.getGroupTimeLineList().getCount(),
								groupId, mc.getGroupTimeLineList()
										.getNext(), System
										.currentTimeMillis());
					} else {
						if (timeLineList != null) {
							timeLineList.addAll(mc.getGroupTimeLineList().getTimeLineItems());
						}
						// 数据序列化成二进制数组
						service.commonInsertSafeData(
								20,
								SerializeUtil.serializeObject(mc
										.getGroupTimeLineList()
										.getTimeLineItems()), mc
										.getGroupTimeLineList().getCount(),
								groupId, mc.getGroupTimeLineList().getNext(),
								System.currentTimeMillis());

					}
				}

				// Reached even when there is no topic list, so a status-only reply still yields a
				// result.
				return result;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 解析消息元素
	 * 
	 * @param mc
	 */
	private BaseResult parserMessage(GroupCenter mc) {
		// Always a new object, so each call's status does not depend on earlier calls.
		BaseResult result = new BaseResult();
		Message msg = mc.getMessage();

		result.setResult(msg.getResult());
		serverDt = msg.getServerDt();
		result.setServerDt(serverDt);
		return result;
	}
}
