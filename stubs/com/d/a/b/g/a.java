/*
 * Stand-in for the WeChat open SDK (billing, not rebuilt): the API. It plays a WeChat app that answers every
 * payment unpaid (cancelled, -2; only tests set another code), starting the app's wxapi.WXPayEntryActivity.
 */
package com.d.a.b.g;

import android.content.Context;
import android.content.Intent;

public class a {
	public static int payErrorCode = -2;
	private final Context context;

	a(Context context) {
		this.context = context;
	}

	public int a() {
		return 0x22000001;
	}

	public boolean a(com.d.a.b.d.a request) {
		if (!(request instanceof com.d.a.b.f.a)) {
			return false;
		}
		Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
		context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("type", 5).putExtra("errCode", payErrorCode));
		return true;
	}

	public boolean a(Intent intent, b handler) {
		if (!intent.hasExtra("errCode")) {
			return false;
		}
		handler.a(new com.d.a.b.d.b(intent.getIntExtra("type", 0), intent.getIntExtra("errCode", -1)));
		return true;
	}
}
