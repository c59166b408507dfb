// Stand-in for the camera SDK's logger: debug lines go to the Android log.
package sdk.player.core.log;

import android.util.Log;

public class Logger {
	public static void debug(String text) {
		Log.d("Player", text);
	}
}
