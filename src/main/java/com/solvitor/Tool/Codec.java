/*
 * encode and decode are exact inverses because mix XORs each byte with the cycled key bytes, and a
 * second XOR with the same key undoes the first. The Base64url output needs no escaping in a query
 * string.
 */
package com.solvitor.Tool;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** The text exchanged with the shop: UTF-8 mixed with the key (an empty key mixes nothing), in URL-safe Base64. */
public class Codec {

	public static String encode(String text, String key) {
		byte[] data = mix(text.getBytes(StandardCharsets.UTF_8), key);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
	}

	public static String decode(String text, String key) {
		// Text that is not valid Base64url throws IllegalArgumentException here, before any mixing
		// happens.
		byte[] data = mix(Base64.getUrlDecoder().decode(text), key);
		return new String(data, StandardCharsets.UTF_8);
	}

	private static byte[] mix(byte[] data, String key) {
		byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
		// The length test ends the loop at once for an empty key, where i % 0 would throw. With
		// key "k3y", bytes 0, 1, 2 and 3 are XORed with k, 3, y and k again. The array is changed
		// in place and returned.
		for (int i = 0; keyBytes.length > 0 && i < data.length; i++) {
			data[i] ^= keyBytes[i % keyBytes.length];
		}
		return data;
	}
}
