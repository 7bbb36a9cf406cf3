/*
 * Parses a game-zone XML reply, fills the shared BaseResult with status and server time, and
 * returns the zones in a list that lives as long as the handler. For the first page (pageIndex 0)
 * it also replaces the local zone cache for Customer.talsanorId. The old rows are deleted before
 * any new row is written, and then each zone is stored serialized, with its zone ID and the
 * current time. Later pages are only returned, not cached.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.GameZoneDBService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.entity.Message;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.GameCenter;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.home.GameZone;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.core.Persister;

public class GameZonePullHandler implements PullXmlHandler<List<GameZone>> {

	/**
	 * Created with the handler, so repeated handle calls on one instance keep appending to the
	 * same list.
	 */
	private List<GameZone> gameZoneList = new ArrayList<GameZone>();
	private Persister serializer = null;
	private BaseResult result = null;// 服务器返回消息
	private int pageIndex;
	private GameZoneDBService gameDBService;

	public GameZonePullHandler(BaseResult baseResult, Context context,
			int pageIndex) {
		this.result = baseResult;
		this.pageIndex = pageIndex;
		gameDBService = new GameZoneDBService(context);
	}

	@Override
	public List<GameZone> handle(InputStream is, String httpCode) {
		if (serializer == null) {
			serializer = new Persister();
		}

		try {

			GameCenter mc = (GameCenter) serializer.read(GameCenter.class, is,
					false);
			if (mc != null) {
				// 消息
				parserMessage(mc);
				if (mc.getGameZoneList() != null) {
					// 解析数据
					parserGameZoneItemData(mc.getGameZoneList());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return gameZoneList;
	}

	/**
	 * 解析数据
	 * 
	 * @param gameZoneList
	 */
	private void parserGameZoneItemData(List<GameZone> gameZoneList) {

		// The parameter shadows the field, and this.gameZoneList is the list that handle returns.
		// A first page with an empty zone list still clears the cache and leaves it empty.
		if (gameZoneList != null) {
			if (pageIndex == 0) {
				// 删除历史数据
				gameDBService.deleteAllGameZoneData(Customer.talsanorId);
			}

			for (GameZone gameZone : gameZoneList) {
				this.gameZoneList.add(gameZone);
				if (pageIndex == 0) {
					// 插入新的缓存
					gameDBService.insertGameZoneData(Customer.talsanorId,
							gameZone.getZoneID(),
							SerializeUtil.serializeObject(gameZone),
							System.currentTimeMillis());
				}

			}
		}
	}

	/**
	 * 解析消息元素
	 * 
	 * @param mc
	 */
	private void parserMessage(GameCenter mc) {
		if (result == null) {
			result = new BaseResult();
		}
		Message msg = mc.getMessage();
		result.setResult(msg.getResult());
		long serverDt = msg.getServerDt();
		result.setServerDt(serverDt);
	}
}
