/*
 * Parses a PK-center XML document from the stream with a Persister that is created on first use
 * and hands the parsed object straight back. It returns null when reading fails.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.PKCenter;

import java.io.InputStream;

import org.simpleframework.xml.core.Persister;

public class PKActivitiesPullHandler implements PullXmlHandler<PKCenter> {
	private Persister serializer=null;
	public PKActivitiesPullHandler(Context context) {
		
	}
	
	@Override
	public PKCenter handle(InputStream data, String charsetName) {
		if(serializer==null){
			serializer=new Persister();
		}
		try {
			// A non-strict read: XML elements with no matching field are skipped.
			PKCenter  mCenter=serializer.read(PKCenter.class, data, false);
			if(mCenter!=null){
				return mCenter;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
