/* Stand-in for the WeChat open SDK (billing, not rebuilt): the base of requests. */
package com.d.a.b.d;

public class a {
}
