// Stand-in for the camera SDK's connection data, parsed from "DevIp=..;DevPort=..;DevUserName=..;DevUserPwd=..;DevChNo=..;DevStreamNo=..".
package com.Player.web.request;

public class ConnectInfo {
	public String DevIp = "";
	public int DevPort;
	public String DevUserName = "";
	public String DevUserPwd = "";
	public int DevChNo;
	public int DevStreamNo;

	public static ConnectInfo changetoConnectInfo(String connParams) {
		ConnectInfo info = new ConnectInfo();
		if (connParams == null) {
			return info;
		}
		for (String pair : connParams.split(";")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = pair.substring(0, eq).trim(), value = pair.substring(eq + 1).trim();
			try {
				switch (key) {
				case "DevIp": info.DevIp = value; break;
				case "DevPort": info.DevPort = Integer.parseInt(value); break;
				case "DevUserName": info.DevUserName = value; break;
				case "DevUserPwd": info.DevUserPwd = value; break;
				case "DevChNo": info.DevChNo = Integer.parseInt(value); break;
				case "DevStreamNo": info.DevStreamNo = Integer.parseInt(value); break;
				}
			} catch (NumberFormatException e) {
				// a bad number keeps 0
			}
		}
		return info;
	}
}
