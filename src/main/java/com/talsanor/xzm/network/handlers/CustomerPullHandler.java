/*
 * Handles the login or visitor-entry reply. It parses the XML into a CustomerCenter and builds a
 * BaseResult from the message's result. It then publishes the returned profile into the static
 * Customer fields that other handlers read. Finally it replaces the own-profile cache in slot 30
 * and adds the profile to slot 9 under the new talsanorId. The type argument picks visitor mode.
 * Exceptions are printed and give null.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.entity.Message;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.CustomerCenter;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.CustomerInfo;

import java.io.InputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class CustomerPullHandler implements PullXmlHandler<BaseResult>{
	private Serializer serializer;
	
	private  Context context;
	
	public CustomerPullHandler(Context context) {
		super();
		this.context = context;
	}

	@Override
	public BaseResult handle(InputStream stream, String type) {
		// Created on first use and kept for later calls.
		if(serializer == null)serializer = new Persister();
		try {
			CustomerCenter mc = serializer.read(CustomerCenter.class, stream, false);
			if(mc != null){
				BaseResult baseResult = new BaseResult();
				Message msg = mc.getMessage();
				String result = msg.getResult();
				baseResult.setResult(result);
				// Must run before the inserts below, because the slot 9 row is keyed by
				// Customer.talsanorId, which this call sets.
				parserCustomerInfo(mc,type);
				// Without a customer element nothing is cached and the statics keep their previous
				// values; only the result code is returned.
				if(mc.getCustomerItems() != null){
					CommonService commonService = new CommonService(context);
					// Slot 30 is cleared first, so the previous own-profile entry is dropped
					// before the new one is stored.
					commonService.commonDeleteData(30);
					commonService.commonInsertSafeData(30, SerializeUtil.serializeObject(mc.getCustomerItems()), 0,mc.getCustomerItems().getFriendValidation() , System.currentTimeMillis());
					//分别为myCustomer和customer插入
					commonService.commonInsertSafeData(9, SerializeUtil.serializeObject(mc.getCustomerItems()), 0, Customer.talsanorId, mc.getCustomerItems().getFriendValidation(), System.currentTimeMillis());
					
				}
				
				return baseResult;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	private void parserCustomerInfo(CustomerCenter mc, String type) {
		CustomerInfo cus = mc.getCustomerItems();
		if(cus != null){
			//头像小图地址
			String avatar = cus.getAvatar() == null ? null : cus.getAvatar() + "_150";
			// Only the exact string "10086" marks a visitor; every other value, including null,
			// counts as a normal login.
			if("10086".equals(type)){
				//游客
				Customer.isVisitor = 1;
			}else{
				//登录
				Customer.isVisitor = 0;
			}			
			// These statics are shared across the process. CustomerInfoHandler compares against
			// Customer.talsanorId and reads Customer.sessionId.
			Customer.talsanorId = cus.getTalsanorID();
			Customer.sessionId = cus.getSessionID();
			Customer.nickName = cus.getName();
			Customer.avatar = avatar;
			Customer.uniquecode = cus.getUniquecode();
			Customer.experience = cus.getExperience();
			Customer.integral = cus.getIntegral();
		}	
		
		
	}

}
