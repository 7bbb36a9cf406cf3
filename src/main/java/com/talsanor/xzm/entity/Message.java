/*
 * Reply header read from XML attributes by the Simple framework. result is required, so parsing
 * fails without it, while serverDt, next and access_token_status are optional and keep 0 or null
 * when absent.
 */
package com.talsanor.xzm.entity;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class Message implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 返回信息
	 */
	@Attribute
	private String result="";
	//服务器时间
	@Attribute(required = false)
	private long serverDt;
	//具体值为1或者0，1表示下面还有数据，0表示下面没有数据了
	@Attribute(required = false)
	private String next;
	/**
	 * access token 状态
	 */
	@Attribute(required = false)
	private int access_token_status;
	
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public long getServerDt() {
		return serverDt;
	}
	public void setServerDt(long serverDt) {
		this.serverDt = serverDt;
	}
	public String getNext() {
		return next;
	}
	public void setNext(String next) {
		this.next = next;
	}
	/**
	 * The access token status is held as an int with no meaning attached here, and it is 0 when
	 * the attribute is missing.
	 */
	public int getAccess_token_status() {
		return access_token_status;
	}
	public void setAccess_token_status(int access_token_status) {
		this.access_token_status = access_token_status;
	}
	
}
