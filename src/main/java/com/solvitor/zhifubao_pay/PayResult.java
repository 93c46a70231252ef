/*
 * Pulls the resultStatus value out of a payment result string. parseResult must run first, because
 * getResultStatus gives null until it has.
 */
package com.solvitor.zhifubao_pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads Alipay's result: resultStatus={…};memo={…};result={…} */
public class PayResult {
	private final String rawResult;
	private String resultStatus;

	public PayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	public void parseResult() {
		// Finds the field wherever it sits among the others. The value ends at the first closing
		// brace, and a missing field leaves the status null.
		Matcher matcher = Pattern.compile("resultStatus=\\{([^}]*)\\}").matcher(rawResult);
		resultStatus = matcher.find() ? matcher.group(1) : null;
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
