package com.talsanor.xzm.ui.discover;

/**
 * The answer of a payment, in the form "resultStatus={9000};memo={...};result={...}".
 */
public class Result {

	private String resultStatus;

	public Result(String rawResult) {
		if (rawResult == null) {
			return;
		}
		String prefix = "resultStatus={";
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith(prefix)) {
				resultStatus = resultParam.substring(prefix.length(), resultParam.lastIndexOf("}"));
			}
		}
	}

	/**
	 * The status code of the payment; "9000" means paid.
	 */
	public String getResult() {
		return resultStatus;
	}
}
