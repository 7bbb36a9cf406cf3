/*
 * Holds twelve integer values, each read from an optional XML attribute named after its field,
 * with plain getters and setters and no logic of its own.
 */
package com.talsanor.xzm.vo.group;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class Operating implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Each attribute here is optional, and when the XML omits one its field keeps the int default
	 * 0, so a stored 0 cannot be told apart from a missing attribute.
	 */
	@Attribute(required=false)
	private int chat;
	@Attribute(required=false)
	private int comment;
	@Attribute(required=false)
	private int declare;
	
	@Attribute(required=false)
	private int deleted;
	/**
	 * The attribute name follows the field spelling deltedType exactly, so renaming the field
	 * would change which XML attribute is read.
	 */
	@Attribute(required=false)
	private int deltedType;
	@Attribute(required=false)
	private int digestd;
	
	
	@Attribute(required=false)
	private int notice;
	@Attribute(required=false)
	private int post;
	@Attribute(required=false)
	private int scored;
	@Attribute(required=false)
	private int share;
	
	@Attribute(required=false)
	private int invite;
	
	
	@Attribute(required=false)
	private int sys;
	public int getChat() {
		return chat;
	}
	public void setChat(int chat) {
		this.chat = chat;
	}
	public int getComment() {
		return comment;
	}
	public void setComment(int comment) {
		this.comment = comment;
	}
	public int getDeclare() {
		return declare;
	}
	public void setDeclare(int declare) {
		this.declare = declare;
	}
	public int getDeleted() {
		return deleted;
	}
	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}
	public int getDeltedType() {
		return deltedType;
	}
	public void setDeltedType(int deltedType) {
		this.deltedType = deltedType;
	}
	public int getDigestd() {
		return digestd;
	}
	public void setDigestd(int digestd) {
		this.digestd = digestd;
	}
	public int getNotice() {
		return notice;
	}
	public void setNotice(int notice) {
		this.notice = notice;
	}
	public int getPost() {
		return post;
	}
	public void setPost(int post) {
		this.post = post;
	}
	public int getScored() {
		return scored;
	}
	public void setScored(int scored) {
		this.scored = scored;
	}
	public int getShare() {
		return share;
	}
	public void setShare(int share) {
		this.share = share;
	}
	public int getInvite() {
		return invite;
	}
	public void setInvite(int invite) {
		this.invite = invite;
	}
	public int getSys() {
		return sys;
	}
	public void setSys(int sys) {
		this.sys = sys;
	}
}
