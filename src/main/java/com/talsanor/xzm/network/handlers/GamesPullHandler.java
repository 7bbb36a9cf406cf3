/*
 * Parses a game-list XML reply and returns only a new BaseResult holding the status and server
 * time, plus Other's isNext flag as a string when that element is present. The games themselves
 * are not returned. The whole list is serialized and stored through CommonService with the fixed
 * first argument 32 and the current time. Returns null when parsing fails.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.entity.Message;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.GameCenter;
import com.talsanor.xzm.vo.group.Game;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.core.Persister;

public class GamesPullHandler implements PullXmlHandler<BaseResult> {
	private Persister serializer = null;
	private Context context;
	private CommonService service;
	public GamesPullHandler(Context context) {
		service=new CommonService(context);
	}

	@Override
	public BaseResult handle(InputStream is, String httpCode) {
		if (serializer == null) {
			serializer = new Persister();
		}

		BaseResult result =null;
		try {

			GameCenter mc = (GameCenter) serializer.read(GameCenter.class, is,
					false);
			if (mc != null) {
				// 消息
				result = parserMessage(mc);
				if (mc.getGameList() != null) {
					// 解析数据
					parserGameItemData(mc.getGameList());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	


	/**
	 * 解析数据
	 * 
	 * @param gameList
	 */
	private void parserGameItemData(List<Game> gameList) {
		// 数据序列化成二进制数组
		
		service.commonInsertSafeData(32, SerializeUtil.serializeObject(gameList), System.currentTimeMillis());
	}

	/**
	 * 解析消息元素
	 * 
	 * @param mc
	 */
	private BaseResult parserMessage(GameCenter mc) {
		
		Message msg = mc.getMessage();
		BaseResult result=new BaseResult();
		if(mc.getOther()!=null){
			// For example, isNext 1 gives "1". Without Other, next stays unset.
			result.setNext(String.valueOf(mc.getOther().getIsNext()));
		}
		result.setResult(msg.getResult());
		long serverDt = msg.getServerDt();
		result.setServerDt(serverDt);
		return result;
	}
}
