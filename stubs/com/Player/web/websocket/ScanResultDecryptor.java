// Stand-in for the camera SDK's decoder of a device's super-password QR code. The stand-in's own
// format: the QR text is Base64 (RFC 4648) of the JSON that DevQRCodeInfo reads, e.g.
// {"type":0,"mac":"00:11:22:33:44:55","time":"20240501","email":"","area":"","phone":""}.
package com.Player.web.websocket;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class ScanResultDecryptor {
	/** Throws IllegalArgumentException when the text is not Base64. */
	public static String decrypt(String text) {
		return new String(Base64.decode(text.trim(), Base64.DEFAULT), StandardCharsets.UTF_8);
	}
}
