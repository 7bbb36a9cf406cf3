/*
 * Describes one image entry that Simple XML builds from the optional attributes declare, params
 * and path, plus an optional nested action element that is null when absent.
 */
package com.talsanor.xzm.vo.message;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class Image implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	@Element(required=false)
	private NoticeAction action;
	
	/**
	 * Stays 0 when the attribute is missing, so a sent 0 cannot be told apart from an absent one.
	 */
	@Attribute(required=false)
	private int declare;
	@Attribute(required=false)
	private String params;
	@Attribute(required=false)
	private String path;
	
	public int getDeclare() {
		return declare;
	}
	public void setDeclare(int declare) {
		this.declare = declare;
	}
	public String getParams() {
		return params;
	}
	public void setParams(String params) {
		this.params = params;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public NoticeAction getAction() {
		return action;
	}
	public void setAction(NoticeAction action) {
		this.action = action;
	}
	

}
