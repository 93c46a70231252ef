/* Stand-in for the WeChat open SDK (billing, not rebuilt): the payment request. */
package com.d.a.b.f;

public class a extends com.d.a.b.d.a {
	public String c, d, e, f, g, h, i;
}
