// Stand-in for the camera SDK's device information (the firmware version a device reports).
package com.Player.Source;

public class DevInfo {
	public int usDevVerNo;
}
