// Stand-in for the camera SDK cloud's device-tree item (node_type 0 directory, 1 recorder, 2 camera).
package com.Player.web.response;

import java.io.Serializable;

public class DevItemInfo implements Serializable {
	public String node_id;
	public String parent_node_id;
	public int node_type;
	public String node_name;
	public String dev_id;
	/** 1 online, 0 offline */
	public int dev_state;
	public int conn_mode;
	public String conn_params;
	public double latitude;
	public double longitude;
	public int is_ptz;
	public int is_arming;
	public int vendor_id;
	public int id_type;
	public String umid;
	public String ip;
	public int port;
}
