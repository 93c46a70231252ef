/* Stand-in for the WeChat open SDK (billing, not rebuilt): the handler of WeChat's answers. */
package com.d.a.b.g;

public interface b {
	void a(com.d.a.b.d.a req);

	void a(com.d.a.b.d.b resp);
}
