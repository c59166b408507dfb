// Stand-in for the camera SDK's recording on a device (one file of a channel, listed by time range).
package com.Player.Source;

import java.io.Serializable;

public class TVideoFile implements Serializable {
	public String sFileName;
	public int iChannel;
	/** 1 timed recording, 2 alarm recording */
	public int iFileType;
	public int iFileSize;
	public TDateTime tStartTime;
	public TDateTime tEndTime;
}
