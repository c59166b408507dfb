// Stand-in for the camera SDK's device-tree node (a directory, recorder or camera as the cloud lists it).
package com.Player.Source;

import java.io.Serializable;

public class TFileListNode implements Serializable {
	public String dwNodeId;
	public String dwParentNodeId;
	public int iNodeType;
	public String sDevId;
	public String sNodeName;
	public int iConnMode;
	public int ucIfLongLat;
	public int dwLatitude;
	public int dwLongitude;
	public int ucDevState;
	public int ucIfPtz;
	public int ucIfArming;
	public int usVendorId;
	public int id_type;
	public int iDevPopNum;
	public int[] ucDevPopTable = new int[32];
}
