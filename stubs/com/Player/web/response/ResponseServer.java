// Stand-in for the camera SDK cloud's server-lookup answer (header code, the payment server's address).
package com.Player.web.response;

public class ResponseServer {
	public ResponseCommon.Header header;
	public Body body;

	public static class Body {
		public String pay_ip;
		public int pay_port;
	}
}
