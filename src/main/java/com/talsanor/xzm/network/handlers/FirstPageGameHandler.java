/*
 * Parses a home-page response into a BaseResult carrying the result code and server time, and
 * caches the group list from it through CommonService under code 35. For later pages, the parsed
 * groups are appended to the caller's list, which is changed in place, and the whole accumulated
 * list is cached. Any parse or storage error is printed and handle returns null.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.entity.Message;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.CustomerCenter;
import com.talsanor.xzm.vo.group.Group;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.core.Persister;

/**
 * 首页精选游戏列表解析
 * @类名: FirstPageGameHandler.java
 */
public class FirstPageGameHandler implements PullXmlHandler<BaseResult> {
	private Persister serializer = null;
	private CommonService service;
	private Context context;
	private List<Group> groupList;
	private int pageIndex ;
	public FirstPageGameHandler(Context context,List<Group> groupList,int pageIndex){
	       this.groupList = groupList;
	       this.pageIndex = pageIndex;
	       this.context = context;
	}
	@Override
	public BaseResult handle(InputStream data, String encoding) {
		if (serializer == null) {
			serializer = new Persister();
		}
		BaseResult result = null;
		try {
			CustomerCenter mc = serializer.read(CustomerCenter.class, data,
					false);
			service = new CommonService(context);
			if (mc != null) {
				result = parserMessage(mc);
				if(mc.getGroup() !=null){
					// Page 0, or no list from the caller, caches just this page; otherwise, with
					// 20 groups already held and 10 parsed on page 2, the list grows to 30 and all
					// 30 are cached.
					if(pageIndex == 0 || groupList == null){
						service.commonInsertSafeData(35, SerializeUtil.serializeObject(mc.getGroup()), System.currentTimeMillis());
					}else{
						groupList.addAll(mc.getGroup());
						service.commonInsertSafeData(35, SerializeUtil.serializeObject(groupList), System.currentTimeMillis());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private BaseResult parserMessage(CustomerCenter mc) {
		// A response without a message throws here; handle's catch absorbs it, returns null and
		// skips the caching.
		Message msg = mc.getMessage();
		BaseResult result = new BaseResult();
		result.setResult(msg.getResult());
		long serverDt = msg.getServerDt();
		result.setServerDt(serverDt);
		return result;
	}

}
