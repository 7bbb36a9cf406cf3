/*
 * Parses a game-schedule response with a Simple XML Persister and fills a GameActivtiesResult with
 * the result code, server time, next flag and count. It also caches the activity list with its
 * count through CommonService under code 7. The result object lives in a field: it is created on
 * first use and then reused by every later handle call on the same instance. Errors are printed,
 * and whatever result holds at that point is returned.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.GameActivtiesResult;
import com.talsanor.xzm.entity.Message;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.GameCenter;

import java.io.InputStream;

import org.simpleframework.xml.core.Persister;

/**
 * 获取游戏赛程
 *
 */
public class GameActivitiesPullHandler implements PullXmlHandler<GameActivtiesResult> {

	private Persister serializer = null;
	private GameActivtiesResult result = null;
	private Context context;
	private CommonService service;
	@SuppressWarnings("unused")
	private int type;
	
	public GameActivitiesPullHandler(Context context,int type){
		this.context = context;
		this.type = type;
	}
	
	@Override
	public GameActivtiesResult handle(InputStream data, String arg1) {
		if (serializer == null) {
			serializer = new Persister();
		}
		
		try {
			// The false argument turns off strict mode, so elements and attributes that the
			// GameCenter mapping lacks are ignored instead of failing the read.
			GameCenter mc = serializer.read(GameCenter.class, data, false);
			
			if (mc != null) {
				parserMessage(mc);
				if(mc.getGameActivitysList() != null){
					service = new CommonService(context);	
					service.commonInsertSafeData(7, SerializeUtil.serializeObject(mc.getGameActivitysList().getGameActivityList()),mc.getGameActivitysList().getCount(), System.currentTimeMillis());
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	private void parserMessage(GameCenter mc) {
		if (result == null) {
			result = new GameActivtiesResult();
		}
		Message msg = mc.getMessage();
		result.setResult(msg.getResult());
		
		long serverDt = msg.getServerDt();
		result.setServerDt(serverDt);
		
		if (mc.getGameActivitysList() != null) {
        	// next is stored as text built from the list's getNext value; both next and count stay
        	// unset when the response has no activity list.
        	result.setNext(""+mc.getGameActivitysList().getNext());
        	result.setCount(mc.getGameActivitysList().getCount());
		}
	}
}
