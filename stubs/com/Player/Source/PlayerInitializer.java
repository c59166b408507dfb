// Stand-in for the camera SDK's player set-up: loads the stand-in cloud's data (there is no native player).
package com.Player.Source;

import android.content.Context;

import com.Player.web.websocket.StubCloud;

public class PlayerInitializer {
	public static void init(Context context, Object config) {
		StubCloud.data();
	}
}
