// Stand-in for the camera SDK cloud's answer to a device super-password request (h.e code, b the password).
package com.Player.web.response;

import com.Player.web.websocket.Header;

public class ResponseDeviceSuperPasswordInfo {
	public Header h;
	public Body b;

	public static class Body {
		public String super_password;
	}
}
