/*
 * Maps the challenge a post is linked to, read from challengeID and title attributes.
 */
package com.talsanor.xzm.vo;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * 帖子关联的参加挑战信息
 *
 */
public class JoinChallenge implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A long, whereas the GameActivitys id is an int.
	 */
	@Attribute(required = false)
	private long challengeID;// 挑战id

	@Attribute(required = false)
	private String title;// 挑战标题

	public long getChallengeID() {
		return challengeID;
	}

	public void setChallengeID(long challengeID) {
		this.challengeID = challengeID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
