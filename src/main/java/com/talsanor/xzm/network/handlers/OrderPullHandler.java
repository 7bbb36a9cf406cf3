/*
 * Parses an order-center XML reply into a BaseResult holding the server's result code. It then
 * copies the order's id, product ID, amount and type into the Order held by this handler. It
 * returns null when the read throws or yields no document.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.Message;
import com.talsanor.xzm.network.xmlcenter.OrderCenter;
import com.talsanor.xzm.vo.Order;

import java.io.InputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class OrderPullHandler implements PullXmlHandler<BaseResult>{

	private Serializer serializer;
	/**
	 * Order filled by parserOrder; it starts as the constructor's map argument.
	 */
	private Order order;
	
	public OrderPullHandler(Context context,Order map){
		order=map;
	}
	
	@Override
	public BaseResult handle(InputStream data, String charsetName) {
		if(serializer==null){
			serializer=new Persister();
		}
		try {
			// A non-strict read, so unknown XML elements are ignored.
			OrderCenter mc=serializer.read(OrderCenter.class, data, false);
			if(mc!=null){
				BaseResult mBaseResult=new BaseResult();
				Message mMessage=mc.getMessage();
				String result=mMessage.getResult();
				mBaseResult.setResult(result);
				parserOrder(mc);
				return mBaseResult;
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	private void parserOrder(OrderCenter mc){
		Order mOrder=mc.getOrder();
		if(mOrder!=null){
			// When no Order was passed in, a fresh one is created here for this handler to fill.
			if(order==null){
				order=new Order();
			}
			// Only these four fields are copied; any other field of the held Order keeps its
			// value.
			order.setId(mOrder.getId());
			order.setProductID(mOrder.getProductID());
			order.setRmb(mOrder.getRmb());
			order.setType(mOrder.getType());
		}
	}

}
