/*
 * Stand-in for the shop server at http://www.shop.example: answers, in Codec, GetAppPayNew?key= with a WeChat prepay
 * order "prepayId|sign|nonceStr", GetAppPayAlipayNew?key= with a signature; sets a session cookie when none is sent.
 */
package shop;

import com.solvitor.Tool.Codec;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;

public class ShopServer {
	private final String secret = UUID.randomUUID().toString();
	private final HttpServer server;

	public ShopServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		if (exchange.getRequestHeaders().getFirst("Cookie") == null) {
			exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + UUID.randomUUID() + "; Path=/");
		}
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		String answer = null;
		try {
			String order = query != null && query.startsWith("key=") ? Codec.decode(query.substring(4), "") : null;
			if (order != null && path.equals("/InterfaceTT/GetAppPayNew")) {
				String prepayId = "wx" + UUID.randomUUID(), nonce = "" + UUID.randomUUID();
				answer = prepayId + "|" + sign(order + prepayId + nonce) + "|" + nonce;
			} else if (order != null && path.equals("/InterfaceTT/GetAppPayAlipayNew")) {
				answer = sign(order);
			}
		} catch (IllegalArgumentException | GeneralSecurityException e) {
			answer = null;
		}
		byte[] body = answer == null ? new byte[0] : Codec.encode(answer, "").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private String sign(String text) throws GeneralSecurityException {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest((secret + text).getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(digest);
	}

	public static void main(String[] args) throws Exception {
		ShopServer shop = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("shop stand-in on 127.0.0.1:" + shop.port());
	}
}
