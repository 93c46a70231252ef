/* Stand-in for the WeChat open SDK (billing, not rebuilt): a response; a is its error code (0 paid), a() its type (5 pay). */
package com.d.a.b.d;

public class b {
	public int a;
	private final int type;

	public b(int type, int errorCode) {
		this.type = type;
		this.a = errorCode;
	}

	public int a() {
		return type;
	}
}
