/*
 * Reads a timeline XML response into a HomeParse and builds a BaseResult from its message. It then
 * stores the timeline items through CommonService under key 25, together with the count, owner id,
 * next cursor and the current time. For a later page (pageIndex other than 0) with a caller list,
 * new items are appended to that list and the whole accumulated list is serialized. Otherwise only
 * this response's items are stored and the caller list is left untouched. Errors are logged, and
 * whatever result was built, possibly null, is returned.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.HomeParse;
import com.talsanor.xzm.network.xmlcenter.Message;
import com.talsanor.xzm.vo.SinglePostInfo;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.core.Persister;

public class UserTimelineHandler implements PullXmlHandler<BaseResult> {

	private List<SinglePostInfo> timeLineList;
	private Persister serializer = null;
	private int pageIndex;
	private int talsanorID;

	private CommonService service;
	private Context context;

	public UserTimelineHandler(Context context, int pageIndex,
			List<SinglePostInfo> timeLineList, int talsanorID) {

		this.timeLineList = timeLineList;
		this.pageIndex = pageIndex;
		this.talsanorID = talsanorID;
		this.context = context;
	}

	@Override
	public BaseResult handle(InputStream stream, String typ) {

		if (serializer == null) {
			serializer = new Persister();
		}

		// The result stays null if the read throws before parserMessage runs, so callers must
		// expect null.
		BaseResult result = null;
		try {

			HomeParse mc = serializer.read(HomeParse.class, stream, false);

			if (mc != null) {
				result = parserMessage(mc);

				// A new service is built for each parsed response, using the context given to the
				// constructor.
				service = new CommonService(context);
				if (mc.getTimeLineList() != null) {

					// Example: pageIndex 2 with 10 held items and 10 new ones stores all 20;
					// pageIndex 0 stores just the 10 from this response.
					if (pageIndex != 0 && timeLineList != null) {
						timeLineList.addAll(mc.getTimeLineList()
								.getTimeLineItems());
						service.commonInsertSafeData(
								25,
								SerializeUtil
										.serializeObject(timeLineList), mc
										.getTimeLineList().getCount(),
								talsanorID, mc.getTimeLineList().getNext(),
								System.currentTimeMillis());

					} else {

						service.commonInsertSafeData(
								25,
								SerializeUtil.serializeObject(mc
										.getTimeLineList().getTimeLineItems()),
								mc.getTimeLineList().getCount(), talsanorID, mc
										.getTimeLineList().getNext(),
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
	 * 拿到一些 公共信息
	 * **/
	private BaseResult parserMessage(HomeParse mc) {
		// Only the result code and server time are copied; no paging, ids or counts are set here,
		// unlike UserPullHandler.
		Message msg = mc.getMessage();
		BaseResult result = new BaseResult();
		result.setResult(msg.getResult());
		long serverDt = msg.getServerDt();
		result.setServerDt(serverDt);
		return result;
	}

}
