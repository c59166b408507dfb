// Stand-in for the camera SDK's Wi-Fi access point as a device scans it (signal 0-100).
package com.Player.Source;

import java.io.Serializable;

public class TWifiApInfor implements Serializable {
	public String ssid;
	public int signal;
}
