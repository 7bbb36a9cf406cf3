/*
 * Carries the status fields shared by response objects: a code string, an int named next, a
 * receive status and a server date string, all plain mutable properties. JoinGroupChat and
 * AdvertiseListResp inherit them, and toString hands the whole object to Utils.toString.
 */
package com.talsanor.xzm.vo.groupchat;

import com.talsanor.xzm.util.Utils;

public class BaseResp {

	private String code;
	private int next;
	private int receiveStatus;// 扔瞟是否已接收
	private String serverDt;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public int getNext() {
		return next;
	}
	public void setNext(int next) {
		this.next = next;
	}
	public void setServerDt(String serverDt) {
		this.serverDt = serverDt;
	}
	public int getReceiveStatus() {
		return receiveStatus;
	}
	public void setReceiveStatus(int receiveStatus) {
		this.receiveStatus = receiveStatus;
	}
	public String getServerDt() {
		return serverDt;
	}
	
	@Override
	public String toString() {
		return Utils.toString(this);
	}
}
