/*
 * Wraps the replies to a post: each comment element directly under the root, with no wrapping list
 * element, is read into replyList, which starts empty rather than null.
 */
package com.talsanor.xzm.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

public class SinglePostReplys implements Serializable{

	private static final long serialVersionUID = 1L;

	@ElementList(entry="comment",inline=true,required=false)
	private List<Comments> replyList = new ArrayList<Comments>();

	public List<Comments> getReplyList() {
		return replyList;
	}

	public void setReplyList(List<Comments> replyList) {
		this.replyList = replyList;
	}
	
}
