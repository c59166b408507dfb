// Stand-in for the camera SDK's answer to a device JSON command.
package com.Player.Core.CoustomFun.Entity;

public class DevResponse {
	public String responseJson;
	public int ret;
}
