/*
 * Parses a friends-list reply and turns each friend into a QuickContent entry indexed by the first
 * pinyin letter of the name. The entries are sorted with PinyinComparator and copied into the
 * caller's list. The sorted list is cached under data type 12 with the friend count and
 * Customer.talsanorId. handle returns a BaseResult with the result code and server time, and the
 * friend processing runs only when the friends element is present.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.entity.Message;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.CustomerCenter;
import com.talsanor.xzm.ui.message.PinyinComparator;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.CustomerInfo;
import com.talsanor.xzm.vo.home.QuickContent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class UserFriendsHandler implements PullXmlHandler<BaseResult> {

	 private Serializer serializer;
	 private  Context context;
	 private List<QuickContent> quickContentList;
	 private CommonService service;
	 		
	 		
	 public UserFriendsHandler(Context context,List<QuickContent> quickContent){
		 this.context=context;
		 quickContentList=quickContent;
	}
	
	 public BaseResult handle(InputStream data, String charsetName) {
		// A new Persister is built on every call rather than reused.
		serializer=new Persister();
		BaseResult mBaseResult=null;
		try {
			mBaseResult=new BaseResult();
			CustomerCenter mcc=serializer.read(CustomerCenter.class, data, false);
			// parserMessage runs before the friends are processed, so the result code and server
			// time are set even if conversion or caching throws later.
			mBaseResult = parserMessage(mcc);
			if(mcc!=null && (mcc.getFriends()!=null)){
				pingyinCustomerData(mcc.getFriends().getCusInfo());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mBaseResult;
	}
	
	
	/**
	 * Each entry's index letter is the upper-cased first pinyin character. For example, pinyin
	 * "zhang" is filed under "Z"; an empty name is filed under "#".
	 */
	private void pingyinCustomerData(List<CustomerInfo> cusInfoList){
		// The entries are built in a fresh list, so the caller's list is replaced only after
		// sorting is done.
		List<QuickContent> quickContent = new ArrayList<QuickContent>();
		for(CustomerInfo mc:cusInfoList){
			String pingyin=PinyinComparator.getPingYin(mc.getName());
			String letter=pingyin.length()>0 ? String.valueOf(pingyin.charAt(0)).toUpperCase() : "#";
			// Every entry gets the constant 1 and false in these positions; the other fields come
			// from the friend record.
			QuickContent contet=new QuickContent(mc.getTalsanorID(), letter, 
					pingyin, mc.getName(), mc.getAvatar(), 1, false,mc.getMemberType(),
					mc.getSys(),mc.getValue(),mc.getMobile());
			quickContent.add(contet);
		}
		
		// The list is sorted before it is both copied to the caller and cached, so both hold the
		// same order.
		Collections.sort(quickContent,new PinyinComparator());
		// When the caller gave no list, the copy is skipped, but the cache is still written.
		if(quickContentList!=null){
			quickContentList.clear();
			quickContentList.addAll(quickContent);
		}
		// The cached count is the number of friends in this response, stored together with
		// Customer.talsanorId.
		service=new CommonService(context);
		// cached friend list (data type 12)
		service.commonInsertSafeData(12, 
				SerializeUtil.serializeObject(quickContent), cusInfoList.size(), 
				Customer.talsanorId, System.currentTimeMillis());
		 		
	}
	
	 /**
	  * The message element is read without a null check; the result code and server time are
	  * copied into a new BaseResult.
	  */
	 private BaseResult parserMessage(CustomerCenter mc){
		BaseResult mBaseResult=new BaseResult();
		Message mMessage=mc.getMessage();
		mBaseResult.setResult(mMessage.getResult());
		long serverDt=mMessage.getServerDt();
		mBaseResult.setServerDt(serverDt);
		return mBaseResult;
	}
	
}
