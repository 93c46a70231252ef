/*
 * Performs one GET inside the shared shop session. It sends the cookie held by SessionManager,
 * stores the first part of any Set-Cookie in the answer, and returns the body as UTF-8 only for
 * status 200. Every IOException, a refused connection included, also ends in null, so callers
 * cannot tell a failed request from a non-200 answer.
 */
package com.solvitor.Tool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

	/** GETs the url in the shop session; gives the body as text, or null when the request fails. */
	public static String request(String url) {
		SessionManager session = SessionManager.getInstance();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (session.getCookie() != null) {
				conn.setRequestProperty("Cookie", session.getCookie());
			}
			// getResponseCode sends the request. The cookie is stored before the status check, so
			// even a 404 answer can start or replace the session.
			int code = conn.getResponseCode();
			String setCookie = conn.getHeaderField("Set-Cookie");
			if (setCookie != null) {
				// Keeps only name=value, so "SESSION=abc; Path=/" becomes "SESSION=abc" and no
				// attributes are sent back.
				session.setCookie(setCookie.split(";")[0]);
			}
			if (code != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
			}
			return body.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
