/*
 * Parses a product-center XML reply and appends its products to the list the caller passed in. The
 * whole accumulated list is then cached under data type 26 with the current time. It returns a
 * BaseResult with the server's result code, whose result stays unset when the message element is
 * missing, or null when the read or the cache write fails.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.Message;
import com.talsanor.xzm.network.xmlcenter.ProductCenter;
import com.talsanor.xzm.vo.Product;
import com.talsanor.xzm.vo.ProductsList;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class ProductsPullHandler implements PullXmlHandler<BaseResult>{

	private Serializer serializer;
	/**
	 * Caller-owned list, appended to in place; products from every reply gather here, so the cache
	 * holds all pages seen so far.
	 */
	private List<Product> productList;
	private CommonService commonService;
	
	public ProductsPullHandler(Context context,List<Product>productList){
		this.productList=productList;
		commonService=new CommonService(context);
	}
	
	@Override
	public BaseResult handle(InputStream data, String charsetName) {
		if(serializer==null){
			serializer=new Persister();
		}
		try {
			// A non-strict read, so unknown elements in the reply are ignored.
			ProductCenter mc=serializer.read(ProductCenter.class, data, false);
			if(mc!=null){
				BaseResult mBaseResult=new BaseResult();
				Message mMessage=mc.getMessage();
				if(mMessage!=null){
					String result=mMessage.getResult();
					mBaseResult.setResult(result);
				}
				ProductsList mList=mc.getProducts();
				if(mList!=null){
					// Example: with 20 products already held and 10 parsed, the list and the cache
					// both end up holding 30.
					productList.addAll(mList.getProductList());
					// cached product list (data type 26)
					commonService.commonInsertSafeData(26,
							SerializeUtil.serializeObject(productList), System.currentTimeMillis());
				}
				
				return mBaseResult;
			}
		} catch (Exception e) {
			// A failure after the products are added leaves the caller's list grown, but handle
			// still returns null.
			e.printStackTrace();
		}
		return null;
	}

}
