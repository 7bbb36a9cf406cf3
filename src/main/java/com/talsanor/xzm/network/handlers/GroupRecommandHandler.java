/*
 * Parses a recommendation XML reply into a ParserCenter, appends its recommended groups to the
 * list given to the constructor, and returns the message's result string. Any failure is caught
 * and yields null, including a null list when recommendations are present.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.Message;
import com.talsanor.xzm.network.xmlcenter.ParserCenter;
import com.talsanor.xzm.vo.group.Group;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.core.Persister;

public class GroupRecommandHandler implements PullXmlHandler<String> {
	private Persister serializer = null;
	private List<Group> groupsList;

	public GroupRecommandHandler(List<Group> groupList, int talsanorId,
			Context context) {
		this.groupsList = groupList;
	}

	@Override
	public String handle(InputStream is, String httpCode) {
		if (serializer == null) {
			serializer = new Persister();
		}

		String result = null;
		try {
			ParserCenter mc = (ParserCenter) serializer.read(ParserCenter.class,
					is, false);

			if (mc != null) {
				// 消息
				Message msg = mc.getMessage();

				result = msg.getResult();

				if (mc.getRecommand() != null) {

					// Items are appended, not replaced, so earlier contents of the caller's list
					// are kept.
					groupsList.addAll(mc.getRecommand().getRecItems());
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}
}
