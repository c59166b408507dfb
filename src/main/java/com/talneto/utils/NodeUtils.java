package com.talneto.utils;

import com.talneto.entity.MyClass0621PlayNode;

import java.util.List;

public class NodeUtils {
	/**
	 * The node whose id is the given one, or null.
	 */
	public static MyClass0621PlayNode findNode(String nodeId, List<MyClass0621PlayNode> nodes) {
		if (nodes == null) {
			return null;
		}
		for (MyClass0621PlayNode n : nodes) {
			if (n.node != null && n.node.dwNodeId != null && n.node.dwNodeId.equals(nodeId)) {
				return n;
			}
		}
		return null;
	}
}
