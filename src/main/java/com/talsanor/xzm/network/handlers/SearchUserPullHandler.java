/*
 * Parses a user search reply and writes its result code and server time into the BaseResult given
 * to the constructor. It returns the users found.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.Message;
import com.talsanor.xzm.network.xmlcenter.SearchParse;
import com.talsanor.xzm.vo.group.User;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.core.Persister;

public class SearchUserPullHandler implements PullXmlHandler<List<User>>{
	
	private Persister serializer=null;
	/**
	 * Not reset between calls: a failed parse returns the users from the last successful call, or
	 * null if there was none.
	 */
	private List<User> arrUserItemList;
	private BaseResult baseResult;
	
	
	public SearchUserPullHandler(Context context,BaseResult baseResult){
		this.baseResult=baseResult;
	}

	@Override
	public List<User> handle(InputStream data, String charsetName) {
		if(serializer==null){
			serializer=new Persister();
		}
		try {
			// A non-strict read, so extra XML elements are ignored.
			SearchParse mc=serializer.read(SearchParse.class, data, false);
			if(mc!=null){
				parserMessage(mc);
				arrUserItemList=mc.getUser();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return arrUserItemList;
	}
	
	private void parserMessage(SearchParse mc ){
		// When the constructor got null, a new BaseResult is made here and the status stays inside
		// this handler.
		if(null==baseResult){
			baseResult=new BaseResult();
		}
		Message mMessage=mc.getMessage();
		baseResult.setResult(mMessage.getResult());
		long mServerDt	= mMessage.getServerDt();
		baseResult.setServerDt(mServerDt);
	}

}
