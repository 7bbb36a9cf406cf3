/*
 * Parses a home-recommendation XML reply into a HomeParse, caches its timeline posts, then builds
 * a fresh BaseResult from the message and Other elements. Caching runs first, so an exception
 * while storing skips the result and the handler returns null. Posts are stored through
 * CommonService with the fixed first argument 31, the live and task counts, and the current time.
 * The caller's postInfo list is the state that grows across pages.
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
import com.talsanor.xzm.vo.group.Other;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.core.Persister;

/**
 * 首页推荐解析处理类
 * 
 */
public class HomeRecPullHandler implements PullXmlHandler<BaseResult> {
	private Persister serializer = null;
	private List<SinglePostInfo> postInfo;
	private CommonService commonService;
	private int pageIndex;

	public HomeRecPullHandler(List<SinglePostInfo> postInfo, Context context,
			int pageIndex) {
		this.postInfo = postInfo;
		this.pageIndex = pageIndex;
		commonService = new CommonService(context);
	}

	@Override
	public BaseResult handle(InputStream is, String httpCode) {
		if (serializer == null) {
			serializer = new Persister();
		}

		try {
			HomeParse mc = serializer.read(HomeParse.class, is, false);
			if (mc != null) {
				// 解析数据
				parserHomeRecTimeLineData(mc);
				// 解析头部信息
				return parserMessage(mc, httpCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private void parserHomeRecTimeLineData(HomeParse mc) {

		if (mc.getTimeLineList() != null) {
			// 单张封面图片直播数量
			int liveCount = 0;
			// 动态更新数
			int taskCount = 0;
			// Without an Other element, both counts are stored as 0.
			if (mc.getOther() != null) {
				liveCount = mc.getOther().getLiveCount();
				taskCount = mc.getOther().getTaskCount();
			}

			// On the first page, or with no caller list, only this reply's posts are cached and
			// postInfo is left untouched. Later pages append to postInfo and cache the whole
			// accumulated list.
			if (postInfo == null || pageIndex == 0) {
				commonService
						.commonInsertSafeData(31,
								SerializeUtil
										.serializeObject(mc.getTimeLineList()
												.getTimeLineItems()),
								liveCount,0L, taskCount, System.currentTimeMillis());

			} else {
				postInfo.addAll(mc.getTimeLineList().getTimeLineItems());
				commonService.commonInsertSafeData(31,
						SerializeUtil.serializeObject(postInfo), liveCount,0L,
						taskCount, System.currentTimeMillis());
			}
		}
	}

	/**
	 * 解析消息元素
	 * 
	 * @param mc
	 */
	private BaseResult parserMessage(HomeParse mc, String httpCode) {
		BaseResult result = new BaseResult();
		Message msg = mc.getMessage();
		result.setServerDt(msg.getServerDt());
		result.setResult(msg.getResult());

		// The next marker's source depends on the request code. For "30104" it comes from the
		// timeline list, otherwise from Other.isNext, and a missing source gives "0". E.g.
		// httpCode "30104" with next 5 gives "5".
		if ("30104".equals(httpCode)) {
			result.setNext(mc.getTimeLineList() != null ? mc.getTimeLineList()
					.getNext() + "" : "0");
		} else {
			result.setNext(mc.getOther() != null ? mc.getOther().getIsNext()
					+ "" : "0");
		}

		Other other = mc.getOther();
		if(other != null){
			result.setLiveCount(other.getLiveCount());
			result.setLastEditRecommendID(other.getLastEditRecommendID());
			result.setLastFriendRecommendID(other.getLastFriendRecommendID());
		}else{
			// Without Other, the two recommend IDs are left unset.
			result.setLiveCount(0);
		}
		
		return result;
	}

}
