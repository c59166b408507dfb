// Stands in for the unserved camera SDK's stream protocol settings.
package com.stream;

/**
 * Holds the stream head type chosen in the local settings (AcLaunch passes 2 on).
 */
public class XVRViewProtocol {
	private static int headType = 1;

	public static void setHeadType(int type) {
		headType = type;
	}
}
