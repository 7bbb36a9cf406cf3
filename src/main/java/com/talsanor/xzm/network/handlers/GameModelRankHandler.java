/*
 * Parses a leaderboard response into a BaseResult and caches the leaderboard through CommonService
 * under code 4, together with its size and the group id given at construction. A new Persister is
 * created on every handle call, and each successful read replaces the result kept in a field.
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
 * 获取游戏排名信息
 * 
 *
 */
public class GameModelRankHandler implements PullXmlHandler<BaseResult> {

	private Serializer serializer = null;
	private CommonService service;
	private BaseResult result = null;
	private Context context;
	private long groupId;
	
	public GameModelRankHandler(Context context,long groupId){
		this.context = context;
		this.groupId = groupId;
	}
	@Override
	public BaseResult handle(InputStream input, String arg1) {
		serializer = new Persister();
		try {
			GameCenter center = serializer.read(GameCenter.class, input, false);
			if(center !=null){
				Message msg = center.getMessage();
				result = new BaseResult();
				service = new CommonService(context);				
				// Without a message, the returned BaseResult is new but has no result code, count
				// or server time set, and nothing is cached.
				if(msg !=null){
					result.setResult(msg.getResult());
					// count is the number of leaderboard entries in this response, the same value
					// passed to the cache.
					result.setCount(center.getLeaderBoard().size());
					result.setServerDt(msg.getServerDt());
					if(center.getLeaderBoard()!=null){
						service.commonInsertSafeData(4, SerializeUtil.serializeObject(center.getLeaderBoard()), center.getLeaderBoard().size(),groupId,System.currentTimeMillis());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result != null ? result:null;
	}

}
