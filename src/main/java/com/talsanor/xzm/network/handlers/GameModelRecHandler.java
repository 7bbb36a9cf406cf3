/*
 * Parses a timeline response for a group into a BaseResult and caches one timeline through
 * CommonService, chosen by the type given at construction. Type 1 reads the friends section and
 * caches it under code 0, and type 2 reads the other section and caches it under code 1. Any other
 * type sets only the result code and server time and caches nothing.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.HomeParse;
import com.talsanor.xzm.network.xmlcenter.Message;

import java.io.InputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 解析游戏模型返回值
 * 
 *
 */
public class GameModelRecHandler implements PullXmlHandler<BaseResult> {

	private Serializer serializer = null;
	private CommonService service;
	private BaseResult result = null;
	private Context context;
	private int type;
	private long groupID;
	
	public GameModelRecHandler(Context context, int type,long groupID){
		this.context = context;
		this.type = type;
		this.groupID = groupID;
	}
	
	@Override
	public BaseResult handle(InputStream input, String arg1) {
		serializer = new Persister();
		try {
			// Each handle call builds a new Persister; strict mode is off, so unmapped XML is
			// ignored.
			HomeParse hp = serializer.read(HomeParse.class, input, false);
			if (hp!=null) {
				Message msg = hp.getMessage();
				result = new BaseResult();
				
				if(msg != null){
					result.setResult(msg.getResult());
					result.setServerDt(msg.getServerDt());
					service = new CommonService(context);
					if (type == 1) {
						// For type 1, next, count and the cached timeline items all come from
						// getFriends, and the group id from the constructor goes with the cache
						// entry.
						result.setNext(""+hp.getFriends().getNext());
						result.setCount(hp.getFriends().getCount());
						service.commonInsertSafeData(0, SerializeUtil.serializeObject(hp.getFriends().getTimeLineItems()), hp.getFriends().getCount(),groupID, System.currentTimeMillis());
					}else if (type == 2) {
						result.setNext(""+hp.getOther().getNext());
						result.setCount(hp.getOther().getCount());
						service.commonInsertSafeData(1, SerializeUtil.serializeObject(hp.getOther().getTimeLineItems()), hp.getOther().getCount(),groupID, System.currentTimeMillis());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result != null ? result:null;
	}

}
