/*
 * Parses the discover-page reply and rebuilds the caller's DiscoverCenter from it. The discover
 * list is cleared first. Then hot activities, hot games and hot users are each set and appended,
 * in that order, only when non-empty. The whole DiscoverCenter is then serialized into cache slot
 * 24. The BaseResult returned holds the result code and server time.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.entity.Message;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.DiscoverCenter;

import java.io.InputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 *	 发现的handler
 */
public class DiscoverHandler implements PullXmlHandler<BaseResult> {

	private Serializer	serializer;
	private DiscoverCenter discoverCenter;
	/**
	 * Built once in the constructor and reused for every call.
	 */
	private CommonService commonsService;

	public DiscoverHandler(Context context,DiscoverCenter discoverCenter) {
		super();
		this.discoverCenter = discoverCenter;
		//初始化commonsService
		commonsService = new CommonService(context);

	}

	@Override
	public BaseResult handle(InputStream stream, String type) {
		serializer = new Persister();
		BaseResult result = null;
		try {
			//解析
			result = new BaseResult();
			// result is already a fresh BaseResult at this point, so a failed read returns an
			// empty result rather than null.
			DiscoverCenter cc = serializer.read(DiscoverCenter.class, stream, false);
			if (cc != null) {
				// 解析result,serverDt
				result = parserMessage(cc);

				/**
				 * 为发现类型的对象赋值
				 */
				 //清空discoverList
				if (discoverCenter != null) {
					// Clearing first means a section missing from this reply disappears from the
					// list instead of lingering from the previous response, while its set field
					// keeps the earlier value.
					discoverCenter.getDiscoverArrs().clear();
				}
				//热门动态
				if (cc.getGameActivitysList() !=null && cc.getGameActivitysList().getGameActivityList().size() > 0) {
					discoverCenter.setGameActivitysList(cc.getGameActivitysList());
					discoverCenter.getDiscoverArrs().add(cc.getGameActivitysList());
				}
				//热门游戏
				if (cc.getGamesItem() != null && cc.getGamesItem().getGameList().size() > 0) {
					discoverCenter.setGamesItem(cc.getGamesItem());
					discoverCenter.getDiscoverArrs().add(cc.getGamesItem());
				}
				//热门用户
				if (cc.getUserList() != null && cc.getUserList().getGameUserList().size() > 0) {
					discoverCenter.setUserList(cc.getUserList());
					discoverCenter.getDiscoverArrs().add(cc.getUserList());
				}

				// 保存到本地
				commonsService.commonInsertSafeData(24,
						(byte[]) SerializeUtil
						.serializeObject(discoverCenter), System.currentTimeMillis());
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 
	 *	解析服务器端返回的信息
	 * @param mc
	 * @return
	 */
	private BaseResult parserMessage(DiscoverCenter mc) {
		// Both the result code and server time come from the message element; a reply without one
		// throws into handle's catch.
		BaseResult result = new BaseResult();
		//解析
		Message msg = mc.getMessage();
		//result
		result.setResult(msg.getResult());
		//serverDt
		long serverDt = msg.getServerDt();
		result.setServerDt(serverDt);
		return result;
	}

}
