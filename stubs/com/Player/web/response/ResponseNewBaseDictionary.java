// Stand-in for the camera SDK cloud's answer to a generic request (code, data: a JSON array).
package com.Player.web.response;

public class ResponseNewBaseDictionary {
	public int code;
	public Object data;
}
