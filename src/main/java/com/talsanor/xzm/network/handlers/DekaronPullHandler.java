/*
 * Parses a game-activity reply into a GameCenter and caches four activity lists: created, joined,
 * friends' and official. They go to slots 16 to 19, each tagged with the contentType given at
 * construction. The returned BaseResult carries the result code and server time. When an other
 * element is present, it also carries the next-page flag as text.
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
import java.util.List;

import org.simpleframework.xml.core.Persister;

public class DekaronPullHandler implements PullXmlHandler<BaseResult>{
	private Persister serializer = null;
	
	private Context context;
	
	private CommonService service;
	
	private int contentType;

	public DekaronPullHandler(Context context, int contentType) {
		super();
		this.context = context;
		this.contentType = contentType;
	}

	@Override
	public BaseResult handle(InputStream stream, String type) {
		if(serializer == null){
			serializer = new Persister();
		}
		BaseResult result = null;
		// saveInfoToDB writes through this field, so it is set before parsing; a fresh
		// CommonService is made on every call.
		service = new CommonService(context);
		try {
			GameCenter mc = serializer.read(GameCenter.class, stream, false);
			if(mc!=null){
				// The result is assigned before the saves, so if one of the four sections is
				// absent its getter chain throws, the remaining saves are skipped, and the parsed
				// result is still returned.
				result = parserMessage(mc);

				saveInfoToDB(16, mc.getDekaronCreat().getGameActivityList());//创建约玩
				saveInfoToDB(17, mc.getDekaronJoin().getGameActivityList());//参加约玩
				saveInfoToDB(18, mc.getDekaronFriends().getGameActivityList());//朋友约玩
				saveInfoToDB(19, mc.getDekaronOfficial().getGameActivityList());//官方约玩

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 保存数据到本地数据库
	 * @param typeId
	 * @param listInfo
	 */
	private  void saveInfoToDB(int typeId,List<?> listInfo){
		// 保存数据到数据库中
			service.commonInsertSafeData(typeId,
				(byte[])SerializeUtil.serializeObject(listInfo),(long) contentType, System.currentTimeMillis());
	}

	/**
	 * 解析服务器端返回的信息
	 * 
	 * @param mc
	 * @return
	 */
	private BaseResult parserMessage(GameCenter mc) {
		Message msg = mc.getMessage();
		BaseResult result = new BaseResult();
		if(mc.getOther()!=null){
			// String.valueOf turns whatever getIsNext returns into text, so a value of 1 becomes
			// "1".
			result.setNext(String.valueOf(mc.getOther().getIsNext()));
		}
		result.setResult(msg.getResult());
		long serverDt = msg.getServerDt();
		result.setServerDt(serverDt);
		return result;
	}

}
