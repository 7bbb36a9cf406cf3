/*
 * Parses a reply that lists friend requests into a BaseResult with the result code and server
 * time. It caches the request list under data type 15 together with the count and next values from
 * the same block. For a page index other than 0, the new items are appended to the caller's list
 * and the accumulated list is cached; for page 0, only this reply's items are cached and the
 * caller's list is left unchanged.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.MembersCenter;
import com.talsanor.xzm.network.xmlcenter.Message;
import com.talsanor.xzm.network.xmlcenter.OtherCenter;
import com.talsanor.xzm.vo.home.PersonItem;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.core.Persister;

public class RequestFansHandler implements PullXmlHandler<BaseResult>{
	private Persister serializer=null;
	private List<PersonItem> membersList;
	private Context context;
	/**
	 * Created anew inside handle each time a document is parsed.
	 */
	private CommonService service;
	private int pageIndex;
	
	public RequestFansHandler(List<PersonItem> membersList,Context context,int pageIndex){
		this.membersList=membersList;
		this.pageIndex=pageIndex;
		this.context=context;
	}

	@Override
	public BaseResult handle(InputStream data, String charsetName) {
		if(serializer==null){
			serializer=new Persister();
		}
		BaseResult mBaseResult=null;
		try {
			// A non-strict read: elements with no matching field are ignored.
			OtherCenter mc =serializer.read(OtherCenter.class, data, false);
			if(mc!=null){
				mBaseResult=parserMessage(mc);
				MembersCenter mcCenter=mc.getReqfriends();
				service=new CommonService(context);
				// The cache is written only when the request block and its item list are both
				// present.
				if(mcCenter!=null && (mcCenter.getPersonItems()!=null)){
					// cached friend requests (data type 15)
					if( pageIndex!=0 &&membersList !=null){
						// Example: on page 1, with 15 items held and 15 new, 30 items are cached,
						// but the count and next values stored are the ones this reply sent.
						membersList.addAll(mcCenter.getPersonItems());
						
						service.commonInsertSafeData(15,
								SerializeUtil.serializeObject(membersList), mc.getReqfriends().getCount(), 
								0L, mc.getReqfriends().getNext(),
								System.currentTimeMillis());
						
						
					}else{
						
						service.commonInsertSafeData(15,
								SerializeUtil.serializeObject(mcCenter.getPersonItems()), mc.getReqfriends().getCount(), 
								0L, mc.getReqfriends().getNext(), System.currentTimeMillis());
					}

				}
				

			}
		} catch (Exception e) {
			// Errors are printed and swallowed; mBaseResult keeps whatever parserMessage set
			// before the failure.
			e.printStackTrace();
		}
		return mBaseResult;
	}
	
	
	private BaseResult parserMessage(OtherCenter mc){
		BaseResult mBaseResult=new BaseResult();
		Message mMessage=mc.getMessage();
		// The message element is read without a null check.
		mBaseResult.setResult(mMessage.getResult());
		long mServerDt	= mMessage.getServerDt();
		mBaseResult.setServerDt(mServerDt);
		return mBaseResult;
	}

}
