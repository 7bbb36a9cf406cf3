/*
 * Parses XML replies to posting actions: comments, likes, text and photo posts, album uploads,
 * user cover changes and group queries. Most methods read the reply as a ParserCenter and treat
 * the result code "#200" as success, returning true or an image URL or path on success and false
 * or null otherwise. handlePostAlbum and handleGroup instead return the parsed Path or GroupCenter
 * as it stands, and handleResult returns the raw result code. All methods share one Persister,
 * made by whichever method runs first.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.network.xmlcenter.GroupCenter;
import com.talsanor.xzm.network.xmlcenter.Message;
import com.talsanor.xzm.network.xmlcenter.ParserCenter;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.vo.group.Path;

import org.simpleframework.xml.core.Persister;

public class PostXmlHandler {
	
	/**
	 * Shared by every method; each one checks for null and creates it on first use.
	 */
	private Persister serializer=null;
	private Context context;
	
	
	public PostXmlHandler(Context context){
		this.context=context;
	}
	
	public String  handlePostCommentPhoto(String  data){
		if(serializer==null){
			serializer=new Persister();
		}
		String msg=null;
		String images=null;
		try {
			// A non-strict read, so reply elements with no matching field are ignored.
			ParserCenter mc =serializer.read(ParserCenter.class, data, false);
			if(mc!=null){
				Message mMessage=mc.getMessage();
				msg=mMessage.getResult();
				// The image URL is read even when the call did not succeed, but it is returned
				// only with the "#200" code.
				images=mMessage.getImageURL();
			}
		} catch (Exception e) {
			// A parse failure leaves msg null, so the check below fails and null is returned.
			e.printStackTrace();
		}
		// Calling equals on the literal means a null msg gives false instead of throwing.
		if("#200".equals(msg)){
			return images;
		}
		return null;
	}
	
	public boolean  handlePostComment(String  data){
		if(serializer==null){
			serializer=new Persister();
		}
		String msg=null;
		try {
			ParserCenter mc =serializer.read(ParserCenter.class, data, false);
			if(mc!=null){
				Message mMessage=mc.getMessage();
				msg=mMessage.getResult();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if("#200".equals(msg)){
			return true;
		}
		return false;
	}
	
	public boolean  handleLike(String  data){
		if(serializer==null){
			serializer=new Persister();
		}
		String msg=null;
		try {
			ParserCenter mc =serializer.read(ParserCenter.class, data, false);
			if(mc!=null){
				Message mMessage=mc.getMessage();
				msg=mMessage.getResult();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if("#200".equals(msg)){
			
			return true;
		}
		return false;
	}
	
	public boolean  handlePostText(String  data){
		if(serializer==null){
			serializer=new Persister();
		}
		String msg=null;
		try {
			ParserCenter mc =serializer.read(ParserCenter.class, data, false);
			if(mc!=null){
				Message mMessage=mc.getMessage();
				msg=mMessage.getResult();
				Logs.i("handlePostText result:", msg+"---");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if("#200".equals(msg)){
			return true;
		}
		return false;
	}
	
	public String  handlePostPhoto(String  data){
		if(serializer==null){
			serializer=new Persister();
		}
		String msg=null;
		String path=null;
		try {
			ParserCenter mc =serializer.read(ParserCenter.class, data, false);
			if(mc!=null){
				Message mMessage=mc.getMessage();
				msg=mMessage.getResult();
				// The path is returned only with the "#200" code; otherwise the caller gets null.
				path=mMessage.getPath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if("#200".equals(msg)){
			return path;
		}
		return null;
	}
	
	public boolean  handlePostAlbumPhoto(String  data){
		if(serializer==null){
			serializer=new Persister();
		}
		String msg=null;
		try {
			ParserCenter mc =serializer.read(ParserCenter.class, data, false);
			if(mc!=null){
				Message mMessage=mc.getMessage();
				msg=mMessage.getResult();
				Logs.i("看看这个result是什么", msg+"-----");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if("#200".equals(msg)){
			return true;
		}
		return false;
	}
	
	public Path  handlePostAlbum(String  data){
		if(serializer==null){
			serializer=new Persister();
		}
		Path mPath=null;
		try {
			// The reply is parsed straight into a Path with no result-code check; the result is
			// null when parsing throws.
			mPath =serializer.read(Path.class, data, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mPath;
	}
	
	public boolean  handlePostPhotoWithText(String  data){
		if(serializer==null){
			serializer=new Persister();
		}
		String msg=null;
		try {
			ParserCenter mc =serializer.read(ParserCenter.class, data, false);
			if(mc!=null){
				Message mMessage=mc.getMessage();
				msg=mMessage.getResult();
				Logs.i("result:", msg+"");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if("#200".equals(msg)){
			return true;
		}
		return false;
	}
	
	
	
	public boolean  handleUserCover(String  data){
		if(serializer==null){
			serializer=new Persister();
		}
		String msg=null;
		try {
			ParserCenter mc =serializer.read(ParserCenter.class, data, false);
			if(mc!=null){
				Message mMessage=mc.getMessage();
				// Unlike most methods here, this one tolerates a missing message element, which
				// leaves msg null and gives false.
				if(mMessage!=null){
					msg	= mMessage.getResult();
					Logs.i("handlerUser:", msg+"");
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(msg !=null && "#200".equals(msg)){
			return true;
		}
		return false;
	}
	
	
	public GroupCenter   handleGroup(String  data){
		if(serializer==null){
			serializer=new Persister();
		}
		GroupCenter mGroupCenter=null;
		try {
			// The whole group center is returned, so the caller must inspect its result code
			// itself.
			mGroupCenter =serializer.read(GroupCenter.class, data, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mGroupCenter;
	}
	
	public String handleResult(String data){
		if(serializer==null){
			serializer=new Persister();
		}
		String msg=null;
		try {
			ParserCenter mc =serializer.read(ParserCenter.class, data, false);
			if(mc!=null){
				Message mMessage=mc.getMessage();
				// The code is returned as it stands, with no "#200" check; it is null if parsing
				// failed.
				msg	= mMessage.getResult();
				Logs.i("result:", msg+"");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}

}
