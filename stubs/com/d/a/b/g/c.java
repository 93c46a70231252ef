/* Stand-in for the WeChat open SDK (billing, not rebuilt): gives the API. */
package com.d.a.b.g;

import android.content.Context;

public class c {
	public static a a(Context context, String appId) {
		return new a(context);
	}
}
