// Stand-in for com.tencent.tauth.UiError of the Tencent (QQ) Open SDK, which no Maven registry
// serves: an error of a QQ sign-in, share or API call.
package com.tencent.tauth;

public class UiError {

	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
