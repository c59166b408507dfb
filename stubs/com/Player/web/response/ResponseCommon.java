// Stand-in for the camera SDK cloud's plain answer (header code 200 ok, else msg says why).
package com.Player.web.response;

public class ResponseCommon {
	public Header header;

	public static class Header {
		public int code;
		public String msg;

		public Header(int code, String msg) {
			this.code = code;
			this.msg = msg;
		}
	}
}
