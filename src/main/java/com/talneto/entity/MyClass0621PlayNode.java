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
public class MyClass0621PlayNode implements Serializable {

	// 是否选中待播放
	public boolean field0621isSelectToPlay = false;

	// 是否是收藏点？
	public boolean field0621isFavorite = false;

	// 是否可展开
	public boolean field0621isExanble = false;
	// 是否为播放全部系列
	public boolean field0621isPlayAll = false;

	public TFileListNode node = null;

	public String field0621dev_user;
	public String field0621dev_passaword;

	public int dev_ch_num;
	public int dev_stream_no;
	public int field0621dev_ch_no;

	public int field0621nodeState;

	/**
	 * Stays -1 until func0621setField0621level sets it.
	 */
	private int field0621level = -1;
	private int field0621childrenCount = 0;

	// 是否有纬度（latitude）？
	public boolean field0621hasLat = false;

	// 是否有经度（longitude）？
	public boolean field0621hasLon = false;

	// 子设备中是否有经纬度?
	public boolean field0621childrenHasLatLon = false;

	// 是否处理警戒状态？
	public boolean field0621isDenfence = false;

	public int field0621selectState = 0;
	
	public boolean field0621parentIsDvr;

	/**
	 * Stores a new TFileListNode built from the argument, not the caller's object.
	 */
	public MyClass0621PlayNode(TFileListNode node) {
		this.node = func0621DeepCopy(node);

	}

	public MyClass0621PlayNode() {

	}

	/**
	 * Builds a "play all" entry that has only a name and no connection data. It is typed 2, so
	 * func0621isCamera returns true for it.
	 */
	public static MyClass0621PlayNode func0621CreateSimplePlayNode(String name) {
		MyClass0621PlayNode node = new MyClass0621PlayNode();
		TFileListNode tNode = new TFileListNode();
		tNode.sNodeName = name;
		node.field0621isPlayAll = true;
		node.node = tNode;
		tNode.iNodeType = 2;
		return node;
	}

	/**
	 * 将树中的数据转发为播放点数据MyClass0621PlayNode
	 * 
	 * @param devItem
	 *            树中的数据
	 */
	public static MyClass0621PlayNode func0621ChangeData(DevItemInfo devItem) {
		MyClass0621PlayNode playNode = new MyClass0621PlayNode();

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

		// Nodes built from tree data are always marked online, because func0621isOnline checks
		// ucDevState == 1.
		tNode.ucDevState = 1;
		tNode.ucIfPtz = devItem.is_ptz;

		tNode.ucIfArming = devItem.is_arming;

		tNode.usVendorId = devItem.vendor_id;

		playNode.node = tNode;
		playNode.field0621connecParams = devItem.conn_params;

		tNode.id_type = devItem.id_type;
		playNode.field0621umid = devItem.umid;
		playNode.field0621ip = devItem.ip;
		playNode.field0621port = devItem.port;

		// User, password, channel and stream are parsed from conn_params, so this must run after
		// field0621connecParams is set.
		ConnectInfo connecInfo = ConnectInfo
				.changetoConnectInfo(playNode.field0621connecParams);
		playNode.field0621dev_user = connecInfo.DevUserName;
		playNode.field0621dev_passaword = connecInfo.DevUserPwd;

		// The channel count and the channel number both take DevChNo.
		playNode.dev_ch_num = playNode.field0621dev_ch_no = connecInfo.DevChNo;
		playNode.dev_stream_no = connecInfo.DevStreamNo;

		return playNode;
	}

	/**
	 * Copies field by field. Only the first iDevPopNum entries of ucDevPopTable are copied, into
	 * the array the new node already holds, so iDevPopNum must not exceed that array's length.
	 */
	public TFileListNode func0621DeepCopy(TFileListNode svrNode) {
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
		return tNode;
	}

	public TFileListNode func0621getNode() {
		return node;
	}

	public void func0621setNode(TFileListNode node) {
		this.node = func0621DeepCopy(node);
	}

	public void setField0621isSelectToPlay(boolean field0621isSelectToPlay) {
		this.field0621isSelectToPlay = field0621isSelectToPlay;
	}

	public boolean isField0621isSelectToPlay() {
		return field0621isSelectToPlay;
	}

	public int getField0621level() {
		return field0621level;
	}

	public void func0621setField0621level(int field0621level) {
		this.field0621level = field0621level;
	}

	public int getField0621childrenCount() {
		return field0621childrenCount;
	}

	public void setField0621childrenCount(int field0621childrenCount) {
		this.field0621childrenCount = field0621childrenCount;
	}

	public String func0621getField0621route() {
		return field0621route;
	}

	public void func0621setField0621route(String field0621route) {
		this.field0621route = field0621route;
	}

	/**
	 * These getters read node directly and throw NullPointerException while node is null. The
	 * no-argument constructor leaves it null.
	 */
	public String func0621getName() {
		return node.sNodeName;
	}

	public String func0621getParentId() {
		return node.dwParentNodeId;
	}

	public long func0621getLat() {
		return node.dwLatitude;
	}

	public long func0621getLon() {
		return node.dwLongitude;
	}

	public boolean func0621HasLatLon() {
		return node.ucIfLongLat == 1;
	}

	public void setField0621childrenHasLatLon(boolean field0621childrenHasLatLon) {
		this.field0621childrenHasLatLon = field0621childrenHasLatLon;
	}

	public boolean getChilderHasLatLon() {

		return field0621childrenHasLatLon;
	}

	public boolean func0621IsAlarm() {
		return node.ucIfArming == 1;
	}

	public boolean func0621isPtz() {
		return node.ucIfPtz == 1;
	}

	public boolean func0621isDefence() {
		return node.ucIfArming == 1;
	}

	/**
	 * Node types as tested here: 0 is a directory, 1 a DVR, 2 a camera.
	 */
	public boolean func0621IsDirectory() {
		return node.iNodeType == 0;
	}

	public boolean func0621IsDvr() {
		return node.iNodeType == 1;
	}

	public boolean func0621isCamera() {
		return node.iNodeType == 2;
	}

	public boolean func0621isOnline() {
		return node.ucDevState == 1;
	}

	public String field0621umid = "";

	/**
	 * Returns the raw connection string field0621connecParams, not node.sDevId.
	 */
	public String func0621getDeviceId() {
		return field0621connecParams;
	}

	public String field0621ip = "";
	public int field0621port = 0;

	private String field0621route;
	public String field0621connecParams = null;
	/**
	 * Both support checks pass the node to the player; any result above 0 counts as supported.
	 */
	public boolean func0621IsSupportPtz(PlaybackController playCtrl) {
		return playCtrl.querySupport(node, 63) > 0;
	}

	public boolean func0621IsSupportDefence(PlaybackController playCtrl) {
		return playCtrl.querySupport(node, 65) > 0;
	}

}
