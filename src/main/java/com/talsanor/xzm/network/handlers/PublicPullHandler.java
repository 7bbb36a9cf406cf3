/*
 * Reads a generic XML reply and returns its status text. This is the result code, or the status
 * field when the result is null or empty. It returns null when parsing fails.
 */
package com.talsanor.xzm.network.handlers;

import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.Message;
import com.talsanor.xzm.network.xmlcenter.ParserCenter;

import java.io.InputStream;

import org.simpleframework.xml.core.Persister;

public class PublicPullHandler  implements PullXmlHandler<String>{
	
	private Persister serializer=null;
	
	
	
	public PublicPullHandler(){
	}
	
	@Override
	public String handle(InputStream data, String charsetName) {
		if(serializer==null){
			serializer=new Persister();
		}
		try {
			ParserCenter mc =serializer.read(ParserCenter.class, data, false);
			if(mc!=null){
				Message mMessage=mc.getMessage();
				String msg	= mMessage.getResult();
				// Example: an empty result with a status of "X" returns "X"; a non-empty result is
				// returned even if a status is present.
				if(msg==null || "".equals(msg)){
					msg	= mMessage.getStatus();
				}
				return msg;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
