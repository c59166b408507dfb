/*
 * Makes the folder at Constants.mediaPath and ignores whether that worked; when the folder already
 * exists, a repeat call does nothing.
 */
package lib.startup.app.core;

import android.content.Context;

import com.talneto.entity.Constants;
import com.talneto.utils.FileUtil;

/**
 * Start-up work that waits for the permission round: the media folder is made once storage may be
 * written.
 */
public class AppInitializer {
	public static void init(Context context) {
		FileUtil.ensureDirectory(Constants.mediaPath);
	}
}
