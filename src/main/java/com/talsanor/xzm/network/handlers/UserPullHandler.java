/*
 * Reads an XML response stream into a ParserCenter with Simple XML and turns its message block
 * into a BaseResult. It then appends the user items from the first following entry to the caller's
 * list. The constructor's list is filled in place, so the caller reads users from it, while the
 * returned result carries status, paging and counts.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.Message;
import com.talsanor.xzm.network.xmlcenter.ParserCenter;
import com.talsanor.xzm.vo.UserStyle;
import com.talsanor.xzm.vo.group.PersonItem;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.core.Persister;

public class UserPullHandler implements PullXmlHandler<BaseResult> {
	private List<PersonItem> userList;
	private long serverDt;
	/**
	 * Created on the first handle call and reused by later calls on the same handler.
	 */
	private Persister serializer = null;
	private int talsanorId;
	private Context mContext;

	public UserPullHandler(Context context, List<PersonItem> userList,
			int talsanorId) {
		mContext = context;
		this.userList = userList;
		this.talsanorId = talsanorId;
	}

	@Override
	public BaseResult handle(InputStream stream, String type) {
		if (serializer == null) {
			serializer = new Persister();
		}

		try {
			// The false flag turns off strict mode, so elements and attributes with no matching
			// field are skipped instead of failing the read.
			ParserCenter mc = serializer.read(ParserCenter.class, stream, false);

			if (mc != null) {

				BaseResult result = parserMessage(mc);
				// Only index 0 is read and cast to UserStyle, and its items are appended, so
				// repeated calls keep adding users to the same list.
				if (mc.getFollowingItems() != null) {
					userList.addAll(((UserStyle) mc.getFollowingItems().get(0))
							.getUserItems());
				}

				return result;

			} else {
				return null;
			}

		} catch (Exception e) {
			// Any read or cast failure is logged and falls through to return null.
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * 拿到一些 公共信息
	 * **/
	private BaseResult parserMessage(ParserCenter mc) {
		Message msg = mc.getMessage();
		BaseResult result = new BaseResult();
		result.setResult(msg.getResult());
		String next = msg.getNext();
		result.setNext(next);
		// The server time is kept in a field as well as copied into the result.
		serverDt = msg.getServerDt();
		result.setServerDt(serverDt);
		result.setTalsanorId(msg.getCreateTalsanorID());
		
		result.setGroupId(msg.getGroupId());
		
		result.setPhotoCount(msg.getPhotoCount());
		result.setGroupCount(msg.getGroupCount());
		return result;
	}

}
