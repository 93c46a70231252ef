/*
 * Keeps a single cookie in an eagerly created instance that every HttpUtil request shares; null
 * means no session.
 */
package com.solvitor.Tool;

/** The one shop session: the cookie that the shop server set, sent back by HttpUtil. */
public class SessionManager {
	private static final SessionManager instance = new SessionManager();

	/**
	 * volatile, so a cookie written by a request on one thread is seen by the next request on
	 * another thread.
	 */
	private volatile String cookie;

	public static SessionManager getInstance() {
		return instance;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	/** Forgets the session, so that the next request logs in anew. */
	public void clear() {
		cookie = null;
	}
}
