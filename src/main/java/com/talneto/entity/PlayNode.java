/*
 * Wraps one TFileListNode of the device tree with what is needed to open it: the raw connection
 * string, user, password, channel and stream numbers, IP and port. changeData builds a node from
 * DevItemInfo and parses the credentials and numbers out of conn_params through ConnectInfo. The
 * constructor and setNode store field-by-field copies made by deepCopy. The type, online, arming
 * and PTZ getters read the wrapped node, and the two support checks hand it to PlaybackController.
 * PlayLayout reads the name, connection string, stream number, IP and port when it binds a canvas,
 * and writes nodeState back.
 */
package com.talneto.entity;

import com.Player.Source.TFileListNode;
import com.Player.web.request.ConnectInfo;
import com.Player.web.response.DevItemInfo;
import lib.player.core.PlaybackController;

import java.io.Serializable;

/**
 * A node of the play tree: wraps a TFileListNode together with the connection data needed to open
 * it.
 */
public class PlayNode implements Serializable {

	// 是否选中待播放
	public boolean isSelectToPlay = false;

	// 是否是收藏点？
	public boolean isFavorite = false;

	// 是否可展开
	public boolean isExanble = false;
	// 是否为播放全部系列
	public boolean isPlayAll = false;

	/**
	 * Stays null after the no-argument constructor until node is assigned or setNode is called.
	 */
	public TFileListNode node = null;

	public String dev_user;
	public String dev_passaword;

	public int dev_ch_num;
	/**
	 * The stream number PlayLayout gives a canvas when it binds this node.
	 */
	public int dev_stream_no;
	public int dev_ch_no;

	/**
	 * Written by PlayLayout's canvases on every state change, so it holds the last state seen.
	 */
	public int nodeState;

	/**
	 * Stays -1 until setLevel sets it.
	 */
	private int level = -1;
	private int childrenCount = 0;

	// 是否有纬度（latitude）？
	public boolean hasLat = false;

	// 是否有经度（longitude）？
	public boolean hasLon = false;

	// 子设备中是否有经纬度?
	public boolean childrenHasLatLon = false;

	// 是否处理警戒状态？
	public boolean isDenfence = false;

	public int selectState = 0;
	
	public boolean parentIsDvr;

	/**
	 * Stores a new TFileListNode built from the argument, not the caller's object.
	 */
	public PlayNode(TFileListNode node) {
		this.node = deepCopy(node);

	}

	public PlayNode() {

	}

	/**
	 * Builds a "play all" entry that has only a name and no connection data. It is typed 2, so
	 * isCamera returns true for it.
	 */
	public static PlayNode createSimplePlayNode(String name) {
		PlayNode playNode = new PlayNode();
		TFileListNode tNode = new TFileListNode();
		tNode.sNodeName = name;
		playNode.isPlayAll = true;
		playNode.node = tNode;
		tNode.iNodeType = 2;
		return playNode;
	}

	/**
	 * 将树中的数据转发为播放点数据PlayNode
	 * 
	 * @param devItem
	 *            树中的数据
	 */
	public static PlayNode changeData(DevItemInfo devItem) {
		PlayNode playNode = new PlayNode();

		TFileListNode tNode = new TFileListNode();
		tNode.dwNodeId = devItem.node_id;
		tNode.dwParentNodeId = devItem.parent_node_id;
		tNode.iNodeType = devItem.node_type;
		tNode.sDevId = devItem.dev_id;
		tNode.sNodeName = devItem.node_name;

		tNode.iConnMode = devItem.conn_mode;

		// The int cast drops any fractional part of the coordinates.
		tNode.dwLatitude = (int) devItem.latitude;
		tNode.dwLongitude = (int) devItem.longitude;

		// Nodes built from tree data are always marked online, because isOnline checks
		// ucDevState == 1.
		tNode.ucDevState = 1;
		tNode.ucIfPtz = devItem.is_ptz;

		tNode.ucIfArming = devItem.is_arming;

		tNode.usVendorId = devItem.vendor_id;

		playNode.node = tNode;
		// This raw string is what getDeviceId returns and what PlayLayout passes on as the
		// connection string.
		playNode.connecParams = devItem.conn_params;

		tNode.id_type = devItem.id_type;
		playNode.umid = devItem.umid;
		// ip and port are reported with every state change of the canvas playing this node.
		playNode.ip = devItem.ip;
		playNode.port = devItem.port;

		// User, password, channel and stream are parsed from conn_params, so this must run after
		// connecParams is set.
		ConnectInfo connecInfo = ConnectInfo
				.changetoConnectInfo(playNode.connecParams);
		playNode.dev_user = connecInfo.DevUserName;
		playNode.dev_passaword = connecInfo.DevUserPwd;

		// The channel count and the channel number both take DevChNo.
		playNode.dev_ch_num = playNode.dev_ch_no = connecInfo.DevChNo;
		playNode.dev_stream_no = connecInfo.DevStreamNo;

		return playNode;
	}

	/**
	 * Copies field by field. Only the first iDevPopNum entries of ucDevPopTable are copied, into
	 * the array the new node already holds, so iDevPopNum must not exceed that array's length.
	 */
	public TFileListNode deepCopy(TFileListNode svrNode) {
		TFileListNode tNode = new TFileListNode();
		tNode.dwNodeId = svrNode.dwNodeId;
		tNode.dwParentNodeId = svrNode.dwParentNodeId;
		tNode.iNodeType = svrNode.iNodeType;
		tNode.sDevId = svrNode.sDevId;
		tNode.sNodeName = svrNode.sNodeName;

		tNode.ucIfLongLat = svrNode.ucIfLongLat;
		tNode.dwLatitude = svrNode.dwLatitude;
		tNode.dwLongitude = svrNode.dwLongitude;
		tNode.ucDevState = svrNode.ucDevState;
		tNode.ucIfPtz = svrNode.ucIfPtz;
		tNode.iDevPopNum = svrNode.iDevPopNum;
		tNode.ucIfArming = svrNode.ucIfArming;
		tNode.usVendorId = svrNode.usVendorId;

		tNode.iConnMode = svrNode.iConnMode;
		for (int i = 0; i < svrNode.iDevPopNum; i++) {
			tNode.ucDevPopTable[i] = svrNode.ucDevPopTable[i];
		}
		// Only the TFileListNode is copied. Fields not assigned above, such as id_type, keep the
		// values a new TFileListNode starts with.
		return tNode;
	}

	public TFileListNode getNode() {
		return node;
	}

	public void setNode(TFileListNode node) {
		// Stores a copy, as the constructor does, so later changes to the argument's fields are
		// not seen here.
		this.node = deepCopy(node);
	}

	public void setSelectToPlay(boolean isSelectToPlay) {
		this.isSelectToPlay = isSelectToPlay;
	}

	public boolean isSelectToPlay() {
		return isSelectToPlay;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getChildrenCount() {
		return childrenCount;
	}

	public void setChildrenCount(int childrenCount) {
		this.childrenCount = childrenCount;
	}

	public String getRoute() {
		// route is set only through setRoute; changeData leaves it null.
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	/**
	 * These getters read node directly and throw NullPointerException while node is null. The
	 * no-argument constructor leaves it null.
	 */
	public String getName() {
		return node.sNodeName;
	}

	public String getParentId() {
		return node.dwParentNodeId;
	}

	public long getLat() {
		return node.dwLatitude;
	}

	public long getLon() {
		return node.dwLongitude;
	}

	public boolean hasLatLon() {
		// Reads ucIfLongLat, which deepCopy carries over but changeData never sets.
		return node.ucIfLongLat == 1;
	}

	public void setChildrenHasLatLon(boolean childrenHasLatLon) {
		this.childrenHasLatLon = childrenHasLatLon;
	}

	public boolean getChilderHasLatLon() {

		return childrenHasLatLon;
	}

	public boolean isAlarm() {
		// isAlarm and isDefence read the same flag, so they always agree.
		return node.ucIfArming == 1;
	}

	public boolean isPtz() {
		return node.ucIfPtz == 1;
	}

	public boolean isDefence() {
		return node.ucIfArming == 1;
	}

	/**
	 * Node types as tested here: 0 is a directory, 1 a DVR, 2 a camera.
	 */
	public boolean isDirectory() {
		return node.iNodeType == 0;
	}

	public boolean isDvr() {
		return node.iNodeType == 1;
	}

	public boolean isCamera() {
		return node.iNodeType == 2;
	}

	public boolean isOnline() {
		return node.ucDevState == 1;
	}

	/**
	 * Filled only by changeData; other constructors leave it empty.
	 */
	public String umid = "";

	/**
	 * Returns the raw connection string connecParams, not node.sDevId.
	 */
	public String getDeviceId() {
		return connecParams;
	}

	public String ip = "";
	/**
	 * Stays 0 unless changeData copies the tree's port.
	 */
	public int port = 0;

	private String route;
	/**
	 * Stays null for nodes not built by changeData, such as createSimplePlayNode entries.
	 * getDeviceId then returns null, and PlayLayout never starts those nodes.
	 */
	public String connecParams = null;
	/**
	 * Both support checks pass the node to the player; any result above 0 counts as supported.
	 */
	public boolean isSupportPtz(PlaybackController playCtrl) {
		return playCtrl.querySupport(node, 63) > 0;
	}

	public boolean isSupportDefence(PlaybackController playCtrl) {
		return playCtrl.querySupport(node, 65) > 0;
	}

}
