/*
 * Parses a recommended-activities reply into a GameCenter. It fills a BaseResult with the result
 * code plus the games section's next flag and count. It then caches the game list in slot 6, with
 * the count passed as the row's extra value. The BaseResult exists before parsing, so a failure
 * returns an empty result, not null.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.entity.Message;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.GameCenter;

import java.io.InputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 推荐约玩
 */
public class DiscoverRecGameHandler implements PullXmlHandler<BaseResult> {
	private Serializer serializer;

	private CommonService service;
	private Context		 context;
	public DiscoverRecGameHandler(Context context) {
		super();
		this.context = context;
	}

	@Override
	public BaseResult handle(InputStream stream, String type) {

		serializer = new Persister();
		BaseResult result = null;
		try {
			result = new BaseResult();
			GameCenter gc = serializer.read(GameCenter.class, stream, false);
			if (gc != null) {
				// 解析msg
				Message msg = gc.getMessage();
				result.setResult(msg.getResult());
				// Without a games section only the result code is filled and nothing is cached.
				if (gc.getGamesItem() != null) {
					// 推荐约玩
					result.setNext(gc.getGamesItem().getNext() + "");
					result.setCount(gc.getGamesItem().getCount());

					// 把推荐约玩插入缓存
					service = new CommonService(context);
					service.commonInsertSafeData(6,
							(byte[]) SerializeUtil
							.serializeObject(gc.getGamesItem().getGameList()),gc.getGamesItem().getCount(),System.currentTimeMillis());

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
