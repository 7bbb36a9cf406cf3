package com.talsanor.xzm.chat.network;

/**
 * Result of a chat request: the server code, the server time of the message (dt) and the number
 * of messages a history page added.
 */
public class ReturnResult {

	private int code;

	private long dt;

	private int count;

	public ReturnResult() {
	}

	public ReturnResult(int code, long dt) {
		this.code = code;
		this.dt = dt;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public long getDt() {
		return dt;
	}

	public void setDt(long dt) {
		this.dt = dt;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
