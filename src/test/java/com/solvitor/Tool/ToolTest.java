/*
 * Plain JUnit tests, without Robolectric. They cover Codec on its own, and HttpUtil and
 * SessionManager against a local ShopServer on a free port.
 */
package com.solvitor.Tool;

import static org.junit.Assert.*;

import org.junit.Test;

import shop.ShopServer;

public class ToolTest {

	@Test
	public void codecRoundTripIsUrlSafe() {
		// The text mixes non-ASCII characters with the URL-reserved ?&=+/, and the output must
		// still use only Base64url characters. The empty key covers the path where nothing is
		// mixed.
		String text = "1|张三|2026121603123412345|9800 ?&=+/";
		for (String key : new String[] {"", "k3y"}) {
			String encoded = Codec.encode(text, key);
			assertTrue(encoded, encoded.matches("[A-Za-z0-9_-]+"));
			assertEquals(text, Codec.decode(encoded, key));
		}
	}

	@Test
	public void failedRequestGivesNull() throws Exception {
		ShopServer shop = new ShopServer(0);
		// Covers two null cases: the server answers 404 for an unknown path, and after stop the
		// connection is refused.
		assertNull(HttpUtil.request("http://127.0.0.1:" + shop.port() + "/nothing"));
		shop.stop();
		assertNull(HttpUtil.request("http://127.0.0.1:" + shop.port() + "/nothing"));
	}

	@Test
	public void sessionCookieIsKeptUntilCleared() throws Exception {
		ShopServer shop = new ShopServer(0);
		String url = "http://127.0.0.1:" + shop.port() + "/InterfaceTT/GetAppPayAlipayNew?key=" + Codec.encode("order", "");
		SessionManager session = SessionManager.getInstance();
		// The singleton keeps its cookie across tests, so it is cleared first; the server then
		// sets a new one.
		session.clear();
		assertNotNull(HttpUtil.request(url));
		String first = session.getCookie();
		assertNotNull(first);
		// While a cookie is sent, the server sets none, so the cookie stays the same. After clear,
		// the server hands out a new random one.
		HttpUtil.request(url);
		assertEquals(first, session.getCookie());
		session.clear();
		HttpUtil.request(url);
		assertNotEquals(first, session.getCookie());
		shop.stop();
	}
}
