/* Stand-in for Alipay's SDK (billing, not rebuilt): answers every payment unpaid, 6001 (cancelled); only tests set another status. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/**
	 * Returns at once; Alipay's real pay call blocks.
	 */
	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={" + resultStatus + "};memo={};result={" + orderInfo + "}";
	}
}
