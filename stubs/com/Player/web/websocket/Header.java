// Stand-in for the camera SDK cloud's short answer header (e: the answer code, 200 ok).
package com.Player.web.websocket;

public class Header {
	public int e;
}
