/*
 * Parses a game-activity XML reply into a GameCenter and fills a GameActivtiesResult with the
 * status, server time, next marker and count. It caches the activity items through CommonService
 * with the fixed first argument 3, keyed with gameId. moreTag acts as a page flag: 0 caches only
 * this reply's items, and any other value appends them to the caller's commonList and caches the
 * accumulated list. Returns the result field, which is null if parsing fails before the field is
 * created.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.GameActivtiesResult;
import com.talsanor.xzm.entity.Message;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.GameCenter;
import com.talsanor.xzm.vo.GameActivitys;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.core.Persister;

/**
 * 模型游戏某个活动 成员
 */
public class ModelGameChaHandler implements PullXmlHandler<GameActivtiesResult> {
	private Persister serializer = null;
	/**
	 * Created on first parse and then reused, so later calls on one handler update and return the
	 * same object.
	 */
	private GameActivtiesResult result = null;// 服务器返回消息
	private Context context;
	private CommonService service;
	private long gameId;
	private int moreTag;
	private List<GameActivitys> commonList;

	public ModelGameChaHandler(Context context, long gameId,
			List<GameActivitys> commonList, int moreTag) {
		this.context = context;
		this.gameId = gameId;
		this.moreTag = moreTag;
		this.commonList = commonList;
	}

	@Override
	public GameActivtiesResult handle(InputStream is, String httpCode) {
		if (serializer == null) {
			serializer = new Persister();
		}

		try {
			GameCenter mc = (GameCenter) serializer.read(GameCenter.class, is,
					false);
			if (mc != null) {
				// 消息
				parserMessage(mc);

				service = new CommonService(context);
				if (mc.getGameActivitysList() != null) {
					// A null commonList falls through to the branch that caches only this reply's
					// items.
					if (moreTag != 0 && commonList != null) {
						commonList.addAll(mc.getGameActivitysList()
								.getGameActivityList());
						service.commonInsertSafeData(
								3,
								SerializeUtil.serializeObject(commonList),
								mc.getGameActivitysList().getCount(),
								gameId, mc.getGameActivitysList().getNext(),
								System.currentTimeMillis());
					} else {
						// 数据序列化成二进制数组
						service.commonInsertSafeData(
								3, SerializeUtil
										.serializeObject(mc
												.getGameActivitysList()
												.getGameActivityList()), mc
										.getGameActivitysList().getCount(),
								gameId, mc.getGameActivitysList().getNext(),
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
	private void parserMessage(GameCenter mc) {
		if (result == null) {
			result = new GameActivtiesResult();
		}
		Message msg = mc.getMessage();
		result.setResult(msg.getResult());
		result.setServerDt(msg.getServerDt());
		// Without an activity list, next and count keep their earlier values, which are unset on
		// the first call.
		if (mc.getGameActivitysList() != null) {
			result.setNext(mc.getGameActivitysList().getNext() + "");
			result.setCount(mc.getGameActivitysList().getCount());
		}

	}
}
